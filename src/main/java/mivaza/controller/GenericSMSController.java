/*
 * Controls the new-SMS window. It filters keys typed into the sender, recipient and text fields,
 * keeps a remaining-characters counter and a message-count label in step with the text, and
 * enables Send only when the required fields are filled. The counter shows totalLen minus the
 * document length. totalLen starts at 480, drops by one more for each typed character in the
 * extended list, and is reset by the Unicode box to 462 or 192. The document listener, the key
 * listeners and the Unicode listener all share totalLen and both labels.
 */
package mivaza.controller;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import mivaza.util.Constants;
import mivaza.util.JTextFieldLimit;
import mivaza.util.MyOwnFocusTraversalPolicy;
import mivaza.util.WaitingDialog;
import mivaza.view.GenericNewSMSFrame;
import mivaza.view.MainFrame;

public class GenericSMSController {

	private GenericNewSMSFrame view;
	
    /**
     * This is the base for the counter, which shows this value minus the current text length.
     */
    private int totalLen = 480;
    /**
     * Never set in this class. When true, every key typed in the text pane is dropped.
     */
    public boolean textReached;

    public WaitingDialog waitDialog;
	/**
	 * The field is static, so it holds the policy of the most recently built window.
	 */
	static MyOwnFocusTraversalPolicy newPolicy;
    
    public GenericSMSController(final MainFrame parent, final MainFrameController parentController, GenericNewSMSFrame view, String reply) {
    	
    	this.view = view;

    	view.textPane.addKeyListener(new EditorPaneKeyListener());
    	view.styledDocument.addDocumentListener(new MyDocumentListener());
	
    	view.textPane.addKeyListener(new TextPaneKeyListener());
    	view.fromTextField.addKeyListener(new FromTextFieldKeyListener());
    	view.toTextField.addKeyListener(new ToTextFieldKeyListener());
    	
		view.cutButton.addActionListener(new CutButtonActionListener());
		view.copyButton.addActionListener(new CopyButtonActionListener());
		view.pasteButton.addActionListener(new PasteButtonActionListener());
		
		view.unicodeCheckBox.addItemListener(new UnicodeCheckBoxItemListener());
		view.replyCheckBox.addItemListener(new ReplyCheckBoxItemListener());
		
		// Focus moves from From to To, then to the text.
		Vector<Component> order = new Vector<Component>(3);
		order.add(view.fromTextField);
		order.add(view.toTextField);
		order.add(view.textPane);
		
		newPolicy = new MyOwnFocusTraversalPolicy(order);
		view.setFocusTraversalPolicy(newPolicy);
		view.fromTextField.setDocument(new JTextFieldLimit(13));
   		
		// The reply number is only filled in. Send keeps the state the view gave it until a key
		// release or the reply box updates it.
		if(reply != null)
			view.toTextField.setText(reply);
    }
    
    private class FromTextFieldKeyListener extends KeyAdapter {
		
		public void keyTyped(KeyEvent event) {
            
			// A key whose character is not in the sender list is consumed and never reaches the
			// field.
			if(Constants.VALID_ASCII_CHARS_SENDER.indexOf(event.getKeyChar()) == -1)
                event.consume();
        }
		
		public void keyReleased(KeyEvent event) {
           
        	checkFields();
        }
	}
    
    private class ToTextFieldKeyListener extends KeyAdapter {
		
		public void keyTyped(KeyEvent event) {
            
			if(event.getKeyCode() == KeyEvent.VK_TAB)
        		view.textPane.requestFocus();
        	
			if(Constants.VALID_ASCII_CHARS_RECEIVER.indexOf(event.getKeyChar()) == -1)
                event.consume();
        }
		
		public void keyReleased(KeyEvent e) {
			
        	String receiver = view.toTextField.getText();
        	
        	// A leading "00" is rewritten as "+" after each key release, so "00441234" becomes
        	// "+441234".
        	if(receiver.startsWith("00")) {
        		
        		String tail = receiver.substring(2, receiver.length());
        		view.toTextField.setText("+" + tail);
        	}
				
            checkFields();
        }
	}
    
    private class EditorPaneKeyListener extends KeyAdapter {
		
		public void keyTyped(KeyEvent event) {
            
        	if(textReached) {
        		
                event.consume();
                return;
        	}

            // Extended characters cost an extra unit, because the document length already counts
            // them once and totalLen drops by one more. For example, starting from 480, ten typed
            // characters of which two are extended leave the counter at 480 - 2 - 10 = 468.
            if(Constants.VALID_ASCII_CHARS_EXTENDED.indexOf(event.getKeyChar()) != -1)
        		totalLen = totalLen - 1;
        }
	}
    
    private class MyDocumentListener implements DocumentListener {
      
    	public void insertUpdate(DocumentEvent e) {
    	    
    	  displayEditInfo(e);
    	}
    	
    	public void removeUpdate(DocumentEvent e) {
    	  
    	  displayEditInfo(e);
    	}
    	
    	public void changedUpdate(DocumentEvent e) {
    	  
    	  displayEditInfo(e);
    	}
    	
    	/**
    	 * This runs on every insert, removal and attribute change, including cut and paste, which
    	 * do not pass through the key listeners.
    	 */
    	private void displayEditInfo(DocumentEvent e) {

    		Document document = e.getDocument();
    	    int len = document.getLength();

    	    view.countLabel.setText(String.valueOf(totalLen - len));
    	    checkCount(len);
    	}
    }
    
    private class TextPaneKeyListener extends KeyAdapter {
		
		public void keyTyped(KeyEvent event) {
            
			// Characters outside the list pass only when Unicode is selected. Typing stops once
			// the label reads 0 or less, as a character that counts twice can pass 0.
			if((Constants.VALID_ASCII_CHARS.indexOf(event.getKeyChar()) == -1 && !view.unicodeCheckBox.isSelected())
					|| Integer.parseInt(view.countLabel.getText()) <= 0)
                event.consume();
        }
		
		public void keyReleased(KeyEvent event) {
           
        	checkFields();
        }
	}
    
    private class UnicodeCheckBoxItemListener implements ItemListener {
		
		public void itemStateChanged(ItemEvent event) {
            
        	String text;
        	int len;
        	
        	if(!view.unicodeCheckBox.isSelected())
			{

        		text = view.textPane.getText();
        		len = text.length();
        		
        		// Leaving Unicode mode resets the base to 462, which discards any
        		// extended-character deductions made earlier.
        		totalLen = 462;
        		
        		for (int i = 0; i < len; i++) {
        			
					int code = text.charAt(i);
					
					// Any char above 245 forces the box back on. setSelected fires this listener
					// again at once, so the checked branch sets totalLen to 192 before the lines
					// below run, and the counter uses that base.
					if(code > 245) {
						
						JOptionPane.showMessageDialog(view, "You have inserted UNICODE characters! Please remove those characters first.");
						view.unicodeCheckBox.setSelected(true);
						break;
					}
				}
        		
        		view.countLabel.setText(String.valueOf(totalLen - len));
        		checkCount(len);  
			}
        	else {
        		
        		len = view.textPane.getText().length();
        		totalLen = 192;
            	
            	int newLen = totalLen - len;
            	
            	// For example, 200 characters give 192 - 200 = -8, so the box is unchecked again,
            	// which runs the unchecked branch with base 462.
            	if(newLen < 0) {
            		JOptionPane.showMessageDialog(view, "Max limit of 3 messages exceeded.");
            		view.unicodeCheckBox.setSelected(false);
            		return;
            	}
            	
            	view.countLabel.setText(String.valueOf(newLen));
	    	    checkCount(len);
        	}
        }
	}
    
    private class CutButtonActionListener implements ActionListener {
        
    	public void actionPerformed(ActionEvent event) {
          
        	view.textPane.cut();
        }
    }
    
    private class CopyButtonActionListener implements ActionListener {
        
    	public void actionPerformed(ActionEvent event) {
          
    		view.textPane.copy();
        }
    }
    
    private class PasteButtonActionListener implements ActionListener {
        
    	public void actionPerformed(ActionEvent e) {
            
        	// Pasted text skips the key filters; only the document listener sees it.
        	view.textPane.paste();
        }
    }
    
	/**
	 * Send is enabled only when To and the text are not blank after trimming, and From is filled
	 * or reply mode is on.
	 */
	public void checkFields() {
        
		if((view.fromTextField.getText().trim().equals("") && !view.replyCheckBox.isSelected()) || 
                view.toTextField.getText().trim().equals("") ||
                view.textPane.getText().trim().equals("")) {
           
                view.sendButton.setEnabled(false);
        }
        else {
        	            
    		view.sendButton.setEnabled(true);
        }
    }
	
	/**
	 * The result depends on the outer range alone, because adding 12 or 18 always keeps len inside
	 * the inner range. In Unicode mode, up to 70 characters gives 1, 71 to 128 gives 2, and 129 to
	 * 192 gives 3; otherwise the limits are 160, 308 and 462. For example, 300 plain characters
	 * become 312, which lies within 160 to 320, so the label shows "2". Beyond the last range the
	 * label keeps its old value.
	 */
	public void checkCount(int len) {
    	
    	if(view.unicodeCheckBox.isSelected()) {
    		
    	    if(len <= 70)
    	  	  view.msgNumLabel.setText("1");
    	    else if(len > 70 && len <= 128) {
        
    	    	len += 12;
        
    	    	if(len > 70 && len <= 140)
                view.msgNumLabel.setText("2");
    	    }
    	    else if(len > 128 && len <= 192) {
        	
    	    	len += 18;
        
    	    	if(len > 128 && len <= 210)
                view.msgNumLabel.setText("3");
    	    }
    	}
    	else {
    	
    		if(len <= 160)
    	  	  view.msgNumLabel.setText("1");
    	    else if(len > 160 && len <= 308) {
        
    	    	len += 12;
        
    	    	if(len > 160 && len <= 320)
                view.msgNumLabel.setText("2");
    	    }
    	    else if(len > 308 && len <= 462) {
        	
    	    	len += 18;
        
    	    	if(len > 308 && len <= 480)
                view.msgNumLabel.setText("3");
    	    }
    	}
    }
    
    private class ReplyCheckBoxItemListener implements ItemListener {
		
		public void itemStateChanged(ItemEvent event) {
            
        	if(view.replyCheckBox.isSelected())
			{
        		// Reply mode disables the From field and its label, and checkFields then stops
        		// requiring From.
        		view.fromTextField.setEnabled(false);
        		view.fromLabel.setEnabled(false);
			}
        	else
			{
        		view.fromTextField.setEnabled(true);
        		view.fromLabel.setEnabled(true);
			}
        	
        	checkFields();
        }
	}
    
}
