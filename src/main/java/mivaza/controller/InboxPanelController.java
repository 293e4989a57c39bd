package mivaza.controller;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

import mivaza.model.InboxModel;
import mivaza.view.InboxPanel;

/**
 * Fills the inbox table once when created, and shows the pressed message's details.
 */
public class InboxPanelController {
	private InboxPanel view;

	public InboxPanelController(InboxPanel view) {
		this.view = view;
		view.table.addMouseListener(new TableMouseListener());
		fillTable();
	}

	private void fillTable() {
		InboxModel inboxModel = new InboxModel();
		inboxModel.setInboxMessages(view.model);
		// ID is removed only from the view, so view column 0 is the sender, which Reply reads.
		view.table.removeColumn(view.table.getColumn("ID"));
	}

	private class TableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			int rowNumber = view.table.rowAtPoint(p);
			if (rowNumber == -1)
				return;
			ListSelectionModel model = view.table.getSelectionModel();
			model.setSelectionInterval(rowNumber, rowNumber);

			// Model columns: 0 ID, 1 sender, 2 message, 3 date, 4 time.
			view.fromLabel.setText(view.table.getModel().getValueAt(rowNumber, 1).toString());
			view.receivedLabel.setText(view.table.getModel().getValueAt(rowNumber, 3).toString() + " "
					+ view.table.getModel().getValueAt(rowNumber, 4).toString());
			view.msgBodyPane.setText(view.table.getModel().getValueAt(rowNumber, 2).toString());
		}
	}
}
