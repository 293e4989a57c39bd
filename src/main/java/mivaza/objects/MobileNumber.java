package mivaza.objects;

import javax.swing.Icon;

/**
 * Holds one mobile number of an imported list: an id, the number and an icon.
 */
public class MobileNumber {
    
    String mobileNumber;    
    Icon image;
    int id;
    public MobileNumber(int id, String mobileNumber, Icon image) {
        this.mobileNumber = mobileNumber;
        this.image = image;
        this.id = id;
    }

    public Icon getImage() {
        return image;
    }

    public String getMsisdn() {
        return mobileNumber;
    }
    public int getID() {
        return id;
    }
}
