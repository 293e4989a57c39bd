package mivaza.controller;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import mivaza.model.GroupSentModel;
import mivaza.objects.GroupMessage;
import mivaza.util.Constants;
import mivaza.view.GroupSentDetailsDialog;
import mivaza.view.GroupSentPanel;
import mivaza.view.MainFrame;

/**
 * Fills the group sent table once when created, shows the pressed send under the table and
 * reopens its summary from the "Details" column.
 */
public class GroupSentPanelController {
	private GroupSentPanel view;
	private MainFrame mainFrame;

	public GroupSentPanelController(MainFrame mainFrame, GroupSentPanel view) {
		this.mainFrame = mainFrame;
		this.view = view;
		view.table.addMouseListener(new TableMouseListener());
		fillTable();
	}

	private void fillTable() {
		GroupSentModel groupSentModel = new GroupSentModel();
		groupSentModel.setSentGroupBoxMessages(view.model);
		// ID is removed only from the view, which leaves "Details" at view column 6.
		view.table.removeColumn(view.table.getColumn("ID"));
	}

	/**
	 * Rebuilds the send from its row. Model columns: 0 ID, 1 to, 2 from, 3 message, 4 date, 5
	 * time, 6 scheduled. A scheduled send's date and time are its scheduled ones.
	 */
	private GroupMessage getGroupMessage(int row) throws ParseException {
		TableModel model = view.table.getModel();
		String message = model.getValueAt(row, 3).toString();
		String date = model.getValueAt(row, 4).toString();
		String time = model.getValueAt(row, 5).toString();
		boolean scheduled = model.getValueAt(row, 6).toString().equals("Yes");
		Date scheduledTime = null;
		if (scheduled) {
			scheduledTime = new SimpleDateFormat(Constants.dateFormat.toPattern() + " "
					+ Constants.timeFormat.toPattern()).parse(date + " " + time);
		}
		// The composer's rule: a character above 245 makes the text unicode.
		boolean unicode = false;
		for (int i = 0; i < message.length(); i++) {
			if (message.charAt(i) > 245)
				unicode = true;
		}
		GroupMessage groupMessage = new GroupMessage(model.getValueAt(row, 2).toString(),
				model.getValueAt(row, 1).toString(), message, scheduledTime, scheduledTime, unicode, scheduled);
		groupMessage.setId(Long.parseLong(model.getValueAt(row, 0).toString()));
		groupMessage.setDate(date);
		groupMessage.setTime(time);
		return groupMessage;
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

			view.fromLabel.setText(view.table.getModel().getValueAt(rowNumber, 1).toString());
			view.receivedLabel.setText(view.table.getModel().getValueAt(rowNumber, 4).toString() + " "
					+ view.table.getModel().getValueAt(rowNumber, 5).toString());
			view.msgBodyPane.setText(view.table.getModel().getValueAt(rowNumber, 3).toString());

			int column = view.table.columnAtPoint(p);
			if (column != -1 && view.table.getColumnName(column).equals("Details")) {
				try {
					GroupSentDetailsDialog dialog = new GroupSentDetailsDialog(mainFrame, getGroupMessage(rowNumber));
					dialog.setVisible(true);
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
