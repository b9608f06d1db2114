package midevia.ui.actions;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import midevia.util.print.PrintHelper;

public class PrintAction extends AbstractAction {
	
	/**
	 * This is fixed at construction, so every print uses the same component.
	 */
	private Component printable;

	/**
	 * Creates an action for printing a panel.
	 * @param panel the component to be printed
	 */
	public PrintAction(Component panel) {
		printable = panel;
		// The shortcut is P with the platform menu modifier, which is Ctrl on most systems and
		// Command on macOS.
		putValue(ACCELERATOR_KEY, KeyStroke. getKeyStroke(KeyEvent.VK_P,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		PrintHelper.printComponent(printable);
	}
}
