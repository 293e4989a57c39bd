/*
 * Stand-in for the program's updater (mivaZaUpdate.jar), another program that is not here. The
 * build packs this class into mivaZaUpdate.jar in the project root, where Help > Check for new
 * version starts it. It has no update server to ask, so it only says so and exits when closed.
 */
package updater;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import mivaza.util.Constants;

public class UpdaterStandIn {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Check for new version");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new JLabel("<html>This updater is a stand-in: it has no update server to ask.<br>"
                    + "No newer version than " + Constants.APPLICATION_VERSION + " is known.</html>",
                    SwingConstants.CENTER));
            frame.setSize(420, 120);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
