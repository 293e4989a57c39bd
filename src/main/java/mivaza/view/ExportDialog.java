/*
 * Builds a fixed-size modal dialog with an "Export:" combo box, a separator and OK/Cancel buttons,
 * all placed with absolute coordinates, then passes itself and the parent contacts dialog to an
 * ExportController. Nothing here fills the combo box or adds button listeners. The public fields
 * are the handles the controller receives.
 */
package mivaza.view;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import mivaza.controller.ExportController;
import mivaza.util.SimpleCellRenderer;

public class ExportDialog extends JDialog {
   public JComboBox comboBox;
   public JButton cancelButton;
   public JButton okButton;
public  ExportDialog(ContactsDialog parent){
		getContentPane().setLayout(null);
		setResizable(false);
		setTitle("Export...");
		setBounds(100, 100, 364, 162);
		setModal(true);
		// Centering runs after setBounds, so it uses the final 364x162 size and replaces the
		// 100,100 position given there.
		this.setLocationRelativeTo(parent);
		final JLabel exportLabel = new JLabel();
		exportLabel.setText("Export:");
		exportLabel.setBounds(22, 39, 54, 16);
		getContentPane().add(exportLabel);
		
		comboBox = new JComboBox();
		comboBox.setBounds(82, 35, 212, 25);
		comboBox.setRenderer(new SimpleCellRenderer());
		getContentPane().add(comboBox);
		
		final JSeparator separator = new JSeparator();
		separator.setBounds(10, 89, 338, 2);
		getContentPane().add(separator);
		
		okButton = new JButton();
		okButton.setText("OK");
		okButton.setBounds(196, 97, 73, 23);
		getContentPane().add(okButton);
		
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		cancelButton.setBounds(275, 97, 73, 23);
		getContentPane().add(cancelButton);
		
		// The controller must be built before setVisible, because on a modal dialog setVisible
		// blocks until the dialog closes; anything created after it would only exist once the
		// dialog is gone.
		new ExportController(this,parent);
		this.setVisible(true);
		
	}

}
