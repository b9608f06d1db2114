/*
 * Positions box-plot items along one axis: for each item of the group that passes the optional
 * filter, five numeric fields (median, max, min and the 25 and 75 quantiles) are mapped from the
 * value range of a range model into the pixel span of the layout bounds. The median becomes the
 * item's x or y, and the other four pixel results are written to the item's "maxy", "miny",
 * "quartile_25" and "quartile_75" fields. run computes the pixel span with setMinMax and then
 * calls numericalLayout, which needs a range model set through setRangeModel beforehand.
 */
package midevia.visualization.semZoom.action;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.Constants;
import prefuse.action.layout.Layout;
import prefuse.data.expression.Predicate;
import prefuse.data.tuple.TupleSet;
import prefuse.util.MathLib;
import prefuse.util.ui.ValuedRangeModel;
import prefuse.visual.VisualItem;

public class BoxPlotAxisLayout extends Layout {

	private String m_medianField, m_maxField, m_minField, m_quantil25Field, m_quantil75Field;

	private int m_scale = Constants.LINEAR_SCALE;
	private int m_axis = Constants.Y_AXIS;
	private int m_type = -1;

	private ValuedRangeModel m_model = null;

	private Predicate m_filter = null;

	/**
	 * m_min is the pixel where fraction 0 lands and m_range the signed pixel span up to fraction
	 * 1.
	 */
	private double m_min, m_range;
	private double[] m_dist = new double[2];

	public BoxPlotAxisLayout(String group, String medianField, String maxField, String minField, String quantil25Field, String quantil75Field) {
		super(group);
		m_medianField = medianField;
		m_maxField = maxField;
		m_minField = minField;
		m_quantil25Field = quantil25Field;
		m_quantil75Field = quantil75Field;
	}

	public void setRangeModel(ValuedRangeModel model) {
		m_model = model;
	}

	public ValuedRangeModel getRangeModel() {
		return m_model;
	}

	public void setFilter(Predicate filter) {
		m_filter = filter;
	}

	public Predicate getFilter() {
		return m_filter;
	}

	public int getScale() {
		return m_scale;
	}

	public void setScale(int scale) {
		if (scale < 0 || scale >= Constants.SCALE_COUNT)
			throw new IllegalArgumentException("Unrecognized scale value: " + scale);
		m_scale = scale;
	}

	public int getAxis() {
		return m_axis;
	}

	public void setAxis(int axis) {
		if (axis < 0 || axis >= Constants.AXIS_COUNT)
			throw new IllegalArgumentException("Unrecognized axis value: " + axis);
		m_axis = axis;
	}

	public int getDataType() {
		return m_type;
	}

	public void setDataType(int type) {
		if (type < 0 || type >= Constants.DATATYPE_COUNT)
			throw new IllegalArgumentException("Unrecognized data type value: " + type);
		m_type = type;
	}

	@Override
	public void run(double frac) {
		TupleSet ts = m_vis.getGroup(m_group);

		// compute the pixel range of the layout axis
		setMinMax();

		// do layout
		numericalLayout(ts);
	}

	// ------------------------------------------------------------------------

	private void setMinMax() {
		Rectangle2D b = getLayoutBounds();
		if (m_axis == Constants.X_AXIS) {
			m_min = b.getMinX();
			m_range = b.getMaxX() - m_min;
		} else {
			// On the y axis the span starts at the bottom and is negative, so larger values move
			// up; bounds from y 0 to 400 give m_min 400 and m_range -400.
			m_min = b.getMaxY();
			m_range = b.getMinY() - m_min;
		}
	}

	protected void set(VisualItem item, double frac) {
		// With the y bounds above, a fraction of 0.25 gives 400 + 0.25 * -400 = 300.
		double xOrY = m_min + (frac * m_range);
		if (m_axis == Constants.X_AXIS) {
			setX(item, null, xOrY);
		} else {
			setY(item, null, xOrY);
		}
	}

	protected void numericalLayout(TupleSet ts) {

		// get the data distribution
		m_dist[0] = ((Number) m_model.getLowValue()).doubleValue();
		// The model's low and high values must be Numbers; they form the value range every field
		// is interpolated against, and a null model fails here.
		m_dist[1] = ((Number) m_model.getHighValue()).doubleValue();

		// perform layout
		for (Iterator iter = m_vis.items(m_group, m_filter); iter.hasNext();) {
			VisualItem item = (VisualItem) iter.next();

			double v_median = item.getDouble(m_medianField);
			double v_max = item.getDouble(m_maxField);
			double v_min = item.getDouble(m_minField);
			double v_quantil25 = item.getDouble(m_quantil25Field);
			double v_quantil75 = item.getDouble(m_quantil75Field);

			// get the interpolated fraction and set
			double f_median = MathLib.interp(m_scale, v_median, m_dist);
			// Every field uses the same scale and range, so all five results share one pixel
			// space; on a linear scale a value of 75 in the range 50 to 150 gives 0.25.
			double f_max = MathLib.interp(m_scale, v_max, m_dist);
			double f_min = MathLib.interp(m_scale, v_min, m_dist);
			double f_quantil25 = MathLib.interp(m_scale, v_quantil25, m_dist);
			double f_quantil75 = MathLib.interp(m_scale, v_quantil75, m_dist);

			set(item, f_median);
			// These values are pixel positions on whichever axis is set, even though the field
			// names say y.
			item.setDouble("maxy", m_min + (f_max * m_range));
			item.setDouble("miny", m_min + (f_min * m_range));

			item.setDouble("quartile_25", m_min + (f_quantil25 * m_range));
			item.setDouble("quartile_75", m_min + (f_quantil75 * m_range));

		}
	}
}
