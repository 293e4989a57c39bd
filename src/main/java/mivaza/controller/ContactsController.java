package mivaza.controller;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mivaza.main.MainMivaZa;
import mivaza.model.ContactsModel;
import mivaza.objects.Contact;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.objects.MobileNumber;
import mivaza.util.CSVFileFilter;
import mivaza.util.Constants;
import mivaza.util.WaitingDialog;
import mivaza.view.ChooseGroupDialog;
import mivaza.view.ContactsDialog;
import mivaza.view.ExportDialog;
import mivaza.view.NewContactDialog;

/* Class for Contacts Controller */
public class ContactsController {
	private ContactsModel model;
	private MessageThread messageDialogThread;
	private RemovingThread removingDialogThread;
	private RemoveMessageThread removeMessageDialogThread;
	private ContactsDialog view;
	/**
	 * Created by MessageThread or RemoveMessageThread, which run on the event thread, and disposed
	 * there on behalf of the worker thread started after them, so it is always the dialog shown.
	 */
	public WaitingDialog waitDialog;
	private String newDescName;
	/**
	 * While true, selecting in descriptionsList does not reload contactsDescriptionList.
	 */
	public boolean fromImportedFile = false;
	/**
	 * Result of the last import, shared between the import threads and the view update.
	 */
	private Vector<Contact> contactNumbers;
	/**
	 * Holds the name typed for the newest group.
	 */
	private String newGroupName;
	
	//Flag for initialization
	private boolean init = true;
	
	//Contact for removing from group
	private Contact contactForRemoving;
	
	//Flag for adding procedure - to disable adding of contact to DB when adding
	//contact to group
	public boolean addButton = false;
	
	private ActionListener helperContacts;
	
	public ContactsController(ContactsDialog view) {
		this.view = view;
		
		view.importDescriptionButton.addActionListener(new ImportDescriptionButtonActionListener());
		view.contactsList.addListSelectionListener(new ContactsListListSelectionListener());
		view.descriptionsList.addActionListener(new DescriptionsListActionListener());
		view.newContactButton.addActionListener(new NewContactButtonActionListener());
		view.editContactButton.addActionListener(new EditButtonActionListener());
		view.deleteButton.addActionListener(new DeleteButtonActionListener());
		view.completeRemoveUser.addActionListener(new CompleteRemoveContactActionListener());
		view.searchGroupList.addCaretListener(new SearchGroupListCaretListener());
		view.searchDescriptionList.addCaretListener(new SearchDescriptionListCaretListener());
		view.searchContactList.addCaretListener(new SearchContactListCaretListener());
		view.exportButton.addActionListener(new ExportButtonActionListener());
		view.newGroupButton.addActionListener(new NewGroupButtonActionListener());
		view.editGroupButton.addActionListener(new EditGroupButtonActionListener());
		view.contactsDescriptionList.addListSelectionListener(new ContactsDescriptionListListSelectionListener());
		view.groupsList.addActionListener(new GroupsListActionListener());
		view.addToGroupButton.addActionListener(new AddToGroupButtonActionListener());
		view.contactsGroupsListModel.addListDataListener(new MyListDataListener());
		view.contactsGroupList.addListSelectionListener(new ContactsGroupListListSelectionListener());
		view.removeFromGroupButton.addActionListener(new RemoveFromGroupButtonActionListener());
		view.removeButton.addActionListener(new RemoveButtonActionListener());
		view.tabbedPane.addChangeListener(new TabbedPaneChangeListener());
		
		//Create the model and fill the lists
		model = new ContactsModel();
		// These fills run while init is still true, so MyListDataListener, already attached,
		// writes nothing for the initial contents.
		model.insertIntoGroupsList(view.groupsList);
		model.insertIntoDescriptionsList(view.descriptionsList, view.groupsList);
		model.insertIntoMyContacts(view.contactsListModel);
		
		//From here on, all procedures in controller will work with fine tuning
		init = false;
		
		//Set HelpBroker for Contacts Dialog
		MainMivaZa.hb.enableHelpKey(view.getRootPane(), "ManagingContacts", MainMivaZa.mainHS);
		MainMivaZa.hb.setSize(new Dimension(900, 700));
		
		Toolkit t = Toolkit.getDefaultToolkit();
        // Centers the 900x700 help window. On a 1920x1080 screen, x = (1920 - 900) / 2 = 510 and y
        // = (1080 - 700) / 2 = 190.
        int x = (int) ((t.getScreenSize().getWidth() - MainMivaZa.hb.getSize().getWidth()) / 2);
        int y = (int) ((t.getScreenSize().getHeight() - MainMivaZa.hb.getSize().getHeight()) / 2);
        MainMivaZa.hb.setLocation(new Point(x, y));
		
		helperContacts = new CSH.DisplayHelpFromSource(MainMivaZa.hb);
		view.helpButton.addActionListener(helperContacts);
	}
	
	/* Action Listener for importing description from CSV File */
	private class ImportDescriptionButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			JFileChooser openDialog = new JFileChooser();
			
			openDialog.addChoosableFileFilter(new CSVFileFilter());
			openDialog.setAcceptAllFileFilterUsed(false);
			
			int selected=openDialog.showOpenDialog(view);
			if(selected==JFileChooser.APPROVE_OPTION){
				int importedGroup = JOptionPane.showConfirmDialog(view, "Would you like to create new group from this file?");
				if (importedGroup == JOptionPane.YES_OPTION) {
//					repeat asking
					ImportGroupThread thread;
					// Asks again after a blank or all-space name. Cancel (null) ends the import
					// before any thread starts. The .csv suffix is appended once, e.g. "numbers"
					// becomes "numbers.csv", and later passes find it already there.
					while (true) {
						String fileName = openDialog.getSelectedFile().getAbsolutePath();
						if (!fileName.endsWith(".csv")) {
							fileName += ".csv";
							openDialog.setSelectedFile(new File(fileName));
						}
						newDescName = JOptionPane.showInputDialog(view, "Input new group name: ");
						if (newDescName == null)
							return;
						else if (newDescName.trim().equals(""))
							JOptionPane.showMessageDialog(view, "You cannot import group without name!");
						else
							break;
					}
					
					thread = new ImportGroupThread(openDialog);
					// The wait dialog is shown from the event queue first; the import thread queues
					// its disposal behind it.
					messageDialogThread = new MessageThread();
					EventQueue.invokeLater(messageDialogThread);
					thread.start();
				} else if (importedGroup == JOptionPane.NO_OPTION) {
					// The name is built from the chosen file name before the suffix is added. For
					// example "numbers" gives "numbers_" followed by the current date formatted by
					// Constants.sqlDateFormat.
					newDescName = openDialog.getSelectedFile().getName() + "_" + Constants.sqlDateFormat.format(new Date());
					String fileName = openDialog.getSelectedFile().getAbsolutePath();
					if (!fileName.endsWith(".csv")) {
						fileName += ".csv";
						openDialog.setSelectedFile(new File(fileName));
					}
					ImportDescThread thread = new ImportDescThread(openDialog);
					messageDialogThread = new MessageThread();
					EventQueue.invokeLater(messageDialogThread);
					thread.start();
				}
			}
		}
	}
	
	/* Thread for displaying importing information dialog */
	private class MessageThread extends Thread {
		public void run() {
			waitDialog = new WaitingDialog(view, "Importing numbers...");
			waitDialog.setVisible(true);
		}
	}
	
	/* Thread for importing contacts from CSV File to Database */
	private class ImportDescThread extends Thread {
		JFileChooser openDialog;
		
		public ImportDescThread(JFileChooser openDialog) {
			this.openDialog = openDialog;
		}
		
		public void run() {
			File file = openDialog.getSelectedFile();
			// Null means the import failed; otherwise the list holds the imported contacts shown
			// below.
			contactNumbers = model.importDescContacts(file, newDescName);
			
			if (contactNumbers == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// waitDialog is created by the MessageThread queued just before this thread, and
				// its disposal is queued behind it. The 500 ms pause comes before disposing it. No
				// format message is shown when the model reports fileExists.
				EventQueue.invokeLater(() -> waitDialog.dispose());
				if (!model.fileExists)
					JOptionPane.showMessageDialog(view, "Wrong file format or file empty!");
			} else {
				File newFile = new File(newDescName);
				
				view.contactsDescriptionList.setListData(contactNumbers);
				Description newDesc = new Description(model.newDescID, newDescName, newFile, Constants.mobIcon);
				view.descriptionsList.addItem(newDesc);
				// Set before setSelectedItem so that the selection's action event does not reload
				// contactsDescriptionList over the imported numbers. It is reset after the success
				// message closes.
				fromImportedFile = true;
				view.descriptionsList.setSelectedItem(newDesc);
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				EventQueue.invokeLater(() -> waitDialog.dispose());
				JOptionPane.showMessageDialog(view, "You have successfully imported " +
						contactNumbers.size() + " mobile numbers.");
				
				fromImportedFile = false;
			}
		}
	}
	
	/* Thread for importing group from file to Database */
	private class ImportGroupThread extends Thread {
		JFileChooser openDialog;
		
		public ImportGroupThread(JFileChooser openDialog) {
			this.openDialog = openDialog;
		}
		
		public void run() {
			File file = openDialog.getSelectedFile();
			contactNumbers = model.importGroupContacts(view, file, newDescName);
			
			if (contactNumbers == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				EventQueue.invokeLater(() -> waitDialog.dispose());
				JOptionPane.showMessageDialog(view, "Wrong file format or file empty!");
			} else {
				
				view.contactsDescriptionList.setListData(contactNumbers);
				// Kept true until the success message closes, so description selections made
				// meanwhile do not replace the imported list.
				fromImportedFile = true;
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				EventQueue.invokeLater(() -> waitDialog.dispose());
				JOptionPane.showMessageDialog(view, "You have successfully imported " +
						contactNumbers.size() + " mobile numbers.");
				
				fromImportedFile = false;
			}
		}
	}
	
	/* Action Listener for opening dialog for inserting new contact to DB */
	private class NewContactButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			//Open dialog for new contact
			NewContactDialog dialog = new NewContactDialog(view, "New", null);
			
			// Nothing is added when the dialog leaves contact null.
			if (dialog.contact == null) return;
			
			//Set new contact to list of contacts immediately
			Group group = (Group)view.groupsList.getSelectedItem();
			// For group ID 1 the add goes through contactsGroupsListModel, whose listener stores
			// the membership and also appends to contactsListModel. For other groups the
			// membership in My contacts is stored here and only contactsListModel is updated.
			if (group.getID() == 1)
				view.contactsGroupsListModel.addElement(dialog.contact);
			else {
				model.newMyContact(1, dialog.contact.getID());
				view.contactsListModel.addElement(dialog.contact);
			}
			
			//Highlight added contact
			for (int i = 0; i < view.contactsList.getModel().getSize(); i++) {
				Contact item = (Contact)view.contactsList.getModel().getElementAt(i);
				int selectedID = item.getID();
				if (dialog.contact.getID() == selectedID) {
					view.contactsList.setSelectedIndex(i);
					view.contactsList.scrollRectToVisible(view.contactsList.getCellBounds(i, i));
					break;
				}
			}
			
			//Show modal dialog
			JOptionPane.showMessageDialog(view, "New contact successfully added.");
		}
		
	}
	
	/* Action Listener for enabling/disabling edit, delete buttons */
	private class ContactsListListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if(!event.getValueIsAdjusting()){
				if(view.contactsList.getSelectedIndex()!=-1){
					view.editContactButton.setEnabled(true);
					view.deleteButton.setEnabled(true);
				}
				else{
					view.editContactButton.setEnabled(false);
					view.deleteButton.setEnabled(false);
				}	
			}
		}	
	}
	
	/* Action Listener for changing selection of description (contacts) */
	private class DescriptionsListActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Skipped while an import shows its own list data; see fromImportedFile.
			if (!fromImportedFile) {
				JComboBox cb = (JComboBox)event.getSource();
				ContactsModel model = new ContactsModel();
				model.insertIntoLists(view.contactsDescriptionList, cb.getSelectedItem(), view.contactsList);
			}
		}
	}
	
	/* Action Listener for changing select of groups (My contacts) */
	private class GroupsListActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// init is raised before clearing so that emptying and refilling the group list fires
			// no database additions or removals. It is lowered only after a group was loaded.
			init = true;
			Object item = view.groupsList.getSelectedItem();
			System.gc();
			view.contactsGroupsListModel.removeAllElements();
			if (item != null) {
				Group group = (Group)item;
				ContactsModel model = new ContactsModel();
				model.insertIntoModelList(view.contactsGroupsListModel, group.getID());
				init = false;
			}
		}
	}
	
	/* Action Listener for EDIT Button */
	private class EditButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Contact contact = (Contact)view.contactsList.getSelectedValue();
			NewContactDialog dialog = new NewContactDialog(view, "Edit", contact);
			
			int selectedIndex = view.contactsList.getSelectedIndex();
			// The row is replaced in place. For group ID 1 the same index is replaced in the group
			// list, which assumes both lists share their order.
			view.contactsListModel.setElementAt(dialog.contact, selectedIndex);
			Group group = (Group) view.groupsList.getSelectedItem();
			if (group.getID() == 1)
				view.contactsGroupsListModel.setElementAt(dialog.contact, selectedIndex);
		}
	}
	
	/* Action Listener for removing contact from group, or completely from DB */
	private class RemoveButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			new ChooseGroupDialog(view, "Remove...", "Select:", "Remove");
		}
	}
	
	/* Action Listener for delete button - Deleting from group My contacts */
	private class DeleteButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			//Get selected objects
			Object[] contacts = view.contactsList.getSelectedValues();
			int[] indices = view.contactsList.getSelectedIndices();
			int length = contacts.length;
			int indexLength = indices.length;
			
			//Remove only one
			if (length == 1) {
				Contact contact = (Contact)contacts[0];
				// OK_OPTION and YES_OPTION share the value 0, so the Yes button confirms.
				if (JOptionPane.showConfirmDialog(view, "Are you sure you want to remove " + contact.getFirstName() +
						" " + contact.getLastName() + " from group My contacts?") == JOptionPane.OK_OPTION) {
					
					//If user is sure, first remove contact from list
					int indexForDeleting = view.contactsList.getSelectedIndex();
					view.contactsListModel.removeElementAt(indexForDeleting);
					contactForRemoving = contact;
					
					//If group is My contacts as well, remove contact from My contacts group
					Group group = (Group)view.groupsList.getSelectedItem();
					// For group ID 1 the group list holds the same contacts at the same indices as
					// contactsListModel. Removing there triggers MyListDataListener, which removes
					// contactForRemoving from the group. For other groups the contact is removed
					// from My contacts through the model directly.
					if (group.getID() == 1)
						view.contactsGroupsListModel.removeElementAt(indexForDeleting);
					else
						model.removeContactFromGroup(new Group(1, "My contacts", Constants.groupIcon), contact);
				}
			} else {
				//Ask once
				if (JOptionPane.showConfirmDialog(view, "Are you sure you want to remove selected contacts from group My contacts?") == JOptionPane.OK_OPTION) {
					// Each pass removes the lowest still-selected row. JList shifts its selection
					// after every removal, so getSelectedIndex yields the next row. This matches
					// contacts[i] because getSelectedValues is in index order.
					for (int i = 0; i < indexLength; i++) {
						//If user is sure, remove all selected contacts
						int index = view.contactsList.getSelectedIndex();
						Contact contact = (Contact)contacts[i];
						view.contactsListModel.removeElementAt(index);
						contactForRemoving = contact;
						
						Group group = (Group)view.groupsList.getSelectedItem();
						if (group.getID() == 1)
							view.contactsGroupsListModel.removeElementAt(index);
						else
							model.removeContactFromGroup(new Group(1, "My contacts", Constants.groupIcon), contact);
					}
					
				}
			}
		}
	}
	
	/* Caret Listener for search user from list of user for some description.
	 * Search does not actually filter content, it just fires selection on searched element */
	private class SearchContactListCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			JTextField f = (JTextField)e.getSource();
			final String s = f.getText();
			
			// The search runs later on the event thread, using the text captured at this caret
			// event.
			SwingUtilities.invokeLater(new Runnable() {			
				@SuppressWarnings("deprecation")
				public void run() {
					try {
						for (int i = 0; i < view.contactsList.getModel().getSize(); i++) {
							Contact item = (Contact)view.contactsList.getModel().getElementAt(i);
							String value = item.getAll();
							// Case-insensitive substring match. Only the first match is selected,
							// and an empty search text matches row 0.
							if (value.toLowerCase().contains(s.toLowerCase())) {
								view.contactsList.setSelectedIndex(i);
								view.contactsList.scrollRectToVisible(view.contactsList.getCellBounds(i, i));
								break;
							}
						}
					} catch (StringIndexOutOfBoundsException ee) {
						return;
					}
					
				}					
			});
			
		}		
	}
	
	/* Caret Listener for search group in the list of groups (MyContacts).
	 * Search does not actually filter content, it just fires selection on searched element */
	private class SearchGroupListCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			JTextField f = (JTextField)e.getSource();
			final String s = f.getText();
			
			SwingUtilities.invokeLater(new Runnable() {			
				@SuppressWarnings("deprecation")
				public void run() {
					try {
						for (int i = 0; i < view.contactsGroupList.getModel().getSize(); i++) {
							Object item = view.contactsGroupList.getModel().getElementAt(i);
							String value = null;
							if (item instanceof Contact) {
								value = ((Contact)item).getAll();
							} else if (item instanceof MobileNumber) {
								value = ((MobileNumber)item).getMsisdn();
							}
							// Only Contact and MobileNumber rows are searched; other rows give
							// null and are skipped.
							if (value != null && value.toLowerCase().contains(s.toLowerCase())) {
								view.contactsGroupList.setSelectedIndex(i);
								view.contactsGroupList.scrollRectToVisible(view.contactsGroupList.getCellBounds(i, i));
								break;
							}
						}
					} catch (StringIndexOutOfBoundsException ee) {
						return;
					}
					
				}					
			});
			
		}		
	}
	
	/* Caret Listener for search user from list of user for some description.
	 * Search does not actually filter content, it just fires selection on searched element */
	private class SearchDescriptionListCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			JTextField f = (JTextField)e.getSource();
			final String s = f.getText();
			
			SwingUtilities.invokeLater(new Runnable() {			
				@SuppressWarnings("deprecation")
				public void run() {
					try {
						for (int i = 0; i < view.contactsDescriptionList.getModel().getSize(); i++) {
							Object item = view.contactsDescriptionList.getModel().getElementAt(i);
							String value = null;
							if (item instanceof Contact) {
								value = ((Contact)item).getAll();
							} else if (item instanceof MobileNumber) {
								value = ((MobileNumber)item).getMsisdn();
							}
							if (value != null && value.toLowerCase().contains(s.toLowerCase())) {
								view.contactsDescriptionList.setSelectedIndex(i);
								view.contactsDescriptionList.scrollRectToVisible(view.contactsDescriptionList.getCellBounds(i, i));
								break;
							}
						}
					} catch (StringIndexOutOfBoundsException ee) {
						return;
					}
					
				}					
			});
			
		}		
	}
	
	/* Action Listener for export contacts from list of contact to file */
	private class ExportButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			new ExportDialog(view);
		}		
	}
	
	/* Action Listener for creating new group */
	private class NewGroupButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cancel (null) does nothing. A blank name shows a message and creates no group.
			newGroupName = JOptionPane.showInputDialog(view, "Input new group name: ");

			if (newGroupName != null) {
				if (newGroupName.trim().equals("")) {
					JOptionPane.showMessageDialog(view, "You cannot import group without name!");
					return;
				} else {
					//Set new group
					int id = model.newGroup(newGroupName);
		 			Group newGroup=new Group(id, newGroupName, Constants.groupIcon);
		 			
		 			//Add to lists and select new group
		 			view.descriptionsList.addItem(newGroup);
		 			view.groupsList.addItem(newGroup);
		 			view.groupsList.getModel().setSelectedItem(newGroup);
				}
			}
		}		
	}
	
	/* Action Listener for opening edit group dialog and modyfing group name */
	private class EditGroupButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			new ChooseGroupDialog(view, "Edit group", "Select group: ", "Edit");
		}		
	}
	
	/* Action Listener for enabling remove user button when there's some selection in list */
	private class ContactsDescriptionListListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if(!event.getValueIsAdjusting()){
				if(view.contactsDescriptionList.getSelectedIndex()!=-1){
					// Complete removal is offered only when the description combo holds a Group.
					// Adding needs at least one group in groupsList.
					if (view.descriptionsList.getSelectedItem() instanceof Group) {
						view.completeRemoveUser.setEnabled(true);					
					}
					view.addToGroupButton.setEnabled(true);
				}
				else{
					view.addToGroupButton.setEnabled(false);
					view.completeRemoveUser.setEnabled(false);
				}
				
				if (view.groupsList.getModel().getSize() == 0) {
					view.addToGroupButton.setEnabled(false);
				}
			}
		}
	}
	
	/* Action Listener for adding contact from contact description list to My contacts or choosen group */
	private class AddToGroupButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// While addButton is true, a duplicate that intervalAdded rolls back only loses its
			// list entry. The stored membership stays.
			addButton = true;
			Object item = view.descriptionsList.getSelectedItem();
			if (item instanceof Group) {
				Object[] contacts = view.contactsDescriptionList.getSelectedValues();
				for (int j = 0; j < contacts.length; j++) {
					Contact contact = (Contact)contacts[j];
					view.contactsGroupsListModel.addElement(contact);
					// The description list is reloaded after each added contact.
					model.insertIntoLists(view.contactsDescriptionList, view.descriptionsList.getSelectedItem(), view.contactsList);
					//Highlight added contact
					for (int i = 0; i < view.contactsGroupList.getModel().getSize(); i++) {
						Contact groupContact = (Contact)view.contactsGroupList.getModel().getElementAt(i);
						int selectedID = groupContact.getID();
						if (contact.getID() == selectedID) {
							view.contactsGroupList.setSelectedIndex(i);
							view.contactsGroupList.scrollRectToVisible(view.contactsGroupList.getCellBounds(i, i));
							break;
						}
					}
				}
			} else if (item instanceof Description) {
				Object[] contacts = view.contactsDescriptionList.getSelectedValues();
				for (int j = 0; j < contacts.length; j++) {
					Contact contact = (Contact)contacts[j];
					// Name and number are copied into a new contact with ID 0. It is added to the
					// group only if the dialog returns a contact whose ID is no longer 0.
					Contact newContact = new Contact(0, contact.getFirstName(), contact.getLastName(), contact.getMsisdn(), null);
					NewContactDialog dialog = new NewContactDialog(view, "New", newContact);
					if (dialog.contact.getID() != 0) {
						view.contactsGroupsListModel.addElement(dialog.contact);
						model.insertIntoLists(view.contactsDescriptionList, view.descriptionsList.getSelectedItem(), view.contactsList);
						view.groupsList.setSelectedItem(dialog.contact);
					}
				}
			}
			addButton = false;
		}	
	}
	
	/* Action Listener for enabling remove from group button when there is some selection in contacts group list */
	private class ContactsGroupListListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if(!event.getValueIsAdjusting()){
				if(view.contactsGroupList.getSelectedIndex()!=-1){
					view.removeFromGroupButton.setEnabled(true);
				} else{
					view.removeFromGroupButton.setEnabled(false);
				}
			}
		}
	}
	
	/* Action Listener for removing contact from choosen group */
	private class RemoveFromGroupButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object[] contactsForRemoving = view.contactsGroupList.getSelectedValues();
			int length = contactsForRemoving.length;
			if (length == 1) {
				int selectedIndex = view.contactsGroupList.getSelectedIndex();
				// Set before removal because intervalRemoved reads this field.
				ContactsController.this.contactForRemoving = (Contact)contactsForRemoving[0];
				int response = JOptionPane.showConfirmDialog(view, "Are you sure you want to remove " +
						ContactsController.this.contactForRemoving.getFirstName() + " " + 
						ContactsController.this.contactForRemoving.getLastName() + " from group " + 
						((Group)view.groupsList.getSelectedItem()).getName() + "?", 
						"Remove contact", JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.YES_OPTION) {
					view.contactsGroupsListModel.removeElement(contactForRemoving);
					// For group ID 1 the My contacts list is kept in step at the same index.
					if (((Group)view.groupsList.getSelectedItem()).getID() == 1)
						view.contactsListModel.removeElementAt(selectedIndex);
					model.insertIntoLists(view.contactsDescriptionList, view.descriptionsList.getSelectedItem(), view.contactsList);
				}
			} else { //Consequence removing of contact
				int response = JOptionPane.showConfirmDialog(view, "Are you sure you want to remove selected contacts from group " +
						((Group)view.groupsList.getSelectedItem()).getName() + "?",
						"Remove contact", JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.YES_OPTION) {
					// Same index shifting as in the delete listener: each pass removes the current
					// first selected row, paired with contactsForRemoving[i].
					for (int i = 0; i < length; i++) {
						contactForRemoving = (Contact)contactsForRemoving[i];
						int selectedIndex = view.contactsGroupList.getSelectedIndex();
						view.contactsGroupsListModel.removeElementAt(selectedIndex);
						if (((Group)view.groupsList.getSelectedItem()).getID() == 1)
							view.contactsListModel.removeElementAt(selectedIndex);
						model.insertIntoLists(view.contactsDescriptionList, view.descriptionsList.getSelectedItem(), view.contactsList);
					}
				}
			}
		}
	}
	
	/* Class for removing firing content of DefaultListModel for contacts in group */
	private class MyListDataListener implements ListDataListener {
		/**
		 * Left empty so that setElementAt on the group list, as done after editing, causes no
		 * database write.
		 */
		public void contentsChanged(ListDataEvent e) {
		}
		/**
		 * Every element added to contactsGroupsListModel after initialization is written to the
		 * database here. A rejected add is taken back out of the list. For group ID 1 the contact
		 * is also appended to contactsListModel, so callers adding to group 1 must not add it
		 * there themselves.
		 */
		public void intervalAdded(ListDataEvent e) {
			if (!init) {
				DefaultListModel listModel = (DefaultListModel)e.getSource();
				Contact contact = (Contact)listModel.getElementAt(e.getIndex0());
				
				Group group = (Group)view.groupsList.getSelectedItem();
				if (!model.addContactToGroup(group, contact)) {
					view.contactsGroupsListModel.removeElement(contact);
					JOptionPane.showMessageDialog(view, "You already have contact " + contact.getFirstName() + " " +
							contact.getLastName() + " with number " + contact.getMsisdn() + ". Plaese, try another one.");
				} else {
					if (((Group)view.groupsList.getSelectedItem()).getID() == 1) {
						view.contactsListModel.addElement(contact);
					}
				}
			}
		}
		/**
		 * This deletes the group membership of contactForRemoving, not of the removed element, so
		 * that field must be set before any removal. Nothing is deleted while init or addButton is
		 * true.
		 */
		public void intervalRemoved(ListDataEvent e) {
			if (!init) {
				if (!addButton) {
					Group group = (Group)view.groupsList.getSelectedItem();
					model.removeContactFromGroup(group, contactForRemoving);
				}
			}
		}
	}
	
	/* Action Listener for complete removing of contact - delete it from database */
	private class CompleteRemoveContactActionListener implements ActionListener {
		//Get data for contacts
		public void actionPerformed(ActionEvent event) {
			int[] selectedIndices = view.contactsDescriptionList.getSelectedIndices();
			Object[] contacts = view.contactsDescriptionList.getSelectedValues();
			Contact contact = null;
			int response = 0;
			if (selectedIndices.length == 1) {
				contact = (Contact)contacts[0];
				response = JOptionPane.showConfirmDialog(view, "Are you sure you want to completely remove contact " + contact.getFirstName() + " " +
						contact.getLastName() + "?", "Question", JOptionPane.YES_NO_OPTION);
			} else {
				response = JOptionPane.showConfirmDialog(view, "Are you sure you want to completely selected contacts?",
						"Question", JOptionPane.YES_NO_OPTION);
			}
			if (response == JOptionPane.YES_OPTION) {
				removingDialogThread = new RemovingThread();
				removeMessageDialogThread = new RemoveMessageThread();
				EventQueue.invokeLater(removeMessageDialogThread);
				removingDialogThread.start();
			}
		}
	}
	
	/* Thread for removing contact - RemovingThread */
	private class RemovingThread extends Thread {
		public void run() {
			// The selection is read again here on the worker thread.
			Object[] contacts = view.contactsDescriptionList.getSelectedValues();
			Contact contact = null;
			for (int i = 0; i < contacts.length; i++) {
				contact = (Contact)contacts[i];
				
				//Delete the exact object from view - not simple and fast removing
				contactForRemoving = contact;
				model.removeContact(contact);
				// Raised around the clear-and-refill so that MyListDataListener does not add or
				// remove memberships while reloading. The lists are Swing models, so they change
				// on the event thread.
				onEventThread(() -> {
					init = true;
					view.contactsGroupsListModel.removeAllElements();
					model.insertIntoModelList(view.contactsGroupsListModel, ((Group)view.groupsList.getSelectedItem()).getID());
					init = false;
				});
			}
			// After the deletions, My contacts and the shown description are reloaded from the
			// database.
			onEventThread(() -> {
				Group group = (Group)view.descriptionsList.getSelectedItem();
				view.contactsListModel.removeAllElements();
				model.insertIntoMyContacts(view.contactsListModel);
				model.insertIntoLists(view.contactsDescriptionList, group, view.contactsList);
			});
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			EventQueue.invokeLater(() -> waitDialog.dispose());
		}
	}
	
	/* Runs a change of the dialog's lists on the event thread and waits for it */
	private void onEventThread(Runnable change) {
		try {
			EventQueue.invokeAndWait(change);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* Thread for displaying wait information message */
	private class RemoveMessageThread extends Thread {
		public void run() {
			waitDialog = new WaitingDialog(view, "Removing contacts...");
			waitDialog.setVisible(true);
		}
	}
	
	/* Action Listener for changing tab in Contacts Dialog to change help contex */
	private class TabbedPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			// Tab 0 uses help ID "ManagingContacts"; any other tab uses "Managing the Groups".
			if (view.tabbedPane.getSelectedIndex() == 0) {
				MainMivaZa.hb.enableHelpKey(view.getRootPane(), "ManagingContacts", MainMivaZa.mainHS);
				view.helpButton.addActionListener(helperContacts);
			} else {
				MainMivaZa.hb.enableHelpKey(view.getRootPane(), "Managing the Groups", MainMivaZa.mainHS);
				view.helpButton.addActionListener(helperContacts);
			}
		}
	}
}
