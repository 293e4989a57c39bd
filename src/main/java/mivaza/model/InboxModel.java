package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;

/**
 * This class serves as a model for inbox table.
 */

public class InboxModel {
	private static PreparedStatement stmt = null;
	/**
	 * This counts the rows loaded by the last setInboxMessages call and is reset at its start.
	 */
	private int rowNum = 0;

	public int getRowNum() {
		return rowNum;
	}

	/**
	 * Adds records to inbox model from a database
	 * 
	 * @param tableModel
	 *            the table model to which records are added
	 */

	public void setInboxMessages(DefaultTableModel tableModel) {
		try {
			rowNum = 0;
			// There is no ORDER BY, so the database decides the order. insertRow(0) below reverses
			// whatever order it returns.
			String query = "Select * from MESSAGES where message_type_id = 1";
			MainMivaZa.conn.setAutoCommit(false);
			stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				tableModel
						.insertRow(0, new Object[] { rs.getString("message_id"),
								rs.getString("message_from"),
								rs.getString("message_txt"),
								rs.getString("message_date"),
								rs.getString("message_time") });
				rowNum++;
			}
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
