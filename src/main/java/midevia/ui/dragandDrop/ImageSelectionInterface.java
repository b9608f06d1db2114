/*
 * Drag-source contract: the selected facet, plus a post-capture callback.
 */
package midevia.ui.dragandDrop;

import midevia.ui.Facet;

public interface ImageSelectionInterface {
	
	public abstract Facet getSelectedFacet();
	
	public abstract void exportAsPngCallback();

}
