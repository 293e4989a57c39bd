/*
 * Drives the contacts dialog through its buttons, prompts and file choosers, then checks the
 * outcome in the database through SQL passed to count and string, and in files on disk. Contacts,
 * groups, imported lists and CSV export are each covered, along with the rule that the Contacts
 * tab always works on My contacts. Rows and files are not cleared between tests, so each test uses
 * numbers, group names and file names that no other test here uses.
 */
package mivaza;

import static mivaza.MainWindowTest.openMainFrame;
import static mivaza.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import mivaza.main.MainMivaZa;
import mivaza.model.ContactsModel;
import mivaza.objects.Contact;
import mivaza.objects.Group;
import mivaza.util.Constants;
import mivaza.view.ChooseGroupDialog;
import mivaza.view.ContactsDialog;
import mivaza.view.ExportDialog;
import mivaza.view.MainFrame;
import mivaza.view.NewContactDialog;

public class ContactsJobsTest {

    /**
     * The first line carries a number with a first and last name, and the second carries only a
     * number. The import tests expect empty names for the second, and expect the list file to keep
     * this text byte for byte.
     */
    private static final String TWO_LINES = "+38160111,Ann,Lee\n+38160222\n";

    @BeforeClass
    public static void setUp() throws Exception {
        // start runs once for the class, and tearDown only closes windows, so rows written by one
        // test are still there for the next.
        start();
    }

    @After
    public void tearDown() throws Exception {
        closeWindows();
    }

    /**
     * Every test enters the dialog the way a user would, through the main frame's toolbar button.
     */
    private static ContactsDialog openContacts() throws Exception {
        MainFrame frame = openMainFrame();
        click(frame.contactsToolBarButton);
        return window(ContactsDialog.class);
    }

    /**
     * Runs on the event thread because it reads a live Swing list model. Returns -1 when the
     * number is absent, which removeFromMyContacts waits for. Every element must be a Contact for
     * the cast to hold.
     */
    private static int indexOf(JList<?> list, String msisdn) throws Exception {
        return onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (((Contact) list.getModel().getElementAt(i)).getMsisdn().equals(msisdn)) {
                    return i;
                }
            }
            return -1;
        });
    }

    /**
     * All indices are looked up first and then set in one call, so a multiple selection picks
     * every given number at once.
     */
    private static void selectContacts(JList<?> list, String... msisdns) throws Exception {
        int[] indices = new int[msisdns.length];
        for (int i = 0; i < msisdns.length; i++) {
            indices[i] = indexOf(list, msisdns[i]);
        }
        onEdt(() -> {
            list.setSelectedIndices(indices);
            return null;
        });
    }

    /**
     * The path is relative to the working directory, and an existing file of that name is
     * overwritten.
     */
    private static File csv(String name, String text) throws Exception {
        File file = new File(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Text fields are taken in order as first name, last name and number.
     */
    private static void fillContact(NewContactDialog dialog, String first, String last, String msisdn) throws Exception {
        List<JTextField> fields = textFields(dialog);
        onEdt(() -> {
            fields.get(0).setText(first);
            fields.get(1).setText(last);
            fields.get(2).setText(msisdn);
            return null;
        });
        // setText raises no key events, so a key release is sent to the number field to let any
        // key-driven listener see the new number before OK is pressed.
        keyReleased(fields.get(2));
        click(dialog, "OK");
    }

    /**
     * Counts memberships of the number in group 1, which the callers treat as My contacts. The
     * number is spliced into the SQL, and the numbers used here contain only digits and '+'.
     */
    private static String inMyContacts(String msisdn) {
        return "select count(*) from Contacts c, Contacts_Groups cg where c.contact_id = cg.contact_id"
                + " and cg.group_id = 1 and msisdn = '" + msisdn + "'";
    }

    /** New contact on the Contacts tab: it joins My contacts. */
    private static void newContact(ContactsDialog dialog, String first, String last, String msisdn) throws Exception {
        click(dialog, "New contact");
        fillContact(window(NewContactDialog.class), first, last, msisdn);
        answer("New contact successfully added.", "OK");
        // Asserted right after the confirmation is answered, with no waitUntil, so this relies on
        // the row being written before the success message appears.
        assertEquals(1, count(inMyContacts(msisdn)));
    }

    /** Remove on the Contacts tab: the contact leaves My contacts. */
    private static void removeFromMyContacts(ContactsDialog dialog, String name, String msisdn) throws Exception {
        selectContacts(dialog.contactsList, msisdn);
        click(dialog.deleteButton);
        answer("Are you sure you want to remove " + name + " from group My contacts?", "Yes");
        // Waits on both the database and the list, since the two may change at different moments.
        waitUntil("left My contacts", () -> count(inMyContacts(msisdn)) == 0 && indexOf(dialog.contactsList, msisdn) == -1);
    }

    @Test
    public void contactsCanBeAddedEditedAndRemoved() throws Exception {
        ContactsDialog dialog = openContacts();
        newContact(dialog, "Nina", "New", "+38164000001");

        selectContacts(dialog.contactsList, "+38164000001");
        click(dialog.editContactButton);
        fillContact(window(NewContactDialog.class), "Nina", "Edited", "+38164000001");
        // There is no confirmation to answer after editing, so the test polls until the new last
        // name reaches the database.
        waitUntil("edited", () -> "Edited".equals(string("select last_name from Contacts where msisdn = '+38164000001'")));

        removeFromMyContacts(dialog, "Nina Edited", "+38164000001");
    }

    /** With another group chosen on the Groups tab, the Contacts tab still works on My contacts. */
    @Test
    public void contactsTabAddsAndRemovesInMyContactsWhicheverGroupIsChosen() throws Exception {
        // Made through the model before the dialog opens, so the group is already listed when the
        // Groups tab loads.
        new ContactsModel().newGroup("Friends");
        ContactsDialog dialog = openContacts();
        select(dialog.groupsList, "Friends");
        newContact(dialog, "Lena", "Lake", "+38165123123");
        removeFromMyContacts(dialog, "Lena Lake", "+38165123123");
        // Leaving My contacts does not delete the contact itself, so its row remains.
        assertEquals(1, count("select count(*) from Contacts where msisdn = '+38165123123'"));
    }

    /** Removing a group removes its past sends, so the Group Sent folder still lists the others. */
    @Test
    public void removingAGroupKeepsTheGroupSentFolderWhole() throws Exception {
        ContactsModel model = new ContactsModel();
        int id = model.newGroup("Sent to, then gone");
        // The two sends have fixed ids: 6001 goes to the new group and 6002 to group 1.
        String send = "insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled)"
                + " values (?, ?, ?, '2026-12-04', '10:00:00', 'Shop', 0)";
        try (java.sql.PreparedStatement insert = MainMivaZa.conn.prepareStatement(send)) {
            for (Object[] row : new Object[][] {{6001, id, "to a removed group"}, {6002, 1, "to my contacts"}}) {
                for (int i = 0; i < row.length; i++) {
                    insert.setObject(i + 1, row[i]);
                }
                insert.execute();
            }
        }
        model.removeGroup(new Group(id, "Sent to, then gone", null));
        // The send to the removed group is gone, while 6002 is checked below through the folder.
        assertEquals(0, count("select count(*) from GroupSentMessages where gs_message_id = 6001"));

        MainFrame frame = openMainFrame();
        MainWindowTest.choose(frame, "Group Sent");
        // GroupSentPanelController hides the ID column in the view only, so the message text sits
        // at view column 2 (model column 3).
        assertTrue(rowOf(frame.groupSentPanel.table, 2, "to my contacts") >= 0);
        // Statements that later tests run on this connection must still commit on their own after
        // the removal.
        assertTrue(MainMivaZa.conn.getAutoCommit());
    }

    @Test
    public void groupsAreCreatedFilledRenamedAndRemoved() throws Exception {
        ContactsModel model = new ContactsModel();
        model.newContact("Gina", "Green", "+38165000001");
        model.newContact("Hal", "Hill", "+38165000002");
        ContactsDialog dialog = openContacts();
        click(dialog, "New group");
        input("Input new group name: ", "Team");
        waitUntil("new group", () -> "Team".equals(String.valueOf(dialog.groupsList.getSelectedItem())));
        // count returns the first column of the first row, so here it reads the new group's id.
        long id = count("select group_id from Groups where group_name = 'Team'");
        String members = "select count(*) from Contacts_Groups where group_id = " + id;

        // All contacts is chosen so that contactsDescriptionList holds both new contacts to pick
        // from.
        select(dialog.descriptionsList, "All contacts");
        selectContacts(dialog.contactsDescriptionList, "+38165000001", "+38165000002");
        click(dialog.addToGroupButton);
        waitUntil("two members", () -> count(members) == 2);

        selectContacts(dialog.contactsGroupList, "+38165000001");
        click(dialog.removeFromGroupButton);
        answer("Are you sure you want to remove Gina Green from group Team?", "Yes");
        waitUntil("one member", () -> count(members) == 1);

        click(dialog, "Edit group");
        ChooseGroupDialog edit = window(ChooseGroupDialog.class);
        select(edit.comboBox, "Team");
        click(edit, "OK");
        input("Insert new name:", "Team B");
        waitUntil("renamed", () -> "Team B".equals(string("select group_name from Groups where group_id = " + id)));

        click(dialog, "Remove...");
        ChooseGroupDialog remove = window(ChooseGroupDialog.class);
        select(remove.comboBox, "Team B");
        click(remove, "OK");
        answer("Are you sure you want to remove group \"Team B\"?", "Yes");
        waitUntil("group removed", () -> count("select count(*) from Groups where group_id = " + id) == 0);
        // Removing the group removes its memberships, but the next line shows the contacts
        // themselves stay.
        assertEquals(0, count(members));
        assertEquals(2, count("select count(*) from Contacts where msisdn in ('+38165000001', '+38165000002')"));
    }

    @Test
    public void importAsGroupGivesEachLineItsOwnNamesAndRefusesABadFile() throws Exception {
        ContactsDialog dialog = openContacts();
        click(dialog, "Import...");
        chooseFile(csv("group-import.csv", TWO_LINES));
        answer("Would you like to create new group from this file?", "Yes");
        input("Input new group name: ", "Imported");
        answer("You have successfully imported 2 mobile numbers.", "OK");
        String names = "select name || '|' || last_name from Contacts c, Contacts_Groups cg, Groups g where c.contact_id = cg.contact_id"
                + " and cg.group_id = g.group_id and g.group_name = 'Imported' and msisdn = ?";
        assertEquals("Ann|Lee", string(names, "+38160111"));
        // "|" means both names are stored as empty strings, because concatenating a null would
        // give null rather than "|".
        assertEquals("|", string(names, "+38160222"));

        click(dialog, "Import...");
        chooseFile(csv("bad.csv", "no number here\n"));
        answer("Would you like to create new group from this file?", "Yes");
        input("Input new group name: ", "Bad");
        // Although a group name was entered, the bad file leaves no group behind.
        answer("Wrong file format or file empty!", "OK");
        assertEquals(0, count("select count(*) from Groups where group_name = 'Bad'"));
    }

    /** Imports the file as a list; returns the list's name. */
    private static String importList(ContactsDialog dialog, String fileName) throws Exception {
        click(dialog, "Import...");
        chooseFile(csv(fileName, TWO_LINES));
        answer("Would you like to create new group from this file?", "No");
        answer("You have successfully imported 2 mobile numbers.", "OK");
        // With No, the file becomes a list named after the file, an underscore and today's date in
        // Constants.sqlDateFormat.
        return fileName + "_" + Constants.sqlDateFormat.format(new Date());
    }

    @Test
    public void importAsListKeepsTheNumbersWithTheirOwnNames() throws Exception {
        ContactsDialog dialog = openContacts();
        String list = importList(dialog, "list-import.csv");
        // The list's numbers are kept in a file named after the list inside the descriptions
        // folder.
        assertEquals(TWO_LINES, new String(Files.readAllBytes(new File("descriptions", list).toPath()), StandardCharsets.UTF_8));

        select(dialog.descriptionsList, "All contacts");
        select(dialog.descriptionsList, list);
        waitUntil("list shown", () -> dialog.contactsDescriptionList.getModel().getSize() == 2);
        // Element 1 is the second CSV line, which had no names and comes back as empty strings,
        // not null.
        Contact second = onEdt(() -> (Contact) dialog.contactsDescriptionList.getModel().getElementAt(1));
        assertEquals("+38160222", second.getMsisdn());
        assertEquals("", second.getFirstName());
        assertEquals("", second.getLastName());

        // Another file of the same name on the same day is refused, and the kept list's file stays.
        new File("again").mkdirs();
        click(dialog, "Import...");
        // A different folder but the same file name on the same day gives the same list name, so
        // the import is refused. The folder is made first because csv does not create parent
        // folders.
        chooseFile(csv("again/list-import.csv", "+38160999\n"));
        answer("Would you like to create new group from this file?", "No");
        answer("You already have that file, please try another one.", "OK");
        assertEquals(TWO_LINES, new String(Files.readAllBytes(new File("descriptions", list).toPath()), StandardCharsets.UTF_8));
    }

    private static HashSet<String> export(ContactsDialog dialog, String item, String fileName) throws Exception {
        click(dialog, "Export...");
        ExportDialog export = window(ExportDialog.class);
        select(export.comboBox, item);
        click(export, "OK");
        File out = new File(fileName);
        chooseFile(out);
        answer("Contacts have been successfully exported.", "OK");
        // A name without the .csv ending is expected to gain it, so "group-out" is read back as
        // "group-out.csv", while "list-out.csv" stays as it is.
        File written = new File(fileName.endsWith(".csv") ? fileName : fileName + ".csv");
        // The lines are collected into a set, so the order of rows in the export does not matter.
        return new HashSet<String>(Files.readAllLines(written.toPath()));
    }

    /** Export to a folder that does not exist: the failure is shown and the dialog stays open. */
    private static void exportFails(ContactsDialog dialog, String item) throws Exception {
        click(dialog, "Export...");
        ExportDialog export = window(ExportDialog.class);
        select(export.comboBox, item);
        click(export, "OK");
        // This relies on no folder of this name existing in the working directory.
        chooseFile(new File("no-such-folder", "out.csv"));
        answer("Export failed", "OK");
        assertTrue(export.isShowing());
        click(export, "Cancel");
    }

    @Test
    public void groupsAndListsAreExportedToCsv() throws Exception {
        ContactsModel model = new ContactsModel();
        int group = model.newGroup("Export me");
        int contact = model.newContact("Eve", "Exporter", "+38166000001");
        // Puts the contact into the new group directly, so the export has exactly one member.
        model.newMyContact(group, contact);
        ContactsDialog dialog = openContacts();
        // Each row is number, first name, last name.
        assertEquals(new HashSet<String>(Arrays.asList("+38166000001,Eve,Exporter")), export(dialog, "Export me", "group-out"));

        String list = importList(dialog, "list-export.csv");
        // A list exports its lines as imported, with a number-only line keeping no trailing
        // commas.
        assertEquals(new HashSet<String>(Arrays.asList("+38160111,Ann,Lee", "+38160222")), export(dialog, list, "list-out.csv"));

        exportFails(dialog, "Export me");
        exportFails(dialog, list);
    }

    /** Removed in the same dialog that imported it, so the list must carry its row's id. */
    @Test
    public void removingAListTakesItsRowAndNumbersFile() throws Exception {
        ContactsDialog dialog = openContacts();
        String list = importList(dialog, "list-remove.csv");
        assertTrue(new File("descriptions", list).exists());

        click(dialog, "Remove...");
        ChooseGroupDialog remove = window(ChooseGroupDialog.class);
        select(remove.comboBox, list);
        click(remove, "OK");
        // The confirmation calls a list a description, matching its table.
        answer("Are you sure you want to remove description " + list, "Yes");
        // The list name is passed as a parameter, since it holds characters such as dots and
        // underscores.
        waitUntil("list removed", () -> count("select count(*) from Description where description_name = ?", list) == 0);
        assertFalse(new File("descriptions", list).exists());
    }
}
