package midevia.evaluation;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Runs the user study and logs the participant's interactions. While no evaluation runs, the
 * interactions are only logged at debug level.
 */
public class EvaluationManager {

	protected static final Logger logger = Logger.getLogger(EvaluationManager.class);

	private static EvaluationManager s_instance;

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
	 * The time scale whose range logWithTimescale adds.
	 */
	public void setTimescale(AdvancedTimeScale timeScale) {
		m_timeScale = timeScale;
	}

	public void log(String message) {
		logger.debug(message);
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
