/*
 * Keeps a semicolon-separated journal of one evaluation session, in a directory named after the
 * participant id and the current day under evaluationJournal. The constructor creates that
 * directory and writes a header row: fixed columns followed by one column per TaskConfiguration
 * value. recordTask then appends one numbered row per task and flushes after every write.
 * sessionFinished closes the writer and resets the row counter, so the constructor must run before
 * any row is recorded.
 */
package midevia.evaluation.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import midevia.evaluation.DataSet;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.task.Task;
import midevia.evaluation.task.TaskConfiguration;

public class CsvJournal implements EvaluationSessionJournal{

	/**
	 * Relative path, so it resolves against the process working directory.
	 */
	static String strJournalDirectory="evaluationJournal";
	String mRecordDirectory;
	String mFileName;
	BufferedWriter bufferedWriter; 
	int mTaskNumber=0;
	
	public CsvJournal(EvaluationSession aSession){
		mFileName=new String(aSession.getTitle()+"_journal.csv");
	
		//prepare data directory
		Date dateNow = new Date ();
		SimpleDateFormat dateformat = new SimpleDateFormat("ddMMyyyy");
		
		StringBuilder stringBuilder = new StringBuilder( dateformat.format( dateNow ) );
		// Directory name is participant id, an underscore and the day as ddMMyyyy, so all sessions
		// of one participant on one day share a directory.
		mRecordDirectory=new String(strJournalDirectory+"/"+aSession.getParticipantId()+"_"+stringBuilder);
		boolean success;
		try {
			// mkdirs also returns false when the directory already exists, so a second session on
			// the same day prints the failure message even though the directory is usable.
			success = (new File(mRecordDirectory)).mkdirs();  // create output dirs if they don't exist
			if (success) {
				System.out.println( "Directory: " + mRecordDirectory + " created" );
			} 
			else { 
				System.out.println( "Could not create directory: " + mRecordDirectory + "!" );
			}
		} catch (Exception e) {
			System.err.println("Directory creation error: "+e.getMessage());
		}
		
		String metaLine=new String("taskIndex;task;taskType;startTime;duration_ms;correctness;taskDescription;givenAnswer;correctAnswer");	
		// Header columns follow TaskConfiguration.values() order, the same order recordTask uses,
		// which keeps each value under its heading.
		for(TaskConfiguration aConfigObject: TaskConfiguration.values()){
			metaLine=metaLine +";"+ aConfigObject.getIdentifier();
		}
		try{
			// FileOutputStream without the append flag truncates an existing file, so a repeated
			// session title in the same directory replaces the earlier journal.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(mRecordDirectory+"/"+mFileName), "UTF8"));
			bufferedWriter.append(metaLine);
			bufferedWriter.flush();      
		}catch (Exception e){
		  System.err.println("Error writing to file: " + e.getMessage());
		}
	}
	
	@Override
	public void recordTask(Task aTask) {
		// Pre-incremented, so the first task row gets index 1.
		mTaskNumber++;
		SimpleDateFormat aSimpleDateFormat=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		String taskLine =new String (	
				mTaskNumber+";"+
				aTask.getTaskId()+";"+
				aTask.getTaskType()+";"+
				aSimpleDateFormat.format(aTask.getStartDate())+";"+
				aTask.getExecutionTime()+";"+
				aTask.getTaskCorrectness()+";"+
				aTask.getTaskDescription()+";"+
				aTask.getGivenAnswer()+";"+
				aTask.getCorrectAnswer());
		
		//parameterized configuration
		Hashtable configuration=aTask.getConfiguration();
		for(TaskConfiguration aConfigObject: TaskConfiguration.values()){
			// An absent value still adds a separator, so later columns stay aligned with the
			// header.
			if (configuration.get(aConfigObject.getIdentifier())!=null){
					// Dataset names are written as 1 or 2; any other value is written through its
					// toString.
					if (DataSet.dataset1.toString().equals(configuration.get(aConfigObject.getIdentifier()))){
						taskLine=taskLine +";"+ "1";
					}
					else if (DataSet.dataset2.toString().equals(configuration.get(aConfigObject.getIdentifier()))){
						taskLine=taskLine +";"+ "2";
					}else{
						taskLine=taskLine +";"+ configuration.get(aConfigObject.getIdentifier());
					}
				}else{
					taskLine=taskLine +";";
				}
		}
		
		try{	
			// The header was written without a line terminator, so each row starts with one and
			// the file ends without a trailing newline.
			bufferedWriter.newLine();
			bufferedWriter.append(taskLine);
			bufferedWriter.flush();      
		}catch (Exception e){
		  System.err.println("Error writing to file: " + e.getMessage());
		}
	}

	@Override
	public String getFilePath() {
		return mRecordDirectory;
	}

	public void recordInteraction(String aString) {
	}

	@Override
	public void sessionFinished() {
		try {
			// null when the journal file could not be opened
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		} catch (IOException e) {
		}
		// Restarts the task index at 1 if this object is used for another session.
		mTaskNumber=0;
	}

}
