/*
 * Checks AdvancedTimeScale's linear mapping between dates and pixels and its change event. With 10
 * days over 1000 pixels, one day is 100 pixels.
 */
package at.ac.tuwien.cs.timevis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class TimeScaleTest {

	private static final long DAY = 24 * 3600 * 1000L;
	private static final long START = 1000 * DAY;

	private final AdvancedTimeScale scale = new AdvancedTimeScale(START, START + 10 * DAY, 1000);

	@Test
	public void mapsDatesToPixelsAndBack() {
		long date = START + 3 * DAY;
		int pixel = scale.getPixelForDate(date);
		// Day 3 maps to 300 pixels, and mapping that pixel back gives the exact date.
		assertEquals(300, pixel);
		assertEquals(date, scale.getDateAtPixel(pixel));
	}

	@Test
	public void datesOutsideTheRangeLieOutsideTheDisplay() {
		// Dates outside the range are not clamped; they map beyond 0 and 1000.
		assertTrue(scale.getPixelForDate(START - DAY) < 0);
		assertTrue(scale.getPixelForDate(START + 11 * DAY) > 1000);
	}

	@Test
	public void aChangeFiresOneEventFromTheScale() {
		final List<ChangeEvent> events = new ArrayList<ChangeEvent>();
		scale.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				events.add(e);
			}
		});
		scale.setEndDate(START + 20 * DAY);
		// One setter call fires exactly one event.
		assertEquals(1, events.size());
		assertSame(scale, events.get(0).getSource());
		// With the end at day 20, one day is 50 pixels, so day 10 lies at 500.
		assertEquals(500, scale.getPixelForDate(START + 10 * DAY));
	}
}
