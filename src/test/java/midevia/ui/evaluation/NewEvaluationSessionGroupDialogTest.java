/*
 * Creates a session group through the dialog for a chosen participant and checks the resulting
 * list of sessions. The participant decides whether the STZ or the KNAVE visualization comes
 * first, and which data set each one uses. `sessionsFor` runs the dialog on the event thread and
 * then reads the new group from the EvaluationManager singleton.
 */
package midevia.ui.evaluation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import midevia.evaluation.DataSet;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.session.EvaluationSession;

public class NewEvaluationSessionGroupDialogTest {

	/** Picks the participant in the dialog, presses OK and lists the sessions of the new group. */
	private static List<String> sessionsFor(final String participant) throws Exception {
		final NewEvaluationSessionGroupDialog dialog = new NewEvaluationSessionGroupDialog(null);
		final int[] code = new int[1];
		// showDialog blocks until the dialog closes, so it runs on the event thread while the test
		// thread polls for visibility.
		SwingUtilities.invokeLater(() -> code[0] = dialog.showDialog());
		while (!dialog.isVisible()) {
			Thread.sleep(10);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.mParticipantIdBox.setSelectedItem(participant);
				dialog.m_OkButton.doClick();
			}
		});
		// showDialog has returned once the dialog is closed
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(NewEvaluationSessionGroupDialog.OK_RETURN_CODE, code[0]);
		List<String> sessions = new ArrayList<String>();
		for (EvaluationSession s : EvaluationManager.getInstance().getSessionGroup().getSessionList()) {
			// Each session is rendered as participant, title, configured data set, and a "random"
			// marker for random order.
			sessions.add(s.getParticipantId() + " " + s.getTitle() + " " + s.getConfiguration().get(DataSet.getName())
					+ (s.isRandomOrder() ? " random" : ""));
		}
		return sessions;
	}

	@Test
	public void theParticipantSetsTheOrderOfVisualizationsAndDataSets() throws Exception {
		// TP1 starts with STZ on dataset1, and its evaluation sessions are random while its
		// training sessions are not.
		assertEquals(Arrays.asList("TP1 1_Training STZ subset_training", "TP1 2_Evaluation STZ dataset1 random",
				"TP1 3_Training KNAVE subset_training", "TP1 4_Evaluation KNAVE dataset2 random"), sessionsFor("TP1"));
		// TP4 reverses the order: KNAVE with dataset2 comes first, but each visualization keeps
		// its data set.
		assertEquals(Arrays.asList("TP4 1_Training KNAVE subset_training", "TP4 2_Evaluation KNAVE dataset2 random",
				"TP4 3_Training STZ subset_training", "TP4 4_Evaluation STZ dataset1 random"), sessionsFor("TP4"));
	}
}
