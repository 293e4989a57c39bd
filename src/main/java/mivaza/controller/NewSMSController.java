/*
 * Drives the compose window for a message to one number. The address book fills the To field and
 * remembers the contact's names for the personalize buttons, and checkFields decides whether Send
 * is enabled. Send first requires an online login, then saves the sender and checks the number.
 * After that, a dialog job queued on the event thread and a background SendThread run side by
 * side. SendThread builds an SMSMessage, sends it through UtilModel.sendSingleMessage and, on
 * success, adds it to the sent and delivery tables if those panels exist.
 */
package mivaza.controller;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.help.CSH;
import javax.swing.JOptionPane;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;

import mivaza.main.MainMivaZa;
import mivaza.model.UtilModel;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;
import mivaza.util.ErrorMessages;
import mivaza.util.Utils;
import mivaza.util.WaitingDialog;
import mivaza.view.ContactsAdressBook;
import mivaza.view.GenericNewSMSFrame;
import mivaza.view.LoginDialog;
import mivaza.view.MainFrame;

public class NewSMSController extends GenericSMSController {
    /**
     * Number, first name and last name of the last contact picked in the address book. Typing a
     * number by hand leaves the names unchanged.
     */
    private String toContacts;
    private String contactFirstName;
    private String contactLastName;
    private GenericNewSMSFrame view;
    private MainFrame parent;
    private MainFrameController parentController;

    public NewSMSController(MainFrame parent,MainFrameController parentController,GenericNewSMSFrame view,String reply) {
        super(parent,parentController,view,reply);
        this.view = view;
        this.parent = parent;
        this.parentController = parentController;
        view.adressBookButton.addActionListener(new AdressBookButtonActionListener());
        view.sendButton.addActionListener(new SendButtonActionListener());
        view.personalizeFirstNameButton.addActionListener(new PersonalizeFirstNameButtonActionListener());
        view.personalizeLastNameButton.addActionListener(new PersonalizeLastNameButtonActionListener());
        MainMivaZa.hb.enableHelpKey(view.getRootPane(),"SendingSMSMessage",MainMivaZa.mainHS);
        MainMivaZa.hb.setSize(new Dimension(900,700));
        Toolkit t = Toolkit.getDefaultToolkit();
        int x = (int)((t.getScreenSize().getWidth() - MainMivaZa.hb.getSize().getWidth()) / 2);
        int y = (int)((t.getScreenSize().getHeight() - MainMivaZa.hb.getSize().getHeight()) / 2);
        MainMivaZa.hb.setLocation(new Point(x,y));
        ActionListener helper = new CSH.DisplayHelpFromSource(MainMivaZa.hb);
        view.helpButton.addActionListener(helper);
        // A reply target replaces the To number saved under the toTextField property.
        if(reply == null)
        view.toTextField.setText(MainMivaZa.applicationProps.getProperty("toTextField"));
        else
        view.toTextField.setText(reply);
    }
    private class AdressBookButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            ContactsAdressBook dialog = new ContactsAdressBook(view);
            if(dialog.contactSelected) {
                toContacts = dialog.selectedContact.getMsisdn();
                contactFirstName = dialog.selectedContact.getFirstName();
                contactLastName = dialog.selectedContact.getLastName();
                view.toTextField.setText(toContacts);
                checkFields();
            }
        }
    }
    private class SendButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // In offline mode the user must log in first. The send goes ahead only when the login
            // succeeds and the user does not choose offline again; that case also clears the
            // global offline flag.
            if(MainMivaZa.workOffline){
                JOptionPane.showMessageDialog(view,"To Send Messages you have to login.");
                LoginDialog dialog = new LoginDialog();
                if(dialog.loginSuccess){
                    if(dialog.workOffline == false){
                        MainMivaZa.workOffline = false;
                    }
                    else
                        return;
                } else{
                  return;
                 }
            }
            // The sender is saved before the number check, so it persists even when the send is
            // refused.
            MainMivaZa.applicationProps.setProperty("fromField",view.fromTextField.getText());
            MainMivaZa.saveProperties();
            if(!Utils.containsOnlyNumbersAndPlus(view.toTextField.getText())){
                JOptionPane.showMessageDialog(view,"Wrong number format in \"To\" field!");
                return;
            }
            // The event queue shows the waiting dialog while the send thread sends the message
            // and then queues that dialog's disposal behind it.
            MessageThread messageThread = new MessageThread();
            SendThread sendThread = new SendThread();
            EventQueue.invokeLater(messageThread);
            sendThread.start();
        }
    }

    /**
     * This is passed to EventQueue.invokeLater rather than started, so its run method executes on
     * the event thread even though it extends Thread.
     */
    private class MessageThread extends Thread{
      public void run(){
          waitDialog = new WaitingDialog(view,"Sending message...");
          waitDialog.setVisible(true);
      }
    }

    private class SendThread extends Thread{
        public void run() {
            // The part count shown in the form picks the message type. For example, 3 parts
            // without unicode gives LongSMS, 1 part with unicode gives unicode, and 2 parts with
            // unicode gives longunicode.
            int count = Integer.parseInt(view.msgNumLabel.getText());
            String type = "SMS";
            if (view.unicodeCheckBox.isSelected() == false) {
                if (count > 1)
                    type = "LongSMS";
            } else {
                type = "unicode";
                if (count > 1)
                    type = "longunicode";
            }
            // The date and time sent are stamped on the client with the shared formats before
            // sending.
            Date now = new Date();
            String date = Constants.dateFormat.format(now);
            String time = Constants.timeFormat.format(now);
            SMSMessage message = new SMSMessage(view.fromTextField.getText().trim(), view.toTextField.getText().trim(), view.textPane.getText(), type, false, date, time);
            // A replyable message is sent with an empty sender, and the tables below show
            // Constants.REPLAYABLE_NUMBER in its place.
            if(view.replyCheckBox.isSelected()){
                message.setReplyable(true);
                message.setFrom("");
            }
           Date scheduledDate = null;
           Date scheduledTime = null;
           if(view.scheduledButton.isSelected()){
               SpinnerModel dateModel = view.timeSpinner.getModel();
               scheduledDate = ((SpinnerDateModel)dateModel).getDate();
               dateModel = view.timeSpinner.getModel();
               scheduledTime = ((SpinnerDateModel)dateModel).getDate();
               }

            // sendSingleMessage returns the message with its sending status set, and that status
            // picks the branch below.
            message = UtilModel.sendSingleMessage(message,scheduledDate,scheduledTime);

            if (message.getSendingStatus().equals("success")) {
                EventQueue.invokeLater(() -> waitDialog.dispose());
                view.dispose();
                String from = "";
                if(message.getFrom().equals(""))
                    from = Constants.REPLAYABLE_NUMBER;
                else
                    from = message.getFrom();
                // Rows are inserted at index 0 so the newest message sits at the top. Only panels
                // already opened from the menu are updated here; a sent panel created later loads
                // its rows through SentModel.
                if(parent.sentPanel != null){
                    // The sent row holds the id, sender, recipient, the message object, date and
                    // time. This matches the model columns that SentPanelController reads.
                    parent.sentPanel.model.insertRow(0, new Object[]{message.getId(), from, message.getTo(), message, message.getDateSent(), message.getTimeSent()});
                    if(parentController != null)
                        MainFrameController.setBalance();
                }

                if(parent.deliveryPanel != null){
                    // The delivery row stores the message text rather than the object, followed by
                    // the delivered status.
                    parent.deliveryPanel.model.insertRow(0,new Object[] {message.getId(),from,message.getTo(),message.getMessage(),message.getDateSent(),message.getTimeSent(),message.getDeliveredStatus()});
                    if(parentController != null)
                        MainFrameController.setBalance();
                }
                JOptionPane.showMessageDialog(view, "Your message has been successfully sent.");
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EventQueue.invokeLater(() -> waitDialog.dispose());
                // A status of "error" ends the thread with no server error message and no balance
                // refresh. Any other non-success status goes to ErrorMessages.serverError.
                if (message.getSendingStatus().equals("error"))
                    return;
                ErrorMessages.serverError(message.getSendingStatus());
            }
            // Reached after a success and after server errors.
            MainFrameController.setBalance();
        }
    }
    @Override
    public void checkFields() {
       // Send stays disabled while To or the text is blank, or while From is blank and the reply
       // box is not ticked. A replyable message clears the sender anyway.
       if((view.fromTextField.getText().trim().equals("") && view.replyCheckBox.isSelected() == false) || (view.toTextField.getText().trim().equals("")) || view.textPane.getText().trim().equals(""))
           view.sendButton.setEnabled(false);
       else
           view.sendButton.setEnabled(true);
    }

    private class PersonalizeFirstNameButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event){
            // Before any contact is picked the names are null and the button does nothing. Each
            // click appends a space and the name to the end of the text.
            if(contactFirstName != null)
            view.textPane.setText(view.textPane.getText() + " " + contactFirstName);
        }
    }

    private class PersonalizeLastNameButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event){
            if(contactLastName != null)
            view.textPane.setText(view.textPane.getText() + " " + contactLastName);
        }
    }
}
