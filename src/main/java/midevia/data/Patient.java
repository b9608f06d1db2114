package midevia.data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.util.collections.IntIterator;

import midevia.MideVia;
import midevia.metadata.Parameter;

/**
 * All data of one patient, read from a patient file: UTF-8 text, fields separated by ';', a
 * header row naming the columns (the field names of the global settings), then one row per
 * measurement or event. The timestamp column is read as dates of the form
 * {@value #DATE_FORMAT}; every other column stays text.
 */
public class Patient {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	protected static final Logger logger = Logger.getLogger(Patient.class);

	private final Table m_table = new Table();

	private String m_name = "";

	public Patient(String file) throws IOException {
		String timestamp = MideVia.globalSettings.getFieldTimestamp();
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line = in.readLine();
			if (line == null) {
				throw new IOException(file + ": empty");
			}
			String[] header = line.split(";");
			for (String column : header) {
				m_table.addColumn(column, column.equals(timestamp) ? java.util.Date.class : String.class);
			}
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] values = line.split(";", -1);
				int row = m_table.addRow();
				for (int i = 0; i < header.length && i < values.length; i++) {
					if (header[i].equals(timestamp)) {
						m_table.set(row, i, format.parse(values[i].trim()));
					} else {
						m_table.set(row, i, values[i]);
					}
				}
			}
		} catch (ParseException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
		if (m_table.getRowCount() == 0) {
			throw new IOException(file + ": no rows");
		}
		if (m_table.getColumnNumber(MideVia.globalSettings.getFieldPatient()) >= 0) {
			m_name = m_table.getString(0, MideVia.globalSettings.getFieldPatient());
		}
		logger.info("patient " + m_name + ": " + m_table.getRowCount() + " rows from " + file);
	}

	/**
	 * The patient's name, the patient column of the first row.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * A new table of the rows whose variable is one of the parameters, in time order.
	 */
	public Table getDataTable(List<Parameter> parameters) {
		Set<String> keys = new HashSet<String>();
		for (Parameter p : parameters) {
			keys.add(p.getDBKey());
		}
		Table result = new Table();
		result.addColumns(m_table.getSchema());
		IntIterator rows = m_table.rowsSortedBy(MideVia.globalSettings.getFieldTimestamp(), true);
		while (rows.hasNext()) {
			Tuple t = m_table.getTuple(rows.nextInt());
			if (keys.contains(t.getString(MideVia.globalSettings.getFieldVariable()))) {
				result.addTuple(t);
			}
		}
		return result;
	}

	public long getDateOldest() {
		return m_table.getDate(m_table.getMetadata(MideVia.globalSettings.getFieldTimestamp()).getMinimumRow(),
				MideVia.globalSettings.getFieldTimestamp()).getTime();
	}

	public long getDateNewest() {
		return m_table.getDate(m_table.getMetadata(MideVia.globalSettings.getFieldTimestamp()).getMaximumRow(),
				MideVia.globalSettings.getFieldTimestamp()).getTime();
	}
}
