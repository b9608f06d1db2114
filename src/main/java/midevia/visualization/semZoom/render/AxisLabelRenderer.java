/*
 * Draws a vertical axis marker just right of the left edge of display 0 for each item, labelled
 * with the item's "upper", "lower" and "unit" values. getRawShape sizes a rectangle from the
 * item's y down to the value in the configured min-y field, widened by the measured "lower" label.
 * When expanded, render draws that bar with tick marks and labels; otherwise it draws only the
 * unit label at half the display height. All shapes come from one shared rectangle, and text
 * measurement leaves its result in m_textDim and m_font for the caller to read.
 */
package midevia.visualization.semZoom.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.util.StringLib;
import prefuse.visual.VisualItem;

public class AxisLabelRenderer extends AbstractShapeRenderer {
    /**
     * Width in pixels of the filled bar; labels start 10 pixels to the right of the item's x.
     */
    private double width = 8;
    /**
     * Gap between display X and the bar's left edge.
     */
    private double inset = 5.0;
    /**
     * Name of the item field whose value gives the y coordinate of the bar's bottom edge.
     */
    private String minYField;
    private Rectangle2D m_rect = new Rectangle2D.Double();
    /** The font used to render the label text */
    protected Font m_font;
    private boolean m_expanded = false;

    /** The delimeter at which to break lines of text */
    protected String m_delim = "\n";
    /** The dimenstions for this value column */
    protected Dimension m_textDim = new Dimension();

    public AxisLabelRenderer(String minYField) {
        this.minYField = minYField;

    }


    /**
     * @see prefuse.render.AbstractShapeRenderer#render(java.awt.Graphics2D,
     *      prefuse.visual.VisualItem)
     */
    @Override
    public void render(Graphics2D g, VisualItem item) {
        int buff_col = item.getFillColor();
        item.setFillColor(0);
        item.setFillColor(buff_col);
        double x = item.getX();
        if (Double.isNaN(x) || Double.isInfinite(x))
            x = 0;
        double y = item.getY();
        if (Double.isNaN(y) || Double.isInfinite(y))
            y = 0;
        if (m_expanded) {
            Shape shape = getShape(item);
            // Kept in a local because the later rectangle() calls overwrite the shared rectangle,
            // and the lower label must still sit at the bar's original bottom.
            double height = shape.getBounds().getHeight();
            // Keeps the bar's position and height but trims its width to the bar width, dropping
            // the space reserved for the label.
            shape = rectangle(shape.getBounds().getX(), shape.getBounds().getY(), width, shape.getBounds().getHeight());
            g.setColor(ColorLib.getColor(item.getFillColor()));
            g.fill(shape);

            // A 2-pixel strip along the bar's left edge in the text color forms the axis line; the
            // top tick that follows is width + 4 long and 1 pixel high.
            Shape s = rectangle(shape.getBounds().getX(), shape.getBounds().getY(), 2, shape.getBounds().getHeight());
            g.setColor(ColorLib.getColor(item.getTextColor()));
            g.fill(s);

            s = rectangle(shape.getBounds().getX(), shape.getBounds().getY(), width + 4, 1);
            g.fill(s);

            renderText(g, item, (int) (item.getX() + width + 10), (int) (item.getY()));
            // Only an item flagged "lowest" gets the bottom tick, the lower label and the unit
            // label.
            if (item.getBoolean("lowest")) {
                s = rectangle(shape.getBounds().getX(), shape.getBounds().getY() + shape.getBounds().getHeight(),
                        width + 4, 1);
                g.setColor(ColorLib.getColor(item.getTextColor()));
                g.fill(s);

                renderTextLowest(g, item, (int) (item.getX() + width + 10), (int) (item.getY() + height));
                renderTextUnit(g, item, (int) (item.getX() + width + 10),
                        item.getVisualization().getDisplay(0).getHeight() / 2);
            }
        } else
            renderTextUnit(g, item, (int) (item.getX() + width + 10),
                    item.getVisualization().getDisplay(0).getHeight() / 2);
    }

    @Override
    protected Shape getRawShape(VisualItem item) {
        // Subtracting the negative inset places the bar inset pixels to the right of display X.
        double x = item.getVisualization().getDisplay(0).getDisplayX() - (-inset);
        double y = item.getY();
        // Positive when the min-y value lies below y on screen, e.g. y 100 and min-y 250 give a
        // height of 150.
        double height = item.getDouble(minYField) - y;

        if (Double.isNaN(x) || Double.isInfinite(x))
            x = 0;
        if (Double.isNaN(y) || Double.isInfinite(y))
            y = 0;
        if (Double.isNaN(height) || Double.isInfinite(height))
            height = 0;

        // Measures the lower value only to fill m_textDim; the returned string is discarded.
        computeTextDimensions(item, item.getDouble("lower") + "", 1);
        // Text width is capped at 30 by computeTextDimensions, so the shape is at most 8 + 30 + 6
        // = 44 pixels wide.
        return rectangle(x, y, width + m_textDim.width + 6, height);
    }

    protected void renderText(Graphics2D g, VisualItem item, int x, int y) {
        String text = item.getDouble("upper") + "";
        if (text != null) {
            g.setPaint(ColorLib.getColor(item.getTextColor()));
            g.setFont(item.getFont());
            FontMetrics fm;
            int h;
            Shape shape;
            // Moving the baseline down by half the ascent centres the digits roughly on the given
            // y.
            y += DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent() / 2;
            m_font = item.getFont();
            fm = DEFAULT_GRAPHICS.getFontMetrics(m_font);
            h = fm.getHeight();
            shape = getShape(item);
            // The upper label is skipped when one line of text is more than 4 pixels taller than
            // the item's shape, so short bars stay unlabelled.
            if (h > shape.getBounds2D().getHeight() + 4)
            {
                return;
            }
            // Keeps the baseline at least one ascent below the top so the text is not clipped.
            if (y < DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent())
                y = DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent();
            g.drawString(text, x, y);
        }
    }

    /**
     * Draws the lower value like renderText but without the height check.
     */
    protected void renderTextLowest(Graphics2D g, VisualItem item, int x, int y) {
        String text = item.getDouble("lower") + "";
        if (text != null) {
            g.setPaint(ColorLib.getColor(item.getTextColor()));
            g.setFont(item.getFont());
            y += DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent() / 2;
            m_font = item.getFont();
            if (y < DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent())
                y = DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent();
            g.drawString(text, x, y);
        }
    }


    /**
     * Draws the item's "unit" string in gray; a null unit draws nothing.
     */
    protected void renderTextUnit(Graphics2D g, VisualItem item, int x, int y) {
        String text = item.getString("unit");
        if (text != null) {
            g.setPaint(Color.gray);
            g.setFont(item.getFont());
            y += DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent() / 2;
            m_font = item.getFont();
            if (y < DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent())
                y = DEFAULT_GRAPHICS.getFontMetrics(item.getFont()).getAscent();
            g.drawString(text, x, y);
        }
    }

    /**
     * Sets and returns the single shared rectangle, so any shape obtained earlier from this
     * renderer now has these bounds; read needed bounds into locals before calling.
     */
    public Shape rectangle(double x, double y, double width, double height) {
        m_rect.setFrame(x, y, width, height);
        return m_rect;
    }

    /**
     * Splits text at m_delim, measures each line with the chosen font, and records in m_textDim
     * the widest line and the font height times the line count. Lines over 30 pixels are
     * abbreviated and counted as 30. It returns the abbreviated text, or the input itself when no
     * line needed shortening. For "12.5" with no delimiter the loop is skipped and one line is
     * measured.
     */
    private String computeTextDimensions(VisualItem item, String text, double size) {
        int w = 0;
        int maxTextWidth = 30;
        if (maxTextWidth < 1)
            return "";

        m_font = item.getFont();

        // Set the font based on text size
        if (size != 1) {
            // Scales the point size by size; a size of 1 keeps the item's font.
            m_font = FontLib.getFont(m_font.getName(), m_font.getStyle(),
                    m_font.getSize() * size);
        }

        FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(m_font);
        String line;
        StringBuffer sb = null;
        w = 0;
        int nlines = 1, start = 0;
        int end = text.indexOf(m_delim);
        m_textDim.width = 0;
        while (end >= 0) {
            line = text.substring(start, end);
            w = fm.stringWidth(line);
            if (maxTextWidth > -1 && w > maxTextWidth) {
                if (sb == null)
                    sb = new StringBuffer(text.substring(0, start));
                sb.append(StringLib.abbreviate(line, fm, maxTextWidth));
                sb.append(m_delim);
                w = maxTextWidth;
            } else if (sb != null)
                sb.append(line).append(m_delim);
            m_textDim.width = Math.max(m_textDim.width, w);
            start = end + 1;
            end = text.indexOf(m_delim, start);
            ++nlines;
        }
        line = text.substring(start);
        w = fm.stringWidth(line);
        // The last line is abbreviated like the others when it is too wide.
        if (maxTextWidth > -1 && w > maxTextWidth) {
            if (sb == null)
                sb = new StringBuffer(text.substring(0, start));
            sb.append(StringLib.abbreviate(line, fm, maxTextWidth));
            w = maxTextWidth;
        } else if (sb != null)
            sb.append(line);
        m_textDim.width = Math.max(m_textDim.width, w);
        m_textDim.height = fm.getHeight() * nlines;
        return sb == null ? text : sb.toString();
    }

    /**
     * Takes effect on the next render; getRawShape ignores it, so shape size does not change.
     */
    public void setExpanded(boolean expanded) {
        m_expanded = expanded;
    }


}
