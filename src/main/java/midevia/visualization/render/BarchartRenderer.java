package midevia.visualization.render;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.data.tuple.TupleSet;
import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * A renderer for the Barchart visualization. Each item is drawn as a rounded bar reaching from the item's y position
 * down to the bottom of the display; optionally tufte bars are drawn across the bars.
 */
public class BarchartRenderer extends ShapeRenderer {

	/**
	 * display
	 */
	private Display m_display;

	/**
	 * the width of the bars
	 */
	double m_barWidth = 4;

	/**
	 * axis for the second graphtype
	 */
	boolean isSecondAxis;
	double axisHeight;
	double axisWidth;

	/**
	 * space between the bars
	 */
	int barGap = 2;

	/**
	 * size of the display
	 */
	Dimension m_displaySize;

	/**
	 * horizontal offset of the bars
	 */
	int m_offset;

	/**
	 * the height of tufte bars
	 */
	int m_tufteBarHeight = 2;

	/**
	 * the spacing of tufte bars
	 */
	int m_tufteSpacing = 20;

	/**
	 * the group for tufte bars
	 */
	private String m_tufteGroup;

	/**
	 * flag to show the tufte bars
	 */
	private boolean m_showTufteBars;

	/**
	 * log4j logger, used for log output
	 */
	protected static final Logger logger = Logger.getLogger(BarchartRenderer.class);

	/**
	 * Creates a BarchartRenderer.
	 * 
	 * @param display
	 *            display
	 * @param offset
	 *            offset
	 * @param barWidth
	 *            width of the bars
	 * @param tufteGroup
	 *            the group for tufte bars
	 */
	public BarchartRenderer(Display display, int offset, int barWidth, String tufteGroup) {

		m_display = display;
		m_offset = offset;
		m_barWidth = barWidth;
		m_tufteGroup = tufteGroup;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {

		// Centres the bar on the item's x, then shifts it by m_offset; e.g. x=100, bar width 4,
		// offset 3 gives a left edge of 101.
		double x = item.getX() - m_barWidth / 2 + m_offset;
		double y = item.getY();

		// guard against invalid y positions
		if (Double.isNaN(y) || Double.isInfinite(y)) {
			// A NaN or infinite y falls back to the top of the display, so the bar spans the full
			// height instead of producing an invalid shape.
			y = 0d;
		}

		// The bar reaches down to the display bottom minus the bottom inset; e.g. display height
		// 300, y=100, inset 10 gives a height of 190.
		double height = m_display.getHeight() - y - m_display.getInsets().bottom;

		// Corner arcs are half the bar width, so the ends look rounded at any width.
		return new RoundRectangle2D.Double(x, y, m_barWidth, height, m_barWidth / 2, m_barWidth / 2);
	}

	/**
	 * Set the display size.
	 * 
	 * @param size
	 */
	public void setDisplaySize(Dimension size) {
		m_displaySize = size;
	}

	@Override
	protected void drawShape(Graphics2D g, VisualItem item, Shape shape) {
		super.drawShape(g, item, shape);

		TupleSet tufte = item.getVisualization().getVisualGroup(m_tufteGroup);
		if (m_showTufteBars && tufte != null) {
			g.setColor(ColorLib.getColor(255, 255, 255, 127));
			// The cast holds because getRawShape always returns a RoundRectangle2D.
			RoundRectangle2D bounds = (RoundRectangle2D) getRawShape(item);

			int itemHeight = (int) bounds.getY();
			Iterator<VisualItem> i = tufte.tuples();
			while (i.hasNext()) {
				VisualItem tufteItem = i.next();

				int tufteHeight = (int) tufteItem.getBounds().getY();

				// Screen y grows downward, so a tufte line is drawn only when it sits at or below
				// the bar's top (both shifted by 6 px); lines above the bar would float in empty
				// space.
				if ((tufteItem.isVisible()) && ((tufteHeight - m_tufteBarHeight + 6) >= itemHeight)) {
					g.fillRect((int) bounds.getX(), tufteHeight - (m_tufteBarHeight / 2) + 6, (int) bounds.getWidth(), m_tufteBarHeight);
				}
			}
		}
	}

	/**
	 * Set the width of the bars
	 * 
	 * @param barWidth
	 */
	public void setBarWidth(int barWidth) {
		m_barWidth = barWidth;
	}

	/**
	 * Show the tufte data bars
	 * 
	 * @param showBars
	 */
	public void showTufteBars(boolean showBars) {
		m_showTufteBars = showBars;
	}
}
