/*
 * Paints a tick mark and a date label at each step of a time scale, and repaints itself through a
 * listener on that scale whenever it changes. The step and the label format come from
 * TimeScalePainter's unitFor and ticks, so the labels fall on the same dates as the painter's grid
 * lines for the same scale.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Labels the ticks of a time scale along its width, and repaints whenever the scale changes.
 */
public class TimeScaleHeader extends JComponent {

	private static final long serialVersionUID = 1L;

	private TimeScale timeScale;

	/**
	 * One shared instance, so setTimeScale can remove from the previous scale exactly the listener
	 * it added there.
	 */
	private final ChangeListener repainter = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			repaint();
		}
	};

	public TimeScaleHeader() {
	}

	public TimeScaleHeader(TimeScale timeScale) {
		setTimeScale(timeScale);
	}

	public void setTimeScale(TimeScale timeScale) {
		if (this.timeScale != null) {
			this.timeScale.removeChangeListener(repainter);
		}
		this.timeScale = timeScale;
		timeScale.addChangeListener(repainter);
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		// One line of text plus 8 pixels, which leaves room for the 6-pixel tick marks.
		return new Dimension(super.getPreferredSize().width, fm.getHeight() + 8);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Without a duration, getPixelForDate puts every tick at 0, so nothing is drawn.
		if (timeScale == null || timeScale.getDisplayWidth() <= 0 || timeScale.getDuration() <= 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(getFont());
		g2.setColor(getForeground());
		FontMetrics fm = g2.getFontMetrics();
		int height = getHeight();
		TimeScalePainter.Unit unit = TimeScalePainter.unitFor(timeScale);
		for (long tick : TimeScalePainter.ticks(timeScale, unit)) {
			int x = timeScale.getPixelForDate(tick);
			g2.drawLine(x, height - 6, x, height);
			// The label starts 3 pixels right of its tick, with its baseline the ascent plus 2
			// pixels below the top edge.
			g2.drawString(unit.format.format(new Date(tick)), x + 3, fm.getAscent() + 2);
		}
	}
}
