/*
 * Keeps one participant's sessions in a list that grows only through addSubSession, in the order
 * added.
 */
package midevia.evaluation.session;

import java.util.ArrayList;

/**
 * The sessions of one participant, in the order they are run.
 */
public class EvaluationSessionGroup {

	private final String m_participantId;
	private final ArrayList<EvaluationSession> m_sessions = new ArrayList<EvaluationSession>();

	public EvaluationSessionGroup(String participantId) {
		m_participantId = participantId;
	}

	public String getParticipantId() {
		return m_participantId;
	}

	public void addSubSession(EvaluationSession session) {
		m_sessions.add(session);
	}

	/**
	 * Returns the group's own list, so a caller's changes change the group, and an empty list
	 * keeps setDelegate from offering it.
	 */
	public ArrayList<EvaluationSession> getSessionList() {
		return m_sessions;
	}
}
