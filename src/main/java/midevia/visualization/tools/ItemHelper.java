package midevia.visualization.tools;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Visualization;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.VisualTupleSet;

/**
 * It offers some basic methods to handle VisualItems
 */
public class ItemHelper 
{
	Visualization m_visualization;
	String m_group;
	
	// Used for console output
	StringBuilder sB = new StringBuilder();
	
	protected static final Logger logger = Logger.getLogger(ItemHelper.class);
			
	/**
	 * Constructor
	 * @param vis
	 */
	public ItemHelper(Visualization vis)
	{
		this(vis, "");
	}

	/**
	 * Constructor
	 * @param vis
	 * @param group
	 */
	public ItemHelper(Visualization vis, String group)
	{
		m_visualization = vis;
		m_group = group;
	}

	/**
	 * Give the VisualItem for a group at screen coordinates. 
	 * @param vis
	 * @param group
	 * @param p
	 * @return the first item whose renderer contains the point, or null
	 */
	public VisualItem getItemAtPoint(Visualization vis, String group, Point p)
	{
		// The group must be a VisualTable; any other tuple set throws a ClassCastException.
		VisualTable ts = (VisualTable) vis.getGroup(group);

		// Rows are scanned in index order, so when several items contain the point, the lowest row
		// index wins.
		for (int i = 0; i < ts.getRowCount(); i++)
		{
			VisualItem item = ts.getItem(i);
			// Hit testing is delegated to each item's renderer, so it follows that renderer's
			// shape.
			if (item.getRenderer().locatePoint(p, item))
			{
				return item;
			}
		}
		
		return null;
	}
	

	/**
	 * Print the column names using a StringBuilder instance 
	 * @param item
	 */
	public void printItemColHeader(VisualItem item)
	{
		// The shared buffer is cleared first, so headers from an earlier call do not accumulate.
		sB.setLength(0);
		for (int i = 0; i < item.getColumnCount(); i++)
		{
			sB.append(item.getColumnName(i)+ " ");
		}
		logger.debug(sB.toString());
	}
	
	/**
	 * Not implemented; always returns null.
	 * @param vis
	 * @param p
	 * @param field
	 * @return null
	 */
	public VisualItem getNearestItem(Visualization vis, Point p, String field)
	{
		return null;
	}
	
	/**
	 * Not implemented; only looks up the group and always returns null.
	 * @param width
	 * @param field
	 * @param group
	 * @return null
	 */
	public VisualItem getNearestItemAtWidth(int width, String field, String group)
	{
		 VisualTable ts = (VisualTable) m_visualization.getGroup(group);
		 		
		return null;
	}
	
	/**
	 * Retrieve a list of items based on a particular field or column of a reference item
	 * @param orgItem
	 * @param field
	 * @param group
	 * @return
	 */
	public ArrayList<VisualItem> getItemsByField(VisualItem orgItem, String field, String group)
	{
		ArrayList<VisualItem> result = new ArrayList<VisualItem>();
		
		// Get all items of the specified group
		VisualTupleSet ts = (VisualTupleSet) m_visualization.getGroup(group);
		
		Iterator<VisualItem> it = ts.tuples();
		while (it.hasNext())
		{
			VisualItem item = it.next();
			// If the reference item belongs to the group, it matches itself and is included in the
			// result.
			if(compareItemsByField(orgItem, item, field))
			{
				result.add(item);
			}
		}
		
		return result;
	}
	
	/**
	 * Compare the string value of a particular column of two items
	 * @param vi1
	 * @param vi2
	 * @param field
	 * @return if field values of two given items are equal
	 */
	public boolean compareItemsByField(VisualItem vi1, VisualItem vi2, String field)
	{
		// Values are compared by their string form, so an Integer 5 and the String "5" count as
		// equal; a null value in either item throws a NullPointerException.
		String val1 = vi1.get(field).toString();
		String val2 = vi2.get(field).toString();
		
		return val1.equals(val2);
	}
	
	/**
	 * Not implemented; always returns null.
	 * @param p
	 * @param field
	 * @return null
	 */
	public VisualItem getNearestItem(Point p, String field)
	{
		return null;
	}
	
	/**
	 * Highlight a VisualItem
	 * @param item
	 * @param highlight if true, highlight the VisualItem. If false, remove the highlight
	 */
	public void highlightItem(VisualItem item, boolean highlight)
	{
		item.setHighlighted(highlight);
	}	
}
