/*
 * Builds a non-resizable SMS composing window from three stacked parts. The first is a toolbar
 * with send, schedule toggle, cut/copy/paste and help buttons. The second is a header panel with
 * From/To fields, an address-book button, a reply checkbox and date/time scheduling widgets. The
 * third is a message pane whose document is length-limited, with message counters and
 * name-personalization buttons. Most widgets are public fields for outside code to wire. The inner
 * listeners only handle clipboard actions on the three text components, their right-click menus
 * and the schedule toggle. The isGroup flag selects the window and address-book icons and disables
 * personalization.
 */
package mivaza.view;

import com.swtdesigner.FocusTraversalOnArray;
import com.swtdesigner.SwingResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.StyledDocument;

import mivaza.util.DocumentSizeFilter;

public class GenericNewSMSFrame extends JFrame {
    public JButton personalizeLastNameButton;
    public JButton personalizeFirstNameButton;
    public JButton newTemplateButton;
    public JButton chooseTemplateButton;
    private JLabel dateLabel;
    private JLabel timeLabel;
    public JSpinner timeSpinner;
    public JCheckBox replyCheckBox;
    public JSpinner dateSpinner;
    public JCheckBox unicodeCheckBox;
    public JLabel msgNumLabel;
    private JLabel messagesLabel;
    private JLabel countLabelText;
    private JSeparator separator_2;
    private JSeparator separator;
    public JLabel countLabel;
    private JLabel chooseLabel;
    private JLabel label;
    public JTextPane textPane;
    private JLabel fromLabel_1;
    public JLabel fromLabel;
    public JButton adressBookButton;
    public JTextField toTextField;
    public JButton sendButton;
    public JTextField fromTextField;
    public JPanel smsMsgPanel;
    /**
     * Passed to DocumentSizeFilter as the limit installed on the message pane's document.
     */
    static final int MAX_CHARACTERS = 462;
    public StyledDocument styledDocument;
    public JButton cutButton;
    public JButton copyButton;
    public JButton pasteButton;
    public JButton helpButton;
    /**
     * Holds the message pane's document cast to AbstractDocument. It is assigned only when that
     * cast holds, and is null otherwise.
     */
    AbstractDocument doc;
    /**
     * The two icons are loaded through MainFrame's class resources; the constructor gives one of
     * them to the address-book button depending on isGroup.
     */
    ImageIcon contactIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class,"/mivaza/resources/icons/person.png"));
    ImageIcon groupIcon = new ImageIcon(SwingResourceManager.getImage(MainFrame.class,"/mivaza/resources/icons/group.png"));
	/**
	 * The toggle's listener flips the scheduling widgets between enabled and disabled; the
	 * toggle's own selected state is never read here.
	 */
	public JToggleButton scheduledButton;
    /**
     * Create the frame.
     */
    public GenericNewSMSFrame(MainFrame view,boolean isGroup,String title) {
    	
    	// A group message and a single-recipient message get different window icons; nothing else
    	// about the frame depends on this branch.
    	if(isGroup){
    		this.setIconImage(SwingResourceManager.getImage(GenericNewSMSFrame.class, "/mivaza/resources/icons/newSMSGroup.png"));
    	}else{
    		this.setIconImage(SwingResourceManager.getImage(GenericNewSMSFrame.class, "/mivaza/resources/icons/newSMS.png"));
    	}
    	
    	this.setResizable(false);
    	// The vertical BoxLayout stacks the toolbar/header panel above smsMsgPanel, in the order
    	// they are added.
    	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    	this.setMinimumSize(new Dimension(360,430));
    	this.setTitle(title);
        // setBounds comes after setMinimumSize and before setLocationRelativeTo, so the 381x495
        // size is what gets centred over the main frame; the 100,100 position is replaced.
        this.setBounds(100, 100, 381, 495);
        this.setLocationRelativeTo(view);
        
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        this.getContentPane().add(panel);
        
        JPanel toolBarPanel = new JPanel();
        toolBarPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
        toolBarPanel.setLayout(new BorderLayout());
        // Only the 48-pixel height matters here; the 0 width leaves the width to the vertical
        // BoxLayout.
        toolBarPanel.setPreferredSize(new Dimension(0, 48));
        panel.add(toolBarPanel);
               
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBarPanel.add(toolBar, BorderLayout.WEST);
        
        
        sendButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/sendSMS.png")));
        sendButton.setFocusPainted(false);
        sendButton.setToolTipText("Send");
        // Send starts disabled; within this class only the message pane's Paste menu item
        // re-evaluates it.
        sendButton.setEnabled(false);
        toolBar.add(sendButton);
        
        scheduledButton = new JToggleButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/scheduledSMS.png")));
        scheduledButton.addActionListener(new ScheduledButtonActionListener());
        scheduledButton.setFocusPainted(false);
        scheduledButton.setToolTipText("Schedule SMS");
        toolBar.add(scheduledButton);
        
        toolBar.addSeparator();
        
        cutButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/cut.png")));
        cutButton.setToolTipText("Cut");
        cutButton.setEnabled(true);
        toolBar.add(cutButton);
        
        copyButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/copy.png")));
        copyButton.setToolTipText("Copy");
        toolBar.add(copyButton);
        
        pasteButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/paste.png")));
        pasteButton.setToolTipText("Paste");
        toolBar.add(pasteButton);
        
        helpButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/help.png")));
        helpButton.setToolTipText("Help");
        toolBar.add(helpButton);
        
        final JPanel panel_2 = new JPanel();
        panel.add(panel_2);
        // With no layout manager, every child below is positioned by its setBounds, and the
        // preferred size is what tells the outer BoxLayout how much height to give this panel.
        panel_2.setLayout(null);
        panel_2.setPreferredSize(new Dimension(0, 150));
        
        // Group mode shows the group icon on the address-book button, single mode the person icon.
        if(isGroup){
        	this.adressBookButton = new JButton(this.groupIcon);
        }else{
        	this.adressBookButton = new JButton(this.contactIcon);
        }
        
        this.adressBookButton.setToolTipText("Address book");
        this.adressBookButton.setFocusable(false);
        this.adressBookButton.setBorderPainted(false);
        this.adressBookButton.setPreferredSize(new Dimension(32, 32));
        this.adressBookButton.setBounds(10, 33, 32, 32);
        panel_2.add(this.adressBookButton);
        
        fromLabel = new JLabel();
        fromLabel.setText("From:");
        fromLabel.setBounds(44, 13, 36, 14);
        panel_2.add(fromLabel);
        
        
        fromLabel_1 = new JLabel();
        fromLabel_1.setText("To:");
        fromLabel_1.setBounds(56, 39, 24, 14);
        panel_2.add(fromLabel_1);
        
        fromTextField = new JTextField();
        // The From and To fields each get their own instance of the same key listener.
        fromTextField.addKeyListener(new FromTextFieldKeyListener());
        fromTextField.setBounds(86, 13, 167, 20);
        panel_2.add(fromTextField);
        
        toTextField = new JTextField();
        toTextField.setFocusCycleRoot(true);
        toTextField.addKeyListener(new FromTextFieldKeyListener());
        toTextField.setBounds(86, 39, 167, 20);
        panel_2.add(toTextField);
        
        label = new JLabel(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/clockSmall.png")));
        // The clock icon, the caption and the spinner all start disabled, matching the toggle's
        // unselected start; ScheduledButtonActionListener keeps the three in step.
        label.setEnabled(false);
        label.setBounds(10, 88, 32, 27);
        panel_2.add(label);
        
        chooseLabel = new JLabel();
        chooseLabel.setText("Date and time to send:");
        chooseLabel.setBounds(48, 94, 154, 14);
        chooseLabel.setEnabled(false);
        panel_2.add(chooseLabel);
        
        separator = new JSeparator();
        separator.setBounds(0, 66, 374, 2);
        panel_2.add(separator);
        
        separator_2 = new JSeparator();
        separator_2.setBounds(10, 133, 374, 5);
        panel_2.add(separator_2);
        
        
        replyCheckBox = new JCheckBox();
        replyCheckBox.setToolTipText("Select this option if you wish to allow the recipient to respond to your SMS");
        replyCheckBox.setText("Replyable");
        replyCheckBox.setBounds(259, 8, 92, 24);
        panel_2.add(replyCheckBox);
        
        timeSpinner = new JSpinner();
        // A default SpinnerDateModel starts at the current date and time; the editor shows and
        // parses it as hours:minutes:seconds followed by day-month-year.
        timeSpinner.setModel(new SpinnerDateModel());
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss dd-MM-yyyy"));
        timeSpinner.setBounds(200, 92, 160, 20);
        timeSpinner.setEnabled(false);
        panel_2.add(timeSpinner);
        panel_2.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{adressBookButton, fromLabel, fromLabel_1, fromTextField, toTextField, label, chooseLabel, separator, separator_2, replyCheckBox, timeSpinner}));
        
       
        
         smsMsgPanel = new JPanel();
         smsMsgPanel.setFocusCycleRoot(true);
        smsMsgPanel.setPreferredSize(new Dimension(0, 300));
        smsMsgPanel.setLayout(null);
        // smsMsgPanel goes straight onto the content pane rather than into panel, which makes it
        // the second item in the frame's vertical stack.
        getContentPane().add(smsMsgPanel);
        
        textPane = new JTextPane();
        textPane.setFocusAccelerator('\r');
        textPane.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
        textPane.setPreferredSize(new Dimension(200, 380));
        // Since smsMsgPanel has no layout manager, these 252x252 bounds, not the preferred size,
        // fix the pane's size on screen.
        textPane.setBounds(10, 20, 252, 252);
        
        styledDocument =  textPane.getStyledDocument();
        
        // Enforce the maximum length limit
        
        if (styledDocument instanceof AbstractDocument) {
            doc = (AbstractDocument)styledDocument;
            doc.setDocumentFilter(new DocumentSizeFilter(MAX_CHARACTERS));
        }
        
        smsMsgPanel.add(textPane);            
    	countLabel = new JLabel();
    	countLabel.setText("480");
    	countLabel.setBounds(60, -1, 32, 16);
    	
    	
    	countLabelText = new JLabel();
    	countLabelText.setText("Count:");
    	countLabelText.setBounds(10, 0, 44, 14);
    	
    	            
        messagesLabel = new JLabel();
        messagesLabel.setText("Messages:");
        messagesLabel.setBounds(10, 0, 80, 14);
        smsMsgPanel.add(messagesLabel);
        
        msgNumLabel = new JLabel();
        // The message count starts at 1 for an empty message; the label is public so outside code
        // can update it.
        msgNumLabel.setText("1");
        msgNumLabel.setBounds(85, 0, 13, 14);
        smsMsgPanel.add(msgNumLabel);
        
        unicodeCheckBox = new JCheckBox();
        unicodeCheckBox.setText("Unicode");
        unicodeCheckBox.setBounds(196, 0, 104, 14);
        smsMsgPanel.add(unicodeCheckBox);
        
        personalizeFirstNameButton = new JButton();
        personalizeFirstNameButton.setFont(new Font("", Font.BOLD, 10));
        personalizeFirstNameButton.setText("< First name");
        personalizeFirstNameButton.setBounds(268, 20, 97, 26);
        smsMsgPanel.add(personalizeFirstNameButton);
        
        personalizeLastNameButton = new JButton();
        personalizeLastNameButton.setFont(new Font("Dialog", Font.BOLD, 10));
        personalizeLastNameButton.setText("< Last name");
        personalizeLastNameButton.setBounds(268, 52, 97, 26);
        smsMsgPanel.add(personalizeLastNameButton);
        
        smsMsgPanel.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{textPane, countLabel, countLabel, messagesLabel, msgNumLabel, unicodeCheckBox, personalizeFirstNameButton, personalizeLastNameButton}));
        
        // Group mode disables both name-personalization buttons.
        if(isGroup){
        	this.personalizeFirstNameButton.setEnabled(false);
        	this.personalizeLastNameButton.setEnabled(false);
        }
        
        newTemplateButton = new JButton();
        newTemplateButton.setFont(new Font("", Font.BOLD, 10));
        newTemplateButton.setText("New template");
        newTemplateButton.setBounds(268, 84, 97, 26);
        
        chooseTemplateButton = new JButton();
        chooseTemplateButton.setFont(new Font("", Font.BOLD, 10));
        chooseTemplateButton.setText("Choose template");
        chooseTemplateButton.setBounds(268, 116, 97, 26);
        
        final JPopupMenu popupMenu = new JPopupMenu();
        // Right-clicking the message pane opens a menu with Copy, Paste and Cut in that order,
        // separated by separators.
        addPopup(textPane, popupMenu);
        
        final JMenuItem copyMenuItem = new JMenuItem();
        copyMenuItem.addActionListener(new CopyActionListener());
        copyMenuItem.setText("Copy");
        popupMenu.add(copyMenuItem);
        
        popupMenu.addSeparator();
        
        final JMenuItem pasteMenuItem = new JMenuItem();
        pasteMenuItem.addActionListener(new PasteActionListener());
        pasteMenuItem.setText("Paste");
        popupMenu.add(pasteMenuItem);
        
        popupMenu.addSeparator();
        
        final JMenuItem cutMenuItem = new JMenuItem();
        cutMenuItem.addActionListener(new CutActionListener());
        cutMenuItem.setText("Cut");
        popupMenu.add(cutMenuItem);
        
        // The From field gets its own Copy/Paste/Cut menu, acting only on that field.
        final JPopupMenu popupMenuFrom = new JPopupMenu();
        addPopup(fromTextField, popupMenuFrom);
        
        final JMenuItem copyMenuItemFrom = new JMenuItem();
        copyMenuItemFrom.addActionListener(new CopyFromActionListener());
        copyMenuItemFrom.addActionListener(new CopyFromActionListener());
        copyMenuItemFrom.setText("Copy");
        popupMenuFrom.add(copyMenuItemFrom);
        
        popupMenuFrom.addSeparator();
        
        final JMenuItem pasteMenuItemFrom = new JMenuItem();
        pasteMenuItemFrom.addActionListener(new PasteFromActionListener());
        pasteMenuItemFrom.setText("Paste");
        popupMenuFrom.add(pasteMenuItemFrom);
        
        popupMenuFrom.addSeparator();
        
        final JMenuItem cutMenuItemFrom = new JMenuItem();
        cutMenuItemFrom.addActionListener(new CutFromActionListener());
        cutMenuItemFrom.setText("Cut");
        popupMenuFrom.add(cutMenuItemFrom);
        
        
        // The To field gets the same three-item menu, acting only on the To field.
        final JPopupMenu popupMenuTo = new JPopupMenu();
        addPopup(toTextField, popupMenuTo);
        
        final JMenuItem copyMenuItemTo = new JMenuItem();
        copyMenuItemTo.addActionListener(new CopyToActionListener());
        copyMenuItemTo.addActionListener(new CopyToActionListener());
        copyMenuItemTo.setText("Copy");
        popupMenuTo.add(copyMenuItemTo);
        
        popupMenuTo.addSeparator();
        
        final JMenuItem pasteMenuItemTo = new JMenuItem();
        pasteMenuItemTo.addActionListener(new PasteToActionListener());
        pasteMenuItemTo.setText("Paste");
        popupMenuTo.add(pasteMenuItemTo);
        
        popupMenuTo.addSeparator();
        
        final JMenuItem cutMenuItemTo = new JMenuItem();
        cutMenuItemTo.addActionListener(new CutToActionListener());
        cutMenuItemTo.setText("Cut");
        popupMenuTo.add(cutMenuItemTo);
    }
    
    /**
     * Copies the message pane's current selection to the system clipboard; with no selection
     * nothing is copied.
     */
    class CopyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			textPane.copy();
			
		}
    }
    
    class CopyFromActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			fromTextField.copy();
			
		}
    }
    
    class CopyToActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			toTextField.copy();
			
		}
    }
    
    /**
     * Pasting into the message pane is the one clipboard action here that also updates the send
     * button.
     */
    class PasteActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
		    textPane.paste();
		    
		    // Send is enabled only when From, To and the message are all non-blank after trimming.
		    // For example, From "  " trims to "" and disables Send even if the other two have
		    // text.
		    if (!fromTextField.getText().trim().equals("") && !toTextField.getText().trim().equals("") && !textPane.getText().trim().equals("")){
		        sendButton.setEnabled(true);
		    } else {
		        sendButton.setEnabled(false);
		    }
		    
			
		}
    }
    
    /**
     * Pasting into From or To leaves the send button's state unchanged.
     */
    class PasteFromActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			fromTextField.paste();
			
		}
    }

    class PasteToActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			toTextField.paste();
			
		}
    }
    
    /**
     * Cut removes the message pane's selection into the clipboard; the document filter is not
     * involved because cut only removes text.
     */
    class CutActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			textPane.cut();
			
		}
    }
    
    class CutFromActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			fromTextField.cut();
			
		}
    }
    
    class CutToActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			toTextField.cut();
			
		}
    }
    
    /**
     * Static because it uses only its arguments. Each call adds a new mouse listener, so calling
     * it twice on one component would attach two menus.
     */
    private static void addPopup(Component component, final JPopupMenu popup) {
    	component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			  	// Both press and release are checked because platforms differ on which of the two
			  	// events reports the popup trigger.
			  	if (e.isPopupTrigger()) {
			  		showMenu(e);
			  	}
			}
			public void mouseReleased(MouseEvent e) {
			      if (e.isPopupTrigger()) {
			      	showMenu(e);
			      }
			   }
			private void showMenu(MouseEvent e) {
			      // The menu opens at the click point, in coordinates relative to the clicked
			      // component.
			      popup.show(e.getComponent(), e.getX(), e.getY());
			   }
			});
    }
    
    private class ScheduledButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The clock label's enabled state decides the direction. All three widgets start
			// disabled and are only switched here, so they always change together: the first click
			// enables them and the next disables them.
			if(label.isEnabled()){
                label.setEnabled(false);
                chooseLabel.setEnabled(false);
                timeSpinner.setEnabled(false);                
            }else{
                label.setEnabled(true);
                chooseLabel.setEnabled(true);
                timeSpinner.setEnabled(true);               
            }
			
		}
    	
    }
    
    private class FromTextFieldKeyListener extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent arg0) {
			// Only key-release events whose key code is 128 are marked consumed; every other key
			// passes through untouched.
			if(arg0.getKeyCode()==128){
				arg0.consume();
			}
			
		}
    	
    }
	
    
    
    
}
