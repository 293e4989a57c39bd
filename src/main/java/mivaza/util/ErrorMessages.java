/*
 * Reports failures to the user in modal dialogs. connectionError and serverError log the message
 * with the current date and time through UtilModel.logError before showing it, while internalError
 * only shows it. The dialogs have no parent component.
 */
package mivaza.util;

import java.util.Date;

import javax.swing.JOptionPane;

import mivaza.model.UtilModel;

public class ErrorMessages {

    public static void connectionError() {
        String message = "Connection failed. Check you Internet connection.";
        // One Date is taken and formatted twice, so the logged date and time come from the same
        // instant.
        Date now = new Date();
        String date = Constants.dateFormat.format(now);
        String time = Constants.timeFormat.format(now);
        UtilModel.logError(message, date, time);
        JOptionPane.showMessageDialog(null, message);
    }

    public static void serverError(String response) {
        Date now = new Date();
        String date = Constants.dateFormat.format(now);
        String time = Constants.timeFormat.format(now);

        String message = "";
        // Compares the server's reply exactly and case-sensitively. Any reply not listed becomes
        // "Unknown server error.", and a null response throws NullPointerException before anything
        // is logged.
        if (response.equals("auth_failed")) {
            message = "Your username and password are incorrect! Check you account settings.";
        } else if (response.equals("no_message")) {
            message = "You have no new messages!";
        } else if (response.equals("wrong_number")) {
            message = "You have typed wrong number format! Please try again.";
        } else if (response.equals("not_allowed")) {
            message = "You are not allowed to send to this number! Please try another one.";
        } else if (response.equals("No credits left")) {
            message = "Insufficient credits to send your message. Please contact us to purchase credits.";
        } else if (response.equals("too_long")) {
            message = "Message is too long";
        } else {
            message = "Unknown server error.";
        }
        UtilModel.logError(message, date, time);
        JOptionPane.showMessageDialog(null, message);
    }

    public static void internalError(String message) {
        JOptionPane.showMessageDialog(null, message);
    }
}
