package midevia.visualization.control;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import prefuse.controls.ControlAdapter;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;
import midevia.util.DateHelper;

/**
 * A tool to measure and the display the time between two dates
 *
 */
public class MeasureTool extends ControlAdapter {

    /**
     * The date where the mouse was initially pressed
     */
    private Date startDate = new Date();
    /**
     * The start date, as long -> to localize the startpoint
     */
    private long date_start = 0;
    /**
     * The date at the current end point of the measurement
     */
    private long endDate = 0;
    DateHelper m_dateHelper = new DateHelper();
    /**
     * The text lables for the measure tool, displayed at the end point
     */
    private List<String> m_labels = new LinkedList<String>();
    /**
     * The pixel coordinate of the start point
     */
    private Point m_startPoint = new Point(-10, -10);
    /**
     * The pixel coordinate of the end point
     */
    private Point m_endPoint = new Point(-10, -10);
    /**
     * The panel of the measure tool
     */
    private MeasureToolComponent m_panel;
    /**
     * Vertical shift applied to every painted point. It is never changed here, so it stays 0.
     */
    private int mouseCursorOffset = 0;
    /**
     * The time scale of the measure tool
     */
    private final AdvancedTimeScale m_timeScale;
    /**
     * The listener of the measure tool
     */
    private MeasureToolListener m_listener;
    protected static final Logger logger = Logger.getLogger(MeasureTool.class);

    public MeasureTool(AdvancedTimeScale timescale, MeasureToolComponent panel) {
        this.m_timeScale = timescale;
        this.m_panel = panel;
    }
    
    public void setMeasureListener(MeasureToolListener aListener) {
        this.m_listener = aListener;
    }

    @Override
    public void itemDragged(VisualItem item, MouseEvent e) {
        mouseDragged(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Left drag: the end point follows the pointer. The label shows the span from the pressed
        // date to the date under the pointer.
        if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            m_endPoint = calculateMousePoint((JComponent) e.getSource(), e.getPoint());
            // The date comes from the raw pointer x in the display. m_endPoint, by contrast, is in
            // panel coordinates.
            endDate = m_timeScale.getDateAtPixel(e.getPoint().x);
            m_labels.clear();
            m_labels.add(m_dateHelper.getDifferenceBetweenDates(new Date(endDate), startDate));
            m_panel.repaint();
        }

        // Right drag recomputes both x positions from the stored dates, so the marks stay on their
        // dates when the scale shifts. y is kept, and this branch runs even when the tool is
        // disabled.
        if (SwingUtilities.isRightMouseButton(e)) {
            m_startPoint.x = calculateMousePoint((JComponent) e.getComponent(), new Point(m_timeScale.getPixelForDate(date_start), 0)).x;
            m_endPoint.x = calculateMousePoint((JComponent) e.getComponent(), new Point(m_timeScale.getPixelForDate(endDate), 0)).x;
            m_panel.repaint();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (isEnabled()) {
            m_panel.repaint();
        }
    }

    @Override
    public void itemPressed(VisualItem item, MouseEvent e) {
        mousePressed(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            // startDate and date_start hold the same instant. startDate feeds the label, while
            // date_start feeds right-drag repositioning and the listener.
            startDate = new Date(m_timeScale.getDateAtPixel(e.getPoint().x));
            date_start = m_timeScale.getDateAtPixel(e.getPoint().x);
            // a click without a drag measures nothing, not the previous end
            endDate = date_start;
            m_startPoint = calculateMousePoint((JComponent) e.getSource(), e.getPoint());
            // Copies the coordinates rather than the reference. Otherwise the in-place x updates
            // on right drag would move both points together.
            m_endPoint.x = m_startPoint.x;
            m_endPoint.y = m_startPoint.y;
            m_labels.clear();
            m_panel.repaint();
            if (m_listener != null) {
                m_listener.measureToolStarted(new Date(date_start));
            }
        }
    }

    @Override
    public void itemReleased(VisualItem item, MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
			m_panel.repaint();
			EvaluationManager.getInstance().log(Resources.getString("eval.panel.measureToolResult") + " " + m_dateHelper.dateToString(new Date(endDate), "yyyy-MM-dd HH:mm:ss"));
            if (m_listener != null) {
                m_listener.measureToolFinished(new Date(endDate));
            }
        }
    }

    /**
     * Paints the measure tool: the start and end points, the connecting line
     * and the labels at the end point.
     *
     * @param g the graphics context to paint on
     */
    public void paint(Graphics g) {

        if (isEnabled()) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int radius = 10;
            int innerRadius = 6;
            g.setColor(MideVia.globalSettings.getHighlightColor());
            // The marks are centred on the points: a 10 px oval spans x-5 to x+5. The start point
            // also gets a white 6 px inner dot to tell it apart from the end point.
            g.fillOval(getStartPoint().x - (radius / 2), getStartPoint().y - mouseCursorOffset - (radius / 2), radius, radius);
            g.fillOval(getEndPoint().x - (radius / 2), getEndPoint().y - (radius / 2) - mouseCursorOffset, radius, radius);

            g.setColor(Color.white);
            g.fillOval(getStartPoint().x - (innerRadius / 2), getStartPoint().y - mouseCursorOffset - (innerRadius / 2), innerRadius, innerRadius);

            g.setColor(MideVia.globalSettings.getHighlightColor());
            g2.setStroke(new BasicStroke(3));
            // draw line
            g.drawLine(getEndPoint().x, getEndPoint().y - mouseCursorOffset, getStartPoint().x, getStartPoint().y - mouseCursorOffset);
            //reset line width
            g2.setStroke(new BasicStroke(1));

            FontMetrics metrics = g.getFontMetrics(g.getFont());
            int hgt = metrics.getHeight();
            int adv = 0;
            // The background width follows only the first label. An empty list gives width 0.
            if (!getLabels().isEmpty()) {
                adv = metrics.stringWidth(getLabels().get(0));
            }

            // white label background
            g.setColor(ColorLib.getColor(255, 255, 255, 192));
            // The background sits 20 px right of the end point and spans one line height above its
            // y, which is the first label's baseline.
            g.fillRect(getEndPoint().x + 20, getEndPoint().y - hgt, adv, hgt);

            // draw labels
            g.setColor(Color.LIGHT_GRAY);
            g.setColor(MideVia.globalSettings.getHighlightColor());
            int offset = 0;
            for (String text : getLabels()) {
                g.drawString(text, getEndPoint().x + 20, getEndPoint().y + offset);
                // Each further label is drawn 20 px lower.
                offset += 20;
            }
        }
    }

    /**
     * Converts a point in the display comp to panel coordinates, the scroll position and whatever
     * lies above the facets included.
     */
    private Point calculateMousePoint(JComponent comp, Point mousePoint) {
        return SwingUtilities.convertPoint(comp, mousePoint, (java.awt.Component) m_panel);
    }

    /**
     * At -10 the 10 px marks span -15 to -5, so nothing shows inside the panel until the next
     * press.
     */
    public void reset() {
        m_endPoint.x = -10;
        m_endPoint.y = -10;
        m_startPoint.x = -10;
        m_startPoint.y = -10;
        m_labels.clear();
    }

    public Point getStartPoint() {
        return m_startPoint;
    }

    public Point getEndPoint() {
        return m_endPoint;
    }

    /**
     * Returns the live list that paint reads.
     */
    public List<String> getLabels() {
        return m_labels;
    }
}
