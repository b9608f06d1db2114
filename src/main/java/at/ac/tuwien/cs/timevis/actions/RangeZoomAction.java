package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Narrows (positive amount) or widens (negative amount) the detail range of the bound range model
 * by amount percent of its duration, around its centre. Does nothing while no model is bound.
 */
public class RangeZoomAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final int amount;

	private RangeAdapter rangeModel;

	public RangeZoomAction(int amount) {
		super(amount > 0 ? "+" : "-", new ZoomIcon(amount > 0));
		this.amount = amount;
	}

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public boolean isZoomIn() {
		return amount > 0;
	}

	public void actionPerformed(ActionEvent e) {
		if (rangeModel != null) {
			rangeModel.zoomActual((100 - amount) / 100d, 0.5);
		}
	}

	/**
	 * A magnifier with a plus or a minus.
	 */
	private static class ZoomIcon implements Icon {
		private final boolean plus;

		ZoomIcon(boolean plus) {
			this.plus = plus;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.translate(x, y);
			g2.setColor(Color.DARK_GRAY);
			g2.setStroke(new BasicStroke(1.5f));
			g2.drawOval(1, 1, 10, 10);
			g2.drawLine(4, 6, 8, 6);
			if (plus) {
				g2.drawLine(6, 4, 6, 8);
			}
			g2.setStroke(new BasicStroke(2.5f));
			g2.drawLine(10, 10, 14, 14);
			g2.dispose();
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
