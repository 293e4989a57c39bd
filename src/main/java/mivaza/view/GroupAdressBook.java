/*
 * Builds a modal, non-resizable dialog for choosing one entry from a single-selection list, with a
 * search field above it and Select/Close buttons below. All of these are absolutely positioned.
 * The list model, search field, buttons and the contactSelected/selectedContact pair are public so
 * the GroupAdressBookController, created just before display, can work with them. Because the
 * dialog is modal, the constructor returns to its caller only after the dialog has closed.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import mivaza.controller.GroupAdressBookController;
import mivaza.util.SimpleCellRenderer;

public class GroupAdressBook extends JDialog{
	public JButton cancelButton;
	public JButton addButton;
	public JTextField searchContactList;
	public JList contactsList;
	private ImageIcon groupIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/group.png"));
	public DefaultListModel contactsListModel;
	/**
	 * Starts false and selectedContact starts null; nothing in this class changes either.
	 */
	public boolean contactSelected = false;
	public Object selectedContact;
		
	public GroupAdressBook(JFrame view){
		
		this.setTitle("Add group or description");
		this.setIconImage(this.groupIcon.getImage());		
		this.getContentPane().setLayout(null);
		this.setBounds(100, 100, 379, 441);
		this.setLocationRelativeTo(view);
		this.setModal(true);
		
		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new LineBorder(Color.black, 1, false));
		scrollPane.setPreferredSize(new Dimension(0, 250));
		scrollPane.setDoubleBuffered(true);
		scrollPane.setBounds(46, 60, 275, 278);
		this.getContentPane().add(scrollPane);
		
		// The list shows whatever is put in this model; it starts empty.
		this.contactsListModel = new DefaultListModel();
		this.contactsList = new JList(this.contactsListModel);
		this.contactsList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		this.contactsList.setVisibleRowCount(-1);
		// Single selection means at most one entry can be chosen at a time.
		this.contactsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.contactsList.setBackground(Color.WHITE);

		  this.contactsList.setCellRenderer(new SimpleCellRenderer());
		  
		  scrollPane.setViewportView(contactsList);
		  
		  SimpleCellRenderer simpleCellRenderer = new SimpleCellRenderer();
		  simpleCellRenderer.setText("New SimpleCellRenderer");
		  
		contactsList.add(simpleCellRenderer);
		
		final JLabel searchLabel = new JLabel();
		searchLabel.setText("Search:");
		searchLabel.setBounds(46, 24, 54, 14);
		this.getContentPane().add(searchLabel);
		
		this.searchContactList = new JTextField();
		this.searchContactList.setBounds(102, 21, 219, 20);
		this.getContentPane().add(this.searchContactList);
		
		this.cancelButton = new JButton();
		this.cancelButton.setText("Close");
		this.cancelButton.setBounds(288, 374, 73, 23);
		this.getContentPane().add(this.cancelButton);
		
		this.addButton = new JButton();
		this.addButton.setText("Select");
		this.addButton.setBounds(209, 374, 73, 23);
		// Select starts disabled; nothing in this class enables it.
		this.addButton.setEnabled(false);
		this.getContentPane().add(this.addButton);
		
		final JSeparator separator = new JSeparator();
		separator.setBounds(10, 360, 351, 8);
		this.getContentPane().add(separator);
		// The controller is created before setVisible because setVisible on this modal dialog
		// blocks until it closes.
		new GroupAdressBookController(this);
		
		this.setResizable(false);
		this.setVisible(true);
        
        
        SimpleCellRenderer simpleCellRenderer_1 = new SimpleCellRenderer();
        simpleCellRenderer_1.setText("New SimpleCellRenderer");
		
	}

}
