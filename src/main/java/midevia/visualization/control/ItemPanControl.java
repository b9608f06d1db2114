/*
 * Pans a prefuse display by dragging an item with the left mouse button. The horizontal drag moves
 * the time range of an optional RangeAdapter, and the vertical drag pans the display itself.
 * itemPressed records the anchor point, and each itemDragged applies the change since the previous
 * event and then moves the anchor. itemReleased logs a finished drag and resets the cursor and the
 * anchor.
 */
package midevia.visualization.control;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import prefuse.Display;
import prefuse.controls.Control;
import prefuse.controls.ControlAdapter;
import prefuse.util.ui.UILib;
import prefuse.visual.VisualItem;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

public class ItemPanControl extends ControlAdapter {

    /**
     * The mouse button that initiates a pan.
     */
    protected static final int BUTTON = Control.LEFT_MOUSE_BUTTON;

    /**
     * Set by itemDragged, so a press and release without any movement writes no log entry.
     */
    private boolean m_isDragging = false;

    /**
     * Anchor of the previous drag event; deltas are measured from here, not from the press point.
     */
    private int xDown, yDown;

    /** Where the drag started, for the log */
    private int xPress, yPress;

    /**
     * Optional; when it is null, only vertical panning takes place.
     */
    private RangeAdapter rangeModel = null;

    public void setRangeModel(RangeAdapter rangeModel) {
        this.rangeModel = rangeModel;
    }

    public void itemPressed(VisualItem item, MouseEvent e) {
        if (UILib.isButtonPressed(e, BUTTON)) {
            e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            xDown = e.getX();
            yDown = e.getY();
            xPress = xDown;
            yPress = yDown;
        }
    }

    public void itemDragged(VisualItem item, MouseEvent e) {
        if (UILib.isButtonPressed(e, BUTTON)) {
            Display display = (Display) e.getComponent();
            int x = e.getX();
            int y = e.getY();
            // Example: an anchor at (100, 50) and an event at (110, 45) give dx = 10 for the time
            // range and dy = -5 for display.pan.
            int dx = x - xDown, dy = y - yDown;

            if (rangeModel != null) {
                rangeModel.panActual(dx);
            }
            display.pan(0, dy);
            xDown = x;
            yDown = y;
            display.repaint();
            m_isDragging = true;
        }
    }

    
    
    /**
     * @see prefuse.controls.Control#itemReleased(prefuse.visual.VisualItem,
     *      java.awt.event.MouseEvent)
     */
    public void itemReleased(VisualItem item, MouseEvent e) {
		if (m_isDragging && UILib.isButtonPressed(e, BUTTON)) {
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.visualization.ItemDragStart") + " von "+ xPress + "/" +yPress + " -> "+ e.getPoint().x + "/" +e.getPoint().y);
			m_isDragging = false;
		}
                if (UILib.isButtonPressed(e, BUTTON)){
                    e.getComponent().setCursor(Cursor.getDefaultCursor());
                    xDown = -1;
                    yDown = -1;
                }
    }
    
    
    }
