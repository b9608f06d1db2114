package midevia.visualization.activities;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;
import prefuse.data.query.ObjectRangeModel;
import prefuse.data.tuple.TupleSet;
import prefuse.data.util.Index;
import prefuse.util.DataLib;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;

/**
 * Simple layout that calculates the distance between ordered points along the axis based on the displayed area.
 * 
 * 
 */
public class EventChartSizeLayout extends AxisLayout 
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(EventChartSizeLayout.class);
	
	protected double m_size = 1.0d;
	protected double m_border = 1.0d;
	protected double m_padding = 1.0d;
        
        /**
         * -1 never equals a real range or total, so the first update always computes.
         */
        private double m_prevTotal = -1.0d;
        private double m_prevRange = -1.0d;
	
        private int m_baseSize = 1; 
        
	/**
	 * Constructs a new EventChartSizeLayout with the given parameters.
	 * 
	 * @param group data group
	 * @param field data field
	 * @param axis the axis along which the data should be laid out (0=x-axis, 1=y-axis)
	 */
	public EventChartSizeLayout(String group, String field, int axis) 
	{
            super(group, field, axis);
	}
	
	/**
	 * Constructs a new EventChartSizeLayout with the given parameters.
	 * 
	 * @param group data group
	 * @param field data field
	 * @param axis the axis along which the data should be laid out (0=x-axis, 1=y-axis)
	 * @param baseSize divisor applied to the computed item size
	 */
	public EventChartSizeLayout(String group, String field, int axis, int baseSize) 
	{
            super(group, field, axis);
            m_baseSize = baseSize;
	}
	
	/**
	 * The label layout reads this layout's range model, so it must run after this layout's
	 * ordinalLayout has created it.
	 */
	public AxisLabelLayout createAxisLabelLayout(String group)
	{
            return new EventChartAxisLabelLayout(group, this);
	}

        /**
	 * Assigns positions along the axis and sets item sizes from the layout constraints.
	 * 
	 * @see prefuse.action.layout.AxisLayout#ordinalLayout(prefuse.data.tuple.TupleSet)
	 */
	@Override
	protected void ordinalLayout(TupleSet ts) 
	{
            Rectangle2D b = getLayoutBounds();
            double range = super.getAxis() == Constants.X_AXIS ? b.getMaxX() - b.getMinX() : b.getMaxY() - b.getMinY();
		
            ObjectRangeModel model = (ObjectRangeModel) super.getRangeModel();
            if ( model == null ) 
            {
                // Built on the first layout from the ordinal values of the data field, then
                // reused.
                model = new ObjectRangeModel(DataLib.ordinalArray(super.getVisualization().getGroup(m_group), super.getDataField()));
                super.setRangeModel(model);
            }
		
            int start = model.getValue();
            int end = start + model.getExtent();
            // Counts the ordinal positions in the window with both ends included. Example: value
            // 3, extent 4 gives 5.
            double total = end-start+1.0d;
		
            // update the size and border values
            updateLayoutConstraints(range, total);
		
            // layout items
            Iterator<VisualItem> iter = m_vis.items(m_group,super.getFilter());
            while ( iter.hasNext() ) 
            {
                VisualItem item = iter.next();
                // Order is relative to the window start, so values before it get negative
                // positions. Position is a fraction of range, e.g. (45*2 + 14.75)/600 ≈ 0.175.
                int order = model.getIndex(item.get(super.getDataField())) - start;
                set(item, (m_padding * order + m_border)/range);
                    // Only the size is divided by the base size; the spacing still uses the
                    // undivided m_size.
                    item.setSize(m_size/m_baseSize);
            }
	}

        private class EventChartAxisLabelLayout extends AxisLabelLayout 
        {
            public EventChartAxisLabelLayout(String group, AxisLayout layout1) 
            {
                    super(group, layout1);
            }

            @Override
            protected void ordinalLayout(VisualTable labels) 
            {		
                // a parameter without rows has nothing to label
                if ( m_vis.getGroup(EventChartSizeLayout.this.m_group).getTupleCount() == 0 )
                    return;
                // Null until the outer layout's ordinalLayout has run, in which case getExtent
                // throws.
                ObjectRangeModel model = (ObjectRangeModel) EventChartSizeLayout.super.getRangeModel();
                double span = model.getExtent();
                Rectangle2D b = getLayoutBounds();
                double breadth = getBreadth(b);
                double scale = breadth / span;

                // A span of 0 makes the scale infinite; the step is kept at least 1 so the loop
                // below always advances.
                int step = getOrdinalStep(span, scale);
                if ( step <= 0 ) 
                    step = 1;
			
                // span + 1 matches total in ordinalLayout, so the labels get the same border and
                // padding as the data items.
                EventChartSizeLayout.this.updateLayoutConstraints(breadth, span + 1);
                // layout item labels
                Iterator iter = labels.tuples();
                while ( iter.hasNext() ) 
                {	
                    VisualItem item = (VisualItem) iter.next();
                    reset(item);

                    double v = item.getDouble("_value");
                    // An offset from the edge of the bounds, not a fraction of the range as for
                    // the data items.
                    double x = (m_padding * (v-model.getValue())) + m_border;

                    set(item, x, b);
                }

                // add new items based on step
                Index index = labels.index("_value");
                // Labels are matched by _value and reused; new ones are placed as they are added.
                int v = model.getValue();
                for ( ; v <= model.getValue() + model.getExtent(); v += step ) 
                {
                    int r;
                    if ( (r = index.get((double) v)) >= 0 )
                    {//if item with label exists
                        VisualItem item = labels.getItem(r);
                        item.set(VisualItem.LABEL, model.getObject(v).toString());
                        item.setVisible(true);
                        item.setEndVisible(true);
                    } 
                    else 
                    {//if item with label does not exists
                        VisualItem item = labels.addItem();
                        item.set(VisualItem.LABEL, model.getObject(v).toString());
                        item.setDouble(VisualItem.VALUE, v);
                        set(item, (m_padding * (v-model.getValue())) + m_border, b);
                    }
                }
            }
        }
        
        /**
         * Skips the formulas when range and total equal the previous call's. The data layout and
         * the label layout share this cache.
         */
        private void updateLayoutConstraints(double range, double total) 
        {
            // if unchanged, do nothing
            if ( range == m_prevRange && total == m_prevTotal ) 
            {
                logger.trace("shortcut -- constraints unchanged");
                return;
            }
            m_prevRange = range;
            m_prevTotal = total;
            forceUpdateLayoutConstraints(range, total);
        }
		
        /**
         * Bypasses the cache and leaves the cached range and total untouched.
         */
        protected void forceUpdateLayoutConstraints(double range, double total) 
        {
            if ( logger.isTraceEnabled() )
            {
                    logger.trace("range: " + range + " total: " + total);
            }
            // Example: range 600, total 10 gives about 24.2, so the last branch applies.
            m_size = (5.0d * Math.sqrt(3.0d) *
                            Math.sqrt(3.0d * total*total
                                    + (24.0d*range-24.0d)*total -14.0d*range + 26.0d) - 
                                    45.0d*total - 5.0d)/(12.0d*total - 7.0d);
            if ( m_size < 5.0d )
            {
                //limit minimum size to 5 and adjust padding and borders appropriately (may result in drawing items outside display)
                m_size = 5.0d;
                m_border = 3.0d;
                m_padding = 6.0d;
            }
            else if ( m_size <= 20.0d )
            {//number of events fit on one screen
                // At size 20 these give border 14.75 and padding 45, the values the branch below
                // starts from.
                m_border = (m_size/2.0d) + 1.0d + ((m_size-5.0d)*(m_size-5.0d)/60.0d);
                m_padding = m_size + ((m_size * 1.2d) * (m_size - 5.0d)/15.0d) + 1.0d;
            }
            else
            {//limit maximum size to 20 and spread the free range over the gaps
                m_size = 20.0d;
                // Space left with border 14.75 at both ends (29.5) and padding 45 between items.
                // It is shared over total+1 gaps: two borders and total-1 paddings.
                double free_range = range - 29.5d - (total-1.0d)*45.0d;
                m_border = 14.75d + free_range / (total + 1.0d);
                m_padding = 45.0d + free_range / (total + 1.0d);
                // Example: range 600, total 10 gives free range 165.5 and padding 60.05. Padding
                // is capped at 60 and the border becomes (600-540)/2 = 30, centring the row.
                if ( m_padding > 60.0d )
                {
                    m_padding = 60.0;
                    m_border = (range - 60.0d*(total-1.0d))/2.0d;
                }
            }
            if ( logger.isTraceEnabled() )
            {
                    logger.trace("size: "+m_size+" border: "+m_border+" padding: "+m_padding);
            }
        }
        
        public void setBaseSize(int baseSize) 
        {
            m_baseSize = baseSize;
        }
}
