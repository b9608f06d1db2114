package midevia.visualization.activities;

import org.apache.log4j.Logger;

import prefuse.action.ItemAction;
import prefuse.visual.VisualItem;

/**
 * Used to hide a VisualItem.
 */
public class HideAction extends ItemAction 
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(HideAction.class);
	
	/**
	 * Creates a action that hides the items and sets the group.
	 * @param group The name of the prior data group to process with this action
	 */
	public HideAction(String group)
	{
		super(group);
	}

	/**
	 * @see prefuse.action.ItemAction#process(prefuse.visual.VisualItem, double)
	 */
	public void process(VisualItem item, double frac) 
	{
		// Changes only the current visibility; start and end visibility stay as they were.
		item.setVisible(false);
	}
}
