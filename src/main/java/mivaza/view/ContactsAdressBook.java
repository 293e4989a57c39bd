/*
 * Builds a modal contact picker with a search field, a group combo box holding only "My contacts",
 * a contact list and Select, Add contact and Close buttons, all placed at fixed coordinates. The
 * public components get no listeners here and the list model starts empty; a
 * ContactAdressBookController is given the dialog once every component exists. Since setVisible is
 * the last call and the dialog is modal, the constructor does not return until the dialog is
 * closed.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import mivaza.controller.ContactAdressBookController;
import mivaza.objects.Contact;
import mivaza.objects.Group;
import mivaza.util.Constants;
import mivaza.util.SimpleCellRenderer;

/**
 * This is a JDialog that enables searching trough our contacts.
 */
public class ContactsAdressBook extends JDialog {

    /**
     * Holds the single group entry; being private, it is reachable only inside this class.
     */
    private JComboBox myContactsComboBox;
    /**
     * Button for adding new contacts
     */
    public JButton addContactButton;
    /**
     * Button for selecting a contact; disabled initially
     */
    public JButton addButton;
    /**
     * Button that closes this dialog
     */
    public JButton cancelButton;
    /**
     * JTextField where we specify the search text
     */
    public JTextField searchContactList;
    /**
     * List of existing contacts, so user can search them.
     */
    public JList contactsList;
    private ImageIcon personIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/person.png"));
    /**
     * Model for the contacts list
     */
    public DefaultListModel contactsListModel;

    /**
     * Both start unset (false and null), and nothing in this class assigns them, so they keep
     * these values unless code holding the dialog changes them.
     */
    public boolean contactSelected = false;
    public Contact selectedContact;

    /**
     * This is only constructor for <code>ContactsAdressBook</code> object.
     *
     * @param view  JFrame relative to which this dialog is placed.
     */
    public ContactsAdressBook(JFrame view) {

        setTitle("Add contact");
        // The person icon loaded into the field above becomes the window icon.
        setIconImage(personIcon.getImage());
        // With no layout manager, every component below needs explicit bounds.
        getContentPane().setLayout(null);

        setBounds(100, 100, 379, 441);
        // Placed relative to the given frame after its size is set, so the positioning uses the
        // 379 by 441 size.
        setLocationRelativeTo(view);
        setModal(true);

        
        // The list shows whatever is put into this model, which starts empty.
        contactsListModel = new DefaultListModel();
        contactsList = new JList(contactsListModel);
        contactsList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // A count of -1 lets the list fit as many rows as the available height allows.
        contactsList.setVisibleRowCount(-1);
        // Lets the user select one contiguous range of entries rather than scattered ones.
        contactsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        contactsList.setBackground(Color.WHITE);
        // Each Contact in the model is drawn by name and number through the renderer.
        contactsList.setCellRenderer(new SimpleCellRenderer());

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(46, 85, 275, 250);
        scrollPane.setPreferredSize(new Dimension(0, 250));
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setDoubleBuffered(true);
        scrollPane.setViewportView(contactsList);
        getContentPane().add(scrollPane);
        SimpleCellRenderer simpleCellRenderer = new SimpleCellRenderer();
        simpleCellRenderer.setText("New SimpleCellRenderer");
        contactsList.add(simpleCellRenderer);



        JLabel searchLabel = new JLabel();
        searchLabel.setText("Search:");
        searchLabel.setBounds(46, 24, 54, 14);
        getContentPane().add(searchLabel);

        searchContactList = new JTextField();
        searchContactList.setBounds(102, 21, 219, 20);
        getContentPane().add(searchContactList);

        cancelButton = new JButton();
        cancelButton.setText("Close");
        cancelButton.setBounds(288, 374, 73, 23);
        getContentPane().add(cancelButton);

        addButton = new JButton();
        addButton.setText("Select");
        addButton.setBounds(80, 374, 73, 23);
        // Select starts disabled, and this class never enables it.
        addButton.setEnabled(false);
        getContentPane().add(addButton);

        JSeparator separator = new JSeparator();
        separator.setBounds(10, 360, 351, 8);
        getContentPane().add(separator);

        addContactButton = new JButton();
        addContactButton.setText("Add contact");
        addContactButton.setBounds(159, 374, 123, 23);
        getContentPane().add(addContactButton);

        // The group has id 1 and uses the shared group icon from Constants.
        Group myContactsGroup = new Group(1, "My contacts", Constants.groupIcon);

        myContactsComboBox = new JComboBox();
        myContactsComboBox.setBounds(46, 54, 275, 25);
        myContactsComboBox.addItem(myContactsGroup);
        // The renderer shows the group by its name and icon.
        myContactsComboBox.setRenderer(new SimpleCellRenderer());
        getContentPane().add(myContactsComboBox);

        // Created after all components exist so it can reach them, and before setVisible, which
        // blocks for a modal dialog.
        new ContactAdressBookController(this);

        setResizable(false);
        setVisible(true);
    }
}
