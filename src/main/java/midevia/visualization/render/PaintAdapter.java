/*
 * Implements both PaintListener callbacks as empty methods, so a subclass can override just one.
 */
package midevia.visualization.render;

import java.awt.Graphics2D;

import prefuse.Display;
import prefuse.util.display.PaintListener;

public class PaintAdapter implements PaintListener {

	@Override
	public void postPaint(Display d, Graphics2D g) {
	}

	@Override
	public void prePaint(Display d, Graphics2D g) {
	}

}
