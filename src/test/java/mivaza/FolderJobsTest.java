/*
 * Exercises the main window's folder actions end to end: deleting, moving to trash by button, menu
 * and F2, clearing delivery reports, deleting group sends, emptying trash on close, saving
 * settings and replying. Messages are inserted straight into the database with fixed ids, and the
 * tests treat message_type_id 1 as Inbox, 2 as Sent and 0 as Trash. Each test then drives the UI
 * and polls the database until the expected change shows.
 */
package mivaza;

import static mivaza.MainWindowTest.choose;
import static mivaza.MainWindowTest.openMainFrame;
import static mivaza.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import mivaza.main.MainMivaZa;
import mivaza.view.MainFrame;
import mivaza.view.NewSMSFrame;
import mivaza.view.SettingsDialog;

public class FolderJobsTest {

    @BeforeClass
    public static void setUp() throws Exception {
        start();
        startGateway("10.00");
    }

    @After
    public void tearDown() throws Exception {
        closeWindows();
    }

    /**
     * status is spliced in as raw SQL, so callers pass "null" or a quoted string such as
     * "'Delivered'". The text is spliced in too and must not contain a single quote.
     */
    private static void message(long id, int type, String text, String status) throws Exception {
        update("insert into Messages (message_id, message_type_id, message_from, message_to, message_txt, message_date, message_time, statusdelivered)"
                + " values (" + id + ", " + type + ", '38167000001', '38167000009', '" + text + "', '2026-12-02', '08:00:00', " + status + ")");
    }

    /**
     * Fails with the sought value as its message when no row holds it, then selects that row on
     * the event thread.
     */
    private static void selectRow(JTable table, int column, String value) throws Exception {
        int row = rowOf(table, column, value);
        assertTrue(value, row >= 0);
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            return null;
        });
    }

    @Test
    public void deleteMovesAnInboxMessageToTrashAndTrashDeletesIt() throws Exception {
        message(301, 1, "to the trash", "null");
        MainFrame frame = openMainFrame();
        selectRow(frame.inboxPanel.table, 1, "to the trash");
        click(frame.deleteSMSButton);
        // The query returns the type id itself, so a result of 0 means the message now sits in
        // Trash.
        waitUntil("in trash", () -> count("select message_type_id from Messages where message_id = 301") == 0);
        assertEquals(-1, rowOf(frame.inboxPanel.table, 1, "to the trash"));

        choose(frame, "Trash");
        selectRow(frame.trashPanel.table, 1, "to the trash");
        click(frame.deleteSMSButton);
        // In Trash, delete asks first and then removes the row outright rather than moving it.
        answer("Are you sure you want to delete this message?", "Yes");
        waitUntil("deleted", () -> count("select count(*) from Messages where message_id = 301") == 0);
    }

    /** Right-click > Move to trash, in the panel's own menu. */
    private static void moveToTrashByMenu(JTable table, int column, String text) throws Exception {
        selectRow(table, column, text);
        // The popup is opened 5 pixels inside the cell of the row that was just selected.
        java.awt.Rectangle cell = onEdt(() -> table.getCellRect(rowOf(table, column, text), column, false));
        click(popupItem(table, cell.x + 5, cell.y + 5, "Move to trash"));
        answer("Are you sure you want to move this message to trash?", "Yes");
    }

    @Test
    public void moveToTrashFromTheMenusReachesTheTrashFolder() throws Exception {
        message(307, 1, "menu inbox", "null");
        message(308, 2, "menu sent", "null");
        MainFrame frame = openMainFrame();
        choose(frame, "Trash");
        choose(frame, "Inbox");
        moveToTrashByMenu(frame.inboxPanel.table, 1, "menu inbox");
        choose(frame, "Sent Messages");
        moveToTrashByMenu(frame.sentPanel.table, 2, "menu sent");
        // Both messages end up with type 0 whichever folder they came from.
        waitUntil("both in trash", () -> count("select count(*) from Messages where message_id in (307, 308) and message_type_id = 0") == 2);

        choose(frame, "Trash");
        // The Trash table is polled, since it picks up both moves only after the folder is shown
        // again.
        waitUntil("trash shows both", () -> rowOf(frame.trashPanel.table, 1, "menu inbox") >= 0
                && rowOf(frame.trashPanel.table, 1, "menu sent") >= 0);

        // With no row selected, Inbox's Move to trash moves nothing and fails on nothing.
        message(311, 1, "stays in inbox", "null");
        choose(frame, "Inbox");
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on the event thread reach the default uncaught handler, so any failure from
        // the empty-selection menu action is recorded here.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> failure.set(error));
        try {
            onEdt(() -> {
                frame.inboxPanel.table.clearSelection();
                return null;
            });
            click(popupItem(frame.inboxPanel.table, 5, 5, "Move to trash"));
            answer("Are you sure you want to move this message to trash?", "Yes");
            // The pause and the empty event-thread task let queued events finish before the
            // handler is restored and the result is read.
            Thread.sleep(300);
            onEdt(() -> null);
        } finally {
            // Restored in finally so later tests keep the earlier handler even if this part fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(failure.get());
        // Type 1 shows the message stayed in Inbox.
        assertEquals(1, count("select message_type_id from Messages where message_id = 311"));
    }

    @Test
    public void f2DeletesTheSelectedRowFromTheTableOrTheTree() throws Exception {
        message(309, 1, "f2 from table", "null");
        message(310, 1, "f2 from tree", "null");
        MainFrame frame = openMainFrame();
        // Each entry holds the component to focus, the text to select and the message id. The same
        // F2 press must act on the inbox's selected row whether the table or the tree has focus.
        for (Object[] pair : new Object[][] {{frame.inboxPanel.table, "f2 from table", 309}, {frame.tree, "f2 from tree", 310}}) {
            java.awt.Component focused = (java.awt.Component) pair[0];
            selectRow(frame.inboxPanel.table, 1, (String) pair[1]);
            onEdt(() -> {
                focused.requestFocusInWindow();
                focused.dispatchEvent(new KeyEvent(focused, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
                return null;
            });
            waitUntil("moved by F2", () -> count("select message_type_id from Messages where message_id = ?", pair[2]) == 0);
        }
    }

    @Test
    public void deleteClearsADeliveryReportAndDeletesAGroupSend() throws Exception {
        // A non-null statusdelivered is what makes this sent message show as a delivery report.
        message(302, 2, "reported", "'Delivered'");
        update("insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled)"
                + " values (303, 1, 'old group send', '2026-12-02', '08:00:00', 'Shop', 0)");
        // The first value ties this detail row to group send 303.
        update("insert into GroupSentMessagesDetails values (303, '38167000002', 'Sent', 304)");
        MainFrame frame = openMainFrame();

        choose(frame, "Delivery Reports");
        selectRow(frame.deliveryPanel.table, 2, "reported");
        click(frame.deleteSMSButton);
        answer("Are you sure you want to delete selected delivery report?", "Yes");
        waitUntil("report cleared", () -> count("select count(*) from Messages where message_id = 302 and statusdelivered is null") == 1);
        // Clearing the report only nulls its status, and the message stays in Sent with type 2.
        assertEquals(2, count("select message_type_id from Messages where message_id = 302"));

        choose(frame, "Group Sent");
        selectRow(frame.groupSentPanel.table, 2, "old group send");
        click(frame.deleteSMSButton);
        answer("Are you sure you want to delete this template?", "Yes");
        waitUntil("group send deleted", () -> count("select count(*) from GroupSentMessages where gs_message_id = 303") == 0);
        // Deleting the send takes its detail rows with it.
        assertEquals(0, count("select count(*) from GroupSentMessagesDetails where gsd_message_id = 303"));
    }

    @Test
    public void closingTheWindowEmptiesTrashWhenSettingsSaySo() throws Exception {
        message(305, 0, "old trash", "null");
        MainMivaZa.applicationProps.setProperty("emptyTrashFolder", "true");
        try {
            MainFrame frame = openMainFrame();
            onEdt(() -> {
                // The close operation is switched to dispose so that closing only disposes the
                // frame. dispatchEvent on the event thread runs the closing listeners before it
                // returns, so the count below needs no wait.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            assertEquals(0, count("select count(*) from Messages where message_type_id = 0"));
        } finally {
            // Reset in finally so the other tests run with trash emptying off.
            MainMivaZa.applicationProps.setProperty("emptyTrashFolder", "false");
        }
    }

    @Test
    public void settingsSaveWritesThePropertiesFileButNoEmptyPassword() throws Exception {
        MainFrame frame = openMainFrame();
        click(frame.settingsToolBarButton);
        SettingsDialog cancelled = window(SettingsDialog.class);
        onEdt(() -> {
            cancelled.emptyTrashCheckBox.setSelected(true);
            cancelled.checkDeliveryCheckBox.setSelected(true);
            return null;
        });
        click(cancelled.cancelButton);
        waitUntil("cancelled", () -> !cancelled.isShowing());
        // Cancel must leave the in-memory properties untouched, although both boxes were ticked.
        assertEquals("false", MainMivaZa.applicationProps.getProperty("emptyTrashFolder"));
        assertEquals("false", MainMivaZa.applicationProps.getProperty("checkDelivery"));

        click(frame.settingsToolBarButton);
        // The cancelled dialog may still be found, so the search skips it.
        SettingsDialog settings = window(SettingsDialog.class, d -> d != cancelled);
        onEdt(() -> {
            settings.passwordField.setText("");
            return null;
        });
        click(settings.savePasswordCheckBox);
        // Ticking save-password with an empty password is refused, and the box is then unticked
        // again.
        answer("You can not save empty password.", "OK");
        waitUntil("unchecked", () -> !settings.savePasswordCheckBox.isSelected());

        onEdt(() -> {
            settings.usernameTextField.setText("someone");
            settings.emptyTrashCheckBox.setSelected(true);
            settings.checkDeliveryCheckBox.setSelected(true);
            settings.minutesComboBox.setSelectedIndex(5);
            return null;
        });
        click(settings.saveButton);
        waitUntil("saved", () -> !settings.isShowing());
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream("appProperties.properties")) {
            saved.load(in);
        }
        // The in-memory properties are put back before any assertion can fail, so a failure here
        // cannot leave the next tests with changed settings.
        MainMivaZa.applicationProps.setProperty("username", USER);
        MainMivaZa.applicationProps.setProperty("password", PASSWORD);
        MainMivaZa.applicationProps.setProperty("checkDelivery", "false");
        MainMivaZa.applicationProps.setProperty("emptyTrashFolder", "false");
        assertEquals("someone", saved.getProperty("username"));
        assertEquals("false", saved.getProperty("savePassword"));
        assertEquals("true", saved.getProperty("emptyTrashFolder"));
        assertEquals("true", saved.getProperty("checkDelivery"));
        // Combo index 5 is expected to be saved as "5".
        assertEquals("5", saved.getProperty("checkDeliveryMinutes"));
        assertEquals("10", saved.getProperty("checkDeliveryMinutesDelay"));
        assertEquals("true", saved.getProperty("proxyEnabled"));
    }

    @Test
    public void replyOpensTheComposerWithTheSelectedSender() throws Exception {
        message(306, 1, "please reply", "null");
        MainFrame frame = openMainFrame();
        int row = rowOf(frame.inboxPanel.table, 1, "please reply");
        // InboxPanelController fills fromLabel from model column 1 on a mouse press. Reply reads
        // the sender from view column 0, which is the sender because the ID column is hidden in
        // the view.
        press(frame.inboxPanel.table, row, 1);
        waitUntil("reply enabled", () -> frame.replySMSButton.isEnabled());
        assertEquals("38167000001", frame.inboxPanel.fromLabel.getText());
        click(frame.replySMSButton);
        NewSMSFrame composer = window(NewSMSFrame.class);
        assertEquals("38167000001", composer.toTextField.getText());
    }
}
