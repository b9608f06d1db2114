package midevia.visualization.activities;

import org.apache.log4j.Logger;

import prefuse.action.ItemAction;
import prefuse.visual.VisualItem;

/**
 * Used to show a VisualItem.
 */
public class ShowAction extends ItemAction 
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(ShowAction.class);
	
	/**
	 * Creates a action that shows the items.
	 * @param group the prior data group to process with this action
	 */
	public ShowAction(String group)
	{
		super(group);
	}

	/**
	 * @see prefuse.action.ItemAction#process(prefuse.visual.VisualItem, double)
	 */
	@Override
	public void process(VisualItem item, double frac) 
	{
		// Changes only the current visibility; start and end visibility stay as they were.
		item.setVisible(true);
	}
}
