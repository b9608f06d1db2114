/*
 * Provides a prefuse Display bound to a TimeVisualization that paints a time scale behind its
 * items and a mouse-position time marker above them. setTimeScale moves a single change handler
 * from the old scale to the new one. It also gives the new scale to the mouse tracker and both
 * painters, and sizes the scale to the display width. When the scale changes, the handler asks the
 * display to repaint and notifies every registered TimeScaleChangedListener.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.ui.MouseTracker;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.Graphics2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.util.ColorLib;
import prefuse.util.display.PaintListener;

public abstract class AbstractTimeDisplay extends Display {

	private static final long serialVersionUID = -8315042477899303860L;

	protected static final Logger logger = Logger.getLogger(AbstractTimeDisplay.class);
	
	
	private TimeVisualization m_timeVis;
	private AdvancedTimeScale m_timeScale;
	private MouseTracker m_mouseTracker;
	
	private TimeScalePainter m_timeScalePainterFront = new TimeScalePainter(this);
	private TimeScalePainter m_timeScalePainterBack = new TimeScalePainter(this);
	
	/**
	 * A single handler instance is kept so the exact listener added to one scale can be removed
	 * from it when the scale is replaced.
	 */
	private TimeScaleChangeHandler m_changeHandler = new TimeScaleChangeHandler();
	
	private EventListenerList listenerList = new EventListenerList();

	
	public AbstractTimeDisplay(TimeVisualization timeVis) {
		super(timeVis.m_vis);
		
		m_timeVis = timeVis;
		
		addPaintListener(new TimeVisPaintHandler());
		
		m_timeScalePainterFront.setLineColor(ColorLib.getColor(0, 0, 0, 63));
		m_timeScalePainterFront.setPaintWeekend(false);
		
		m_timeScalePainterBack.setPaintLine(true);
		m_timeScalePainterBack.setLineColor(ColorLib.getColor(0, 0, 0, 63));
	}
	
	
	public TimeVisualization getTimeVisualization() {
		return m_timeVis;
	}
	
	public AdvancedTimeScale getTimeScale() {
		return m_timeScale;
	}

	public void setTimeScale(AdvancedTimeScale newTimeScale) {
		logger.trace("setTimeScale - old:" + m_timeScale + " new:" + newTimeScale);
		
		// The handler is detached from the previous scale so that later changes to it no longer
		// trigger repaints or listener calls here. newTimeScale must not be null.
		if (m_timeScale != null) {
			m_timeScale.removeChangeListener(m_changeHandler);
		}
		
		newTimeScale.addChangeListener(m_changeHandler);
		m_timeScale = newTimeScale;		
		
		if (m_mouseTracker != null) {
			m_mouseTracker.setTimeScale(newTimeScale);
		}
		
		// Pixel positions run from 0 to width-1, so an 800-pixel-wide display gives the scale a
		// width of 799.
		newTimeScale.setDisplayWidth(getWidth() - 1);		
		
		m_timeScalePainterFront.setTimeScale(newTimeScale);
		m_timeScalePainterBack.setTimeScale(newTimeScale);		
	}
	
	
	public MouseTracker getMouseTracker() {
		return m_mouseTracker;
	}
	
	public void setMouseTracker(MouseTracker mouseTracker) {
		logger.debug("MouseTracker is set " + mouseTracker);
		m_mouseTracker= mouseTracker;
		
	}
	
	
	public void addTimeScaleChangedListener(TimeScaleChangedListener l) {
		listenerList.add(TimeScaleChangedListener.class, l);
	}
	
	public void clearPaintListeners() {
		// Removes every paint listener, including the time-scale handler added in the constructor.
		// After this call, neither the scale background nor the mouse marker is painted.
		m_painters.clear();
	}
	
	
	public class TimeScaleChangeHandler implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			logger.trace("TimeScaleChangeHandler stateChanged " + e);
			
			// Marks the display for a full repaint before listeners run, so they see the new scale
			// already applied.
			damageReport();
			
			for (TimeScaleChangedListener listener : listenerList.getListeners(TimeScaleChangedListener.class)) {
				listener.timeScaleChanged();
			}
		}

	}
	
	private class TimeVisPaintHandler implements PaintListener {
		
		public void prePaint(Display d, Graphics2D g) {
			// The view transform is undone so the scale is drawn in screen coordinates, unaffected
			// by panning or zooming. It is then reapplied so items are painted as usual.
			g.transform(d.getInverseTransform());
			m_timeScalePainterBack.paint(g);
			g.transform(d.getTransform());
		}
		
		public void postPaint(Display d, Graphics2D g) {
			
			
			// The time marker is highlighted only when the mouse is over this display and the
			// display is not nested inside another AbstractTimeDisplay.
			boolean containsMouse = getMousePosition() != null;
			boolean hasNoParent = !(getParent() instanceof AbstractTimeDisplay);
			
			
			if (getMouseTracker() != null) {
				getMouseTracker().paintTimeAtPosition(g, AbstractTimeDisplay.this, containsMouse && hasNoParent);
			}
		}
	}
	
}
