package midevia.evaluation.panel;

import javax.swing.Action;

import midevia.evaluation.task.ChoiceSelectionTask;
import midevia.evaluation.task.IntervalSelectionTask;
import midevia.evaluation.task.QuantitativeTask;
import midevia.evaluation.task.Task;

/**
 * 
 * Factory to generate panels per task type
 */
public class EvaluationPanelFactory {

	Action m_measureAction;
	/**
	 * generate dedicated panel per task type
	 * @param aTask the task to show
	 * @return the panel for the task, or null if no task is given
	 */
	public TaskPanel getPanelForTask(Task aTask){
		if(aTask != null){
			// Exact class comparison is used, so subclasses of these task types fall through to a
			// plain TaskPanel.
			if(aTask.getClass().equals(QuantitativeTask.class)){
				return new QuantitativeTaskPanel((QuantitativeTask)aTask);
			}else if(aTask.getClass().equals(ChoiceSelectionTask.class)){
				return new ChoiceSelectionTaskPanel((ChoiceSelectionTask)aTask);
			}else if(aTask.getClass().equals(IntervalSelectionTask.class)){
				// This uses whatever action is registered at call time. If none is registered, the
				// panel gets a toggle button without an action.
				return new IntervalSelectionTaskPanel((IntervalSelectionTask)aTask,m_measureAction);
			}
			
			return new TaskPanel(aTask);
		}
		return null;
	}

	/**
	 * Call this before getPanelForTask so that interval tasks can measure.
	 */
	public void registerMeasureAction(Action action) {
		m_measureAction = action;
	}

}
