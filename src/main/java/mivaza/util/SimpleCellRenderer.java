/*
 * Renders list and combo box entries by reusing one opaque label, choosing its text and icon from
 * the entry's type and painting selected entries white on black.
 */
package mivaza.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mivaza.objects.Contact;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.objects.MobileNumber;

public class SimpleCellRenderer extends JLabel implements ListCellRenderer {

    public SimpleCellRenderer() {
        // A JLabel is transparent by default, so without this the background colors set below
        // would not be painted.
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {

        // The same label serves every cell, so an entry of none of these four types keeps the text
        // and icon of the previously rendered cell.
        if (value instanceof Contact) {
            Contact contact = (Contact) value;
            // A contact whose first and last names are both blank after trimming is shown by its
            // number alone.
            if (contact.getFirstName().trim().equals("") && contact.getLastName().trim().equals("")) {
                setText(contact.getMsisdn());
            } else {
                // Otherwise an HTML label puts the full name on the first line and the number on
                // the second.
                setText("<html><body>" + contact.getFirstName() + " " + contact.getLastName() + "<br>" + contact.getMsisdn());
            }
            setIcon(contact.getImage());
        } else if (value instanceof MobileNumber) {
            setText(((MobileNumber) value).getMsisdn());
            setIcon(((MobileNumber) value).getImage());
        } else if (value instanceof Group) {
            setText(((Group) value).getName());
            setIcon(((Group) value).getImage());
        } else if (value instanceof Description) {
            setText(((Description) value).getName());
            setIcon(((Description) value).getImage());
        }

        setBackground(isSelected ? Color.black : Color.WHITE);
        setForeground(isSelected ? Color.white : Color.black);


        return this;
    }
}
