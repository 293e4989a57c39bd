/*
 * Holds the shared test setup and the Swing helpers that the test classes call. start loads the
 * settings and builds the in-memory Derby database once, startGateway runs a gateway HTTP server
 * for one account and points the program's proxy at it, and count, string and update query that
 * database through MainMivaZa.conn. The window helpers touch components only on the event thread
 * through onEdt, press buttons with invokeLater so that a modal dialog they open cannot block the
 * test, and poll with waitUntil until the expected window or state appears.
 */
package mivaza;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.sun.net.httpserver.HttpServer;

import gateway.SmsGatewayStandIn;
import mivaza.main.MainMivaZa;

/**
 * Starts the program's parts as MainMivaZa does, against one in-memory database made from the
 * schema script, and drives its windows. Tests run in target/test-run (surefire's working folder).
 */
public class TestSupport {

    /**
     * The account the gateway is started with; the password is also placed in the loaded settings.
     */
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";
    /**
     * Set at the end of start so that the setup runs only once per JVM.
     */
    private static boolean started;
    /**
     * The running gateway server, stopped before the next one starts.
     */
    private static HttpServer gateway;

    /** Settings file, look and feel, help set and database, once for the whole test run. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        new File("descriptions").mkdirs();
        Properties props = new Properties();
        // The project's settings file, two folders above the working folder, is copied with the
        // test user into the working folder before getSetProperties runs.
        try (InputStream in = new java.io.FileInputStream("../../appProperties.properties")) {
            props.load(in);
        }
        props.setProperty("username", USER);
        try (FileOutputStream out = new FileOutputStream("appProperties.properties")) {
            props.store(out, null);
        }
        Method getSetProperties = MainMivaZa.class.getDeclaredMethod("getSetProperties");
        getSetProperties.setAccessible(true);
        getSetProperties.invoke(null);
        // The password goes only into the loaded settings and is never written to the file.
        MainMivaZa.applicationProps.setProperty("password", PASSWORD);

        // create=true builds the in-memory database on the first connect, and it lasts as long as
        // the JVM.
        MainMivaZa.conn = DriverManager.getConnection("jdbc:derby:memory:smsdesk;create=true");
        String script;
        try (InputStream in = MainMivaZa.class.getResourceAsStream("/schema.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Statement statement = MainMivaZa.conn.createStatement()) {
            // Whole-line comments beginning with two dashes are removed and the script is split at
            // every semicolon, so no statement may hold a semicolon inside a literal.
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        }
        started = true;
    }

    /** The gateway stand-in on a free port, reached through the program's own proxy setting. */
    public static synchronized void startGateway(String credit) throws Exception {
        if (gateway != null) {
            // Stopping the old server first means each call starts from a fresh account with the
            // given credit.
            gateway.stop(0);
        }
        Properties accounts = new Properties();
        // Each account entry maps a user to its password and credit joined by a comma, for example
        // the test user to its password and 10.00.
        accounts.setProperty(USER, PASSWORD + "," + credit);
        gateway = new SmsGatewayStandIn(accounts).start(0);
        // start is given port 0, and the port actually taken is read back and stored as the proxy
        // port.
        String port = String.valueOf(gateway.getAddress().getPort());
        MainMivaZa.applicationProps.setProperty("proxyPort", port);
        MainMivaZa.setProxyProperties("localhost", port);
    }

    /** What a phone sends: queues an incoming message at the gateway. */
    public static void queueIncoming(String from, String text) throws Exception {
        String query = "username=" + USER + "&from=" + java.net.URLEncoder.encode(from, "UTF-8")
                + "&text=" + java.net.URLEncoder.encode(text, "UTF-8");
        // The URL names no local port, so the request depends on the proxy settings that
        // startGateway applied.
        try (InputStream in = new URL("http://phones.example/incoming?" + query).openStream()) {
            // Reading the whole response makes the request complete before queueIncoming returns.
            in.readAllBytes();
        }
    }

    /**
     * Reads the first column of the first row as a long and is used for counts, ids and flags
     * alike; the query must return at least one row.
     */
    public static long count(String sql, Object... args) throws Exception {
        try (PreparedStatement statement = MainMivaZa.conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are numbered from 1.
                statement.setObject(i + 1, args[i]);
            }
            ResultSet rs = statement.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    public static String string(String sql, Object... args) throws Exception {
        try (PreparedStatement statement = MainMivaZa.conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            ResultSet rs = statement.executeQuery();
            // A query with no rows gives null.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static void update(String sql) throws Exception {
        try (Statement statement = MainMivaZa.conn.createStatement()) {
            statement.execute(sql);
        }
    }

    /** Runs on the event thread and waits for it. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // On the event thread the call runs inline, because invokeAndWait may not be called from
        // that thread; this also lets helpers nest inside one another.
        if (EventQueue.isDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // Exceptions are carried back and rethrown on the calling thread, while an Error
                // escapes invokeAndWait wrapped in an InvocationTargetException.
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Starts something that blocks (a modal dialog) on the event thread, without waiting. */
    public static void later(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    /** Waits up to 20 seconds for the condition. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 20 seconds; an exception thrown by the condition ends the
        // wait at once.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The newest showing window that the test accepts. */
    @SuppressWarnings("unchecked")
    public static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitUntil(type.getSimpleName(), () -> {
            // Keeps the last accepted window in getWindows order; disposed windows stay listed but
            // are no longer showing, so they are skipped.
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && test.test((T) window)) {
                    found.set((T) window);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, w -> true);
    }

    /** The showing option pane whose message holds the text. */
    public static JDialog optionPane(String text) throws Exception {
        return window(JDialog.class, d -> {
            JOptionPane pane = find(d, JOptionPane.class, p -> true);
            // getMessage may return any object, so its string form is what gets searched.
            return pane != null && String.valueOf(pane.getMessage()).contains(text);
        });
    }

    /** Answers the option pane whose message holds the text by pressing the button. */
    public static void answer(String text, String button) throws Exception {
        JDialog dialog = optionPane(text);
        click(dialog, button);
    }

    /** Types into an input option pane and presses OK. */
    public static void input(String text, String value) throws Exception {
        JDialog dialog = optionPane(text);
        onEdt(() -> {
            find(dialog, JTextField.class, f -> true).setText(value);
            return null;
        });
        click(dialog, "OK");
    }

    /** Presses the button with this text or tool tip, without waiting for what it opens. */
    public static void click(Container container, String text) throws Exception {
        // Takes the first button, in parent-before-child order, whose text or tool tip equals the
        // label.
        AbstractButton button = onEdt(() -> find(container, AbstractButton.class,
                b -> text.equals(b.getText()) || text.equals(b.getToolTipText())));
        assertTrue("no button " + text, button != null);
        // doClick runs later on the event thread, so a modal dialog it opens leaves this thread
        // free to answer it.
        later(button::doClick);
    }

    public static void click(AbstractButton button) {
        later(button::doClick);
    }

    /** Presses, releases and clicks the mouse on a table cell, as a user does. */
    public static void press(javax.swing.JTable table, int row, int column) throws Exception {
        java.awt.Rectangle cell = onEdt(() -> table.getCellRect(row, column, false));
        // Aims at the centre of the cell; a 100 by 16 cell at 0,32, for example, gives the point
        // 50,40.
        int x = cell.x + cell.width / 2;
        int y = cell.y + cell.height / 2;
        for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                java.awt.event.MouseEvent.MOUSE_CLICKED}) {
            // Each event is queued separately, so a dialog opened by one of them does not hold up
            // the call.
            later(() -> table.dispatchEvent(new java.awt.event.MouseEvent(table, id, System.currentTimeMillis(),
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        }
    }

    /** Right-clicks the component at x, y and returns the item of its popup menu with this text. */
    public static javax.swing.JMenuItem popupItem(Component component, int x, int y, String text) throws Exception {
        // The press carries popupTrigger true and button 3, as a right press does on platforms
        // that open menus on press.
        later(() -> component.dispatchEvent(new java.awt.event.MouseEvent(component, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
                java.awt.event.MouseEvent.BUTTON3)));
        AtomicReference<javax.swing.JMenuItem> item = new AtomicReference<javax.swing.JMenuItem>();
        waitUntil("menu", () -> {
            for (Window window : Window.getWindows()) {
                // Only an item of a popup whose invoker is this component counts, and the first
                // one found is kept.
                item.compareAndSet(null, find(window, javax.swing.JMenuItem.class, i -> text.equals(i.getText())
                        && i.getParent() instanceof javax.swing.JPopupMenu
                        && ((javax.swing.JPopupMenu) i.getParent()).getInvoker() == component));
            }
            return item.get() != null;
        });
        return item.get();
    }

    /** Picks the file in the showing file chooser and approves it. */
    public static void chooseFile(File file) throws Exception {
        JDialog dialog = window(JDialog.class, d -> find(d, javax.swing.JFileChooser.class, c -> true) != null);
        javax.swing.JFileChooser chooser = find(dialog, javax.swing.JFileChooser.class, c -> true);
        // Approval is queued so that the test thread stays free to answer any dialog it leads to.
        later(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Selects the combo box item whose text is the name. */
    public static void select(javax.swing.JComboBox<?> combo, String name) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).toString().equals(name)) {
                    combo.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    /** The dialog's text fields, top to bottom. */
    public static List<JTextField> textFields(Container container) throws Exception {
        return onEdt(() -> {
            List<Component> all = new ArrayList<Component>();
            collect(container, all);
            List<JTextField> fields = new ArrayList<JTextField>();
            for (Component component : all) {
                if (component instanceof JTextField) {
                    fields.add((JTextField) component);
                }
            }
            // Sorted by y position, with the smallest first.
            fields.sort((a, b) -> a.getY() - b.getY());
            return fields;
        });
    }

    /** Lets the component's key listeners see a key released, as typing does. */
    public static void keyReleased(Component component) throws Exception {
        onEdt(() -> {
            component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            return null;
        });
    }

    /** The first view row whose view column holds the value, or -1. */
    public static int rowOf(javax.swing.JTable table, int column, Object value) throws Exception {
        return onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Values are compared as strings, so an Integer 3 matches the text 3.
                if (String.valueOf(value).equals(String.valueOf(table.getValueAt(row, column)))) {
                    return row;
                }
            }
            return -1;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        List<Component> all = new ArrayList<Component>();
        collect(container, all);
        for (Component component : all) {
            if (type.isInstance(component) && test.test((T) component)) {
                return (T) component;
            }
        }
        return null;
    }

    /**
     * Walks the component tree depth-first, adding each parent before its children.
     */
    private static void collect(Container container, List<Component> all) {
        for (Component component : container.getComponents()) {
            all.add(component);
            if (component instanceof Container) {
                collect((Container) component, all);
            }
        }
    }

    /** Closes every window the test left open. */
    public static void closeWindows() throws Exception {
        onEdt(() -> {
            // Every window is disposed, including those from earlier tests that getWindows still
            // lists.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }
}
