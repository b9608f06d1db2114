package midevia.visualization.semZoom.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

//Implements simple Boxplot renderer
public class BoxPlotRenderer extends AbstractShapeRenderer {

    protected Rectangle2D bounds = new Rectangle2D.Double();
    private String m_maxField; // Name of field containing the maximum
    private String m_minField; // Name of field containing the minimum
    private String m_quantil25Field; //Name of field containing 25th percentile
    private String m_quantil75Field; //Name of field containing 75th percentile
    private String m_maxxField; // Name of field containing the maximum x position

    /**
     * The median line is reused for every item.
     */
    protected Line2D m_line = new Line2D.Float();

    /**
     * The maximum field supplies the top edge of the whisker box.
     */
    public BoxPlotRenderer(String maxField, String minField, String quantil25Field, String quantil75Field, String maxxField) {
        m_maxField = maxField;
        m_minField = minField;
        m_quantil25Field = quantil25Field;
        m_quantil75Field = quantil75Field;
        m_maxxField = maxxField;
    }

    /**
     * @see prefuse.render.AbstractShapeRenderer#render(java.awt.Graphics2D,
     * prefuse.visual.VisualItem)
     */
    @Override
    public void render(Graphics2D g, VisualItem item) {
        renderBackground(g, item);
        Shape shape = getShape(item);		// The Shape representing the boxplot
        drawShape(g, item, shape);			// Draw the shape itself

        // The quartile box and median are drawn only when the whisker box is taller than 1 px.
        if (shape.getBounds2D().getHeight() > 1) // Only for big enough shapes
        {
            double y = item.getY();
            double start_x = item.getX();
            double end_x = item.getDouble(m_maxxField);
            // bounds is the rectangle getRawShape returned, and so the shape just drawn. Reframing
            // it to the span between the 75th and 25th percentiles makes the next drawShape paint
            // the inner box. The 75th percentile has the smaller screen y.
            bounds.setFrame(start_x, item.getDouble(m_quantil75Field), end_x - start_x - 1, item.getDouble(m_quantil25Field) - item.getDouble(m_quantil75Field));
            // The item's own colors are saved and restored, so later renders of the item keep
            // them.
            int buffer_color = item.getFillColor();
            int str_color = item.getStrokeColor();
            item.setStrokeColor(ColorLib.rgb(110, 212, 237));
            item.setFillColor(ColorLib.rgb(110, 212, 237));
            drawShape(g, item, shape);
            item.setFillColor(buffer_color);
            item.setStrokeColor(str_color);
            // Draw median line
            m_line.setLine(start_x, y, end_x - 1, y);
            if (m_line != null) {
                g.setPaint(Color.BLACK);
                g.setStroke(item.getStroke());
                g.draw(m_line);
            }
        }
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

    @Override
    protected Shape getRawShape(VisualItem item) {
        double start_x = item.getX();
        double end_x = item.getDouble(m_maxxField);
        // Screen y grows downward, so the maximum value is the top edge.
        double y_minimum = item.getDouble(m_maxField);
        double y_maximum = item.getDouble(m_minField);
        double width = end_x - start_x;

        // The box is drawn 1 px narrower than the span from x to the maximum x position.
        bounds.setFrame(start_x, y_minimum, width - 1, y_maximum - y_minimum);
        return bounds;
    }
}
