package at.ac.tuwien.cs.timevis;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A mutable time scale. Every change of start, end or display width fires a ChangeEvent whose
 * source is the scale. Listeners are notified last-registered first, as Swing does.
 */
public class AdvancedTimeScale extends TimeScale {

	/** The range of a scale built without one: the year ending now. */
	private static final long ONE_YEAR = 1000L * 60 * 60 * 24 * 365;

	private long startDate;
	private long endDate;
	private int displayWidth;

	private final EventListenerList listenerList = new EventListenerList();

	public AdvancedTimeScale() {
		this(System.currentTimeMillis() - ONE_YEAR, System.currentTimeMillis(), 0);
	}

	public AdvancedTimeScale(long startDate, long endDate, int displayWidth) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.displayWidth = displayWidth;
	}

	/**
	 * Copies start, end and width, not the listeners.
	 */
	public AdvancedTimeScale(AdvancedTimeScale other) {
		this(other.startDate, other.endDate, other.displayWidth);
	}

	@Override
	public long getStartDate() {
		return startDate;
	}

	@Override
	public long getEndDate() {
		return endDate;
	}

	@Override
	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setStartDate(long startDate) {
		setRange(startDate, endDate);
	}

	public void setEndDate(long endDate) {
		setRange(startDate, endDate);
	}

	public void setDisplayWidth(int displayWidth) {
		if (this.displayWidth != displayWidth) {
			this.displayWidth = displayWidth;
			fireStateChanged();
		}
	}

	/**
	 * Sets both ends with one event.
	 */
	void setRange(long startDate, long endDate) {
		if (this.startDate != startDate || this.endDate != endDate) {
			this.startDate = startDate;
			this.endDate = endDate;
			fireStateChanged();
		}
	}

	@Override
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		// getListeners returns the last-registered first
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}
}
