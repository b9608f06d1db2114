package midevia.visualization.activities;

import prefuse.action.ItemAction;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Makes items start invisible and end visible, with a green end fill color.
 */
public class VisibilityStartAction extends ItemAction 
{
	/**
	 * Creates the action for the given group.
	 * @param group the prior data group to process with this action
	 */
	public VisibilityStartAction(String group)
	{
		super(group);
	}

	/**
	 * @see prefuse.action.ItemAction#process(prefuse.visual.VisualItem, double)
	 */
	@Override
	public void process(VisualItem item, double frac) 
	{
		// Only the start and end states are set; current visibility and fill are left for an
		// animator to interpolate.
		item.setStartVisible(false);
		item.setEndVisible(true);
		item.setEndFillColor(ColorLib.rgb(0, 244, 0));
	}
}
