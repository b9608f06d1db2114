/*
 * Colors each item by reading a parameter key from a configured column and looking up that
 * parameter. It takes the parameter's color name, resolves it through the global settings and
 * returns its medium shade.
 */
package midevia.visualization.activities;

import org.apache.log4j.Logger;

import prefuse.action.assignment.ColorAction;
import prefuse.data.expression.Predicate;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.metadata.Metadata;
import midevia.metadata.Parameter;
import midevia.settings.NominalColor;

/**
 * Sets the item color according to the given parameter.
 * 
 * 
 */
public class TimeLineColorAction extends ColorAction 
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(TimeLineColorAction.class);
        
	/**
	 * Name of the column that holds each item's parameter database key.
	 */
	private String m_colorField = "";
	
	public TimeLineColorAction(String group, String field, String colName) 
	{
		// Delegates to the full constructor with a null filter.
		this(group,null,field, colName);
	}
	
	public TimeLineColorAction(String group, Predicate filter, String field, String colName) 
	{
		super(group, filter, field);
		m_colorField = colName;
		// Sets a fixed blue default, but getColor below always returns a parameter-derived color.
		super.setDefaultColor(ColorLib.rgb(49, 130, 189));
	}

	public int getColor(VisualItem item) 
	{
		String param = item.getString(m_colorField);
                System.out.println("colorfield: " + m_colorField);
		Parameter p = Metadata.getParameterByDbKey(param);
                System.out.println("param: " + p.getName());
		if ( logger.isDebugEnabled() )
			logger.debug("param "+p.getName());
		
		String colorName = p.getColor();
		if ( logger.isDebugEnabled() )
			logger.debug("color "+colorName);
		
		// The parameter's color name keys the settings lookup, and the returned NominalColor
		// supplies the medium variant.
		NominalColor col = MideVia.globalSettings.getColor(p.getColor());
		if ( logger.isDebugEnabled() )
			logger.debug("color "+col);
		
		return col.getMediumColor();
	}
}
