/*
 * Drives the compose window for a message addressed to a group. The To field is read-only and is
 * filled only by picking a group from the group address book, which stores the chosen object in
 * toGroup. checkFields then enables Send once a group and some text are present. Send saves the
 * sender as the default, builds a GroupMessage from the form, closes the compose window and hands
 * the message, the group and the part count to GroupSentDetailsDialog.
 */
package mivaza.controller;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.help.CSH;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;

import mivaza.main.MainMivaZa;
import mivaza.objects.GroupMessage;
import mivaza.view.GenericNewSMSFrame;
import mivaza.view.GroupAdressBook;
import mivaza.view.GroupSentDetailsDialog;
import mivaza.view.MainFrame;

public class NewGroupSMSController extends GenericSMSController {
    /**
     * The group picked in the address book. The To field shows its toString() text, while Send
     * passes the object itself.
     */
    private Object toGroup;
    private GenericNewSMSFrame view;
    private MainFrame parent;
    public NewGroupSMSController(MainFrame parent,MainFrameController parentController,GenericNewSMSFrame view,String reply) {
        super(parent,parentController,view,reply);
        this.parent = parent;
        this.view = view;
        view.toTextField.setEditable(false);
        view.toTextField.setText("");
        view.adressBookButton.addActionListener(new AdressBookButtonActionListener());
        view.sendButton.addActionListener(new SendButtonActionListener());
        view.fromTextField.setText(MainMivaZa.applicationProps.getProperty("fromField"));
        MainMivaZa.hb.enableHelpKey(view.getRootPane(),"SendingGroupSMS",MainMivaZa.mainHS);
        MainMivaZa.hb.setSize(new Dimension(900,700));
        Toolkit t = Toolkit.getDefaultToolkit();
        // Centres the help window. On a 1920x1080 screen the 900x700 window gets x = (1920 - 900)
        // / 2 = 510 and y = (1080 - 700) / 2 = 190.
        int x = (int)((t.getScreenSize().getWidth() - MainMivaZa.hb.getSize().getWidth()) / 2);
        int y = (int)((t.getScreenSize().getHeight() - MainMivaZa.hb.getSize().getHeight()) / 2);
        MainMivaZa.hb.setLocation(new Point(x,y));
        ActionListener helper = new CSH.DisplayHelpFromSource(MainMivaZa.hb);
        view.helpButton.addActionListener(helper);
    }
    private class AdressBookButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            GroupAdressBook dialog = new GroupAdressBook(view);
            // Closing the address book without a pick leaves the previous group and To text
            // unchanged.
            if(dialog.contactSelected){
                toGroup = dialog.selectedContact;
                view.toTextField.setText(toGroup.toString());
                checkFields();
            }
        }
    }
    private class SendButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e){
            // The sender is saved as the default before the message is built, so later compose
            // windows start with it.
            MainMivaZa.applicationProps.setProperty("fromField",view.fromTextField.getText());
            MainMivaZa.saveProperties();
            Date scheduledDate = null;
            Date scheduledTime = null;
            // Without scheduling, both dates stay null and isScheduled stays false.
            boolean isScheduled = false;
            if(view.scheduledButton.isSelected()){
                SpinnerModel dateModel = view.timeSpinner.getModel();
                scheduledDate = ((SpinnerDateModel) dateModel).getDate();
                dateModel = view.timeSpinner.getModel();
                scheduledTime = ((SpinnerDateModel) dateModel).getDate();
                isScheduled = true;
            }
            GroupMessage groupMessage = new GroupMessage(view.fromTextField.getText(),view.toTextField.getText(),view.textPane.getText(),scheduledDate,scheduledTime,view.unicodeCheckBox.isSelected(),isScheduled);
            // A replyable message is given an empty sender.
            if(view.replyCheckBox.isSelected()){
                groupMessage.setReplyable(true);
                groupMessage.setFrom("");
            }
            GroupSentDetailsDialog dialog = new GroupSentDetailsDialog(parent,view,toGroup,view.msgNumLabel.getText(),groupMessage);
            // The compose frame is disposed before the details dialog appears. The dialog has
            // already received the part count text read from it.
            view.dispose();
            dialog.setVisible(true);
        }
    }
    @Override
    public void checkFields() {
        if(view.toTextField.getText().trim().equals("") || view.textPane.getText().trim().equals("") )
            view.sendButton.setEnabled(false);
        else
            view.sendButton.setEnabled(true);
    }

}
