package midevia.visualization.semZoom.render;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import prefuse.Display;
import prefuse.render.EdgeRenderer;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

/**
 * Draws each edge of the quality graph as the area between the edge and the bottom of the
 * display, less the bottom offset kept free for the legend, filled with the edge's colour.
 */
public class QualitativeEdgeRenderer extends EdgeRenderer {

	private final int m_bottomOffset;
	private final GeneralPath m_area = new GeneralPath();

	public QualitativeEdgeRenderer(int bottomOffset) {
		m_bottomOffset = bottomOffset;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		EdgeItem edge = (EdgeItem) item;
		VisualItem source = edge.getSourceItem();
		VisualItem target = edge.getTargetItem();
		float bottom = (float) bottomOf(item, m_bottomOffset);
		m_area.reset();
		m_area.moveTo((float) source.getX(), (float) source.getY());
		m_area.lineTo((float) target.getX(), (float) target.getY());
		m_area.lineTo((float) target.getX(), bottom);
		m_area.lineTo((float) source.getX(), bottom);
		m_area.closePath();
		return m_area;
	}

	@Override
	public int getRenderType(VisualItem item) {
		return RENDER_TYPE_FILL;
	}

	/**
	 * The y, in item coordinates, of the line bottomOffset pixels above the bottom of the item's
	 * first display.
	 */
	static double bottomOf(VisualItem item, int bottomOffset) {
		Display d = item.getVisualization().getDisplay(0);
		Point2D p = new Point2D.Double(0, d.getHeight() - bottomOffset);
		return d.getInverseTransform().transform(p, p).getY();
	}
}
