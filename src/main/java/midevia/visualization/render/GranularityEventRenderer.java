/*
 * Draws an interval item as a dark-gray horizontal line with short vertical ticks at both ends and
 * a filled black diamond at its midpoint. getRawShape fills the inherited bounds rectangle from
 * the item's x, the end x read from maxXField and a height taken from the item's font metrics.
 * drawShape reads the y of that same rectangle back, so it relies on bounds still holding the
 * values getRawShape set for this item.
 */
package midevia.visualization.render;

import at.ac.tuwien.cs.timevis.prefuse.renderer.DefaultIntervalRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import prefuse.render.Renderer;
import prefuse.visual.VisualItem;

public class GranularityEventRenderer extends DefaultIntervalRenderer {
	// ------------------------------------------------------------------------
	// Instance Variables
	private int m_spacing = 2;
	/**
	 * One path object is reused for every item; drawShape resets it before adding the four diamond
	 * corners.
	 */
	GeneralPath m_diamond = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

	// ------------------------------------------------------------------------
	// Constructors

	/**
	 * Creates a new GranularityEventRenderer.
	 */
	public GranularityEventRenderer(String textField, String maxXField) {
		super(textField, maxXField);
	}

	/**
	 * @see prefuse.render.PolygonRenderer#getRawShape(prefuse.visual.VisualItem)
	 */
	@Override
	protected Shape getRawShape(VisualItem item) {
		double startX = item.getX();
		double endX = item.getDouble(maxXField);
		double y = item.getY();

		// compute height from associated text
		double height = Renderer.DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getHeight();
		// The hit-test rectangle is m_spacing (2) pixels narrower than the interval, e.g. x 10 and
		// end 50 give a frame width of 38.
		double width = endX - startX;

		// rectangle bounds for line
		bounds.setFrame(startX, y - height / 2, width - m_spacing, height);

		// return shape for hit testing
		return bounds;
	}

	/**
	 * @see prefuse.render.AbstractShapeRenderer#drawShape(java.awt.Graphics2D, prefuse.visual.VisualItem, java.awt.Shape)
	 */
	@Override
	protected void drawShape(Graphics2D g, VisualItem item, Shape shape) {
		int x = (int) item.getX();
		// e.g. x=10 and an end at 50 give a middle of 30.
		int endX = (int) item.getDouble(maxXField);
		// This is the top edge of the bounds, the item y minus half the font height, so the line
		// sits above the item's y rather than on it.
		int y = (int) bounds.getY();
		int middle = x + (endX - x) / 2;

		g.setColor(Color.darkGray);
		g.drawLine(x, y, endX, y);
		g.drawLine(x, y - 5, x, y + 5);
		g.drawLine(endX, y - 5, endX, y + 5);

		g.setColor(Color.black);
		m_diamond.reset();
		// The diamond's corners lie 5 pixels below, right of, above and left of the midpoint,
		// matching the 5-pixel end ticks.
		m_diamond.moveTo(middle, y + 5);
		m_diamond.lineTo(middle + 5, y);
		m_diamond.lineTo(middle, y - 5);
		m_diamond.lineTo(middle - 5, y);
		m_diamond.lineTo(middle, y + 5);
		g.fill(m_diamond);
	}
}
