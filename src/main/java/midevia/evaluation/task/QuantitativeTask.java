/*
 * Scores a number the participant enters. The task panel parses the field and passes the result to
 * setGivenValue. getTaskCorrectness compares that value with the correct one within an absolute
 * tolerance. The integer flag decides whether both answers are printed rounded or as plain
 * doubles.
 */
package midevia.evaluation.task;

/**
 * The participant enters a number. The answer is right if it lies within the tolerance of the
 * correct value.
 */
public class QuantitativeTask extends Task {

	private double m_correctValue;
	private String m_unit;
	private double m_tolerance;
	private boolean m_integer;
	/**
	 * Boxed so that null marks a task not yet answered.
	 */
	private Double m_givenValue;

	public QuantitativeTask() {
		this("", "", 0, "", 0);
	}

	public QuantitativeTask(String taskId, String taskDescription, double correctValue, String unit, double tolerance) {
		super(taskId, taskDescription);
		m_correctValue = correctValue;
		m_unit = unit;
		m_tolerance = tolerance;
	}

	public double getCorrectValue() {
		return m_correctValue;
	}

	public void setCorrectValue(double correctValue) {
		m_correctValue = correctValue;
	}

	public String getUnit() {
		return m_unit;
	}

	public void setUnit(String unit) {
		m_unit = unit;
	}

	public double getTolerance() {
		return m_tolerance;
	}

	public void setTolerance(double tolerance) {
		m_tolerance = tolerance;
	}

	/**
	 * Whether the answer is a whole number, such as a count.
	 */
	public boolean isInteger() {
		return m_integer;
	}

	public void setInteger(boolean integer) {
		m_integer = integer;
	}

	public void setGivenValue(double givenValue) {
		m_givenValue = givenValue;
	}

	@Override
	public double getTaskCorrectness() {
		// With a correct value of 120 and a tolerance of 5, a given 124.5 scores 1, a given 126
		// scores 0, and no answer scores 0.
		return m_givenValue != null && Math.abs(m_givenValue - m_correctValue) <= m_tolerance ? 1 : 0;
	}

	@Override
	public String getGivenAnswer() {
		return m_givenValue == null ? "" : format(m_givenValue);
	}

	@Override
	public String getCorrectAnswer() {
		return format(m_correctValue);
	}

	private String format(double value) {
		// In integer mode Math.round rounds halves up, so 7.5 prints as 8.
		return m_integer ? Long.toString(Math.round(value)) : Double.toString(value);
	}
}
