/*
 * Gathers application-wide values in static fields: application and service addresses, resource
 * paths, icons, number and date formatters, character sets used for validation, and status
 * strings. The icons load during class initialization, which reading a non-constant field such as
 * df or mobIcon triggers. The formatter fields are single shared SimpleDateFormat and
 * DecimalFormat instances, and those classes are not thread-safe, so each one should be used from
 * one thread at a time.
 */
package mivaza.util;

import com.swtdesigner.SwingResourceManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.ImageIcon;

import mivaza.view.MainFrame;

public class Constants {

    /*
     * Application information
     */
    public static final String APPLICATION_NAME = "SmsDesk";
    public static final String APPLICATION_VERSION = "1.0.19";
    public static final String REGISTER_URL = "http://www.sms-provider.example/free_sms_test_account.php";
    public static final String HOME_URL = "http://www.sms-provider.example";
    /**
     * Built from HOME_URL by appending the customer path segment.
     */
    public static final String ACCOUNT_MANAGEMENT_URL = HOME_URL + "/cust/";
    public static final String ONLINE_SUPPORT = "http://messenger.providesupport.com/messenger/smsprovider.html";
    public static final String SUPPORT_EMAIL = "support@sms-provider.example";
    public static final String REPLAYABLE_NUMBER = "Reply number";
    public static final String SUBJECT_EMAIL = "Log errors";
    /*
     * Path in the descriptions files in resources
     */
    public static final String DESC_PATH = "descriptions/";
    /*
     * Transactional API scripts
     */
    public static final String SCRIPT_BALANCE = "http://smsc5.sms-provider.example/balance.php";
    public static final String SCRIPT_SEND_SINGLE_SMS = "http://smsc5.sms-provider.example/SMSschSend";
    public static final String SCRIPT_INBOX_SMS = "http://smsc5.sms-provider.example/inbox.php";
    public static final String SCRIPT_DELIVERY_REPORTS = "http://smsc5.sms-provider.example/newBulkdr";
    public static final String SCRIPT_BULK_CANCEL = "http://smsc5.sms-provider.example/bulkcancel";
    /**
     * Loaded once during class initialization and shared by every user of the field. The field is
     * not final, so it can be reassigned.
     */
    public static ImageIcon mobIcon = new ImageIcon(SwingResourceManager.getImage(
            MainFrame.class,
            "/mivaza/resources/icons/description.png"));
    public static ImageIcon groupIcon = new ImageIcon(SwingResourceManager.getImage(
            MainFrame.class,
            "/mivaza/resources/icons/group.png"));
    public static ImageIcon contactIcon = new ImageIcon(SwingResourceManager.getImage(
            MainFrame.class,
            "/mivaza/resources/icons/person.png"));
    /*
     *Filtering and text processing things 
     */
    /*
     * Decimal formatter
     */
    public static final DecimalFormat df = new DecimalFormat("###,##0.00");
    public static final String VALID_ASCII_CHARS = "@\ufffd$\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!#\ufffd%&()*+,-./0123456789:;<=>?\ufffdABCDEFGHIJKLMNOPQRSTUVWXYZ\ufffd\ufffd\ufffd\u0727\ufffdabcdefghijklmnopqrstuvwxyz\ufffd\ufffd\ufffd\ufffd\ufffd^{}[~]";
    /**
     * Its six characters are the same as the last six characters of VALID_ASCII_CHARS.
     */
    public static final String VALID_ASCII_CHARS_EXTENDED = "^{}[~]";
    /**
     * Sender names may use only digits, ASCII letters, the space and @!,-.: characters.
     */
    public static final String VALID_ASCII_CHARS_SENDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz@!,-.: ";
    /**
     * Recipient numbers may contain only digits and "+", so spaces, dashes or brackets fall
     * outside the set.
     */
    public static final String VALID_ASCII_CHARS_RECEIVER = "0123456789+";
    /*
     * Time variables 
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat timeFormat_withoutSec = new SimpleDateFormat("HH:mm");
    /**
     * Not final, unlike its neighbours, so it can be replaced at run time. westTimeZone is a
     * separate field and none of the formatters here use it, so they format in the default time
     * zone.
     */
    public static DateFormat westDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat westTimeFormat = new SimpleDateFormat("HH:mm");
    public static final TimeZone westTimeZone = TimeZone.getTimeZone("GMT");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Orders the fields as dd-MM-yyyy, the reverse of dateFormat's yyyy-MM-dd, so text produced by
     * one formatter does not parse correctly with the other.
     */
    public static final SimpleDateFormat sqlDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /*
     * Number of bulk messages sent at once
     */
    public static final int NUMBER_OF_BULK_MSG = 5;
    /*
     * String status messages
     */
    public static final String UndeliveredStatus = "Undelivered";
    public static final String NotAllowedNumberStatus = "Not allowed number";
    public static final String PreparedStatus = "Prepared";
    public static final String SentStatus = "Sent";
    public static final String DeliveredStatus = "Delivered";
    public static final String ErrorStatus = "Internet connection error";

}
