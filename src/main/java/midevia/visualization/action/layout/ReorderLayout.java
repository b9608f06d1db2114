package midevia.visualization.action.layout;

import org.apache.log4j.Logger;

import prefuse.action.layout.AxisLayout;

/**
 * Axis layout whose run step currently performs no layout.
 */
public class ReorderLayout extends AxisLayout
{
	
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(ReorderLayout.class);
	
	/**
	 * Constructs a new ReorderLayout with the given parameters.
	 * 
	 * @param group data group
	 * @param field data field
	 */
	public ReorderLayout(String group, String field) 
	{
		super(group, field);
	}



	/**
	 * The body is empty, so running this action never moves any item.
	 */
	@Override
	public void run(double frac) 
	{
	}
}
