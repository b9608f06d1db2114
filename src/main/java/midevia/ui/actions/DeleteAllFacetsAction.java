/*
 * Removes every facet from the facet panel and records the command in the evaluation log.
 */
package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

public class DeleteAllFacetsAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// The log entry is written whatever this call did, even if there were no facets.
		MideVia.getInstance().getWindow().getLayeredPanel().getFacetPanel().deleteAllFacets();
		// log
		EvaluationManager.getInstance().log(
				Resources.getString("eval.menu.deleteAllFacets"));
	}
}
