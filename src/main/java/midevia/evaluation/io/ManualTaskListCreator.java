/*
 * Builds task lists in code instead of loading them from files. getTaskListForSession returns the
 * training list only when the session's dataset setting is the very same object as
 * DataSet.subset_training; for every other setting it returns null. Each builder creates a fresh
 * list, fills it with interval, choice and quantitative tasks in a fixed order, and returns it.
 */
package midevia.evaluation.io;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import midevia.evaluation.DataSet;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.task.ChoiceSelectionTask;
import midevia.evaluation.task.IntervalSelectionTask;
import midevia.evaluation.task.QuantitativeTask;
import midevia.evaluation.task.Task;

public class ManualTaskListCreator implements TaskListCreator{

	/**
	 * 1800000 ms is 30 minutes, passed to every interval task built here.
	 */
	private static final long standardTolerance=1800000; //default tolerance for intervals in milliseconds
	
	@Override
	public ArrayList<Task> getTaskListForSession(EvaluationSession aSession) {
		// Compared by identity with ==, not equals, so only the subset_training constant itself
		// matches.
		if (aSession.getConfiguration().get(DataSet.getName())==DataSet.subset_training){
			return getTaskListForDataSetTrainingOne();
		}
		else return null;
	}

	private ArrayList<Task>getTaskListForDataSetOne() {
		ArrayList<Task> taskList=new ArrayList<Task>();
		
		//task1
		QuantitativeTask task1=new QuantitativeTask("id1","How many times is prebreakfast glucose in a normal range between week 30 - 34 ?",2.0,"Times",0.0);
		task1.setInteger(true);
		taskList.add(task1);
		
		//task2
		Calendar startCal = new GregorianCalendar(1990, 7, 1, 11, 0, 0);
		// GregorianCalendar months are zero-based, so month 7 is August; this interval runs from
		// 11:00 to 16:43 on the same day.
		Calendar endCal = new GregorianCalendar(1990, 7, 1, 16, 43, 0);
		Task task2 = new IntervalSelectionTask("id2","Mark the first interval where prebreakfast & prelunch glucose are in a normal range (Where are they overlapping?).",startCal.getTime(),endCal.getTime(),standardTolerance);
		taskList.add(task2);
		
		//task3
		startCal = new GregorianCalendar(1990, 7, 15, 10, 52, 0);
		// The end falls at 00:30 on the following day, so this interval spans midnight.
		endCal = new GregorianCalendar(1990, 7, 16, 0, 30, 0);
		Task task3 = new IntervalSelectionTask("id3","Mark  the first occurrence of an critical elevated(>200) interval in pre_supper glucose?",startCal.getTime(),endCal.getTime(),standardTolerance);
		taskList.add(task3);
		
		//task4
		ArrayList<String> correctAnswers=new ArrayList<String>();
		// The correct answer is one of the possible answers listed below.
		correctAnswers.add("lower");
		ArrayList<String> possibleAnswers=new ArrayList<String>();
		possibleAnswers.add("higher");
		possibleAnswers.add("equal");
		possibleAnswers.add("lower");
		ChoiceSelectionTask task4=new ChoiceSelectionTask("id4","Is the glucose level in pre_supper from 28.7;20:00 to 31.7;13:30 higher/lower/equal than the glucose level from 16.8;01.00 - 19.8; 21:00 ?",correctAnswers,possibleAnswers);
		// Only one of the three options may be chosen.
		task4.setSingleChoice(true);
		taskList.add(task4);
		
		// Four tasks, in the order they were added.
		return taskList;
	}
	
	private ArrayList<Task> getTaskListForDataSetTwo() {
		// Returns an empty list, not null.
		return new ArrayList<Task>();
	}
	
	private ArrayList<Task> getTaskListForDataSetTrainingOne() {
		ArrayList<Task> taskList=new ArrayList<Task>();

		//task1
		Calendar startCal = new GregorianCalendar(1990, 7, 1, 11, 0, 0);
		Calendar endCal = new GregorianCalendar(1990, 7, 1, 16, 43, 0);
		// Same August 1 interval as the dataset-one task, with the 30-minute tolerance.
		Task task = new IntervalSelectionTask("id1","Mark the first interval where pre-breakfast and pre-lunch glucose are in critical elevated level (>200) (Where are they overlapping?).",startCal.getTime(),endCal.getTime(),standardTolerance);
		taskList.add(task);
		
		//task2
		ArrayList<String> correctAnswers=new ArrayList<String>();
		correctAnswers.add("lower");
		ArrayList<String> possibleAnswers=new ArrayList<String>();
		possibleAnswers.add("higher");
		possibleAnswers.add("equal");
		possibleAnswers.add("lower");
		ChoiceSelectionTask choiceTask=new ChoiceSelectionTask("id2","Pre-lunch glucose: Is the first glucose level interval in week 28 higher/lower/equal than the first glucose level interval in week 29?",correctAnswers,possibleAnswers);
		choiceTask.setSingleChoice(true);
		taskList.add(choiceTask);
		
		QuantitativeTask qtask=new QuantitativeTask("id3","Pre-supper glucose: Find the highest measured value in second critical elevated (>200) interval and enter the value.",243.0,"mg/dl",0.1);
		qtask.setInteger(false);
		taskList.add(qtask);
		
		// New lists are created instead of clearing the earlier ones, so the answer lists handed
		// to the first choice task are left untouched.
		correctAnswers=new ArrayList<String>();
		correctAnswers.add("Yes");
		possibleAnswers=new ArrayList<String>();
		possibleAnswers.add("Yes");
		possibleAnswers.add("No");
		choiceTask=new ChoiceSelectionTask("id4","Is overall glucose rising at the time when pre-supper glucose leaves the  normal level (<110) the first time in week 28?",correctAnswers,possibleAnswers);
		choiceTask.setSingleChoice(true);
		taskList.add(choiceTask);

		// Four tasks: interval, choice, quantitative, choice.
		return taskList;
	}

}
