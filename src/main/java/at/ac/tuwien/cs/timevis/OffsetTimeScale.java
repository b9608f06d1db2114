package at.ac.tuwien.cs.timevis;

import javax.swing.event.ChangeListener;

/**
 * A view of another scale whose pixels are shifted right by a fixed offset. Everything else,
 * change listeners included, is the base scale's.
 */
public class OffsetTimeScale extends TimeScale {

	private final AdvancedTimeScale base;
	private final int offset;

	public OffsetTimeScale(AdvancedTimeScale base, int offset) {
		this.base = base;
		this.offset = offset;
	}

	@Override
	public long getStartDate() {
		return base.getStartDate();
	}

	@Override
	public long getEndDate() {
		return base.getEndDate();
	}

	@Override
	public int getDisplayWidth() {
		return base.getDisplayWidth();
	}

	@Override
	public int getPixelForDate(long millis) {
		return base.getPixelForDate(millis) + offset;
	}

	@Override
	public long getDateAtPixel(int pixel) {
		return base.getDateAtPixel(pixel - offset);
	}

	@Override
	public void addChangeListener(ChangeListener l) {
		base.addChangeListener(l);
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		base.removeChangeListener(l);
	}
}
