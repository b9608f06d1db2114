package midevia.util;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Shared pieces of the dialogs' layout and key handling.
 */
public class UiUtil {

	public static Border getStandardBorder() {
		return BorderFactory.createEmptyBorder(12, 12, 12, 12);
	}

	/**
	 * Runs the cancel action when Escape is pressed anywhere in the dialog.
	 */
	public static void addCancelByEscapeKey(JDialog dialog, Action cancel) {
		String key = "cancel";
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), key);
		dialog.getRootPane().getActionMap().put(key, cancel);
	}

	/**
	 * A right-aligned row of equally sized buttons.
	 */
	public static JComponent getCommandRow(JButton... buttons) {
		JPanel grid = new JPanel(new GridLayout(1, buttons.length, 6, 0));
		for (JButton b : buttons) {
			grid.add(b);
		}
		JPanel row = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
		row.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		row.add(grid);
		return row;
	}
}
