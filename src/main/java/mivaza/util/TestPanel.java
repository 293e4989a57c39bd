/*
 * Builds a panel that stacks a scrolling table of fixed sample messages above an empty text area.
 */
package mivaza.util;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class TestPanel extends JPanel {

    private JTextArea textArea;
    private JTable table;

    public TestPanel() {
        // Y_AXIS stacks the children top to bottom in the order they are added.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        {
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("Sender");
            model.addColumn("Message");
            model.addColumn("Received date");
            model.addColumn("Received time");
            // Each row is inserted at index 0, pushing earlier rows down, so the table shows the
            // senders ending 100001, 100002, 100000 from top to bottom.
            model.insertRow(0, new Object[]{"+15550100000","Test, proba", "21-10-2007", "19:50"});
            model.insertRow(0, new Object[]{"+15550100002","Test, proba", "21-10-2006", "19:50"});
            model.insertRow(0, new Object[]{"+15550100001","Test, proba", "21-10-2008", "19:50"});
            table = new JTable(model);
            // The table sits in a scroll pane so that its column headers are shown above the rows.
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setPreferredSize(new Dimension(200, 200));
            add(scrollPane);
            scrollPane.setViewportView(table);
        }

        textArea = new JTextArea();
        add(textArea);
    }
}
