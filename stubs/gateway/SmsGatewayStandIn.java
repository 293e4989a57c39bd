/*
 * Stand-in for the SMS provider's HTTP gateway, which these machines cannot reach. The program
 * reaches it through its own proxy setting (appProperties.properties: proxyEnabled, proxyHost,
 * proxyPort), so every request arrives here for a path, whatever host the URL names. It listens on
 * loopback only, keeps its state in memory while it runs and prints a line for each request. Like a
 * remote gateway, it takes a moment (LATENCY_MS) to answer: the program shows its waiting dialog
 * while a request runs and closes it when the answer is in.
 *
 * Paths, as the program calls them (UtilModel):
 *   /balance.php     username, password: the credit left, or auth_failed
 *   /SMSschSend      user, pass, number, message, ownnum, type, delivery, mess_id [, reply, bulkid,
 *                    schedule "date time seconds"]: success, auth_failed, wrong_number, too_long or
 *                    No credits left. Each number costs PRICE; the message is delivered once due.
 *   /newBulkdr       username, password, mess_id (or bulk_id and number): Delivered<TAB>when,
 *                    Scheduled message not sent yet., Canceled or no_message
 *   /bulkcancel      username, password, bulkid: cancels the pending messages sent under bulkid
 *   /inbox.php       username, password: one waiting message as from<TAB>text, or no_message
 * And the phones' side, for a tester or a test (the program never calls it):
 *   /incoming        username, from, text: queues an incoming message for that account's inbox
 *
 * Run: java gateway.SmsGatewayStandIn PORT [ACCOUNTS_FILE]; the accounts file holds lines
 * username=password,credit (default stubs/gateway-accounts.properties).
 */
package gateway;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SmsGatewayStandIn {

    static final BigDecimal PRICE = new BigDecimal("0.10");
    static final long LATENCY_MS = 300;

    private static class Account {
        String password;
        BigDecimal credit;
        ArrayDeque<String> inbox = new ArrayDeque<String>();
    }

    private static class Sms {
        String user, messId, bulkId, number, text;
        long dueAt;
        boolean cancelled;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<Sms> messages = new ArrayList<Sms>();

    public SmsGatewayStandIn(Properties accountLines) {
        for (String name : accountLines.stringPropertyNames()) {
            String[] parts = accountLines.getProperty(name).split(",");
            Account account = new Account();
            account.password = parts[0].trim();
            account.credit = new BigDecimal(parts[1].trim());
            accounts.put(name, account);
        }
    }

    public static void main(String[] args) throws IOException {
        Properties accountLines = new Properties();
        try (InputStream in = new FileInputStream(args.length > 1 ? args[1] : "stubs/gateway-accounts.properties")) {
            accountLines.load(in);
        }
        HttpServer server = new SmsGatewayStandIn(accountLines).start(Integer.parseInt(args[0]));
        System.out.println("SMS gateway stand-in listening on localhost:" + server.getAddress().getPort());
    }

    /** Starts serving on loopback; port 0 takes a free one. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String answer;
        try {
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            answer = answer(path, query);
        }
        System.out.println(path + " -> " + answer);
        byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The program encodes the message text in ISO-8859-1 and every other value in UTF-8. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(key, URLDecoder.decode(value, key.equals("message") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
        }
        return query;
    }

    private Account login(String username, String password) {
        Account account = accounts.get(username);
        return account != null && account.password.equals(password) ? account : null;
    }

    private String answer(String path, Map<String, String> q) {
        if (path.equals("/incoming")) {
            Account account = accounts.get(q.get("username"));
            if (account == null) {
                return "auth_failed";
            }
            account.inbox.add(q.get("from") + "\t" + q.get("text"));
            return "queued";
        }
        boolean send = path.equals("/SMSschSend");
        String user = send ? q.get("user") : q.get("username");
        Account account = login(user, send ? q.get("pass") : q.get("password"));
        if (account == null) {
            return "auth_failed";
        }
        switch (path) {
            case "/balance.php":
                return account.credit.setScale(2).toPlainString();
            case "/SMSschSend":
                return send(user, account, q);
            case "/newBulkdr": {
                Sms sms = q.containsKey("mess_id") ? find(user, q.get("mess_id"), null) : find(user, q.get("bulk_id"), q.get("number"));
                return sms == null ? "no_message" : status(sms);
            }
            case "/bulkcancel": {
                String status = "no_message";
                boolean cancelled = false;
                for (Sms sms : messages) {
                    if (sms.user.equals(user) && q.get("bulkid").equals(sms.bulkId)) {
                        if (!sms.cancelled && sms.dueAt > System.currentTimeMillis()) {
                            sms.cancelled = true;
                            cancelled = true;
                        } else {
                            status = status(sms);
                        }
                    }
                }
                return cancelled ? "success" : status;
            }
            case "/inbox.php":
                return account.inbox.isEmpty() ? "no_message" : account.inbox.poll();
            default:
                return "unknown_request";
        }
    }

    private String send(String user, Account account, Map<String, String> q) {
        String[] numbers = q.getOrDefault("number", "").split(",", -1);
        for (String number : numbers) {
            if (!number.matches("[0-9]+")) {
                return "wrong_number";
            }
        }
        String text = q.getOrDefault("message", "");
        String type = q.getOrDefault("type", "SMS");
        boolean unicode = type.equals("unicode") || type.equals("longunicode");
        if (unicode) {
            StringBuilder decoded = new StringBuilder();
            for (int i = 0; i + 4 <= text.length(); i += 4) {
                decoded.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
            }
            text = decoded.toString();
        }
        if (text.length() > (unicode ? 210 : 480)) {
            return "too_long";
        }
        BigDecimal cost = PRICE.multiply(new BigDecimal(numbers.length));
        if (account.credit.compareTo(cost) < 0) {
            return "No credits left";
        }
        account.credit = account.credit.subtract(cost);
        long dueAt = System.currentTimeMillis();
        String schedule = q.get("schedule");
        if (schedule != null) {
            String[] parts = schedule.trim().split(" ");
            dueAt += Long.parseLong(parts[parts.length - 1]) * 1000;
        }
        for (String number : numbers) {
            Sms sms = new Sms();
            sms.user = user;
            sms.messId = q.get("mess_id");
            sms.bulkId = q.get("bulkid");
            sms.number = number;
            sms.text = text;
            sms.dueAt = dueAt;
            messages.add(sms);
        }
        return "success";
    }

    private Sms find(String user, String id, String number) {
        for (Sms sms : messages) {
            if (sms.user.equals(user) && (number == null ? id.equals(sms.messId) : id.equals(sms.bulkId) && number.equals(sms.number))) {
                return sms;
            }
        }
        return null;
    }

    private static String status(Sms sms) {
        if (sms.cancelled) {
            return "Canceled";
        }
        if (sms.dueAt > System.currentTimeMillis()) {
            return "Scheduled message not sent yet.";
        }
        return "Delivered\t" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sms.dueAt));
    }
}
