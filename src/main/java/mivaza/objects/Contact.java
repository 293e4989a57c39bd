/*
 * Holds one address-book entry in plain fields set by the constructor. Afterwards only the id can
 * change, through setId.
 */
package mivaza.objects;

import javax.swing.Icon;

public class Contact {

    String firstName;
    String lastName;
    String msisdn;
    Icon image;
    int id;

    public Contact(int id, String firstName, String lastName, String msisdn, Icon image) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.msisdn = msisdn;
        this.image = image;
        this.id = id;
    }

    public Icon getImage() {
        return image;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAll() {
        // Joins the three parts with no separator, so first name "Ana", last name "Li" and number
        // "123" give "AnaLi123". A null part appears as the text "null".
        return firstName+lastName+msisdn;
    }

    public int getID() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
