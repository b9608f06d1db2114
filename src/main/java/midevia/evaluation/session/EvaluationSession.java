package midevia.evaluation.session;

import java.util.Hashtable;

/**
 * One run of the user study for a participant: its title, its configuration (data set and
 * visualization), whether its tasks come in random order and whether it was completed.
 */
public class EvaluationSession {

	private final String m_title;
	private final String m_participantId;
	private final Hashtable<String, Object> m_configuration = new Hashtable<String, Object>();
	private boolean m_randomOrder;
	private boolean m_sessionCompleted;

	public EvaluationSession(String title, String participantId) {
		m_title = title;
		m_participantId = participantId;
	}

	public String getTitle() {
		return m_title;
	}

	public String getParticipantId() {
		return m_participantId;
	}

	public Hashtable<String, Object> getConfiguration() {
		return m_configuration;
	}

	public boolean isRandomOrder() {
		return m_randomOrder;
	}

	public void setRandomOrder(boolean randomOrder) {
		m_randomOrder = randomOrder;
	}

	public boolean isSessionCompleted() {
		return m_sessionCompleted;
	}

	public void setSessionCompleted(boolean sessionCompleted) {
		m_sessionCompleted = sessionCompleted;
	}

	@Override
	public String toString() {
		return m_title;
	}
}
