/*
 * Shows sent messages in a read-only six-column table, stacked vertically above a small info strip
 * with To and Sent labels and a non-editable body pane. The table, its model, the labels and the
 * body pane are public fields, so other code can fill the rows and details. A right-click popup
 * offers Select all and Move to trash. The trash action asks for confirmation and passes the
 * message id to UtilModel.moveToTrash. It then copies the row into the enclosing MainFrame's trash
 * table when that table exists, removes the row here and clears the body.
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

public class SentPanel extends JPanel {

    /**
     * Null until the first confirmed move to trash assigns it from the window ancestor; the
     * confirm dialog uses it as its parent.
     */
    private MainFrame view;
    public JTable table;
    public JLabel fromLabel;
    public JLabel receivedLabel;
    public JEditorPane msgBodyPane;
    public DefaultTableModel model;

    public SentPanel(){
        setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        setMinimumSize(new Dimension(0, 0));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        final JScrollPane scrollPane = new JScrollPane();
        // Asks for 250 px of height; the zero width leaves horizontal sizing to the panel's
        // BoxLayout.
        scrollPane.setPreferredSize(new Dimension(0, 250));
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setDoubleBuffered(true);
        add(scrollPane);

        // Column order matters: the trash action reads the id from column 0 and the copied values
        // from columns 2 to 5 by index.
        model = new DefaultTableModel();
        model.addColumn("ID");
        model.addColumn("From");
        model.addColumn("To");
        model.addColumn("Message");
        model.addColumn("Sent date");
        model.addColumn("Sent time");

        table = new JTable(model){
            // Every cell is read-only, so a double-click selects a row instead of opening an
            // editor.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Several rows can be selected, but the trash action acts only on the first entry of the
        // selection.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrollPane.setViewportView(table);
        final JPopupMenu popupMenu = new JPopupMenu();
        addPopup(table, popupMenu);
        
        final JMenuItem selectAllMenuItem = new JMenuItem();
        selectAllMenuItem.setText("Select all");
        selectAllMenuItem.addActionListener(new SelectAllSMSButtonActionListener());
        popupMenu.add(selectAllMenuItem);
        final JMenuItem deleteMenuItem = new JMenuItem();
        deleteMenuItem.setText("Move to trash");
        deleteMenuItem.addActionListener(new DeleteMouseSMSButtonActionListener());
        popupMenu.add(deleteMenuItem);
        final JMenuItem replyMenuItem = new JMenuItem();
        replyMenuItem.setText("Reply");
        replyMenuItem.setIcon(new ImageIcon("mivaza/resources/icons/delivery.ico"));
        final JMenuItem forwardMenuItem = new JMenuItem();
        forwardMenuItem.setText("Forward");
       
        final JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        infoPanel.setLayout(null);
        infoPanel.setBackground(Color.LIGHT_GRAY);
        infoPanel.setPreferredSize(new Dimension(0, 50));
        add(infoPanel);

        final JLabel toTitleLabel = new JLabel();
        toTitleLabel.setText("To:");
        toTitleLabel.setBounds(10, 10, 50, 14);
        infoPanel.add(toTitleLabel);

        final JLabel sentTitleLabel = new JLabel();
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
        msgBodyPane.setEditable(false);
        add(msgBodyPane);

        // Turns off the look-and-feel widget's rollover fade animation for this table.
        FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER, table);
    }

    private static void addPopup(Component component, final JPopupMenu popup) {
        component.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                // Both press and release are checked because platforms differ in which of the two
                // events is the popup trigger.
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
    
    private class DeleteMouseSMSButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            int response = JOptionPane.showConfirmDialog(view, "Are you sure you want to move this message to trash?", "Delete message", JOptionPane.YES_NO_OPTION);
            if(response == JOptionPane.YES_OPTION) {
                int[] rows = table.getSelectedRows();
                // An empty selection ends the action after the confirmation, with nothing changed.
                if(rows.length == 0) {
                    return;
                }
                UtilModel utilModel = new UtilModel();
                DefaultTableModel model = (DefaultTableModel) table.getModel();

                // Column 0 must hold a value whose text parses as a long; otherwise parseLong
                // throws NumberFormatException and nothing is moved.
                long id = Long.parseLong(table.getModel().getValueAt(rows[0], 0).toString());
                utilModel.moveToTrash(id);

                String from = table.getModel().getValueAt(rows[0], 2).toString();
                String message = table.getModel().getValueAt(rows[0], 3).toString();
                String date = table.getModel().getValueAt(rows[0], 4).toString();
                String time = table.getModel().getValueAt(rows[0], 5).toString();

                // The new trash row is inserted at index 0 of the main window's Trash folder, so it
                // appears at the top; before that folder is built it reads the row when opened.
                view = (MainFrame) SwingUtilities.getWindowAncestor(SentPanel.this);
                if (view.trashPanel != null)
                    view.trashPanel.model.insertRow(0, new Object[]{id, from, message, date, time});
                // Removed last: the row's values were already read into locals above, and removing
                // it earlier would shift another row into index rows[0].
                model.removeRow(rows[0]);
                
                // Clears the body pane, which may still show the removed message.
                msgBodyPane.setText("");
            }
        }
    }
    
    private class SelectAllSMSButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            table.selectAll();
        }
    }
}
