/*
 * Builds a fixed-size export dialog, positioned absolutely, around a combo box that the caller
 * supplies. The combo box is added here and given new bounds; Swing removes a component from its
 * previous container when it is added to another, so a combo box shown elsewhere moves into this
 * dialog.
 */
package mivaza.util;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ExportDialog extends JDialog {

    public ExportDialog(JComboBox exportedComboBox) {
        setTitle("Export...");
        // A null layout means every component needs explicit bounds, as set below. The window is
        // 324 by 163 pixels and cannot be resized.
        getContentPane().setLayout(null);
        setResizable(false);
        // set components properties
        setBounds(100, 100, 324, 163);

        final JLabel exportLabel = new JLabel();
        exportLabel.setText("Export:");
        exportLabel.setBounds(10, 43, 46, 16);
        getContentPane().add(exportLabel);

        final JComboBox comboBox = exportedComboBox;
        comboBox.setBounds(74, 39, 196, 25);
        getContentPane().add(comboBox);

        final JButton cncButton = new JButton();
        cncButton.setText("Cancel");
        cncButton.setBounds(233, 95, 77, 26);
        getContentPane().add(cncButton);

        final JButton okButton = new JButton();
        okButton.setText("OK");
        okButton.setBounds(150, 95, 77, 26);
        getContentPane().add(okButton);
    }
}
