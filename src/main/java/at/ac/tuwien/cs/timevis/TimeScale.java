package at.ac.tuwien.cs.timevis;

import javax.swing.event.ChangeListener;

/**
 * Linear map of a time interval [start, end] in epoch milliseconds onto the pixels
 * [0, display width]. Dates outside the interval map to pixels outside [0, width].
 */
public abstract class TimeScale {

	public abstract long getStartDate();

	public abstract long getEndDate();

	public abstract int getDisplayWidth();

	public abstract void addChangeListener(ChangeListener l);

	public abstract void removeChangeListener(ChangeListener l);

	public long getDuration() {
		return getEndDate() - getStartDate();
	}

	/**
	 * Milliseconds covered by one pixel; 0 while the scale has no width or no duration.
	 */
	public double getMillisPerPixel() {
		int width = getDisplayWidth();
		return width > 0 ? (double) getDuration() / width : 0;
	}

	/**
	 * The pixel of a date, clamped to a safe int range so that far-away dates do not overflow.
	 */
	public int getPixelForDate(long millis) {
		long duration = getDuration();
		if (duration <= 0) {
			return 0;
		}
		double px = (double) (millis - getStartDate()) * getDisplayWidth() / duration;
		return (int) Math.round(Math.max(-1e8, Math.min(1e8, px)));
	}

	public long getDateAtPixel(int pixel) {
		int width = getDisplayWidth();
		if (width <= 0) {
			return getStartDate();
		}
		return getStartDate() + Math.round((double) pixel * getDuration() / width);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + new java.util.Date(getStartDate()) + " - "
				+ new java.util.Date(getEndDate()) + ", width " + getDisplayWidth() + "]";
	}
}
