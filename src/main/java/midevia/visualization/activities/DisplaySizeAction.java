/*
 * Gives every item one shared size derived from the display's inner height. The size is recomputed
 * on each run, so it follows display resizing.
 */
package midevia.visualization.activities;

import java.awt.Insets;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.action.assignment.SizeAction;
import prefuse.visual.VisualItem;

public class DisplaySizeAction extends SizeAction 
{
	private static final Logger logger = Logger.getLogger(DisplaySizeAction.class);
	
	private static final double MAX=1.0d;
	private static final double MIN=0.3d;
	
	private Display m_display;
	private int m_paramCount;
	private int m_baseSize;
	private double m_currentSize;
	
	public DisplaySizeAction(Display d,int paramCount, int baseSize)
	{
		m_display = d;
		m_paramCount = paramCount;
		m_baseSize = baseSize;
		calculateCurrentSize();
	}
	
	private void calculateCurrentSize()
	{
		Insets i = m_display.getInsets();
		double innerHeight = m_display.getHeight() - i.top - i.bottom;
		
		// Splits the inner height into 2n-1 slots for n parameters, then divides by baseSize; e.g.
		// height 500, 3 parameters and base 20 give 500/5/20 = 5, which is then clamped to 1.0.
		m_currentSize = (innerHeight/(2*m_paramCount-1))/m_baseSize;
		if(logger.isTraceEnabled())
		{
			logger.trace("unbounded size "+m_currentSize);
		}
		// Keeps the size within 0.3 to 1.0.
		m_currentSize = Math.min(MAX,Math.max(MIN, m_currentSize));
	}
	
	/**
	 * @see prefuse.action.assignment.SizeAction#getSize(prefuse.visual.VisualItem)
	 */
	@Override
	public double getSize(VisualItem item) 
	{
		return m_currentSize;
	}

	@Override
	public void run(double frac) 
	{
		// Recomputed before super.run, so getSize returns a value based on the current height.
		calculateCurrentSize();
		if(logger.isDebugEnabled())
		{
			logger.debug("run with size "+m_currentSize);
		}
		super.run(frac);
	}
	
}
