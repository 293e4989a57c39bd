/*
 * Opens the generic SMS frame titled "New SMS" with its boolean flag false.
 */
package mivaza.view;

public class NewSMSFrame extends GenericNewSMSFrame {
    
    public NewSMSFrame(MainFrame view) {        
        super(view, false, "New SMS");   
    }
}
