/*
 * Resets the facet currently selected in the facet panel to its default size; with no selection
 * nothing happens.
 */
package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;
import midevia.ui.Facet;

public class DefaultSizeAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		Facet f = MideVia.getInstance().getWindow().getLayeredPanel().getFacetPanel().getSelectedFacet();

		if (f != null) {
			f.setToDefaultSize();
		}
	}
}
