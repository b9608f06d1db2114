package midevia.visualization.semZoom.model;

import java.util.Date;

import prefuse.data.tuple.TableNode;

/**
 * The DataPoint <br>
 * A DataPoint is part of a <code>DataPointGraph</code> which represents
 * a single data point, which will be drawn as a simple point on the chart.
 */
public class DataPoint extends TableNode {
	
	/** The occurence of the data point */
	public static final String OCCURRENCE_TIME = "occurrenceTime";
	/** The value of the data point */
	public static final String VALUE = "value";
	/** The interval which the data point is valid to */
	public static final String VALID_TIME = "validTime";
	/** If this is not null, an error bar will be displayed for this point */
	public static final String MEASUREMENT_DEVIATION = "measurementDeviation";
	/** If the value of this property is higher than errorTrustablityMinimum a error bar will be draw for this point */
	public static final String TRUSTABILITY = "trustability";
	/** If set this color will be used for drawing. Otherwise a default color is used. */
	public static final String COLOR = "color";
	/** If a point is a real data point or a point which is inserted to handle no data situation */
	public static final String REAL = "real";
	/** Description to a data point to show the text label if zoomed in */
	public static final String DESCRIPTION = "description";
	
	/**
	 * Default constructor for the <code>DataPoint</code>.
	 */
	public DataPoint() {
	}
	
	/**
	 * Returns the timestamp of this <code>DataPoint</code>.
	 * @return a <code>Date</code> when this <code>DataPoint</code> occurred
	 */
	public Date getOccurrenceTime() {
		// Reads the Date-typed column created by DataPointGraph.
		return getDate(OCCURRENCE_TIME);
	}
	
	/**
	 * Sets the occurrence time of this <code>DataPoint</code> to a new timestamp.
	 * A null time is stored as the epoch.
	 * @param occurrenceTime the new time
	 */
	public void setOccurrenceTime(Date occurrenceTime) {
		// A null time becomes new Date(0), so this setter never stores null in the column.
		setDate(OCCURRENCE_TIME, notNull(occurrenceTime));
	}
	
	/**
	 * Returns the value of this data point. 
	 * @return The value for this <code>DataPoint</code>.
	 */
	public double getValue() {
		return getDouble(VALUE);
	}
	
	/**
	 * Sets the value of this data point.
	 * @param value the new value for this <code>DataPoint</code>
	 */
	public void setValue(double value) {
		setDouble(VALUE, value);
	}
	
	/**
	 * Sets the real flag of this data point. If this is set to false this 
	 * data point is artificial.
	 * @param isReal real flag
	 */
	public void setRealPoint(boolean isReal) {
		// false marks a point inserted to fill a gap without data, not a measured one.
		setBoolean(REAL, isReal);
	}

	/** 
	 * Returns true if <code>DataPoint</code> is a real point and not artificial
	 * @return the real flag
	 */
	public boolean getRealPoint() {
		return getBoolean(REAL);
	}
	
	/**
	 * Returns the color which should only be used for this
	 * <code>DataPoint</code> in the chart. If not set this is 0.
	 * 
	 * @return integer representing a color value.
	 */
	public int getColor() {
		return getInt(COLOR);
	}
	
	/**
	 * Sets the color for this <code>DataPoint</code>.
	 * 
	 * @param color the new color 
	 */
	public void setColor(int color) {
		setInt(COLOR, color);
	}
	
	/**
	 * Sets a description text for this <code>DataPoint</code>.
	 * 
	 * @param description the new description text
	 */
	public void setDescription(String description) {
		setString(DESCRIPTION, description);
	}
	
	/**
	 * Returns the description of this <code>DataPoint</code>.
	 * 
	 * @return Description of <code>DataPoint</code>.
	 */
	public String getDescription() {
		// Returns only what setDescription stored in DESCRIPTION.
		return getString(DESCRIPTION);
	}

	/**
	 * Sets the period of time (millis) in which the data point is valid.
	 * @param dur the valid period in milliseconds
	 */
	public void setValidTime(long dur) {
		// The backing table needs a long VALID_TIME column for this and getValidTime.
		setLong(VALID_TIME, dur);		
	}
	
	/**
	 * Returns the valid period in milliseconds.
	 */
	public long getValidTime() {
		return getLong(VALID_TIME);
	}

	/**
	 * Substitutes the epoch for null so the Date column always receives a value.
	 */
	private Date notNull(Date date) {
		return date != null ? date : new Date(0);
	}
}
