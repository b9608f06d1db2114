package midevia.evaluation;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

import midevia.evaluation.io.CsvJournal;
import midevia.evaluation.io.EvaluationSessionJournal;
import midevia.evaluation.io.TaskListCreator;
import midevia.evaluation.io.XMLTaskListCreator;
import midevia.evaluation.panel.EvaluationPanelFactory;
import midevia.evaluation.panel.TaskPanel;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.evaluation.task.EmptyTask;
import midevia.evaluation.task.Task;
import midevia.ui.Resources;

/**
 * Runs the user study: the participant's group of sessions, the session that runs, its tasks one
 * after the other and the journal of the answers. While a session runs, the participant's
 * interactions are written to an interaction log beside the journal; otherwise they are only
 * logged at debug level.
 */
public class EvaluationManager {

	protected static final Logger logger = Logger.getLogger(EvaluationManager.class);

	private static EvaluationManager s_instance;

	private final TaskListCreator m_taskListCreator = new XMLTaskListCreator();
	private final EvaluationPanelFactory m_panelFactory = new EvaluationPanelFactory();

	private EvaluationDelegate m_delegate;
	private EvaluationSessionGroup m_sessionGroup = new EvaluationSessionGroup("");

	private EvaluationSession m_session;
	private List<Task> m_tasks;
	private int m_taskIndex;
	private EvaluationSessionJournal m_journal;
	private Writer m_interactionLog;

	private AdvancedTimeScale m_timeScale;

	public static synchronized EvaluationManager getInstance() {
		if (s_instance == null) {
			s_instance = new EvaluationManager();
		}
		return s_instance;
	}

	/**
	 * Adds the listener to the component and all components inside it.
	 */
	public static void registerWithAllChildren(Component c, MouseListener l) {
		c.addMouseListener(l);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				registerWithAllChildren(child, l);
			}
		}
	}

	/**
	 * The window the study runs in; a group already chosen is offered there at once.
	 */
	public void setDelegate(EvaluationDelegate delegate) {
		m_delegate = delegate;
		if (!m_sessionGroup.getSessionList().isEmpty()) {
			delegate.prepareForEvaluationSessionGroup(m_sessionGroup);
		}
	}

	public EvaluationSessionGroup getSessionGroup() {
		return m_sessionGroup;
	}

	public void setSessionGroup(EvaluationSessionGroup group) {
		endSession();
		m_sessionGroup = group;
		if (m_delegate != null) {
			m_delegate.prepareForEvaluationSessionGroup(group);
		}
	}

	/**
	 * The toggle of the measure tool that interval tasks are answered with.
	 */
	public void registerMeasureToggleAction(Action action) {
		m_panelFactory.registerMeasureAction(action);
	}

	public TaskPanel getPanelForTask(Task task) {
		return m_panelFactory.getPanelForTask(task);
	}

	/**
	 * The time scale whose range logWithTimescale adds.
	 */
	public void setTimescale(AdvancedTimeScale timeScale) {
		m_timeScale = timeScale;
	}

	/**
	 * Starts the session: a new journal, its tasks (shuffled if it asks for random order) and its
	 * data and facets in the window, which then waits for the first task.
	 */
	public void startEvaluationSession(EvaluationSession session) {
		endSession();
		m_session = session;
		m_journal = new CsvJournal(session);
		try {
			m_interactionLog = new OutputStreamWriter(new FileOutputStream(m_journal.getFilePath() + "/"
					+ session.getTitle() + "_interaction.log"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error("cannot write the interaction log", e);
		}
		List<Task> tasks = m_taskListCreator.getTaskListForSession(session);
		m_tasks = tasks == null ? new ArrayList<Task>() : new ArrayList<Task>(tasks);
		if (session.isRandomOrder()) {
			Collections.shuffle(m_tasks);
		}
		m_taskIndex = -1;
		m_delegate.prepareForEvaluationSession(session);
	}

	/**
	 * The participant has answered the task: its answer goes to the journal and the next task
	 * follows, or the session is completed after the last one.
	 */
	public void taskAnswered(Task task) {
		if (m_session == null) {
			return;
		}
		if (!(task instanceof EmptyTask)) {
			m_delegate.evaluationTaskWasAnswered(task);
			m_journal.recordTask(task);
			log(Resources.getString("eval.task.answered") + task.getGivenAnswer());
		}
		m_taskIndex++;
		if (m_taskIndex < m_tasks.size()) {
			Task next = m_tasks.get(m_taskIndex);
			m_delegate.prepareForEvaluationTask(next);
			// started after the description was read
			next.startTaskExecution();
		} else {
			EvaluationSession finished = m_session;
			finished.setSessionCompleted(true);
			endSession();
			m_delegate.evaluationSessionDidFinish(finished);
		}
	}

	/**
	 * Ends the evaluation: the running session is closed and the window let go.
	 */
	public void stopEvaluation() {
		endSession();
		m_delegate = null;
	}

	private void endSession() {
		if (m_journal != null) {
			m_journal.sessionFinished();
		}
		if (m_interactionLog != null) {
			try {
				m_interactionLog.close();
			} catch (IOException e) {
				logger.error("cannot close the interaction log", e);
			}
		}
		m_session = null;
		m_journal = null;
		m_interactionLog = null;
	}

	/**
	 * Logs an interaction of the participant with the time, the session and the task.
	 */
	public void log(String message) {
		if (m_interactionLog == null) {
			logger.debug(message);
			return;
		}
		String taskId = m_taskIndex >= 0 && m_taskIndex < m_tasks.size() ? m_tasks.get(m_taskIndex).getTaskId() : "";
		try {
			m_interactionLog.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + ";"
					+ m_session.getParticipantId() + ";" + m_session.getTitle() + ";" + taskId + ";" + message + "\n");
			m_interactionLog.flush();
		} catch (IOException e) {
			logger.error("cannot write the interaction log", e);
		}
	}

	/**
	 * Logs the message with the visible time range.
	 */
	public void logWithTimescale(String message) {
		if (m_timeScale == null) {
			log(message);
		} else {
			log(message + " [" + new Date(m_timeScale.getStartDate()) + " - " + new Date(m_timeScale.getEndDate()) + "]");
		}
	}
}
