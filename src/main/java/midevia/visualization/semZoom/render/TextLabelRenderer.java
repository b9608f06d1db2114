package midevia.visualization.semZoom.render;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Writes the description of a coloured segment into the area below it: between the item's x and
 * the x in maxXField, from the segment's lowest point (minYField) down to the bottom offset kept
 * free for the legend. The text is left out where it does not fit.
 */
public class TextLabelRenderer extends AbstractShapeRenderer {

	private final String m_textField;
	private final String m_maxXField;
	private final String m_minYField;
	private final int m_bottomOffset;
	private final Rectangle2D m_box = new Rectangle2D.Double();

	public TextLabelRenderer(String textField, String maxXField, String minYField, int bottomOffset) {
		m_textField = textField;
		m_maxXField = maxXField;
		m_minYField = minYField;
		m_bottomOffset = bottomOffset;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		double x = item.getX();
		double top = item.getDouble(m_minYField);
		double bottom = QualitativeEdgeRenderer.bottomOf(item, m_bottomOffset);
		m_box.setFrame(x, top, item.getDouble(m_maxXField) - x, bottom - top);
		return m_box;
	}

	@Override
	public void render(Graphics2D g, VisualItem item) {
		drawTextIn(g, item, item.getString(m_textField), getShape(item).getBounds2D());
	}

	/**
	 * Draws the text centred in the box, in the item's text colour and font, if it fits.
	 */
	static void drawTextIn(Graphics2D g, VisualItem item, String text, Rectangle2D box) {
		if (text == null || text.isEmpty()) {
			return;
		}
		FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(item.getFont());
		int width = fm.stringWidth(text);
		if (width + 4 > box.getWidth() || fm.getHeight() > box.getHeight()) {
			return;
		}
		g.setFont(item.getFont());
		g.setPaint(ColorLib.getColor(item.getTextColor()));
		g.drawString(text, (float) (box.getCenterX() - width / 2.0),
				(float) (box.getCenterY() + fm.getAscent() / 2.0 - 1));
	}
}
