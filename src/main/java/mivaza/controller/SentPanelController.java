/*
 * Fills the sent folder's table once at construction, then shows the recipient, send time and body
 * of whichever row the user presses.
 */
package mivaza.controller;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

import mivaza.model.SentModel;
import mivaza.view.MainFrame;
import mivaza.view.SentPanel;

public class SentPanelController {
    private SentPanel view;
    private MainFrame main;
    
    public SentPanelController(SentPanel view) {
        this.view = view;
        view.table.addMouseListener(new TableMouseListener());
        fillTable();
    }
    private void fillTable(){
        SentModel sentModel = new SentModel();
        sentModel.setSentBoxMessages(view.model);
        // The ID column is removed only from the view, so the model keeps the ids in column 0.
        // getColumn throws IllegalArgumentException once the column is gone, so this must run only
        // once per panel.
        view.table.removeColumn(view.table.getColumn("ID"));
    }
    private void setDeleteButton(){
        if(view.table.getSelectedRow() == -1 ){
            main.deleteSMSButton.setEnabled(false);
            System.out.println("1");
        }
        else if(view.table.getSelectedRow() != -1){
             main.deleteSMSButton.setEnabled(true);
             System.out.println("2");
        }
    }
    private class TableMouseListener extends MouseAdapter{
        public void mousePressed(MouseEvent e) {
            Point p = e.getPoint();
            int rowNumber = view.table.rowAtPoint(p);
            // click outside any row
            if (rowNumber == -1)
                return;
            ListSelectionModel model = view.table.getSelectionModel();
            // Any mouse button selects the pressed row before its details are shown.
            model.setSelectionInterval(rowNumber, rowNumber);
            // Model indices are used, so removing the ID view column does not shift them. Column 2
            // is the recipient, 3 holds the message shown through its toString(), and 4 and 5 hold
            // the date and time sent.
            view.fromLabel.setText(view.table.getModel().getValueAt(rowNumber, 2).toString());
            view.receivedLabel.setText(view.table.getModel().getValueAt(rowNumber, 4).toString() + " "+ view.table.getModel().getValueAt(rowNumber, 5).toString());
            view.msgBodyPane.setText(view.table.getModel().getValueAt(rowNumber, 3).toString());
        }

    }
}
