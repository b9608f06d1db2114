/*
 * Adds evaluation logging to range zooming: a drag with the right mouse button sets a flag, and
 * the following release that still reports that button logs one zoom entry and clears the flag.
 */
package midevia.visualization.control;

import at.ac.tuwien.cs.timevis.prefuse.control.RangeZoomControl;

import java.awt.event.MouseEvent;

import prefuse.controls.Control;
import prefuse.util.ui.UILib;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;

public class VisuZoomControl extends RangeZoomControl {
	private int button = Control.RIGHT_MOUSE_BUTTON;

	/**
	 * True once a right-button drag has been seen; reset only after a release has been logged.
	 */
	boolean m_hasDragged = false;

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		if (UILib.isButtonPressed(e, button)) {
			m_hasDragged = true;
		}
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if (m_hasDragged && UILib.isButtonPressed(e, button)) {
			EvaluationManager.getInstance().logWithTimescale(
					Resources.getString("eval.visualization.Zoom"));
			m_hasDragged = false;
		}
	}
}
