package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;
import mivaza.objects.Contact;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.objects.GroupMessage;
import mivaza.util.Constants;

/*
 *This class serves as a model for groupSent table. It contains various method which modifies the model. 
 */
public class GroupSentModel {
	/**
	 * These statements are static, so every instance and every call shares and overwrites them.
	 */
	private static PreparedStatement pre_stmt = null;
	private static PreparedStatement sendStmt = null;
	private static PreparedStatement descDetailStmt = null;
	private static PreparedStatement stmt = null;
	private static PreparedStatement stmt_update = null;
	/** The last detail id given out, so that no two rows of any send share one. */
	private static long lastInternalMessageId = 0;
	/**
	 * Next free row index in the detail table. It is also the last number shown in the numbering
	 * column.
	 */
	private int rowNum = 0;

	/**
	 * Returns the total number of rows in the group sent table model
	 * 
	 * @return rowNum total number of rows
	 */
	public int getRowNum() {
		return rowNum;
	}

	/**
	 * Adds records to the group sent model table of a selected group.
	 * 
	 * @param tableModel
	 *            group sent tableModel into which a record will be added
	 * @param group
	 *            group object which was used to send messages to
	 * @param groupMessage
	 *            GroupMessage object with information about sent messages
	 * @return long idGroupSent id of the new record
	 */
	
	public long insertIntoTable(DefaultTableModel tableModel, Group group,
			GroupMessage groupMessage) {
		// In this overload the id is set before any database work, so the time-based id is
		// returned even if an insert fails.
		long idGroupSent = 0;
		try {
			// Resetting here makes the detail rows start at index 0 and the numbering start at 1.
			rowNum = 0;
			String query = "";
			Date now = new Date();
			// The header key is the current time in milliseconds. Every detail row below carries
			// it as the link to this send.
			idGroupSent = now.getTime();
			int scheduled = 0;

			if (groupMessage.isScheduled()) {
				// Scheduled is stored as 1 or 0, and setSentGroupBoxMessages shows it as "Yes" or
				// "No".
				scheduled = 1;
			}

			// Inserts new record into the table groupSentMessages
			query = "insert into GroupSentMessages (gs_message_id, gs_message_to, gs_message_txt, date, time, gs_message_from, scheduled) values ("
					+ idGroupSent
					+ ", "
					+ group.getID()
					+ ", ?, ?, ?, ?, "
					+ scheduled
					+ ")";

			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			pre_stmt.setString(1, String.valueOf(groupMessage.getMessage()));
			pre_stmt.setString(2, String.valueOf(groupMessage.getDate()));
			pre_stmt.setString(3, String.valueOf(groupMessage.getTime()));
			pre_stmt.setString(4, String.valueOf(groupMessage.getFrom()));
			pre_stmt.executeUpdate();

			// Selects the contacts from a group
			query = "select g.contact_id, msisdn from contacts c, contacts_groups g where g.contact_id = c.contact_id and g.group_id = "
					+ group.getID();
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();

			int i = 0;
			// From here on, the detail inserts are held until the commit after the loop.
			MainMivaZa.conn.setAutoCommit(false);
			Random r = new Random();

			// Loops through the contacts and adds each one to the
			// GroupSentMessagesDetails table
			while (rs.next()) {
				now = new Date();
				long internal_message_id = now.getTime();
				// The id is the current milliseconds plus a random offset from 0 to 99999, e.g.
				// 1000000 + 42 = 1000042. Offsets can meet, so an id at or below the last one given
				// out becomes the next one up.
				internal_message_id += r.nextInt(100000);
				internal_message_id = Math.max(internal_message_id, lastInternalMessageId + 1);
				lastInternalMessageId = internal_message_id;
				query = "insert into GroupSentMessagesDetails values (?, ?, 'Prepared', ?)";

				if (i == 0) {
					pre_stmt = MainMivaZa.conn.prepareStatement(query);
				}
				pre_stmt.setLong(1, idGroupSent);
				pre_stmt.setString(2, rs.getString("msisdn"));
				pre_stmt.setLong(3, internal_message_id);
				pre_stmt.executeUpdate();
				System.out.println(internal_message_id);
				// Arguments are evaluated left to right, so the index uses rowNum before the
				// increment and the number column uses it after. The first contact goes to index 0
				// and is numbered 1.
				tableModel.insertRow(rowNum,
						new Object[] { internal_message_id, ++rowNum,
								rs.getString("msisdn"), Constants.PreparedStatus });
			}
			MainMivaZa.conn.commit();
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return idGroupSent;
	}

	/**
	 * Adds records to the group sent model table of a selected description.
	 * 
	 * @param tableModel
	 *            group sent tableModel into which a record will be added
	 * @param desc
	 *            description of selected group
	 * @param groupMessage
	 *            GroupMessage object with information about sent messages
	 * @return long idGroupSent id of the new record, or 0 if the contacts
	 *         could not be read
	 */
	

	public long insertIntoTable(DefaultTableModel tableModel, Description desc,
			GroupMessage groupMessage) {

		// The id stays 0 if reading the contacts throws, because the time id is only assigned
		// after that call.
		long idGroupSent = 0;
		try {
			ContactsModel contactsModel = new ContactsModel();
			Vector<Contact> contacts = contactsModel.getDescContacts(desc
					.getFile());

			String query = "";
			Date now = new Date();

			idGroupSent = now.getTime();
			int scheduled = 0;

			if (groupMessage.isScheduled()) {
				scheduled = 1;
			}

			// Inserts new record into the table groupSentMessages
			query = "insert into GroupSentMessages (gs_message_id, DESC_MESSAGE_TO, gs_message_txt, date, time, gs_message_from, scheduled, group_type) values ("
					+ idGroupSent
					+ ", "
					+ desc.getID()
					+ ", ?, ?, ?, ?, "
					+ scheduled
					+ ", "
					+ "'desc'" + ")";

			// group_type 'desc' makes setSentGroupBoxMessages join Description instead of Groups
			// for this send.
			stmt = MainMivaZa.conn.prepareStatement(query);
			stmt.setString(1, String.valueOf(groupMessage.getMessage()));
			stmt.setString(2, String.valueOf(groupMessage.getDate()));
			stmt.setString(3, String.valueOf(groupMessage.getTime()));
			stmt.setString(4, String.valueOf(groupMessage.getFrom()));
			stmt.executeUpdate();

			Random r = new Random();

			// Loops through the contacts and adds each one to the
			// GroupSentMessagesDetails table
			for (int i = 0; i < contacts.size(); i++) {
				Contact number = contacts.get(i);
				now = new Date();
				long internal_message_id = now.getTime();
				internal_message_id += r.nextInt(100000);
				internal_message_id = Math.max(internal_message_id, lastInternalMessageId + 1);
				lastInternalMessageId = internal_message_id;

				query = "insert into GroupSentMessagesDetails values (?, ?, 'Prepared', ?)";

				// The statement is prepared once and kept in the static field, so later calls and
				// other instances reuse it.
				if (descDetailStmt == null) {
					descDetailStmt = MainMivaZa.conn.prepareStatement(query);
				}
				descDetailStmt.setLong(1, idGroupSent);
				descDetailStmt.setString(2, number.getMsisdn());
				descDetailStmt.setLong(3, internal_message_id);
				descDetailStmt.executeUpdate();
				// rowNum is not reset in this overload, so these rows and their numbers follow any
				// rows this instance added earlier.
				tableModel.insertRow(rowNum, new Object[] { internal_message_id,
						++rowNum, number.getMsisdn(), Constants.PreparedStatus });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return idGroupSent;
	}

	/**
	 * setSentGroupBoxMessages is a method which adds records from the database
	 * to the group sent model
	 * 
	 * @param model
	 *            tableModel to which records are added
	 */
	
	public void setSentGroupBoxMessages(DefaultTableModel model) {
		try {
			// Each header row is completed by its own follow-up query, which is chosen by
			// group_type.
			String query = "Select gs_message_id, group_type  from GroupSentMessages gsm order by gs_message_id";
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();

			while (rs.next()) {
				long id = rs.getLong("gs_message_id");

				// If group type is group, these records are selected
				if (rs.getString("group_type").equals("group")) {
					// Only the exact value "group" joins Groups. Any other value is read as a
					// description.
					query = "Select group_name, GS_MESSAGE_FROM, GS_MESSAGE_TXT, date, time, scheduled  from GroupSentMessages gsm, Groups g where gsm.GS_MESSAGE_TO = g.group_id and gs_message_id = "
							+ id;

					// Otherwise these records are selected
				} else {
					query = "Select DESCRIPTION_NAME, GS_MESSAGE_FROM, GS_MESSAGE_TXT, date, time, scheduled  from GroupSentMessages gsm, Description d where gsm.DESC_MESSAGE_TO = d.DESCRIPTION_ID and gs_message_id = "
							+ id;
				}

				sendStmt = MainMivaZa.conn.prepareStatement(query);
				ResultSet rs2 = sendStmt.executeQuery();
				// Only the first matching row is read.
				rs2.next();
				int sch = rs2.getInt("scheduled");
				String scheduledString = "No";

				if (sch == 1)
					scheduledString = "Yes";
				String groupName;

				if (rs.getString("group_type").equals("group")) {
					groupName = rs2.getString("group_name");
				} else {
					groupName = rs2.getString("description_name");
				}
				// Inserting at 0 over ascending ids leaves the most recent send at the top.
				model.insertRow(
						0,
						new Object[] { id, groupName,
								rs2.getString("GS_MESSAGE_FROM"),
								rs2.getString("GS_MESSAGE_TXT"),
								rs2.getString("date"), rs2.getString("time"),
								scheduledString, "Details" });
			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds numbers to group contacts tableModel of selected group message
	 * @param id ID of a group sent message
	 * @param model tableModel of group contacts
	 */
	public void getNumbersFromGroupMessage(long id, DefaultTableModel model) {
		try {
			String query = "Select INTERNAL_MESSAGE_ID, GSD_MSISDN, GSD_MESSAGE_STATUS from GroupSentMessagesDetails gsd  where GSD_MESSAGE_ID = "
					+ id;
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = pre_stmt.executeQuery();

			int i = 0;
			while (rs.next()) {
				// Rows are appended in result order and numbered from 1.
				model.insertRow(
						i,
						new Object[] {
								rs.getLong("INTERNAL_MESSAGE_ID"),
								++i,
								rs.getString("gsd_msisdn"),
								rs.getString("GSD_MESSAGE_STATUS")
										});
			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes status of a group contact
	 * @param idGroupSent ID of the group sent message
	 * @param number msisdn of the contact
	 * @param status new status of the message
	 */
	public static void setStatusBulkMessages(long idGroupSent, String number,
			String status) {
		try {
			// Every detail row of this send with the given number gets the new status. Nothing is
			// committed here, so the change follows the connection's current auto-commit setting.
			String query = "update GroupSentMessagesDetails set GSD_MESSAGE_STATUS = ?"
					+ " where GSD_MESSAGE_ID = "
					+ idGroupSent
					+ " and GSD_MSISDN = ?";
			stmt_update = MainMivaZa.conn.prepareStatement(query);
			stmt_update.setString(1, status);
			stmt_update.setString(2, number);
			stmt_update.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
