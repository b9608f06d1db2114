/*
 * Deletes a facet from the facet panel and logs the deleted facet's name, but only when the panel
 * reports success.
 */
package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.Facet;
import midevia.ui.Resources;

public class DeleteFacetAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		Facet f = MideVia.getInstance().getWindow().getLayeredPanel().getFacetPanel().getSelectedFacet();
		if (f == null) {
			return;
		}
		// Read before deleting, so the log entry can still name the facet once it is gone.
		String name = f.getName();
		if (MideVia.getInstance().getWindow().getLayeredPanel()
				.getFacetPanel().deleteFacet()) {
			// log
			EvaluationManager.getInstance().log(
					Resources.getString("eval.menu.deleteFacet")
							+ " : " + name);
		}
	}
}
