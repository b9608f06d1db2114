package midevia.visualization;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.util.ColorLib;

import midevia.visualization.render.PaintAdapter;

/**
 * Fixed-width label column beside the data display, sharing its visualization.
 */
public class LabelDisplay extends Display {

	private static final long serialVersionUID = 1937909287014725140L;

	protected static final Logger logger = Logger.getLogger(LabelDisplay.class);

	public static final int LABEL_AREA_WIDTH = 100;

	// margins of 12 px create a decent distance between timelines

	protected static final int MARGIN_TOP = 12;
	protected static final int MARGIN_BOTTOM = 12;

	private boolean isMulti = false;
	private TimeVisualization m_timeVis;

	public LabelDisplay(TimeVisualization timevis, int marginTop,
			int marginBottom) {

		super(timevis.getVisualization());
		m_timeVis = timevis;
		// Width is pinned to LABEL_AREA_WIDTH. Height may range from 0 to Short.MAX_VALUE, so
		// layouts stretch it only vertically.
		setMinimumSize(new Dimension(LABEL_AREA_WIDTH, 0));
		setPreferredSize(new Dimension(LABEL_AREA_WIDTH, 10));
		setMaximumSize(new Dimension(LABEL_AREA_WIDTH, Short.MAX_VALUE));

		// set border
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(0, 1, 0, 1, ColorLib.getGrayscale(159)),
				BorderFactory.createEmptyBorder(marginTop, 25, marginBottom, 0)));

		// add paint listeners
		addPaintListener(new TitelPainter());
	}

	public Display newChild(int marginTop, int marginBottom) {
		Display child = new Display(m_vis);
		
		// The first call switches to a one-column grid and drops the display's own text editor, so
		// the editor takes no grid cell. This happens once; isMulti never resets.
		if (!isMulti) {
			setLayout(new GridLayout(0, 1));
			super.remove(this.getTextEditor());
			isMulti = true;
		}
		
		add(child);
		return child;
	}
	
	

	/**
	 * Adds a mouse listener for the display. Once child displays have been
	 * added, the listener is also added to all child components.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		// Only children present at this moment get the listener. Children added later by newChild
		// do not.
		if (isMulti) {
			for (int i = 0; i < getComponentCount(); i++) {
				getComponent(i).addMouseListener(l);
			}
		}
	}
	
	/**
	 * The child displays cover the title painted beneath them: it is written again over them.
	 */
	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (isMulti) {
			new TitelPainter().prePaint(this, (Graphics2D) g);
		}
	}

	/**
	 * Writes the visualization's title at the top left of the label column.
	 */
	private class TitelPainter extends PaintAdapter {

		public void prePaint(Display d, Graphics2D g) {
			String title = m_timeVis.getTitle();
			if (title != null) {
				g.setFont(g.getFont().deriveFont(java.awt.Font.BOLD, 10f));
				g.setColor(ColorLib.getColor(ColorLib.gray(80)));
				g.drawString(title, 4, g.getFontMetrics().getAscent() + 1);
			}
		}
	}
}
