package midevia.evaluation.task;

import java.util.Date;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A question of the user study. A task list file holds its id, description and type; the
 * configuration, the answer and the time the participant took are added while it runs.
 */
public abstract class Task {

	private String m_taskId;
	private String m_taskDescription;
	private String m_taskType = "";
	private final Hashtable<String, String> m_configuration = new Hashtable<String, String>();
	private Date m_startDate;
	private long m_executionTime;

	public Task(String taskId, String taskDescription) {
		m_taskId = taskId;
		m_taskDescription = taskDescription;
	}

	public String getTaskId() {
		return m_taskId;
	}

	public void setTaskId(String taskId) {
		m_taskId = taskId;
	}

	public String getTaskDescription() {
		return m_taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		m_taskDescription = taskDescription;
	}

	public String getTaskType() {
		return m_taskType;
	}

	public void setTaskType(String taskType) {
		m_taskType = taskType;
	}

	/**
	 * Input type, visualization and data set the task was answered with.
	 */
	@XmlTransient
	public Hashtable<String, String> getConfiguration() {
		return m_configuration;
	}

	public Date getStartDate() {
		return m_startDate;
	}

	/**
	 * Milliseconds from the start of the task to its answer.
	 */
	public long getExecutionTime() {
		return m_executionTime;
	}

	public void startTaskExecution() {
		m_startDate = new Date();
	}

	public void stopTaskExecution() {
		m_executionTime = System.currentTimeMillis() - m_startDate.getTime();
	}

	/**
	 * 1 for a right answer, 0 for a wrong one.
	 */
	public abstract double getTaskCorrectness();

	public abstract String getGivenAnswer();

	public abstract String getCorrectAnswer();
}
