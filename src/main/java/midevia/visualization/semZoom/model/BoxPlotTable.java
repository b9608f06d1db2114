package midevia.visualization.semZoom.model;

import java.util.Date;

import prefuse.data.Table;

/**
 * The BoxPlotTable is a java representation of n box and whisker plots as a table.
 * The whiskers are the max and min value of the points. The box spans from the 25% 
 * to the 75% quartile of the values and the median lies inside the box.
 */
public class BoxPlotTable extends Table{
	
	/** The first point of the box and whisker plot */
	public static final String STARTTIME = "starttime";
	/** The last point of the box and whisker plot */
	public static final String ENDTIME = "endtime";
	/** The maxmimum value of the whisker */
	public static final String MAXIMUM = "maximum";
	/** The minimum value of the whisker */
	public static final String MINIMUM = "minimum";
	/** The median of the box */
	public static final String MEDIAN = "median";
	/** The 25% quartile of the box */
	public static final String QUARTILE25 = "quartile25";
	/** The 75% quartile of the box */
	public static final String QUARTILE75 = "quartile75";
	/** The maximum y value which appears in this box and whisker */
	public static final String MAX_Y = "maxy";
	/** The minimal y value which appears in this box and whisker */
	public static final String MIN_Y = "miny";	
	/** The 25% quartile of the y value.*/
	public static final String QUARTILE25_Y = "quartile_25";
	/** The 75% quartile of the y value.*/
	public static final String QUARTILE75_Y = "quartile_75";
	/** The maximum x value which appears in this box and whisker */
	public static final String MAX_X = "maxx";
		
	/**
	 * Creates an empty BoxPlotTable with all needed columns.
	 */
	public BoxPlotTable() {
		// QUARTILE25 ("quartile25") and QUARTILE25_Y ("quartile_25") differ only by an underscore,
		// as do the 75% names, so mixing up the constants writes the wrong column.
		this.addColumn(STARTTIME, Date.class);
		this.addColumn(ENDTIME, Date.class);
		this.addColumn(MAXIMUM, double.class);
		this.addColumn(MINIMUM, double.class);
		this.addColumn(MEDIAN, double.class);
		this.addColumn(QUARTILE25, double.class);
		this.addColumn(QUARTILE75, double.class);
		// The *_Y and MAX_X columns are not written by addBoxPlot and keep their defaults unless
		// set directly.
		this.addColumn(MAX_Y, double.class);
		this.addColumn(MIN_Y, double.class);
		this.addColumn(QUARTILE25_Y, double.class);
		this.addColumn(QUARTILE75_Y, double.class);
		this.addColumn(MAX_X, double.class);
	}

	/**
	 * Add a new <code>BoxPlot</code> to the table.
	 * @param start The first point in time of the series.
	 * @param end The last point in time of the series.
	 * @param median The median of the series.
	 * @param max The maximum of the series.
	 * @param min The minumum of the series.
	 * @param p25 The 25% quartile of the series.
	 * @param p75 The 75% quartile of the series.
	 * @return added row index
	 */
	public int addBoxPlot(Date start, Date end, double median, double max, double min, double p25, double p75) {
		
		// Each call appends a new row; nothing is merged or sorted by time.
		int row = this.addRow();
		this.set(row, STARTTIME, start);
		this.set(row, ENDTIME, end);
		// The parameters come in the order median, max, min, which is not the column order, so
		// positional mix-ups go unnoticed by the compiler.
		this.set(row, MAXIMUM, max);
		this.set(row, MINIMUM, min);
		this.set(row, MEDIAN, median);
		this.set(row, QUARTILE25, p25);
		this.set(row, QUARTILE75, p75);
		return row;
	}
	

}
