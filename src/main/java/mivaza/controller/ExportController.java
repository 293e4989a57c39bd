/*
 * Exports one entry, chosen from the contacts dialog's descriptions list, to a CSV file that the
 * user picks. A group is written row by row from the contacts the model returns for its ID. A
 * description is exported by copying its stored file byte for byte through copyFile.
 */
package mivaza.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mivaza.model.ContactsModel;
import mivaza.objects.Contact;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.util.CSVFileFilter;
import mivaza.util.Constants;
import mivaza.view.ContactsDialog;
import mivaza.view.ExportDialog;

public class ExportController {
    private ExportDialog view;	
	
    public ExportController(ExportDialog view, ContactsDialog parent) {
        	
    	this.view = view;
    	
		view.okButton.addActionListener(new OkButtonActionListener());
    	view.cancelButton.addActionListener(new CancelButtonActionListener());
    	
    	// The combo box receives every entry of the parent's list, both groups and descriptions,
    	// with no filtering.
    	int count = parent.descriptionsList.getModel().getSize();
    	
    	for (int i = 0; i < count; i++) 
    		view.comboBox.addItem(parent.descriptionsList.getModel().getElementAt(i));    		
    }
	
    private class CancelButtonActionListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent event) {
        
    		view.dispose(); 
        }
    }
    
    private class OkButtonActionListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent event) {
        	
    		JFileChooser openDialog = new JFileChooser();
			openDialog.addChoosableFileFilter(new CSVFileFilter());
			// With the accept-all filter removed, the chooser offers only the CSV filter.
			openDialog.setAcceptAllFileFilterUsed(false);
			
			int selected = openDialog.showSaveDialog(view);
			
            if(selected == JFileChooser.APPROVE_OPTION) {
                
            	File savedFile = openDialog.getSelectedFile();
            	
            	// The extension is added when missing, so "contacts" becomes "contacts.csv" and
            	// "contacts.csv" is kept. The test is case-sensitive, so "contacts.CSV" becomes
            	// "contacts.CSV.csv".
            	if(!savedFile.getName().endsWith(".csv"))
            		savedFile = new File(savedFile.getAbsolutePath() + ".csv");
            	else
            		savedFile = new File(savedFile.getAbsolutePath());
            	
            	Object item = view.comboBox.getSelectedItem();
    			
    			if(item instanceof Group) {
    			
    				Group group = (Group)item;
			
    				int id = group.getID();				
    				ContactsModel model = new ContactsModel();
    				Vector<Contact> contacts = model.getGroupContacts(id);
    				 				
    				// Try-with-resources closes both writers even when a write fails. The file is
    				// created or emptied before the first row, so an empty group yields an empty
    				// file.
    				try (FileWriter fw = new FileWriter(savedFile);
						BufferedWriter bf = new BufferedWriter(fw)) {
						
						for (int i = 0; i < contacts.size(); i++) {
							
							Contact contact = contacts.get(i);
							
							// Each contact becomes one line holding msisdn, first name and last
							// name, separated by commas and ended with "\n". There is no header
							// row and no quoting.
							bf.write(contact.getMsisdn() + "," + 
									 contact.getFirstName() + "," +
									 contact.getLastName() + "\n");
						}			
						
    				} catch(IOException e) {
    					
						e.printStackTrace();
						JOptionPane.showMessageDialog(view, "Export failed: " + e.getMessage());
						return;
					}
    			}
    			else if(item instanceof Description) {
    				
    				Description desc = (Description)item;
    			
    				try {

						// The source is looked up under DESC_PATH, and the copy keeps the chosen
						// CSV name unchanged.
						copyFile(desc.getFile(), savedFile);
					} catch (IOException e) {
						
						e.printStackTrace();
						JOptionPane.showMessageDialog(view, "Export failed: " + e.getMessage());
						return;
					}
    			}
    			
    			// This runs after an approved save that was written; a write error above is shown
    			// and keeps the dialog open.
    			view.dispose();
    			JOptionPane.showMessageDialog(view, "Contacts have been successfully exported.");
            }        	
        }
    }
    
    /**
     * Copies the file whose path is DESC_PATH followed by in's string form to out, replacing out's
     * content. transferTo is called once from position 0 for the size the source has at that
     * moment. Both channels are closed in finally whether or not the transfer throws, and the
     * caught exception is rethrown unchanged.
     */
    public static void copyFile(File in, File out) throws IOException {
        
    	FileChannel inChannel = new FileInputStream(Constants.DESC_PATH + in).getChannel();
        FileChannel outChannel = new FileOutputStream(out).getChannel();
                
        try {
        
        	inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            
        	throw e;
        } finally {
            
        	if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }
	
}
