/*
 * Supplies the ordered list of tasks that an evaluation session should present.
 */
package midevia.evaluation.io;

import java.util.ArrayList;

import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.task.Task;

public interface TaskListCreator {
	
	ArrayList<Task> getTaskListForSession(EvaluationSession aSession);
}
