package midevia.evaluation;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.ui.MultiMouseTracker;

/**
 * The time marker shared by the facets of the evaluation window.
 */
public class EvaluationMultiMouseTracker extends MultiMouseTracker {

	public EvaluationMultiMouseTracker(AdvancedTimeScale timeScale) {
		super(timeScale);
	}
}
