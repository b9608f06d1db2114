package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

/**
 * Follows the mouse over a component and paints a vertical line at its x, optionally with the
 * time at that position.
 */
public class MouseTracker implements MouseMotionListener {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	/** The x of the last mouse position; -1 before the first move. */
	protected int lastX = -1;

	private final JComponent component;

	private TimeScale timeScale;

	public MouseTracker(JComponent component, TimeScale timeScale) {
		this.component = component;
		this.timeScale = timeScale;
		component.addMouseMotionListener(this);
	}

	public void setTimeScale(TimeScale timeScale) {
		this.timeScale = timeScale;
	}

	public void mouseMoved(MouseEvent e) {
		lastX = e.getX();
		component.repaint();
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	/**
	 * Paints the line across the height of c; with showTime also the time under the line.
	 */
	public void paintTimeAtPosition(Graphics2D g, JComponent c, boolean showTime) {
		if (lastX < 0) {
			return;
		}
		g.setColor(Color.GRAY);
		g.drawLine(lastX, 0, lastX, c.getHeight());
		if (showTime && timeScale != null) {
			String text = FORMAT.format(new Date(timeScale.getDateAtPixel(lastX)));
			FontMetrics fm = g.getFontMetrics();
			// Near the right edge the label goes to the left of the line.
			int x = lastX + 4 + fm.stringWidth(text) > c.getWidth() ? lastX - 4 - fm.stringWidth(text) : lastX + 4;
			g.setColor(new Color(255, 255, 255, 200));
			g.fillRect(x - 2, 2, fm.stringWidth(text) + 4, fm.getHeight());
			g.setColor(Color.DARK_GRAY);
			g.drawString(text, x, 2 + fm.getAscent());
		}
	}
}
