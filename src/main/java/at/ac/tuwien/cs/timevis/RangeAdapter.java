package at.ac.tuwien.cs.timevis;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Range model over two scales: the full (overview) scale and the actual (detail) scale. Its units
 * are pixels of the full scale: the minimum is 0, the maximum the full scale's width, the value
 * the pixel of the actual start and the extent the span up to the pixel of the actual end.
 * <p>
 * Moving the model (slider, scrollbar) moves the actual scale; changing either scale recomputes
 * the model, and keeps the actual range inside the full range. Pan and zoom work on the actual
 * scale in milliseconds, so they stay exact where one full-scale pixel covers days.
 * </p>
 */
public class RangeAdapter extends DefaultBoundedRangeModel {

	private static final long serialVersionUID = 1L;

	/** The shortest span the actual scale can be zoomed to: one minute. */
	private static final long MIN_DURATION = 60 * 1000L;

	protected AdvancedTimeScale fullScale;
	protected AdvancedTimeScale actualScale;

	/** Set while the model follows the scales, so that it is not written back to them. */
	private boolean syncing = false;

	public RangeAdapter(AdvancedTimeScale fullScale, AdvancedTimeScale actualScale) {
		this.fullScale = fullScale;
		this.actualScale = actualScale;
		updateModel();
		ChangeListener scaleListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// skipped while the full scale is set one end after the other and ends before it starts
				if (!syncing && fullScale.getDuration() > 0) {
					clampActual();
					updateModel();
				}
			}
		};
		fullScale.addChangeListener(scaleListener);
		actualScale.addChangeListener(scaleListener);
	}

	@Override
	public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
		super.setRangeProperties(newValue, newExtent, newMin, newMax, adjusting);
		if (!syncing) {
			applyToActual();
		}
	}

	/**
	 * Moves the actual scale onto the current value and extent, and the maximum onto the full
	 * scale's width.
	 */
	protected void updateRangeValues() {
		applyToActual();
		updateModel();
	}

	/**
	 * Pans the actual scale by dx of its own pixels; the content follows the mouse, so a positive
	 * dx moves the range to earlier dates.
	 */
	public void panActual(int dx) {
		shiftActual(Math.round(-dx * actualScale.getMillisPerPixel()));
	}

	/**
	 * Pans the actual scale by a fraction of its duration; a negative fraction moves it to earlier
	 * dates.
	 */
	public void moveActual(double fraction) {
		shiftActual(Math.round(actualScale.getDuration() * fraction));
	}

	/**
	 * Scales the actual duration by factor (below 1 zooms in). The date at anchor, a fraction of
	 * the range from its start (0.5 is the centre), keeps its place.
	 */
	public void zoomActual(double factor, double anchor) {
		long start = actualScale.getStartDate();
		long oldDuration = actualScale.getDuration();
		long duration = Math.max(MIN_DURATION, Math.round(oldDuration * factor));
		long newStart = start + Math.round(anchor * (oldDuration - duration));
		setActual(newStart, newStart + duration);
	}

	private void shiftActual(long millis) {
		setActual(actualScale.getStartDate() + millis, actualScale.getEndDate() + millis);
	}

	private void setActual(long start, long end) {
		long[] range = clamp(start, end);
		actualScale.setRange(range[0], range[1]);
	}

	/**
	 * Fits [start, end] into the full range, keeping its duration where it fits.
	 */
	private long[] clamp(long start, long end) {
		long duration = Math.min(end - start, fullScale.getDuration());
		if (start < fullScale.getStartDate()) {
			start = fullScale.getStartDate();
			end = start + duration;
		}
		if (end > fullScale.getEndDate()) {
			end = fullScale.getEndDate();
			start = end - duration;
		}
		return new long[] { start, end };
	}

	private void clampActual() {
		long[] range = clamp(actualScale.getStartDate(), actualScale.getEndDate());
		syncing = true;
		try {
			actualScale.setRange(range[0], range[1]);
		} finally {
			syncing = false;
		}
	}

	private void applyToActual() {
		if (fullScale.getDisplayWidth() <= 0) {
			return;
		}
		long start = fullScale.getDateAtPixel(getValue());
		long end = Math.max(start + MIN_DURATION, fullScale.getDateAtPixel(getValue() + getExtent()));
		syncing = true;
		try {
			actualScale.setRange(start, end);
		} finally {
			syncing = false;
		}
	}

	private void updateModel() {
		int max = Math.max(0, fullScale.getDisplayWidth());
		int value = Math.max(0, Math.min(max, fullScale.getPixelForDate(actualScale.getStartDate())));
		int end = Math.max(value, Math.min(max, fullScale.getPixelForDate(actualScale.getEndDate())));
		syncing = true;
		try {
			super.setRangeProperties(value, end - value, 0, max, getValueIsAdjusting());
		} finally {
			syncing = false;
		}
	}
}
