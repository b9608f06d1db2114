/*
 * Reads the sample patient CSV into a Patient and checks its name, its oldest date and the prefuse
 * Table it returns for a list of parameters, using the column names from MideVia.globalSettings.
 * It also checks values loaded into the global settings and the parameter metadata. A file that is
 * empty, or has only the header line, must make the Patient constructor throw IOException.
 */
package midevia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import prefuse.data.Table;

import midevia.MideVia;
import midevia.metadata.Metadata;
import midevia.settings.GlobalSettings;

public class PatientTest {

	/**
	 * Shared settings that name the table's timestamp, value and variable columns.
	 */
	private final GlobalSettings settings = MideVia.globalSettings;

	@Test
	public void readsThePatientFile() throws IOException {
		Patient p = new Patient("patients/p1.csv");
		assertEquals("Maria Muster", p.getName());
		Table rows = p.getDataTable(Metadata.createParameterList("glucose_prebreakfast"));
		// the first row of the file: 2009-03-02 07:22, 197
		assertEquals(new GregorianCalendar(2009, 2, 2, 7, 22).getTimeInMillis(), rows.getDate(0, settings.getFieldTimestamp()).getTime());
		assertEquals("197", rows.getString(0, settings.getFieldValue()));
		// The oldest date equals the first row's timestamp, so the file's first row is its
		// earliest.
		assertEquals(rows.getDate(0, settings.getFieldTimestamp()).getTime(), p.getDateOldest());
	}

	@Test
	public void dataTableHoldsTheParametersRowsInTimeOrder() throws IOException {
		Patient p = new Patient("patients/p1.csv");
		Table rows = p.getDataTable(Metadata.createParameterList("glucose_prelunch", "insulin"));
		// 14 days, one lunch value and three insulin doses each
		assertEquals(14 * 4, rows.getRowCount());
		// Starts at the epoch so that the first row always passes; !before lets rows share a
		// timestamp.
		Date previous = new Date(0);
		for (int row = 0; row < rows.getRowCount(); row++) {
			String key = rows.getString(row, settings.getFieldVariable());
			// Rows carry the parameters' database keys, not the names given to
			// createParameterList.
			assertTrue(key.equals("GLU_PRE_LUNCH") || key.equals("INSULIN"));
			Date time = rows.getDate(row, settings.getFieldTimestamp());
			assertTrue(!time.before(previous));
			previous = time;
		}
	}

	@Test
	public void settingsAndMetadataLoad() {
		assertEquals("MCCOSITEM", settings.getFieldVariable());
		// The data number format reads a comma as the decimal separator: "7,5" parses to 7.5.
		assertEquals(7.5, settings.getDataNumberFormat().parse("7,5", new java.text.ParsePosition(0)).doubleValue(), 0);
		// an unknown colour name falls back to the default colour
		assertSame(settings.getColor("default"), settings.getColor("no such colour"));
		assertEquals("GLU", Metadata.getParameterByName("glucose_overall").getDBKey());
		// The overall glucose parameter has four qualitative areas.
		assertEquals(4, Metadata.getParameterByName("glucose_overall").getQualitativeAreas().getQualitativeAreas().size());
	}

	@Test
	public void aFileWithoutRowsIsRefused() throws IOException {
		File file = File.createTempFile("patient", ".csv");
		file.deleteOnExit();
		// An empty file and a file with only the header line; each has to throw, and fail shows
		// the content that was accepted.
		for (String content : new String[] { "", "PATIENT;MCCOSITEM;TIMESTAMP;VALUE1;TEXTINFO\n" }) {
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
			try {
				new Patient(file.getPath());
				fail("accepted: " + content);
			} catch (IOException expected) {
			}
		}
	}
}
