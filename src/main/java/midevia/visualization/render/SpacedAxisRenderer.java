/*
 * Shifts each axis label's box sideways by a fixed amount picked from the horizontal alignment:
 * right by the given space for LEFT, left by it for RIGHT, and not at all for any other value.
 */
package midevia.visualization.render;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.Constants;
import prefuse.render.AxisRenderer;
import prefuse.visual.VisualItem;

public class SpacedAxisRenderer extends AxisRenderer {

	private int m_space = 5; // horizontal offset of the labels

	public SpacedAxisRenderer() {
		this(Constants.RIGHT, Constants.BOTTOM, 5);
	}

	public SpacedAxisRenderer(int xalign, int yalign, int space) {
		super(xalign, yalign);
		switch (xalign) {
		case Constants.LEFT:
			m_space = space;
			break;
		default:
			m_space = 0;
			break;
		case Constants.RIGHT:
			m_space = -1 * space;
			break;
		}
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		Shape s = super.getRawShape(item);
		// Only Rectangle2D.Double shapes are moved, by changing the shape returned from the
		// superclass in place; other shapes are returned unchanged.
		if (s instanceof java.awt.geom.Rectangle2D.Double) {
			Rectangle2D.Double box = (java.awt.geom.Rectangle2D.Double) s;
			// bounds for line
			box.x += m_space;
		}
		return s;
	}
}
