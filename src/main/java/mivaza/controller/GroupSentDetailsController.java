/*
 * Runs the details dialog for one group send. It fills the dialog's table either by storing a new
 * group message with its recipient rows, or by loading the rows of a stored one. Sending,
 * delivery-report polling and cancelling each run as one coordinating thread, kept in thread,
 * which walks the table and starts one worker per eligible row. Each worker writes its row's
 * status into column 3, stores it and reports through increaseProgressBarValue, while the
 * coordinator sleeps in waitForRowThreads until the reports match the number it started.
 * progressBarValue, actionRun and resumeSending are shared across these threads, and Stop raises
 * actionRun so that leftover workers no longer count.
 */
package mivaza.controller;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.help.CSH;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mivaza.main.MainMivaZa;
import mivaza.model.GroupSentModel;
import mivaza.model.UtilModel;
import mivaza.objects.Description;
import mivaza.objects.Group;
import mivaza.objects.GroupMessage;
import mivaza.objects.SMSMessage;
import mivaza.util.CSVFileFilter;
import mivaza.util.Constants;
import mivaza.view.GroupSentDetailsDialog;
import mivaza.view.LoginDialog;
import mivaza.view.MainFrame;

public class GroupSentDetailsController {

    GroupSentDetailsDialog view;
    Thread thread;
    /**
     * Holds a Group or a Description; persistGroup inserts rows only for those two types and
     * leaves the message id untouched otherwise.
     */
    Object group;
    private GroupSentModel groupSentModel;
    private MainFrame parent;
    /**
     * Parsed with Integer.parseInt by every sender thread, so it must hold a decimal integer; the
     * loading constructor sets it to "1".
     */
    private String msgCount;
    private GroupMessage groupMessage;
    /**
     * When true, Start sends only rows whose status is Prepared or Error; when false, every row.
     * Stop and a loaded send whose last row is Prepared set it, and the worker for the last row
     * clears it.
     */
    private boolean resumeSending = false;
    /**
     * Reset to 0 by each coordinator before it starts workers, then raised only inside the
     * synchronized increaseProgressBarValue.
     */
    private volatile int progressBarValue = 0;
    /** Raised by Stop: row threads started before it no longer count towards the progress. */
    private volatile int actionRun = 0;
    private boolean isConnectionError = false;

    /**
     * init must run before persistGroup, because persistGroup reads view and parent.
     */
    public GroupSentDetailsController(MainFrame parent, final GroupSentDetailsDialog view, Object group, String msgCount, GroupMessage groupMessage) {
        this.group = group;
        this.msgCount = msgCount;
        this.groupMessage = groupMessage;
        init(parent, view, groupMessage);
        persistGroup(group);
    }

    /**
     * Reopens a stored send: rows come from the message's id instead of being inserted.
     */
    public GroupSentDetailsController(MainFrame parent, GroupSentDetailsDialog view, GroupMessage groupMessage) {
        this.groupMessage = groupMessage;
        init(parent, view, groupMessage);
        // The table must be filled before the check below reads its last row.
        insertIntoTableFromView();
        // Only the last row's status decides Start or Resume. A send to an empty group has no row
        // and offers Start.
        if (view.model.getRowCount() > 0 && view.model.getValueAt(view.model.getRowCount() - 1, 3).toString().equals(Constants.PreparedStatus)) {
            view.startButton.setText("Resume");
            resumeSending = true;
        } else {
            view.startButton.setText("Start");
        }
    }

    /**
     * Wires every dialog button to this controller; each call adds another set of listeners, and
     * each constructor calls it exactly once.
     */
    private void init(MainFrame parent, GroupSentDetailsDialog view, GroupMessage groupMessage) {
        this.view = view;
        this.parent = parent;
        view.startButton.addActionListener(new StartButtonActionListener());
        view.stopButton.addActionListener(new StopButtonActionListener());
        view.exportButton.addActionListener(new ExportButtonActionListener());
        view.getDeliveryButton.addActionListener(new GetDeliveryButtonActionListener());
        view.closeButton.addActionListener(new CloseButtonActionListener());
        view.cancelBulkButton.addActionListener(new CancelBulkButtonActionListener());
        MainMivaZa.hb.enableHelpKey(view.getRootPane(), "Accessing the details", MainMivaZa.mainHS);
        MainMivaZa.hb.setSize(new Dimension(900, 700));
        Toolkit t = Toolkit.getDefaultToolkit();
        // Centres the size set above, for example a 1920 by 1080 screen gives x = (1920 - 900) / 2
        // = 510 and y = (1080 - 700) / 2 = 190.
        int x = (int) ((t.getScreenSize().getWidth() - MainMivaZa.hb.getSize().getWidth()) / 2);
        int y = (int) ((t.getScreenSize().getHeight() - MainMivaZa.hb.getSize().getHeight()) / 2);
        MainMivaZa.hb.setLocation(new Point(x, y));
        ActionListener helper = new CSH.DisplayHelpFromSource(MainMivaZa.hb);
        view.helpButton.addActionListener(helper);
    }

    private void insertIntoTableFromView() {

        groupSentModel = new GroupSentModel();
        groupSentModel.getNumbersFromGroupMessage(groupMessage.getId(), view.model);
        // Senders of a reloaded send therefore compute their message type with a count of one.
        msgCount = "1";
        // Runs after loading, so it sees the stored statuses.
        enableCancelBulkButton();
    }

    /**
     * Stamps the message's date and time, inserts the message and its rows through GroupSentModel
     * and takes the returned id as the message id, which later status updates rely on.
     */
    private void persistGroup(Object group) {
        groupSentModel = new GroupSentModel();

        // Becomes the scheduled column of the summary row added below.
        String scheduled = "No";
        if (groupMessage.isScheduled()) {
            scheduled = "Yes";
            groupMessage.setDate(Constants.dateFormat.format(groupMessage.getScheduledDate()));
            groupMessage.setTime(Constants.timeFormat.format(groupMessage.getScheduledTime()));
        } else {
            // One Date supplies both fields, so the stored date and time describe the same moment.
            Date now = new Date();
            groupMessage.setDate(Constants.dateFormat.format(now));
            groupMessage.setTime(Constants.timeFormat.format(now));
        }

        if (group instanceof Group) {
            groupMessage.setId(groupSentModel.insertIntoTable(view.model, (Group) group, groupMessage));
        } else if (group instanceof Description) {
            groupMessage.setId(groupSentModel.insertIntoTable(view.model, (Description) group, groupMessage));
        }

        // Inserting at index 0 puts the newest send at the top of the sent-groups list; with no
        // such panel only the database row exists.
        if (parent.groupSentPanel != null) {
            parent.groupSentPanel.model.insertRow(0, new Object[]{groupMessage.getId(), view.toLabel.getText(), view.fromLabel.getText(), groupMessage.getMessage(), groupMessage.getDate(), groupMessage.getTime(), scheduled, "Details"});
        }
    }

    private class StartButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // While offline, the action continues only after a successful login that did not
            // choose offline mode, and that login clears the offline flag.
            if (MainMivaZa.workOffline) {
                JOptionPane.showMessageDialog(view, "To Send Messages you have to login.");
                LoginDialog dialog = new LoginDialog();
                if (!dialog.loginSuccess || dialog.workOffline) {
                    return;
                }
                MainMivaZa.workOffline = false;
            }
            // Disabled before the thread starts, so a second click cannot start another
            // coordinator.
            view.startButton.setEnabled(false);
            thread = new StartThread();
            thread.start();
        }
    }

    private class StartThread extends Thread {

        public void run() {

            Runtime r = Runtime.getRuntime();
            // The confirmation is asked only for a fresh scheduled send. Resuming goes straight
            // on, and anything but Yes (No, or closing the question) returns with Start enabled
            // again.
            if (groupMessage.isScheduled() && !resumeSending) {
                int response = JOptionPane.showConfirmDialog(view, "You are going to send messages to this group at: " + Constants.sqlDateFormat.format(groupMessage.getScheduledDate()) + " " + Constants.timeFormat.format(groupMessage.getScheduledTime()) + ". Are you sure?",
                        "Scheduled message", JOptionPane.YES_NO_OPTION);
                if (response != JOptionPane.YES_OPTION) {
                    view.startButton.setEnabled(true);
                    return;
                }
            }
            // The row count is read once; rows added after this point are not sent in this run.
            int len = view.model.getRowCount();
            view.progressBar.setMaximum(len);
            view.progressBar.setValue(0);
            progressBarValue = 0;
            // Shows Resume while sending; the worker for the last table row sets it back to Start.
            view.startButton.setText("Resume");
            view.startButton.setEnabled(false);
            view.stopButton.setEnabled(true);
            view.getDeliveryButton.setEnabled(false);
            if (len == 0) {
                JOptionPane.showMessageDialog(view, "This group is empty. Please add contact to this group, or select another one.");
            } else {
                if (groupMessage.isScheduled()) {
                    view.cancelBulkButton.setEnabled(true);
                }
                progressBarValue = 0;
                int threadCounts = 0;
                for (int i = 0; i < len; i++) {
                    String status = view.model.getValueAt(i, 3).toString();
                    // A fresh send starts every row. A resume skips finished rows: with statuses
                    // Sent, Error, Prepared, two workers start and threadCounts ends at 2.
                    if (status.equals(Constants.PreparedStatus) || status.equals(Constants.ErrorStatus) || !resumeSending) {
                        SMSMessage message = new SMSMessage();
                        SendSingleSMSThread thread = new SendSingleSMSThread(i, len, message);
                        thread.start();
                        threadCounts++;
                        // Pauses one second after starting the worker for row 10, 20 and so on; i
                        // counts rows, not started workers, so a fresh 25-row send pauses twice,
                        // after rows 10 and 20.
                        if (i % 10 == 0 && i != 0) {
                            try {
                                System.gc();
                                Thread.sleep(1000);
                                System.gc();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    r.freeMemory();
                }
                // wait until every started sender has reported progress
                waitForRowThreads(threadCounts);
                view.statusLabel.setText("Sending complete.");
                view.startButton.setEnabled(true);
                view.stopButton.setEnabled(false);
                view.getDeliveryButton.setEnabled(true);
            }
        }
    }

    /**
     * Asks for the delivery report of one message and maps the reply's case-insensitive prefix to
     * a row status, storing it for every case except no_status, which only shows Sent in the
     * table.
     */
    private class DeliverySingleThread extends Thread {

        /**
         * Captured when the coordinator constructs the worker, so a Stop after that point makes
         * its report ignored.
         */
        private final int run = actionRun;
        String response;
        long message_id;
        String number;
        int i;

        public DeliverySingleThread(long message_id, String number, int i) {
            this.message_id = message_id;
            this.number = number;
            this.i = i;
        }

        public void run() {

            response = UtilModel.receiveSingleDeliveryReport(message_id);
            if (response.toLowerCase().startsWith("error")) {
                view.model.setValueAt(Constants.ErrorStatus, i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, Constants.ErrorStatus);
            } else if (response.toLowerCase().startsWith("delivered")) {
                view.model.setValueAt(Constants.DeliveredStatus, i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, Constants.DeliveredStatus);
            } else if (response.toLowerCase().startsWith("no_message")) {
                view.model.setValueAt(Constants.NotAllowedNumberStatus, i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, Constants.NotAllowedNumberStatus);
            } else if (response.toLowerCase().startsWith("no_status")) {
                view.model.setValueAt(Constants.SentStatus, i, 3);
            } else {
                // The text before the first tab becomes the status; a reply without a tab is used
                // whole.
                String[] splitResponse = response.split("\t");
                view.model.setValueAt(splitResponse[0], i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, splitResponse[0]);
            }
            increaseProgressBarValue(run);
        }
    }

    /**
     * Sends the message of one table row, building it from the row's id (column 0) and number
     * (column 2) plus the group message, then maps the returned code to a display status.
     */
    private class SendSingleSMSThread extends Thread {

        private final int run = actionRun;
        private int i;
        private SMSMessage message;
        private int len;

        public SendSingleSMSThread(int i, int len, SMSMessage message) {
            this.i = i;
            this.len = len;
            this.message = message;
        }

        @Override
        public void run() {
            view.model.setValueAt("Sending...", i, 3);
            // Column 0 must hold a Long, or this cast throws and the row never reports progress.
            message.setId((Long) view.model.getValueAt(i, 0));
            message.setTo((String) view.model.getValueAt(i, 2));
            message.setFrom(groupMessage.getFrom());
            message.setMessage(groupMessage.getMessage());
            message.setType(message.getType(groupMessage.isUnicode(), Integer.parseInt(msgCount)));
            Date now = new Date();
            message.setDateSent(Constants.dateFormat.format(now));
            message.setTimeSent(Constants.timeFormat.format(now));
            view.statusLabel.setText("Sending...");

            // The status is read from the object returned by the send call, so the reassignment is
            // needed.
            message = UtilModel.sendSingleBulkMessage(message, groupMessage);
            String response = message.getSendingStatus();
            // The same text goes to the table and to storage; for example "success" becomes
            // SentStatus and any unlisted code becomes "Unknown error".
            if (response.equals("error")) {
                response = Constants.ErrorStatus;
            } else if (response.equals("success")) {
                response = Constants.SentStatus;
            } else if (response.equals("auth_failed")) {
                response = "Auth failed";
            } else if (response.equals("no_message")) {
                response = "No message";
            } else if (response.equals("wrong_number")) {
                response = "Wrong number";
            } else if (response.equals("not_allowed")) {
                response = Constants.NotAllowedNumberStatus;
            } else if (response.equals("No credits left")) {
                response = "No credits left";
            } else {
                response = "Unknown error";
            }
            view.model.setValueAt(response, i, 3);
            UtilModel.setBulkSingleMessageStatus(groupMessage.getId(), response, message.getId());
            increaseProgressBarValue(run);
            // Runs when the worker for the last row finishes, which can happen before workers for
            // earlier rows; on a resume that skips the last row it does not run.
            if (i == len - 1) {
                view.startButton.setText("Start");
                resumeSending = false;
            }
        }
    }

    /**
     * Synchronized because many row threads call this at once, and the waiting loops compare their
     * started count against this counter. A lost increment would keep a loop from ever matching.
     * A row thread started before the last Stop belongs to an earlier run and is not counted, so
     * it cannot end the wait of the run after it.
     */
    private synchronized void increaseProgressBarValue(int run) {
        if (run != actionRun) {
            return;
        }
        progressBarValue++;
        // The label uses the table's row count, not the started count, so a resume of 2 rows out
        // of 12 ends at "2 of 12".
        view.progressBar.setValue(progressBarValue);
        view.progressBar.setString(progressBarValue + " of " + view.model.getRowCount());
        // Wakes the coordinator sleeping in waitForRowThreads so it can compare the counts again.
        notifyAll();
    }

    /** Sleeps until the row threads of this run have all reported, without spinning. */
    private synchronized void waitForRowThreads(int threadCounts) {
        // Re-checked after every wake-up, so one worker's report cannot end the wait early; with
        // threadCounts 0 it returns at once.
        while (threadCounts != progressBarValue) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait, and the caller goes on to its completion messages.
                return;
            }
        }
    }

    /**
     * Enables Cancel only for scheduled messages, and only when some row is Sent or starts with
     * "Scheduled"; column 3 must hold Strings for the cast.
     */
    private void enableCancelBulkButton() {
        if (groupMessage.isScheduled()) {
            for (int i = 0; i < view.model.getRowCount(); i++) {
                String value = (String) view.model.getValueAt(i, 3);
                if (value.equals(Constants.SentStatus) || value.startsWith("Scheduled")) {
                    view.cancelBulkButton.setEnabled(true);
                    break;
                }
            }
        }
    }

    /**
     * Polls delivery reports for rows that are Sent, not yet sent as scheduled, or in Error,
     * pausing one second after starting the worker for each row index that is a nonzero multiple
     * of 5.
     */
    private class DeliveryThread extends Thread {

        public void run() {
            int len = view.model.getRowCount();
            view.progressBar.setMaximum(len);
            view.progressBar.setValue(0);
            // Reset before any worker starts, so this run's count begins at zero.
            progressBarValue = 0;
            view.statusLabel.setText("Delivering...");
            view.startButton.setEnabled(false);
            view.stopButton.setEnabled(true);
            view.getDeliveryButton.setEnabled(false);
            int threadCounts = 0;

            for (int i = 0; i < len; i++) {
                String value = view.model.getValueAt(i, 3).toString();
                String number = view.model.getValueAt(i, 2).toString();
                long message_id = (Long) view.model.getValueAt(i, 0);

                if (value.equals(Constants.SentStatus) || value.equals("Scheduled message not sent yet.")
                        || value.equals(Constants.ErrorStatus)) {
                    DeliverySingleThread thread = new DeliverySingleThread(message_id, number, i);
                    thread.start();
                    threadCounts++;

                    if (i % 5 == 0 && i != 0) {
                        try {
                            Runtime r = Runtime.getRuntime();
                            r.freeMemory();
                            System.gc();
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            waitForRowThreads(threadCounts);
            view.statusLabel.setText("Delivery complete.");
            view.stopButton.setEnabled(false);
            view.startButton.setEnabled(true);
            view.getDeliveryButton.setEnabled(true);
        }
    }

    /**
     * Cancels rows that are Sent or still scheduled; no other row starts a worker.
     */
    private class CancelThread extends Thread {

        public void run() {
            int len = view.model.getRowCount();
            view.progressBar.setMaximum(len);
            view.startButton.setEnabled(false);
            view.stopButton.setEnabled(true);
            view.getDeliveryButton.setEnabled(false);
            view.statusLabel.setText("Canceling...");
            int threadCounts = 0;
            progressBarValue = 0;
            for (int i = 0; i < len; i++) {
                String value = view.model.getValueAt(i, 3).toString();
                String number = view.model.getValueAt(i, 2).toString();
                long message_id = (Long) view.model.getValueAt(i, 0);

                if (value.equals(Constants.SentStatus) || value.equals("Scheduled message not sent yet.")) {
                    CancelSingleThread thread = new CancelSingleThread(message_id, number, i);
                    thread.start();
                    threadCounts++;

                    if (i % 5 == 0 && i != 0) {
                        try {
                            Runtime r = Runtime.getRuntime();
                            r.freeMemory();
                            System.gc();
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Overwritten by "Cancel complete." once the wait below returns.
                    view.statusLabel.setText("Cancel stoped.");
                }
            }
            waitForRowThreads(threadCounts);
            view.statusLabel.setText("Cancel complete.");
            view.startButton.setEnabled(true);
            view.stopButton.setEnabled(false);
            view.getDeliveryButton.setEnabled(true);
        }
    }

    /**
     * Asks to cancel one message; success stores Canceled, no_status only shows Sent in the table,
     * and any other reply stores the text before its first tab.
     */
    private class CancelSingleThread extends Thread {

        private final int run = actionRun;
        private String response;
        private long message_id;
        private String number;
        private int i;

        public CancelSingleThread(long message_id, String number, int i) {
            this.message_id = message_id;
            this.number = number;
            this.i = i;
        }

        public void run() {
            response = UtilModel.cancelBulkMessage(message_id);
            if (response.toLowerCase().startsWith("success")) {
                view.model.setValueAt("Canceled", i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, "Canceled");
            } else if (response.toLowerCase().startsWith("no_status")) {
                view.model.setValueAt(Constants.SentStatus, i, 3);
            } else {
                String[] splitResponse = response.split("\t");
                view.model.setValueAt(splitResponse[0], i, 3);
                GroupSentModel.setStatusBulkMessages(groupMessage.getId(), number, splitResponse[0]);
            }
            increaseProgressBarValue(run);
        }
    }

    private class StopButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Only the coordinating thread held in thread is halted; per-row sender, delivery or
            // cancel threads already started keep running and still write their rows, but no
            // longer count towards the progress of a later run. Setting resumeSending makes the
            // next Start skip rows that already have a final status.
            thread.stop();
            // Workers built earlier keep the old run number, for example Stop during run 0 raises
            // actionRun to 1, and a late report carrying 0 is ignored.
            actionRun++;
            view.startButton.setEnabled(true);
            view.stopButton.setEnabled(false);
            view.getDeliveryButton.setEnabled(true);
            view.statusLabel.setText("Action stopped.");
            resumeSending = true;
        }
    }

    private class ExportButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            exportToFile();
        }
    }

    private class GetDeliveryButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (MainMivaZa.workOffline) {
                JOptionPane.showMessageDialog(view, "To Receive Delivery Reports you have to login.");
                LoginDialog dialog = new LoginDialog();
                if (!dialog.loginSuccess || dialog.workOffline) {
                    return;
                }
                MainMivaZa.workOffline = false;
            }

            // Replaces the stored coordinator, so Stop halts this delivery thread.
            thread = new DeliveryThread();
            thread.start();
        }
    }

    /**
     * Saves the table as CSV. When the chosen name does not end in ".csv" the suffix is added, so
     * "report" becomes "report.csv"; the check is case-sensitive, so "report.CSV" becomes
     * "report.CSV.csv".
     */
    private void exportToFile() {
        JFileChooser openDialog = new JFileChooser();
        openDialog.addChoosableFileFilter(new CSVFileFilter());
        openDialog.setAcceptAllFileFilterUsed(false);
        int selected = openDialog.showSaveDialog(view);
        if (selected == JFileChooser.APPROVE_OPTION) {
            File savedFile = openDialog.getSelectedFile();
            if (!savedFile.getName().endsWith(".csv")) {
                savedFile = new File(savedFile.getAbsolutePath() + ".csv");
            }

            // Both writers close even when a write fails, and an existing file is replaced.
            try (FileWriter fw = new FileWriter(savedFile); BufferedWriter bf = new BufferedWriter(fw)) {
                bf.write("message_id,row_num,msisdn,status\n");
                // Writes model columns 0 to 3 in header order, one line per row, with values
                // written as they are.
                for (int i = 0; i < view.table.getModel().getRowCount(); i++) {
                    String message_id = view.table.getModel().getValueAt(i, 0).toString();
                    String rowNum = view.table.getModel().getValueAt(i, 1).toString();
                    String msisdn = view.table.getModel().getValueAt(i, 2).toString();
                    String status = view.table.getModel().getValueAt(i, 3).toString();
                    bf.write(message_id + "," + rowNum + "," + msisdn + "," + status + "\n");
                }

            } catch (IOException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(view, "Export failed: " + e.getMessage());
                // Returning here keeps the success message from showing after a failure.
                return;
            }
            JOptionPane.showMessageDialog(view, "You have successfully exported group.");
        }
    }

    private class CancelBulkButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (MainMivaZa.workOffline) {
                JOptionPane.showMessageDialog(view, "To Cancel Messages you have to login.");
                LoginDialog dialog = new LoginDialog();
                if (!dialog.loginSuccess || dialog.workOffline) {
                    return;
                }
                MainMivaZa.workOffline = false;
            }
            thread = new CancelThread();
            thread.start();
        }
    }

    private class CloseButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Only the dialog is disposed; threads that are already running are not halted here.
            view.dispose();
        }
    }
}
