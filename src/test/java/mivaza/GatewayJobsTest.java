/*
 * Drives sending, receiving, group and scheduled jobs through the program's windows against the
 * gateway server that TestSupport starts, then checks the results in the in-memory database and in
 * the shown balance. Each test starts from a fresh gateway account holding 10.00, because setUp
 * restarts the gateway, but the database is shared and kept across tests, so queries pick out rows
 * by the text or id the test itself made. Windows are built through MainWindowTest.openMainFrame,
 * buttons are pressed asynchronously with TestSupport.click, and waitUntil or answer then waits
 * for the dialog or state that follows. Every window is disposed after each test.
 */
package mivaza;

import static mivaza.MainWindowTest.openMainFrame;
import static mivaza.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mivaza.main.MainMivaZa;
import mivaza.model.ContactsModel;
import mivaza.model.UtilModel;
import mivaza.objects.Contact;
import mivaza.objects.Group;
import mivaza.objects.SMSMessage;
import mivaza.view.ContactsAdressBook;
import mivaza.view.GroupAdressBook;
import mivaza.view.GroupSentDetailsDialog;
import mivaza.view.LoginDialog;
import mivaza.view.MainFrame;
import mivaza.view.NewGroupSMSFrame;
import mivaza.view.NewSMSFrame;

public class GatewayJobsTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Runs once per JVM and returns at once on later calls, so this class shares the database
        // with the other test classes.
        start();
    }

    @Before
    public void setUp() throws Exception {
        // A new gateway for each test resets the account's credit, which the credit assertions
        // below count down from 10.00.
        startGateway("10.00");
        // A test that chooses Work offline sets this shared static flag, so clearing it here keeps
        // the next test online.
        MainMivaZa.workOffline = false;
    }

    @After
    public void tearDown() throws Exception {
        // Disposed windows stop showing, so window() cannot pick up a dialog left over from an
        // earlier test.
        closeWindows();
    }

    /**
     * Fills the first password field of the shown login dialog and presses Login without waiting
     * for the result; it returns the same dialog so that a test can try again on it after a
     * refusal.
     */
    private static LoginDialog login(String password, LoginDialog shown) throws Exception {
        onEdt(() -> {
            find(shown, JPasswordField.class, f -> true).setText(password);
            return null;
        });
        click(shown, "Login");
        return shown;
    }

    /** MainMivaZa's start: a saved password skips the dialog; a refused one asks, and Work offline goes on offline. */
    @Test(timeout = 60000)
    public void savedPasswordSkipsTheLoginDialogAndWorkOfflineGoesOn() throws Exception {
        // checkAuth is private, so it is reached through reflection, and because it is static it
        // is invoked on null.
        java.lang.reflect.Method checkAuth = MainMivaZa.class.getDeclaredMethod("checkAuth");
        checkAuth.setAccessible(true);
        // With savePassword on and the stored password matching the gateway account, the first
        // call is expected to finish without showing any dialog.
        MainMivaZa.applicationProps.setProperty("savePassword", "true");
        try {
            checkAuth.invoke(null);
            assertFalse(MainMivaZa.workOffline);

            // The gateway refuses this password, so checkAuth now blocks on a modal login dialog;
            // it therefore runs on its own thread while this thread answers the dialog.
            MainMivaZa.applicationProps.setProperty("password", "stale");
            Thread start = new Thread(() -> {
                try {
                    checkAuth.invoke(null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            start.start();
            click(window(LoginDialog.class), "Work offline");
            // Waits at most 20 seconds, and the assertions below then show whether checkAuth ended
            // offline.
            start.join(20000);
            assertTrue(MainMivaZa.workOffline);
            // Going offline is expected to switch delivery checking off in the settings.
            assertEquals("false", MainMivaZa.applicationProps.getProperty("checkDelivery"));
        } finally {
            // applicationProps is static and shared by every test, so the saved-password settings
            // and the offline flag are put back even when an assertion fails.
            MainMivaZa.applicationProps.setProperty("savePassword", "false");
            MainMivaZa.applicationProps.setProperty("password", PASSWORD);
            MainMivaZa.workOffline = false;
        }
    }

    /** MainMivaZa's start applies the proxy setting before it checks the login, so a wrong password is refused. */
    @Test(timeout = 60000)
    public void startChecksTheLoginThroughTheProxySetting() throws Exception {
        java.util.Properties settings = MainMivaZa.applicationProps;
        // The clone carries the current settings, including the proxyPort that startGateway
        // stored, into the settings file written below.
        java.util.Properties file = (java.util.Properties) settings.clone();
        file.setProperty("username", USER);
        // An empty password with savePassword off means the test expects main to show the login
        // dialog rather than log in by itself.
        file.setProperty("password", "");
        file.setProperty("savePassword", "false");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("appProperties.properties")) {
            file.store(out, null);
        }
        // With the JVM-wide proxy properties cleared, the login can reach the gateway only if main
        // sets the proxy again from the settings.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // dbURL is private; pointing it at the same in-memory Derby database as TestSupport.start
        // keeps main on the schema that start created.
        java.lang.reflect.Field database = MainMivaZa.class.getDeclaredField("dbURL");
        database.setAccessible(true);
        database.set(null, "jdbc:derby:memory:smsdesk");
        // main blocks while its modal login dialog is open, so it runs off the test thread.
        Thread start = new Thread(() -> {
            try {
                MainMivaZa.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        start.start();
        try {
            LoginDialog wrong = login("wrong", window(LoginDialog.class));
            // The refusal must show this warning and keep the dialog open for another try.
            waitUntil("warning", () -> find(wrong, JLabel.class,
                    l -> "Login credentials not correct - please check.".equals(l.getText())) != null);
            assertTrue(wrong.isShowing());
            // The second try on the same dialog uses the account's real password, after which main
            // finishes and the main window shows the gateway's credit.
            login(PASSWORD, wrong);
            start.join(20000);
            window(MainFrame.class);
            waitUntil("credit", () -> MainFrame.balanceLabel.getText().equals("10.00"));
        } finally {
            // Puts the original Properties object back into the shared static field.
            MainMivaZa.applicationProps = settings;
        }
    }

    /**
     * Opens the single-SMS composer from the toolbar and fills sender, recipient and text on the
     * event thread. setText fires no key events, so keyReleased imitates typing and gives the
     * composer's key listeners their chance to enable Send, which the helper asserts before
     * returning.
     */
    private static NewSMSFrame compose(MainFrame frame, String from, String to, String text) throws Exception {
        click(frame.newSMSPersonToolBarButton);
        NewSMSFrame composer = window(NewSMSFrame.class);
        onEdt(() -> {
            composer.fromTextField.setText(from);
            composer.toTextField.setText(to);
            composer.textPane.setText(text);
            return null;
        });
        keyReleased(composer.textPane);
        assertTrue(composer.sendButton.isEnabled());
        return composer;
    }

    @Test
    public void sendingAnSmsStoresItAndLowersTheCredit() throws Exception {
        MainFrame frame = openMainFrame();
        // Showing the Sent Messages folder first lets the new message appear in its table, which
        // the last assertion checks.
        MainWindowTest.choose(frame, "Sent Messages");
        waitUntil("credit", () -> MainFrame.balanceLabel.getText().equals("10.00"));
        NewSMSFrame composer = compose(frame, "Shop", "+38160123456", "Sale starts today");
        click(composer.sendButton);
        answer("Your message has been successfully sent.", "OK");

        // The stored recipient has lost its leading plus and the message has type id 2, which is
        // what this query matches on.
        assertEquals(1, count("select count(*) from Messages where message_type_id = 2 and message_to = '38160123456'"
                + " and message_txt = 'Sale starts today' and statusdelivered = 'Sent'"));
        // One message is expected to take 0.10 off the 10.00 credit.
        waitUntil("credit", () -> MainFrame.balanceLabel.getText().equals("9.90"));
        // The new message is expected in view row 0, found through its text in column 2.
        assertEquals(0, rowOf(frame.sentPanel.table, 2, "Sale starts today"));
    }

    @Test
    public void composerTakesAContactFromTheAddressBookAndSendsUnicode() throws Exception {
        // The contact is saved before the main window opens, so the address book can list it.
        new ContactsModel().newMyContact(1, new ContactsModel().newContact("Zoe", "Zeta", "+38169000001"));
        MainFrame frame = openMainFrame();
        click(frame.newSMSPersonToolBarButton);
        NewSMSFrame composer = window(NewSMSFrame.class);
        click(composer.adressBookButton);
        ContactsAdressBook book = window(ContactsAdressBook.class);
        // Selects the row whose number matches, since contacts from earlier tests may be listed as
        // well.
        onEdt(() -> {
            for (int i = 0; i < book.contactsList.getModel().getSize(); i++) {
                if (((Contact) book.contactsList.getModel().getElementAt(i)).getMsisdn().equals("+38169000001")) {
                    book.contactsList.setSelectedIndex(i);
                }
            }
            return null;
        });
        click(book, "Select");
        waitUntil("number", () -> composer.toTextField.getText().equals("+38169000001"));
        onEdt(() -> {
            composer.fromTextField.setText("Shop");
            composer.textPane.setText("\u0417\u0434\u0440\u0430\u0432\u043e");
            composer.unicodeCheckBox.setSelected(true);
            composer.personalizeFirstNameButton.doClick();
            return null;
        });
        keyReleased(composer.textPane);
        click(composer.sendButton);
        answer("Your message has been successfully sent.", "OK");
        // The stored text is expected to be the typed text followed by a space and the contact's
        // first name; it is passed as a bound parameter because it is not plain ASCII.
        assertEquals(1, count("select count(*) from Messages where message_to = '38169000001' and message_txt = ?",
                "\u0417\u0434\u0440\u0430\u0432\u043e Zoe"));
    }

    /**
     * Dispatches one KEY_TYPED event; such events must carry VK_UNDEFINED as their key code, and
     * text components insert the event's character.
     */
    private static void type(java.awt.Component field, char key) throws Exception {
        onEdt(() -> {
            field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, key));
            return null;
        });
    }

    /** The counter stops typing once it passes 0; Enter and the fields' Copy item leave the text as it is. */
    @Test
    public void composerStopsAtTheLimitAndItsFieldsOnlyDoWhatIsAsked() throws Exception {
        MainFrame frame = openMainFrame();
        click(frame.newSMSPersonToolBarButton);
        NewSMSFrame composer = window(NewSMSFrame.class);
        // The setText below replaces whatever these keystrokes inserted.
        for (int i = 0; i < 19; i++) {
            type(composer.textPane, '^');
        }
        onEdt(() -> {
            composer.textPane.setText("a".repeat(460));
            return null;
        });
        // The count label reads 1 once the text holds 460 characters.
        assertEquals("1", composer.countLabel.getText());
        // Of the next two typed characters only one is expected to get in, so the text ends at 461
        // characters.
        type(composer.textPane, '^');
        type(composer.textPane, 'a');
        assertEquals(461, onEdt(() -> composer.textPane.getText().length()).intValue());

        // With nothing selected, Enter or the field's Copy must not paste the clipboard in.
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection("999"), null);
        // The clipboard now holds text that would show up in either field if Enter or Copy pasted
        // it.
        for (JTextField field : new JTextField[] {composer.fromTextField, composer.toTextField}) {
            onEdt(() -> {
                field.setText("+38161");
                field.postActionEvent();
                return null;
            });
            // Right-clicks at 5,5 to open the field's own popup menu and presses its Copy item.
            click(popupItem(field, 5, 5, "Copy"));
            assertEquals("+38161", onEdt(() -> field.getText()));
        }
    }

    @Test
    public void aRefusedSendIsShownAndLoggedAndNotStored() throws Exception {
        MainFrame frame = openMainFrame();
        // A bare plus is not a valid number, so the composer is expected to refuse the send.
        NewSMSFrame composer = compose(frame, "Shop", "+", "Refused text");
        click(composer.sendButton);
        answer("You have typed wrong number format! Please try again.", "OK");

        assertEquals(0, count("select count(*) from Messages where message_txt = 'Refused text'"));
        // The refusal is also logged in the errors table with the same text as the dialog.
        assertEquals(1, count("select count(*) from errors where message = 'You have typed wrong number format! Please try again.'"));
    }

    /**
     * Creates a group and two new contacts in the database, links both to it and returns the group
     * with its new id, so the summary shows exactly two rows for statuses to read.
     */
    private static Group groupOfTwo(String name) {
        ContactsModel model = new ContactsModel();
        Group group = new Group(model.newGroup(name), name, null);
        for (String number : new String[] {"+38161000001", "+38161000002"}) {
            Contact contact = new Contact(model.newContact("A", "B", number), "A", "B", number, null);
            model.addContactToGroup(group, contact);
        }
        return group;
    }

    /** New Group SMS to the group, up to the sending summary. */
    private static GroupSentDetailsDialog sendToGroup(MainFrame frame, String groupName, String text, boolean scheduled) throws Exception {
        // Opens the group composer and its address book; the group is picked by its list text, and
        // when names repeat the last matching row ends up selected.
        click(frame.newSMSGroupToolBarButton);
        NewGroupSMSFrame composer = window(NewGroupSMSFrame.class);
        click(composer.adressBookButton);
        GroupAdressBook book = window(GroupAdressBook.class);
        onEdt(() -> {
            JList<?> list = book.contactsList;
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().equals(groupName)) {
                    list.setSelectedIndex(i);
                }
            }
            return null;
        });
        click(book, "Select");
        // Waits for the selection to reach the composer before the other fields are filled.
        waitUntil("group chosen", () -> composer.toTextField.getText().equals(groupName));
        onEdt(() -> {
            composer.fromTextField.setText("Shop");
            composer.textPane.setText(text);
            if (scheduled) {
                // Scheduling sets the send time one hour, 3,600,000 ms, ahead of now.
                composer.scheduledButton.doClick();
                composer.timeSpinner.setValue(new Date(System.currentTimeMillis() + 3600000));
            }
            return null;
        });
        keyReleased(composer.textPane);
        click(composer.sendButton);
        // Send opens the summary dialog, whose rows start as Prepared.
        return window(GroupSentDetailsDialog.class);
    }

    private static String statuses(GroupSentDetailsDialog summary) throws Exception {
        // Reads status column 3 of the first two summary rows and joins them, for example
        // Sent,Sent.
        return onEdt(() -> summary.model.getValueAt(0, 3) + "," + summary.model.getValueAt(1, 3));
    }

    @Test
    public void groupSendSendsToEveryMemberAndGetsTheirReports() throws Exception {
        groupOfTwo("Customers");
        MainFrame frame = openMainFrame();
        GroupSentDetailsDialog summary = sendToGroup(frame, "Customers", "Group hello", false);
        assertEquals("Prepared,Prepared", statuses(summary));

        // Start sends to both members; the wait also needs Get delivery enabled, since that button
        // is pressed next.
        click(summary.startButton);
        waitUntil("sent", () -> statuses(summary).equals("Sent,Sent") && summary.getDeliveryButton.isEnabled());
        click(summary.getDeliveryButton);
        waitUntil("delivered", () -> statuses(summary).equals("Delivered,Delivered") && summary.startButton.isEnabled());

        // count returns the single selected value, which here is the id of this send.
        long id = count("select gs_message_id from GroupSentMessages where gs_message_txt = 'Group hello'");
        assertEquals(2, count("select count(*) from GroupSentMessagesDetails where gsd_message_id = ? and gsd_message_status = 'Delivered'", id));
        // The group send is expected to leave the shared connection in auto-commit mode.
        assertTrue(MainMivaZa.conn.getAutoCommit());

        // Export: a file that can't be written is reported, not called a success.
        click(summary.exportButton);
        // A file inside a folder that does not exist cannot be written and must be reported as a
        // failure.
        chooseFile(new java.io.File("no-such-folder", "statuses.csv"));
        answer("Export failed", "OK");
        click(summary.exportButton);
        // A name without an extension is expected to be saved as statuses.csv in the working
        // folder.
        chooseFile(new java.io.File("statuses"));
        answer("You have successfully exported group.", "OK");
        java.util.List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("statuses.csv"));
        assertEquals("message_id,row_num,msisdn,status", lines.get(0));
        // Index 2 skips the header and the first member, leaving the second member's row of id,
        // row number 2, number and status.
        assertTrue(lines.get(2).endsWith(",2,+38161000002,Delivered"));

        click(summary.closeButton);
        // Two messages are expected to take 0.20 off the 10.00 credit.
        waitUntil("credit", () -> MainFrame.balanceLabel.getText().equals("9.80"));
    }

    /** Every member of a large group gets a message id of its own, which its status and report go by. */
    @Test
    public void groupSendGivesEveryMemberItsOwnMessageId() throws Exception {
        ContactsModel model = new ContactsModel();
        Group group = new Group(model.newGroup("Crowd"), "Crowd", null);
        try (java.sql.PreparedStatement insert = MainMivaZa.conn.prepareStatement("insert into Contacts (msisdn, name, last_name) values (?, 'C', 'D')")) {
            // Inserts 1500 contacts numbered +381690010000 up to +381690011499 through one
            // prepared statement.
            for (int i = 0; i < 1500; i++) {
                insert.setString(1, "+3816900" + (10000 + i));
                insert.execute();
            }
        }
        // Links every contact whose number starts with +3816900 to the new group in a single
        // statement.
        update("insert into Contacts_Groups select contact_id, " + group.getID() + " from Contacts where msisdn like '+3816900%'");
        javax.swing.table.DefaultTableModel rows = new javax.swing.table.DefaultTableModel(0, 4);
        mivaza.objects.GroupMessage message = new mivaza.objects.GroupMessage("Shop", "Crowd", "Hello all", null, null, false, false);
        // Calls the model directly with an empty four-column table model, bypassing the windows,
        // and gets back the id of the new send.
        long id = new mivaza.model.GroupSentModel().insertIntoTable(rows, group, message);
        // Each of the 1500 members is expected to carry a distinct internal message id.
        assertEquals(1500, count("select count(distinct internal_message_id) from GroupSentMessagesDetails where gsd_message_id = ?", id));
    }

    @Test
    public void aScheduledGroupSendCanBeCancelled() throws Exception {
        groupOfTwo("Later");
        MainFrame frame = openMainFrame();
        GroupSentDetailsDialog summary = sendToGroup(frame, "Later", "See you later", true);
        click(summary.startButton);
        // A scheduled start asks for confirmation first, and Yes lets it proceed.
        answer("You are going to send messages to this group at", "Yes");
        // The wait also needs Cancel enabled, since it is pressed next.
        waitUntil("sent", () -> statuses(summary).equals("Sent,Sent") && summary.cancelBulkButton.isEnabled());

        click(summary.cancelBulkButton);
        waitUntil("cancelled", () -> statuses(summary).equals("Canceled,Canceled") && summary.startButton.isEnabled());
        long id = count("select gs_message_id from GroupSentMessages where gs_message_txt = 'See you later'");
        // The send stays marked as scheduled, with value 1, after cancelling.
        assertEquals(1, count("select scheduled from GroupSentMessages where gs_message_id = ?", id));
        assertEquals(2, count("select count(*) from GroupSentMessagesDetails where gsd_message_id = ? and gsd_message_status = 'Canceled'", id));
    }

    @Test
    public void answeringNoToAScheduledSendLeavesStartEnabled() throws Exception {
        groupOfTwo("Not now");
        GroupSentDetailsDialog summary = sendToGroup(openMainFrame(), "Not now", "Maybe later", true);
        click(summary.startButton);
        // No must leave every member Prepared and Start usable again.
        answer("You are going to send messages to this group at", "No");
        waitUntil("start enabled", () -> summary.startButton.isEnabled());
        assertEquals("Prepared,Prepared", statuses(summary));

        // Closing the question is no answer either: nothing is sent.
        click(summary.startButton);
        // Closes the confirmation through its window-closing event instead of pressing a button.
        JDialog question = optionPane("You are going to send messages to this group at");
        onEdt(() -> {
            question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitUntil("start enabled", () -> summary.startButton.isEnabled());
        assertEquals("Prepared,Prepared", statuses(summary));
    }

    @Test
    public void detailsReopensAGroupSendThatResumes() throws Exception {
        Group group = groupOfTwo("Resumers");
        // Builds send 4001, with one member already Sent and one still Prepared, and send 4002,
        // which has no detail rows at all.
        update("insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled)"
                + " values (4001, " + group.getID() + ", 'resume me', '2026-12-03', '09:00:00', 'Shop', 0)");
        update("insert into GroupSentMessagesDetails values (4001, '38161000001', 'Sent', 5001)");
        update("insert into GroupSentMessagesDetails values (4001, '38161000002', 'Prepared', 5002)");
        update("insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled)"
                + " values (4002, " + group.getID() + ", 'nobody there', '2026-12-03', '09:30:00', 'Shop', 0)");
        MainFrame frame = openMainFrame();
        MainWindowTest.choose(frame, "Group Sent");
        // Presses column 6 of the row whose text column 2 holds the send, which opens its details.
        press(frame.groupSentPanel.table, rowOf(frame.groupSentPanel.table, 2, "resume me"), 6);
        GroupSentDetailsDialog summary = window(GroupSentDetailsDialog.class);
        // A send that still has a Prepared member is offered as Resume.
        assertEquals("Resume", summary.startButton.getText());
        assertEquals("resume me", onEdt(() -> frame.groupSentPanel.msgBodyPane.getText()));

        click(summary.startButton);
        waitUntil("sent", () -> statuses(summary).equals("Sent,Sent") && summary.startButton.isEnabled());
        assertEquals(2, count("select count(*) from GroupSentMessagesDetails where gsd_message_id = 4001 and gsd_message_status = 'Sent'"));
        // Only the Prepared member is sent, so 0.10 comes off the 10.00 credit.
        assertEquals("9.90", UtilModel.getBalance());
        click(summary.closeButton);

        // A send to a group that had no members has no rows, and its details open all the same.
        press(frame.groupSentPanel.table, rowOf(frame.groupSentPanel.table, 2, "nobody there"), 6);
        // The earlier summary may still be showing while its close is processed, so it is excluded
        // here.
        GroupSentDetailsDialog empty = window(GroupSentDetailsDialog.class, d -> d != summary);
        assertEquals("Start", empty.startButton.getText());
    }

    @Test
    public void receivingBringsWaitingMessagesIntoTheInbox() throws Exception {
        // Both messages are queued at the gateway before the window opens, and receiving must add
        // exactly these two rows.
        queueIncoming("38162000001", "first incoming");
        queueIncoming("38162000002", "second incoming");
        MainFrame frame = openMainFrame();
        // Inbox rows from earlier tests remain, so the check counts up from this number.
        int before = onEdt(() -> frame.inboxPanel.model.getRowCount());
        click(frame.receiveSMSButton);
        waitUntil("two messages", () -> frame.inboxPanel.model.getRowCount() == before + 2);

        // Incoming messages are expected with type id 1 and the sender stored in message_from.
        assertEquals(1, count("select count(*) from Messages where message_type_id = 1 and message_from = '38162000001' and message_txt = 'first incoming'"));
        assertEquals(1, count("select count(*) from Messages where message_type_id = 1 and message_from = '38162000002' and message_txt = 'second incoming'"));

    }

    @Test
    public void deliveryReportCheckMarksASentMessageDelivered() throws Exception {
        SMSMessage message = new SMSMessage("Shop", "+38163000003", "Report me", "SMS", false, "2026-12-17", "09:00:00");
        // Null dates send the message at once, and it is expected to report success and get an id.
        UtilModel.sendSingleMessage(message, null, null);
        assertEquals("success", message.getSendingStatus());
        Thread.sleep(5);
        SMSMessage later = new SMSMessage("Shop", "+38163000004", "Not yet", "SMS", false, "2026-12-17", "09:00:00");
        Date inAnHour = new Date(System.currentTimeMillis() + 3600000);
        // Dates an hour ahead are expected to store the message as Scheduled instead of sending
        // it.
        UtilModel.sendSingleMessage(later, inAnHour, inAnHour);
        assertEquals("Scheduled", string("select statusdelivered from Messages where message_id = ?", later.getId()));

        MainFrame frame = openMainFrame();
        MainWindowTest.choose(frame, "Delivery Reports");
        click(frame.receiveDeliveryReportsButton);
        // Polls the database until the report check marks the sent message Delivered.
        waitUntil("report", () -> "Delivered".equals(string("select statusdelivered from Messages where message_id = ?", message.getId())));
        assertEquals(1, count("select delivered from Messages where message_id = ?", message.getId()));
        // The report check must leave the scheduled message exactly as it was.
        assertEquals("Scheduled", string("select statusdelivered from Messages where message_id = ?", later.getId()));
        assertEquals(0, count("select delivered from Messages where message_id = ?", later.getId()));
    }
}
