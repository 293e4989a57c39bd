/*
 * Shows delivery-report messages in a table. The constructor fills the view's table model through
 * DeliveryModel and hides the ID column. A mouse press copies the clicked row's sender, received
 * time and body into the detail labels.
 */
package mivaza.controller;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

import mivaza.model.DeliveryModel;
import mivaza.view.DeliveryReportsPanel;

public class DeliveryPanelController {

	private DeliveryReportsPanel view;
	
	public DeliveryPanelController(DeliveryReportsPanel view) {
		
		this.view = view;
		
		view.table.addMouseListener(new TableMouseListener());
		fillTable();
	}

	private void fillTable() {
		
		DeliveryModel deliveryModel = new DeliveryModel(); 
		deliveryModel.setDeliveryBoxMessages(view.model);		
		// removeColumn only takes the column off the table's view; the data stays in the model.
		view.table.removeColumn(view.table.getColumn("ID"));
	}
	
	private class TableMouseListener extends MouseAdapter {
        
		public void mousePressed(MouseEvent e) {
        	
			Point p = e.getPoint();
			int rowNumber = view.table.rowAtPoint(p);
			ListSelectionModel model = view.table.getSelectionModel();
			model.setSelectionInterval(rowNumber, rowNumber);

			// Values are read by model index through getModel(), so hiding the ID column does not
			// shift columns 2 to 5.
			view.fromLabel.setText(view.table.getModel().getValueAt(rowNumber, 2).toString());
			view.receivedLabel.setText(view.table.getModel().getValueAt(rowNumber, 4).toString() + " " +
				                       view.table.getModel().getValueAt(rowNumber, 5).toString());
			view.msgBodyPane.setText(view.table.getModel().getValueAt(rowNumber, 3).toString());
        }
    }
	
}
