package midevia.visualization.semZoom.action;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.Constants;
import prefuse.action.layout.Layout;
import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.data.expression.Predicate;
import prefuse.data.query.NumberRangeModel;
import prefuse.data.tuple.TupleSet;
import prefuse.util.DataLib;
import prefuse.util.MathLib;
import prefuse.util.ui.ValuedRangeModel;
import prefuse.visual.VisualItem;

/**
 * Lays out axis labels using an upper and a lower data field; the upper value sets the item's position and the lower
 * value is stored in the "miny" field.
 */
public class VisuAxisLabelLayout extends Layout {

	private String m_field;
	private String m_field2;

	private int m_scale = Constants.LINEAR_SCALE;
	private int m_axis = Constants.X_AXIS;
	private int m_type = -1;

	/**
	 * Tells a caller-supplied model from one this layout built; only a self-built model is
	 * recomputed from the data.
	 */
	private boolean m_modelSet = false;
	private ValuedRangeModel m_model = null;

	private Predicate m_filter = null;

	private double m_min, m_range;
	private double[] m_dist = new double[2];
	private double[] m_dist2 = new double[2];

	/**
	 * Create a new VisuAxisLabelLayout that processes visual items in the specified data group. This constructor uses a
	 * linear axis scale, the x-axis for layout, and an automatically determined data field type.
	 * 
	 * @param group
	 *            the data group to process
	 * @param upper_field
	 *            the upper data field to layout along the axis
	 * @param lower_field
	 *            the lower data field to layout along the axis
	 */
	public VisuAxisLabelLayout(String group, String upper_field, String lower_field) {
		super(group);
		m_field = upper_field;
		m_field2 = lower_field;
	}

	/**
	 * Create a new VisuAxisLabelLayout that processes visual items in the specified data group. This constructor uses a
	 * linear axis scale and automatically determined data field type.
	 * 
	 * @param group
	 *            the data group to process
	 * @param upper_field
	 *            the upper data field to layout along the axis
	 * @param lower_field
	 *            the lower data field to layout along the axis
	 * @param axis
	 *            the axis to use, either <code>Constants.X_AXIS</code> or <code>Constants.Y_AXIS</code>
	 */
	public VisuAxisLabelLayout(String group, String upper_field, String lower_field, int axis) {
		this(group, upper_field, lower_field);
		setAxis(axis);
	}

	/**
	 * Create a new VisuAxisLabelLayout that processes visual items in the specified data group. This constructor uses a
	 * linear axis scale and automatically determined data field type.
	 * 
	 * @param group
	 *            the data group to process
	 * @param upper_field
	 *            the upper data field to layout along the axis
	 * @param lower_field
	 *            the lower data field to layout along the axis
	 * @param axis
	 *            the axis to use, either <code>Constants.X_AXIS</code> or <code>Constants.Y_AXIS</code>
	 * @param filter
	 *            a predicate that filters out items from the layout
	 */
	public VisuAxisLabelLayout(String group, String upper_field, String lower_field, int axis, Predicate filter) {
		this(group, upper_field, lower_field, axis);
		setFilter(filter);
	}

	/**
	 * Set the data field over which to layout items
	 * 
	 * @param field
	 *            the data field over which to layout items
	 */
	public void setDataField(String field) {
		m_field = field;
		// A self-built model is cleared so the next run rebuilds it for the new field; a caller's
		// model is kept.
		if (!m_modelSet)
			m_model = null; // reset model, recompute
	}

	/**
	 * Get the data field over which items are being laid out.
	 * 
	 * @return the data field used during layout
	 */
	public String getDataField() {
		return m_field;
	}

	public void setRangeModel(ValuedRangeModel model) {
		m_model = model;
		// Passing null returns to a range derived from the data.
		m_modelSet = (model != null);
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

	// ------------------------------------------------------------------------

	/**
	 * @see prefuse.action.Action#run(double)
	 */
	@Override
	public void run(double frac) {
		TupleSet ts = m_vis.getGroup(m_group);

		// compute the pixel range of the layout axis
		setMinMax();

		// do layout
		numericalLayout(ts);
	}

	/**
	 * With m_type at -1 the type is inferred: numerical only if every tuple yields a double for
	 * m_field. A Table is checked by column, and an empty non-table set counts as numerical.
	 */
	protected int getDataType(TupleSet ts) {
		if (m_type == -1) {
			boolean numbers = true;
			if (ts instanceof Table) {
				numbers = ((Table) ts).canGetDouble(m_field);
			} else {
				for (Iterator it = ts.tuples(); it.hasNext();) {
					Tuple t = (Tuple) it.next();
					if (!t.canGetDouble(m_field)) {
						numbers = false;
						break;
					}
				}
			}
			return numbers ? Constants.NUMERICAL : Constants.ORDINAL;
		} else {
			return m_type;
		}
	}

	// ------------------------------------------------------------------------

	private void setMinMax() {
		Rectangle2D b = getLayoutBounds();
		if (m_axis == Constants.X_AXIS) {
			m_min = b.getMinX();
			m_range = b.getMaxX() - m_min;
		} else {
			// On the y axis, m_min is the bottom and m_range is negative, so larger values go up.
			m_min = b.getMaxY();
			m_range = b.getMinY() - m_min;
		}
	}

	protected void set(VisualItem item, double frac, double frac2) {
		double xOrY = m_min + (frac * m_range);
		double xOrY2 = m_min + (frac2 * m_range);
		// Both positions move 1 px toward smaller coordinates; e.g. bounds 0..400 with range
		// 0..100 and v=25 give 100, stored as 99.
		if (m_axis == Constants.X_AXIS) {
			setX(item, null, xOrY - 1d);
		} else {
			setY(item, null, xOrY - 1d);
		}
		setY2(item, xOrY2);
	}

	protected void setY2(VisualItem item, double y2) {
		// The item's table must have a "miny" column.
		item.set("miny", y2 - 1d); 
	}

	protected void numericalLayout(TupleSet ts) {

		if (!m_modelSet) {
			// get the data distribution
			m_dist[0] = DataLib.min(ts, m_field).getDouble(m_field);
			m_dist[1] = DataLib.max(ts, m_field).getDouble(m_field);
			double lo = m_dist[0];
			double hi = m_dist[1];
			// When m_modelSet is false, m_model is either null or a NumberRangeModel built here,
			// so the cast below holds.
			if (m_model == null) {
				m_model = new NumberRangeModel(lo, hi, lo, hi);
			} else {
				((NumberRangeModel) m_model).setValueRange(lo, hi, lo, hi);
			}
		} else {
			// get the data distribution
			m_dist[0] = ((Number) m_model.getLowValue()).doubleValue();
			m_dist[1] = ((Number) m_model.getHighValue()).doubleValue();
		}

		// perform layout
		for (Iterator iter = m_vis.items(m_group, m_filter); iter.hasNext();) {
			VisualItem item = (VisualItem) iter.next();
			double v = item.getDouble(m_field);
			double v2 = item.getDouble(m_field2);
			double f = MathLib.interp(m_scale, v, m_dist);
			// Uses m_dist, as the upper value does, so upper and lower positions line up.
			double f2 = MathLib.interp(m_scale, v2, m_dist);
			set(item, f, f2);
		}
	}
}
