/*
 * A modal form that collects a first name, a last name and a mobile number. Depending on the type
 * string, OK either creates a contact, creates one and also passes its new id to newMyContact, or
 * updates an existing contact through ContactsModel. The constructors store the type and the
 * optional contact before building the form, because initComponents prefills the fields from that
 * contact. initComponents ends by calling setVisible(true), which blocks for a modal dialog until
 * it is disposed. After that, the caller reads the public contact field: OK replaces it with the
 * saved values and Cancel leaves it unchanged.
 */
package mivaza.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import mivaza.model.ContactsModel;
import mivaza.objects.Contact;
import mivaza.util.Constants;

public class NewContactDialog extends JDialog {
    private JButton cancelButton;
    private JTextField msisdnTextField;
    private JTextField lastNameTextField;
    private JTextField firstNameTextField;
    private JButton okButton;
    /**
     * Null when creating from scratch. For type "Edit" it must be non-null, because OK reads its
     * ID.
     */
    public Contact contact;
    /**
     * "New", "NewMyContact" or "Edit" selects what OK does; any other value makes OK only close
     * the dialog.
     */
    private String type;

    public NewContactDialog(ContactsDialog parent, String type, Contact contact) {
        super(parent, true);
        this.type = type;
        this.contact = contact;
        // Sets the 286x191 size; the position from these bounds is then replaced by centring on
        // the parent.
        setBounds(100, 100, 286, 191);
        setLocationRelativeTo(parent);
        initComponents();
    }
    
    /**
     * Same steps as the other constructor; only the parent's type differs.
     */
    public NewContactDialog(ContactsAdressBook parent, String type, Contact contact) {
        super(parent, true);
        this.type = type;
        this.contact = contact;
        setBounds(100, 100, 286, 191);
        setLocationRelativeTo(parent);
        initComponents();
    }
    
    private void initComponents() {
        setIconImage(Constants.contactIcon.getImage());
        // Null layout: every component is placed by the absolute setBounds calls below, which fit
        // the fixed, non-resizable size.
        getContentPane().setLayout(null);
        setTitle("New contact");
        setResizable(false);

        final JLabel firstNameLabel = new JLabel();
        firstNameLabel.setText("First name:");
        firstNameLabel.setBounds(10, 28, 79, 14);
        getContentPane().add(firstNameLabel);

        final JLabel lastNameLabel = new JLabel();
        lastNameLabel.setText("Last name:");
        lastNameLabel.setBounds(10, 54, 79, 14);
        getContentPane().add(lastNameLabel);

        firstNameTextField = new JTextField();
        firstNameTextField.setBounds(118, 28, 152, 20);
        getContentPane().add(firstNameTextField);

        lastNameTextField = new JTextField();
        lastNameTextField.setBounds(118, 54, 152, 20);
        getContentPane().add(lastNameTextField);

        final JLabel mobileNumberLabel = new JLabel();
        mobileNumberLabel.setText("Mobile number:");
        mobileNumberLabel.setBounds(10, 80, 102, 14);
        getContentPane().add(mobileNumberLabel);

        msisdnTextField = new JTextField();
        msisdnTextField.addKeyListener(new MsisdnTextFieldKeyListener());
        msisdnTextField.setBounds(118, 80, 152, 20);
        getContentPane().add(msisdnTextField);

        final JSeparator separator = new JSeparator();
        separator.setBounds(10, 118, 260, 2);
        getContentPane().add(separator);

        okButton = new JButton();
        okButton.addActionListener(new OkButtonActionListener());
        okButton.setText("OK");
        okButton.setBounds(118, 126, 73, 23);
        getContentPane().add(okButton);

        cancelButton = new JButton();
        cancelButton.addActionListener(new CancelButtonActionListener());
        cancelButton.setText("Cancel");
        cancelButton.setBounds(197, 126, 73, 23);
        getContentPane().add(cancelButton);
        
        if(contact != null) {
            firstNameTextField.setText(contact.getFirstName());
            lastNameTextField.setText(contact.getLastName());
            msisdnTextField.setText(contact.getMsisdn());
        }
        
        // OK starts enabled only when the prefilled number has non-blank text; for example, "  "
        // leaves it disabled.
        if(msisdnTextField.getText().trim().equals("")) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
        
        setVisible(true);
    }

    private class CancelButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            dispose();
        }
    }

    private class OkButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            String firstName = firstNameTextField.getText();
            String lastName = lastNameTextField.getText();
            String msisdn = msisdnTextField.getText();
            int id;
            // Field texts are saved untrimmed. For "New" and "NewMyContact", the id returned by
            // newContact becomes the new Contact's id; for "Edit", the original id is kept and
            // only the stored row is updated.
            if(type.equals("New")) {
                id = new ContactsModel().newContact(firstName, lastName, msisdn);
                contact = new Contact(id, firstName, lastName, msisdn, Constants.contactIcon);
            } else if(type.equals("NewMyContact")) {
                id  = new ContactsModel().newContact(firstName, lastName, msisdn);
                new ContactsModel().newMyContact(1, id);
                contact = new Contact(id, firstName, lastName, msisdn, Constants.contactIcon);
            } else if(type.equals("Edit")) {
                new ContactsModel().updateContact(firstName, lastName, msisdn, contact.getID());
                contact = new Contact(contact.getID(), firstName, lastName, msisdn, Constants.contactIcon);
            }
            dispose();
        }
    }
    
    private class MsisdnTextFieldKeyListener extends KeyAdapter {

        public void keyTyped(KeyEvent event) {
            String validChars = "+0123456789";
            // Consuming the event stops the character from reaching the field, so only '+' and
            // digits can be typed; 'a' or a space is dropped.
            if (validChars.indexOf(event.getKeyChar()) == -1) {
                event.consume();
            }
        }
        public void keyReleased(KeyEvent e) {
            // Rechecked on release, after the typed or deleted character is in the text, so
            // backspacing to an empty field disables OK.
            if(!msisdnTextField.getText().trim().equals("")) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
            String msisdn = msisdnTextField.getText();
            // Rewrites a leading "00" to "+": "0044" becomes "+44", and releasing the second zero
            // of "00" turns the text into "+".
            if(msisdn.startsWith("00")) {
                String tail = msisdn.substring(2, msisdn.length());
                msisdnTextField.setText("+" + tail);
            }
        }
    }

}
