/*
 * Holds intervals in a prefuse table with fixed columns plus three whose names come from the
 * global settings. One addInterval overload fills the qualitative columns: string value, text
 * info, variable, patient and isRight. The other fills the numeric ones: double value, isLeft, and
 * MAXX set to zero. Columns an overload does not set keep the table's default. Settings are read
 * both here and at each add, so the settings' field names must be set first and stay unchanged.
 */
package midevia.visualization.model;

import java.util.Date;

import prefuse.data.Table;

import midevia.MideVia;

public class IntervalTable extends Table {
	public static final String STARTTIME = "starttime";
	public static final String ENDTIME = "endtime";
	public static final String COLOR = "color";
	public static final String VALUE = "value";
	public static final String VALUE_S = "value_s";
	public static final String ISLEFT = "isLeft";
	public static final String ISRIGHT = "isRight";
	public static final String MAXX = "maxx";

	// columns textinfo, variable and patient are defined by the global settings
	// they have no public key

	public IntervalTable() {

		addColumn(STARTTIME, Date.class);
		addColumn(ENDTIME, Date.class);
		addColumn(COLOR, int.class);
		addColumn(VALUE, double.class);
		addColumn(VALUE_S, String.class);
		addColumn(MAXX, double.class);
		addColumn(ISLEFT, boolean.class);
		addColumn(ISRIGHT, boolean.class);
		// These three column names are taken from global settings, so two settings returning the
		// same name, or a name equal to a fixed column, would collide.
		addColumn(MideVia.globalSettings.getFieldTextInfo(), String.class);
		addColumn(MideVia.globalSettings.getFieldVariable(), String.class);
		addColumn(MideVia.globalSettings.getFieldPatient(), String.class);
		

	}

	public int addInterval(Date startTime, Date endTime, String value,
			String textinfo, String mccositem, String patient, int color, boolean isRight) {
		int row = addRow();
		this.set(row, STARTTIME, startTime);
		this.set(row, VALUE_S, value);
		this.set(row, MideVia.globalSettings.getFieldTextInfo(), textinfo);
		this.set(row, MideVia.globalSettings.getFieldVariable(), mccositem);
		this.set(row, ENDTIME, endTime);
		this.set(row, COLOR, color);
		this.set(row, ISRIGHT, isRight);
		this.set(row, MideVia.globalSettings.getFieldPatient(), patient);
		return row;
	}

	/**
	 * Numeric variant: leaves the text info, variable and patient columns unset and resets MAXX to
	 * zero.
	 */
	public int addInterval(Date startTime, Date endTime, double value,
			int color, boolean isLeft) {
		int row = addRow();
		this.set(row, STARTTIME, startTime);
		this.set(row, VALUE, value);
		this.set(row, ENDTIME, endTime);
		this.set(row, COLOR, color);
		this.set(row, ISLEFT, isLeft);
		this.set(row, MAXX, 0);
		return row;
	}
	
	/**
	 * Lets a renderer or caller recolor an existing row after it was added.
	 */
	public void setColor(int row, int lcolor) {
		this.set(row, COLOR, lcolor);
	}
}
