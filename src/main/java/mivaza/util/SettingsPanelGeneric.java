/*
 * Provides the common footer of a settings panel: a separator plus Save and Cancel buttons, placed
 * absolutely inside a 640 by 420 panel. Save calls MainMivaZa.saveProperties and then disposes the
 * owning SettingsDialog. Cancel only disposes the dialog, without saving.
 */
package mivaza.util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import mivaza.main.MainMivaZa;
import mivaza.view.SettingsDialog;

public class SettingsPanelGeneric extends JPanel {

    public JButton cancelButton;
    public JButton saveButton;
    private SettingsDialog view;

    public JButton getCancelButton() {
        return cancelButton;
    }

    public SettingsPanelGeneric(SettingsDialog view) {
        this.view = view;

        setPreferredSize(new Dimension(640, 420));
        // With a null layout, any component added later needs explicit bounds, placed above the
        // separator at y=378 so it does not overlap the footer.
        setLayout(null);

        final JSeparator separator = new JSeparator();
        separator.setBounds(0, 378, 618, 2);
        add(separator);

        saveButton = new JButton();
        saveButton.addActionListener(new SaveButtonActionListener());
        saveButton.setText("Save");
        saveButton.setBounds(456, 386, 73, 23);
        add(saveButton);

        cancelButton = new JButton();
        cancelButton.addActionListener(new CancelButtonActionListener());
        cancelButton.setText("Cancel");
        cancelButton.setBounds(535, 386, 73, 23);
        add(cancelButton);
    }

    private class SaveButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Saving runs before dispose, so if saveProperties throws, the dialog stays open.
            MainMivaZa.saveProperties();
            view.dispose();
        }
    }

    private class CancelButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            view.dispose();
        }
    }
}
