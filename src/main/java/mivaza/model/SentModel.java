package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;

/*
 * This class serves as a model for sentbox table. It contains various method which modifies the model. 
 */
public class SentModel {
	private static PreparedStatement stmt = null;

	/**
	 * setSentBoxMessages is a method which adds records from the database to
	 * the sent model table
	 * 
	 * @param tableModel
	 *            The table model to which records are added
	 */

	public void setSentBoxMessages(DefaultTableModel tableModel) {
		try {
			// Ascending ids with insertRow(0) below put the newest message first. Unlike the
			// delivery table, no status column is added.
			String query = "Select * from MESSAGES where message_type_id = 2 order by message_id";
			MainMivaZa.conn.setAutoCommit(false);
			stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = stmt.executeQuery();

			SMSMessage sentMessage = null;
			while (rs.next()) {
				String from = "";

				// If field is empty
				if (rs.getString("message_from").equals("")) {
					// An empty sender is displayed as "Reply number". The substitution happens
					// before the SMSMessage is built, so the object carries it too.
					from = Constants.REPLAYABLE_NUMBER;
				} else {
					from = rs.getString("message_from");
				}
				sentMessage = new SMSMessage(from, rs.getString("message_to"),
						rs.getString("message_txt"), "SMS", false,
						rs.getString("message_date"),
						rs.getString("message_time"));
				sentMessage.setId(rs.getLong("message_id"));

				tableModel
						.insertRow(0, new Object[] { sentMessage.getId(),
								sentMessage.getFrom(), sentMessage.getTo(),
								sentMessage.getMessage(),
								sentMessage.getDateSent(),
								sentMessage.getTimeSent() });

			}
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
