/*
 * Checks the evaluation part: loading the XML task list for a configured session, scoring each
 * task kind, and EvaluationManager taking a session through a delegate while it writes the journal
 * CSV. The last test switches from the main window to the evaluation window and back. The training
 * session used throughout is configured with the STZ visualization and the training data set.
 * After each test, the evaluation is stopped and the journal folder for today's date, which the
 * tests read from, is emptied and removed.
 */
package midevia.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import midevia.MideVia;
import midevia.MideViaTest;
import midevia.evaluation.io.XMLTaskListCreator;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.evaluation.task.ChoiceSelectionTask;
import midevia.evaluation.task.EmptyTask;
import midevia.evaluation.task.IntervalSelectionTask;
import midevia.evaluation.task.QuantitativeTask;
import midevia.evaluation.task.Task;
import midevia.ui.Facet;
import midevia.ui.actions.Actions;
import midevia.ui.evaluation.EvaluationMainFrame;
import midevia.ui.evaluation.SessionSelectionPanel;
import midevia.visualization.semZoom.SemanticZoomVisualization;

public class EvaluationTest {

	/**
	 * One minute in milliseconds.
	 */
	private static final long MINUTE = 60 * 1000L;

	/**
	 * Folder named after the group "test" and today's date in ddMMyyyy form; the journal tests
	 * read their CSV from here.
	 */
	private final File journalDir = new File("evaluationJournal/test_" + new SimpleDateFormat("ddMMyyyy").format(new Date()));

	@After
	public void removeJournal() {
		// Stops the evaluation before deleting, then removes every entry and the folder; listFiles
		// returns null when the folder does not exist, and an empty array stands in for it then.
		EvaluationManager.getInstance().stopEvaluation();
		File[] files = journalDir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			f.delete();
		}
		journalDir.delete();
	}

	private static EvaluationSession trainingSession() {
		// The first argument is the session name, which also names its journal file, and the
		// second is the group.
		EvaluationSession session = new EvaluationSession("1_Training STZ", "test");
		// Configuration keys: the VisualizationType class's toString and DataSet.getName().
		session.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.STZ);
		session.getConfiguration().put(DataSet.getName(), DataSet.subset_training);
		return session;
	}

	@Test
	public void theTrainingTaskListLoadsWithTheSessionsConfiguration() {
		List<Task> tasks = new XMLTaskListCreator().getTaskListForSession(trainingSession());
		assertEquals(4, tasks.size());
		IntervalSelectionTask interval = (IntervalSelectionTask) tasks.get(0);
		assertEquals("id1", interval.getTaskId());
		assertEquals("01-08-1990 11:00:00 - 01-08-1990 16:43:00", interval.getCorrectAnswer());
		// Tolerance is given in milliseconds: 30 minutes.
		assertEquals(30 * MINUTE, interval.getTolerance());
		assertEquals(Arrays.asList("higher", "equal", "lower"), ((ChoiceSelectionTask) tasks.get(1)).getPossibleAnswers());
		QuantitativeTask quantitative = (QuantitativeTask) tasks.get(2);
		assertEquals(243.0, quantitative.getCorrectValue(), 0);
		assertEquals("mg/dl", quantitative.getUnit());
		assertEquals("Yes", tasks.get(3).getCorrectAnswer());
		assertEquals("QuantitativeTask", quantitative.getConfiguration().get("inputType"));
		assertEquals("STZ", quantitative.getConfiguration().get("visType"));
		assertEquals("subset_training", quantitative.getConfiguration().get("dataset"));
	}

	@Test
	public void eachTaskKindScoresARightAndAWrongAnswer() {
		// 1000 days after the epoch.
		Date start = new Date(1000 * 24 * 60 * MINUTE);
		// The correct interval is one hour long, with a tolerance of 30 minutes at each end.
		IntervalSelectionTask interval = new IntervalSelectionTask("i", "", start, new Date(start.getTime() + 60 * MINUTE), 30 * MINUTE);
		// Start 30 minutes early and end 20 minutes late both lie within the tolerance, so the
		// answer scores 1; moving the end to 91 minutes after the start, 31 minutes late, scores
		// 0.
		interval.setAnsweredIntervalStartDate(new Date(start.getTime() - 30 * MINUTE));
		interval.setAnsweredIntervalEndDate(new Date(start.getTime() + 80 * MINUTE));
		assertEquals(1, interval.getTaskCorrectness(), 0);
		interval.setAnsweredIntervalEndDate(new Date(start.getTime() + 91 * MINUTE));
		assertEquals(0, interval.getTaskCorrectness(), 0);

		// Correct value 243 with a tolerance of 0.1: 243.1 scores 1 and 242 scores 0.
		QuantitativeTask quantitative = new QuantitativeTask("q", "", 243, "mg/dl", 0.1);
		quantitative.setGivenValue(243.1);
		assertEquals(1, quantitative.getTaskCorrectness(), 0);
		quantitative.setGivenValue(242);
		assertEquals(0, quantitative.getTaskCorrectness(), 0);

		ChoiceSelectionTask choice = new ChoiceSelectionTask();
		choice.setCorrectAnswers(new ArrayList<String>(Arrays.asList("lower")));
		choice.setGivenAnswers(new ArrayList<String>(Arrays.asList("lower")));
		assertEquals(1, choice.getTaskCorrectness(), 0);
		choice.setGivenAnswers(new ArrayList<String>(Arrays.asList("higher")));
		assertEquals(0, choice.getTaskCorrectness(), 0);
	}

	/** Plays the evaluation window: it stops the clock of each answered task, as the window does. */
	private static class Window implements EvaluationDelegate {
		/**
		 * Tasks in the order the manager presents them.
		 */
		final List<Task> shown = new ArrayList<Task>();
		/**
		 * Set when the manager reports the session finished.
		 */
		EvaluationSession finished;

		public void prepareForEvaluationSessionGroup(EvaluationSessionGroup aSessionGroup) {
		}

		public void prepareForEvaluationSession(EvaluationSession evaluationSession) {
		}

		public void prepareForEvaluationTask(Task aTask) {
			shown.add(aTask);
		}

		public void evaluationSessionDidFinish(EvaluationSession aSession) {
			finished = aSession;
		}

		public void evaluationTaskWasAnswered(Task aTask) {
			aTask.stopTaskExecution();
		}
	}

	/** Starts the session in the played window and gives the first task its right answer, unsent. */
	private static IntervalSelectionTask startAndAnswerTheFirstTask(Window window, EvaluationSession session) {
		EvaluationManager manager = EvaluationManager.getInstance();
		// The delegate has to be set before the session starts, so it receives the tasks.
		manager.setDelegate(window);
		manager.startEvaluationSession(session);
		// Answering an EmptyTask moves the manager on to the session's first task, which the
		// delegate records.
		manager.taskAnswered(new EmptyTask());
		IntervalSelectionTask first = (IntervalSelectionTask) window.shown.get(0);
		// Copies the correct interval into the answer but does not send it; the caller decides
		// when to answer.
		first.setAnsweredIntervalStartDate(first.getCorrectIntervalStartDate());
		first.setAnsweredIntervalEndDate(first.getCorrectIntervalEndDate());
		return first;
	}

	@Test
	public void answeredTasksGoToTheJournalUntilTheSessionIsCompleted() throws Exception {
		Window window = new Window();
		EvaluationManager manager = EvaluationManager.getInstance();
		EvaluationSession session = trainingSession();
		manager.taskAnswered(startAndAnswerTheFirstTask(window, session));

		List<String> lines = Files.readAllLines(new File(journalDir, "1_Training STZ_journal.csv").toPath(), StandardCharsets.UTF_8);
		// One header line and one row for the single task answered so far.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("taskIndex;task;taskType;startTime;duration_ms;correctness;"));
		String[] row = lines.get(1).split(";");
		// Columns 0 and 1 are the 1-based task index and the task id, 5 is the correctness, 7 is
		// the answer, and 9 to 11 are the task's input type, visualization type and data set.
		assertEquals(Arrays.asList("1", "id1"), Arrays.asList(row).subList(0, 2));
		assertEquals("1.0", row[5]);
		assertEquals("01-08-1990 11:00:00 - 01-08-1990 16:43:00", row[7]);
		assertEquals(Arrays.asList("IntervalSelectionTask", "STZ", "subset_training"), Arrays.asList(row).subList(9, 12));

		assertFalse(session.isSessionCompleted());
		// Answering the other three tasks completes the session, tells the delegate it finished
		// and brings the journal to five lines.
		for (int i = 1; i < 4; i++) {
			manager.taskAnswered(window.shown.get(i));
		}
		assertTrue(session.isSessionCompleted());
		assertEquals(session, window.finished);
		assertEquals(5, Files.readAllLines(new File(journalDir, "1_Training STZ_journal.csv").toPath(), StandardCharsets.UTF_8).size());
	}

	@Test
	public void aSessionEndsAlsoWhenItsJournalCannotBeWritten() {
		// a folder where the journal file would go
		assertTrue(new File(journalDir, "1_Training STZ_journal.csv").mkdirs());
		Window window = new Window();
		EvaluationSession session = trainingSession();
		startAndAnswerTheFirstTask(window, session);
		// Sends all four answers, the first included, because startAndAnswerTheFirstTask leaves it
		// unsent.
		for (int i = 0; i < 4; i++) {
			EvaluationManager.getInstance().taskAnswered(window.shown.get(i));
		}
		assertEquals(session, window.finished);
	}

	@Test
	public void aSessionShowsItsDataSetAndClosingTheWindowBringsBackTheMainWindow() throws Exception {
		final MideVia app = MideVia.getInstance();
		app.loadCsvPatientData("patients/p1.csv");
		app.firstLoad();
		final EvaluationSession session = trainingSession();
		final EvaluationSessionGroup group = new EvaluationSessionGroup("test");
		group.addSubSession(session);
		// The group has to be set before startEvaluation opens the evaluation window.
		EvaluationManager.getInstance().setSessionGroup(group);
		SwingUtilities.invokeAndWait(app::startEvaluation);
		// The evaluation frame becomes the active window and the main window is hidden.
		final EvaluationMainFrame frame = (EvaluationMainFrame) app.getActiveWindow();
		assertFalse(app.getWindow().isVisible());
		// a new group replaces the list of sessions to choose from
		SwingUtilities.invokeAndWait(() -> EvaluationManager.getInstance().setSessionGroup(group));
		assertEquals(1, MideViaTest.find(frame, SessionSelectionPanel.class).size());

		// Starting the session loads its data set in place of the patient; the data set's patient
		// is named "Training".
		SwingUtilities.invokeAndWait(() -> EvaluationManager.getInstance().startEvaluationSession(session));
		assertEquals("Training", MideVia.getPatient().getName());
		int facets = 0;
		for (Component c : frame.getLayeredPanel().getFacetPanel().getComponents()) {
			if (c instanceof Facet) {
				// Every facet in the evaluation frame is a semantic zoom visualization, and there
				// are four of them.
				assertTrue(((Facet) c).getVisualization() instanceof SemanticZoomVisualization);
				facets++;
			}
		}
		assertEquals(4, facets);
		// facets only: the new-facet symbol belongs to the main window
		assertEquals(4, frame.getLayeredPanel().getFacetPanel().getComponentCount());
		// The header and the grid lines also agree in the evaluation frame.
		MideViaTest.assertHeaderOverGridLines(frame, MideViaTest.find(frame.getLayeredPanel(), Facet.class).get(0)
				.getVisualization().getDataDisplay(), frame.getLayeredPanel().getTimeScale());
		AdvancedTimeScale scale = frame.getLayeredPanel().getTimeScale();
		// The evaluation scale stays within the data set's start and end dates.
		assertTrue(scale.getStartDate() >= DataSet.subset_training.getStartDate());
		assertTrue(scale.getEndDate() <= DataSet.subset_training.getEndDate());
		// a finished session brings back the list of sessions
		SwingUtilities.invokeAndWait(() -> frame.evaluationSessionDidFinish(session));
		// Lets the events queued by the finish run before the panel's height is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(MideViaTest.find(frame, SessionSelectionPanel.class).get(0).getHeight() > 0);

		// Closing the frame the way the window system would.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// The main window comes back with the patient loaded before the evaluation.
		assertTrue(app.getWindow().isVisible());
		assertEquals("Maria Muster", MideVia.getPatient().getName());
		AdvancedTimeScale mainScale = app.getWindow().getLayeredPanel().getTimeScale();
		long duration = mainScale.getDuration();
		// The zoom action works on the main window's scale again, shrinking its duration to four
		// fifths.
		Actions.getAction(Actions.ZOOM_IN).actionPerformed(null);
		assertEquals(duration * 0.8, mainScale.getDuration(), duration * 0.01);
	}
}
