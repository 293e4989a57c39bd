/*
 * Main application window: it builds the menu bar, the toolbar, the folder tree, a credit bar and
 * a status bar, and shows the inbox panel in the center. Buttons, menu items, panels and the tree
 * are exposed in public fields for other classes. MenuController receives this frame, and the
 * constructor itself attaches listeners only for help. InboxPanelController is created for the
 * inbox panel before the tree exists. MenuController is created after the tree field is set but
 * before the tree's first folder row is selected. The frame becomes visible only at the end of the
 * constructor.
 */
package mivaza.view;

import com.swtdesigner.SwingResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import mivaza.controller.InboxPanelController;
import mivaza.controller.MenuController;
import mivaza.main.MainMivaZa;
import mivaza.util.JHyperLink;
import mivaza.util.ToolBarButton;

public class MainFrame extends javax.swing.JFrame {

	public ToolBarButton newSMSPersonToolBarButton;
	public ToolBarButton newSMSGroupToolBarButton;
	public ToolBarButton replySMSButton;
	public ToolBarButton forwardSMSButton;
	public ToolBarButton deleteSMSButton;
	public ToolBarButton receiveSMSButton;
	public ToolBarButton receiveDeliveryReportsButton;
	public JButton settingsToolBarButton;
	public JButton helpToolBarButton;
	private JToolBar toolBar;
	public JTree tree;
	public InboxPanel inboxPanel;
	public SentPanel sentPanel;
	public GroupSentPanel groupSentPanel;
	public DeliveryReportsPanel deliveryPanel;
	public TrashPanel trashPanel;
	public LogPanel logPanel;
	public JButton contactsToolBarButton;
	public JMenuItem newSMSItem;
	public JMenuItem newGroupSMSItem;
	public JMenuItem newSMSItemTools;
	public JMenuItem newGroupSMSItemTools;
	public JMenuItem exitItem;
	public JMenuItem replySMSItem;
	public JMenuItem forwardSMSItem;
	public JMenuItem deleteSMSItem;
	public JMenuItem receiveSMSItem;
	public JMenuItem receiveDeliveryItem;
	public JMenuItem settingsItem;
	public JMenuItem aboutItem;
	public JMenuItem checkNewVersion;
	/**
	 * Table and panel currently shown in the center; both start as the inbox.
	 */
	public JTable currentTable;
	public JLabel statusMessage;
	/**
	 * Static, so it holds the label of the most recently built frame and can be reached without a
	 * frame reference; it starts empty.
	 */
	public static JLabel balanceLabel;
	public Object currentPanel;
	public JPanel panel;
	public static JLabel euroSignLabel;

	
	/**
	 * Layout: NORTH holds a vertical stack of the toolbar row and the credit bar, WEST the folder
	 * tree, CENTER the current folder panel, and SOUTH the status bar.
	 */
	public MainFrame () {
		
		this.setMinimumSize(new java.awt.Dimension(800, 600));
		this.setLocationRelativeTo(null);
		
		setIconImage(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/logo.png"));
		getContentPane().setLayout(new java.awt.BorderLayout());
		this.setTitle("RoutoMessaging");
		// Closing this window ends the whole application, not just the frame.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		
		JMenuBar menuBar = new JMenuBar();
		JMenu messageMenu = new JMenu("SMS");
		JMenu toolsMenu = new JMenu("Tools");
		JMenu helpMenu = new JMenu("Help");
		menuBar.add(messageMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		newSMSItem = new JMenuItem("New SMS");
		newGroupSMSItem = new JMenuItem("New Group SMS");
		// The Tools menu repeats the two new-SMS entries as separate JMenuItem instances, because
		// a Swing component can have only one parent.
		newSMSItemTools = new JMenuItem("New SMS");
		newGroupSMSItemTools = new JMenuItem("New Group SMS");
		exitItem = new JMenuItem("Exit");
		receiveSMSItem = new JMenuItem("Receive SMS");
		receiveDeliveryItem = new JMenuItem("Receive delivery reports");
		
		settingsItem = new JMenuItem("Settings");
		JMenuItem helpItem = new JMenuItem("Help");
		aboutItem = new JMenuItem("About");
		checkNewVersion = new JMenuItem("Check for new version");
		
		messageMenu.add(newSMSItem);
		messageMenu.add(newGroupSMSItem);
		messageMenu.addSeparator();
		messageMenu.add(exitItem);
		toolsMenu.add(newSMSItemTools);
		toolsMenu.add(newGroupSMSItemTools);
		toolsMenu.addSeparator();
		toolsMenu.add(receiveSMSItem);
		toolsMenu.add(receiveDeliveryItem);
		toolsMenu.addSeparator();
		toolsMenu.add(settingsItem);
		helpMenu.add(helpItem);
		helpMenu.addSeparator();
		helpMenu.add(checkNewVersion);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);
		this.setJMenuBar(menuBar);
		
		// Inbox tab is where it starts
		inboxPanel = new InboxPanel();
		// A keystroke in the table moves focus into the cell editor, and no grid lines are drawn
		// between rows or columns.
		inboxPanel.table.setSurrendersFocusOnKeystroke(true);
		inboxPanel.table.setShowVerticalLines(false);
		inboxPanel.table.setShowHorizontalLines(false);
		inboxPanel.table.setDoubleBuffered(true);
		// The controller's reference is not kept here; it only needs the inbox panel.
		new InboxPanelController(inboxPanel);
		getContentPane().add(inboxPanel, java.awt.BorderLayout.CENTER);
		currentTable = inboxPanel.table;
		currentPanel = inboxPanel;
		
		DefaultMutableTreeNode top =  new DefaultMutableTreeNode("MivaZa");
        createNodes(top);
	
		tree = new JTree(top);
		tree.setBorder(new javax.swing.border.CompoundBorder(
				new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED), 
				new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED)));
		// Only the width of 130 matters; BorderLayout stretches the WEST component to the
		// available height.
		tree.setPreferredSize(new java.awt.Dimension(130, 0));
		// The tree field is already set when this frame is passed to the controller.
		new MenuController(this,inboxPanel);
		getContentPane().add(tree, java.awt.BorderLayout.WEST);
		
		panel = new JPanel();
		// Y_AXIS stacks the toolbar row above the credit bar inside NORTH.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		getContentPane().add(panel, java.awt.BorderLayout.NORTH);
		JPanel toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new java.awt.BorderLayout());
		panel.add(toolBarPanel);
		toolBar = new JToolBar();
		// Not floatable, so the toolbar cannot be dragged out of the window.
		toolBar.setFloatable(false);
		toolBarPanel.add(toolBar, java.awt.BorderLayout.WEST);

		newSMSPersonToolBarButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/newSMS.png")),"New SMS");
		newSMSPersonToolBarButton.setToolTipText("New SMS");
		toolBar.add(newSMSPersonToolBarButton);
		
		newSMSGroupToolBarButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/newSMSGroup.png")),"New Group SMS");
		newSMSGroupToolBarButton.setToolTipText("New Group SMS");
		toolBar.add(newSMSGroupToolBarButton);
		
		toolBar.addSeparator();
		
		replySMSButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/replySMS.png")),"Reply SMS");
		// Reply starts disabled, while Move to Trash starts enabled.
		replySMSButton.setEnabled(false);
		toolBar.add(replySMSButton);
		
		forwardSMSButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/forwardSMS.png")),"Forward SMS");
		forwardSMSButton.setEnabled(false);
		
		deleteSMSButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/deleteSMS2.png")),"Move to Trash");
		deleteSMSButton.setEnabled(true);
		toolBar.add(deleteSMSButton);
		
		toolBar.addSeparator();
		
		receiveSMSButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/receiveSMS.png")),"Receive SMS");
		toolBar.add(receiveSMSButton);
		receiveDeliveryReportsButton = new ToolBarButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/deliveryReport.png")),"Receive Delivery Reports");
		toolBar.add(receiveDeliveryReportsButton);
		
		toolBar.addSeparator();
		
		contactsToolBarButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/contacts.png")));
		contactsToolBarButton.setFocusPainted(false);
		contactsToolBarButton.setToolTipText("Contacts");
		toolBar.add(contactsToolBarButton);
		
		settingsToolBarButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/settings.png")));
		settingsToolBarButton.setFocusPainted(false);
		settingsToolBarButton.setToolTipText("Settings");
		toolBar.add(settingsToolBarButton);
		
		// With JavaHelp, pressing F1 anywhere in the frame opens the "MivaZaInterface" topic.
		MainMivaZa.hb.enableHelpKey(getRootPane(), "MivaZaInterface", MainMivaZa.mainHS);
		MainMivaZa.hb.setSize(new Dimension(900,700));
		Toolkit t=Toolkit.getDefaultToolkit();
		// Centers the help window, e.g. on a 1920x1080 screen with the 900x700 size:
		// x=(1920-900)/2=510 and y=(1080-700)/2=190.
		int x = (int) ((t.getScreenSize().getWidth() 
				  - MainMivaZa.hb.getSize().getWidth())/2);
		int y = (int) ((t.getScreenSize().getHeight() 
				  - MainMivaZa.hb.getSize().getHeight())/2);
		MainMivaZa.hb.setLocation(new Point(x,y));
		// One listener is shared by the Help toolbar button and the Help menu item, so both open
		// help the same way.
		ActionListener helper = new CSH.DisplayHelpFromSource(MainMivaZa.hb);
		helpToolBarButton = new JButton(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/help.png")));
		helpToolBarButton.addActionListener(helper);
		helpItem.addActionListener(helper);
		helpToolBarButton.setFocusPainted(false);
		helpToolBarButton.setToolTipText("Help");
		toolBar.add(helpToolBarButton);
		
		JHyperLink label=new JHyperLink(Color.WHITE, Color.WHITE);
		label.setIcon(new ImageIcon(SwingResourceManager.getImage(MainFrame.class, "/mivaza/resources/icons/logo.png")));
		label.setUrl("http://www.sms-vendor.example");
		// The logo link sits at the right end of the toolbar row, with the toolbar itself at the
		// left.
		toolBarPanel.add(label,java.awt.BorderLayout.EAST);
		
		JPanel infoPanel = new JPanel();
		// Null layout, so children keep fixed x positions; the 22-pixel preferred height sets the
		// bar's height, and BorderLayout gives it the frame's width.
		infoPanel.setLayout(null);
		infoPanel.setBackground(Color.LIGHT_GRAY);
		infoPanel.setPreferredSize(new Dimension(0,22));
		panel.add(infoPanel);
		
		JLabel creditLabel = new JLabel();
		creditLabel.setForeground(new Color(255,255,255));
		creditLabel.setBounds(629, 1, 54, 22);
		infoPanel.add(creditLabel);
		creditLabel.setFont(new Font("",Font.BOLD,14));
		creditLabel.setText("Credit:");
		
		balanceLabel = new JLabel();
		// Right-aligned so the amount ends at x=754, just before the euro sign at 756; the credit
		// group ends at x=782, within the 800-pixel minimum width.
		balanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		balanceLabel.setForeground(new Color(255,255,255));
		balanceLabel.setFont(new Font("Dialog",Font.BOLD, 14));
		balanceLabel.setBounds(689, 1, 65, 22);
		infoPanel.add(balanceLabel);
		
		euroSignLabel = new JLabel();
		euroSignLabel.setHorizontalAlignment(SwingConstants.LEFT);
		euroSignLabel.setForeground(new Color(255,255,255));
		euroSignLabel.setFont(new Font("Dialog",Font.BOLD, 14));
		euroSignLabel.setText("\u20ac");
		euroSignLabel.setBounds(756,1,26,22);
		infoPanel.add(euroSignLabel);

		JHyperLink accountManagementLink=new JHyperLink(Color.WHITE, Color.WHITE);
		accountManagementLink.setUrl("http://www.sms-vendor.example/cust/");
		accountManagementLink.setForeground(new Color(255,255,255));
		accountManagementLink.setFont(new Font("Dialog",Font.BOLD, 14));
		accountManagementLink.setText("Account Management");
		accountManagementLink.setBounds(10, 2, 200, 22);
		infoPanel.add(accountManagementLink);
		
		// Row 0 is the root "MivaZa" and row 1 is "Inbox", because a JTree shows and expands its
		// root by default; selecting it makes the tree match the inbox shown in the center.
		TreePath path = tree.getPathForRow(1);
		tree.setSelectionPath(path);
		
		JPanel statusBarPanel = new JPanel();
		statusBarPanel.setLayout(new BorderLayout());
		statusBarPanel.setBackground(Color.LIGHT_GRAY);
		// Only the 15-pixel height matters here; BorderLayout stretches SOUTH across the width.
		statusBarPanel.setPreferredSize(new Dimension(0,15));
		getContentPane().add(statusBarPanel, java.awt.BorderLayout.SOUTH);
		
		statusMessage = new JLabel();
		// Two spaces rather than empty text give the label a text height, so the status bar keeps
		// its row before any message is set.
		statusMessage.setText("  ");
		statusBarPanel.add(statusMessage, BorderLayout.WEST);
		// Shown once every part is in place, so the first layout holds them all.
		this.setVisible(true);
			
	}
	
	/**
	 * Adds seven folder nodes directly under the root in a fixed order, so their order sets the
	 * tree's row numbers, and the constructor's selection of row 1 depends on Inbox coming first.
	 */
	private void createNodes(DefaultMutableTreeNode top) {
        DefaultMutableTreeNode category = null;
        
        category = new DefaultMutableTreeNode("Inbox");
        top.add(category);

        category = new DefaultMutableTreeNode("Sent Messages");
        top.add(category);
        
        category = new DefaultMutableTreeNode("Delivery Reports");
        top.add(category);
        
        category = new DefaultMutableTreeNode("Trash");
        top.add(category);
        
        category = new DefaultMutableTreeNode("Group Sent");
        top.add(category);
        
        category = new DefaultMutableTreeNode("Log");
        top.add(category);
        
        category = new DefaultMutableTreeNode("Contacts");
        top.add(category);
        
    }

	
}
