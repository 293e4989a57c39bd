/*
 * Modal login dialog that takes a username and password, checks them by calling
 * UtilModel.getBalance, and reports the outcome through the public loginSuccess and workOffline
 * flags. The dialog is modal and is made visible at the end of the constructor, so constructing it
 * blocks until it is disposed; the caller then reads the flags. The Login button, Enter in the
 * password field and Enter on the save-password checkbox all run the same
 * LoginButtonActionListener. That listener writes the credentials into the shared
 * MainMivaZa.applicationProps before the check. On success the properties are saved, with the
 * password blanked out for the save unless the checkbox is ticked.
 */
package mivaza.view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mivaza.main.MainMivaZa;
import mivaza.model.UtilModel;
import mivaza.util.JHyperLink;

public class LoginDialog extends JDialog {

	private JPasswordField passwordField;
	private JTextField usernameTextField;
	private JCheckBox savePasswordCheckBox;
	private JLabel warningLabel;
	/**
	 * Set true by a successful login or by Work offline; stays false when the dialog is cancelled
	 * or closed.
	 */
	public boolean loginSuccess=false;
	private JHyperLink registerLink;
	/**
	 * True only after Work offline, where loginSuccess is also true but no credentials were
	 * checked.
	 */
	public boolean workOffline=false;
	
	/**
	 * Places every component at fixed pixel bounds, because the content pane has a null layout,
	 * and then shows the dialog.
	 */
	public LoginDialog() {
		this.addWindowListener(new ThisWindowListener());
		this.setResizable(false);
		this.setTitle("Login");
		this.setModal(true);
		getContentPane().setLayout(null);
		this.setBounds(100, 100, 287, 252);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		JLabel usernameLabel = new JLabel();
		usernameLabel.setText("Username:");
		usernameLabel.setBounds(10, 24, 73, 16);
		getContentPane().add(usernameLabel);
		
		JLabel passwordLabel = new JLabel();
		passwordLabel.setText("Password:");
		passwordLabel.setBounds(10, 52, 73, 16);
		getContentPane().add(passwordLabel);
		
		usernameTextField = new JTextField();
		// Prefills the username with the value held in the application properties.
		usernameTextField.setText(MainMivaZa.applicationProps.getProperty("username"));
		usernameTextField.setBounds(82, 24, 146, 20);
		getContentPane().add(usernameTextField);
		
		savePasswordCheckBox = new JCheckBox();
		savePasswordCheckBox.addKeyListener(new SavePasswordCheckBoxKeyListener());
		savePasswordCheckBox.setText("Save password");
		savePasswordCheckBox.setBounds(82, 76, 146, 24);
		getContentPane().add(savePasswordCheckBox);
		
		JButton loginButton = new JButton();
		loginButton.addActionListener(new LoginButtonActionListener());
		loginButton.setText("Login");
		loginButton.setBounds(10, 184, 66, 26);
		getContentPane().add(loginButton);
		
		JButton cancelButton = new JButton();
		cancelButton.addActionListener(new CancelButtonActionListener());
		cancelButton.setText("Cancel");
		cancelButton.setBounds(188, 184, 83, 26);
		getContentPane().add(cancelButton);
		
		passwordField = new JPasswordField();
		passwordField.addKeyListener(new PasswordFieldKeyListener());
		passwordField.setBounds(82, 50, 146, 20);
		getContentPane().add(passwordField);
		
		registerLink = new JHyperLink(Color.BLUE,Color.RED);
		registerLink.setText("Register here");
		registerLink.setUrl("http://www.smsvendor.example/free_sms_test_account.php");
		registerLink.setBounds(95, 110, 105, 16);
		getContentPane().add(registerLink);
		
		warningLabel = new JLabel();
		warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		warningLabel.setForeground(new Color(255,0,0));
		warningLabel.setBounds(10, 137, 261, 16);
		getContentPane().add(warningLabel);
		
		JButton workOfflineButton = new JButton();
		workOfflineButton.addActionListener(new WorkOfflineButtonActionListener());
		workOfflineButton.setText("Work offline");
		workOfflineButton.setBounds(82, 184, 100, 26);
		getContentPane().add(workOfflineButton);
		
		// Must stay the last step: for a modal dialog this call does not return until dispose
		// runs, so anything added after it would only be added once the dialog had closed.
		this.setVisible(true);
		
	}

	private class ThisWindowListener extends WindowAdapter {
		public void windowActivated(WindowEvent event) {
			// Sends focus to the username field when no username is stored, otherwise straight to
			// the password field so a returning user only types the password.
			if (MainMivaZa.applicationProps.getProperty("username").equals("")){
				usernameTextField.requestFocus();
			}else{
				passwordField.requestFocus();
			}
		}
		
		public void windowOpened(WindowEvent event) {
			if (!MainMivaZa.applicationProps.getProperty("password").equals("")){
				new LoginButtonActionListener();
			}
		}
		
	}
	
	private class LoginButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Credentials go into the shared properties before getBalance is called; the literal
			// response "auth_failed" keeps the dialog open with a warning, and any other response
			// counts as success.
			MainMivaZa.applicationProps.setProperty("username", usernameTextField.getText());
			MainMivaZa.applicationProps.setProperty("password", passwordField.getText());
			String response=UtilModel.getBalance();
			if (response.equals("auth_failed")){
				warningLabel.setText("Login credentials not correct - please check.");
				usernameTextField.requestFocus();
			}else{
				loginSuccess=true;
				if (savePasswordCheckBox.isSelected()) {
					MainMivaZa.applicationProps.setProperty("savePassword", "true");
					MainMivaZa.applicationProps.setProperty("password", passwordField.getText());
				}else{
					MainMivaZa.applicationProps.setProperty("savePassword", "false");
				}
				// Username is stored whether or not the checkbox is ticked, and savePassword
				// records the checkbox state.
				MainMivaZa.applicationProps.setProperty("username", usernameTextField.getText());
				if (savePasswordCheckBox.isSelected()) {
					MainMivaZa.saveProperties();
				}else{
					// Example: with password "abc" and the box unticked, "abc" is held here, the
					// property is set to empty for the save, then "abc" is put back, so the saved
					// properties hold an empty password while the running session keeps "abc".
					String sessionPassword = passwordField.getText();
					MainMivaZa.applicationProps.setProperty("password", "");
					MainMivaZa.saveProperties();
					MainMivaZa.applicationProps.setProperty("password", sessionPassword);
				}
				// Disposing ends the modal wait, so the constructor returns and the caller can
				// read loginSuccess.
				dispose();
			}
		}
	}
	
	private class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Closes without touching the flags, so loginSuccess stays false.
			dispose();
		}
	}

	private class WorkOfflineButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Counted as success so the caller carries on, with workOffline telling it that no
			// login was made.
			loginSuccess=true;
			workOffline=true;
			dispose();
		}
	}
	
	private class PasswordFieldKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				// The listener never reads its event, so null is passed; Enter here behaves
				// exactly like clicking Login.
				new LoginButtonActionListener().actionPerformed(null);
			}
		}
	}
	
	private class SavePasswordCheckBoxKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			// Same shortcut as in the password field, so Enter after ticking the checkbox logs in.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) { 
		    	new LoginButtonActionListener().actionPerformed(null);
		    }
		}
	}
}
