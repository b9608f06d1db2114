/*
 * Keeps a time window over a patient's record as a range model. The full scale covers the whole
 * record with padding once adaptForPatient runs, and value and extent mark the visible slice in
 * pixels of that scale. The constructor wires a zoom, a pan and a drag control to this model, and
 * registerComponent attaches them to a display. The create methods hand the same model to a
 * scrollbar or a range slider, so all of these views read and move one shared range.
 * adaptForPatient sets the padded scale first, then resizes the window around its current center.
 */
package midevia.ui;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.RangeAdapter;
import at.ac.tuwien.cs.timevis.prefuse.control.RangePanControl;
import at.ac.tuwien.cs.timevis.prefuse.control.RangeZoomControl;

import java.sql.Date;

import javax.swing.JScrollBar;

import org.apache.log4j.Logger;

import prefuse.util.ui.JRangeSlider;

import midevia.data.Patient;
import midevia.visualization.AbstractTimeDisplay;
import midevia.visualization.control.ItemPanControl;
import midevia.visualization.control.VisuPanControl;
import midevia.visualization.control.VisuZoomControl;

public class MideViaRangeAdapter extends RangeAdapter {

	protected static final Logger 	logger = Logger.getLogger(MideViaRangeAdapter.class);
	/**
	 * The long literal keeps the product out of int range: 2,592,000,000 ms is larger than
	 * Integer.MAX_VALUE.
	 */
	private static final long 		ONE_MONTH = 1000L * 60 * 60 * 24 * 30;
	
	private RangeZoomControl  rangeZoomControl = new VisuZoomControl();
	private RangePanControl rangePanControl = new VisuPanControl();
	private ItemPanControl m_dragAdapter = new ItemPanControl();

	/**
	 * Newest date of the data, which the right-bound method anchors to; it holds the current time
	 * until adaptForPatient sets it.
	 */
	private long	realEndDate;

	public MideViaRangeAdapter(AdvancedTimeScale timeScale) {
		super(new AdvancedTimeScale(timeScale), timeScale);
		realEndDate = System.currentTimeMillis();
		
		rangeZoomControl.setRangeModel(this);
		rangePanControl.setRangeModel(this);
		m_dragAdapter.setRangeModel(this);
	}
	
	public void registerComponent(AbstractTimeDisplay display) {
		display.addControlListener(rangeZoomControl);
		display.addControlListener(rangePanControl);
		display.addControlListener( m_dragAdapter);
	}
	
	public void adaptForPatient(Patient p, long detailwidth) {
		long start = p.getDateOldest();
		realEndDate = p.getDateNewest();
		if (logger.isDebugEnabled()) {
			logger.debug("adapt 4 patient oldest: "+new Date(start)+" newest: "+new Date(realEndDate));
		}
		// Pads by a twentieth of the span, but by at least thirty days; e.g. a 1000-day record
		// gets extra = 50 days, so 100 days are added on each side.
		long extra = Math.max((realEndDate - start) / 20L, MideViaRangeAdapter.ONE_MONTH);
		
		fullScale.setStartDate( start - 2*extra);
		fullScale.setEndDate( realEndDate + 2*extra);
		
		setDetailWidth(detailwidth);
	}

	public void adaptForDates(long start, long end) {	
		fullScale.setStartDate(start);
		fullScale.setEndDate(end);
	}
	
	public void setDetailWidth(long detailwidth) {
		// Center date of the current slice; the new window of detailwidth is placed around it, so
		// zooming keeps this date in the middle.
		long centerDate = fullScale.getDateAtPixel(super.getValue() + super.getExtent()/2);
		int value = fullScale.getPixelForDate( centerDate - detailwidth/2);
		int extent = fullScale.getPixelForDate( centerDate + detailwidth/2) - value;
		if (logger.isDebugEnabled()) {
			logger.debug("setDetailWidth -- value: "+value+" extend: "+extent);
			logger.debug("setDetailWidth -- before: "+super.toString());
		}
		// Under the BoundedRangeModel rule value + extent <= maximum, shrinking the extent first
		// keeps the old, wider extent from clamping the new value; when widening, the value moves
		// first.
		if (extent < super.getExtent()) {
			super.setExtent(extent);
			super.setValue(value);
		} else {
			super.setValue(value);
			super.setExtent(extent);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("setDetailWidth --  after: "+super.toString());
		}
		super.updateRangeValues();
	}

	public void setDetailWidthRightBound(long detailwidth) {
		int value = fullScale.getPixelForDate( realEndDate - detailwidth);
		int extent = fullScale.getPixelForDate( realEndDate) - value;
		// Shifts right by a tenth of the extent plus one pixel, capped so the window ends at the
		// maximum; e.g. value 500, extent 200, maximum 800 gives min(521, 600) = 521.
		value = Math.min( value + extent/10 + 1, super.getMaximum() - extent);
		if (logger.isDebugEnabled()) {
			logger.debug("setDetailWidth -- value: "+value+" extend: "+extent);
			logger.debug("setDetailWidth -- before: "+super.toString());
		}
		if (extent < super.getExtent()) {
			super.setExtent(extent);
			super.setValue(value);
		} else {
			super.setValue(value);
			super.setExtent(extent);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("setDetailWidth --  after: "+super.toString());
		}
		super.updateRangeValues();
	}

	public void setPanZoomActivated(boolean value) {
		rangePanControl.setEnabled(value);
		rangeZoomControl.setEnabled(value);
		m_dragAdapter.setEnabled(value);
	}

	/**
	 * Zooming keeps whatever state it already had.
	 */
	public void setPanActivated(boolean value) {
		rangePanControl.setEnabled(value);
		m_dragAdapter.setEnabled(value);
	}
	
	public void setDisplayWidth(int widthInPixel) {
		actualScale.setDisplayWidth(widthInPixel);
	}
	
	public JScrollBar createScrollbar() {
		JScrollBar scroll = new JScrollBar(JScrollBar.HORIZONTAL);
		scroll.setModel(this);
		return scroll;
	}
	
	public JRangeSlider createRangeSlider() {
		return new JRangeSlider(this, JRangeSlider.HORIZONTAL, JRangeSlider.LEFTRIGHT_TOPBOTTOM);
	}
	
}
