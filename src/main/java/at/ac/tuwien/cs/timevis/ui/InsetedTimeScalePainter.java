/*
 * Paints a time scale restricted to a component's inner area. It uses explicitly set insets, or
 * the component's own insets when none are set.
 */
package at.ac.tuwien.cs.timevis.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;

public class InsetedTimeScalePainter extends TimeScalePainter {
	private Insets m_insets = null;

	public InsetedTimeScalePainter(JComponent comp)
	{
		super(comp);
	}

	@Override
	public void paint(Graphics2D g) {
		// setClip replaces the clip, so the old one is saved and restored afterwards to leave
		// later painting unaffected.
		Shape tmpClip = g.getClip();
		g.setClip(calculateClip());
		super.paint(g);
		g.setClip(tmpClip);
	}

	private Rectangle calculateClip() {
		Insets i = m_insets != null 
		? m_insets
				: getComponent().getInsets();

		Dimension dim = getComponent().getSize();
		Rectangle rect = new Rectangle();
		// Example: a 200 by 100 component with insets of 5 on every side gives a clip of (5, 5,
		// 190, 90).
		rect.x = i.left;
		rect.y = i.top;
		rect.width = dim.width - i.left - i.right;
		rect.height = dim.height - i.top - i.bottom;
		return rect;
	}

	public Insets getInsets()
	{
		return(m_insets);
	}

	public void setInsets(Insets insets)
	{
		m_insets = insets;
	}

}
