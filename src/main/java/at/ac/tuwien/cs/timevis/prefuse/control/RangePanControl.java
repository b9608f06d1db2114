package at.ac.tuwien.cs.timevis.prefuse.control;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.MouseEvent;

import prefuse.controls.Control;
import prefuse.controls.ControlAdapter;
import prefuse.util.ui.UILib;

/**
 * Pans time by dragging the empty display space with the left mouse button: the range model's
 * detail range follows the mouse. Drags that start on an item are left to item controls.
 */
public class RangePanControl extends ControlAdapter {

	private RangeAdapter rangeModel;

	private int xDown;

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public void mousePressed(MouseEvent e) {
		if (UILib.isButtonPressed(e, Control.LEFT_MOUSE_BUTTON)) {
			xDown = e.getX();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (UILib.isButtonPressed(e, Control.LEFT_MOUSE_BUTTON) && rangeModel != null) {
			rangeModel.panActual(e.getX() - xDown);
			xDown = e.getX();
		}
	}
}
