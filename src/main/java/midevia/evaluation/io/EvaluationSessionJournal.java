/*
 * Receives finished tasks, is told when the session ends, and reports its output path.
 */
package midevia.evaluation.io;

import midevia.evaluation.task.Task;

public interface EvaluationSessionJournal {
	void recordTask(Task aTask);
	void sessionFinished();
	String getFilePath();
}
