package midevia.visualization.semZoom.render;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import prefuse.Display;
import prefuse.render.AbstractShapeRenderer;
import prefuse.visual.VisualItem;

/**
 * Draws a life line as a bar in its area's colour from the item's x to the x in maxXField. With
 * height encoding the bar reaches from the item's y (its area's level) down to the bottom;
 * without, every bar fills the whole height, so only the colour tells the area. The bottom
 * offset is kept free for the legend. The text field is written into the bar where it fits.
 */
public class LifeLineRenderer extends AbstractShapeRenderer {

	private final String m_textField;
	private final String m_maxXField;
	private final int m_bottomOffset;
	private boolean m_heightEncoding = false;
	private final Rectangle2D m_bar = new Rectangle2D.Double();

	public LifeLineRenderer(String textField, String maxXField, int bottomOffset) {
		m_textField = textField;
		m_maxXField = maxXField;
		m_bottomOffset = bottomOffset;
	}

	public void setHeightEncoding(boolean heightEncoding) {
		m_heightEncoding = heightEncoding;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		double bottom = QualitativeEdgeRenderer.bottomOf(item, m_bottomOffset);
		double top;
		if (m_heightEncoding) {
			top = item.getY();
		} else {
			Display d = item.getVisualization().getDisplay(0);
			Point2D p = new Point2D.Double(0, 0);
			top = d.getInverseTransform().transform(p, p).getY();
		}
		double x = item.getX();
		m_bar.setFrame(x, top, item.getDouble(m_maxXField) - x, bottom - top);
		return m_bar;
	}

	@Override
	public int getRenderType(VisualItem item) {
		return RENDER_TYPE_FILL;
	}

	@Override
	public void render(Graphics2D g, VisualItem item) {
		super.render(g, item);
		TextLabelRenderer.drawTextIn(g, item, item.getString(m_textField), m_bar);
	}
}
