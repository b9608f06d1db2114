/*
 * Converts the life-lines table computed by the superclass into an IntervalTable, one row per
 * interval whose start and end differ. startValue becomes the string value and description goes
 * into the variable column. Text info is empty and patient is the fixed text "patient".
 */
package midevia.visualization.model;

import prefuse.data.Tuple;
import prefuse.util.ColorLib;

import midevia.visualization.semZoom.model.LifeLinesTable;

/** LifeLines variant for qualitative data. */
public class QualitativeLifeLinesFactory extends
		midevia.visualization.semZoom.model.InterpolationQualitativeFactory {

	public IntervalTable getIntervals() {
		LifeLinesTable calcedIntervals = super.getLifeLines();

		// create interval table from calculated interval table.
		IntervalTable processedIntervalTable = new IntervalTable();
		for (int i = 0; i < calcedIntervals.getRowCount(); i++) {
			Tuple tuple = calcedIntervals.getTuple(i);
			
			// A zero difference drops intervals whose start equals their end; a nonzero difference
			// keeps the row, even when the end lies before the start.
			if (tuple.getDate("startTime").getTime()
					- tuple.getDate("endTime").getTime() != 0.0)
				processedIntervalTable.addInterval((tuple.getDate("startTime")),
						(tuple.getDate("endTime")), tuple.get("startValue")
								.toString(), "", tuple.get("description")
								.toString(), "patient", ColorLib.rgb(254, 0, 0),
						false);
		}

		return processedIntervalTable;
	}


}
