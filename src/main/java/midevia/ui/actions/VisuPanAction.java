/*
 * Pans the time range through the superclass, then logs the direction, left or right, together
 * with the timescale.
 */
package midevia.ui.actions;

import at.ac.tuwien.cs.timevis.actions.RangePanAction;

import java.awt.event.ActionEvent;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

public class VisuPanAction extends RangePanAction {

	public VisuPanAction(int delta) {
		super(delta);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The superclass action runs first, and the log entry follows it.
		super.actionPerformed(e);
		// log
		if (isLeft()) {
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.panLeft"));
		} else {
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.panRight"));
		}
	}
}
