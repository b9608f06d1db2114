/*
 * Checks that the quantitative task panel, for a task set to integers, rejects an empty field and
 * a decimal entry, and accepts a whole number with surrounding spaces. The accepted number is
 * stored on the task in trimmed form.
 */
package midevia.evaluation.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.Test;

import midevia.evaluation.task.QuantitativeTask;

public class QuantitativeTaskPanelTest {

	/**
	 * Depth-first search through nested containers; returns the first text field found, or null if
	 * there is none.
	 */
	private static JTextField field(Container c) {
		for (Component child : c.getComponents()) {
			JTextField f = child instanceof JTextField ? (JTextField) child
					: child instanceof Container ? field((Container) child) : null;
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void onlyANumberOfTheTasksKindIsTaken() {
		QuantitativeTask task = new QuantitativeTask("q", "How many?", 3, "Times", 0);
		task.setInteger(true);
		QuantitativeTaskPanel panel = new QuantitativeTaskPanel(task);
		JTextField field = field(panel);
		assertFalse(panel.checkForCorrectInput());
		assertEquals("", task.getGivenAnswer());
		// A decimal comma is refused because the task only takes integers.
		field.setText("2,5");
		assertFalse(panel.checkForCorrectInput());
		field.setText(" 3 ");
		assertTrue(panel.checkForCorrectInput());
		assertEquals("3", task.getGivenAnswer());
	}
}
