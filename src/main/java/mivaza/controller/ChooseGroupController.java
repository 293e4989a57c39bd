/*
 * Lets the user pick an entry from one of the contacts dialog's lists and then delete it or rename
 * it, depending on the type string given at construction. The constructor copies the candidates
 * from the parent's combo boxes into this dialog's combo box. The OK listener acts on the chosen
 * entry through a fresh ContactsModel and then refreshes the parent's lists.
 */
package mivaza.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import mivaza.model.ContactsModel;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.view.ChooseGroupDialog;
import mivaza.view.ContactsDialog;

public class ChooseGroupController {
    private ChooseGroupDialog view;	
    private ContactsDialog parent;
    /**
     * Picks both the source list and the OK action, and is compared case-sensitively against
     * "Remove" and "Edit".
     */
    private String type;
    
    public ChooseGroupController(ChooseGroupDialog view, ContactsDialog parent, String type) {
        	
    	this.view = view;
		this.type = type;
		this.parent = parent;

		view.okButton.addActionListener(new OkButtonActionListener());
    	view.cancelButton.addActionListener(new CancelButtonActionListener());
    	
    	// If type is neither value, this box stays empty, so count below is 0 and nothing is
    	// offered.
    	JComboBox list = new JComboBox();
    	
    	if(type.equals("Remove"))
    		list = parent.descriptionsList;
    	else if(type.equals("Edit"))
    		list = parent.groupsList;

    	int count = list.getModel().getSize();
    	
    	for (int i = 0; i < count; i++) 
    	{
			Object item = list.getModel().getElementAt(i);
			// Only Group items are filtered here; Description items and any other objects are
			// always copied.
			if (item instanceof Group) {
				Group group = (Group)item;
				if (group.getID() == -1 || // these groups cannot be edited or deleted
					group.getID() == -2 ||
					group.getID() == 1)
						continue;
			}

    		view.comboBox.addItem(list.getModel().getElementAt(i));    		
    	}
    }
	
    private class CancelButtonActionListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent event) {
        	
    		view.dispose();  
        }
    }
    
    private class OkButtonActionListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent event) {
        	
    		ContactsModel model = new ContactsModel();
    		
    		if(type.equals("Remove")) {
    			
    			Object item = view.comboBox.getSelectedItem();
    			
    			// The descriptions list can hold both kinds, so the selection is dispatched by its
    			// runtime type. A null selection matches neither branch, and the dialog stays
    			// open.
    			if(item instanceof Group) {
    			
    				Group group = (Group)item;
    				
	    			int answer = JOptionPane.showConfirmDialog(view, "Are you sure you want to remove group \"" + group.getName() + "\"? All contacts will be in group UNGROUPED.",
	    				                                           "Warning", JOptionPane.YES_NO_OPTION);
	    			if(answer == JOptionPane.YES_OPTION) {
	    				
	    				// A group can sit in both parent lists, so it is taken out of each;
	    				// removeItem leaves a list that lacks it unchanged.
	    				model.removeGroup(group);
	    				parent.groupsList.removeItem(group);
	    				parent.descriptionsList.removeItem(group);
	    				parent.groupsList.repaint();
	    				view.dispose();
	    			}
    			}
    			else if(item instanceof Description) {
    				
    				Description desc = (Description)item;

    				int answer = JOptionPane.showConfirmDialog(view, "Are you sure you want to remove description " + desc.getName() + " and all its numbers?",
    						                                   "Warning", JOptionPane.YES_NO_OPTION);
    				if(answer == JOptionPane.YES_OPTION) {
    					
    					model.removeDescription(desc);
	    				parent.descriptionsList.removeItem(desc);
	    				view.dispose();
	    			}
    			}
    		}
    		else if(type.equals("Edit")) {
    			
    			Object item = view.comboBox.getSelectedItem();
    			
    			// Edit acts only on groups; any other selection is ignored.
    			if(item instanceof Group) {

    				Group group = (Group)item;
    				// The dialog closes before the name prompt opens, so cancelling the prompt
    				// leaves nothing open.
    				view.dispose();
	    			String newName = JOptionPane.showInputDialog("Insert new name:", group.getName());
	    			
	    			if(newName != null) {
	    				
	    				// The name changes on the same object that the parent's groups list holds,
	    				// so a repaint is enough to show it. A cancelled prompt returns null and
	    				// changes nothing.
	    				group.setName(newName);
	    				model.editGroup(group);
	    				parent.groupsList.repaint();
	    			}
    			}
    		}
        }
    }
}
