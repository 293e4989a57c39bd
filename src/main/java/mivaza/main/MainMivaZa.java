/*
 * Starts the program in a fixed order. getSetProperties sets the look and feel, loads the help set
 * and reads appProperties.properties, and createConnection opens the Derby database. checkProxy
 * and checkAuth then act on the loaded settings, which must already be in place because both read
 * them. The main window is built last. The public static fields are program-wide state that other
 * classes read, and saveProperties writes the settings back.
 */
package mivaza.main;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jvnet.substance.skin.SubstanceOfficeSilver2007LookAndFeel;

import mivaza.controller.MainFrameController;
import mivaza.model.UtilModel;
import mivaza.util.Constants;
import mivaza.view.LoginDialog;
import mivaza.view.MainFrame;

public class MainMivaZa {

	private static final String DBURL = "jdbc:derby:RoutoSMSDB";
	private static String dbURL = DBURL;
	/**
	 * ContactsModel runs all its SQL on this one connection; it is null until createConnection
	 * succeeds.
	 */
	public static Connection conn = null;
	public static Properties applicationProps;
	/**
	 * Set when the user picks offline work at login; checkAuth then also turns checkDelivery off.
	 */
	public static boolean workOffline = false;
	public static HelpSet mainHS;
	public static HelpBroker hb;
	final static String helpsetName = "helpset";

	public static void main(String[] args) throws HelpSetException {

		getSetProperties();
		createConnection();
		checkProxy();
		checkAuth();
		// Reached only if checkAuth did not exit; the window and its controller are created on the
		// Swing event dispatch thread.
		Runnable runner = new Runnable() {

			public void run() {
				MainFrame frame = new MainFrame();
				new MainFrameController(frame);
				frame.toFront();
			}
		};
		java.awt.EventQueue.invokeLater(runner);

	}

	private static void checkProxy() {
		// The proxyEnabled key must be in the file: get returns null for a missing key, and equals
		// then throws NullPointerException.
		if (applicationProps.get("proxyEnabled").equals("true")) {
			MainMivaZa.setProxyProperties(applicationProps
					.getProperty("proxyHost"), applicationProps
					.getProperty("proxyPort"));
		}
	}

	public static void setProxyProperties(String proxyHost, String proxyPort) {
		Properties systemSettings = System.getProperties();
		systemSettings.put("http.proxyHost", proxyHost);
		systemSettings.put("http.proxyPort", proxyPort);
		System.setProperties(systemSettings);
	}

	private static void checkAuth() {
		// With savePassword true, the dialog opens only when UtilModel.getBalance replies exactly
		// auth_failed; any other reply lets start-up go on without a login.
		if (applicationProps.getProperty("savePassword").equals("true")) {
			String response = UtilModel.getBalance();
			if (response.equals("auth_failed")) {
				LoginDialog dialog = new LoginDialog();
				// Without a successful login the program ends with status 0. Offline work changes
				// the settings only in memory until saveProperties writes them.
				if (!dialog.loginSuccess) {
					System.exit(0);
				} else if (dialog.workOffline) {
					MainMivaZa.workOffline = true;
					applicationProps.setProperty("checkDelivery", "false");
				}
			}
		} else {
			LoginDialog dialog = new LoginDialog();
			if (!dialog.loginSuccess) {
				System.exit(0);
			} else if (dialog.workOffline) {
				MainMivaZa.workOffline = true;
				applicationProps.setProperty("checkDelivery", "false");
			}
		}
	}

	private static void getSetProperties() throws HelpSetException {
		try {
			Constants.westTimeFormat.setTimeZone(Constants.westTimeZone);
			UIManager
					.setLookAndFeel(new SubstanceOfficeSilver2007LookAndFeel());
			// These affect only frames and dialogs created afterwards, so they run before any
			// window exists.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}

		ClassLoader cl = MainMivaZa.class.getClassLoader();
		URL url = HelpSet.findHelpSet(cl, helpsetName);
		mainHS = new HelpSet(cl, url);
		hb = mainHS.createHelpBroker();
		applicationProps = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream("appProperties.properties");
			applicationProps.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Without its settings the program cannot log in: it says so and ends.
			JOptionPane.showMessageDialog(null, "Cannot read appProperties.properties: " + e.getMessage());
			System.exit(1);
		}
	}

	public static void saveProperties() {
		try {
			FileOutputStream out = new FileOutputStream(
					"appProperties.properties");
			// Overwrites the same working-directory file; a write error is only printed, and the
			// caller is not told.
			applicationProps.store(out, "---No Comment---");
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void createConnection() {
		try {
			// The Derby URL has no create attribute, so RoutoSMSDB must already exist. On failure
			// (no database, or another program holds it) the program says so and ends.
			conn = DriverManager.getConnection(dbURL);

		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Cannot open the database RoutoSMSDB: " + e.getMessage());
			System.exit(1);
		}

	}

}
