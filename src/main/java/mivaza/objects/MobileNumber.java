package mivaza.objects;

import javax.swing.Icon;

/**
 * The constructor's name argument is stored as the number and returned by getMsisdn.
 */
public class MobileNumber {
    
    String mobileNumber;    
    Icon image;
    int id;
    public MobileNumber(int id, String name, Icon image) {
        this.mobileNumber = name;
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
