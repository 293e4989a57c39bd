/*
 * Static helpers that connect the application to an HTTP SMS gateway and to the JDBC tables behind
 * MainMivaZa.conn. Each gateway call adds the account username and password from
 * MainMivaZa.applicationProps, UTF-8 URL-encoded, to a query string, opens a URLConnection and
 * reads the text reply line by line. Sent and received messages are stored in the Messages table,
 * with message_type_id 2 for sent, 1 for inbox and 0 for trash; the delivery-report methods later
 * read and update those rows by message_id. Static state shared by every caller: two statement
 * holders and the last inbox id handed out.
 */
package mivaza.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import mivaza.main.MainMivaZa;
import mivaza.objects.GroupMessage;
import mivaza.objects.SMSMessage;
import mivaza.util.Constants;
import mivaza.util.ErrorMessages;

public class UtilModel {

	/**
	 * Used only by receiveDeliveryReports, which prepares and closes it within one call.
	 */
	private static PreparedStatement pre_stmt = null;
	/**
	 * Shared by all instances; each instance method replaces it with a new Statement before
	 * executing its query.
	 */
	private static Statement stmt = null;
	/**
	 * Last id returned by setInboxMessage. It starts at 0, so the first id is simply the current
	 * time in milliseconds.
	 */
	private static long lastInboxMessageId = 0;

	/**
	 * Returns the gateway's balance reply. If any step throws, the exception is swallowed and the
	 * result is whatever line was read before the failure, or "" if none was.
	 */
	public static String getBalance() {
		String response = "";
		try {
			String http_url =
				"http://sms-gateway.example/balance.php?username="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("username"),
						"UTF-8")
					+ "&password="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("password"),
						"UTF-8");

			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd =
				new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;

			// Only the final line is kept: a reply of "a" then "b" yields "b".
			while ((line = rd.readLine()) != null) {
				response = line;
			}
			rd.close();

			return response;
		} catch (Exception e) {
		}

		return response;
	}

	/**
	 * Each reply line other than "no_message" becomes an SMSMessage that is saved to the database
	 * before it is added to the list, so every returned message already carries its stored id.
	 */
	public static List<SMSMessage> getInboxMessages() {
		List<SMSMessage> messages = new ArrayList<SMSMessage>();
		SMSMessage message;
		boolean endOfReceiving=false;

		try {
			// Polls the inbox until the server answers "no_message"
			while(true) {
				String http_url =
					"http://sms-gateway.example/inbox.php?username="
						+ URLEncoder.encode(
							MainMivaZa.applicationProps.getProperty(
								"username"),
							"UTF-8")
						+ "&password="
						+ URLEncoder.encode(
							MainMivaZa.applicationProps.getProperty(
								"password"),
							"UTF-8");

				URL url = new URL(http_url);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				BufferedReader rd =
					new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line;
				// Taken once per request, so every message from the same reply gets the same date
				// and time.
				Date now = new Date();
	
				while ((line = rd.readLine()) != null) {
					if (line.equals("no_message")) {
						endOfReceiving=true;
						// continue rather than break: lines after "no_message" in the same reply
						// are still processed, and polling stops only once the whole reply has
						// been read.
						continue;
					}
					// The first two tab-separated fields fill the first and third constructor
					// arguments. A line with fewer than two fields makes nextToken throw; the
					// outer catch then shows the connection error and returns the messages already
					// saved.
					StringTokenizer token = new StringTokenizer(line, "\t");
					String date = Constants.dateFormat.format(now);
					String time = Constants.timeFormat.format(now);
					message =
						new SMSMessage(
							token.nextToken(),
							"",
							token.nextToken(),
							"SMS",
							false,
							date,
							time);
						long id = UtilModel.setInboxMessage(message);
						message.setId(id);
						messages.add(message);
				}
				rd.close();
				if(endOfReceiving) {
					return messages;
				}
			}
		} catch (Exception e) {
			ErrorMessages.connectionError();
		}

		return messages;
	}

	/**
	 * Sends one message and stamps it with the current time in milliseconds as its id, which is
	 * also the gateway's mess_id. On a "success" reply the message is recorded as sent.
	 */
	public static SMSMessage sendSingleMessage(
		SMSMessage message,
		Date scheduledDate,
		Date scheduledTime) {

		long id = 0;
		try {
			Date now = new Date();
			id = now.getTime();
			message.setId(id);
			String reply = "";
			if (message.isReplyable()) {
				reply = "&reply=1";
			}

			String schedule = "";
			String bulk = "";
			// scheduledTime must be non-null whenever scheduledDate is; otherwise getTime throws
			// and the outer catch marks the message "error".
			if (scheduledDate != null) {
				long schTime = scheduledTime.getTime(); //in milisec
				long diff = schTime - id;
				// Integer division truncates: a scheduled time 90500 ms after now gives 90
				// seconds.
				long diffTimeSec = diff / 1000; //in sec
				schedule = "&schedule=";
				schedule =
					schedule + Constants.westDateFormat.format(scheduledDate);
				schedule = schedule + "%20";
				schedule =
					schedule + Constants.westTimeFormat.format(scheduledTime);
				schedule = schedule + "%20";
				schedule = schedule + diffTimeSec;

				// For scheduled sends the message id doubles as the bulk id, matching
				// receiveSingleDeliveryReport, which sends the same id as both mess_id and
				// bulk_id.
				bulk = bulk + "&bulkid=" + message.getId();
			}

			String messageText = "";
			if (message
				.getType()
				.equals(
					 "unicode")
				||
				message
					.getType()
					.equals(
						"longunicode"))
			{
				messageText = convertMessageToUnicode(message.getMessage());
			}
			else 
			{
				messageText = message.getMessage();
			}
			// After hex conversion the text is plain ASCII, so this encoding changes only non-hex
			// text.
			messageText = URLEncoder.encode(messageText, "ISO-8859-1");

			String http_url =
				"http://sms-gateway.example/SMSschSend?user="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("username"),
						"UTF-8")
					+ "&pass="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("password"),
						"UTF-8")
					+ "&number="
					+ message.getTo()
					+ "&message="
					+ messageText
					+ "&ownnum="
					+ URLEncoder.encode(message.getFrom(), "UTF-8") + "&type="
					+ message.getType()
					+ "&delivery="
					+ 1
					+ reply
					+ "&mess_id="
					+ message.getId()
					+ bulk
					+ schedule;

			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd =
				new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;

			// Each reply line overwrites the sending status, so the last line decides it.
			while ((line = rd.readLine()) != null) {
				message.setSendingStatus(line);
			}
			rd.close();

			if(scheduledDate!=null)
				message.setDeliveredStatus("Scheduled");
			else
				message.setDeliveredStatus(Constants.SentStatus);
			
			String query = "";
			// Only a final reply line of exactly "success" leads to a stored row.
			if (message.getSendingStatus().equals("success")) {
				try {
					query =
					"insert into Messages (message_id, message_type_id, message_from, "
						+ "message_to, message_txt, message_date, message_time, statusdelivered) values  ("
						+ message.getId()
						+ ","
						+ "2,?,?,?,'"
						+ message.getDateSent()
						+ "','"
						+ message.getTimeSent()
						+ "', '"
						+ message.getDeliveredStatus()
						+ "')";

					PreparedStatement insert = MainMivaZa.conn.prepareStatement(query);
					insert.setString(1, message.getFrom());
					insert.setString(2, message.getTo());
					insert.setString(3, message.getMessage());
					insert.execute();
					// Explicit commit so the row is kept even when the connection is not in
					// auto-commit mode.
					MainMivaZa.conn.commit();
				} catch (SQLException e) {
					// A database failure is only printed: the message is still returned with its
					// "success" status.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			ErrorMessages.connectionError();
			message.setSendingStatus("error");
		}

		return message;
	}


	/**
	 * Sends one member message of a group. Reply and schedule settings come from groupMessage, and
	 * the message id is used as given rather than assigned here. It stores nothing and shows no
	 * error dialog; any failure just sets the status to "error".
	 */
	public static SMSMessage sendSingleBulkMessage(
		SMSMessage message,
		GroupMessage groupMessage) {

		long id = 0;
		try {
			Date now = new Date();
			// Used only to compute the seconds left until the scheduled time.
			id = now.getTime();
			
			String schedule = "";
			String bulk = "";
			String reply = "";
			if (groupMessage.isReplyable()) {
				reply = "&reply=1";
			}
			if (groupMessage.isScheduled()) {
				Date scheduledTime = groupMessage.getScheduledTime();
				long schTime = scheduledTime.getTime();
				long diff = schTime - id;
				
				long diffTimeSec = diff / 1000; //in sec

				schedule = "&schedule=";
				schedule =	schedule + Constants.westDateFormat.format(groupMessage.getScheduledDate());
				schedule = schedule + "%20";
				schedule =	schedule + Constants.westTimeFormat.format(groupMessage.getScheduledTime());
				schedule = schedule + "%20";
				schedule = schedule + diffTimeSec;

				bulk = bulk + "&bulkid=" + message.getId();
			}

			String messageText = "";
			if (message.getType().equals(
				"unicode")
				||
				message.getType().equals(
					"longunicode"))
				 {
				messageText = convertMessageToUnicode(message.getMessage());

			}
			else 
			{
				messageText =  message.getMessage(); 
			}
			messageText = URLEncoder.encode(messageText, "ISO-8859-1");
			
			
			String http_url =
				"http://sms-gateway.example/SMSschSend?user="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("username"),
						"UTF-8")
					+ "&pass="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("password"),
						"UTF-8")
					+ "&number="
					+ message.getTo()
					+ "&message="
					+ messageText
					+ "&ownnum="
					+ URLEncoder.encode(message.getFrom(), "UTF-8")
					+ "&type="
					+ 
					message.getType()
					+ "&delivery=" 
					+ 1
					+ reply
					+ "&mess_id="
					+ message.getId()
					+ bulk
					+ schedule;

			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd =
				new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;

			while ((line = rd.readLine()) != null) {
				message.setSendingStatus(line);
			}
			rd.close();


		} catch (Exception e) {
			message.setSendingStatus("error");
		}

		return message;
	}
	
	// Encodes each character as four hex digits
	private static String convertMessageToUnicode(String message) {
		String unicodeMessage = "";
		for (int i = 0; i < message.length(); i++) {
			int codePoint = message.charAt(i);

			String hexString = Integer.toHexString(codePoint);
			if ((codePoint <= 4095) && (codePoint > 255)) {
				unicodeMessage = unicodeMessage + "0" + hexString;
			} else if ((codePoint <= 255) && (codePoint > 15)) {
				unicodeMessage = unicodeMessage + "00" + hexString;
			} else if (codePoint <= 15) {
				unicodeMessage = unicodeMessage + "000" + hexString;
			} else {
				unicodeMessage = unicodeMessage + hexString;
			}
		}

		return unicodeMessage;
	}

	/**
	 * Loads sent messages (type 2) that have no delivery report yet and whose status is 'Sent',
	 * 'Scheduled' or 'Scheduled message not sent yet.'. A row written by sendSingleMessage appears
	 * here only if Constants.SentStatus matches one of these strings.
	 */
	public static Vector<SMSMessage> receiveDeliveryReports() {
		Vector<SMSMessage> messages = new Vector<SMSMessage>();
		try {
			
			String query = "Select * from Messages where message_type_id = 2 and delivered = 0 and " +
				"(statusdelivered = 'Sent' or statusdelivered = 'Scheduled' or statusdelivered = " +
				"'Scheduled message not sent yet.')";
			// Auto-commit is switched off for the read and back on after the commit. If the query
			// throws, the connection stays in manual-commit mode, and the rows read before the
			// failure are still returned.
			MainMivaZa.conn.setAutoCommit(false);
			pre_stmt = MainMivaZa.conn.prepareStatement(query);
			
			ResultSet rs = pre_stmt.executeQuery();
			while (rs.next()) {
				messages.add(
					new SMSMessage(
						rs.getLong("message_id"),
						rs.getString("message_from"),
						rs.getString("message_to"),
						rs.getString("message_txt"),
						rs.getString("message_date"),
						rs.getString("message_time")));

			}
			pre_stmt.close();
			MainMivaZa.conn.commit();
			MainMivaZa.conn.setAutoCommit(true);
		} catch (SQLException e) {
			ErrorMessages.connectionError();
		}

		return messages;
	}
	/**
	 * Sends the same id as both mess_id and bulk_id. Returns the last reply line, "" for an empty
	 * reply, or "error" on any exception, with no dialog.
	 */
	public static String receiveSingleDeliveryReport(long id) {
		String response = "";
		try {
			String http_url = "http://sms-gateway.example/newBulkdr?username="
					+ URLEncoder.encode(MainMivaZa.applicationProps.getProperty("username"), "UTF-8")
					+ "&password="
					+ URLEncoder.encode(MainMivaZa.applicationProps.getProperty("password"), "UTF-8")
					+ "&mess_id=" + id
					+ "&bulk_id=" + id;
			
			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));
			String line;

			while ((line = rd.readLine()) != null) {
				response = line;
			}
			rd.close();
			return response;
		} catch (Exception e) 
		{
			response = "error";
		}
		return response;
	}
	/**
	 * Looks up one recipient's report within a bulk send. On failure it shows the connection error
	 * and returns the last line read, or "".
	 */
	public static String receiveBulkDeliveryReport(long bulk_id, String number) {
		String response = "";
		try {
			String http_url =
				"http://sms-gateway.example/newBulkdr?username="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("username"),
						"UTF-8")
					+ "&password="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("password"),
						"UTF-8")
					+ "&bulk_id="
					+ bulk_id
					+ "&number="
					 + number;

			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd =
				new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;

			while ((line = rd.readLine()) != null) {
				response = line;
			}
			rd.close();
			return response;
		} catch (Exception e) {
			ErrorMessages.connectionError();
		}

		return response;
	}

	/**
	 * Inserts an inbox message (type 1) and returns its id. The id is assigned before the insert
	 * runs, so it is returned even if the insert fails.
	 */
	public static long setInboxMessage(SMSMessage message) {
		long message_id = 0;
		try {
			Date now = new Date();
			// One poll can bring several messages within the same millisecond: each takes the next
			// free id, so none is refused as a duplicate key.
			message_id = Math.max(now.getTime(), lastInboxMessageId + 1);
			lastInboxMessageId = message_id;

			String query =
				"insert into Messages (message_id, MESSAGE_TYPE_ID,MESSAGE_FROM, "
					+ " MESSAGE_TO, MESSAGE_TXT, MESSAGE_DATE, MESSAGE_TIME) values ("
					+ message_id
					+ ","
					+ "1, ?, ?, "
					+ " ?, '"
					+ message.getDateSent()
					+ "',"
					+ " '"
					+ message.getTimeSent()
					+ "') ";
			PreparedStatement insert = MainMivaZa.conn.prepareStatement(query);
			insert.setString(1, message.getFrom());
			insert.setString(2, message.getTo());
			insert.setString(3, message.getMessage());
			insert.execute();
		} catch (SQLException e) {
			e.printStackTrace();			
		}

		return message_id;
	}

	/**
	 * Setting delivered = 1 removes the row from the set receiveDeliveryReports loads, so a report
	 * is handled only once.
	 */
	public static void setDeliveryMessage(long id, String response) {
		try {
			String query =
				"update Messages set delivered = 1, statusdelivered = ?"
					+ " where message_id = "
					+ id;
			PreparedStatement update = MainMivaZa.conn.prepareStatement(query);
			update.setString(1, response);
			update.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 marks trash; removeAllFromTrash later deletes every such row.
	 */
	public void moveToTrash(long id) {
		try {
			String query =
				"update Messages set message_type_id = 0 where message_id = "
					+ id;
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void deleteMessage(long id) {
		try {
			String query =
				"delete from Messages where message_id =  "
					+ id;
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Detail rows are deleted first, then the group row. If the first delete throws, the catch
	 * skips the second.
	 */
	public void deleteBulkMessage(long id) {
		try {
			String query =
				"delete from GroupSentMessagesDetails where GSD_MESSAGE_ID =  "
					+ id;
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
			query =
				"delete from GroupSentMessages where GS_MESSAGE_ID =  "
					+ id;
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the message but clears its status. The row then fails receiveDeliveryReports' status
	 * filter and is no longer polled.
	 */
	public void deleteDeliveryReport(long id) {
		try {
			String query =
				"update Messages set statusdelivered = null where message_id =  "
					+ id;
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends one text to many numbers in comma-separated batches, one gateway request per batch,
	 * all under bulk id idGroupSent. The schedule offset is computed once, before any request.
	 */
	public static String sendBulkMessage(
		String from,
		Vector<String> numbers,
		String message_txt,
		long idGroupSent,
		Date scheduledDate,
		Date scheduledTime,
		String type,
		int len) {
		String schedule = "";
		Vector<String> bulkNumbers = new Vector<String>();
		if (scheduledDate != null) {
			
			long id = 0;

			Date now = new Date();
			id = now.getTime();

			long schTime = scheduledTime.getTime(); //in milisec
			long diff = schTime - id;
			long diffTimeSec = diff / 1000; //in sec

			schedule = "&schedule=";
			schedule =	schedule + Constants.westDateFormat.format(scheduledDate);
			schedule = schedule + "%20";
			schedule =	schedule + Constants.westTimeFormat.format(scheduledTime);
			schedule = schedule + "%20";
			schedule = schedule + diffTimeSec;
		}

		// Joins the numbers into comma-separated batches, one request per batch
		String numberLine = "";
		for (int i = 0; i < numbers.size(); i++) {
			// Strips '+' in place, so the caller's Vector is changed as well.
			numbers.setElementAt(numbers.get(i).replace("+", ""), i);
			numberLine = numberLine + numbers.get(i) + ",";
			// A batch closes at i = 9, 18, 27…, so the first batch holds indexes 0–9 (ten numbers)
			// and later ones nine each. Twenty numbers give batches 0–9, 10–18 and 19; an empty
			// Vector gives no batch and the method returns "".
			if ((i % 9 == 0) && (i != 0)) {
				numberLine =
					numberLine.substring(0, numberLine.length() - "," .length());
				bulkNumbers.add(numberLine);
				numberLine = "";
			} else {
				// Closes the trailing partial batch. If the last index is itself a multiple of 9,
				// the branch above has already closed it.
				if (i == numbers.size() - 1) {
					numberLine =
						numberLine.substring(
							0,
							numberLine.length() - "," .length());
					bulkNumbers.add(numberLine);
				}
			}
		}

		String line = "";
		String messageText="";
		if (
			type.equals(
				"unicode")
			||
			type.equals(
				"longunicode"))
		{
			messageText = convertMessageToUnicode(message_txt);
		}
		else 
		{
			messageText	= message_txt;
		}
		for (int i = 0; i < bulkNumbers.size(); i++) {
			try {

				String http_url =
					"http://sms-gateway.example/SMSschSend?user="
						+ URLEncoder.encode(
							MainMivaZa.applicationProps.getProperty(
								"username"),
							"UTF-8")
						+ "&pass="
						+ URLEncoder.encode(
							MainMivaZa.applicationProps.getProperty(
								"password"),
							"UTF-8")
						+ "&number="
						+ bulkNumbers.get(i)
						+ "&message="
						+ URLEncoder.encode(messageText, "ISO-8859-1")
						+ "&ownnum="
						+ URLEncoder.encode(from, "UTF-8")
						+ "&type="
						+ 
						type
						+ "&delivery="
						+ 1
						+ "&bulkid="
						+ idGroupSent
						+ schedule;
				
				URL url = new URL(http_url);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				BufferedReader rd =
					new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				
				// Only the first reply line is read. After the loop, line holds the reply to the
				// last successful request; a failed request leaves the previous value in place.
				line = rd.readLine();
				rd.close();
			
			} catch (Exception e) {
				ErrorMessages.connectionError();
			}

		}
		return line;
	}

	/**
	 * Returns the first reply line, or null if the request fails or the reply is empty.
	 */
	public static String cancelBulkMessage(long bulkid) {
		String line = null;
		try {
			String http_url =
				"http://sms-gateway.example/bulkcancel?username="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("username"),
						"UTF-8")
					+ "&password="
					+ URLEncoder.encode(
						MainMivaZa.applicationProps.getProperty("password"),
						"UTF-8")
					+ "&bulkid="
					+ bulkid;

			URL url = new URL(http_url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader rd =
				new BufferedReader(
					new InputStreamReader(conn.getInputStream()));

			line = rd.readLine();
			rd.close();

		} catch (Exception e) {
		}

		return line;
	}

	/**
	 * Updates every detail row of the group; setBulkSingleMessageStatus narrows the update to a
	 * single internal_message_id.
	 */
	public static void setGroupMessageStatus(long idGroupSent, String sentStatus) {
		try {
			String query =
				"update GroupSentMessagesDetails set GSD_MESSAGE_STATUS = ?"
					+ " where GSD_MESSAGE_ID = "
					+ idGroupSent;
			PreparedStatement update = MainMivaZa.conn.prepareStatement(query);
			update.setString(1, sentStatus);
			update.execute();

		} catch (SQLException e) {
		e.printStackTrace();

		}
	}

	public static void setBulkSingleMessageStatus(
		long idGroupSent,
		String sentStatus,
		long internal_msg_id) {

		try {
			String query =
				"update GroupSentMessagesDetails set GSD_MESSAGE_STATUS = ?"
					+ " where GSD_MESSAGE_ID = "
					+ idGroupSent
					+ " and "
					+ "internal_message_id = "
					+ internal_msg_id;

			PreparedStatement update = MainMivaZa.conn.prepareStatement(query);
			update.setString(1, sentStatus);
			update.execute();
		} catch (SQLException e) {
		e.printStackTrace();
		}

	}

	/**
	 * The caller supplies the date and time strings, which are stored as given next to the
	 * message.
	 */
	public static void logError(String message, String date, String time) {

		try {
			String query =
				"insert into errors (message, error_date, error_time) values (?, '"
					+ date
					+ "', '"
					+ time
					+ "')";
			PreparedStatement insert = MainMivaZa.conn.prepareStatement(query);
			insert.setString(1, message);
			insert.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Permanently deletes every message moved to trash by moveToTrash.
	 */
	public void removeAllFromTrash() {
		try {
			String query =
				"delete from messages where message_type_id = 0";
			stmt = MainMivaZa.conn.createStatement();
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
