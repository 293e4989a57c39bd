package mivaza.controller;

import mivaza.model.LogModel;
import mivaza.view.LogPanel;

/**
 * Fills the log table once when created.
 */
public class LogPanelController {
	private LogPanel view;

	public LogPanelController(LogPanel view) {
		this.view = view;
		fillTable();
	}

	private void fillTable() {
		LogModel logModel = new LogModel();
		logModel.setLogBoxMessages(view.model);
		view.table.removeColumn(view.table.getColumn("ID"));
	}
}
