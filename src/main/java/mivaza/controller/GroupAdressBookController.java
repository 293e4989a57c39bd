/*
 * Wires a group address book dialog to its listeners and fills its list from a contacts model,
 * groups first and then descriptions. Typing in the search field selects and scrolls to the first
 * entry whose name contains the typed text, ignoring case. Selecting an entry enables the add
 * button. Add stores the chosen entry in the view's contactSelected and selectedContact fields and
 * closes the dialog, while cancel only closes it.
 */
package mivaza.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mivaza.model.ContactsModel;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.view.GroupAdressBook;

public class GroupAdressBookController 
{
	private GroupAdressBook view;
	private ContactsModel model;
	
	
	public GroupAdressBookController(GroupAdressBook view)
	{
		this.view = view;
		
		view.searchContactList.addCaretListener(new SearchContactListCaretListener());
		view.cancelButton.addActionListener(new CancelButtonActionListener());
		view.contactsList.addListSelectionListener(new ContactsListListSelectionListener());
		view.addButton.addActionListener(new AddButtonActionListener());
		
		model = new ContactsModel();
		
		Vector<Group> groups = model.getGroups();
		Vector<Description> desc = model.getDescriptions();
		
		// Groups go in ahead of descriptions, so when a group and a description both match the
		// search, the group is the one selected.
		for (int i = 0; i < groups.size(); i++)
		{
			view.contactsListModel.addElement(groups.get(i));
		}
		
		for (int i = 0; i < desc.size(); i++)
		{
			view.contactsListModel.addElement(desc.get(i));
		}
	}
	
	
	private class SearchContactListCaretListener implements CaretListener
	{
		@Override
		public void caretUpdate(CaretEvent caretEvent) 
		{
			JTextField f = (JTextField) caretEvent.getSource();
			final String s = f.getText();
			// The text is read now and kept final, and the search runs later on the event dispatch
			// thread after the current caret event is handled.
			SwingUtilities.invokeLater
			(
				new Runnable() 
				{
					@Override
					public void run() 
					{
						try
						{
							// Select and show the first entry whose name contains the search text
							for (int i = 0; i < view.contactsList.getModel().getSize(); i++) 
							{
								String value = null;
								Object item = view.contactsList.getModel().getElementAt(i);
								if (item instanceof Group) 
								{
									Group group = (Group) item;
									value = group.getName();
								}
								if (item instanceof Description) 
								{
									Description desc = (Description) item;
									value = desc.getName();
								}
								// An empty search text is contained in every name, so clearing the
								// field selects index 0.
								if (value.toLowerCase().contains(s.toLowerCase()))
								{
									view.contactsList.setSelectedIndex(i);
									view.contactsList.scrollRectToVisible(view.contactsList.getCellBounds(i, i));
									return;
								}
							}
						}
						catch (StringIndexOutOfBoundsException e)
						{
						}
					}
				}
			);
		}
	}
	
	private class CancelButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			view.dispose();
		}
	}
	
	private class ContactsListListSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent listEvent) 
		{
			// Events fired while the selection is still changing are skipped, so the button state
			// is set once per finished selection.
			if(!listEvent.getValueIsAdjusting())
			{
				// An index of -1 means nothing is selected.
				if (view.contactsList.getSelectedIndex() != -1)
				{
					view.addButton.setEnabled(true);
				}
				else
				{
					view.addButton.setEnabled(false);
				}
			}
		}
	}
	
	private class AddButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			view.contactSelected = true;
			view.selectedContact = view.contactsList.getSelectedValue();
			view.dispose();
		}
	}
}
