package midevia.visualization.action.layout;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import prefuse.Constants;
import prefuse.Display;
import prefuse.action.layout.AxisLayout;
import prefuse.data.expression.Predicate;
import prefuse.data.query.NumberRangeModel;
import prefuse.util.MathLib;
import prefuse.util.ui.ValuedRangeModel;
import prefuse.visual.VisualItem;

import midevia.metadata.Parameter;

/**
 * Lays out the numbers of a field along the y axis. The value range is the data's, or with
 * setUseDefaults the parameters' default range (taken to log10 for a field of logarithms, whose
 * name holds "Log"); setMinDefault and setMaxDefault fix either end, setZeroBased takes 0 into
 * the range. A range model set from outside takes precedence.
 */
public class MideViaAxisLayout extends AxisLayout {

	private final List<Parameter> m_parameters;
	private final Display m_display;

	private boolean m_useDefaults = false;
	private boolean m_zeroBased;
	private Double m_minDefault, m_maxDefault;

	private ValuedRangeModel m_externalModel;
	private final NumberRangeModel m_range = new NumberRangeModel(0, 1, 0, 1);

	public MideViaAxisLayout(String group, String field, List<Parameter> params) {
		this(group, field, params, false);
	}

	public MideViaAxisLayout(String group, String field, List<Parameter> params, boolean zeroBased) {
		super(group, field, Constants.Y_AXIS);
		m_parameters = params;
		m_zeroBased = zeroBased;
		m_display = null;
	}

	/**
	 * An axis of one parameter over the items that pass filter, laid out in the given display.
	 */
	public MideViaAxisLayout(String group, String field, Parameter param, boolean zeroBased, Predicate filter,
			Display display) {
		super(group, field, Constants.Y_AXIS, filter);
		m_parameters = Collections.singletonList(param);
		m_zeroBased = zeroBased;
		m_display = display;
	}

	public void setUseDefaults(boolean useDefaults) {
		m_useDefaults = useDefaults;
	}

	public void setZeroBased(boolean zeroBased) {
		m_zeroBased = zeroBased;
	}

	public void setMinDefault(double min) {
		m_minDefault = min;
	}

	public void setMaxDefault(double max) {
		m_maxDefault = max;
	}

	@Override
	public void setRangeModel(ValuedRangeModel model) {
		m_externalModel = model;
		super.setRangeModel(model);
	}

	@Override
	public void run(double frac) {
		if (m_externalModel == null) {
			double[] range = getValueRange();
			m_range.setValueRange(range[0], range[1], range[0], range[1]);
			super.setRangeModel(m_range);
		}
		super.run(frac);
	}

	/**
	 * The low and high value of the axis.
	 */
	double[] getValueRange() {
		double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
		if (m_useDefaults) {
			for (Parameter p : m_parameters) {
				if (p.getDefaultMaxValue() > p.getDefaultMinValue()) {
					lo = Math.min(lo, p.getDefaultMinValue());
					hi = Math.max(hi, p.getDefaultMaxValue());
				}
			}
			if (lo <= hi && getDataField().contains("Log")) {
				lo = MathLib.safeLog10(lo);
				hi = MathLib.safeLog10(hi);
			}
		}
		if (lo > hi) {
			Iterator<?> items = m_vis.items(m_group, getFilter());
			while (items.hasNext()) {
				double v = ((VisualItem) items.next()).getDouble(getDataField());
				if (!Double.isNaN(v) && !Double.isInfinite(v)) {
					lo = Math.min(lo, v);
					hi = Math.max(hi, v);
				}
			}
		}
		if (m_minDefault != null) {
			lo = m_minDefault;
		}
		if (m_maxDefault != null) {
			hi = m_maxDefault;
		}
		if (lo > hi) {
			lo = 0;
			hi = 1;
		}
		if (m_zeroBased) {
			lo = Math.min(lo, 0);
		}
		if (hi == lo) {
			hi = lo + 1;
		}
		return new double[] { lo, hi };
	}

	/**
	 * With a display of its own, the area inside that display's insets.
	 */
	@Override
	public Rectangle2D getLayoutBounds() {
		if (m_display == null || m_bounds != null) {
			return super.getLayoutBounds();
		}
		Insets i = m_margin ? m_insets : m_display.getInsets(m_insets);
		m_bpts[0] = i.left;
		m_bpts[1] = i.top;
		m_bpts[2] = m_display.getWidth() - i.right;
		m_bpts[3] = m_display.getHeight() - i.bottom;
		m_display.getInverseTransform().transform(m_bpts, 0, m_bpts, 0, 2);
		m_tmpb.setRect(m_bpts[0], m_bpts[1], m_bpts[2] - m_bpts[0], m_bpts[3] - m_bpts[1]);
		return m_tmpb;
	}
}
