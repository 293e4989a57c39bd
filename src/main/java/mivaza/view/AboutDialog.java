/*
 * Shows a modal, fixed-size window with the logo, program name and version, and closes it when OK
 * is pressed. The dialog becomes visible at the end of its constructor and is modal, so creating
 * one blocks the caller until the dialog is disposed.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * <code>AboutDialog</code> is class who shows dialog with brief information about this program's version.
 */
public class AboutDialog extends JDialog {
       
    /**
     * Holds the dialog for the inner listener and is set in the constructor before the dialog is
     * shown.
     */
    private AboutDialog thisDialog;

    /**
     * This is only constructor for the <code>AboutDialog</code> class. It builds and shows the modal dialog
     * with information about this program.
     *
     */
    public AboutDialog(){
            setModal(true);

            setTitle("About");
            setResizable(false);
            getContentPane().setLayout(null);
            setBounds(100, 100, 285, 178);
            // Called after setBounds so the centering uses the final size; a null argument centers
            // the dialog on the screen.
            setLocationRelativeTo(null);

            JButton okButton = new JButton();
            okButton.addActionListener(new OkButtonActionListener());
            okButton.setText("OK");
            okButton.setBounds(122, 106, 68, 26);
            getContentPane().add(okButton);

            // The absolute resource path is resolved through MainFrame's class, not this one.
            JLabel logoIconLabel = new JLabel(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/logo.png")));
            logoIconLabel.setBounds(24, 24, 68, 67);
            getContentPane().add(logoIconLabel);

            JLabel routosmssenderLabel = new JLabel();
            routosmssenderLabel.setText("RoutoMessaging");
            routosmssenderLabel.setBounds(122, 24, 116, 16);
            getContentPane().add(routosmssenderLabel);

            JLabel versionLabel = new JLabel();
            versionLabel.setText("version: 1.0.19");
            versionLabel.setBounds(122, 49, 116, 16);
            getContentPane().add(versionLabel);

            // This must come before setVisible, which blocks on a modal dialog, because the OK
            // listener can only run while that call is waiting.
            thisDialog = this;
            setVisible(true);
    }

    private class OkButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Disposing the dialog ends the blocking setVisible call and lets the constructor
            // return.
            thisDialog.dispose();
        }
    }
}
