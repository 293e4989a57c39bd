/*
 * Opens the generic SMS frame titled "New Group SMS" with its boolean flag true.
 */
package mivaza.view;

public class NewGroupSMSFrame extends GenericNewSMSFrame{
    
    public NewGroupSMSFrame(MainFrame view) {
        super(view, true, "New Group SMS");
    }
}
