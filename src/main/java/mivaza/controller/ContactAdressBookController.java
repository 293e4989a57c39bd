/*
 * Drives a contact picker. It fills the list from the contacts model, jumps to the first entry
 * that matches the search text, and enables Add only while a row is selected. Add stores the
 * chosen contact on the view's fields and closes the window so the caller can read them. A
 * separate button creates a contact through NewContactDialog, appends it and highlights it.
 */
package mivaza.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mivaza.model.ContactsModel;
import mivaza.objects.Contact;
import mivaza.view.ContactsAdressBook;
import mivaza.view.NewContactDialog;

public class ContactAdressBookController {
	
	private ContactsAdressBook view;
    private ContactsModel model;
    
    public ContactAdressBookController(ContactsAdressBook view) {
    	
    	this.view = view;
    	view.searchContactList.addCaretListener(new SearchContactListCaretListener());
    	view.cancelButton.addActionListener(new CancelButtonActionListener());
    	view.contactsList.addListSelectionListener(new ContactsListListSelectionListener());
    	view.addButton.addActionListener(new AddButtonActionListener());
    	
    	view.addContactButton.addActionListener(new AddContactButtonActionListener());
    	
    	model = new ContactsModel();
    	// The list model is filled in place after the listeners are registered.
    	model.insertIntoMyContacts(view.contactsListModel);
    }
    
	private class SearchContactListCaretListener implements CaretListener {
		
		public void caretUpdate(CaretEvent event) {
			
			JTextField f = (JTextField)event.getSource();
			final String s = f.getText();
			// The text is read now but searched later on the event thread, so the search uses what
			// the field held when the caret moved.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					try {
						
						for(int i = 0; i < view.contactsList.getModel().getSize(); i++)
						{
							Contact item = (Contact)view.contactsList.getModel().getElementAt(i); 
							String value = item.getAll();
							// This is a case-insensitive substring match on getAll(), and only the
							// first hit is selected. Empty search text matches every entry, so the
							// first row is selected whenever the list is not empty. For example,
							// "AN" matches an entry whose getAll() contains "Ann".
							if(value.toLowerCase().contains(s.toLowerCase())) {
								
								view.contactsList.setSelectedIndex(i);
								view.contactsList.scrollRectToVisible(view.contactsList.getCellBounds(i, i));
								return;
							}
						}
					} catch (StringIndexOutOfBoundsException e) {}
				}
			});
		}
	}
    
    private class CancelButtonActionListener implements ActionListener {
        
    	public void actionPerformed(ActionEvent e) {
    		
    		view.dispose();
        }
    }
    
    private class ContactsListListSelectionListener implements ListSelectionListener {
    	
    	public void valueChanged(ListSelectionEvent event) {
        	
    		// Adjusting events are skipped, so the button state changes once per finished
    		// selection.
    		if(event.getValueIsAdjusting() == false) {
        		
        		if(view.contactsList.getSelectedIndex() != -1)
        			view.addButton.setEnabled(true);
    			else
    				view.addButton.setEnabled(false);
    		}
        }
    }
    
    private class AddButtonActionListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent e) {
    		
    		// The view closes right after these are set, so its opener reads contactSelected and
    		// selectedContact to learn the choice.
    		view.contactSelected = true;
    		view.selectedContact = (Contact)view.contactsList.getSelectedValue();
    		view.dispose();
    	}
    }
    
    private class AddContactButtonActionListener implements ActionListener {
    
    	public void actionPerformed(ActionEvent e) {
    		
    		NewContactDialog dialog = new NewContactDialog(view, "NewMyContact", null);
    		
    		// contact is read straight after the dialog is built. Null means nothing was created,
    		// and the list is left as it is.
    		if(dialog.contact != null) {
			
	    		view.contactsListModel.addElement(dialog.contact);
	    		
	    		// find and highlight and place in view port
	            for(int i = 0; i < view.contactsList.getModel().getSize(); i++)
	    		{
	    			Contact item = (Contact)view.contactsList.getModel().getElementAt(i);
	    			int selectedID = item.getID();
	    			// The first row whose ID equals the new contact's ID is selected and scrolled
	    			// into view.
	    			if(dialog.contact.getID() == selectedID) 
	    			{
	    				view.contactsList.setSelectedIndex(i);
	    				view.contactsList.scrollRectToVisible(view.contactsList.getCellBounds(i, i));
	    				break;
	    			}
	    		}
	            
	            JOptionPane.showMessageDialog(view, "New contact successfully added.");
    		}    		
    	}
    }
	
}
