/*
 * Swaps the main window's content panel to match the folder chosen in the navigation tree. A
 * selection listener is registered on view.tree at construction. It reads the chosen node's label,
 * hides and removes the panel held in lastSelected, adds the matching panel and stores it as the
 * new lastSelected, so each switch replaces the previous folder panel. Panels other than the inbox
 * are created with their controllers on the first visit and kept on MainFrame, so later visits
 * reuse them. Each switch also updates MainFrame's currentTable, currentPanel and delete button.
 */
package mivaza.controller;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import mivaza.view.ContactsDialog;
import mivaza.view.DeliveryReportsPanel;
import mivaza.view.GroupSentPanel;
import mivaza.view.LogPanel;
import mivaza.view.MainFrame;
import mivaza.view.SentPanel;
import mivaza.view.TrashPanel;

public class MenuController {
    private MainFrame view;
    /**
     * The folder panel now in the content pane. It starts as the panel passed to the constructor,
     * and every branch except Contacts hides and removes it before adding the next one.
     */
    private Component lastSelected;

    public MenuController(MainFrame view, JPanel lastSelected) {
        this.view = view;
        view.tree.addTreeSelectionListener(new TreeTreeSelectionListener());
        this.lastSelected = lastSelected;
    }

    private class TreeTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // The new lead path is null when the selection is cleared, and then nothing changes.
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Branches match the node's label text exactly, so a node with any other label
                // leaves the current panel shown.
                if (node.getUserObject().toString().equals("Sent Messages")) {
                    view.deleteSMSButton.setToolTipText("Move to trash");
                    view.deleteSMSButton.setEnabled(true);
                    lastSelected.setVisible(false);
                    view.remove(lastSelected);
                    // The panel and its controller are built only on the first visit. The
                    // controller instance is not kept, because it works through the listeners it
                    // attaches to the panel, and later visits reuse view.sentPanel with the rows
                    // already loaded.
                    if (view.sentPanel == null) {
                        view.sentPanel = new SentPanel();
                        new SentPanelController(view.sentPanel);
                    }
                    // currentTable and currentPanel are kept in step with the shown panel, so code
                    // that reads them sees the active folder.
                    view.currentTable = view.sentPanel.table;
                    view.currentPanel = view.sentPanel;
                    view.getContentPane().add(view.sentPanel);
                    lastSelected = view.sentPanel;
                    lastSelected.setVisible(true);

                } else if (node.getUserObject().toString().equals("Group Sent")) {
                    lastSelected.setVisible(false);
                    view.remove(lastSelected);
                    view.deleteSMSButton.setEnabled(true);
                    view.deleteSMSButton.setToolTipText("Delete parmanently");
                    if (view.groupSentPanel == null) {
                        view.groupSentPanel = new GroupSentPanel();
                        // Unlike the other folder controllers, this one also receives the main
                        // frame.
                        new GroupSentPanelController(view, view.groupSentPanel);
                    }
                    view.currentTable = view.groupSentPanel.table;
                    view.currentPanel = view.groupSentPanel;
                    view.getContentPane().add(view.groupSentPanel);
                    lastSelected = view.groupSentPanel;
                    lastSelected.setVisible(true);
                }
                else if(node.getUserObject().toString().equals("Inbox")){
                   view.deleteSMSButton.setEnabled(true);
                   view.deleteSMSButton.setToolTipText("Move to trash");
                   lastSelected.setVisible(false);
                   view.remove(lastSelected);
                   // The inbox panel is never created here, so view.inboxPanel must already exist
                   // when Inbox is chosen, or this line throws NullPointerException.
                   view.currentTable = view.inboxPanel.table;
                   view.currentPanel = view.inboxPanel;
                   view.getContentPane().add(view.inboxPanel);
                   lastSelected = view.inboxPanel;
                   lastSelected.setVisible(true);

               }

                else if(node.getUserObject().toString().equals("Delivery Reports")){
                    view.deleteSMSButton.setToolTipText("Delete parmanently");
                    view.deleteSMSButton.setEnabled(true);
                    lastSelected.setVisible(false);
                    view.remove(lastSelected);
                    if(view.deliveryPanel == null){
                        view.deleteSMSButton.setToolTipText("Move to trash");
                        view.deliveryPanel = new DeliveryReportsPanel();
                        new DeliveryPanelController(view.deliveryPanel);
                    }
                    view.currentTable = view.deliveryPanel.table;
                    view.currentPanel = view.deliveryPanel;
                    view.getContentPane().add(view.deliveryPanel);
                    lastSelected = view.deliveryPanel;
                    lastSelected.setVisible(true);

                }
                else if(node.getUserObject().toString().equals("Trash")){
                    lastSelected.setVisible(false);
                    view.remove(lastSelected);
                    view.deleteSMSButton.setEnabled(true);
                    view.deleteSMSButton.setToolTipText("Delete permanently");
                    if(view.trashPanel == null){
                        view.trashPanel = new TrashPanel();
                        view.deleteSMSButton.setToolTipText("Delete permanently");
                        new TrashPanelController(view.trashPanel);

                    }

                    view.currentTable = view.trashPanel.table;
                    view.currentPanel = view.trashPanel;
                    view.getContentPane().add(view.trashPanel);
                    lastSelected = view.trashPanel;
                    lastSelected.setVisible(true);
                }
                else if(node.getUserObject().toString().equals("Log")){
                    lastSelected.setVisible(false);
                    view.remove(lastSelected);
                    // The log is the only folder that disables the delete button; the other folder
                    // branches enable it.
                    view.deleteSMSButton.setEnabled(false);
                    if(view.logPanel == null){
                                            view.deleteSMSButton.setToolTipText("Move to trash");
                        view.logPanel = new LogPanel();
                        new LogPanelController(view.logPanel);
                    }
                    view.currentTable = view.logPanel.table;
                    view.currentPanel = view.logPanel;
                    view.getContentPane().add(view.logPanel);
                    lastSelected = view.logPanel;
                    lastSelected.setVisible(true);

                }
                else if(node.getUserObject().toString().equals("Contacts")){
                    // Contacts opens a dialog over the frame instead of swapping panels, so
                    // lastSelected and the current table stay as they were.
                    new ContactsDialog(view);

                }
            }

        }
    }
}
