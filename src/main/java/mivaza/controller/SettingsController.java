package mivaza.controller;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.help.CSH;
import javax.swing.JOptionPane;

import mivaza.main.MainMivaZa;
import mivaza.view.SettingsDialog;

public class SettingsController {
	private SettingsDialog view; // MVC view of Settings dialog
	// the settings as they were when the dialog opened, for Cancel to put back
	private Properties openedProps = (Properties) MainMivaZa.applicationProps.clone();

	/**
	 * Constructs the controller that controlls Settings dialog
	 */
	public SettingsController(SettingsDialog set) {
		// assigning the view, this is used by controller to access the view and
		// its components
		view = set;

		// general ItemListeners
		set.emptyTrashCheckBox
				.addItemListener(new EmptyTrashCheckBoxItemListener());

		// general ActionListeners
		set.saveButton.addActionListener(new SaveButtonActionListener());
		set.cancelButton.addActionListener(new CancelButtonActionListener());

		// sending options ItemListeners
		set.checkDeliveryCheckBox
				.addItemListener(new CheckDeliveryCheckBoxItemListener());
		set.minutesComboBox.addItemListener(new MinutesComboBoxItemListener());

		// proxy options ItemListeners
		set.proxyRadio.addItemListener(new ProxyRadioItemListener());
		set.proxyAuthentiCheckBox
				.addItemListener(new ProxyAuthentiCheckBoxItemListener());

		// ItemLostener for saving password
		set.savePasswordCheckBox
				.addItemListener(new SavePasswordCheckBoxItemListener());

		// ACTIONS
		// enable the help key for this dialog
		MainMivaZa.hb.enableHelpKey(view.getRootPane(), "ManagingSettings",
				MainMivaZa.mainHS);
		MainMivaZa.hb.setSize(new Dimension(900, 700));

		// setting the location of help window to the middle of screen
		Toolkit t = Toolkit.getDefaultToolkit();
		int x = (int) ((t.getScreenSize().getWidth() - MainMivaZa.hb
				.getSize().getWidth()) / 2);
		int y = (int) ((t.getScreenSize().getHeight() - MainMivaZa.hb
				.getSize().getHeight()) / 2);
		MainMivaZa.hb.setLocation(new Point(x, y));

		// help button ACTION
		ActionListener helper = new CSH.DisplayHelpFromSource(
				MainMivaZa.hb);
		set.helpButton.addActionListener(helper);

		// checking for proxy connection status
		if (MainMivaZa.applicationProps.getProperty("proxyEnabled").equals(
				"true")) {
			proxyConnectionStatus(true);
		} else {
			proxyConnectionStatus(false);
		}
	}

	/**
	 * 
	 * SETS STATUS OF THE PROXY CONNECTION OF "SETTINGS" WINDOW
	 * 
	 * @param OPTION
	 *            Option to set True - To set the enabled status of components
	 *            related to proxy False - To set the disabled status of
	 *            components related to proxy
	 */
	private void proxyConnectionStatus(boolean OPTION) {
		if (OPTION) {
			view.group.setSelected(view.proxyRadio.getModel(), true);
			view.proxyHost.setEnabled(true);
			view.proxyHost.setText(MainMivaZa.applicationProps
					.getProperty("proxyHost"));
			view.proxyPortLabel.setEnabled(true);
			view.proxyPort.setEnabled(true);
			view.proxyPort.setText(MainMivaZa.applicationProps
					.getProperty("proxyPort"));
			view.proxyAuthentiCheckBox.setEnabled(true);
			view.proxySeparator.setEnabled(true);
			view.proxyHostLabel.setEnabled(true);
			if (MainMivaZa.applicationProps.getProperty("proxyAuth").equals(
					"true")) {
				view.proxyAuthentiCheckBox.setSelected(true);
				view.proxyUsernameLabel.setEnabled(true);
				view.proxyUsername.setEnabled(true);
				view.proxyUsername.setText(MainMivaZa.applicationProps
						.getProperty("proxyUsername"));
				view.proxyPasswordLabel.setEnabled(true);
				view.proxyPassword.setEnabled(true);
				view.proxyPassword.setText(MainMivaZa.applicationProps
						.getProperty("proxyPassword"));
			} else {
				view.proxyUsernameLabel.setEnabled(false);
				view.proxyUsername.setEnabled(false);
				view.proxyPasswordLabel.setEnabled(false);
				view.proxyPassword.setEnabled(false);
			}
		} else {
			view.group.setSelected(view.proxyRadio.getModel(), false);
			view.proxySeparator.setEnabled(false);
			view.proxyHostLabel.setEnabled(false);
			view.proxyHost.setEnabled(false);
			view.proxyPortLabel.setEnabled(false);
			view.proxyPort.setEnabled(false);
			view.proxyAuthentiCheckBox.setEnabled(false);
			view.proxyUsernameLabel.setEnabled(false);
			view.proxyUsername.setEnabled(false);
			view.proxyPasswordLabel.setEnabled(false);
			view.proxyPassword.setEnabled(false);
		}
	}

	/**
	 * 
	 * 
	 * ITEM LISTENERS
	 * 
	 */

	/**
	 * ItemListener of checkbox "Empty messages from the Trash folder on exit"
	 * 
	 * 
	 */
	private class EmptyTrashCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (view.emptyTrashCheckBox.isSelected()) {
				MainMivaZa.applicationProps.setProperty("emptyTrashFolder",
						"true");
			} else {
				MainMivaZa.applicationProps.setProperty("emptyTrashFolder",
						"false");
			}
		}
	}

	/**
	 * 
	 * ItemListener of checkbox "Check message delivery(...)"
	 * 
	 */
	private class CheckDeliveryCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent arg0) {
			if (view.checkDeliveryCheckBox.isSelected()) {
				MainMivaZa.applicationProps.setProperty("checkDelivery",
						"true");
				// setting number of minutes according to index
				MainMivaZa.applicationProps.setProperty(
						"checkDeliveryMinutes",
						String.valueOf(view.minutesComboBox
								.getSelectedIndex()));
				MainMivaZa.applicationProps.setProperty(
						"checkDeliveryMinutesDelay", String
								.valueOf(view.minutesComboBox
										.getSelectedItem()));
				view.minutesComboBox.setEnabled(true);
				view.minutesLabel.setEnabled(true);
			} else {
				MainMivaZa.applicationProps
						.setProperty("checkDelivery", "false");
				view.minutesComboBox.setEnabled(false);
				view.minutesLabel.setEnabled(false);
			}
		}
	}

	/**
	 * 
	 * ItemLisener of combo box "Minutes"
	 * 
	 * 
	 */
	private class MinutesComboBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// setting number of minutes according to index
			MainMivaZa.applicationProps.setProperty("checkDeliveryMinutes",
					String.valueOf(view.minutesComboBox.getSelectedIndex()));
			MainMivaZa.applicationProps
					.setProperty(
							"checkDeliveryMinutesDelay",
							String.valueOf(view.minutesComboBox
									.getSelectedItem()));
		}
	}

	/**
	 * 
	 * 
	 * ACTION LISTENERS
	 * 
	 */

	/**
	 * 
	 * ActionListener of "Save" button , used to handle saving of settings and
	 * proeprties to file
	 * 
	 */
	private class SaveButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			MainMivaZa.applicationProps.setProperty("username",
					view.usernameTextField.getText());
			MainMivaZa.applicationProps.setProperty("password",
					view.passwordField.getText());
			if (view.savePasswordCheckBox.isSelected()) {
				MainMivaZa.applicationProps.setProperty("savePassword",
						"true");
			} else
				MainMivaZa.applicationProps.setProperty("savePassword",
						"false");
			if (view.proxyRadio.isSelected()) {
				MainMivaZa.applicationProps.setProperty("proxyEnabled",
						"true");
				MainMivaZa.applicationProps.setProperty("proxyHost",
						view.proxyHost.getText());
				MainMivaZa.applicationProps.setProperty("proxyPort",
						view.proxyPort.getText());
				MainMivaZa.setProxyProperties(MainMivaZa.applicationProps
						.getProperty("proxyHost"), MainMivaZa.applicationProps
						.getProperty("proxyPort"));
				if (view.proxyAuthentiCheckBox.isSelected()) {
					MainMivaZa.applicationProps.setProperty("proxyAuth",
							"true");
					MainMivaZa.applicationProps.setProperty("proxyUsername",
							view.proxyUsername.getText());
					MainMivaZa.applicationProps.setProperty("proxyPassword",
							view.proxyPassword.getText());
				} else {
					MainMivaZa.applicationProps.setProperty("proxyAuth",
							"false");
				}
			} else {
				MainMivaZa.applicationProps
						.setProperty("proxyEnabled", "false");
			}
			MainMivaZa.saveProperties();
			view.dispose();
		}
	}

	/**
	 * 
	 * ItemListener of proxy radio button
	 * 
	 */
	private class ProxyRadioItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent arg0) {
			if (view.proxyRadio.isSelected()) {
				view.proxyHost.setEnabled(true);
				view.proxyPortLabel.setEnabled(true);
				view.proxyPort.setEnabled(true);
				view.proxyAuthentiCheckBox.setEnabled(true);
				view.proxySeparator.setEnabled(true);
				view.proxyHostLabel.setEnabled(true);
				if (view.proxyAuthentiCheckBox.isSelected()) {
					view.proxyUsernameLabel.setEnabled(true);
					view.proxyUsername.setEnabled(true);
					view.proxyPasswordLabel.setEnabled(true);
					view.proxyPassword.setEnabled(true);
				}
			} else {
				view.proxySeparator.setEnabled(false);
				view.proxyHostLabel.setEnabled(false);
				view.proxyHost.setEnabled(false);
				view.proxyPortLabel.setEnabled(false);
				view.proxyPort.setEnabled(false);
				view.proxyAuthentiCheckBox.setEnabled(false);
				view.proxyUsernameLabel.setEnabled(false);
				view.proxyUsername.setEnabled(false);
				view.proxyPasswordLabel.setEnabled(false);
				view.proxyPassword.setEnabled(false);
			}
		}
	}

	/**
	 * 
	 * ActionListener of "Cancel" button of settings dialog, used to close the
	 * window skipping the changes
	 * 
	 */
	private class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			MainMivaZa.applicationProps.clear();
			MainMivaZa.applicationProps.putAll(openedProps);
			view.dispose();
		}
	}

	/**
	 * 
	 * ItemListener of proxy authentication checkbox
	 * 
	 */
	private class ProxyAuthentiCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent arg0) {
			if (view.proxyAuthentiCheckBox.isSelected()) {
				view.proxyUsernameLabel.setEnabled(true);
				view.proxyUsername.setEnabled(true);
				view.proxyPasswordLabel.setEnabled(true);
				view.proxyPassword.setEnabled(true);
			} else {
				view.proxyUsernameLabel.setEnabled(false);
				view.proxyUsername.setEnabled(false);
				view.proxyPasswordLabel.setEnabled(false);
				view.proxyPassword.setEnabled(false);
			}
		}
	}

	/**
	 * this itemtstatechanged listener has to check that the password input is
	 * not empty and save it to prop file
	 * 
	 */
	private class SavePasswordCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent arg0) {
			if (!view.savePasswordCheckBox.isSelected())
				MainMivaZa.applicationProps
						.setProperty("savePassword", "false");
			else if (view.passwordField.getText().equals("")) {
				JOptionPane.showMessageDialog(view,
						"You can not save empty password.");
				view.savePasswordCheckBox.setSelected(false);
			} else {
				MainMivaZa.applicationProps.setProperty("password",
						view.passwordField.getText());
				MainMivaZa.applicationProps.setProperty("savePassword",
						"true");
			}
		}
	}
}
