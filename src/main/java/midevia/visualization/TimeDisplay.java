package midevia.visualization;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import prefuse.controls.Control;

/**
 * The data display of a time visualization. When the visualization shows one display per
 * parameter, it holds them as children and hands its listeners, controls and time scale on to
 * them, because the children cover its whole area.
 */
public class TimeDisplay extends AbstractTimeDisplay {

	private static final long serialVersionUID = 1L;

	public TimeDisplay(TimeVisualization tv) {
		super(tv);
	}

	@Override
	public void addControlListener(Control c) {
		super.addControlListener(c);
		for (Component child : getComponents()) {
			if (child instanceof TimeDisplay) {
				((TimeDisplay) child).addControlListener(c);
			}
		}
	}

	@Override
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		for (Component child : getComponents()) {
			if (child instanceof TimeDisplay) {
				child.addMouseListener(l);
			}
		}
	}

	@Override
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		super.addMouseMotionListener(l);
		for (Component child : getComponents()) {
			if (child instanceof TimeDisplay) {
				child.addMouseMotionListener(l);
			}
		}
	}

	@Override
	public void setTimeScale(AdvancedTimeScale newTimeScale) {
		super.setTimeScale(newTimeScale);
		for (Component child : getComponents()) {
			if (child instanceof TimeDisplay) {
				((TimeDisplay) child).setTimeScale(newTimeScale);
			}
		}
	}
}
