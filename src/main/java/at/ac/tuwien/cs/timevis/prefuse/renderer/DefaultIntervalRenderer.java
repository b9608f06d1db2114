package at.ac.tuwien.cs.timevis.prefuse.renderer;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.render.Renderer;
import prefuse.visual.VisualItem;

/**
 * Draws an interval as a filled and outlined bar from the item's x to the x in maxXField, as high
 * as a line of the item's font and centred on the item's y.
 */
public class DefaultIntervalRenderer extends AbstractShapeRenderer {

	/** The field holding the interval's text. */
	protected String textField;
	/** The field holding the pixel of the interval's end. */
	protected String maxXField;

	protected Rectangle2D bounds = new Rectangle2D.Double();

	public DefaultIntervalRenderer(String textField, String maxXField) {
		this.textField = textField;
		this.maxXField = maxXField;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		double height = Renderer.DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getHeight();
		double startX = item.getX();
		bounds.setFrame(startX, item.getY() - height / 2, item.getDouble(maxXField) - startX, height);
		return bounds;
	}
}
