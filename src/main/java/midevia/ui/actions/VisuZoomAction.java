/*
 * Zooms the time range through the superclass, then logs whether it zoomed in or out, together
 * with the timescale.
 */
package midevia.ui.actions;

import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;

import java.awt.event.ActionEvent;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

public class VisuZoomAction extends RangeZoomAction {

	public VisuZoomAction(int amount) {
		super(amount);
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		// The superclass action runs first, and the log entry follows it.
		super.actionPerformed(e);
		// log
		if (isZoomIn()){
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.ZoomIn"));
		} else {
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.ZoomOut"));
		}
	}
}
