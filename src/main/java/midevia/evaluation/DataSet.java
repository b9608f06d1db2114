package midevia.evaluation;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The patient data of the user study: a training subset and two data sets, each with its patient
 * file and the time window shown.
 */
public enum DataSet {
	subset_training("patients/training.csv", "1990-07-09", "1990-08-06"),
	dataset1("patients/dataset1.csv", "1990-07-23", "1990-08-20"),
	dataset2("patients/dataset2.csv", "1990-08-20", "1990-09-17");

	private final String m_filename;
	private final long m_startDate;
	private final long m_endDate;

	private DataSet(String filename, String startDay, String endDay) {
		m_filename = filename;
		m_startDate = LocalDate.parse(startDay).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		m_endDate = LocalDate.parse(endDay).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/**
	 * The key a session's configuration holds its data set under.
	 */
	public static String getName() {
		return DataSet.class.toString();
	}

	public String getFilename() {
		return m_filename;
	}

	public long getStartDate() {
		return m_startDate;
	}

	public long getEndDate() {
		return m_endDate;
	}
}
