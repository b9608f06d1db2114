/*
 * Checks that RangeAdapter presents the detail scale as a range model measured in the full scale's
 * units, one unit per day here, and that writing the model moves the detail scale's dates. JUnit
 * builds a new instance for each test method, so every test starts from fresh scales and tests do
 * not affect one another.
 */
package at.ac.tuwien.cs.timevis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeAdapterTest {

	private static final long DAY = 24 * 3600 * 1000L;
	private static final long START = 1000 * DAY;

	/** 100 days over 100 pixels: one model unit is one day. */
	private final AdvancedTimeScale full = new AdvancedTimeScale(START, START + 100 * DAY, 100);
	/**
	 * The detail scale covers days 10 to 30 of the full range, 20 days over 500 pixels, so 25
	 * detail pixels make one day.
	 */
	private final AdvancedTimeScale detail = new AdvancedTimeScale(START + 10 * DAY, START + 30 * DAY, 500);
	private final RangeAdapter adapter = new RangeAdapter(full, detail);

	@Test
	public void modelFollowsTheDetailScale() {
		assertEquals(0, adapter.getMinimum());
		assertEquals(100, adapter.getMaximum());
		// Day 10 as the detail start gives value 10, and its 20 days give extent 20.
		assertEquals(10, adapter.getValue());
		assertEquals(20, adapter.getExtent());
	}

	@Test
	public void movingTheValueMovesTheDetailRange() {
		adapter.setValue(40);
		// The extent stays 20, so moving the value to 40 puts the end at day 60.
		assertEquals(START + 40 * DAY, detail.getStartDate());
		assertEquals(START + 60 * DAY, detail.getEndDate());
	}

	@Test
	public void aSmallerExtentNarrowsTheDetailSpan() {
		adapter.setExtent(5);
		assertEquals(START + 10 * DAY, detail.getStartDate());
		// The start at day 10 stays put; only the span shrinks to 5 days.
		assertEquals(5 * DAY, detail.getDuration());
	}

	@Test
	public void panAndZoomStayInsideTheFullRange() {
		// dragging 500 px to the right shows earlier dates: 20 days, clamped at the start
		adapter.panActual(500);
		// At 25 pixels per day the start would reach day 10 minus 20, which is day -10; it must
		// stop at day 0, and the value must follow.
		assertEquals(START, detail.getStartDate());
		assertEquals(0, adapter.getValue());
		adapter.zoomActual(10, 0.5);
		// The zoom must stop at the full range: the detail ends at day 100, and the extent covers
		// all 100 units.
		assertEquals(START + 100 * DAY, detail.getEndDate());
		assertEquals(100, adapter.getExtent());
	}

	@Test
	public void movingTheFullRangePastItsEndKeepsTheDetailSpan() {
		// the start is set first, after the old end
		full.setStartDate(START + 200 * DAY);
		full.setEndDate(START + 300 * DAY);
		// The detail follows the full range to its new start at day 200 and keeps its 20-day span.
		assertEquals(START + 200 * DAY, detail.getStartDate());
		assertEquals(20 * DAY, detail.getDuration());
	}
}
