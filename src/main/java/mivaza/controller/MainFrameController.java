/*
 * Wires the main window's toolbar buttons, menu items, table clicks, the F2 key and window closing
 * to actions that open message editors and dialogs, delete or trash table rows, and fetch inbox
 * messages and delivery reports. The controller is also a subject: it keeps a list of observers,
 * seeded with the reply and forward buttons, and broadcasts "Selected" or "NotSelected" as the
 * selection or the shown panel changes. Fetches run on worker threads that hand every table change
 * back to the event queue, while a waiting dialog created on the event thread is disposed once the
 * fetch ends. If the application properties enable it, a timer repeats the delivery-report fetch
 * without showing a dialog.
 */
package mivaza.controller;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import mivaza.interfaces.Observer;
import mivaza.interfaces.SubjectObserver;
import mivaza.main.MainMivaZa;
import mivaza.model.UtilModel;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;
import mivaza.util.WaitingDialog;
import mivaza.view.AboutDialog;
import mivaza.view.ContactsDialog;
import mivaza.view.DeliveryReportsPanel;
import mivaza.view.GroupSentPanel;
import mivaza.view.InboxPanel;
import mivaza.view.LoginDialog;
import mivaza.view.MainFrame;
import mivaza.view.NewGroupSMSFrame;
import mivaza.view.NewSMSFrame;
import mivaza.view.SentPanel;
import mivaza.view.SettingsDialog;
import mivaza.view.TrashPanel;

/**
 * Observers are kept in registration order, and notifyDeleteObserver relies on that order by
 * picking one by index.
 */
public class MainFrameController implements SubjectObserver {
    /**
     * Every listener reads the frame's public fields (currentTable, currentPanel, folder panels)
     * at event time, so each action works on whatever table is shown at that moment.
     */
    private MainFrame view;
    /**
     * Order matters: index 0 is the reply button and index 1 the forward button, and
     * notifyDeleteObserver reads index 2.
     */
    private Vector<Observer> observers;
    /**
     * Set at the end of the constructor and passed by the inner listeners to the child controllers
     * they create.
     */
    private MainFrameController thisController;
    /**
     * Null until a MessageThread first runs; each run replaces it with a new dialog, and the
     * worker threads dispose whichever dialog it holds when they finish.
     */
    private WaitingDialog waitDialog;
    /**
     * 60 000 ms; the configured minute delay is multiplied by it, e.g. 5 minutes gives 300 000 ms.
     * Delays above 35 791 minutes overflow int.
     */
    public static final int ONE_MINUTE = 1 * 60 * 1000; //One minute.
    /**
     * Stays null unless the "checkDelivery" property is "true".
     */
    public Timer timer;

    /**
     * Toolbar buttons and menu items share the same listener classes, so each path behaves
     * identically. Listeners are attached first, then the observers, then the timer and the
     * balance lookup run.
     */
    public MainFrameController(MainFrame view) {	 		
        this.view = view;
        
        // The shown table is replaced when the panel changes; this listener gives each newly added
        // table its mouse listener and F2 binding.
        view.getContentPane().addContainerListener(new ThisContentPaneContainerListener());
       
        this.observers = new Vector<Observer>();
        
        view.newSMSPersonToolBarButton.addActionListener(
        	new NewSMSPersonToolBarButtonActionListener());
        
        // Covers only the table present now; tables shown later get theirs from the container
        // listener.
        view.currentTable.addMouseListener(new TableMouseListener());
        
        view.receiveSMSButton.addActionListener(
                new ReceiveSMSButtonActionListener());
        
        view.receiveDeliveryReportsButton.addActionListener(
                new ReceiveDeliveryReportsButtonActionListener());
        
        view.settingsToolBarButton.addActionListener(new SettingsToolBarButtonActionListener());
        view.contactsToolBarButton.addActionListener(new ContactsToolBarButtonActionListener());
        
        view.newSMSGroupToolBarButton.addActionListener(new NewSMSGroupToolBarButtonActionListener());
        
        view.deleteSMSButton.addActionListener(new DeleteSMSButtonActionListener());
        
        view.replySMSButton.addActionListener(new ReplyToolBarButtonActionListener());
        
        view.newSMSItem.addActionListener(new NewSMSPersonToolBarButtonActionListener());
        view.newGroupSMSItem.addActionListener(new NewSMSGroupToolBarButtonActionListener());
        
        view.newSMSItemTools.addActionListener(new NewSMSPersonToolBarButtonActionListener());
        view.newGroupSMSItemTools.addActionListener(new NewSMSGroupToolBarButtonActionListener());
        
        view.receiveSMSItem.addActionListener(new ReceiveSMSButtonActionListener());
        view.receiveDeliveryItem.addActionListener(new ReceiveDeliveryReportsButtonActionListener());
        
        view.settingsItem.addActionListener(new SettingsToolBarButtonActionListener());
        
        view.aboutItem.addActionListener(new AboutActionListener());
        
        view.exitItem.addActionListener(new ExitListener());
        
        view.checkNewVersion.addActionListener(new NewVersionActionListener());
        
        // F2 anywhere inside the content pane triggers ThisActionListener, which deletes only
        // while the delete button is enabled.
        KeyStroke f2KeyStroke = KeyStroke.getKeyStroke("F2");
        ((JPanel) view.getContentPane()).getInputMap(JPanel.
                WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(f2KeyStroke, "action");
        ((JPanel) view.getContentPane()).getActionMap().put("action",
                new ThisActionListener());
        // The tree and the folder tables bind F2 to editing themselves; "none" passes it on here.
        view.tree.getInputMap().put(f2KeyStroke, "none");
        view.currentTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(f2KeyStroke, "none");
        
        view.addWindowListener(new ThisWindowListener());
        
        // Registration order fixes the indices: reply is 0 and forward is 1. A third observer must
        // still be registered through registerObserver before notifyDeleteObserver can work.
        this.registerObserver(view.replySMSButton);
        this.registerObserver(view.forwardSMSButton);
        
        thisController = this;
        
        setDeliveryTimer();
        setBalance();
    }
    
    private void setDeliveryTimer() {
    	// Both properties must be present. A missing "checkDelivery" makes getProperty return null
    	// and the call throw, and a non-numeric delay throws NumberFormatException.
    	if(MainMivaZa.applicationProps.getProperty("checkDelivery").
    			equals("true")) {
    		int time = Integer.parseInt(
    				MainMivaZa.applicationProps.getProperty(
    						"checkDeliveryMinutesDelay")) * ONE_MINUTE;
        	// A Swing Timer repeats by default and fires on the event thread. Each tick uses the
        	// quiet constructor, so no waiting dialog appears. While offline, a tick still shows
        	// the login prompt. The null event is never read.
        	timer = new Timer(time, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                    	new ReceiveDeliveryReportsButtonActionListener(false).
                    		actionPerformed(null);
                    }
                });
        	this.timer.start();
    	}
    }
    
    /**
     * Static so other code can refresh the label after a login. The balance is requested before
     * the offline check, so the request is made even when offline.
     */
    public static void setBalance() {
        System.gc();
        String response = UtilModel.getBalance();

        if (!MainMivaZa.workOffline) {
            try {
                // A response of "0" switches the label to the test-credit layout and hides the
                // euro sign. Any other response is parsed and formatted with Constants.df.
                if (!response.equals("0")) {
                    double balance = Double.parseDouble(response);
                    MainFrame.balanceLabel.setText(Constants.df.format(balance));
                } else {
                    MainFrame.balanceLabel.setBounds(665, 1, 100, 22);
                    MainFrame.balanceLabel.setText("Test credits");
                    MainFrame.euroSignLabel.setVisible(false);
                }
            } catch (Exception exx) {}
        }
    }
    
    /**
     * Shared by the toolbar button and both "new SMS" menu items.
     */
    private class NewSMSPersonToolBarButtonActionListener 
    	implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			NewSMSFrame newSMSFrame = new NewSMSFrame(view);
        	// Passes null where the reply action passes the selected row's address.
        	new NewSMSController(view, thisController, newSMSFrame, null);
        	newSMSFrame.setVisible(true);
        	newSMSFrame.fromTextField.requestFocusInWindow();
		}
	}
    
    private class NewVersionActionListener 
	implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
				try {
					// Resolved against the working directory. The process is neither waited on nor
					// read. If it fails to start, only the stack trace is printed.
					Runtime.getRuntime().exec("java -jar mivaZaUpdate.jar");
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

		}
	}
    
    /**
     * Same flow as the single-message action, but with the group frame and controller.
     */
    private class NewSMSGroupToolBarButtonActionListener 
    	implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			NewGroupSMSFrame newGroupSMSFrame = new NewGroupSMSFrame(view);
        	new NewGroupSMSController(view, thisController, 
        			newGroupSMSFrame, null);
        	newGroupSMSFrame.setVisible(true);
        	newGroupSMSFrame.fromTextField.requestFocusInWindow();
		}
	}
    
    private class ReplyToolBarButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
        	// On the Sent panel the address is read from view column 1, on every other panel from
        	// column 0. A row must be selected, because getSelectedRow returns -1 otherwise and
        	// getValueAt fails.
        	String to = null;
        	if (view.currentPanel instanceof SentPanel) {
        		to = (String) view.currentTable.getValueAt
        			(view.currentTable.getSelectedRow(), 1);
        	}
        	else {
        		to = (String) view.currentTable.getValueAt
    			(view.currentTable.getSelectedRow(), 0);
        	}
        	NewSMSFrame newSMSFrame = new NewSMSFrame(view);
        	new NewSMSController(view, thisController, newSMSFrame, to);
        	newSMSFrame.setVisible(true);
        	newSMSFrame.fromTextField.requestFocusInWindow();
        }
    }
    
    /**
     * Dispatches on the shown panel. Trash, delivery reports and group-sent rows are deleted for
     * good after confirmation. The inbox moves its first selected row to trash with no prompt. Any
     * other panel moves every selected row to trash after confirmation.
     */
    private class DeleteSMSButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (view.currentTable.getSelectedRow() == -1)
            	JOptionPane.showMessageDialog(null, "You have to choose " +
                	"message to delete");
            else {
            	UtilModel utilModel;
            	long id;
                if (view.currentPanel instanceof TrashPanel) {
                	int[] rows = view.currentTable.getSelectedRows();
                	
                	// Plural suffix for the prompt: one row gives "message", two or more give
                	// "messages".
                	String s = "";
                	if (rows.length > 1)
                		s = "s";
                	
                	int response = JOptionPane.showConfirmDialog(view, 
                			"Are you sure you want to delete this " +
                			"message" + s + "?", 
                			"Delete message", JOptionPane.YES_NO_OPTION);
                	if (response == JOptionPane.YES_OPTION) {
                		utilModel = new UtilModel();
                		DefaultTableModel model = (DefaultTableModel) 
                			view.currentTable.getModel();
                		// Rows are removed from the highest index down, so each removal leaves the
                		// indices still pending unchanged, e.g. selection [1, 3] removes row 3 and
                		// then row 1.
                		for (int i = rows.length - 1; i >= 0; i--) {
                			id = Long.parseLong(
                				view.currentTable.getModel().
                				getValueAt(rows[i], 0).toString());
                			utilModel.deleteMessage(id);
                			model.removeRow(rows[i]);
                			notifyAllObservers("NotSelected");
                		}
                		// Cleared only when the user confirmed.
                		view.trashPanel.msgBodyPane.setText("");
                	}
                }
                else if (view.currentPanel instanceof DeliveryReportsPanel) {
                	int[] rows = view.currentTable.getSelectedRows();
                	
                	String s = "";
                	if (rows.length > 1)
                		s = "s";
                	
                	int response = JOptionPane.showConfirmDialog(view, 
                			"Are you sure you want to delete " +
                			"selected delivery report" + s + "?", 
                			"Delete message", JOptionPane.YES_NO_OPTION);
                	if (response == JOptionPane.YES_OPTION) {
                		utilModel = new UtilModel();
                		DefaultTableModel model = (DefaultTableModel) 
                			view.currentTable.getModel();
                		for (int i = rows.length - 1; i >= 0; i--) {
                			id = Long.parseLong(
                				view.currentTable.getModel().
                				getValueAt(rows[i], 0).toString());
                			utilModel.deleteDeliveryReport(id);
                			model.removeRow(rows[i]);
                			notifyAllObservers("NotSelected");
                			// Re-reads the selection, which JTable has already shrunk by the
                			// removed row. Since the highest row always goes first, rows[i] stays
                			// correct: [1, 2, 3] removes 3, then sees [1, 2] and removes 2, then
                			// sees [1] and removes 1.
                			rows = view.currentTable.getSelectedRows();
                		}
                	}
                	// Runs whether or not the user confirmed.
                	view.deliveryPanel.msgBodyPane.setText("");
                }
                else if (view.currentPanel instanceof InboxPanel) {
                	utilModel = new UtilModel();
            		// Only the first selected row is handled, even if several are selected.
            		int row = view.currentTable.getSelectedRow();
            		id = Long.parseLong(
            				view.currentTable.getModel().
            				getValueAt(row, 0).toString());
            		utilModel.moveToTrash(id);
            		DefaultTableModel model = (DefaultTableModel) 
            			view.currentTable.getModel();
            		notifyAllObservers("NotSelected");
            		// When trashPanel is null, only moveToTrash records the move and no trash row
            		// is added.
            		if (view.trashPanel != null) {
            			String from = view.currentTable.getModel().
        					getValueAt(row, 1).toString();
            			String message = view.currentTable.getModel().
            				getValueAt(row, 2).toString();
            			String date = view.currentTable.getModel().
        					getValueAt(row, 3).toString();
            			String time = view.currentTable.getModel().
            				getValueAt(row, 4).toString();
            			// The trash row layout {id, from, message, date, time} matches inbox
            			// columns 0 to 4. Inserting at 0 puts the newest entry on top.
            			view.trashPanel.model.insertRow(0, new Object[] {id, from, 
                    		message, date, time});
            		}
            		// Must come after the copy above, which reads from this row.
            		model.removeRow(row);
                	view.inboxPanel.msgBodyPane.setText("");
                }
                else if (view.currentPanel instanceof GroupSentPanel) {
                	int[] rows = view.currentTable.getSelectedRows();
                	
                	String s = "";
                	if (rows.length > 1)
                		s = "s";
                	
                	int response = JOptionPane.showConfirmDialog(view, 
                			"Are you sure you want to delete this " +
                			"template" + s + "?", 
                			"Delete message", JOptionPane.YES_NO_OPTION);
                	if (response == JOptionPane.YES_OPTION) {
                		utilModel = new UtilModel();
                		DefaultTableModel model = (DefaultTableModel) 
                			view.currentTable.getModel();
                		for (int i = rows.length - 1; i >= 0; i--) {
                			id = Long.parseLong(
                				view.currentTable.getModel().
                				getValueAt(rows[i], 0).toString());
                			utilModel.deleteBulkMessage(id);
                			model.removeRow(rows[i]);
                			notifyAllObservers("NotSelected");
                		}
                		view.groupSentPanel.msgBodyPane.setText("");
                	}
                }
                else {
                	int[] rows = view.currentTable.getSelectedRows();
                	
                	String s = "";
                	if (rows.length > 1)
                		s = "s";
                	
                	int response = JOptionPane.showConfirmDialog(view, 
                			"Are you sure you want to move this " +
                			"message to trash panel" + s + "?", 
                			"Delete message", JOptionPane.YES_NO_OPTION);
                	if (response == JOptionPane.YES_OPTION) {
                		utilModel = new UtilModel();
                		DefaultTableModel model = (DefaultTableModel) 
                			view.currentTable.getModel();
                		for (int i = rows.length - 1; i >= 0; i--) {
                			id = Long.parseLong(
                				view.currentTable.getModel().
                				getValueAt(rows[i], 0).toString());
                			utilModel.moveToTrash(id);
                			notifyAllObservers("NotSelected");
                			if (view.trashPanel != null) {
                				// These folders keep from, message, date and time in columns 2 to
                				// 5, skipping column 1, unlike the inbox.
                				String from = view.currentTable.getModel().
            					getValueAt(rows[i], 2).toString();
                				String message = view.currentTable.getModel().
                				getValueAt(rows[i], 3).toString();
                				String date = view.currentTable.getModel().
            					getValueAt(rows[i], 4).toString();
                				String time = view.currentTable.getModel().
                				getValueAt(rows[i], 5).toString();
                    			view.trashPanel.model.insertRow(0, new Object[] {id, from, 
                            		message, date, time});
                    		}
                    		// Removed only after its values have been copied into the trash table.
                    		model.removeRow(rows[i]);
                		}
                	}
                }
            }
        } 
    }
    
    /**
     * Follows the delete button's enabled state, so F2 does nothing while deletion is disabled.
     * The null event is never read by the delete listener.
     */
    private class ThisActionListener extends AbstractAction implements 
    	ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			if(view.deleteSMSButton.isEnabled())
				new DeleteSMSButtonActionListener().actionPerformed(null);
		}
    }
    
    /**
     * Each component added to the content pane makes the current table listen for clicks and pass
     * F2 on. The current selection is then rebroadcast.
     */
    private class ThisContentPaneContainerListener extends 
    	ContainerAdapter {
    	@Override
    	public void componentAdded(ContainerEvent e) {
    		view.currentTable.addMouseListener(new TableMouseListener());
    		view.currentTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F2"), "none");
    		int[] selectedRows = view.currentTable.getSelectedRows();
    		// "Selected" is sent only for a non-empty selection on a panel other than delivery
    		// reports, trash or group-sent. Those three always send "NotSelected", so the reply
    		// and forward observers stay in that state there.
    		if (selectedRows.length == 0) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof DeliveryReportsPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof TrashPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof GroupSentPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else {
    			notifyAllObservers("Selected");
    		}
    	}
    	
    }
    
    /**
     * Same broadcast rule as the container listener, applied after each click on the current
     * table.
     */
    private class TableMouseListener extends MouseAdapter {
    	
    	@Override
    	public void mouseClicked(MouseEvent e) {
    		int[] selectedRows = view.currentTable.getSelectedRows();
    		if (selectedRows.length == 0) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof DeliveryReportsPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof TrashPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else if (view.currentPanel instanceof GroupSentPanel) {
    			notifyAllObservers("NotSelected");
    		}
    		else {
    			notifyAllObservers("Selected");
    		}
    	}
    }
    
    private class ReceiveSMSButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // While offline, the user must log in first. A failed login, or choosing to stay
            // offline, ends the action. Success clears the offline flag and refreshes the balance.
            if (MainMivaZa.workOffline) {
                JOptionPane.showMessageDialog(view, "To Receive Messages " +
                    "you have to login.");

                LoginDialog dialog = new LoginDialog();
                if (dialog.loginSuccess) {
                    if (dialog.workOffline) return;
                    MainMivaZa.workOffline = false;
                    MainFrameController.setBalance();
                } else return;
            }
           
            // Both threads share the waitDialog field. MessageThread creates and shows the dialog
            // from the event queue, and InboxThread queues its disposal behind it once the
            // messages are in.
            MessageThread messageThread = new MessageThread("Receiving messages...");
            InboxThread inboxThread = new InboxThread();

            // MessageThread is handed to invokeLater as a plain Runnable, so its run executes on
            // the event thread and is queued before any row inserts or disposal the worker queues.
            EventQueue.invokeLater(messageThread);
            inboxThread.start();
        }
       
    }
    
    private class ReceiveDeliveryReportsButtonActionListener 
    		implements ActionListener {

    	/**
    	 * True for the button and menu item. The timer passes false so that periodic checks show
    	 * no dialog.
    	 */
    	private boolean showMessageThread = true;
    	
    	public ReceiveDeliveryReportsButtonActionListener() {}
    	
    	public ReceiveDeliveryReportsButtonActionListener(
    			boolean showMessageThread) {
    		this.showMessageThread = showMessageThread;
    	}
    	
        public void actionPerformed(ActionEvent e) {
            if (MainMivaZa.workOffline) {
                JOptionPane.showMessageDialog(view, "To Receive Delivery " +
                    "Reports you have to login.");

                LoginDialog dialog = new LoginDialog();
                if (dialog.loginSuccess) {
                    if (dialog.workOffline) return;
                    MainMivaZa.workOffline = false;
                    MainFrameController.setBalance();
                } else return;
            }
            
            MessageThread messageThread = new MessageThread("Delivering reports...");
            DeliveryThread deliveryThread = new DeliveryThread();

            if (showMessageThread)
            	EventQueue.invokeLater(messageThread);
            deliveryThread.start();
        }

    }
    
    /**
     * Never started as a thread, only queued. Each run overwrites waitDialog with a fresh dialog.
     */
    private class MessageThread extends Thread {
        String message;

        public MessageThread(String message) {
            this.message = message;
        }

        public void run() {
            waitDialog = new WaitingDialog(view, message);
            waitDialog.setVisible(true);
        }
    }
    
    /**
     * Fetches the inbox off the event thread, marks each message, queues a row insert for each
     * one, and finally queues disposal of the waiting dialog.
     */
    private class InboxThread extends Thread {
        public InboxThread() {}

        public void run() {
            List<SMSMessage> messages = UtilModel.getInboxMessages();

            for (int i = 0; i < messages.size(); i++) {
                SMSMessage message = messages.get(i);

                long id = message.getId();

                // Stores the literal text "null", not a null reference.
                UtilModel.setDeliveryMessage(id , "null");

                // Without an inbox table the messages are still fetched and marked, but none are
                // shown. The table changes on the event thread.
                if (view.inboxPanel != null) {
                	// Each insert goes to index 0, so the last fetched message ends up on top:
                	// fetching [A, B] shows B above A.
                	EventQueue.invokeLater(() -> view.inboxPanel.model.insertRow(0, new Object[] 
	                                           {message.getId(), message.getFrom(), 
                                                 message.getMessage(), 
                                                 message.getDateSent(), 
                                                 message.getTimeSent()}));
                }
            }
            
            try {
              Thread.sleep( 200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Queued after every row insert, so the dialog closes only after those inserts have
            // run.
            EventQueue.invokeLater(() -> waitDialog.dispose());
        }
    }
    
    /**
     * For each pending report, fetches its current status, stores it, and updates the matching
     * delivery-table rows. Disposal of the dialog is queued at the end.
     */
    private class DeliveryThread extends Thread {
        public DeliveryThread() {}

        public void run() {
            Vector<SMSMessage> messages = UtilModel.receiveDeliveryReports();

            for (int i = 0; i < messages.size(); i++) {
                SMSMessage message = messages.get(i);

                long id = message.getId();

                String response = UtilModel.receiveSingleDeliveryReport(id);

                // The placeholders "no_message", "no_status" and the empty string, and replies
                // starting with "Rejected" or "Scheduled message not sent yet.", leave both the
                // stored status and the table untouched.
                if ( !(response.equals("no_message")) && !(response.equals("")) && !(response.equals("no_status")) && !(response.startsWith("Rejected")) && !(response.startsWith("Scheduled message not sent yet.")) )
                {
                    // Only the first tab-separated field is kept as the status, e.g. "X\tY" stores
                    // "X".
                    String[] responses = response.split("\t");

                    String status = responses[0];
                    
                    UtilModel.setDeliveryMessage(id , status);
                    
                    if (view.deliveryPanel != null) EventQueue.invokeLater(() -> {
                    	// Table rows are not ordered by id, so every row is scanned, and each row
                    	// whose id matches gets the status.
                    	for (int num = 0; num < view.deliveryPanel.model.
                    	getRowCount(); num++) 
                    	{
                    		long rowID = Long.parseLong( view.deliveryPanel.model.
                    			getValueAt(num, 0).toString());
                    		if (rowID == id) {
                    			// The date and time shown are taken when this queued update runs,
                    			// not when the status was fetched. They fill columns 4 and 5, and
                    			// the status fills column 6.
                    			Date now = new Date();
                    			String date = Constants.dateFormat.format(now);
                    			String time = Constants.timeFormat.format(now);
                    			view.deliveryPanel.model.setValueAt(date, num, 
                    				4);
                    			view.deliveryPanel.model.setValueAt(time, num, 
                    				5);
                    			view.deliveryPanel.model.setValueAt(status, num, 
                    				6);
                    		}
                    	}
                    });
                }
            }

            try {
                Thread.sleep( 200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // When the timer triggers the check, no MessageThread is queued, so the dialog may
            // never have been created. Queued, the disposal comes after the dialog it belongs to.
            EventQueue.invokeLater(() -> {
            if (waitDialog != null)
            	waitDialog.dispose();
            });
        }
    }
    
    private class SettingsToolBarButtonActionListener 
    	implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Constructing the dialog is the whole action; no reference is kept.
			new SettingsDialog(view);
		}
    }
    
    private class ContactsToolBarButtonActionListener 
		implements ActionListener {
    	
		@Override
		public void actionPerformed(ActionEvent e) {
			// Constructing the dialog is the whole action; no reference is kept.
			new ContactsDialog(view);
		}
    }

	public void registerObserver(Observer o) {
		// Duplicates are allowed, and an observer added twice receives every command twice.
		this.observers.add(o);		
	}

	public void removeObserver(Observer o) {
		// Vector.remove drops only the first equal entry.
		this.observers.remove(o);		
	}
	
	public void removeAllObservers() {
		// Walk backwards so removals don't shift the observers still to visit
		for (int i = observers.size() - 1; i >= 0; i--) {
			Observer observer = observers.get(i);
			this.removeObserver(observer);
		}
	}
	
	/**
	 * Observers are called synchronously in registration order, on the caller's thread, which is
	 * the event thread for the listeners in this class.
	 */
	public void notifyAllObservers(String command) {
		for (int i = 0; i < observers.size(); i++) {
			Observer observer = observers.get(i);
			observer.update(command);
		}
	}
    
    /**
     * Notifies only the observer at index 2. With fewer than three registered, Vector.get throws
     * ArrayIndexOutOfBoundsException.
     */
    public void notifyDeleteObserver(String command) {
    	Observer observer = observers.get(2);
		observer.update(command);
    }
	
	private class ThisWindowListener extends 
		WindowAdapter {
    	/**
    	 * Empties the trash when "emptyTrashFolder" is "true". The property must be present, or
    	 * the call throws on null. Closing the window itself is left to the frame.
    	 */
    	public void windowClosing(WindowEvent arg0) {
    		if(MainMivaZa.applicationProps.getProperty("emptyTrashFolder").
    			equals("true")) {
    			UtilModel utilModel = new UtilModel();
    			utilModel.removeAllFromTrash();
    		}
    	}
    }
	
	private class AboutActionListener
		implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			new AboutDialog();
		}
	}
	
	/**
	 * Runs the same trash cleanup as closing the window, through a fresh listener with a null
	 * event that is never read, then ends the JVM with status 0.
	 */
	private class ExitListener
		implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			new ThisWindowListener().windowClosing(null);
			System.exit(0);
		}
	}
}
