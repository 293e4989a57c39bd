package mivaza.view;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import mivaza.controller.ChooseGroupController;
import mivaza.util.SimpleCellRenderer;

/**
 * This class is used to choose group from comboBox.
 *
 * @see mivaza.controller.ChooseGroupController
 *
 */
public class ChooseGroupDialog extends JDialog {

    /**
     * <i>OK</i> button for closing this dialog.
     */
    public JButton okButton;
    /**
     * <i>Cancel</i> button for closing this dialog.
     */
    public JButton cancelButton;
    /**
     * JComboBox for choosing groups in database.
     */
    public JComboBox comboBox;

    /**
     *
     * This is only constructor for <code>ChooseGroupDialog</code> object. With this construcor we create this dialog,
     * initialize new <code>ChooseGroupController</code> object and show the dialog on the screen.
     *
     * @param parent  ContactsDialog relative to which this dialog is placed.
     * @param title  String title for the <code>ChooseGroupDialog</code> object.
     * @param label  String text for the label beside the comboBox.
     * @param type  String passed to the <code>ChooseGroupController</code>.
     *
     */
    public ChooseGroupDialog(ContactsDialog parent, String title, String label, String type) {
        // Null layout, so each component is positioned only by its bounds within the 364 by 162
        // dialog.
        getContentPane().setLayout(null);
        setResizable(false);
        setTitle(title);

        setBounds(100, 100, 364, 162);
        setModal(true);
        // The dialog is placed relative to the parent ContactsDialog.
        setLocationRelativeTo(parent);

        JLabel exportLabel = new JLabel();
        exportLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        exportLabel.setText(label);
        exportLabel.setBounds(10, 39, 90, 16);
        getContentPane().add(exportLabel);

        comboBox = new JComboBox();
        comboBox.setBounds(106, 30, 212, 25);
        // The combo box starts empty here and is drawn with SimpleCellRenderer.
        comboBox.setRenderer(new SimpleCellRenderer());
        getContentPane().add(comboBox);

        JSeparator separator = new JSeparator();
        separator.setBounds(10, 89, 338, 2);
        getContentPane().add(separator);

        // Neither button gets a listener in this class. The dialog, with its public buttons and
        // comboBox, is passed to ChooseGroupController below.
        okButton = new JButton();
        okButton.setText("OK");
        okButton.setBounds(196, 97, 73, 23);
        getContentPane().add(okButton);

        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        cancelButton.setBounds(275, 97, 73, 23);
        getContentPane().add(cancelButton);

        // The controller must be created before setVisible. The dialog is modal, so code after
        // setVisible runs only once it closes. No reference to the controller is kept here.
        new ChooseGroupController(this, parent, type);
        
        setVisible(true);
    }
}
