package midevia.evaluation;

import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.evaluation.task.Task;

/**
 * The window the EvaluationManager runs the user study in.
 */
public interface EvaluationDelegate {

	/** A new group of sessions is there to choose from. */
	void prepareForEvaluationSessionGroup(EvaluationSessionGroup aSessionGroup);

	/** The session starts: its data and facets are to be shown. */
	void prepareForEvaluationSession(EvaluationSession evaluationSession);

	/** The task is the next one: it is to be described and its panel shown. */
	void prepareForEvaluationTask(Task aTask);

	/** The session's last task was answered. */
	void evaluationSessionDidFinish(EvaluationSession aSession);

	/** The participant has answered the task. */
	void evaluationTaskWasAnswered(Task aTask);
}
