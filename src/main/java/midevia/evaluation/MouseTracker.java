package midevia.evaluation;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import midevia.ui.MainWindow;

/**
 * Records where the mouse pointer moves over the main window, in the window's coordinates, for
 * the heat map. Recording starts with the first tracker and is shared by all of them.
 */
public class MouseTracker {

	private static final List<Point> s_values = new ArrayList<Point>();
	private static boolean s_recording = false;

	public MouseTracker() {
		synchronized (s_values) {
			if (!s_recording) {
				Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
					public void eventDispatched(AWTEvent event) {
						record((MouseEvent) event);
					}
				}, AWTEvent.MOUSE_MOTION_EVENT_MASK);
				s_recording = true;
			}
		}
	}

	private static void record(MouseEvent e) {
		Component root = SwingUtilities.getRoot(e.getComponent());
		if (root instanceof MainWindow) {
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), root);
			synchronized (s_values) {
				s_values.add(p);
			}
		}
	}

	/**
	 * The positions recorded so far.
	 */
	public List<Point> getValues() {
		synchronized (s_values) {
			return new ArrayList<Point>(s_values);
		}
	}
}
