/*
 * Scores an interval marked with the measure tool. The setters store the correct and answered
 * ends, and getTaskCorrectness checks each end on its own against a tolerance in milliseconds.
 * Both answer strings format the two ends as day-month-year times.
 */
package midevia.evaluation.task;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The participant marks an interval with the measure tool. The answer is right if both of its
 * ends lie within the tolerance of the correct ones.
 */
public class IntervalSelectionTask extends Task {

	private Date m_correctStart;
	private Date m_correctEnd;
	private long m_tolerance;
	private Date m_answeredStart;
	private Date m_answeredEnd;

	/**
	 * Leaves the correct ends null and the tolerance 0, so the setters must fill them before
	 * scoring an answer or printing the correct one.
	 */
	public IntervalSelectionTask() {
		this("", "", null, null, 0);
	}

	public IntervalSelectionTask(String taskId, String taskDescription, Date correctStart, Date correctEnd,
			long toleranceMillis) {
		super(taskId, taskDescription);
		m_correctStart = correctStart;
		m_correctEnd = correctEnd;
		m_tolerance = toleranceMillis;
	}

	public Date getCorrectIntervalStartDate() {
		return m_correctStart;
	}

	public void setCorrectIntervalStartDate(Date correctStart) {
		m_correctStart = correctStart;
	}

	public Date getCorrectIntervalEndDate() {
		return m_correctEnd;
	}

	public void setCorrectIntervalEndDate(Date correctEnd) {
		m_correctEnd = correctEnd;
	}

	/**
	 * In milliseconds.
	 */
	public long getTolerance() {
		return m_tolerance;
	}

	public void setTolerance(long tolerance) {
		m_tolerance = tolerance;
	}

	public void setAnsweredIntervalStartDate(Date start) {
		m_answeredStart = start;
	}

	public void setAnsweredIntervalEndDate(Date end) {
		m_answeredEnd = end;
	}

	@Override
	public double getTaskCorrectness() {
		// If there is no answer yet, or only one end was given, the score is 0 and no comparison
		// runs.
		if (m_answeredStart == null || m_answeredEnd == null) {
			return 0;
		}
		// With a tolerance of 60000, a start 30 s off passes, but an end 2 minutes off still makes
		// the whole answer 0.
		boolean right = Math.abs(m_answeredStart.getTime() - m_correctStart.getTime()) <= m_tolerance
				&& Math.abs(m_answeredEnd.getTime() - m_correctEnd.getTime()) <= m_tolerance;
		return right ? 1 : 0;
	}

	@Override
	public String getGivenAnswer() {
		// The result is empty until a start has been set.
		return m_answeredStart == null ? "" : interval(m_answeredStart, m_answeredEnd);
	}

	@Override
	public String getCorrectAnswer() {
		return interval(m_correctStart, m_correctEnd);
	}

	private static String interval(Date start, Date end) {
		// A new format is made on each call, since SimpleDateFormat keeps state between uses.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return format.format(start) + " - " + format.format(end);
	}
}
