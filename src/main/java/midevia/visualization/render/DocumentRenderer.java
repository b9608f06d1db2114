package midevia.visualization.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Draws each document as a sheet with a folded corner, 20 pixels high times the item's size,
 * centred on the item's position.
 */
public class DocumentRenderer extends ShapeRenderer {

	private static final Color PAPER = new Color(250, 250, 235);

	private final GeneralPath m_sheet = new GeneralPath();

	public DocumentRenderer() {
		super(20);
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		double h = getBaseSize() * item.getSize();
		double w = h * 0.75;
		double fold = w / 3;
		float x = (float) (item.getX() - w / 2);
		float y = (float) (item.getY() - h / 2);
		m_sheet.reset();
		m_sheet.moveTo(x, y);
		m_sheet.lineTo(x + w - fold, y);
		m_sheet.lineTo(x + w, y + fold);
		m_sheet.lineTo(x + w, y + h);
		m_sheet.lineTo(x, y + h);
		m_sheet.closePath();
		return m_sheet;
	}

	/**
	 * Items without a fill colour of their own are drawn as white paper.
	 */
	@Override
	protected void drawShape(Graphics2D g, VisualItem item, Shape shape) {
		int fill = item.getFillColor();
		g.setPaint(ColorLib.alpha(fill) == 0 ? PAPER : ColorLib.getColor(fill));
		g.fill(shape);
		g.setPaint(Color.DARK_GRAY);
		g.draw(shape);
	}
}
