/*
 * Fills an embedded Derby database with random test rows from a command-line entry point. main
 * opens the shared connection and then runs only the GroupSentMessages insert. Every database
 * routine reuses the static conn and stmt, turns auto-commit off, executes one statement per row
 * and commits once at the end, so createConnection must run first. If the connection fails, conn
 * stays null and the insert routines throw a NullPointerException that their SQLException handlers
 * do not catch.
 */
package mivaza.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class SlimulateInsert {

    /**
     * Embedded database addressed by a path relative to the working directory. Without
     * ";create=true" in the URL, Derby requires the database to exist already.
     */
    private static String dbURL = "jdbc:derby:RoutoSMSDB2";
    private static Statement stmt = null;
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd";
    public static final String TIME_FORMAT_NOW = "HH:mm:ss";
    public static Connection conn = null;

    public static void main(String[] args) {
        createConnection();
        insertToGroupSent();
    }

    /**
     * Writes 200000 lines, each a fixed prefix followed by a random number, to a CSV file. Any
     * exception, such as a missing directory, is printed and ends the loop early.
     */
    private static void insertToDescriptionFile() {
        try {
            FileWriter fstream = new FileWriter("D:/Documents and Settings/Jane Doe/My Documents/200k_numbers.csv");
            BufferedWriter out = new BufferedWriter(fstream);
            int i = 0;
            int lower = 100000, upper = 9999999;
            double rand;
            while (i < 200000) {
                rand = Math.random();
                // Math.random() lies in [0,1), so num runs from 100000 up to 9999998. With rand
                // 0.5 it is 100000 + (int)(9899999*0.5) = 100000 + 4949999 = 5049999, so numbers
                // have six or seven digits.
                int num = lower + (int) ((upper - lower) * rand);
                out.write("+38163" + num + "\n");
                System.out.println(i++);
            }
            //Close the output stream
            out.close();
        } catch (Exception e) {//Catch exception if any
            System.err.println("Error: " + e.getMessage());
        }
    }

    private static void insertToGroupSent() {
        try {
            stmt = conn.createStatement();
            // Auto-commit is off, so the 200 inserts form one transaction committed below. An
            // SQLException in the loop skips both the commit and the close.
            conn.setAutoCommit(false);
            Random r = new Random();
            int lower = 100000, upper = 9999999;
            double rand;
            for (int i = 0; i < 200; i++) {
                rand = Math.random();
                int msg_to = lower + (int) ((upper - lower) * rand);
                // Math.abs of a random long, written in base 36, gives a short lowercase
                // alphanumeric token. Math.abs(Long.MIN_VALUE) stays negative, so in that rare
                // case the token starts with a minus sign.
                String msg_text = Long.toString(Math.abs(r.nextLong()), 36);
                // message_id and message_status_id are 1 on every row; only the recipient and the
                // text vary.
                String query = "insert into GroupSentMessages (message_id, gs_message_to, gs_message_txt, message_status_id) values "
                        + " (1, '+38163" + msg_to + "', '" + msg_text + "', 1 )";
                stmt.execute(query);
                System.out.println(i);
            }
            conn.commit();
            stmt.close();

        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
        }
    }

    private static void insertToContacts() {
        try {
            stmt = conn.createStatement();
            conn.setAutoCommit(false);
            Random r = new Random();
            int lower = 100000, upper = 9999999;
            double rand;
            for (int i = 0; i < 100; i++) {
                rand = Math.random();
                int msisdn = lower + (int) ((upper - lower) * rand);
                String name = Long.toString(Math.abs(r.nextLong()), 36);
                String last_name = Long.toString(Math.abs(r.nextLong()), 36);
                // Name and last name are independent base-36 tokens, so the rows hold random
                // strings rather than real names.
                String query = "insert into Contacts (msisdn, name, last_name) values "
                        + " ('+38163" + msisdn + "', '" + name + "', '" + last_name + "' )";
                stmt.execute(query);
                System.out.println(i);
            }
            conn.commit();
            stmt.close();

        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
        }
    }

    private static void insertToMessages() {
        try {
            stmt = conn.createStatement();
            conn.setAutoCommit(false);
            Random r = new Random();
            int lower = 100000, upper = 9999999;
            double rand;
            for (int i = 0; i < 200; i++) {
                rand = Math.random();
                int msg_from = lower + (int) ((upper - lower) * rand);
                rand = Math.random();
                int msg_to = lower + (int) ((upper - lower) * rand);
                String msg_text = Long.toString(Math.abs(r.nextLong()), 36);
                // Sender and recipient get different fixed prefixes. nowDate and nowTime are
                // evaluated again for each row, so the timestamps follow the loop's progress.
                String query = "insert into Messages (message_type_id, message_from, message_to,  message_txt, message_date, message_time) values "
                        + " (1, '+38163" + msg_from + "', '+38164" + msg_to + "', '" + msg_text + "', '" + nowDate() + "', '" + nowTime() + "' )";
                stmt.execute(query);
                System.out.println(i);
            }
            conn.commit();
            stmt.close();

        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
        }
    }

    /**
     * Formats the current local time as HH:mm:ss, for example 14:05:09. A new formatter is built
     * on every call.
     */
    private static String nowTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_NOW);
        return sdf.format(cal.getTime());
    }

    private static String nowDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        return sdf.format(cal.getTime());
    }

    private static void createConnection() {
        try {
            // Loads and instantiates the Derby embedded driver so that DriverManager can find it.
            // Any failure is printed and leaves conn null.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
            conn = DriverManager.getConnection(dbURL);
        } catch (Exception except) {
            except.printStackTrace();
        }
    }
}
