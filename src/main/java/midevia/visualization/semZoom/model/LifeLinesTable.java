/*
 * A prefuse table whose rows describe life lines: each row holds start and end dates, two double
 * values, an int color, a double max-x and a text description.
 */
package midevia.visualization.semZoom.model;

import java.util.Date;

import prefuse.data.Table;

public class LifeLinesTable extends Table {
	public static final String START_TIME="startTime";
	public static final String END_TIME="endTime";
	public static final String START_VALUE="startValue";
	public static final String END_VALUE="endValue";
	public static final String COLOR="color";
	public static final String DESCRIPTION="description";
	public static final String MAXX="maxx";
	
	
	public LifeLinesTable(){
		this.addColumn(START_TIME, Date.class);
		this.addColumn(END_TIME, Date.class);
		this.addColumn(START_VALUE, double.class);
		this.addColumn(END_VALUE, double.class);
		this.addColumn(COLOR, int.class);
		this.addColumn(MAXX, double.class);
		this.addColumn(DESCRIPTION, String.class);
	}
	
	/**
	 * Appends one row; the max argument is written to END_VALUE, while START_VALUE and MAXX are
	 * not set here and keep what the table gives a new row.
	 */
	public void addLifeLine(Date start, Date end, int color, double max,
			String description) {
		int row = this.addRow();
		this.set(row, START_TIME, start);
		this.set(row, END_TIME, end);
		this.set(row, COLOR, color);
		this.set(row, END_VALUE, max);
		this.set(row, DESCRIPTION, description);
	}
}
