/*
 * Size action that reads each item's y coordinate as a size and ignores frac.
 */
package midevia.visualization.activities;

import org.apache.log4j.Logger;

import prefuse.action.assignment.SizeAction;
import prefuse.visual.VisualItem;

public class CustomSizeAction extends SizeAction
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(CustomSizeAction.class);

	public CustomSizeAction(String group) {
		super(group);
	}
	
	public void process(VisualItem item, double frac) 
	{
		// Example: y = 50 gives start size 100 and end size 50, which BarChartAnimator then turns
		// into y moving from 100 to 50.
		double size = item.getY();
		item.setStartSize(size*2);
		item.setEndSize(size);
		item.setSize(size);
	}
}
