/*
 * Builds the trash view as a vertical stack: a read-only message table with a right-click menu, a
 * strip of sender and received labels, and a message body pane. Each row holds the message ID in
 * column 0. The popup's delete action reads those IDs, deletes each message through UtilModel,
 * drops the matching rows and clears the body pane. The table, model, labels and body pane are
 * public because nothing in this class loads rows or fills the labels.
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
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.controller.MainFrameController;
import mivaza.model.UtilModel;

public class TrashPanel extends JPanel {

	public JTable	table, trashTable;
	public JLabel	fromLabel,
					receivedLabel;
	public JEditorPane msgBodyPane;
	public DefaultTableModel model;
	private MainFrame view;
	private MainFrameController thisController;
	
	public TrashPanel() {
		super();
		
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		
		// A zero minimum size lets the parent layout shrink this panel completely instead of
		// stopping at the children's combined minimum.
		this.setMinimumSize(new Dimension(0, 0));
		
		// With BoxLayout on the Y axis, the order of the add calls below sets the top-to-bottom
		// order: table, then details strip, then body pane.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		//Top of panel: message table
		JScrollPane topScrollPane = new JScrollPane();
		topScrollPane.setPreferredSize(new Dimension(0,250));
		topScrollPane.setBorder(new LineBorder(Color.black, 1, false));
		topScrollPane.setDoubleBuffered(true);
		this.add(topScrollPane);
		
		// Column 0 must stay the message ID, because the delete action parses that cell as a long.
		model = new DefaultTableModel();
		model.addColumn("ID");	
		model.addColumn("From/To");
		model.addColumn("Message");
		model.addColumn("Date");
		model.addColumn("Time");
		
		table = new JTable(model) {

			// Prevent cells from being editable.
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;

			}
		};

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);

		topScrollPane.setViewportView(table);
		
		
		JPopupMenu trashPopup = new JPopupMenu(); 
		// The listener goes on the table, not the scroll pane, so right-clicking empty space below
		// the last row shows no menu.
		addPopup(this.table, trashPopup);  
		
		JMenuItem  menuItem = new JMenuItem(); 
		menuItem.setText("Select all"); 
		menuItem.addActionListener(new SelectAllSMSButtonActionListener());
		trashPopup.add(menuItem);
		
		JMenuItem  menuItem2 = new JMenuItem(); 
		menuItem2.setText("Delete permanently"); 
		menuItem2.addActionListener(new DeleteMouseSMSButtonActionListener());
		trashPopup.add(menuItem2);
		
		// Reply and Forward items are created but not added to the popup
		JMenuItem  menuItem3 = new JMenuItem(); 
		menuItem3.setText("Reply"); 
		menuItem3.setIcon(new ImageIcon("mivaza/resources/icons/delivery.ico"));
				
		JMenuItem  menuItem4 = new JMenuItem(); 
		menuItem4.setText("Forward");
		
		//Bottom of panel: sender details and message body
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		// With a null layout, every child needs explicit bounds. The two label rows at y 10 and
		// 30, each 14 high, end at 44, inside the 50-pixel preferred height.
		bottomPanel.setLayout(null);
		bottomPanel.setBackground(Color.LIGHT_GRAY);
		bottomPanel.setPreferredSize(new Dimension(0, 50));
		this.add(bottomPanel);
		
		JLabel fromTitleLabel = new JLabel();
		fromTitleLabel.setText("Sender:");
		fromTitleLabel.setBounds(10, 10, 67, 14);
		bottomPanel.add(fromTitleLabel);
		
		JLabel receivedTitleLabel = new JLabel();
		receivedTitleLabel.setText("Received:");
		receivedTitleLabel.setBounds(10, 30, 67, 14);
		bottomPanel.add(receivedTitleLabel);
		
		fromLabel = new JLabel();
		fromLabel.setBounds(83, 10, 141, 14);
		bottomPanel.add(fromLabel);
		
		receivedLabel = new JLabel();
		receivedLabel.setBounds(83, 30, 141, 14);
		bottomPanel.add(receivedLabel);
		
		
		msgBodyPane = new JEditorPane();
		msgBodyPane.setEditable(false);
		this.add(msgBodyPane);
		
		// Turns off only rollover fade animations for this table; other fade kinds stay as the
		// look-and-feel sets them.
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER, table);
	}
	
	private static void addPopup(Component component, final JPopupMenu popup) { 
        component.addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent e) { 
                // The popup trigger fires on press on some platforms and on release on others, so
                // both handlers check it.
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
                    popup.show(e.getComponent(), e.getX(), e.getY()); 
            } 
        }); 
    } 
	
	private class SelectAllSMSButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			table.selectAll();
		}
	}
	
	private class DeleteMouseSMSButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			
			int response = JOptionPane.showConfirmDialog(
					view,
					"Are you sure you want to delete this message?",
					"Delete message", JOptionPane.YES_NO_OPTION);

			// Closing the dialog or choosing No skips the whole deletion.
			if (response == JOptionPane.YES_OPTION) {
				
				// getSelectedRows returns indices in increasing order, which the reverse loop
				// below needs. With rows {1, 4}, row 4 is removed first, so row 1 still points at
				// the same message.
				int[] rows = table.getSelectedRows();
				if (rows.length == 0) {
					return;
				}
				UtilModel utilModel = new UtilModel();
				DefaultTableModel model = (DefaultTableModel) table.getModel();
				
				// Every selected row goes, from the last one down, so each removeRow leaves the
				// indices still to visit unchanged.
				for (int i = rows.length - 1; i >= 0; i--) {
				// The ID is read before the row is removed, and the stored message is deleted
				// before the row goes. A non-numeric ID throws NumberFormatException, which leaves
				// that row and any lower-index rows untouched.
				long id = Long.parseLong(table.getModel().getValueAt(rows[i], 0).toString());
				utilModel.deleteMessage(id);
				model.removeRow(rows[i]);
				}
				// The body pane is cleared because it may still be showing a message that was just
				// deleted.
				msgBodyPane.setText("");
			}
		}
	}
	
}
