/*
 * Reads and writes contacts, groups, their memberships and description lists through
 * MainMivaZa.conn, and fills Swing lists and combo boxes from the results. Group membership lives
 * in Contacts_Groups. A description is a text file under Constants.DESC_PATH whose name is stored
 * in the description table, and checkGroupFormat parses each of its lines into a number and up to
 * two names. Reads switch autocommit off, run one query and commit, while importGroupContacts
 * wraps many inserts in one commit.
 */
package mivaza.model;

import com.swtdesigner.SwingResourceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

import mivaza.main.MainMivaZa;
import mivaza.objects.Contact;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.util.Constants;
import mivaza.util.ErrorMessages;
import mivaza.view.ContactsDialog;
import mivaza.view.MainFrame;

/**
 * Data access for contacts, groups and descriptions over MainMivaZa.conn, plus file import. The
 * statement fields are static, so all instances share them.
 */
public class ContactsModel {

	/**
	 * Reassigned by each read method, so it holds only the latest prepared query.
	 */
	private static PreparedStatement pre_stmt = null;
	private static Statement stmt = null;
	private static PreparedStatement addToGroupStmt = null;
	private static PreparedStatement newContactStmt = null;
	/**
	 * Reset at the start of each importDescContacts call, and set to true when a list of that
	 * name is kept already or the description row insert fails.
	 */
	public boolean fileExists = false;
	/** The description_id the last importDescContacts call's row got. */
	public int newDescID = -1;

	/**
	 * The icons mark where an entry came from: contactIcon for database contacts, phoneIcon for
	 * contacts read from a description file, and groupIcon and descIcon for list entries.
	 */
	private ImageIcon contactIcon = new ImageIcon(SwingResourceManager
			.getImage(MainFrame.class, "/mivaza/resources/icons/person.png"));
	private ImageIcon groupIcon = new ImageIcon(SwingResourceManager.getImage(
			MainFrame.class, "/mivaza/resources/icons/group.png"));
	private ImageIcon descIcon = new ImageIcon(SwingResourceManager.getImage(
			MainFrame.class, "/mivaza/resources/icons/description.png"));
	private ImageIcon phoneIcon = new ImageIcon(SwingResourceManager.getImage(
			MainFrame.class, "/mivaza/resources/icons/cell_phone.png"));

	public ContactsModel() {
	}

	/**
	 * Returns one Contact per well-formed line of a stored description file, each with id 0 since
	 * it has no database row. Malformed lines are skipped, and after an I/O error the contacts
	 * read so far are returned. The file is joined to Constants.DESC_PATH by its string form, so
	 * it must be a bare name such as the file_name importDescContacts stores.
	 */
	public Vector<Contact> getDescContacts(File file) {
		FileReader fis = null;
		BufferedReader bis = null;
		String line;
		Vector<Contact> values = new Vector<Contact>();

		try {
			fis = new FileReader(Constants.DESC_PATH + file);
			bis = new BufferedReader(fis);
			System.gc();
			while ((line = bis.readLine()) != null) {
				String firstName = "", lastName = "";
				String[] parts = null;
				if ((parts = checkGroupFormat(line)) == null) {

				} else {
					String msisdn = parts[0];
					// A line with more than three fields keeps empty names, and the extra fields
					// are ignored.
					if (parts.length == 2) {
						firstName = parts[1];
					} else if (parts.length == 3) {
						firstName = parts[1];
						lastName = parts[2];
					}
					values.add(new Contact(0, firstName, lastName, msisdn,
							phoneIcon));
				}
			}
			fis.close();
			bis.close();
			return values;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return values;
	}

	/**
	 * id -1 lists every contact ordered by first name, -2 those in no group, and any other value
	 * that group's members ordered by first then last name. On an SQL error the rows read so far
	 * are returned.
	 */
	public Vector<Contact> getGroupContacts(int id) {
		String query;
		Vector<Contact> listValues = new Vector<Contact>();
		try {
			if (id == -1) {
				query = "select * from contacts order by name";
			} else if (id == -2) {
				query = "select * from contacts where contact_id not in (select contact_id from contacts_groups) order by name";
			} else {
				query = "Select c.contact_id, msisdn, name, last_name from Contacts_Groups cg, Contacts c,  Groups g "
						+ "where g.group_id = cg.group_id and " +
								"g.group_id = "
						+ id
						+ " and c.contact_id = cg.contact_id order by name, last_name";
			}

			// Autocommit is off only for this read and is turned back on after the commit.
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				listValues.add(new Contact(rs.getInt("contact_id"), rs
						.getString("name"), rs.getString("last_name"), rs
						.getString("msisdn"), contactIcon));
			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
			return listValues;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listValues;
	}
	

	/**
	 * Returns every group row, unordered; an SQL error yields the groups read before it.
	 */
	public Vector<Group> getGroups() {
		String query;
		Vector<Group> listValues = new Vector<Group>();
		try {
			query = "Select * from groups";
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				listValues.add(new Group(rs.getInt("group_id"), rs
						.getString("group_name"), groupIcon));

			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
			return listValues;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listValues;
	}

	/**
	 * Each Description's File is built from the stored file_name alone; getDescContacts and
	 * removeDescription resolve it under Constants.DESC_PATH.
	 */
	public Vector<Description> getDescriptions() {
		String query;
		Vector<Description> listValues = new Vector<Description>();
		try {
			query = "Select * from description";
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				listValues.add(new Description(rs.getInt("DESCRIPTION_ID"), rs
						.getString("DESCRIPTION_NAME"), new File(rs
						.getString("file_name")), descIcon));

			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
			return listValues;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listValues;
	}

	/**
	 * Inserts one contact and returns the largest CONTACT_ID in the table as its id, or -1 when a
	 * step throws. The result is the new row's id only while no other insert runs between the two
	 * statements.
	 */
	public  int newContact(String firstName, String lastName,
			String msisdn) {
		int id = -1;
		try {
			String query = "insert into Contacts (msisdn, name, last_name) values  (?,?,?)";
			// newContactStmt is prepared on the first call and reused for every later one.
			if (newContactStmt == null)
				newContactStmt = MainMivaZa.conn.prepareStatement(query);
			newContactStmt.setString(1, msisdn);
			newContactStmt.setString(2, firstName);
			newContactStmt.setString(3, lastName);
			newContactStmt.executeUpdate();

			query = "select max(CONTACT_ID) maxID from contacts";
			// stmt is shared with methods that close it, such as insertIntoContacts, so it is
			// recreated when missing or closed.
			if (stmt == null || stmt.isClosed())
				stmt = MainMivaZa.conn.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			rs.next();
			id = rs.getInt("maxID");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Adds the Contacts_Groups link for the two ids; the result is -1 in every case, and an SQL
	 * error is only printed.
	 */
	public int newMyContact(int groupID, int contactID) {
		int id = -1;
		try {
			String query = "insert into Contacts_Groups (CONTACT_ID, GROUP_ID) values  ("
					+ contactID + "," + groupID + ")";

			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Appends every group after the items the combo box already holds. insertIntoDescriptionsList
	 * reads these items back, so this must run first for groups to appear there.
	 */
	public void insertIntoGroupsList(JComboBox groupsList) {
		try {
			String query = "Select * from Groups";
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				Group group = new Group(rs.getInt("group_id"), rs
						.getString("group_name"), groupIcon);

				groupsList.addItem(group);
			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends every contact, ordered by first then last name, to the given model.
	 */
	public void insertIntoContacts(DefaultListModel contactsListModel) {
		String query;
		try {
			stmt = MainMivaZa.conn.createStatement();

			query = "Select * from Contacts order by name, last_name";
			MainMivaZa.conn.setAutoCommit(false);
			ResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				contactsListModel.addElement(new Contact(rs
						.getInt("contact_id"), rs.getString("name"), rs
						.getString("last_name"), rs.getString("msisdn"),
						contactIcon));
			}
			// This close is why newContact checks isClosed before reusing stmt.
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends only the members of group id 1, the same id insertIntoLists treats apart from other
	 * groups.
	 */
	public void insertIntoMyContacts(DefaultListModel contactsListModel) {
		String query;
		try {
			stmt = MainMivaZa.conn.createStatement();
			query = "Select * from Contacts c, Groups g, Contacts_Groups cg where c.contact_id = cg.contact_id and cg.group_id = g.group_id and g.group_id = 1"
					+ " order by name, last_name";
			MainMivaZa.conn.setAutoCommit(false);
			ResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				contactsListModel.addElement(new Contact(rs
						.getInt("contact_id"), rs.getString("name"), rs
						.getString("last_name"), rs.getString("msisdn"),
						contactIcon));
			}
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void insertIntoGroupContacts(JList contactsGroupList, int id) {
		contactsGroupList.setListData(getGroupContacts(id));
	}

	/**
	 * Fills one combo box in a set order. First come the pseudo groups -1 (all contacts) and -2
	 * (ungrouped), whose ids match getGroupContacts' special cases. Then come each description and
	 * a copy of every item in groupsList.
	 */
	public void insertIntoDescriptionsList(JComboBox descriptionsList,
			JComboBox groupsList) {
		try {
			descriptionsList.addItem(new Group(-1, "All contacts", groupIcon));
			descriptionsList.addItem(new Group(-2, "Ungrouped", groupIcon));

			String query = "Select * from Description";
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				descriptionsList.addItem(new Description(rs
						.getInt("description_id"), rs
						.getString("description_name"), new File(rs
						.getString("file_name")), descIcon));
			}
			// groupsList must already be filled, for example by insertIntoGroupsList; if it is
			// empty, no groups are added.
			for (int i = 0; i < groupsList.getModel().getSize(); i++) {
				descriptionsList.addItem(groupsList.getItemAt(i));
			}

			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void listGroupsDescriptions(JList list) {
	}

	/**
	 * Shows the contacts behind the chosen item. Group 1 shares contactsList's model, so both
	 * lists show the same data and edits to that model appear in both. Other groups are queried,
	 * descriptions are read from their file, and any other item leaves the list unchanged.
	 */
	public void insertIntoLists(JList list, Object item, JList contactsList) {

		if (item instanceof Group) {
			Group group = (Group) item;
			if (group.getID() == 1) {
				list.setModel(contactsList.getModel());
				return;
			}
			list.setListData(getGroupContacts(group.getID()));
		} else if (item instanceof Description) {
			Description desc = (Description) item;
			list.setListData(getDescContacts(desc.getFile()));
		}
	}

	/**
	 * Appends a group's contacts after what the model holds; -1 and -2 work as in
	 * getGroupContacts.
	 */
	public void insertIntoModelList(DefaultListModel model, int groupID) {
		Vector<Contact> values = getGroupContacts(groupID);
		for (int i = 0; i < values.size(); i++) {
			model.addElement(values.get(i));
		}

	}

	/**
	 * Copies the file to descriptions/<descName> and registers a description row whose file_name
	 * is descName. Returns null on a malformed line, on an I/O error, or when a list of that name
	 * is kept already or the row insert fails (fileExists becomes true).
	 */
	public Vector<Contact> importDescContacts(File file, String descName) {
		FileReader fis = null;
		BufferedReader bis = null;
		FileWriter fw = null;
		BufferedWriter bf = null;
		Vector<Contact> values = null;
		fileExists = false;
		try {
			fis = new FileReader(file);
			bis = new BufferedReader(fis);
			// The copy is named after descName, which is also what the description row stores as
			// file_name.
			File newFile = new File(Constants.DESC_PATH + descName);
			// A list of that name is kept already: its file is left as it is.
			PreparedStatement kept = MainMivaZa.conn.prepareStatement("select count(*) from description where file_name = ?");
			kept.setString(1, descName);
			ResultSet keptRows = kept.executeQuery();
			keptRows.next();
			if (keptRows.getInt(1) > 0) {
				kept.close();
				ErrorMessages
						.internalError("You already have that file, please try another one.");
				fileExists = true;
				bis.close();
				return null;
			}
			kept.close();
			// Reached only when no description row has this name; opening the FileWriter creates
			// or empties the copy.
			fw = new FileWriter(newFile);
			bf = new BufferedWriter(fw);
			values = new Vector<Contact>();
			String line;

			// Each line is written back in a set form. For example, "+12345,Ann,Lee" stays as it
			// is, while a four-field line keeps only its number. Spaces beside the first comma
			// make a line malformed, because only the whole line is trimmed.
			while ((line = bis.readLine()) != null) {
				String firstName = "", lastName = "";
				String[] parts = null;
				if ((parts = checkGroupFormat(line)) == null) {
					fis.close();
					bis.close();
					// The refused file leaves no partial copy behind.
					bf.close();
					newFile.delete();
					return null;
				}
				String msisdn = parts[0];
				if (parts.length == 2) {
					firstName = parts[1];
					bf.write(msisdn + "," + firstName + "\n");
				} else if (parts.length == 3) {
					firstName = parts[1];
					lastName = parts[2];
					bf.write(msisdn + "," + firstName + "," + lastName + "\n");
				} else {
					bf.write(msisdn + "\n");
				}
				values.add(new Contact(0, firstName, lastName, msisdn,
						phoneIcon));
			}
			// The streams are closed before the row insert, so the copy is flushed to disk
			// whatever the insert does.
			bf.close();
			fw.close();
			fis.close();
			bis.close();

			try {
				String query = "insert into description (description_name, file_name) values (?, ?)";
				// RETURN_GENERATED_KEYS lets newDescID come from this insert itself rather than
				// from a max query.
				PreparedStatement insertStmt = MainMivaZa.conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
				insertStmt.setString(1, descName);
				insertStmt.setString(2, descName);
				insertStmt.execute();
				ResultSet keys = insertStmt.getGeneratedKeys();
				keys.next();
				newDescID = keys.getInt(1);
			} catch (SQLException e) {
				ErrorMessages
						.internalError("You already have that file, please try another one.");
				fileExists = true;

				e.printStackTrace();
				return null;
			}
			return values;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Reached after an I/O error or an SQL error in the name check; the caller gets null with
		// fileExists still false.
		return null;
	}

	/**
	 * Parses the whole file first, so one malformed line returns null before any row is written.
	 * It then creates the group, adds every contact and its link in one transaction, and adds the
	 * group to both of view's combo boxes, selecting it in descriptionsList. Returns null on an
	 * I/O error.
	 */
	public Vector<Contact> importGroupContacts(ContactsDialog view, File file,
			String groupName) {
		FileReader fis = null;
		BufferedReader bis = null;
		Vector<Contact> values = null;
		try {
			fis = new FileReader(file);
			bis = new BufferedReader(fis);
			values = new Vector<Contact>();
			String line;

			while ((line = bis.readLine()) != null) {
				String firstName = "", lastName = "";
				String[] parts = null;
				if ((parts = checkGroupFormat(line)) == null) {
					fis.close();
					bis.close();
					return null;
				}
				if (parts.length == 2) {
					firstName = parts[1];
				} else if (parts.length == 3) {
					firstName = parts[1];
					lastName = parts[2];
				}
				values.add(new Contact(0, firstName, lastName, parts[0],
						contactIcon));
			}
			fis.close();
			bis.close();
			// newGroup runs before autocommit is switched off, so the group row is written outside
			// the contacts' transaction.
			final int groupID = newGroup(groupName);
			Group group = new Group(groupID, groupName, groupIcon);
			int i = 0;
			try {
				MainMivaZa.conn.setAutoCommit(false);
				for (Contact contact : values) {
					// The id from newContact must be set first, because addContactToGroup inserts
					// contact.getID() as the link.
					contact.setId(newContact(contact.getFirstName(), contact
							.getLastName(), contact.getMsisdn()));
					addContactToGroup(group, contact);
					System.out.println(++i);
				}
				// Closing addToGroupStmt makes the next addContactToGroup call prepare it again,
				// since that method checks isClosed.
				if (addToGroupStmt != null)
					addToGroupStmt.close();
				MainMivaZa.conn.commit();
				MainMivaZa.conn.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			view.descriptionsList.addItem(group);
			view.groupsList.addItem(group);
			view.descriptionsList.setSelectedItem(group);
			return values;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Trims the line, splits it on commas, and accepts it only when the first field minus its
	 * first character parses as a long. For example, "+12345,Ann,Lee" gives three fields and
	 * "012345" is accepted too. An empty line fails because substring(1, 0) throws, and "+" fails
	 * because an empty string does not parse.
	 */
	private String[] checkGroupFormat(String line) {
		line = line.trim();
		String[] values = line.split(",");
		try {
			 Long.parseLong(values[0].substring(1, values[0].length()));
			
		} catch (Exception e) {
			return null;
		}

		return values;
	}

	/**
	 * Overwrites the number and both names of the contact with that id; an unknown id changes no
	 * row, and an SQL error is only printed.
	 */
	public void updateContact(String firstName, String lastName, String msisdn,
			int id) {
		try {
			String query = "update Contacts set msisdn = ?,"
					+ " name = ?, last_name = ? "
					+ "where contact_id = ?";
			PreparedStatement updateStmt = MainMivaZa.conn.prepareStatement(query);
			updateStmt.setString(1, msisdn);
			updateStmt.setString(2, firstName);
			updateStmt.setString(3, lastName);
			updateStmt.setInt(4, id);

			updateStmt.execute();
		} catch (SQLException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Deletes only the Contacts row; this method issues no delete on Contacts_Groups.
	 */
	public  void removeContact(Contact contact) {
		try {
			String query = "delete from Contacts where contact_id = "
					+ contact.getID();
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the group and, as newContact does, takes the largest GROUP_ID as its id; returns -1
	 * when a step throws.
	 */
	public int newGroup(String newGroupName) {
		int id = -1;
		try {
			String query = "insert into groups (group_name) values (?)";
			PreparedStatement insertStmt = MainMivaZa.conn.prepareStatement(query);
			insertStmt.setString(1, newGroupName);
			insertStmt.execute();
			query = "select max(GROUP_ID) maxID from groups";
			stmt = MainMivaZa.conn.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			rs.next();
			id = rs.getInt("maxID");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * addToGroupStmt is reused across calls until it is closed. Returns false on an SQL error.
	 */
	public  boolean addContactToGroup(Group group, Contact contact) {
		try {
			String query = "insert into Contacts_Groups (group_id,contact_id) values (?,?)";
			if (addToGroupStmt == null || addToGroupStmt.isClosed())
				addToGroupStmt = MainMivaZa.conn.prepareStatement(query);
			addToGroupStmt.setInt(1, group.getID());
			addToGroupStmt.setInt(2, contact.getID());
			addToGroupStmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Deletes the one link between this contact and this group; returns false on an SQL error,
	 * which is not printed.
	 */
	public boolean removeContactFromGroup(Group group, Contact contact) {
		try {
			String query = "delete from Contacts_Groups where contact_id = "
					+ contact.getID() + " and group_id = " + group.getID();
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Deletes the group's links first, then the group row, and leaves the contacts themselves.
	 * Returns true even after an SQL error.
	 */
	public boolean removeGroup(Group group) {
		try {
			String query = "delete from Contacts_Groups where group_id = "
					+ group.getID();
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
			query = "delete from Groups where group_id = " + group.getID();
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Deletes the row, then the file at Constants.DESC_PATH plus the stored file's bare name. The
	 * file stays if the row delete throws, and the result is true in every case.
	 */
	public boolean removeDescription(Description desc) {
		try {
			String query = "delete from Description where description_id = "
					+ desc.getID();
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
			File file = new File(Constants.DESC_PATH
					+ desc.getFile().getName());
			file.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Renames the group with group.getID() to group.getName(); an SQL error is only printed.
	 */
	public void editGroup(Group group) {
		try {
			String query = "update groups set group_name = ? where group_id = ?";
			PreparedStatement updateStmt = MainMivaZa.conn.prepareStatement(query);
			updateStmt.setString(1, group.getName());
			updateStmt.setInt(2, group.getID());
			updateStmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

}
