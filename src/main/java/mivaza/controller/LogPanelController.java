package mivaza.controller;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import mivaza.model.LogModel;
import mivaza.view.LogPanel;

/**
 * Fills the log table when created, and afresh each time MenuController shows the folder again.
 */
public class LogPanelController {
	private LogPanel view;

	public LogPanelController(LogPanel view) {
		this.view = view;
		view.addComponentListener(new LogPanelComponentListener());
		fillTable();
		view.table.removeColumn(view.table.getColumn("ID"));
	}

	private void fillTable() {
		view.model.setRowCount(0);
		LogModel logModel = new LogModel();
		logModel.setLogBoxMessages(view.model);
	}

	private class LogPanelComponentListener extends ComponentAdapter {
		@Override
		public void componentShown(ComponentEvent event) {
			fillTable();
		}
	}
}
