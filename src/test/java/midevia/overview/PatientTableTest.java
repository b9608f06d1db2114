/*
 * Opens the patient overview window and checks its table against patients/patients.csv. Only
 * patients with at least 100 values are listed. A malformed line or a missing file must still
 * leave a usable list. Each window is disposed in a finally block, and the second test restores
 * the CSV file even if an assertion fails.
 */
package midevia.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

public class PatientTableTest {

	/**
	 * Depth-first search of the content pane for the first JTable; returns null if there is none.
	 */
	private static JTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				return (JTable) child;
			}
			if (child instanceof Container) {
				JTable t = findTable((Container) child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void listsOnlyPatientsWithAtLeastHundredValues() {
		PatientTable window = new PatientTable();
		try {
			TableModel model = findTable(window.getContentPane()).getModel();
			// patients.csv has three rows; the third has 17 values
			assertEquals(2, model.getRowCount());
			for (int row = 0; row < model.getRowCount(); row++) {
				// Column 3 holds the value count, read as text and parsed.
				assertTrue(Integer.parseInt(model.getValueAt(row, 3).toString()) >= 100);
			}
			assertEquals("p1.csv", model.getValueAt(0, 0));
		} finally {
			window.dispose();
		}
	}

	/**
	 * Opens a fresh window so that the file is read again, and returns its row count.
	 */
	private static int rowCount() {
		PatientTable window = new PatientTable();
		try {
			return findTable(window.getContentPane()).getModel().getRowCount();
		} finally {
			window.dispose();
		}
	}

	@Test
	public void aShortRowOrAMissingFileStillShowsTheList() throws Exception {
		Path file = Paths.get("patients/patients.csv");
		// The original bytes are kept so that the finally block can restore the file for later
		// tests.
		byte[] saved = Files.readAllBytes(file);
		try {
			// Appends a row with only two fields, followed by a blank line; the two valid patients
			// must still be shown.
			Files.write(file, "p4.csv,Kurz\n\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
			assertEquals(2, rowCount());
			Files.delete(file);
			// Without the file the window opens with an empty table instead of failing.
			assertEquals(0, rowCount());
		} finally {
			Files.write(file, saved);
		}
	}
}
