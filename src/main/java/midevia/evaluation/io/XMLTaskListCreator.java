/*
 * Loads a session's tasks from one of three XML files, chosen by the session's dataset setting, by
 * passing the path to JaxbMarshaller and casting the result to a TaskList. Each loaded task's
 * configuration table is then given the session's dataset, its visualization type and the task's
 * simple class name, the entries CsvJournal later writes as columns. A dataset setting that
 * matches none of the three returns null. If loading throws, the error is printed and the TaskList
 * created beforehand is used instead.
 */
package midevia.evaluation.io;

import java.util.ArrayList;
import java.util.Hashtable;

import midevia.evaluation.DataSet;
import midevia.evaluation.VisualizationType;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.task.Task;
import midevia.evaluation.task.TaskConfiguration;
import midevia.evaluation.task.TaskList;
import midevia.persistence.JaxbMarshaller;

public class XMLTaskListCreator implements TaskListCreator{

	@Override
	public ArrayList<Task> getTaskListForSession(EvaluationSession aSession) {
		// Identity comparisons checked in turn: training, then dataset1, then dataset2.
		if (aSession.getConfiguration().get(DataSet.getName())==DataSet.subset_training){
			return getTaskListForDataSetTrainingOne(aSession);
		}else if(aSession.getConfiguration().get(DataSet.getName())==DataSet.dataset1){
			return getTaskListForDataSetOne(aSession);
		}else if(aSession.getConfiguration().get(DataSet.getName())==DataSet.dataset2){
			return getTaskListForDataSetTwo(aSession);
		}
		else return null;
	}

	private ArrayList<Task>getTaskListForDataSetTwo(EvaluationSession aSession) {
		// Kept as the fallback when loading throws below.
		TaskList taskList = new TaskList();
		String filename="tasks/dataset2Tasks.xml";
		try {
			taskList = ((TaskList) JaxbMarshaller
					.loadUser(filename, TaskList.class));

		} catch (Exception e) {
			System.err.println("error: could not load tasklist");
			e.printStackTrace();
		}
		//inject task configuration parameters into the loaded tasks
		for(Task aTask: taskList.getTasks()){
			// The table is changed in place, so the tasks returned below carry the added entries.
			Hashtable aConfig=aTask.getConfiguration();
			//apply parameterized configuration properties from session in the tasks
			if (aSession.getConfiguration().get(DataSet.getName())!= null)
				aConfig.put(TaskConfiguration.TaskDataSet.getIdentifier(), aSession.getConfiguration().get(DataSet.getName()).toString());
			// The session stores the visualization under VisualizationType.class.toString(), which
			// is "class midevia.evaluation.VisualizationType".
			if (aSession.getConfiguration().get(VisualizationType.class.toString())!= null)
				aConfig.put(TaskConfiguration.TaskVisualization.getIdentifier(),aSession.getConfiguration().get(VisualizationType.class.toString()).toString());
			// Records the simple class name, e.g. midevia.evaluation.task.QuantitativeTask
			// becomes QuantitativeTask.
			aConfig.put(TaskConfiguration.TaskInput.getIdentifier(), getPureClassName(aTask.getClass().getName()));
		}
		
		// Returns the loaded tasks with their configuration entries already added.
		return taskList.getTasks();
	}
	
	private ArrayList<Task> getTaskListForDataSetOne(EvaluationSession aSession) {
		TaskList taskList = new TaskList();
		String filename="tasks/dataset1Tasks.xml";
		// Only the dataset-one loader prints the file it reads.
		System.out.println("loading task file "+filename);
		try {
			taskList = ((TaskList) JaxbMarshaller
					.loadUser(filename, TaskList.class));
		
		} catch (Exception e) {
			System.err.println("error: could not load tasklist");
			e.printStackTrace();
		}
		//inject task configuration parameters into the loaded tasks
		for(Task aTask: taskList.getTasks()){
			Hashtable aConfig=aTask.getConfiguration();
			//apply parameterized configuration properties from session in the tasks
			if (aSession.getConfiguration().get(DataSet.getName())!= null)
				aConfig.put(TaskConfiguration.TaskDataSet.getIdentifier(), aSession.getConfiguration().get(DataSet.getName()).toString());
			if (aSession.getConfiguration().get(VisualizationType.class.toString())!= null)
				aConfig.put(TaskConfiguration.TaskVisualization.getIdentifier(),aSession.getConfiguration().get(VisualizationType.class.toString()).toString());
			// Simple class name, e.g. QuantitativeTask.
			aConfig.put(TaskConfiguration.TaskInput.getIdentifier(), getPureClassName(aTask.getClass().getName()));
		}

		return taskList.getTasks();
	}
	
	private ArrayList<Task> getTaskListForDataSetTrainingOne(EvaluationSession aSession) {
		TaskList taskList = new TaskList();
		// Training tasks come from their own file, with the same configuration entries added as
		// for the datasets.
		String filename="tasks/trainingTasks1.xml";
		try {
			taskList = ((TaskList) JaxbMarshaller
					.loadUser(filename, TaskList.class));

		} catch (Exception e) {
			System.err.println("error: could not load tasklist");
			e.printStackTrace();
		}
		//inject task configuration parameters into the loaded tasks
		for(Task aTask: taskList.getTasks()){
			Hashtable aConfig=aTask.getConfiguration();
			//apply parameterized configuration properties from session in the tasks
			if (aSession.getConfiguration().get(DataSet.getName())!= null)
				aConfig.put(TaskConfiguration.TaskDataSet.getIdentifier(), aSession.getConfiguration().get(DataSet.getName()).toString());
			if (aSession.getConfiguration().get(VisualizationType.class.toString())!= null)
				aConfig.put(TaskConfiguration.TaskVisualization.getIdentifier(),aSession.getConfiguration().get(VisualizationType.class.toString()).toString());
			aConfig.put(TaskConfiguration.TaskInput.getIdentifier(), getPureClassName(aTask.getClass().getName()));
		}
		
		return taskList.getTasks();
	}

	private static String getPureClassName(String FQClassName) {

		int firstChar;        
		// lastIndexOf gives -1 when there is no dot, so firstChar is 0 and the name comes back
		// unchanged; for "a.b.Task" it gives 4, returning "Task".
		firstChar = FQClassName.lastIndexOf ('.') + 1;
		if ( firstChar > 0 ) {
			FQClassName = FQClassName.substring ( firstChar);
		}
		return FQClassName;
	}

}
