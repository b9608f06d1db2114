package midevia.visualization.semZoom.render;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.visual.VisualItem;

//Renders intervals as thin bars of at most 30 pixels width
public class IntervalRenderer extends AbstractShapeRenderer {

    protected Rectangle2D bounds = new Rectangle2D.Double();
    private String maxXField; // Name of field containing the maximum x position
    private String leftField; // Flags whether the box is left- or right-oriented
    private static final double height = 2.0;

    public IntervalRenderer(String maxXField, String leftField) {
        this.maxXField = maxXField;
        this.leftField = leftField;
    }

    /**
     * @see prefuse.render.AbstractShapeRenderer#render(java.awt.Graphics2D,
     * prefuse.visual.VisualItem)
     */
    @Override
    public void render(Graphics2D g, VisualItem item) {
        renderBackground(g, item);
        Shape shape = getShape(item); // The Shape representing the interval
        drawShape(g, item, shape); // Draw the shape itself
    }

    /**
     * Renders the background (shape) to this rendered before drawing any outlines<br/>
     * Override this method if you want to customize the initial background.<br/>
     * For example, you may want to paint a region between the outline and x-axis.<br/>
     * This implementation simply calls <code>super.render(graphics, item)</code>
     * (which renders the backing shape according to the item's fill color).
     *
     * @param g    the graphics context to use for drawing
     * @param item the item to be drawn
     */
    protected void renderBackground(Graphics2D g, VisualItem item) {
        super.render(g, item);
    }

    /**
     * Builds a 2 px high bar from x to the maximum x position, capped at 30 px wide. A
     * right-oriented bar stays against its end. For example, with start 100 and end 150, a left
     * bar covers 100 to 130 and a right bar covers 120 to 150.
     */
    @Override
    protected Shape getRawShape(VisualItem item) {
        double startX = item.getX();
        double endX = item.getDouble(maxXField);
        double y = item.getY();
        boolean isLeft = item.getBoolean(leftField);

        double width = endX - startX;
        // Only widths above 30 are changed; narrower or negative widths pass through unchanged.
        if (width > 30) {
            if (!isLeft)
                startX += width - 30;
            width = 30;
        }

        // Returns the shared rectangle, which is overwritten for each item.
        bounds.setFrame(startX, y, width, height);
        return bounds;
    }

    /**
     * @return the maxXField
     */
    public String getMaxXField() {
        return maxXField;
    }

    /**
     * @param maxXField the maxXField to set
     */
    public void setMaxXField(String maxXField) {
        this.maxXField = maxXField;
    }
}
