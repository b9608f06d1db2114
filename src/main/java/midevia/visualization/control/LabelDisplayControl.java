/*
 * Lets the user drag a label on the label display of a TimeVisualization. Pressing a label shows
 * an outline of its bounds, dragging moves that outline vertically, and releasing looks for the
 * axis label under the pointer. While the drag lasts, two paint listeners are attached, one to the
 * label display and one to the data display. They are detached again on release, and the label
 * display's painter draws the shared rectangle m_rect. ItemHelper finds the label under the
 * pointer in the axis label group.
 */
package midevia.visualization.control;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;

import midevia.visualization.AbstractTimeDisplay;
import midevia.visualization.LabelDisplay;
import midevia.visualization.TimeVisualization;
import midevia.visualization.render.PaintAdapter;
import midevia.visualization.tools.ItemHelper;

public class LabelDisplayControl extends ControlAdapter {

    int x_posOld = -1;
    int y_posOld = -1;
    LabelDisplayPostPainter m_labelPostPainter;
    DataDisplayPostPainter m_dataDisplayPostPainter;

    Display m_labelDisplay;
    AbstractTimeDisplay m_timeDisplay;
    Visualization m_visualization;
    TimeVisualization m_timeVisualization;
    ItemHelper m_itemHelper;
    private static final String AXIS_LABELS = "ylab";
    Image m_itemShot;
    /**
     * Outline drawn by LabelDisplayPostPainter; it is replaced with the item's bounds on press and
     * moved on each drag.
     */
    Rectangle2D m_rect = new Rectangle2D.Double();
    protected static final Logger logger = Logger.getLogger(LabelDisplayControl.class);

    public LabelDisplayControl(TimeVisualization timevis) {
        m_timeVisualization = timevis;
        m_labelPostPainter = new LabelDisplayPostPainter();
        m_dataDisplayPostPainter = new DataDisplayPostPainter();
        // Both displays come from the same TimeVisualization, and lookups use the label display's
        // visualization.
        m_labelDisplay = timevis.getLabelDisplay();
        m_timeDisplay = timevis.getDataDisplay();
        m_visualization = m_labelDisplay.getVisualization();
        m_itemHelper = new ItemHelper(m_visualization, AXIS_LABELS);
    }

    public void mouseEntered(MouseEvent e) {
        logger.debug("Entered LabelDisplay");
        LabelDisplay ld = (LabelDisplay) e.getComponent();
        ld.setCursor(Cursor.getDefaultCursor());
    }

    public void itemPressed(VisualItem item, MouseEvent e) {
        m_labelDisplay.addPaintListener(m_labelPostPainter);
        m_labelDisplay.repaint();
        m_timeDisplay.addPaintListener(m_dataDisplayPostPainter);
        m_timeDisplay.repaint();
        m_rect = item.getBounds();

    }

    public void itemDragged(VisualItem item, MouseEvent e) {
        // This is the absolute mouse y, not a delta: the outline's top edge follows the pointer
        // while x, width and height keep the pressed item's bounds. For bounds (5, 40, 80, 12) and
        // a pointer at y = 73, the outline becomes (5, 73, 80, 12).
        int dy = e.getPoint().y;

        m_rect.setRect(m_rect.getX(), dy, m_rect.getWidth(), m_rect.getHeight());
        m_labelDisplay.repaint();
    }

    public void itemReleased(VisualItem item, MouseEvent e) {

        m_labelDisplay.removePaintListener(m_labelPostPainter);
        m_labelDisplay.repaint();
        m_timeDisplay.removePaintListener(m_dataDisplayPostPainter);
        m_timeDisplay.repaint();


        // The listeners are removed before the lookup, so the outline disappears even when no
        // label lies under the release point; a null result skips the swap.
        VisualItem itemFound = m_itemHelper.getItemAtPoint(item.getVisualization(), AXIS_LABELS, e.getPoint());
        if (!(itemFound == null)) {
            logger.debug("MouseReleased " + itemFound.getString("_label"));
            swapItems(item, itemFound);
        }

    }

    private void swapItems(VisualItem v1, VisualItem v2) {
        logger.debug("Group " + v1.getGroup());
        VisualTable ts = (VisualTable) m_visualization.getGroup(v1.getGroup());

    }

    class LabelDisplayPostPainter extends PaintAdapter {

        @Override
        public void postPaint(Display d, Graphics2D g) {
            g.setColor(Color.black);
            g.drawRect((int) m_rect.getX(), (int) m_rect.getY(), (int) m_rect.getWidth(), (int) m_rect.getHeight());

        }
    }

    class DataDisplayPostPainter extends PaintAdapter {

        @Override
        public void postPaint(Display d, Graphics2D g) {
            g.setColor(Color.black);
            g.drawLine(0, 0, 1000, 50);

        }
    }
}
