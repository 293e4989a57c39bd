/*
 * Builds a modal status dialog for one group message: a header with its sender, recipients, text,
 * progress bar and cancel button, a per-recipient table in the centre, and a strip of action
 * buttons at the bottom. Both constructors lay out every component first and only then create a
 * GroupSentDetailsController, handing it this dialog. The widgets are public fields so that
 * controller can reach them, and they are all still null before initComponents runs. When the
 * dialog is disposed, MainFrameController refreshes the balance.
 */
package mivaza.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.jvnet.lafwidget.animation.FadeConfigurationManager;
import org.jvnet.lafwidget.animation.FadeKind;

import mivaza.controller.GroupSentDetailsController;
import mivaza.controller.MainFrameController;
import mivaza.objects.GroupMessage;

@SuppressWarnings("serial")
public class GroupSentDetailsDialog extends JDialog {


    public JButton cancelBulkButton;
    public JButton helpButton;
    public JButton closeButton;
    public JProgressBar progressBar;
    public DefaultTableModel model;
    public JButton startButton;
    public JButton stopButton;
    public JTable table;
    public JScrollPane scrollPane;
    public JButton exportButton;
    public JButton getDeliveryButton;
    public JLabel statusLabel;
    public Date scheduledDate;
    public JLabel fromLabel;
    public JLabel toLabel;

    /**
     * Used when a group and message count are known; both go straight to the controller. The
     * JFrame only positions the dialog, while the MainFrame becomes the controller's parent.
     */
    public GroupSentDetailsDialog(MainFrame parent, JFrame view, Object group,
    		String msgCount, GroupMessage groupMessage) {
        initComponents(view, groupMessage);
    	new GroupSentDetailsController(parent, this, group, msgCount, groupMessage);
    }
    
    /**
     * Variant without group or count: the same MainFrame both centres the dialog and is passed to
     * the controller.
     */
    public GroupSentDetailsDialog(MainFrame view, GroupMessage groupMessage) {
        initComponents(view, groupMessage);
    	new GroupSentDetailsController(view, this, groupMessage);
    }

    /**
     * Fills three regions of the content pane's BorderLayout: the buttons SOUTH, the table CENTER
     * and the message header NORTH. groupMessage must not be null, since its sender, recipients
     * and text are read here.
     */
    private void initComponents(JFrame view, GroupMessage groupMessage) {
        setTitle("Group sending summary and status");
        setModal(true);
        setBounds(100, 100, 565, 523);
        // Overrides the 100,100 origin set just above and keeps only the 565 by 523 size.
        setLocationRelativeTo(view);

        JPanel operationsPanel = new JPanel();
        operationsPanel.setPreferredSize(new Dimension(0, 40));
        // With a null layout, each child is placed by its own setBounds pixels. The 40-pixel
        // preferred height fixes the strip's height, while BorderLayout stretches its width.
        operationsPanel.setLayout(null);
        operationsPanel.setBackground(Color.LIGHT_GRAY);
        getContentPane().add(operationsPanel, BorderLayout.SOUTH);

        startButton = new JButton();
        startButton.setText("Start");
        // Reading by x position rather than creation order, the buttons run Start, Stop, Get
        // delivery reports, Export, Help, Close; Close ends at x 547.
        startButton.setBounds(10, 10, 73, 23);
        operationsPanel.add(startButton);

        stopButton = new JButton();
        stopButton.setText("Stop");
        stopButton.setBounds(89, 10, 73, 23);
        // Starts disabled, so when the dialog opens Start is the only enabled one of the two run
        // buttons.
        stopButton.setEnabled(false);
      
        operationsPanel.add(stopButton);

        exportButton = new JButton();
        exportButton.setText("Export");
        exportButton.setBounds(313, 10, 73, 23);
        exportButton.setEnabled(true);
        operationsPanel.add(exportButton);

        getDeliveryButton = new JButton();
        getDeliveryButton.setText("Get delivery reports");
        getDeliveryButton.setBounds(168, 10, 140, 23);
        operationsPanel.add(getDeliveryButton);

        closeButton = new JButton();
        closeButton.setText("Close");
        closeButton.setBounds(474, 10, 73, 23);
        operationsPanel.add(closeButton);
        
        helpButton = new JButton();
        helpButton.setText("Help");
        helpButton.setBounds(390, 10, 73, 23);
        operationsPanel.add(helpButton);

        scrollPane = new JScrollPane();
        scrollPane.setBorder(new LineBorder(Color.black, 1, false));
        scrollPane.setPreferredSize(new Dimension(0, 250));
        scrollPane.setDoubleBuffered(true);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        
        model = new DefaultTableModel();
        // msg_id is model column 0; it is hidden from the view below but kept in the model, so
        // each row holds its message id while only #, To and Status are shown.
        model.addColumn("msg_id");
        model.addColumn("#");
        model.addColumn("To");
        model.addColumn("Status");
       
        table = new JTable(model);
        // removeColumn changes only the table's column model, so view and model indices now differ
        // by one: view column 0 ("#") is model column 1, and model column 3 is view column 2
        // ("Status").
        table.removeColumn(table.getColumn("msg_id"));
        scrollPane.setViewportView(table);

        JPopupMenu popupMenu = new JPopupMenu();
        addPopup(table, popupMenu);

        JMenuItem deleteMenuItem = new JMenuItem();
        deleteMenuItem.setText("Move to trash");
        popupMenu.add(deleteMenuItem);

        popupMenu.addSeparator();

        JMenuItem replyMenuItem = new JMenuItem();
        replyMenuItem.setText("Reply");
        popupMenu.add(replyMenuItem);

        JMenuItem forwardMenuItem = new JMenuItem();
        forwardMenuItem.setText("Forward");
        popupMenu.add(forwardMenuItem);
        
        // Switches off the look-and-feel library's rollover fade animation for this table only.
        FadeConfigurationManager.getInstance().disallowFades(FadeKind.ROLLOVER, table);

        JPanel infoPanel_1 = new JPanel();
        infoPanel_1.setLayout(null);
        // 200 pixels tall, enough for the lowest child, the cancel button, which ends at y 194.
        infoPanel_1.setPreferredSize(new Dimension(0, 200));
        getContentPane().add(infoPanel_1, BorderLayout.NORTH);
        // Equal to the initial size, so the dialog can be enlarged but never shrunk below it.
        setMinimumSize(new Dimension(565, 523));
        addWindowListener(new ThisWindowListener());

        JLabel toLabel_1 = new JLabel();
        toLabel_1.setText("To:");
        toLabel_1.setBounds(10, 28, 54, 14);
        infoPanel_1.add(toLabel_1);
        
        JLabel msgLabel = new JLabel();
        msgLabel.setText("Message:");
        msgLabel.setBounds(10, 48, 66, 14);
        infoPanel_1.add(msgLabel);

        toLabel = new JLabel();
        toLabel.setBounds(70, 28, 272, 14);
        toLabel.setText(groupMessage.getTo());
        infoPanel_1.add(toLabel);

        JLabel totalLabel = new JLabel();
        totalLabel.setText("Total:");
        totalLabel.setBounds(10, 174, 66, 16);
        infoPanel_1.add(totalLabel);

        progressBar = new JProgressBar();
        progressBar.setBounds(65, 175, 148, 14);
        progressBar.setStringPainted(true);
        // With string painting on, an empty string shows no text on the bar, instead of the
        // default percentage, until another string is set.
        progressBar.setString("");

        infoPanel_1.add(progressBar);

        statusLabel = new JLabel();
        statusLabel.setBounds(65, 152, 148, 16);
        infoPanel_1.add(statusLabel);

        JEditorPane msgEditorPane = new JEditorPane();
        msgEditorPane.setBounds(71, 50, 476, 96);
        msgEditorPane.setText(groupMessage.getMessage());
        // Read-only view of the message text, placed to the right of the "Message:" caption.
        msgEditorPane.setEditable(false);
        infoPanel_1.add(msgEditorPane);

        JLabel fromLabel_1 = new JLabel();
        fromLabel_1.setText("From:");
        fromLabel_1.setBounds(10, 10, 54, 14);
        infoPanel_1.add(fromLabel_1);

        fromLabel = new JLabel();
        fromLabel.setBounds(70, 10, 272, 14);
        fromLabel.setText(groupMessage.getFrom());
        infoPanel_1.add(fromLabel);

        cancelBulkButton = new JButton();
        cancelBulkButton.setText("Cancel send");
        cancelBulkButton.setBounds(434, 171, 113, 23);
        cancelBulkButton.setEnabled(false);
        infoPanel_1.add(cancelBulkButton);
    }

    /**
     * Attaches one listener that opens the popup at the pointer. Both press and release are
     * checked because platforms differ on which of the two is the popup trigger. The menu is
     * placed in the coordinates of the clicked component.
     */
    private static void addPopup(final Component component,
            final JPopupMenu popup) {
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showMenu(e);
                }
            }
            @Override
            public void mouseReleased(final MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showMenu(e);
                }
            }
            @SuppressWarnings("static-access")
			private void showMenu(final MouseEvent e) {

                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    private class ThisWindowListener extends WindowAdapter {

        /**
         * windowClosed fires when the dialog is disposed, not when it is merely hidden, so the
         * balance refresh runs once the window is actually released.
         */
        @Override
        public void windowClosed(final WindowEvent event) {
            MainFrameController.setBalance();
        }
    }
}
