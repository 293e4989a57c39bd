package mivaza.util;

import com.swtdesigner.SwingResourceManager;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * This class is used to show a "Please wait..." text with an animation
 * in a modal dialog.
 */
public class WaitingDialog extends JDialog {

	/**
	 * Button for closing this dialog
	 */
	public JButton okButton;

	/**
	 * Constructor for <code>WaitingDialog</code> object owned by a frame.
	 * It calls private method which sets dialog description and its graphical view.
	 * 
	 * @param owner  Window which is owner of <code>WaitingDialog</code> object.
	 * @param diagType  String shown to the user; if empty, "Please wait..." is shown.
	 */
        public WaitingDialog(JFrame owner, String diagType) {
        super(owner);
		// Bounds come before setLocationRelativeTo so that centring uses the 252 by 112 size.
		setBounds( 100, 100, 252, 112 );
		setLocationRelativeTo(owner);
                setDialog(diagType);
		// Application modality blocks input to all other windows of the application while this
		// dialog is visible.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        }

        /**
         * Same setup as the frame-owned constructor, but with a dialog as owner.
         */
        public WaitingDialog(JDialog owner, String diagType) {
        super(owner);
		setBounds( 100, 100, 252, 112 );
		setLocationRelativeTo(owner);
                setDialog(diagType);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        }

        /**
         * This function sets dialog graphical view. It adds an animated icon, the message label
         * and an initially hidden <b>OK</b> button.
         *
         * @param diagType  String shown to the user; if empty, "Please wait..." is shown.
         */
        private void setDialog(String diagType) {
		setTitle("Please wait...");
		// Null layout, so every child is placed only by its explicit bounds. Those bounds must fit
		// within the 252 by 112 dialog.
		getContentPane().setLayout(null);
                setResizable(false);


		JLabel  waitIconLabel = new JLabel();
		waitIconLabel.setIcon(SwingResourceManager.getIcon(WaitingDialog.class, "/mivaza/resources/icons/loader.gif"));
		waitIconLabel.setBounds( 22, 16, 51, 48 );
		getContentPane().add(waitIconLabel);


		JLabel dialogLabel = new JLabel();
		// diagType must not be null, because equals is called on it.
		if(diagType.equals("")) {
			dialogLabel.setText("Please wait...");
		} else {
			dialogLabel.setText(diagType);
		}
		dialogLabel.setBounds( 93, 32, 153, 16 );
		getContentPane().add(dialogLabel);

                okButton = new JButton();
		okButton.setText("OK");
		okButton.setBounds( 79, 54, 106, 26 );
		// The OK button starts hidden and stays hidden until code holding the public field makes
		// it visible.
		okButton.setVisible(false);
		getContentPane().add(okButton);

        }
}
