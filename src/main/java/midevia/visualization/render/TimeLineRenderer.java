/*
 * Renders an interval item either through the inherited interval drawing or, when its boolean
 * "isRight" field is true, as a bar fading from the item's fill colour to a nearly transparent
 * copy of it, capped by a right-pointing arrow. getRawShape sets the inherited bounds rectangle
 * from the item's x, its end x and its size, and drawShape reads that rectangle's y and height
 * back.
 */
package midevia.visualization.render;

import at.ac.tuwien.cs.timevis.prefuse.renderer.DefaultIntervalRenderer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;

import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

import midevia.ui.ShapeIcon;

public class TimeLineRenderer extends DefaultIntervalRenderer {

	// ------------------------------------------------------------------------
	// Instance Variables

	private int m_spacing = 0;

	// ------------------------------------------------------------------------
	// Constructors

	/**
	 * Creates a new TimeLineRenderer.
	 */
	public TimeLineRenderer(String textField, String maxXField) {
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

		// height from the item size
		double height = item.getSize();
		// With m_spacing at 0 the hit-test rectangle spans the full interval.
		double width = endX - startX;

		// rectangle bounds for line
		bounds.setFrame(startX, y - height / 2, width - m_spacing, height);

		// return shape for hit testing
		return bounds;
	}

	@Override
	protected void drawShape(Graphics2D g, VisualItem item, Shape shape) {
		if (item.getBoolean("isRight")) {
			int startX = (int) item.getX();
			int endX = (int) item.getDouble(maxXField);
			int startY = (int) bounds.getY();
			int height = (int) bounds.getHeight();

			Color fillColor = ColorLib.getColor(item.getFillColor());
			// Alpha 16 out of 255 leaves the bar's right end only faintly tinted.
			Color endColor = ColorLib.getColor(ColorLib.setAlpha(item.getFillColor(), 16));

			// Both gradient points share y 0, so the colour changes only along x, from startX to
			// endX.
			GradientPaint paint = new GradientPaint(startX, 0, fillColor, endX, 0, endColor);
			g.setPaint(paint);
			g.fillRect(startX, startY, endX - startX, height);

			// the arrow
			g.setPaint(fillColor);
			ShapeIcon icon = ShapeIcon.ARROW_RIGHT;
			double sh_height = height / 2d;
			// The arrow is half the bar height and starts a quarter down, centring it; a bar 20
			// high gets an arrow 10 high at startY + 5.
			double sh_y = startY + (height / 4d);

			// The arrow width follows the icon's aspect ratio and its right edge sits 2 pixels
			// inside endX; an icon 8 high and 16 wide drawn 10 high is 20 wide, so sh_x is endX -
			// 22.
			double sh_x = endX - 2d - (sh_height / icon.getIconHeight() * icon.getIconWidth());

			icon.paintProportionalToHeight(g, sh_x, sh_y, sh_height);

		} else {
			super.drawShape(g, item, shape);
		}
	}
}
