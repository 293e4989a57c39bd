/*
 * Builds a fixed-size modal settings window with General, Account and Connection tabs above Save,
 * Help and Cancel buttons, loading current values from MainMivaZa.applicationProps as it goes. The
 * General tab holds the trash-on-exit option and the delivery-check option with its interval. The
 * Account tab holds the username, the password and the save-password option, and the Connection
 * tab holds the direct/proxy choice and the proxy fields. Widgets are public fields, no listeners
 * are attached in this class, and the dialog passes itself to a new SettingsController before
 * showing itself.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import mivaza.controller.SettingsController;
import mivaza.main.MainMivaZa;
import mivaza.util.JHyperLink;

public class SettingsDialog extends JDialog {
    public JButton helpButton;
    public JPasswordField passwordField;
    public JTextField usernameTextField;
    public JCheckBox emptyTrashCheckBox;
    public JComboBox minutesComboBox;
    public JButton cancelButton;
    public JButton saveButton;
    public JPasswordField proxyPassword;
    public JTextField proxyUsername;
    public JTextField proxyPort;
    public JTextField proxyHost;
    public JCheckBox checkDeliveryCheckBox;
    public JLabel minutesLabel;
    public JRadioButton proxyRadio;
    public JCheckBox proxyAuthentiCheckBox;
    public JCheckBox savePasswordCheckBox;
    public JLabel proxySettingsLabel;
    public JLabel proxyHostLabel;
    public JSeparator proxySeparator;
    public JLabel proxyPortLabel;
    public JLabel proxyUsernameLabel;
    public JLabel proxyPasswordLabel;
    /**
     * Makes the direct and proxy radio buttons mutually exclusive.
     */
    public ButtonGroup group;
    
    /**
     * Requires applicationProps to hold checkDelivery, emptyTrashFolder and savePassword before
     * construction.
     */
    public SettingsDialog(JFrame parent) {
        super(parent, "Settings", true);
        // Null layout: positions come from the absolute setBounds calls, and the dialog is
        // non-resizable so those fixed positions keep fitting.
        getContentPane().setLayout(null);
        // Repeats the modal flag already passed to the super constructor.
        setModal(true);
        setResizable(false);
        setIconImage(com.swtdesigner.SwingResourceManager.getImage(NewSMSFrame.class, "/mivaza/resources/icons/settings.png"));
        // The 640x480 size leaves room for the 634x401 tab area and the button row at y 415; the
        // position is then replaced by centring on the parent.
        setBounds(100, 100, 640, 480);
        setLocationRelativeTo(parent);

        final JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setBounds(0, 0, 634, 401);
        getContentPane().add(tabbedPane);

        final JPanel generalPanel = new JPanel();
        generalPanel.setLayout(null);
        tabbedPane.addTab("General", null, generalPanel, null);

        final JSeparator separator_2_1 = new JSeparator();
        separator_2_1.setBounds(314, 5, 0, 2);
        generalPanel.add(separator_2_1);

        checkDeliveryCheckBox = new JCheckBox();
        checkDeliveryCheckBox.setFocusPainted(false);
        checkDeliveryCheckBox.setText("Check for new delivery reports every");
        checkDeliveryCheckBox.setBounds(46, 96, 243, 24);
        generalPanel.add(checkDeliveryCheckBox);

        // Offered intervals in minutes; the stored setting below is used as an index into this
        // array, not as a minute count.
        Object[] minutes = {1,2,3,4,5,10};
        minutesComboBox = new JComboBox(minutes);
        minutesComboBox.setBounds(295, 96, 46, 25);
        generalPanel.add(minutesComboBox);

        minutesLabel = new JLabel();
        minutesLabel.setText("minutes");
        minutesLabel.setBounds(347, 100, 71, 16);
        generalPanel.add(minutesLabel);
        
        // getProperty returns null for a missing key, and calling equals on that null throws
        // NullPointerException, so each key read this way must be present.
        if(MainMivaZa.applicationProps.getProperty("checkDelivery").equals("true")) {
            checkDeliveryCheckBox.setSelected(true);
            minutesComboBox.setEnabled(true);
            // The stored value is parsed and used as an index: "5" selects the sixth entry (10
            // minutes), and "1" selects 2 minutes. Values outside -1 to 5 make setSelectedIndex
            // throw IllegalArgumentException.
            minutesComboBox.setSelectedIndex(Integer.parseInt(MainMivaZa.applicationProps.getProperty("checkDeliveryMinutes")));
            minutesLabel.setEnabled(true);
        } else {
            // With the check off, the interval controls are disabled and the combo keeps its
            // default first entry, 1 minute.
            checkDeliveryCheckBox.setSelected(false);
            minutesComboBox.setEnabled(false);
            minutesLabel.setEnabled(false);
        }
        
        emptyTrashCheckBox = new JCheckBox();
        // This default is overwritten by the property test just below.
        emptyTrashCheckBox.setSelected(true);
        emptyTrashCheckBox.setFocusPainted(false);
        emptyTrashCheckBox.setText("Empty messages from the \"Trash\" folder on exit");
        emptyTrashCheckBox.setBounds(46, 66, 372, 24);
        // Only the exact string "true" selects the box; any other value, such as "TRUE" or "yes",
        // clears it.
        if(MainMivaZa.applicationProps.getProperty("emptyTrashFolder").equals("true")) {
            emptyTrashCheckBox.setSelected(true);
        } else {
            emptyTrashCheckBox.setSelected(false);
        }
        generalPanel.add(emptyTrashCheckBox);

        final JLabel enterYourConnectionLabel_1_1 = new JLabel();
        enterYourConnectionLabel_1_1.setFont(new Font("Dialog", Font.BOLD, 16));
        enterYourConnectionLabel_1_1.setText("General settings");
        enterYourConnectionLabel_1_1.setBounds(10, 10, 164, 21);
        generalPanel.add(enterYourConnectionLabel_1_1);

        final JSeparator separator_4 = new JSeparator();
        separator_4.setBounds(10, 37, 609, 9);
        generalPanel.add(separator_4);

        final JPanel accountPanel = new JPanel();
        accountPanel.setLayout(null);
        tabbedPane.addTab("Account", null, accountPanel, null);

        final JLabel enterYourConnectionLabel_1 = new JLabel();
        enterYourConnectionLabel_1.setFont(new Font("Dialog", Font.BOLD, 16));
        enterYourConnectionLabel_1.setText("Change account login credentials:");
        enterYourConnectionLabel_1.setBounds(10, 10, 482, 21);
        accountPanel.add(enterYourConnectionLabel_1);

        final JLabel proxySettingsLabel_1_1 = new JLabel();
        proxySettingsLabel_1_1.setText("Account information");
        proxySettingsLabel_1_1.setBounds(55, 67, 160, 16);
        accountPanel.add(proxySettingsLabel_1_1);

        final JLabel proxyHostLabel_2_1 = new JLabel();
        proxyHostLabel_2_1.setText("Username:");
        proxyHostLabel_2_1.setBounds(133, 102, 82, 16);
        accountPanel.add(proxyHostLabel_2_1);

        usernameTextField = new JTextField();
        // Shows the stored username; a missing key gives null, which leaves the field empty.
        usernameTextField.setText(MainMivaZa.applicationProps.getProperty("username"));
        usernameTextField.setBounds(214, 100, 135, 20);
        accountPanel.add(usernameTextField);

        final JLabel proxyHostLabel_2_1_1 = new JLabel();
        proxyHostLabel_2_1_1.setText("Password:");
        proxyHostLabel_2_1_1.setBounds(133, 128, 82, 16);
        accountPanel.add(proxyHostLabel_2_1_1);

        savePasswordCheckBox = new JCheckBox();
        savePasswordCheckBox.setFocusPainted(false);
        savePasswordCheckBox.setText("Save password");
        savePasswordCheckBox.setBounds(214, 160, 135, 24);
        accountPanel.add(savePasswordCheckBox);

        final JSeparator separator_2_2 = new JSeparator();
        separator_2_2.setBounds(55, 87, 323, 9);
        accountPanel.add(separator_2_2);

        final JSeparator separator_4_1 = new JSeparator();
        separator_4_1.setBounds(10, 37, 609, 9);
        accountPanel.add(separator_4_1);

        passwordField = new JPasswordField();
        passwordField.setBounds(214, 126, 135, 20);
        // The stored password is loaded only when savePassword is exactly "true"; otherwise the
        // field starts empty.
        if(MainMivaZa.applicationProps.getProperty("savePassword").equals("true")) {
            savePasswordCheckBox.setSelected(true);
            passwordField.setText(MainMivaZa.applicationProps.getProperty("password"));
        } else {
            savePasswordCheckBox.setSelected(false);
            passwordField.setText("");
        }
        accountPanel.add(passwordField);

        JHyperLink registerLink = new JHyperLink(Color.BLUE, Color.RED);
        registerLink.setText("Register here");
        registerLink.setUrl("http://www.sms-gateway.example/free_sms_test_account.php");
        registerLink.setBounds(214, 200, 135, 16);
        accountPanel.add(registerLink);

        final JPanel connectionPanel = new JPanel();
        connectionPanel.setLayout(null);
        tabbedPane.addTab("Connection", null, connectionPanel, null);

        final JLabel enterYourConnectionLabel = new JLabel();
        enterYourConnectionLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        enterYourConnectionLabel.setText("Change connection details:");
        enterYourConnectionLabel.setBounds(10, 10, 310, 21);
        connectionPanel.add(enterYourConnectionLabel);

        final JSeparator separator = new JSeparator();
        separator.setBounds(10, 37, 609, 14);
        connectionPanel.add(separator);

        final JLabel pleaseEnterYourLabel = new JLabel();
        pleaseEnterYourLabel.setText("Please enter your connection parameters:");
        pleaseEnterYourLabel.setBounds(44, 57, 277, 14);
        connectionPanel.add(pleaseEnterYourLabel);

        final JRadioButton directToInternetRadio = new JRadioButton();
        // Direct connection starts selected; nothing in this constructor selects the proxy option.
        directToInternetRadio.setSelected(true);
        directToInternetRadio.setFocusPainted(false);
        directToInternetRadio.setText("I have a direct connection to the Internet");
        directToInternetRadio.setBounds(77, 77, 277, 23);
        connectionPanel.add(directToInternetRadio);

        proxyRadio = new JRadioButton();
        proxyRadio.setFocusPainted(false);
        proxyRadio.setText("I connect to the Internet through a proxy");
        proxyRadio.setBounds(77, 106, 263, 23);
        connectionPanel.add(proxyRadio);
        
        group = new ButtonGroup();
        group.add(directToInternetRadio);
        group.add(proxyRadio);

        proxySettingsLabel = new JLabel();
        proxySettingsLabel.setText("Proxy Settings");
        proxySettingsLabel.setBounds(102, 135, 115, 14);
        connectionPanel.add(proxySettingsLabel);

        proxySeparator = new JSeparator();
        proxySeparator.setBounds(102, 155, 219, 8);
        connectionPanel.add(proxySeparator);

        proxyHostLabel = new JLabel();
        proxyHostLabel.setText("Proxy host:");
        proxyHostLabel.setBounds(102, 169, 85, 14);
        connectionPanel.add(proxyHostLabel);

        proxyPortLabel = new JLabel();
        proxyPortLabel.setText("Proxy port:");
        proxyPortLabel.setBounds(102, 195, 85, 14);
        connectionPanel.add(proxyPortLabel);

        // Proxy host, port, username and password are created empty; this class reads no proxy
        // settings into them.
        proxyHost = new JTextField();
        proxyHost.setBounds(193, 166, 277, 20);
        connectionPanel.add(proxyHost);

        proxyPort = new JTextField();
        proxyPort.setBounds(193, 192, 38, 20);
        connectionPanel.add(proxyPort);

        proxyAuthentiCheckBox = new JCheckBox();
        proxyAuthentiCheckBox.setFocusPainted(false);
        proxyAuthentiCheckBox.setText("Proxy authentication required");
        proxyAuthentiCheckBox.setBounds(102, 218, 219, 23);
        connectionPanel.add(proxyAuthentiCheckBox);

        proxyUsernameLabel = new JLabel();
        proxyUsernameLabel.setText("Username:");
        proxyUsernameLabel.setBounds(133, 247, 83, 14);
        connectionPanel.add(proxyUsernameLabel);

        proxyPasswordLabel = new JLabel();
        proxyPasswordLabel.setText("Password:");
        proxyPasswordLabel.setBounds(133, 276, 84, 14);
        connectionPanel.add(proxyPasswordLabel);

        proxyUsername = new JTextField();
        proxyUsername.setBounds(222, 247, 132, 20);
        connectionPanel.add(proxyUsername);

        proxyPassword = new JPasswordField();
        proxyPassword.setBounds(222, 273, 132, 20);
        connectionPanel.add(proxyPassword);

        final JSeparator separator_3 = new JSeparator();
        // Full-width rule below the tab area, separating it from the button row.
        separator_3.setBounds(10, 407, 618, 2);
        getContentPane().add(separator_3);

        saveButton = new JButton();
        saveButton.setText("Save");
        saveButton.setBounds(387, 415, 73, 23);
        getContentPane().add(saveButton);

        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        cancelButton.setBounds(545, 415, 73, 23);
        getContentPane().add(cancelButton);

        helpButton = new JButton();
        helpButton.setText("Help");
        helpButton.setBounds(466, 415, 73, 23);
        getContentPane().add(helpButton);
        
        //create a new settings controller
        new SettingsController(this);
        
        // Shown last, after the controller exists: for a modal dialog, setVisible(true) blocks
        // until the dialog closes, so anything the controller sets up on the public fields must
        // happen before this call.
        setVisible(true);
    }
}
