/*
 * Action that keeps a shared bounds rectangle in step with the display's visible area minus
 * margins, in item coordinates. Each constructor and addLayout hand the same m_tmpb to a layout as
 * its layout bounds. run rewrites that rectangle in place, so running this action before those
 * layouts gives them current bounds.
 */
package midevia.visualization.activities;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import prefuse.Display;
import prefuse.action.Action;
import prefuse.action.layout.Layout;

public class LayoutMarginsAction extends Action 
{

	private Display m_display;
	private Insets m_margins;
	/**
	 * Both constructors and setMargins set this to true, so run uses m_margins.
	 */
	private boolean m_marginsSet=false;
	
	private double[] m_bpts = new double[4];
    private Rectangle2D m_tmpb = new Rectangle2D.Double();
    
	
	public LayoutMarginsAction(Layout layout, Display display, Insets margins)
	{
		super(display.getVisualization());
		m_display = display;
		m_margins = margins;
		m_marginsSet=true;
                layout.setLayoutBounds(m_tmpb);
	}
	
	public LayoutMarginsAction(Layout layout, Display d)
	{
		super(d.getVisualization());
		m_display=d;
		m_margins=new Insets(0,0,0,0);
		m_marginsSet=true;
                layout.setLayoutBounds(m_tmpb);
	}
	
	public void addLayout(Layout layout) 
	{
                layout.setLayoutBounds(m_tmpb);
        }
	
	public void setMargins(int top, int left, int bottom, int right)
	{
		// Writes into the Insets object given to the constructor rather than into a copy.
		m_margins.top=top;
		m_margins.left=left;
		m_margins.bottom=bottom;
		m_margins.right=right;
		m_marginsSet=true;
	}
	
	 public void run(double frac) 
	 {
		 Insets i = m_marginsSet ? m_margins : m_display.getInsets(m_margins);
         m_bpts[0] = i.left;
         m_bpts[1] = i.top;
         m_bpts[2] = m_display.getWidth() - i.right;
         m_bpts[3] = m_display.getHeight() - i.bottom;
         // Maps the two corners from screen to item coordinates, so the bounds track pan and zoom.
         m_display.getInverseTransform().transform(m_bpts, 0, m_bpts, 0, 2);
         m_tmpb.setRect(m_bpts[0], m_bpts[1], m_bpts[2]-m_bpts[0], m_bpts[3]-m_bpts[1]);
	}
	 
	
}
