/*
 * Checks what the main window shows and opens: stored inbox rows and group sends, the log folder,
 * help topics, the about box and a sample list window. setUp starts the shared database once and
 * one gateway account holding 10.00 for the whole class, so each test inserts its own rows and
 * finds them again by their text. openMainFrame and choose are also used by GatewayJobsTest, to
 * build the window with its controller and to switch folders.
 */
package mivaza;

import static mivaza.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.ActionListener;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import mivaza.controller.MainFrameController;
import mivaza.main.MainMivaZa;
import mivaza.view.MainFrame;

public class MainWindowTest {

    @BeforeClass
    public static void setUp() throws Exception {
        start();
        // One gateway account serves the whole class, and no test here spends any credit.
        startGateway("10.00");
    }

    @After
    public void tearDown() throws Exception {
        closeWindows();
    }

    /**
     * Builds the frame and attaches its controller on the event thread, since Swing components
     * must be created there.
     */
    static MainFrame openMainFrame() throws Exception {
        return onEdt(() -> {
            MainFrame frame = new MainFrame();
            new MainFrameController(frame);
            return frame;
        });
    }

    /**
     * Selects the tree row whose last path element reads as the folder name; only rows that are
     * currently visible are searched, and when names repeat the last match wins.
     */
    static void choose(MainFrame frame, String folder) throws Exception {
        onEdt(() -> {
            for (int row = 0; row < frame.tree.getRowCount(); row++) {
                TreePath path = frame.tree.getPathForRow(row);
                if (path.getLastPathComponent().toString().equals(folder)) {
                    frame.tree.setSelectionPath(path);
                }
            }
            return null;
        });
    }

    @Test
    public void mainWindowShowsStoredInboxAndGroupSends() throws Exception {
        update("insert into Messages (message_id, message_type_id, message_from, message_to, message_txt, message_date, message_time)"
                + " values (101, 1, '38160555', '', 'stored inbox row', '2026-12-01', '10:00:00')");
        update("insert into Groups (group_name) values ('Stored group')");
        // The new group has the largest id, which count reads back as a long.
        long group = count("select max(group_id) from Groups");
        update("insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled)"
                + " values (202, " + group + ", 'stored group send', '2026-12-01', '11:00:00', 'Shop', 0)");

        MainFrame frame = openMainFrame();
        // The main window is expected to open on Inbox.
        assertEquals("Inbox", frame.tree.getSelectionPath().getLastPathComponent().toString());
        assertEquals(4, frame.inboxPanel.table.getColumnCount());
        int row = rowOf(frame.inboxPanel.table, 1, "stored inbox row");
        assertEquals("38160555", onEdt(() -> frame.inboxPanel.table.getValueAt(row, 0)));
        waitUntil("credit", () -> MainFrame.balanceLabel.getText().equals("10.00"));

        choose(frame, "Group Sent");
        assertSame(frame.groupSentPanel, frame.currentPanel);
        int sent = rowOf(frame.groupSentPanel.table, 2, "stored group send");
        // Column 0 is expected to show the group's name rather than its stored id.
        assertEquals("Stored group", onEdt(() -> frame.groupSentPanel.table.getValueAt(sent, 0)));
    }

    @Test
    public void logFolderListsErrorsAndOffersSendLog() throws Exception {
        update("insert into errors (message, error_date, error_time) values ('a logged error', '2026-12-01', '12:00:00')");
        MainFrame frame = openMainFrame();
        choose(frame, "Log");
        assertSame(frame.logPanel, frame.currentPanel);
        // The Send log button is looked up by its text inside the log panel.
        JButton sendLog = onEdt(() -> find(frame.logPanel, JButton.class, b -> b.getText().equals("Send log")));
        assertNotNull(sendLog);
        assertTrue(sendLog.isShowing());
        ActionListener[] listeners = sendLog.getActionListeners();
        assertEquals(1, listeners.length);
        // Exactly one listener is expected, matched by its class name.
        assertTrue(listeners[0].getClass().getName().contains("SendLogButtonActionListener"));
        assertTrue(rowOf(frame.logPanel.table, 0, "a logged error") >= 0);

        choose(frame, "Inbox");
        // The new error is added while another folder is shown, so choosing Log again must reload
        // it.
        update("insert into errors (message, error_date, error_time) values ('a later error', '2026-12-01', '12:05:00')");
        choose(frame, "Log");
        waitUntil("log refilled", () -> rowOf(frame.logPanel.table, 0, "a later error") >= 0
                && frame.logPanel.model.getRowCount() == count("select count(*) from errors"));
        // Deleting is expected to be off while the log is shown.
        assertFalse(frame.deleteSMSButton.isEnabled());
    }

    /**
     * Finds a window that holds a JHelp view and returns the help ID it shows; it runs inside
     * waitUntil on the event thread, where onEdt calls run inline.
     */
    private static String helpShown() throws Exception {
        java.awt.Window help = window(java.awt.Window.class, w -> find(w, javax.help.JHelp.class, h -> true) != null);
        javax.help.JHelp content = find(help, javax.help.JHelp.class, h -> true);
        return onEdt(() -> content.getModel().getCurrentID().id);
    }

    @Test
    public void helpOpensAtTheWindowsTopic() throws Exception {
        MainFrame frame = openMainFrame();
        click(frame.helpToolBarButton);
        waitUntil("main topic", () -> "MivaZaInterface".equals(helpShown()));

        click(frame.settingsToolBarButton);
        mivaza.view.SettingsDialog settings = window(mivaza.view.SettingsDialog.class);
        click(settings.helpButton);
        waitUntil("settings topic", () -> "ManagingSettings".equals(helpShown()));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        MainFrame frame = openMainFrame();
        click(frame.aboutItem);
        mivaza.view.AboutDialog about = window(mivaza.view.AboutDialog.class);
        assertNotNull(find(about, javax.swing.JLabel.class, l -> "version: 1.0.19".equals(l.getText())));
        click(about, "OK");
        waitUntil("closed", () -> !about.isShowing());
    }

    @Test
    public void sampleListWindowShowsItsFourEntries() throws Exception {
        mivaza.util.ListContacts window = onEdt(() -> new mivaza.util.ListContacts());
        assertEquals(4, find(window.getContentPane(), javax.swing.JList.class, l -> true).getModel().getSize());
    }

    /** Every help ID the program opens is in the help set's map. */
    @Test
    public void helpSetMapsEveryIdTheProgramOpens() throws Exception {
        // Captures the quoted second argument of each enableHelpKey call.
        Pattern helpId = Pattern.compile("enableHelpKey\\([^,]+,\\s*\"([^\"]+)\"");
        int ids = 0;
        for (String source : new String[] {"view/MainFrame", "controller/NewSMSController",
                "controller/NewGroupSMSController", "controller/GroupSentDetailsController",
                "controller/SettingsController", "controller/ContactsController"}) {
            String text = new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("../../src/main/java/mivaza/" + source + ".java")), StandardCharsets.UTF_8);
            Matcher matcher = helpId.matcher(text);
            while (matcher.find()) {
                ids++;
                assertTrue(matcher.group(1), MainMivaZa.mainHS.getCombinedMap().isValidID(matcher.group(1), MainMivaZa.mainHS));
            }
        }
        // The six files together are expected to hold eight help keys, so a pattern that stops
        // matching also fails here.
        assertEquals(8, ids);
    }
}
