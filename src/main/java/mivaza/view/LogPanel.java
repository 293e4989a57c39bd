/*
 * Shows logged errors in a read-only, single-selection table above a grey bar holding a support
 * link and a Send log button. Pressing the button turns every table row into one line of an e-mail
 * body. It then asks the desktop's default mail client to open a message with that body.
 */
package mivaza.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import mivaza.util.Constants;
import mivaza.util.JHyperLink;

@SuppressWarnings("serial")
public class LogPanel extends JPanel {
	public JTable table;
	public DefaultTableModel model;
	
    public LogPanel() {

        setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        setMinimumSize(new Dimension(0, 0));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
          
        JScrollPane scrollPane = new JScrollPane();
        // When space is short, BoxLayout shrinks this pane rather than the 20-pixel bar, whose
        // minimum equals its preferred height. With a 5000-pixel preferred height, the table
        // therefore gets nearly all the height.
        scrollPane.setPreferredSize(new Dimension(0, 5000));
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setDoubleBuffered(true);
        add(scrollPane);
    	
    	model = new DefaultTableModel();
		model.addColumn("ID");
		model.addColumn("Error Message");
		model.addColumn("Date");
		model.addColumn("Time");
		
		table = new JTable(model){
			public boolean isCellEditable(int row, int column)
			{  
			   return false;
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		scrollPane.setViewportView(table);
		
		 TableColumn column = null;
         // The column is looked up by identifier, so this string must match the addColumn name
         // exactly or getColumn throws.
         column =table.getColumn("Error Message");
         column.setPreferredWidth(350);
         
         
         JPanel sendLogPanel = new JPanel();
         sendLogPanel.setMinimumSize(new Dimension(0, 20));
         sendLogPanel.setPreferredSize(new Dimension(0, 20));
         sendLogPanel.setBackground(Color.LIGHT_GRAY);
         sendLogPanel.setLayout(new BorderLayout());
         add(sendLogPanel);
         
         JButton sendLogButton = new JButton();
         sendLogButton.addActionListener(new SendLogButtonActionListener());
         sendLogButton.setText("Send log");
         sendLogPanel.add(sendLogButton, BorderLayout.EAST);
         
         JHyperLink contactOnlineSupportLink = new JHyperLink(Color.WHITE, Color.BLUE);
         contactOnlineSupportLink.setUrl("http://messenger.providesupport.com/messenger/vendor.html");
         contactOnlineSupportLink.setFont(new Font("Dialog", Font.BOLD, 14));
         contactOnlineSupportLink.setText("Contact online support");
         sendLogPanel.add(contactOnlineSupportLink, BorderLayout.WEST);
    }
    

    private class SendLogButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String msgTo = "support@vendor.example";
			String msgSubject = Constants.SUBJECT_EMAIL;
			String msgBody = "";
			// Each row contributes columns 1 to 3 (message, date, time), separated by two tabs and
			// ended by a newline; the ID column is left out. An empty table gives an empty body.
			// For example, a row with message "Timeout", date d and time t adds
			// "Timeout\t\td\t\tt\n".
			for(int i=0; i<model.getRowCount(); i++) {
				msgBody += model.getValueAt(i, 1).toString() + "\t\t" + model.getValueAt(i, 2) + "\t\t" + model.getValueAt(i, 3) + "\n";
			}
			
			// scheme-specific part only; the "mailto" scheme is passed separately to URI
			String mailTo = msgTo + "?SUBJECT=" + msgSubject + "&BODY=" + msgBody;

			URI uriMailTo = null;
			try {
				// The three-argument URI constructor quotes characters that are not legal in a
				// URI, such as the spaces, tabs and newlines in the body, while "?" and "&" stay
				// as separators.
				uriMailTo = new URI("mailto", mailTo, null);
				Desktop.getDesktop().mail(uriMailTo);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (URISyntaxException use) {
				use.printStackTrace();
			}
		}
	}

}
