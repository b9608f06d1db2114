/*
 * Axis label layout that takes its bounds from a given display. When no explicit bounds are set,
 * it trims the display's area by its insets and maps that area into item coordinates. It reuses
 * one rectangle, which each call overwrites.
 */
package midevia.visualization.action.layout;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import prefuse.Display;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;

public class DisplayAxisLabelLayout extends AxisLabelLayout 
{
	private Display m_display;
	
	public DisplayAxisLabelLayout(String group, AxisLayout layout, Display d) 
	{
		super(group, layout);
		m_display = d;
	}
	
	 @Override
	 public Rectangle2D getLayoutBounds()
	 {
		if ( m_bounds != null )
                {	
			return m_bounds;
                }
		// With margins set, m_insets is used as is; otherwise the display writes its own insets
		// into m_insets.
		Insets i = m_margin ? m_insets : m_display.getInsets(m_insets);
        m_bpts[0] = i.left;
        m_bpts[1] = i.top;
        m_bpts[2] = m_display.getWidth() - i.right;
        m_bpts[3] = m_display.getHeight() - i.bottom;
        // Converts both corners from screen to item space, so the bounds follow pan and zoom.
        m_display.getInverseTransform().transform(m_bpts, 0, m_bpts, 0, 2);
        m_tmpb.setRect(m_bpts[0], m_bpts[1], m_bpts[2]-m_bpts[0], m_bpts[3]-m_bpts[1]);
		
        return m_tmpb; 
	 }
	 
}
