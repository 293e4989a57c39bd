/*
 * Loads the trash messages into the panel's table once, at construction, and then, on each mouse
 * press over a row, selects that row and copies its sender, received fields and body into the
 * preview labels and pane.
 */
package mivaza.controller;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

import mivaza.model.TrashModel;
import mivaza.view.TrashPanel;

public class TrashPanelController {
	private TrashPanel view;

	public TrashPanelController(TrashPanel view) {
		this.view = view;
		view.table.addMouseListener(new TableMouseListener());
		fillTable();
	}

	private void fillTable() {
		TrashModel trashModel = new TrashModel();
		trashModel.setTrashBoxMessages(view.model);
		// Removing the column from the JTable only hides it on screen, because the table model
		// keeps its data, so the column numbers used with getModel() below still count the ID
		// column.
		view.table.removeColumn(view.table.getColumn("ID"));
	}

	private class TableMouseListener extends MouseAdapter {
		// when any of mouse buttons is pressed, display message in visual
		// panel
		@Override
		public void mousePressed(MouseEvent e) {
			// getting clicked row and selection of that row
			Point p = e.getPoint();
			int rowNumber = view.table.rowAtPoint(p);
			ListSelectionModel model = view.table.getSelectionModel();
			model.setSelectionInterval(rowNumber, rowNumber);

			// setting data in visual panel
			view.fromLabel.setText(view.table.getModel().getValueAt(rowNumber,
					1).toString());
			// The received text is model columns 3 and 4 joined by a single space.
			view.receivedLabel.setText(view.table.getModel().getValueAt(
					rowNumber, 3).toString()
					+ " "
					+ view.table.getModel().getValueAt(rowNumber, 4)
							.toString());
			view.msgBodyPane.setText(view.table.getModel().getValueAt(rowNumber,
					2).toString());
		}
	}
}
