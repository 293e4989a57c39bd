package mivaza.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import mivaza.main.MainMivaZa;

/**
 * This class serves as a model for log table. It contains various method which
 * modifies the model.
 */

public class LogModel {
	private static PreparedStatement stmt = null;

	/**
	 * setLogBoxMessages is a method which adds records from the database to the
	 * log model table
	 * 
	 * @param tableModel
	 *            the table model to which records are added
	 */

	public void setLogBoxMessages(DefaultTableModel tableModel) {
		try {
			// All error rows are read without any ordering. Each one is inserted at index 0, so
			// the table shows them in the reverse of the order the database returns.
			String query = "Select * from errors";
			MainMivaZa.conn.setAutoCommit(false);
			stmt = MainMivaZa.conn.prepareStatement(query);
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				tableModel.insertRow(
						0,
						new Object[] { rs.getInt("error_id"),
								rs.getString("message"),
								rs.getString("error_date"),
								rs.getString("error_time") });
			}
			stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
