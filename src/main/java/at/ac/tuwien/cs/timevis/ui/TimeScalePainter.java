/*
 * Paints a time scale's grid onto a component, to be called from the component's painting with a
 * scale set. Weekend days are shaded in bands when a day spans at least 4 pixels. Tick lines use
 * the unit chosen by unitFor: the finest entry of UNITS whose nominal length covers at least
 * MIN_TICK_SPACING pixels. Tick dates come from ticks, which rounds the scale's start down with
 * Unit.clear and then steps a Calendar, so months and years keep their calendar lengths.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.TimeScale;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComponent;

/**
 * Paints the time grid of a scale over the whole component: weekend bands (on by default) and a
 * vertical line at each tick (off by default). The tick step follows the zoom level.
 */
public class TimeScalePainter {

	/** The least distance between two ticks, in pixels. */
	static final int MIN_TICK_SPACING = 90;

	/**
	 * The nominal lengths in UNITS only pick a unit; for months and years they are approximations,
	 * and the ticks themselves step by Calendar.
	 */
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	/**
	 * The steps a scale can be divided into, finest first, with the date format of their labels.
	 */
	static final Unit[] UNITS = {
		new Unit(Calendar.MINUTE, 1, MINUTE, "dd.MM. HH:mm"),
		new Unit(Calendar.MINUTE, 5, 5 * MINUTE, "dd.MM. HH:mm"),
		new Unit(Calendar.MINUTE, 15, 15 * MINUTE, "dd.MM. HH:mm"),
		new Unit(Calendar.MINUTE, 30, 30 * MINUTE, "dd.MM. HH:mm"),
		new Unit(Calendar.HOUR_OF_DAY, 1, HOUR, "dd.MM. HH:mm"),
		new Unit(Calendar.HOUR_OF_DAY, 3, 3 * HOUR, "dd.MM. HH:mm"),
		new Unit(Calendar.HOUR_OF_DAY, 6, 6 * HOUR, "dd.MM. HH:mm"),
		new Unit(Calendar.HOUR_OF_DAY, 12, 12 * HOUR, "dd.MM. HH:mm"),
		new Unit(Calendar.DATE, 1, DAY, "EE dd.MM.yy"),
		new Unit(Calendar.WEEK_OF_YEAR, 1, 7 * DAY, "dd.MM.yy"),
		new Unit(Calendar.MONTH, 1, 30 * DAY, "MMM yyyy"),
		new Unit(Calendar.MONTH, 3, 91 * DAY, "MMM yyyy"),
		new Unit(Calendar.MONTH, 6, 182 * DAY, "MMM yyyy"),
		new Unit(Calendar.YEAR, 1, 365 * DAY, "yyyy"),
		new Unit(Calendar.YEAR, 5, 5 * 365 * DAY, "yyyy"),
		new Unit(Calendar.YEAR, 10, 10 * 365 * DAY, "yyyy"),
		new Unit(Calendar.YEAR, 50, 50 * 365 * DAY, "yyyy") };

	private final JComponent component;

	private TimeScale timeScale;

	private Color lineColor = Color.LIGHT_GRAY;
	/**
	 * Alpha 16 of 255 only faintly darkens what lies beneath.
	 */
	private Color weekendColor = new Color(0, 0, 0, 16);
	private boolean paintWeekend = true;
	private boolean paintLine = false;

	public TimeScalePainter(JComponent component) {
		this.component = component;
	}

	public JComponent getComponent() {
		return component;
	}

	public void setTimeScale(TimeScale timeScale) {
		this.timeScale = timeScale;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void setPaintWeekend(boolean paintWeekend) {
		this.paintWeekend = paintWeekend;
	}

	public void setPaintLine(boolean paintLine) {
		this.paintLine = paintLine;
	}

	public void paint(Graphics2D g) {
		if (timeScale == null || timeScale.getDisplayWidth() <= 0 || timeScale.getDuration() <= 0) {
			return;
		}
		int height = component.getHeight();
		// For example, 30 days over 1000 pixels is 2,592,000 ms per pixel; times 4 is 10,368,000,
		// not above a day, so the bands are painted. A year over the same width gives 126,144,000,
		// so they are not.
		if (paintWeekend && timeScale.getMillisPerPixel() * 4 <= DAY) {
			g.setColor(weekendColor);
			// Midnight of the start day, which may lie left of pixel 0, so the first band can
			// start off-screen.
			Calendar day = Calendar.getInstance();
			day.setTimeInMillis(timeScale.getStartDate());
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			while (day.getTimeInMillis() < timeScale.getEndDate()) {
				int weekday = day.get(Calendar.DAY_OF_WEEK);
				int x = timeScale.getPixelForDate(day.getTimeInMillis());
				// The width runs to the next midnight's pixel, so days that are not 24 hours long
				// get the right width.
				day.add(Calendar.DATE, 1);
				if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
					g.fillRect(x, 0, timeScale.getPixelForDate(day.getTimeInMillis()) - x, height);
				}
			}
		}
		if (paintLine) {
			g.setColor(lineColor);
			for (long tick : ticks(timeScale, unitFor(timeScale))) {
				int x = timeScale.getPixelForDate(tick);
				g.drawLine(x, 0, x, height);
			}
		}
	}

	/**
	 * The finest unit whose step is at least MIN_TICK_SPACING pixels wide on the scale.
	 */
	static Unit unitFor(TimeScale scale) {
		for (Unit unit : UNITS) {
			// For example, 7 days over 700 pixels is 864,000 ms per pixel; times 90 is 77,760,000.
			// 12 hours is less, so one day (86,400,000) is chosen.
			if (unit.millis >= scale.getMillisPerPixel() * MIN_TICK_SPACING) {
				return unit;
			}
		}
		// Beyond the coarsest unit's reach, ticks may be closer than MIN_TICK_SPACING.
		return UNITS[UNITS.length - 1];
	}

	/**
	 * The dates of the unit's steps from the scale's start (rounded down) to its end.
	 */
	static List<Long> ticks(TimeScale scale, Unit unit) {
		List<Long> ticks = new ArrayList<Long>();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(scale.getStartDate());
		// The first tick can lie before the start, so its pixel may be negative.
		unit.clear(cal);
		// A tick exactly at the end date is included.
		while (cal.getTimeInMillis() <= scale.getEndDate()) {
			ticks.add(cal.getTimeInMillis());
			cal.add(unit.field, unit.amount);
		}
		return ticks;
	}

	static class Unit {
		final int field;
		final int amount;
		final long millis;
		final SimpleDateFormat format;

		Unit(int field, int amount, long millis, String pattern) {
			this.field = field;
			this.amount = amount;
			this.millis = millis;
			this.format = new SimpleDateFormat(pattern);
		}

		/**
		 * Rounds the calendar down to the start of a step of this unit.
		 */
		void clear(Calendar cal) {
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			if (field == Calendar.MINUTE) {
				// For example, minute 37 with a step of 15 becomes 30.
				cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / amount * amount);
				return;
			}
			// Each branch zeroes all fields finer than the unit before it returns.
			cal.set(Calendar.MINUTE, 0);
			if (field == Calendar.HOUR_OF_DAY) {
				// For example, hour 14 with a step of 3 becomes 12.
				cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) / amount * amount);
				return;
			}
			cal.set(Calendar.HOUR_OF_DAY, 0);
			if (field == Calendar.WEEK_OF_YEAR) {
				// Moves to the calendar's first day of the week.
				cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
			} else if (field != Calendar.DATE) {
				cal.set(Calendar.DAY_OF_MONTH, 1);
				if (field == Calendar.MONTH) {
					// MONTH counts from 0, so August (7) with a step of 3 becomes July (6), and
					// with a step of 6 also July.
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / amount * amount);
				} else {
					cal.set(Calendar.MONTH, 0);
					// For example, 2023 with a step of 5 becomes 2020.
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) / amount * amount);
				}
			}
		}
	}
}
