package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;

/*
 * This class serves as a model for delivery table. It contains various method which modifies the model. 
 */

public class DeliveryModel {
	private static PreparedStatement stmt = null;

	/**
	 * setDeliveryBoxMessages is a method which adds records from the database
	 * to the delivery model
	 * 
	 * @param tableModel
	 *            The table model to which records are added
	 */
	public void setDeliveryBoxMessages(DefaultTableModel tableModel) {
		try {
			// Only rows with a delivery status are read. Ascending ids combined with insertRow(0)
			// below put the newest message on top, e.g. ids 5, 6, 7 are shown as 7, 6, 5.
			String query = "Select * from MESSAGES where message_type_id = 2 and statusdelivered is not null order by message_id";
			// Auto-commit is switched off for the read and switched back on after the commit.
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
				if (sentMessage.getFrom().equals("")) {
					// An empty sender is displayed as "Reply number" instead of a blank cell.
					sentMessage.setFrom(Constants.REPLAYABLE_NUMBER);
				}

				tableModel
						.insertRow(0, new Object[] { sentMessage.getId(),
								sentMessage.getFrom(), sentMessage.getTo(),
								sentMessage.getMessage(),
								sentMessage.getDateSent(),
								sentMessage.getTimeSent(),
								rs.getString("statusdelivered") });
			}
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
