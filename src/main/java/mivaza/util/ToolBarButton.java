/*
 * A toolbar button without focus painting that, as an observer, enables itself on a "Selected"
 * notice and disables itself on "NotSelected".
 */
package mivaza.util;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import mivaza.interfaces.Observer;

public class ToolBarButton extends JButton implements Observer {

    public ToolBarButton() {
    }

    public ToolBarButton(ImageIcon icon, String toolTipText) {
        super(icon);
        setFocusPainted(false);
        setToolTipText(toolTipText);
    }

    @Override
    public void update(String operation) {
        // Any other operation string leaves the enabled state unchanged.
        if (operation.equals("Selected")) {
            setEnabled(true);
        } else if (operation.equals("NotSelected")) {
            setEnabled(false);
        }

    }
}
