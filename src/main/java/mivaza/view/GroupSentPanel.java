/*
 * Shows sent group messages as a vertical stack: a multi-select table, a grey strip with two value
 * labels, and a read-only message body pane. The table, model, labels and body pane are public so
 * other code can fill them. The panel itself handles only the popup menu: Select all selects every
 * row, and Delete permanently deletes the selected messages through UtilModel and removes their
 * rows.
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
import javax.swing.table.TableColumn;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.model.UtilModel;

@SuppressWarnings("serial")
public class GroupSentPanel extends JPanel {
	
	public JTable table;
	public JLabel fromLabel;
	public JLabel receivedLabel;
	public JEditorPane msgBodyPane;
	public DefaultTableModel model;
	
	private MainFrame view;
	
	TrashPanel trashPanel = new TrashPanel();

    public GroupSentPanel() {
    	     	
        setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        setMinimumSize(new Dimension(0, 0));
        // A BoxLayout on the Y axis stacks the scroll pane, the info strip and the body pane in
        // the order they are added.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
          
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(0, 250));
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setDoubleBuffered(true);
        add(scrollPane);

        model = new DefaultTableModel();
    	model.addColumn("ID");
    	model.addColumn("To");
		model.addColumn("From");
		model.addColumn("Message");
		model.addColumn("Sent date");
		model.addColumn("Sent time");
		model.addColumn("Scheduled");
		model.addColumn("Details");
        
    	
		// Only the column at index 6 can be edited; in model order (ID is 0) that is Scheduled,
		// and every other cell is read-only. The index is a view index, so it points at Scheduled
		// only while the columns keep their original order.
		table = new JTable(model){
			public boolean isCellEditable(int row, int column)
			{  
			   if (column == 6)
			   {
			      return true;
			   }
			   else
			   {
			      return false;
			   }
			}
		};
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane.setViewportView(table);
		// Column 1 of the column model is "To"; it gets a preferred width of 200 pixels.
		TableColumn column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(200);
		
		JPopupMenu popupMenu = new JPopupMenu();
		addPopup(table, popupMenu);
		
		JMenuItem selectAllMenuItem = new JMenuItem();
		selectAllMenuItem.setText("Select all");
		selectAllMenuItem.addActionListener(new SelectAllSMSButtonActionListener());
		popupMenu.add(selectAllMenuItem);
		
		JMenuItem deleteMenuItem = new JMenuItem();
		deleteMenuItem.setText("Delete permanently");
		deleteMenuItem.addActionListener(new DeleteMouseSMSButtonActionListener());
		popupMenu.add(deleteMenuItem);
		
		JMenuItem replyMenuItem = new JMenuItem();
		replyMenuItem.setText("Reply");
		replyMenuItem.setIcon(new ImageIcon("mivaza/resources/icons/delivery.ico"));
		 
		JMenuItem forwardMenuItem = new JMenuItem();
		forwardMenuItem.setText("Forward");
		 
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
		// Null layout: the four labels below are placed by setBounds, and the 50-pixel preferred
		// height leaves room for their rows at y 10 and y 30.
		infoPanel.setLayout(null);
		infoPanel.setBackground(Color.LIGHT_GRAY);
		infoPanel.setPreferredSize(new Dimension(0, 50));
        add(infoPanel);

        JLabel toLabel = new JLabel();
        toLabel.setText("To:");
        toLabel.setBounds(10, 10, 50, 14);
        infoPanel.add(toLabel);

        JLabel sentLabel = new JLabel();
        sentLabel.setText("Sent:");
        sentLabel.setBounds(10, 30, 50, 14);
        infoPanel.add(sentLabel);

        
        // Despite its name, this label sits on the "To:" row, and receivedLabel sits on the
        // "Sent:" row; both start empty.
        fromLabel = new JLabel();
        fromLabel.setBounds(66, 10, 155, 14);
        infoPanel.add(fromLabel);

        receivedLabel = new JLabel();
        receivedLabel.setBounds(66, 30, 155, 14);
        infoPanel.add(receivedLabel);

        msgBodyPane = new JEditorPane();
        msgBodyPane.setEditable(false);
        add(msgBodyPane);

		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER, table);

    }
    
    /**
     * Opens the popup at the pointer on both press and release, since platforms differ on which of
     * the two is the popup trigger.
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
			// Selected rows come back in ascending view order, and with no sorter set they equal
			// model rows. An "s" is added to the prompt when more than one row is selected.
			int[] rows = table.getSelectedRows();
	    	String suffix = "";
	    	if(rows.length > 1)
	    		suffix = "s";
	    	
	    	int response = JOptionPane.showConfirmDialog(view, "Are you sure you want to delete this template"+suffix+"?", "Delete message", JOptionPane.YES_NO_OPTION);
	    	if (response == JOptionPane.YES_OPTION) {
	    		UtilModel utilModel = new UtilModel();
	    		DefaultTableModel model = (DefaultTableModel) table.getModel();
	    		// Rows are removed from the highest index down so that earlier removals do not
	    		// shift rows still to be handled. With rows 1 and 3 selected, row 3 goes first and
	    		// then row 1; going upward would turn row 3 into row 2 after the first removal.
	    		for (int i=rows.length-1; i>=0; i--) {
		    		// Column 0 must hold a value whose text parses as a long; otherwise parseLong
		    		// throws, and the loop stops after the rows already deleted.
		    		long id = Long.parseLong(table.getModel().getValueAt(rows[i],0).toString());
	    			utilModel.deleteBulkMessage(id);
	    			model.removeRow(rows[i]);
	    		}
	    		// Cleared because the body shown may belong to a deleted row. With an empty
	    		// selection the loop does nothing and only this step runs.
	    		msgBodyPane.setText("");
	      } else {
	    	return;
	      }
		    
		}
	}
}
