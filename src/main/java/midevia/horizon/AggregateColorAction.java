package midevia.horizon;

import prefuse.action.assignment.ColorAction;
import prefuse.visual.VisualItem;

/**
 * Fills each item with the palette colour at the index its colour index field holds.
 */
public class AggregateColorAction extends ColorAction {

	private final String m_colorIndexField;
	private int[] m_palette;

	public AggregateColorAction(String group, String colorIndexField, int[] palette) {
		super(group, VisualItem.FILLCOLOR);
		m_colorIndexField = colorIndexField;
		m_palette = palette;
	}

	public void setPalette(int[] palette) {
		m_palette = palette;
	}

	@Override
	public int getColor(VisualItem item) {
		return m_palette[item.getInt(m_colorIndexField)];
	}
}
