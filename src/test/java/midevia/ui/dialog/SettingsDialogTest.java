/*
 * Drives the line chart settings dialog and the session file chooser on the Swing event thread
 * while the test thread waits. Each test starts a blocking dialog with invokeLater and polls until
 * it is visible, then acts inside invokeAndWait. An empty invokeAndWait lets the test observe that
 * the blocking call has returned. The `assertBorderKeptUntilWarned` helper checks that verifiers
 * change a field's border only after a wrong entry loses focus, and restore the border and tooltip
 * on the next focus. The second test checks which files the chooser's filter admits.
 */
package midevia.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

import midevia.MideViaTest;
import midevia.settings.LineChartSettings;
import midevia.ui.dialog.verify.DateFieldVerifier;
import midevia.ui.dialog.verify.Verifier;

public class SettingsDialogTest {

	/** The field gains or loses the focus, as far as its verifiers hear of it */
	private static void focus(JTextField field, boolean gained) {
		// A synthetic event is delivered only to the Verifier listeners, so no other focus
		// handling of the field runs.
		FocusEvent e = new FocusEvent(field, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		for (FocusListener l : field.getFocusListeners()) {
			if (l instanceof Verifier) {
				if (gained) {
					l.focusGained(e);
				} else {
					l.focusLost(e);
				}
			}
		}
	}

	/** Focus comes and goes without a warning, then a wrong entry is marked and the mark removed. */
	private static void assertBorderKeptUntilWarned(JTextField field, String wrong, String right) {
		Border border = field.getBorder();
		field.setToolTipText("tip");
		focus(field, true);
		// Gaining focus without a prior warning must leave the border and tooltip untouched.
		assertSame(border, field.getBorder());
		assertEquals("tip", field.getToolTipText());
		field.setText(wrong);
		focus(field, false);
		// Losing focus with a wrong entry marks the field by replacing its border.
		assertNotSame(border, field.getBorder());
		focus(field, true);
		// Regaining focus removes the mark: the original border object and tooltip come back.
		assertSame(border, field.getBorder());
		assertEquals("tip", field.getToolTipText());
		field.setText(right);
		// Leaving with a valid entry puts the field in a valid state before the caller continues,
		// for example by pressing OK.
		focus(field, false);
	}

	@Test
	public void okClosesTheDialogWithItsCodeAndFieldsKeepTheirBorderUntilWarned() throws Exception {
		final LineChartSettings settings = new LineChartSettings();
		final LinechartSettingsDialog dialog = new LinechartSettingsDialog(settings);
		// An array cell lets the lambda, which runs on the event thread, hand the return code back
		// to the test thread.
		final int[] code = new int[1];
		SwingUtilities.invokeLater(() -> code[0] = dialog.showDialog());
		while (!dialog.isVisible()) {
			Thread.sleep(10);
		}
		SwingUtilities.invokeAndWait(() -> {
			// The second text field of the dialog is the line width field.
			JTextField lineWidth = MideViaTest.find(dialog.getContentPane(), JTextField.class).get(1);
			assertBorderKeptUntilWarned(lineWidth, "x", "2.0");
			dialog.m_OkButton.doClick();
		});
		// showDialog has returned once the dialog is closed
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(FacetSettingsDialog.OK_RETURN_CODE, code[0]);
		// The entry "2.0" that was accepted on OK is written into the settings object.
		assertEquals(2.0, settings.getLineWidth(), 0);

		JDateChooser chooser = new JDateChooser(new java.util.Date());
		new DateFieldVerifier(chooser);
		// Child 1 of the date chooser is its text field, which the verifier attached to in the
		// previous line.
		JTextField date = (JTextField) chooser.getComponents()[1];
		// An empty date counts as the wrong entry, and the chooser's own initial text as the right
		// one.
		assertBorderKeptUntilWarned(date, "", date.getText());
	}

	@Test
	public void theSessionFilterKeepsTheFoldersToMoveThrough() throws Exception {
		final FileChooser fc = new FileChooser("settings");
		fc.setFilter(".xml");
		// openFileDialog blocks until the chooser closes, so it runs later on the event thread.
		SwingUtilities.invokeLater(() -> fc.openFileDialog(null));
		JFileChooser chooser = null;
		// The test thread polls every window until a showing one contains a JFileChooser.
		while (chooser == null) {
			Thread.sleep(10);
			for (Window w : Window.getWindows()) {
				List<JFileChooser> found = MideViaTest.find(w, JFileChooser.class);
				if (w.isShowing() && !found.isEmpty()) {
					chooser = found.get(0);
				}
			}
		}
		FileFilter xml = chooser.getChoosableFileFilters()[1];
		// A folder is accepted so the user can move through directories; XML files pass and CSV
		// files are refused.
		assertTrue(xml.accept(new File("patients")));
		assertTrue(xml.accept(new File("settings/FirstLoad.xml")));
		assertFalse(xml.accept(new File("patients/p1.csv")));
		// Cancelling closes the chooser so that openFileDialog can return.
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
	}
}
