/*
 * Prefuse layout that places each item of a visual group horizontally by converting a date field
 * to a pixel through a TimeScale. The run method visits every tuple in the group and hands each
 * one to layoutItem, which subclasses override to set more fields. Without a scale or a group, it
 * logs and does nothing.
 */
package at.ac.tuwien.cs.timevis.prefuse;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.action.layout.Layout;
import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualItem;

public class TimeLayout extends Layout {

	protected final Logger log = Logger.getLogger(this.getClass()); 

	protected String group;
	protected String dateField;

	protected TimeScale timeScale;

	public TimeLayout(String group, String dateField) {
		this(group, dateField, null);
	}

	public TimeLayout(String group, String dateField, TimeScale timeScale) {
		this.group = group;
		this.dateField = dateField;
		this.timeScale = timeScale;
	}

	@SuppressWarnings("unchecked")
	public void run(double frac) {
		
		// Also covers the two-argument constructor, which leaves the scale null until setTimeScale
		// is called.
		if (timeScale == null) {
			log.debug("cannot layout without timescale");
			return; 
		}

		// The group is looked up on each run, so changing the group takes effect on the next run.
		TupleSet items = m_vis.getGroup(group);

		if (items == null) {
			log.debug("nothing to layout");
			return;
		}

		// tuples() returns a raw Iterator, hence the unchecked cast.
		Iterator<VisualItem> tuples = (Iterator<VisualItem>)items.tuples();
		while (tuples.hasNext()) {
			VisualItem vi = tuples.next();
			layoutItem(vi);
		}
	}

	protected void layoutItem(VisualItem vi) {
		Date date = vi.getDate(dateField);
		// Only x is set; y is left to other actions. The date must be non-null.
		vi.setX(timeScale.getPixelForDate(date.getTime()));
	}

	public String getDateField() {
		return dateField;
	}

	public void setDateField(String dateField) {
		this.dateField = dateField;
	}

	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public TimeScale getTimeScale() {
		return timeScale;
	}
	
	public void setTimeScale(TimeScale timeScale) {
		this.timeScale = timeScale;
	}
}
