/*
 * Shows delivery reports in a read-only table above a grey header strip and a read-only message
 * pane, stacked vertically in a BoxLayout. A right-click popup on the table can select all rows or
 * permanently delete the selected reports: each deletion goes to UtilModel by the numeric id in
 * the first column, and the row is then removed from the table model. A shared cell renderer
 * colours the status column by its value.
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.model.UtilModel;
import mivaza.util.Constants;

public class DeliveryReportsPanel extends JPanel {
	public JTable table;
	/**
	 * Columns are added in a fixed order, so index 0 is the ID column that deletion reads.
	 */
	public DefaultTableModel model;
	private MainFrame view;
	TrashPanel trashPanel = new TrashPanel();
	public JEditorPane msgBodyPane;
	public JLabel fromLabel;
	public JLabel receivedLabel;

	public DeliveryReportsPanel() {
		setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		setMinimumSize(new Dimension(0, 0));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(0, 250));
		scrollPane.setBorder(new LineBorder(Color.black, 1, false));
		scrollPane.setDoubleBuffered(true);
		this.add(scrollPane);

		model = new DefaultTableModel();
		model.addColumn("ID");
		model.addColumn("From");
		model.addColumn("To");
		model.addColumn("Message");
		model.addColumn("Date");
		model.addColumn("Time");
		model.addColumn("Status");
		// Overriding isCellEditable to return false for every cell makes the whole table read-only
		// while still allowing row selection.
		table = new JTable(model) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Single-interval selection means the selected rows are always one contiguous block.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		TableColumn col = table.getColumn("From");
		// Preferred widths are only starting proportions; the table's auto-resize mode spreads the
		// real width among the columns, and ID keeps its default width.
		col.setPreferredWidth(50);

		col = table.getColumn("To");
		col.setPreferredWidth(50);

		col = table.getColumn("Message");
		col.setPreferredWidth(250);

		col = table.getColumn("Date");
		col.setPreferredWidth(40);

		col = table.getColumn("Time");
		col.setPreferredWidth(20);

		col = table.getColumn("Status");
		col.setPreferredWidth(70);

		table.setColumnSelectionAllowed(false);
		// DefaultTableModel reports Object as every column's class, so registering the renderer
		// for Object.class applies it to all columns.
		table.setDefaultRenderer(Object.class, new MyRenderer());

		scrollPane.setViewportView(table);

		JPopupMenu popupMenu = new JPopupMenu();
		addPopup(table, popupMenu);

		JMenuItem selectAllMenuItem = new JMenuItem();
		selectAllMenuItem.setText("Select all");
		selectAllMenuItem
				.addActionListener(new SelectAllSMSButtonActionListener());
		popupMenu.add(selectAllMenuItem);

		JMenuItem deleteMenuItem = new JMenuItem();
		deleteMenuItem.setText("Delete permanently");
		deleteMenuItem
				.addActionListener(new DeleteMouseSMSButtonActionListener());
		popupMenu.add(deleteMenuItem);

		JMenuItem replyMenuItem = new JMenuItem();
		replyMenuItem.setText("Reply");
		replyMenuItem.setIcon(new ImageIcon(
				"mivaza/resources/icons/delivery.ico"));

		JMenuItem forwardMenuItem = new JMenuItem();
		forwardMenuItem.setText("Forward");

		// message panel
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		infoPanel.setLayout(null);
		infoPanel.setBackground(Color.LIGHT_GRAY);
		infoPanel.setPreferredSize(new Dimension(0, 50));
		// The strip has a fixed preferred height of 50 and uses absolute positions for its labels.
		this.add(infoPanel);

		JLabel toTitleLabel = new JLabel();
		toTitleLabel.setText("To:");
		toTitleLabel.setBounds(10, 10, 50, 14);
		infoPanel.add(toTitleLabel);

		JLabel sentTitleLabel = new JLabel();
		sentTitleLabel.setText("Sent:");
		sentTitleLabel.setBounds(10, 30, 50, 14);
		infoPanel.add(sentTitleLabel);

		fromLabel = new JLabel();
		fromLabel.setBounds(66, 10, 144, 14);
		infoPanel.add(fromLabel);

		receivedLabel = new JLabel();
		receivedLabel.setBounds(66, 30, 144, 14);
		infoPanel.add(receivedLabel);

		msgBodyPane = new JEditorPane();
		// The message pane is display-only and takes the remaining vertical space below the strip.
		msgBodyPane.setEditable(false);
		this.add(msgBodyPane);

		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER,
				table);
	}

	/**
	 * Checks both press and release because platforms differ in which mouse event is the popup
	 * trigger.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					showMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showMenu(e);
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	private class SelectAllSMSButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent arg0) {
			table.selectAll();
		}
	}

	private class DeleteMouseSMSButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent arg0) {
			int[] rows = table.getSelectedRows();
			int response;
			String s = "";
			// Adds a plural "s" to the prompt when more than one row is selected.
			if (rows.length > 1) {
				s = "s";
			}
			response = JOptionPane.showConfirmDialog(view,
					"Are you sure you want to delete selected delivery report" + s
							+ "?", "Delete message", JOptionPane.YES_NO_OPTION);
			if (response == JOptionPane.YES_OPTION) {
				UtilModel utilModel = new UtilModel();

				// IDs are parsed with Long.parseLong, so every value in column 0 must be a numeric
				// string or the parse throws.
				DefaultTableModel model = (DefaultTableModel) table.getModel();

				// Rows are walked from the highest index down, so removing one row does not shift
				// the indices of the rows still waiting to be removed.
				for (int i = rows.length - 1; i >= 0; i--) {
					long id = Long.parseLong(table.getModel()
							.getValueAt(rows[i], 0).toString());
					// Each report is deleted through UtilModel before its row leaves the table,
					// one id at a time.
					utilModel.deleteDeliveryReport(id);
					model.removeRow(rows[i]);
					// After each removal the selection is read again from the table, so the next
					// index comes from the table's current selection rather than the original
					// array.
					rows = table.getSelectedRows();
				}
			}
		}
	}

	/**
	 * DefaultTableCellRenderer reuses one label for every cell, so each branch sets both the
	 * alignment and the colour; otherwise a styled cell's colour would carry over to the next cell
	 * drawn.
	 */
	class MyRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel lbl = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// In column index 5, a sent or "Scheduled" value is centred in blue (69, 90, 237), a
			// delivered value in green (11, 166, 92), and any other value in red (208, 9, 9);
			// cells in other columns are left-aligned in black.
			if ((column == 5) && (value.equals(Constants.SentStatus) || value.equals("Scheduled"))) {
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				lbl.setForeground(new Color(69, 90, 237));
			} else if ((column == 5) && (value.equals(Constants.DeliveredStatus))) {
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				lbl.setForeground(new Color(11, 166, 92));
			} else if (column == 5) {
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				lbl.setForeground(new Color(208, 9, 9));
			} else {
				lbl.setHorizontalAlignment(SwingConstants.LEFT);
				lbl.setForeground(new Color(0, 0, 0));
			}
			return lbl;
		}
	}
}
