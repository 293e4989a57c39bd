package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.util.SimpleCellRenderer;

/**
 * This class is used to let the user choose whether to import a group or a description.
 */
public class ChooseGroupDescDialog extends JDialog {

    /**
     * JButton who closes dialog and simulates user OK action
     */
    public JButton okButton;
    /**
     * JButton who closes dialog and simulates user cancel action
     */
    public JButton cancelButton;
    /**
     * Holds one <code>Group</code> and one <code>Description</code> choice. Objects are added as
     * Object type.
     */
    public JComboBox comboBox;
    /**
     * These icons must stay declared above selectedObject, whose initializer reads groupIcon.
     */
    private ImageIcon groupIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/group.png"));
    private ImageIcon descIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/description.png"));

    /**
     * Selected Group or Description in comboBox object
     */
    public Object selectedObject = new Group(0, "Group", groupIcon);

    /**
     * Indicates if user is clicked <i>OK</i> or <i>Cancel</i>
     */
    public boolean disposed = false;

    /**
     *
     * This is only constructor for <code>ChooseGroupDescDialog</code> class. It will show this dialog with a comboBox
     * offering the group and description choices.
     *
     * @param title  String title for the <code>ChooseGroupDescDialog</code> object.
     *
     */
    public ChooseGroupDescDialog(String title) {
        getContentPane().setLayout(null);
        setResizable(false);
        setTitle(title);

        setBounds(100, 100, 288, 162);
        setModal(true);
        setLocationRelativeTo(null);

        comboBox = new JComboBox();
        comboBox.setBounds(10, 49, 212, 25);
        comboBox.setRenderer(new SimpleCellRenderer());

        // Insertion order sets the default: the Group item is added first, so it is selected
        // initially.
        comboBox.addItem(new Group(0, "Group", groupIcon));
        // The Description is built with id 0 and a null third argument.
        comboBox.addItem(new Description(0, "Description", null, descIcon));

        getContentPane().add(comboBox);

        JSeparator separator = new JSeparator();
        separator.setBounds(10, 80, 262, 11);
        getContentPane().add(separator);

        okButton = new JButton();
        okButton.addActionListener(new OkButtonActionListener());
        okButton.setText("OK");
        okButton.setBounds(120, 97, 73, 23);
        getContentPane().add(okButton);

        cancelButton = new JButton();
        cancelButton.addActionListener(new CancelButtonActionListener());
        cancelButton.setText("Cancel");
        cancelButton.setBounds(199, 97, 73, 23);
        getContentPane().add(cancelButton);

        JLabel importLabel = new JLabel();
        importLabel.setHorizontalAlignment(SwingConstants.LEFT);
        importLabel.setText("Would you like to import group or description:");
        importLabel.setBounds(10, 27, 308, 16);
        getContentPane().add(importLabel);

        // Modal, so this blocks until the dialog closes. Callers read selectedObject and disposed
        // after the constructor returns.
        setVisible(true);
    }

    private class OkButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // selectedObject changes only on OK. After Cancel, or after closing from the title
            // bar, it keeps its default Group.
            selectedObject = comboBox.getSelectedItem();
            dispose();
        }
    }

    private class CancelButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // disposed marks Cancel only. OK also disposes the dialog but leaves this flag false,
            // and so does closing from the title bar.
            disposed = true;
            dispose();
        }
    }
}
