/*
 * Sets the visibility of every item in a tuple set; a null set is ignored.
 */
package midevia.visualization.activities;

import java.util.Iterator;

import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualItem;

public class ActionHelper 
{
	public static void toggleGroupVisibility(TupleSet ts, boolean visible)
	{
		if(ts == null)
			return;
		
		Iterator it = ts.tuples();
		VisualItem item;
		while (it.hasNext()) 
		{
			// Each tuple is assumed to be a VisualItem.
			item = (VisualItem) it.next();
			item.setVisible(visible);
		}
	}
}
