/*
 * Opens a data panel listing the tuples of the selected facet's visualization, or does nothing
 * when no facet is selected.
 */
package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;
import midevia.ui.DataPanel;
import midevia.ui.Facet;
import midevia.visualization.TimeVisualization;

public class ShowDataTableAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		Facet selectedFacet = MideVia.getInstance().getWindow()
				.getLayeredPanel().getFacetPanel().getSelectedFacet();
		if (selectedFacet == null) {
			return;
		}
		TimeVisualization vis = selectedFacet.getVisualization();
		// The new panel is not kept, so anything it shows comes from its constructor.
		new DataPanel(
				MideVia.getInstance().getWindow(), vis, vis.getTuples());
	}

}
