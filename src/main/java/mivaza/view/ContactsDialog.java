/*
 * Builds a modal contacts window with two tabs laid out in fixed pixel positions: a "Contacts" tab
 * with a searchable, multi-select contact list and a single-entry group combo box, and a "Groups"
 * tab that sets a group list beside a list of all contacts, with arrow buttons between them for
 * moving entries. Most widgets stay as fields so the ContactsController built at the end of the
 * constructor can reach the list models, search fields and buttons. Right-click popups on each
 * list offer "Select all", and the Close button disposes the dialog. Because the dialog is modal,
 * the constructor only returns after the window closes.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.controller.ContactsController;
import mivaza.objects.Group;
import mivaza.util.Constants;
import mivaza.util.SimpleCellRenderer;

/**
 * Most widgets are public fields so code outside the dialog can fill the list models and react to
 * the buttons; only the first-tab combo box and the Close button are private, as this class alone
 * configures them.
 */
public class ContactsDialog extends JDialog {

	public JTabbedPane tabbedPane;
	public JButton completeRemoveUser;
	private JComboBox myContactsComboBox;
	public JButton helpButton;
	public JButton removeFromGroupButton;
	public JComboBox descriptionsList;
	public JComboBox groupsList;
	public JTextField searchGroupList;
	public JTextField searchDescriptionList;
	public JList contactsDescriptionList;
	public JList contactsGroupList;
	public JTextField searchContactList;
	public JList contactsList;
	private JButton cancelButton;
	public JButton importDescriptionButton;
	public DefaultListModel contactsListModel;
	public DefaultListModel contactsGroupsListModel;
	public JButton newContactButton;
	public JButton editContactButton;
	public JButton deleteButton;
	public JButton exportButton;
	public JButton newGroupButton;
	public JButton editGroupButton;
	public JButton addToGroupButton;
	public JButton removeButton;

	public ContactsDialog(JFrame parent) {
		// The second argument makes the dialog modal, which blocks input to the parent frame while
		// the dialog is open.
		super(parent, true);
		getContentPane().setLayout(new BorderLayout());

		setIconImage((new ImageIcon(SwingResourceManager.getImage(
				MainFrame.class, "/mivaza/resources/icons/contacts.png")))
				.getImage());
		setTitle("Contacts");
		setResizable(false);
		// Only the 655 by 550 size survives from this call; the next line moves the window to be
		// centred on the parent.
		setBounds(100, 100, 655, 550);

		setLocationRelativeTo(parent);

		tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// My Contacts panel
		JPanel contactsPanel = new JPanel();
		// A null layout means every child is placed by its own setBounds call, and the dialog is
		// not resizable, so those fixed coordinates stay valid.
		contactsPanel.setLayout(null);
		tabbedPane.addTab("Contacts", null, contactsPanel, null);

		contactsListModel = new DefaultListModel();
		contactsList = new JList(contactsListModel);
		contactsList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		contactsList.setVisibleRowCount(-1);
		// Multiple-interval selection lets the user pick several contacts at once, which the
		// "Select all" popup item relies on.
		contactsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		contactsList.setBackground(Color.WHITE);
		contactsList.setBounds(92, 50, 330, 323);
		contactsList.setCellRenderer(new SimpleCellRenderer());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(140, 80, 275, 278);
		scrollPane.setPreferredSize(new Dimension(0, 250));
		scrollPane.setBorder(new LineBorder(Color.black, 1, false));
		scrollPane.setDoubleBuffered(true);
		scrollPane.setViewportView(contactsList);
		contactsPanel.add(scrollPane);

		JPopupMenu popupMenuSelectList = new JPopupMenu();
		// The popup opens on a platform popup trigger over the list itself, not over the
		// surrounding scroll pane.
		addPopup(contactsList, popupMenuSelectList);

		JMenuItem selectListAllMenuItem = new JMenuItem();
		selectListAllMenuItem.setText("Select all");
		selectListAllMenuItem
				.addActionListener(new SelectAllSMSButtonActionListener());
		popupMenuSelectList.add(selectListAllMenuItem);

		newContactButton = new JButton();
		newContactButton.setText("New contact");
		newContactButton.setBounds(451, 61, 93, 23);
		contactsPanel.add(newContactButton);

		editContactButton = new JButton();
		editContactButton.setText("Edit");
		editContactButton.setBounds(451, 90, 93, 23);
		// Edit and Remove start disabled so they cannot act before a contact is chosen; this class
		// never enables them again.
		editContactButton.setEnabled(false);
		contactsPanel.add(editContactButton);

		deleteButton = new JButton();
		deleteButton.setText("Remove");
		deleteButton.setBounds(451, 119, 93, 23);
		deleteButton.setEnabled(false);
		contactsPanel.add(deleteButton);

		JLabel searchLabel = new JLabel();
		searchLabel.setText("Search:");
		searchLabel.setBounds(140, 27, 54, 14);
		contactsPanel.add(searchLabel);

		searchContactList = new JTextField();
		searchContactList.setBounds(196, 24, 219, 20);
		contactsPanel.add(searchContactList);

		// The combo box holds one fixed group with id 1 as its only entry.
		Group myContactsGroup = new Group(1, "My contacts", Constants.groupIcon);
		myContactsComboBox = new JComboBox();
		myContactsComboBox.setBounds(140, 50, 275, 25);
		myContactsComboBox.addItem(myContactsGroup);
		myContactsComboBox.setRenderer(new SimpleCellRenderer());
		contactsPanel.add(myContactsComboBox);

		SimpleCellRenderer simpleCellRenderer = new SimpleCellRenderer();
		simpleCellRenderer.setText("New SimpleCellRenderer");
		myContactsComboBox.add(simpleCellRenderer);

		// Contacts Groups panel
		JPanel groupPanel = new JPanel();
		// The Groups tab also uses absolute positioning: groups on the left, all contacts on the
		// right, and the two arrow buttons in the gap between them.
		groupPanel.setLayout(null);
		tabbedPane.addTab("Groups", null, groupPanel, null);

		contactsGroupsListModel = new DefaultListModel();
		contactsGroupList = new JList(contactsGroupsListModel);
		contactsGroupList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		contactsGroupList.setVisibleRowCount(-1);
		contactsGroupList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		contactsGroupList.setBackground(Color.WHITE);
		contactsGroupList.setBounds(10, 93, 230, 278);
		contactsGroupList.setCellRenderer(new SimpleCellRenderer());

		JPopupMenu popupMenuSelectGroupList = new JPopupMenu();
		addPopup(contactsGroupList, popupMenuSelectGroupList);

		JMenuItem selectGroupListAllMenuItem = new JMenuItem();
		selectGroupListAllMenuItem.setText("Select all");
		selectGroupListAllMenuItem
				.addActionListener(new SelectAllGroupSMSButtonActionListener());
		popupMenuSelectGroupList.add(selectGroupListAllMenuItem);

		JScrollPane scrollPane_3 = new JScrollPane();
		// The scroll pane's bounds decide where the group list appears; the list's own bounds
		// above are replaced once it becomes the viewport view.
		scrollPane_3.setBounds(10, 93, 265, 278);
		scrollPane_3.setPreferredSize(new Dimension(0, 250));
		scrollPane_3.setBorder(new LineBorder(Color.black, 1, false));
		scrollPane_3.setDoubleBuffered(true);
		scrollPane_3.setViewportView(contactsGroupList);
		groupPanel.add(scrollPane_3);

		newGroupButton = new JButton();
		newGroupButton.setText("New group");
		newGroupButton.setBounds(10, 390, 85, 23);
		groupPanel.add(newGroupButton);

		editGroupButton = new JButton();
		editGroupButton.setText("Edit group");
		editGroupButton.setBounds(101, 390, 85, 23);
		groupPanel.add(editGroupButton);

		removeButton = new JButton();
		removeButton.setText("Remove...");
		removeButton.setBounds(192, 390, 85, 23);
		groupPanel.add(removeButton);

		importDescriptionButton = new JButton();
		importDescriptionButton.setText("Import...");
		importDescriptionButton.setBounds(453, 390, 89, 23);
		groupPanel.add(importDescriptionButton);

		exportButton = new JButton();
		exportButton.setText("Export...");
		exportButton.setBounds(548, 390, 77, 23);
		groupPanel.add(exportButton);

		JLabel searchLabel_1 = new JLabel();
		searchLabel_1.setText("Search:");
		searchLabel_1.setBounds(336, 41, 54, 14);
		groupPanel.add(searchLabel_1);

		searchDescriptionList = new JTextField();
		searchDescriptionList.setBounds(385, 38, 240, 20);
		groupPanel.add(searchDescriptionList);

		JLabel searchLabel_1_1 = new JLabel();
		searchLabel_1_1.setText("Search:");
		searchLabel_1_1.setBounds(10, 41, 54, 14);
		groupPanel.add(searchLabel_1_1);

		searchGroupList = new JTextField();
		searchGroupList.setBounds(59, 38, 204, 20);
		groupPanel.add(searchGroupList);

		// Both combo boxes start empty here and render their entries with the same cell renderer
		// as the lists.
		groupsList = new JComboBox();
		groupsList.setBounds(10, 64, 253, 23);
		groupsList.setRenderer(new SimpleCellRenderer());
		groupPanel.add(groupsList);

		descriptionsList = new JComboBox();
		descriptionsList.setBounds(336, 64, 289, 23);
		descriptionsList.setRenderer(new SimpleCellRenderer());
		groupPanel.add(descriptionsList);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(0, 60));
		getContentPane().add(panel, BorderLayout.SOUTH);

		// The bottom strip is a separate null-layout panel, 60 pixels tall, docked south under the
		// tabs.
		cancelButton = new JButton();
		cancelButton.setBounds(552, 27, 73, 23);
		panel.add(cancelButton);
		cancelButton.addActionListener(new CancelButtonActionListener());
		cancelButton.setText("Close");

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 10, 615, 11);
		panel.add(separator);

		helpButton = new JButton();
		helpButton.setText("Help");
		helpButton.setBounds(473, 27, 73, 23);
		panel.add(helpButton);

		JLabel groupsLabel = new JLabel();
		groupsLabel.setText("Groups:");
		groupsLabel.setBounds(10, 19, 66, 16);
		groupPanel.add(groupsLabel);

		JLabel allLabel = new JLabel();
		allLabel.setText("All:");
		allLabel.setBounds(336, 19, 66, 16);
		groupPanel.add(allLabel);

		// left button
		addToGroupButton = new JButton(
				new ImageIcon(
						SwingResourceManager
								.getImage(MainFrame.class,
										"/mivaza/resources/icons/left.png")));
		// The arrow buttons show only their icon, with no border or focus ring, and start disabled
		// until a selection makes a move possible.
		addToGroupButton.setFocusPainted(false);
		addToGroupButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		addToGroupButton.setBorderPainted(false);
		addToGroupButton.setBounds(289, 182, 35, 35);
		addToGroupButton.setEnabled(false);
		groupPanel.add(addToGroupButton);

		contactsDescriptionList = new JList();
		contactsDescriptionList.setBorder(new EtchedBorder(
				EtchedBorder.LOWERED));
		contactsDescriptionList.setVisibleRowCount(-1);
		contactsDescriptionList
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		contactsDescriptionList.setBackground(Color.WHITE);
		contactsDescriptionList.setBounds(246, 93, 230, 278);
		contactsDescriptionList.setCellRenderer(new SimpleCellRenderer());

		JPopupMenu popupMenuSelectDescList = new JPopupMenu();
		addPopup(contactsDescriptionList, popupMenuSelectDescList);

		JMenuItem selectDescListAllMenuItem = new JMenuItem();
		selectDescListAllMenuItem.setText("Select all");
		selectDescListAllMenuItem
				.addActionListener(new SelectAllDescSMSButtonActionListener());
		popupMenuSelectDescList.add(selectDescListAllMenuItem);

		JScrollPane scrollPane_2 = new JScrollPane();
		// This scroll pane wraps the all-contacts list on the right side of the Groups tab.
		scrollPane_2.setBounds(337, 92, 288, 278);
		scrollPane_2.setPreferredSize(new Dimension(0, 250));
		scrollPane_2.setBorder(new LineBorder(Color.black, 1, false));
		scrollPane_2.setDoubleBuffered(true);
		scrollPane_2.setViewportView(contactsDescriptionList);
		groupPanel.add(scrollPane_2);

		// Rollover, press and arm fade animations are switched off for both Groups-tab lists, and
		// the focus-loop animation for the add arrow.
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER,
				contactsDescriptionList);
		FadeConfigurationManager.getInstance().disallowFades(
				FadeKind.GHOSTING_BUTTON_PRESS, contactsDescriptionList);
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ARM,
				contactsDescriptionList);
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER,
				contactsGroupList);
		FadeConfigurationManager.getInstance().disallowFades(
				FadeKind.GHOSTING_BUTTON_PRESS, contactsGroupList);
		FadeConfigurationManager.getInstance().disallowFades(FadeKind.ARM,
				contactsGroupList);
		FadeConfigurationManager.getInstance().disallowFades(
				FadeKind.FOCUS_LOOP_ANIMATION, addToGroupButton);

		// remove-from-group button
		removeFromGroupButton = new JButton(
				new ImageIcon(
						SwingResourceManager
								.getImage(MainFrame.class,
										"/mivaza/resources/icons/remove.png")));
		removeFromGroupButton.setBorder(new EmptyBorder(0, 0, 0, 0));
		removeFromGroupButton.setFocusPainted(false);
		removeFromGroupButton.setBorderPainted(false);
		removeFromGroupButton.setBounds(288, 223, 35, 35);
		removeFromGroupButton.setEnabled(false);
		groupPanel.add(removeFromGroupButton);

		completeRemoveUser = new JButton();
		completeRemoveUser.setText("Remove contact");
		completeRemoveUser.setBounds(336, 390, 111, 23);
		// Removing a contact completely starts disabled; the "Select all" action on the
		// all-contacts list enables it when that list has entries.
		completeRemoveUser.setEnabled(false);
		groupPanel.add(completeRemoveUser);

		// The controller is created only after every widget exists, so all the fields it may read
		// are already set.
		new ContactsController(this);

		// On a modal dialog this call blocks until the dialog is disposed, so anything that must
		// run before the user interacts has to happen above this line.
		setVisible(true);
	}

	/**
	 * Both press and release are checked because platforms differ in which mouse event counts as
	 * the popup trigger; whichever one it is opens the menu at the cursor.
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

	/**
	 * Selects every row by giving the interval 0 to size minus one; with 12 contacts that is rows
	 * 0 through 11.
	 */
	private class SelectAllSMSButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent arg0) {
			contactsList.setSelectionInterval(0, contactsList.getModel()
					.getSize() - 1);
		}
	}

	private class SelectAllGroupSMSButtonActionListener implements
			ActionListener {
		/**
		 * Same select-all interval as the contacts list, applied to the group list.
		 */
		public void actionPerformed(final ActionEvent arg0) {
			contactsGroupList.setSelectionInterval(0, contactsGroupList
					.getModel().getSize() - 1);
		}
	}

	private class SelectAllDescSMSButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent arg0) {
			// Selects all entries in the all-contacts list, then makes "Remove contact" usable
			// only if there was something to select: 0 entries leave it disabled, 5 entries enable
			// it.
			contactsDescriptionList.setSelectionInterval(0,
					contactsDescriptionList.getModel().getSize() - 1);
			if (contactsDescriptionList.getModel().getSize() == 0)
				completeRemoveUser.setEnabled(false);
			else
				completeRemoveUser.setEnabled(true);
		}
	}

	private class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent arg0) {
			// Disposing closes the window and ends the modal wait in the constructor's setVisible
			// call.
			dispose();
		}
	}

}
