package midevia.visualization.activities;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.GroupAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;
import prefuse.data.query.ObjectRangeModel;
import prefuse.data.tuple.TupleSet;
import prefuse.data.util.Index;
import prefuse.util.ColorLib;
import prefuse.util.DataLib;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;

/**
 * Simple layout that calculates the distance between ordered points along the axis based on the displayed area.
 * 
 * 
 */
public class TimeLineSizeLayout extends AxisLayout 
{
	/**
	 * Reference to the logger for this class.
	 */
	protected static final Logger logger = Logger.getLogger(TimeLineSizeLayout.class);
	
	protected double m_size = 1.0d;
	protected double m_border = 1.0d;
	protected double m_padding = 1.0d;
        
    /**
     * -1 never equals a real range or total, so the first update always computes.
     */
    private double m_prevTotal = -1.0d;
    private double m_prevRange = -1.0d;
	
	/**
	 * Constructs a new TimeLineSizeLayout with the given parameters.
	 * 
	 * @param group data group
	 * @param field data field
	 * @param axis the axis along which the data should be laid out (0=x-axis, 1=y-axis)
	 */
	public TimeLineSizeLayout(String group, String field, int axis) 
	{
            super(group, field, axis);		
	}

	/**
	 * Places labels at item positions. The data variant below shifts them by half an item.
	 */
	public AxisLabelLayout createAxisLabelLayout(String group)
	{
            return new TimeLineAxisLabelLayout(group, this);
	}
	
	public AxisLabelLayout createDataAxisLabelLayout(String group)
	{
            return new TimeLineDataAxisLabelLayout(group, this);
	}

	/**
	 * Reads m_padding from the last constraint update, so it should run after the layouts of a
	 * pass.
	 */
	public GroupAction createLabelVisibilityAction(String group){
		return new LabelVisibilityAction(group);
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
            double total = end-start+1;
		
            // update the size and border values
            updateLayoutConstraints(range, total);
		
            // layout items
            Iterator<VisualItem> iter = m_vis.items(m_group,super.getFilter());
            while ( iter.hasNext() ) 
            {
                VisualItem item = iter.next();
                // Order is relative to the window start, and the position is a fraction of range.
                // Example: range 500, total 10 gives slots of 50 and border 25, so order 2 maps to
                // 125/500 = 0.25.
                int order = model.getIndex(item.get(super.getDataField())) - start;
                set(item, (m_padding * order + m_border)/range);
		// Size equals padding, the full slot width.
		item.setSize(m_size);
            }
	}

	/*
	 * Axis label layout placing labels at the item positions.
	 */
	private class TimeLineAxisLabelLayout extends AxisLabelLayout 
	{
            public TimeLineAxisLabelLayout(String group, AxisLayout layout1) 
            {
                super(group, layout1);
            }

            @Override
            protected void ordinalLayout(VisualTable labels) 
            {		
                // a parameter without rows has nothing to label
                if ( m_vis.getGroup(TimeLineSizeLayout.this.m_group).getTupleCount() == 0 )
                    return;
		// Null until the outer layout's ordinalLayout has run, in which case getExtent throws.
		ObjectRangeModel model = (ObjectRangeModel) TimeLineSizeLayout.super.getRangeModel();
                double span = model.getExtent();
                Rectangle2D b = getLayoutBounds();
                double breadth = getBreadth(b);
                double scale = breadth / span;

                // A span of 0 makes the scale infinite; the step is kept at least 1 so the loop
                // below always advances.
                int step = getOrdinalStep(span, scale);
                if ( step <= 0 ) 
                    step = 1;
			
                // span + 1 matches total in ordinalLayout, so the labels share the data items'
                // border and padding.
                TimeLineSizeLayout.this.updateLayoutConstraints(breadth, span + 1.0d);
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
	
        /*
	 * Axis label layout placing labels at the centers of the items.
	 */
	private class TimeLineDataAxisLabelLayout extends AxisLabelLayout 
	{
            public TimeLineDataAxisLabelLayout(String group, AxisLayout layout1) 
            {
                super(group, layout1);
            }

            @Override
            protected void ordinalLayout(VisualTable labels) 
            {		
                // a parameter without rows has nothing to label
                if ( m_vis.getGroup(TimeLineSizeLayout.this.m_group).getTupleCount() == 0 )
                    return;
		ObjectRangeModel model = (ObjectRangeModel) TimeLineSizeLayout.super.getRangeModel();
                double span = model.getExtent();
                Rectangle2D b = getLayoutBounds();
                double breadth = getBreadth(b);
                double scale = breadth / span;

                int step = getOrdinalStep(span, scale);
                if ( step <= 0 ) 
                    step = 1;
			
                TimeLineSizeLayout.this.updateLayoutConstraints(breadth, span + 1.0d);
                // layout item labels
                Iterator iter = labels.tuples();
                while ( iter.hasNext() ) 
                {	
                    VisualItem item = (VisualItem) iter.next();
                    reset(item);

                    double v = item.getDouble("_value");
					// Adds half an item size to the plain label offset. Example: border 25, size
					// 50 puts the first label at 50.
					double x = (m_padding * (v-model.getValue())) + m_border + m_size/2;

                    set(item, x, b);
                }

                // add new items based on step
                Index index = labels.index("_value");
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
                        set(item, (m_padding * (v-model.getValue())) + m_border + m_size/2, b);
                    }
                }
            }
	}
	
	private class LabelVisibilityAction extends GroupAction 
	{
		public LabelVisibilityAction(String group)
		{
			super(group);
		}
		
		public void run(double frac)
		{
			// label opacity grows with the spacing between items
			int alpha = (int)Math.round(25.5d*m_padding-561);
			
			Iterator iter = m_vis.items(m_group);
			while ( iter.hasNext() ) 
			{
				VisualItem item = (VisualItem) iter.next();
				// alpha is 0 at padding 22 and 255 at padding 32. Below 22 the labels hide,
				// between 22 and 32 they fade in, and above 32 they are opaque gray.
				if(alpha <= 0 )
				{
					item.setVisible(false);
				}
				else if(alpha < 255)
				{
					item.setVisible(true);
					item.setTextColor(ColorLib.gray(80,alpha));
				}
				else
				{
					item.setVisible(true);
					item.setTextColor(ColorLib.gray(80));
				}
			}
		}
	}
	
	/**
	 * Skips the computation when range and total equal the previous call's. The data layout and
	 * both label layouts share this cache.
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
			
            // Each item gets an equal slot: size and padding are range/total, and the border works
            // out to half a slot. Example: range 500, total 10 gives 50, 50 and 25. A total of 0
            // gives infinite values.
            double itemSpace = (range)/(total);
			
            m_size = itemSpace;
            m_border = (range - itemSpace * (total-1))/2;
            m_padding = itemSpace;
			
            if ( logger.isTraceEnabled() )
            {
                logger.trace("size: "+m_size+" border: "+m_border+" padding: "+m_padding);
            }
        }
}
