/*
 * Shows received messages in a read-only, multi-select table, stacked above a grey strip with
 * sender and received labels and a read-only body pane. Public fields let other code fill these.
 * The popup menu either selects all rows or moves one message to trash. A move, after
 * confirmation, marks the message through UtilModel, copies its row values to the top of the
 * enclosing MainFrame's Trash table when that table exists, and removes the row here.
 */
package mivaza.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.model.UtilModel;

@SuppressWarnings("serial")
public class InboxPanel extends JPanel {
	
	public JTable table;
	
	public JLabel fromLabel;
	public JLabel receivedLabel;
	public JEditorPane msgBodyPane;
	
	public DefaultTableModel model;
	
	private MainFrame view;

	
    public InboxPanel() {

        setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        setMinimumSize(new Dimension(0, 0));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
          
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(0, 250));
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setDoubleBuffered(true);
        add(scrollPane);

    	model = new DefaultTableModel();
    	model.addColumn("ID");
		model.addColumn("Sender");
		model.addColumn("Message");
		model.addColumn("Received date");
		model.addColumn("Received time");
    	
    	
		table = new JTable(model){
			public boolean isCellEditable(int row, int column)
			{  
			   // Returning false for every cell keeps double-clicks from opening an editor.
			   return false;
			}
		};
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Column selection is off, so clicks select whole rows.
		table.setColumnSelectionAllowed(false);
		scrollPane.setViewportView(table);
		
		JPopupMenu popupMenu = new JPopupMenu();
		addPopup(table, popupMenu);
		
		JMenuItem selectAllMenuItem = new JMenuItem();
		selectAllMenuItem.setText("Select all");
		selectAllMenuItem.addActionListener(new SelectAllSMSButtonActionListener());
		popupMenu.add(selectAllMenuItem);
		
		JMenuItem deleteMenuItem = new JMenuItem();
		deleteMenuItem.setText("Move to trash");
		deleteMenuItem.addActionListener(new DeleteMouseSMSButtonActionListener());
		popupMenu.add(deleteMenuItem);
		
		JMenuItem replyMenuItem = new JMenuItem();
		replyMenuItem.setText("Reply");
		replyMenuItem.setIcon(new ImageIcon("mivaza/resources/icons/delivery.ico"));
		 
		JMenuItem forwardMenuItem = new JMenuItem();
		forwardMenuItem.setText("Forward");
		 
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
		// Null layout: the labels below are placed by setBounds, and the value labels start at x
		// 84 to clear the wider "Received:" caption.
		infoPanel.setLayout(null);
		infoPanel.setBackground(Color.LIGHT_GRAY);
		infoPanel.setPreferredSize(new Dimension(0, 50));
        add(infoPanel);

        JLabel fromLabel_1 = new JLabel();
        fromLabel_1.setText("From:");
        fromLabel_1.setBounds(10, 10, 50, 14);
        infoPanel.add(fromLabel_1);

        JLabel receivedLabel_1 = new JLabel();
        receivedLabel_1.setText("Received:");
        receivedLabel_1.setBounds(10, 30, 68, 14);
        infoPanel.add(receivedLabel_1);

        
        fromLabel = new JLabel();
        fromLabel.setBounds(84, 10, 155, 14);
        infoPanel.add(fromLabel);

        receivedLabel = new JLabel();
        receivedLabel.setBounds(84, 30, 155, 14);
        infoPanel.add(receivedLabel);

        msgBodyPane = new JEditorPane();
        msgBodyPane.setEditable(false);
        add(msgBodyPane);

		// These three calls turn off the look-and-feel library's rollover, button-press ghosting
		// and arm fade animations, each for this table alone.
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER, table);
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.GHOSTING_BUTTON_PRESS, table);
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ARM, table);

    }
    
    /**
     * Opens the popup at the pointer on press or release, whichever one the platform reports as
     * the popup trigger.
     */
    @SuppressWarnings("static-access")
    private static void addPopup(Component c, final JPopupMenu popup) {
    	c.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showMenu(e);
				}
			}
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showMenu(e);
				}
			}
		private void showMenu(MouseEvent e) {
			popup.show(e.getComponent(),e.getX(), e.getY());
			}
		});
    }

	private class SelectAllSMSButtonActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			table.selectAll();
			
		}
		
	}

	
	private class DeleteMouseSMSButtonActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
    	// The question is asked before the selection is checked, so it appears even when no row is
    	// selected.
    	int response = JOptionPane.showConfirmDialog(view, "Are you sure you want to move this message to trash?", "Delete message", JOptionPane.YES_NO_OPTION);
	    if (response == JOptionPane.YES_OPTION) {
			// getSelectedRow gives the lowest selected index, so only that one message is moved
			// even when several rows are selected.
			int row = table.getSelectedRow();
			// With no row selected there is nothing to move.
			if (row == -1) return;
			UtilModel utilModel = new UtilModel();
	    	DefaultTableModel model = (DefaultTableModel) table.getModel();
			// Column 0 must hold text that parses as a long; otherwise parseLong throws before
			// anything is moved.
			long id   	= Long.parseLong(table.getModel().getValueAt(row,0).toString());
			utilModel.moveToTrash(id);
	    	// Values are read from the model before the row is removed below; after the removal,
	    	// the same index would refer to the next message.
	    	String from       	= table.getModel().getValueAt(row,1).toString();
	    	String message    	= table.getModel().getValueAt(row,2).toString();
	    	String date       	= table.getModel().getValueAt(row,3).toString();
	    	String time      	= table.getModel().getValueAt(row,4).toString();
	    	// Inserted at index 0 so the moved message appears first in the main window's Trash
	    	// folder; before that folder is built it reads the message when first opened.
	    	view = (MainFrame) SwingUtilities.getWindowAncestor(InboxPanel.this);
	    	if (view.trashPanel != null)
	    		view.trashPanel.model.insertRow(0, new Object[]{id, from, message, date, time});
    		model.removeRow(row);
	    	// Cleared because the body may still show the message just moved.
	    	msgBodyPane.setText("");
	      } else {
	    	return;
	      }
		    
		}
	}
}
