package at.ac.tuwien.cs.timevis.prefuse.control;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.MouseEvent;

import prefuse.controls.Control;
import prefuse.controls.ControlAdapter;
import prefuse.util.ui.UILib;

/**
 * Zooms time by dragging with the right mouse button: dragging down zooms in, dragging up zooms
 * out, around the date where the drag started. The display itself is not transformed.
 */
public class RangeZoomControl extends ControlAdapter {

	private RangeAdapter rangeModel;

	private int xDown, yLast;

	/**
	 * Binds the range model whose detail range is zoomed.
	 */
	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public void mousePressed(MouseEvent e) {
		if (UILib.isButtonPressed(e, Control.RIGHT_MOUSE_BUTTON)) {
			xDown = e.getX();
			yLast = e.getY();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (UILib.isButtonPressed(e, Control.RIGHT_MOUSE_BUTTON) && rangeModel != null) {
			int width = e.getComponent().getWidth();
			double anchor = width > 0 ? Math.max(0, Math.min(1, (double) xDown / width)) : 0.5;
			// As prefuse's ZoomControl: each pixel down zooms in by one percent.
			rangeModel.zoomActual(Math.max(0.1, 1 - (e.getY() - yLast) / 100d), anchor);
			yLast = e.getY();
		}
	}
}
