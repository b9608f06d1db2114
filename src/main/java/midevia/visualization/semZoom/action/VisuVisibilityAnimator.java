package midevia.visualization.semZoom.action;

import java.util.Iterator;

import prefuse.action.GroupAction;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Fades the items of a group in or out together with a following ColorAnimator. At the start of a
 * run, items that become visible are shown with transparent start colours, and items that become
 * hidden keep being shown with transparent end colours; at the end the hidden ones are hidden.
 * Unlike prefuse's VisibilityAnimator it also takes up items that are invisible when it starts.
 */
public class VisuVisibilityAnimator extends GroupAction {

	private boolean m_running = false;
	private double m_lastFrac = 0;

	public VisuVisibilityAnimator(String group) {
		super(group);
	}

	@Override
	public void run(double frac) {
		// A pass starts with the first call or when the fraction starts over.
		if (!m_running || frac < m_lastFrac) {
			setup();
			m_running = true;
		}
		m_lastFrac = frac;
		if (frac >= 1.0) {
			finish();
			m_running = false;
			m_lastFrac = 0;
		}
	}

	private void setup() {
		Iterator<?> items = m_vis.items(m_group);
		while (items.hasNext()) {
			VisualItem item = (VisualItem) items.next();
			if (!item.isStartVisible() && item.isEndVisible()) {
				item.setVisible(true);
				item.setStartFillColor(ColorLib.setAlpha(item.getEndFillColor(), 0));
				item.setStartStrokeColor(ColorLib.setAlpha(item.getEndStrokeColor(), 0));
				item.setStartTextColor(ColorLib.setAlpha(item.getEndTextColor(), 0));
			} else if (item.isStartVisible() && !item.isEndVisible()) {
				item.setVisible(true);
				item.setEndFillColor(ColorLib.setAlpha(item.getStartFillColor(), 0));
				item.setEndStrokeColor(ColorLib.setAlpha(item.getStartStrokeColor(), 0));
				item.setEndTextColor(ColorLib.setAlpha(item.getStartTextColor(), 0));
			}
		}
	}

	private void finish() {
		Iterator<?> items = m_vis.items(m_group);
		while (items.hasNext()) {
			VisualItem item = (VisualItem) items.next();
			if (item.isEndVisible()) {
				item.setStartVisible(true);
				item.setVisible(true);
			} else {
				item.setVisible(false);
				item.setStartVisible(false);
			}
		}
	}
}
