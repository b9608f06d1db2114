package midevia.visualization.control;

import at.ac.tuwien.cs.timevis.prefuse.control.RangePanControl;

import java.awt.Point;
import java.awt.event.MouseEvent;

import prefuse.controls.Control;
import prefuse.util.ui.UILib;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

/**
 * Pan Control that logs finished pan gestures for evaluation.
 * It extends the {@link RangePanControl}.
 * @see RangePanControl
 */
public class VisuPanControl extends RangePanControl {

    /** The mouse button that initiates a pan. */
    protected static final int BUTTON = Control.LEFT_MOUSE_BUTTON;
    /** Indicates if the display was dragged */
    protected boolean m_isDragging = false;
    /** The pixel-coordinate where the mouse was initially pressed */
    protected Point startPoint = new Point();

    /**
     * The base pan runs first, unchanged. This override only records the press point for the log.
     */
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (UILib.isButtonPressed(e, BUTTON)) {
            startPoint = e.getPoint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        if (UILib.isButtonPressed(e, BUTTON)) {
            // Marks a real drag, so a press and release without motion logs nothing.
            m_isDragging = true;
        }
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // The flag is cleared only when the release carries the BUTTON mask. The log records the
        // press point and the release point.
        if (m_isDragging && UILib.isButtonPressed(e, BUTTON)) {
			EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.visualization.Pan") + " von "+ startPoint.x + "/" +startPoint.y + " -> "+ e.getPoint().x + "/" +e.getPoint().y);
			m_isDragging = false;
		}
    }
}
