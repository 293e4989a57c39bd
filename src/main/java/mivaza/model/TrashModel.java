package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;

/*
 * This class serves as a model for trash table. It contains various method which modifies the model. 
 */
public class TrashModel {
	private static PreparedStatement stmt = null;

	/**
	 * setTrashBoxMessages is a method which adds records from the database to
	 * the trash model table
	 * 
	 * @param tableModel
	 *            The table model to which records are added
	 */
	
	public void setTrashBoxMessages(DefaultTableModel tableModel) {
		try {
			// Ascending ids inserted at row 0 leave the highest id at the top of the table.
			String query = "Select * from MESSAGES where message_type_id = 0 order by message_id";
			MainMivaZa.conn.setAutoCommit(false);
			stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = stmt.executeQuery();

			SMSMessage sentMessage = null;
			while (rs.next()) {
				sentMessage = new SMSMessage(rs.getString("message_from"),
						rs.getString("message_to"),
						rs.getString("message_txt"), "SMS", false,
						rs.getString("message_date"),
						rs.getString("message_time"));
				sentMessage.setId(rs.getLong("message_id"));

				// PODE NEBYL V DATABASE
				if (sentMessage.getTo().equals("")) {
					// The recipient is the only address this table shows, so an empty recipient is
					// displayed as "Reply number" instead of a blank cell.
					sentMessage.setTo(Constants.REPLAYABLE_NUMBER);
				}

				tableModel
						.insertRow(
								0,
								new Object[] { sentMessage.getId(),
										sentMessage.getTo(),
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
