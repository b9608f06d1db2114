package midevia.visualization.semZoom.model;

import prefuse.data.Table;

/**
 * AxisLabelTable is a table containing the needed information to display
 * an axis. All AxisLabels for display on one axis are combined in one table and
 * therefore represented over the whole axis. Each AxisLabel consists of a lower
 * and upper bound.
 */
public class AxisLabelTable extends Table {
	/** The upper bound of the AxisLabel to be added. */
	public static final String UPPER = "upper";
	/** The lower bound of the AxisLabel to be added. */
	public static final String LOWER = "lower";
	/** The color of the AxisLabel to be added. */
	public static final String COLOR = "color";
	/** The minimal value of the whole y axis including upper and lower labels. */
	public static final String MINY = "miny";
	/** Flag for the lower AxisLabel of a node */
	public static final String LOWEST = "lowest";
	/** Flag for the upper AxisLabel of a node */
	public static final String HIGHEST = "highest";
	/** The abbreviated unit of the displayed values. */
	public static final String UNIT = "unit";

	/** Initializes all columns of the table. */
	public AxisLabelTable() {
		// These column types must match the boxed values that addAxisLabel passes to set(): Double
		// for the bounds, Integer for COLOR and Boolean for the flags.
		addColumn(UPPER, double.class);
		addColumn(LOWER, double.class);
		addColumn(COLOR, int.class);
		// addAxisLabel never writes MINY, so a row keeps the column default until MINY is set
		// directly.
		addColumn(MINY, int.class);
		addColumn(LOWEST, boolean.class);
		addColumn(HIGHEST, boolean.class);
		addColumn(UNIT, String.class);
	}

	/**
	 * Adds the AxisLabel information to the table.
	 * @param color The Color of the AxisLabel.
	 * @param lower The lower bound of the AxisLabel.
	 * @param upper The upper bound of the AxisLabel.
	 * @param isLowest Indicates whether AxisLabel is the lowest label.
	 * @param isHighest Indicates whether AxisLabel is the highest label.
	 * @param unit The abbreviated unit of the AxisLabel.
	 * @return	The currently added row.
	 */
	public int addAxisLabel(int color, double lower, double upper, boolean isLowest, boolean isHighest, String unit) {
		// Every call appends a new row, so adding the same label twice yields two rows.
		int currentRow = addRow();
		set(currentRow, COLOR, Integer.valueOf(color));
		set(currentRow, LOWER, Double.valueOf(lower));
		set(currentRow, UPPER, Double.valueOf(upper));
		set(currentRow, LOWEST, Boolean.valueOf(isLowest));
		set(currentRow, HIGHEST, Boolean.valueOf(isHighest));
		set(currentRow, UNIT, unit);
		// The returned index lets callers set further columns, such as MINY, on this row.
		return currentRow;
	}
}
