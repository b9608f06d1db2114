package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Moves the detail range of the bound range model by delta percent of its duration: a negative
 * delta to earlier dates, a positive one to later dates. Does nothing while no model is bound.
 */
public class RangePanAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final int delta;

	private RangeAdapter rangeModel;

	public RangePanAction(int delta) {
		super(delta < 0 ? "<" : ">", new ArrowIcon(delta < 0));
		this.delta = delta;
	}

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public boolean isLeft() {
		return delta < 0;
	}

	public void actionPerformed(ActionEvent e) {
		if (rangeModel != null) {
			rangeModel.moveActual(delta / 100d);
		}
	}

	/**
	 * A triangle pointing left or right.
	 */
	private static class ArrowIcon implements Icon {
		private final boolean left;

		ArrowIcon(boolean left) {
			this.left = left;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.DARK_GRAY);
			int[] xs = left ? new int[] { x + 12, x + 4, x + 12 } : new int[] { x + 4, x + 12, x + 4 };
			g2.fillPolygon(xs, new int[] { y + 3, y + 8, y + 13 }, 3);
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
