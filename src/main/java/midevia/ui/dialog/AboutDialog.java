/*
 * Builds a modal dialog, centred on its owner, that shows the logo above the about text with one
 * OK button below. The button, the Enter key (through the default button) and Escape all run the
 * same action, which disposes the dialog.
 */
package midevia.ui.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import midevia.ui.Resources;
import midevia.util.UiUtil;

/**
 * Names the program, with its logo. The caller shows it.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AboutDialog(JFrame owner) {
		// The true argument makes the dialog modal, so a caller's setVisible(true) blocks until
		// the dialog is disposed.
		super(owner, Resources.getString("about.title"), true);
		JPanel pane = new JPanel(new BorderLayout(12, 12));
		pane.setBorder(UiUtil.getStandardBorder());
		pane.add(new JLabel(Resources.getIconByKey("menu.mideViaLogo")), BorderLayout.NORTH);
		pane.add(new JLabel(Resources.getString("about.text")), BorderLayout.CENTER);
		AbstractAction close = new AbstractAction(Resources.getString("newFacetWizard.Ok")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		JButton ok = new JButton(close);
		getRootPane().setDefaultButton(ok);
		UiUtil.addCancelByEscapeKey(this, close);
		pane.add(UiUtil.getCommandRow(ok), BorderLayout.SOUTH);
		getContentPane().add(pane);
		pack();
		setLocationRelativeTo(owner);
	}
}
