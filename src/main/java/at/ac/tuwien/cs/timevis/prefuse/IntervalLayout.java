/*
 * Extends the point layout for items that span a time interval. The start date still sets the
 * item's x, as in TimeLayout. The end date is converted to a pixel position and stored in a
 * separate named field of the item.
 */
package at.ac.tuwien.cs.timevis.prefuse;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.util.Date;

import prefuse.visual.VisualItem;

public class IntervalLayout extends TimeLayout {
	private String maxDateField;
	private String maxXField;

	public IntervalLayout(String group, String minDateField, String maxDateField, String maxXField) {
		this(group, minDateField, maxDateField, maxXField, null);
	}

	public IntervalLayout(String group, String minDateField, String maxDateField, String maxXField, TimeScale timeScale) {
		super(group, minDateField, timeScale);
		this.maxDateField = maxDateField;
		this.maxXField = maxXField;
	}

	@Override
	protected void layoutItem(VisualItem vi) {
		// Sets x from the start date first, then adds the end position.
		super.layoutItem(vi);

		Date maxDate = vi.getDate(maxDateField);
		// The end pixel goes into maxXField, not into x. maxDate must be non-null, or getTime
		// throws.
		vi.set(maxXField, timeScale.getPixelForDate(maxDate.getTime()));
	}

	public String getMaxDateField() {
		return maxDateField;
	}

	public void setMaxDateField(String maxDateField) {
		this.maxDateField = maxDateField;
	}

	public String getMaxXField() {
		return maxXField;
	}

	public void setMaxXField(String maxXField) {
		this.maxXField = maxXField;
	}
}
