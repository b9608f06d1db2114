package midevia.visualization.semZoom.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import prefuse.data.query.NumberRangeModel;
import prefuse.data.query.RangeQueryBinding;

import midevia.visualization.model.IntervalTable;
import midevia.visualization.semZoom.utils.GraphCloner;

/**
 * This class inspects a Vector with QualitativeAreas and finds out in which of
 *         the areas a set of datapoints lies. It sums up the begin and end date
 *         of these Areas and outputs it by the method getLifeLines as a
 *         LifeLinesTable
 * 
 * 
 */

public class InterpolationQualitativeFactory implements QualitativeFactory {
	private DataPointGraph m_dpg;
	// vector with all the qualitative areas
	private Vector<QualitativeArea> m_qav;
	private QualitativeAreaManager m_qam;
	// table with the lifelines - is passed to other modules by the method
	// getLifeLines()
	private LifeLinesTable llt;

	/**
	 * This clone of m_dpg carries the area colours, descriptions and inserted border points, and
	 * getColoredGraph returns it.
	 */
	private DataPointGraph newGraph;

	private IntervalTable intervalTable;
	private TextLabelTable textLabelTable;
	private AxisLabelTable axisLabelTable;

	private NumberRangeModel rm;

	/**
	 * The setters set these flags and calcItems clears them. The getters use them to decide
	 * whether to recompute.
	 */
	private boolean newGraphLoaded = false;
	private boolean newQAMLoaded = false;

	public InterpolationQualitativeFactory() {
	}

	/**
	 * A null graph is ignored and the previous graph stays in place.
	 */
	public void setDataGraph(DataPointGraph dpg) {
		if (dpg == null) {
			return;
		}
		m_dpg = dpg;

		newGraphLoaded = true;

	}

	private void calcItems() {

		// only if both views are set
		if (m_dpg == null) {
			return;
		}
		if (m_qav == null || m_qav.isEmpty()) {
			return;
		}

		// This must run first. It replaces m_dpg with a rebuilt graph that also holds midpoints
		// for skipped areas, and both the binding and iterateGraph must see those points.
		addDummyPoints();

		RangeQueryBinding valueQ = new RangeQueryBinding(m_dpg.getNodes(),
				"value");

		iterateGraph();

		// getIntervals and getTextLabels read the colours that iterateGraph set on newGraph, so
		// they must run after it.
		intervalTable = getIntervals(newGraph);
		textLabelTable = getTextLabels(newGraph);
		axisLabelTable = getAxisLabels(valueQ);

		// Clearing both flags lets later getters return the cached results until a setter is
		// called again.
		newGraphLoaded = false;
		newQAMLoaded = false;
	}

	public void setQualitativeAreaManager(QualitativeAreaManager qam) {
		m_qam = qam;
		m_qav = qam.getQualitativeAreas();

		// Sorts the vector in place by end value. addDummyPoints counts skipped areas by index,
		// and iterateGraph takes lifeline heights from this order.
		sortQualityAreas();

		newQAMLoaded = true;
	}

	/**
	 * iterate through datamodel and check if the actual point lies within the
	 * actual qualitative area
	 */
	private void iterateGraph() {

		// table for the lifelines
		llt = new LifeLinesTable();
		// begin of the lifeline
		Date startDate = null;
		// The clone receives the colours, descriptions and inserted border points. m_dpg is only
		// read, so every area pass sees the same input.
		newGraph = new GraphCloner().cloneGraph(m_dpg);

		// height of the lifeline
		int lifeLineHeight = 0;

		// for each qualitative Area in the vector check for points inside the
		// area discontinuity
		Iterator quIt = m_qav.iterator();

		while (quIt.hasNext()) {
			QualitativeArea qa = (QualitativeArea) quIt.next();
			// Heights follow the sort order of m_qav, so the area with the smallest end gets
			// height 1.
			lifeLineHeight++;
			boolean started = false;
			// The first point has no predecessor, so an area entered there starts at that point's
			// own time without interpolation.
			boolean firstRun = true;

			DataPoint dp = new DataPoint();
			DataPoint dp_buffered = new DataPoint();
			DataPoint new_dp = new DataPoint();
			DataPoint new_dp_buffered = new DataPoint();
			double value = 0;

			// iterate through the datamodel
			Iterator dpIt = m_dpg.nodes();
			Iterator dpNewIt = newGraph.nodes();
			while (dpIt.hasNext()) {
				dp = (DataPoint) dpIt.next();
				if (dpNewIt.hasNext()) {
					new_dp = (DataPoint) dpNewIt.next();
				}

				// if we have a classification with edges excluded
				if (!qa.getStartInclude() && !qa.getEndInclude()) {
					if (dp.getValue() < qa.getEnd()
							&& dp.getValue() > qa.getStart()) {
						// if we come from the Whitespace and a new qualitative
						// area in the datamodel arises
						if (!started) {
							started = true;
							// in first run we do not interpolate
							if (firstRun) {
								startDate = dp.getOccurrenceTime();
								// in further runs we interpolate
							} else {
								// A rising series entered through the lower border and a falling
								// one through the upper. Both borders are excluded here, so the
								// start is placed one millisecond past the crossing.
								double borderValue = 0;
								// if we interpolate from below
								if (dp_buffered.getValue() < dp.getValue()) {
									borderValue = qa.getStart();
									// if we interpolate from above
								} else {
									borderValue = qa.getEnd();
								}
								DataPoint dpInterpolated = interpolateTimeBigger(
										dp_buffered, dp, borderValue);
								startDate = dpInterpolated.getOccurrenceTime();
								value = dpInterpolated.getValue();

								// only insert a new point if time is not the
								// same as the predecessor
								if (!startDate.equals(dp.getOccurrenceTime())
										&& !startDate.equals(dp_buffered
												.getOccurrenceTime())) {
									// This is skipped when the interpolated time equals either
									// neighbour's time, so an inserted point never shares a
									// timestamp with them.
									DataPoint newDp = newGraph
											.insertBetween(new_dp_buffered,
													new_dp, value, startDate,
													false,
													dp.getString("MCCOSITEM"));
									// new created dummyPoints have to get the
									// same color and tooltip as the successor
									newDp.setColor(qa.getColor());
									newDp.setDescription(qa.getDescription());
								}

							}
						}
						// if we are still in the qualitative area set color of
						// the dp and continue
						new_dp.setColor(qa.getColor());
						new_dp.setDescription(qa.getDescription());
						// if we have reached the end or the start of the
						// qualitative area and came from within
					} else if ((dp.getValue() >= qa.getEnd() || dp.getValue() <= qa
							.getStart()) && started) {
						// interpolate endTime
						double borderValue = 0;
						// if we interpolate from below
						if (dp_buffered.getValue() < dp.getValue()) {
							borderValue = qa.getEnd();
							// if we interpolate from above
						} else {
							borderValue = qa.getStart();
						}
						// On exit the direction reverses: a rising series left through the upper
						// border, a falling one through the lower. The end is placed one
						// millisecond before that excluded border.
						DataPoint dpInterpolated = interpolateTimeSmaller(
								dp_buffered, dp, borderValue);
						Date endDate = dpInterpolated.getOccurrenceTime();
						value = dpInterpolated.getValue();
						llt.addLifeLine(startDate, endDate, qa.getColor(),
								lifeLineHeight, qa.getDescription());

						started = false;

					}
					// if we have a classification with edges included
				} else if (qa.getStartInclude() && qa.getEndInclude()) {
					// if we are inside the qualitative area
					if (dp.getValue() <= qa.getEnd()
							&& dp.getValue() >= qa.getStart()) {

						// if we come from the Whitespace and a new qualitative
						// area in the datamodel arises
						if (!started) {
							started = true;
							// in first run we do not interpolate
							if (!firstRun) {
								// if we interpolate from below
								if (dp_buffered.getValue() < dp.getValue()) {
									// Included borders use the exact crossing time, without the
									// one-millisecond shift.
									startDate = interpolateTime(dp_buffered,
											dp, qa.getStart());
									value = qa.getStart();

									// if we interpolate from above
								} else {
									startDate = interpolateTime(dp_buffered,
											dp, qa.getEnd());
									value = qa.getEnd();
								}

								// only insert a new point if the time is not
								// the same as the predecessor
								if (!startDate.equals(dp.getOccurrenceTime())
										&& !startDate.equals(dp_buffered
												.getOccurrenceTime())) {
									DataPoint newDp = newGraph
											.insertBetween(new_dp_buffered,
													new_dp, value, startDate,
													false,
													dp.getString("MCCOSITEM"));
									// new created dummPoints have to get the
									// same color and tooltip as the successor
									newDp.setColor(qa.getColor());
									newDp.setDescription(qa.getDescription());
								}

							} else {
								startDate = dp.getOccurrenceTime();
							}
						}
						// if we are still in the qualitative area set color of
						// the dp and continue
						new_dp.setColor(qa.getColor());
						new_dp.setDescription(qa.getDescription());

						// if we have reached the end or the start of the
						// qualitative area and came from within
					} else if ((dp.getValue() > qa.getEnd() || dp.getValue() < qa
							.getStart()) && started) {
						Date endDate;
						// interpolate endtime
						// if we interpolate from below
						if (dp_buffered.getValue() < dp.getValue()) {
							endDate = interpolateTime(dp_buffered, dp,
									qa.getEnd());
							value = qa.getEnd();
							// if we interpolate from above
						} else {
							endDate = interpolateTime(dp_buffered, dp,
									qa.getStart());
							value = qa.getStart();
						}
						if (!endDate.equals(dp.getOccurrenceTime())
								&& !endDate.equals(dp_buffered
										.getOccurrenceTime())) {
						}

						// if we got an upper bound
						if (qa.getEnd() != Double.MAX_VALUE) {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
							// no upper bound
						} else {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
						}

						started = false;
					}
					// if start is included
				} else if (qa.getStartInclude() && !qa.getEndInclude()) {
					// if we are inside the qualitative area
					if (dp.getValue() < qa.getEnd()
							&& dp.getValue() >= qa.getStart()) {

						// if we come from the Whitespace and a new qualitative
						// area in the datamodel arises
						if (!started) {
							started = true;
							// in first run we do not interpolate
							if (!firstRun) {
								// if we interpolate from below
								if (dp_buffered.getValue() < dp.getValue()) {
									startDate = interpolateTime(dp_buffered,
											dp, qa.getStart());
									value = qa.getStart();
									// if we interpolate from above
								} else {
									// Entering from above crosses the excluded end, so the start
									// goes one millisecond inside the area.
									DataPoint dpInterpolated = interpolateTimeBigger(
											dp_buffered, dp, qa.getEnd());
									startDate = dpInterpolated
											.getOccurrenceTime();
									value = dpInterpolated.getValue();
								}
								// only insert a new point if the time is not
								// the same as the predecessor
								if (!startDate.equals(dp.getOccurrenceTime())
										&& !startDate.equals(dp_buffered
												.getOccurrenceTime())) {
									DataPoint newDp = newGraph
											.insertBetween(new_dp_buffered,
													new_dp, value, startDate,
													false,
													dp.getString("MCCOSITEM"));
									// new created dummPoints have to get the
									// same color and tooltip as the successor
									newDp.setColor(qa.getColor());
									newDp.setDescription(qa.getDescription());
								}

							} else {
								startDate = dp.getOccurrenceTime();
							}

						}

						// if we are still in the qualitative area set color and
						// tooltip of the dp and continue
						new_dp.setColor(qa.getColor());
						new_dp.setDescription(qa.getDescription());

						// if we have reached the end or the start of the
						// qualitative area and came from within
					} else if ((dp.getValue() >= qa.getEnd() || dp.getValue() < qa
							.getStart()) && started) {
						Date endDate;
						// if we interpolate from below
						if (dp_buffered.getValue() < dp.getValue()) {
							// Leaving upward crosses the excluded end, so the end stays one
							// millisecond inside the area.
							DataPoint dpInterpolated = interpolateTimeSmaller(
									dp_buffered, dp, qa.getEnd());
							endDate = dpInterpolated.getOccurrenceTime();
							value = qa.getEnd();
							// if we interpolate from above
						} else {
							endDate = interpolateTime(dp_buffered, dp,
									qa.getStart());
							value = qa.getStart();
						}
						if (!endDate.equals(dp.getOccurrenceTime())
								&& !endDate.equals(dp_buffered
										.getOccurrenceTime())) {
						}
						// if we got an upper bound
						if (qa.getEnd() != Double.MAX_VALUE) {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
							// no upper bound
						} else {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
						}

						started = false;
					}
					// if end is included
				} else if (qa.getEndInclude() && !qa.getStartInclude()) {
					// if we are inside the qualitative area
					if (dp.getValue() <= qa.getEnd()
							&& dp.getValue() > qa.getStart()) {
						// if we come from the Whitespace and a new qualitative
						// area in the datamodel arises
						if (!started) {
							started = true;
							// in first run we do not interpolate
							if (!firstRun) {
								// if we interpolate from below
								if (dp_buffered.getValue() < dp.getValue()) {
									// Entering from below crosses the excluded start, so the start
									// goes one millisecond inside the area.
									DataPoint interpolatedPoint = interpolateTimeBigger(
											dp_buffered, dp, qa.getStart());
									startDate = interpolatedPoint
											.getOccurrenceTime();
									value = interpolatedPoint.getValue();
									// if we interpolate from above
								} else {
									startDate = interpolateTime(dp_buffered,
											dp, qa.getEnd());
									value = qa.getEnd();
								}
								// only insert a new point if the time is not
								// the same as the predecessor
								if (!startDate.equals(dp.getOccurrenceTime())
										&& !startDate.equals(dp_buffered
												.getOccurrenceTime())) {
									DataPoint newDp = newGraph
											.insertBetween(new_dp_buffered,
													new_dp, value, startDate,
													false,
													dp.getString("MCCOSITEM"));
									// new created dummPoints have to get the
									// same color and tooltip as the successor
									newDp.setColor(qa.getColor());
									newDp.setDescription(qa.getDescription());
								}

							} else {
								startDate = dp.getOccurrenceTime();
							}
						}

						// if we are still in the qualitative area set color and
						// tooltip of the dp and continue
						new_dp.setColor(qa.getColor());
						new_dp.setDescription(qa.getDescription());
						// if we have reached the end or the start of the
						// qualitative area and came from within
					} else if ((dp.getValue() > qa.getEnd() || dp.getValue() <= qa
							.getStart()) && started) {
						Date endDate;
						// if we interpolate from below
						if (dp_buffered.getValue() < dp.getValue()) {
							endDate = interpolateTime(dp_buffered, dp,
									qa.getEnd());
							value = qa.getEnd();
							// if we interpolate from above
						} else {
							// Leaving downward crosses the excluded start, so the end stays one
							// millisecond inside the area.
							DataPoint interpolatedPoint = interpolateTimeSmaller(
									dp_buffered, dp, qa.getStart());
							endDate = interpolatedPoint.getOccurrenceTime();
							value = interpolatedPoint.getValue();
						}
						if (!endDate.equals(dp.getOccurrenceTime())
								&& !endDate.equals(dp_buffered
										.getOccurrenceTime())) {
						}

						// if we got an upper bound
						if (qa.getEnd() != Double.MAX_VALUE) {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
							// no upper bound
						} else {
							llt.addLifeLine(startDate, endDate, qa.getColor(),
									lifeLineHeight, qa.getDescription());
						}

						started = false;

					}

				}

				dp_buffered = dp;
				new_dp_buffered = new_dp;
				firstRun = false;
			}
			// if we are still started in the qualitative area
			if (started) {
				// if we got an upper bound
				if (qa.getEnd() != Double.MAX_VALUE) {
					// An area still open after the last point ends at that point's time.
					llt.addLifeLine(startDate, dp.getOccurrenceTime(),
							qa.getColor(), lifeLineHeight, qa.getDescription());
					// no upper bound
				} else {
					llt.addLifeLine(startDate, dp.getOccurrenceTime(),
							qa.getColor(), lifeLineHeight, qa.getDescription());
				}
			}
		}
		// to leave the datamodel intact
		llt.addLifeLine(startDate, startDate, 0, 0.0, "");
	}

	/**
	 * Returns the time at which the straight line through both points reaches value. If value lies
	 * outside the two point values, the result is extrapolated beyond their times.
	 */
	private static Date interpolateTime(DataPoint dpFirst, DataPoint dpSecond,
			double value) {
		// from the first to the second point begin to the end of the
		// qualitative area

		// hypothetical Schnittpunkt zwischen Kurve und schwellwert finden
		// Kurve
		double y1 = dpFirst.getValue();
		double y2 = dpSecond.getValue();
		long x1 = dpFirst.getOccurrenceTime().getTime();
		long x2 = dpSecond.getOccurrenceTime().getTime();

		// y = mx + n
		double m = (y2 - y1) / (x2 - x1);
		double n = (y1 * x2 - y2 * x1) / (x2 - x1);

		// Solves the straight line for the time at which it reaches value, with time in
		// milliseconds as x. (1000, 10) and (3000, 30) give m = 0.01 and n = 0, so value 20 maps
		// to 2000. The cast to long drops any fraction.
		long interpol_date = (long) ((value - n) / m);

		return new Date(interpol_date);
	}

	private static DataPoint interpolateTimeBigger(DataPoint dpFirst,
			DataPoint dpSecond, double value) {
		// from the first to the second point begin to the end of the
		// qualitative area

		// hypothetical Schnittpunkt zwischen Kurve und schwellwert finden
		// Kurve
		double y1 = dpFirst.getValue();
		double y2 = dpSecond.getValue();
		long x1 = dpFirst.getOccurrenceTime().getTime();
		long x2 = dpSecond.getOccurrenceTime().getTime();

		// y = mx + n
		double m = (y2 - y1) / (x2 - x1);
		double n = (y1 * x2 - y2 * x1) / (x2 - x1);

		// Moves the crossing one millisecond later and evaluates the line again at that time, so
		// the point lies just past an excluded border. Take (1000 ms, 10), (3000 ms, 30) and value
		// 20: the crossing is at 2000, so this gives 2001 and 20.01.
		long interpol_date = (long) ((value - n) / m) + 1;
		double fx = m * interpol_date + n;
		DataPointGraph dummyGraph = new DataPointGraph();
		// date of the dummyDp
		DataPoint dp = dummyGraph.addDataPoint(fx, new Date(interpol_date),
				false, dpFirst.getString("MCCOSITEM"));

		return dp;
	}

	private static DataPoint interpolateTimeSmaller(DataPoint dpFirst,
			DataPoint dpSecond, double value) {

		// from the first to the second point begin to the end of the
		// qualitative area

		// hypothetical Schnittpunkt zwischen Kurve und schwellwert finden
		// Kurve
		double y1 = dpFirst.getValue();
		double y2 = dpSecond.getValue();
		long x1 = dpFirst.getOccurrenceTime().getTime();
		long x2 = dpSecond.getOccurrenceTime().getTime();

		// y = mx + n
		double m = (y2 - y1) / (x2 - x1);
		double n = (y1 * x2 - y2 * x1) / (x2 - x1);

		// Does the same as interpolateTimeBigger but one millisecond before the crossing, so a
		// lifeline that ends at an excluded border stays inside the area. With the same points and
		// value 20 it gives 1999 and 19.99.
		long interpol_date = (long) ((value - n) / m) - 1;
		double fx = m * interpol_date + n;
		DataPointGraph dummyGraph = new DataPointGraph();
		// date of the dummyDp
		DataPoint dp = dummyGraph.addDataPoint(fx, new Date(interpol_date),
				false, dpFirst.getString("MCCOSITEM"));

		return dp;
	}

	private AxisLabelTable getAxisLabels(RangeQueryBinding valueQ) {
		AxisLabelTable alt = new AxisLabelTable();

		// iterate through all QAs
		Iterator quIt = m_qav.iterator();
		while (quIt.hasNext()) {
			// get a QualitativeArea
			QualitativeArea qa = (QualitativeArea) quIt.next();
			// lower axisLabels all inside th axis
			double rangeStart = qa.getStart();
			double rangeEnd = qa.getEnd();

			boolean lowest = false;
			boolean highest = false;

			// Area borders outside the model's current low and high values are clamped to them.
			// lowest and highest record that the area reaches past that range.
			if (qa.getStart() < (Double) valueQ.getNumberModel().getLowValue()) {
				rangeStart = (Double) valueQ.getNumberModel().getLowValue();
				lowest = true;
			}
			if (qa.getEnd() > (Double) valueQ.getNumberModel().getHighValue()) {
				rangeEnd = (Double) valueQ.getNumberModel().getHighValue();
				highest = true;
			}

			// add QualitativeArea location on axis
			alt.addAxisLabel(qa.getColor(), rangeStart, rangeEnd, lowest,
					highest, m_qam.getUnit());

		}

		// adjust range +- 10 %
		int tenPercent = (int) ((Double) valueQ.getModel().getMaxValue() - (Double) valueQ
				.getModel().getMinValue()) / 10;
		// The cast applies to the span before the division, so this is integer division: a span of
		// 95.7 gives 95 / 10 = 9. A span under 10 would give 0, hence the minimum of 1.
		if (tenPercent < 1) {
			tenPercent = 1;
		}

		// rm comes from the same binding whose number model is widened below, and getRangeModel
		// returns it.
		this.rm = valueQ.getNumberModel();

		// Both the full range and the selected range become min - tenPercent to max + tenPercent,
		// e.g. 0..95.7 becomes -9..104.7.
		valueQ.getNumberModel().setValueRange(
				(Double) valueQ.getModel().getMinValue() - tenPercent,
				(Double) valueQ.getModel().getMaxValue() + tenPercent,
				(Double) valueQ.getModel().getMinValue() - tenPercent,
				(Double) valueQ.getModel().getMaxValue() + tenPercent);

		return alt;
	}

	/**
	 * Adds labels for DataPoint with the same values which do not fit into one
	 * Qualitative Area.
	 */
	private TextLabelTable getTextLabels(DataPointGraph dpg) {
		Iterator dpIt = dpg.nodes();

		// look behind if the color changed
		int color = 0;

		DataPoint dp = new DataPoint();

		double maxValue = -Double.MAX_VALUE;
		double minValue = Double.MAX_VALUE;
		double value = 0;

		// The first run is seeded from the first iterated node. After that the walk follows
		// getChild(0), so the labels depend on that chain.
		if (dpIt.hasNext()) {
			dp = (DataPoint) dpIt.next();
			color = dp.getColor();
			if (dp.getValue() > maxValue) {
				maxValue = dp.getValue();
			}
			if (dp.getValue() < minValue) {
				minValue = dp.getValue();
			}
			value = dp.getValue();
		}

		TextLabelTable textLabels = new TextLabelTable();

		Date startDate = dp.getOccurrenceTime();
		while (dp != null) {
			// get Child of current Point
			dp = (DataPoint) dp.getChild(0);
			if (dp != null) {
				if (dp.getValue() > maxValue) {
					maxValue = dp.getValue();
				}
				if (dp.getValue() < minValue) {
					minValue = dp.getValue();
				}
				// A colour change closes the current run. Max and min already include the point
				// that changes colour. A label is added only if this point's value differs from
				// the run's first value, and it uses the description of that first value.
				if (dp.getColor() != color) {
					// check if the value is the same and Points are not
					// inside one QArea
					if (value != dp.getValue()) {
						// add TextLabelTable Entry
						textLabels.addLabel(startDate, dp.getOccurrenceTime(),
								maxValue, minValue,
								m_qam.getDescription(value));
					}

					// The point that changes colour starts the next run and seeds its max and min.
					value = dp.getValue();
					startDate = dp.getOccurrenceTime();

					// reset Max and Min Values
					maxValue = -Double.MAX_VALUE;
					minValue = Double.MAX_VALUE;
					if (value > maxValue) {
						maxValue = value;
					}
					if (value < minValue) {
						minValue = value;
					}

				}
				color = dp.getColor();
			}

		}

		return textLabels;
	}

	private IntervalTable getIntervals(DataPointGraph dpg) {

		IntervalTable intervals = new IntervalTable();

		// A graph with fewer than three nodes gives an empty table.
		if (dpg.getNodeCount() >= 3) {

			// get beginning point including time and color
			DataPoint dp = (DataPoint) dpg.nodes().next();
			Date lowDate = dp.getOccurrenceTime();
			int lowColor = dp.getColor();

			// continue with next point while color is unchanged
			do {
				// Skips the leading run in the first point's colour. If the whole chain has one
				// colour, dp ends as null and no interval is added.
				dp = (DataPoint) dp.getChild(0);
			} while (dp != null && dp.getColor() == lowColor);

			// if some point with a different color is found...
			if (dp != null) {
				// get point for intersection including time and color
				Date crossDate = dp.getOccurrenceTime();
				double crossValue = dp.getValue();
				int highColor = dp.getColor();

				// working with highColor from this point.....
				while (dp.getChildCount() > 0) {
					// next point is high by default
					dp = (DataPoint) dp.getChild(0);

					// if color is different...
					if (dp.getColor() != highColor) {
						// Each later colour change adds two intervals at crossValue: the old
						// colour from lowDate to the crossing (flag false) and the new colour from
						// there to this point (flag true). The window then moves forward by one
						// change.
						intervals.addInterval(lowDate, crossDate, crossValue,
								lowColor, false);
						intervals
								.addInterval(crossDate, dp.getOccurrenceTime(),
										crossValue, highColor, true);
						lowDate = crossDate;
						lowColor = highColor;
						crossDate = dp.getOccurrenceTime();
						crossValue = dp.getValue();
						highColor = dp.getColor();
					}
				}

				// After the walk dp is the last point, so the final pair ends at the chain's last
				// time.
				intervals.addInterval(lowDate, crossDate, crossValue, lowColor,
						false);
				intervals.addInterval(crossDate, dp.getOccurrenceTime(),
						crossValue, highColor, true);
			}
		}

		return intervals;
	}

	/**
	 * Adds some dataPoints to the dataModel to receive a line in the LifeLine
	 */
	private void addDummyPoints() {

		// Vector for ALL Data Points
		Vector<DataPoint> dpVector = new Vector<DataPoint>();

		// ACTUAL DATAPOINT
		DataPoint dp = new DataPoint();
		// BUFFERED OLD DP
		DataPoint dp_buffered = new DataPoint();
		new GraphCloner().cloneGraph(m_dpg);
		// iterate through the datamodel and read the points

		// first datapoint
		Iterator dpIt = m_dpg.nodes();
		if (dpIt.hasNext()) {
			dp_buffered = (DataPoint) dpIt.next();
		}
		// ADD THE COMPLETE DATAMODEL TO THE VECTOR
		dpVector.add(dp_buffered);
		// then the rest
		while (dpIt.hasNext()) {

			dp = (DataPoint) dpIt.next();
			dpVector.add(dp);

			// SEEK qualitative Area for the actual dp, i.e. dp is inside it
			// SEEK qualitative Area for the buffered dp, i.e,
			// dp_bufferd is inside it
			QualitativeArea qa_dp;
			QualitativeArea qa_dp_buffered;
			qa_dp = new QualitativeArea(0, 0.0, 0.0);
			qa_dp_buffered = new QualitativeArea(0, 0.0, 0.0);
			Iterator quIt = m_qav.iterator();

			// Areas are checked in sorted order and a later match overwrites an earlier one. A
			// value that lies in two areas therefore counts for the one with the larger end.
			while (quIt.hasNext()) {
				QualitativeArea qa = (QualitativeArea) quIt.next();
				// if point dp is in qualitative area qa
				if (qa.isInside(dp.getValue())) {
					qa_dp = qa;
				}
				// if point dp_buffered is in qualitative area qa
				if (qa.isInside(dp_buffered.getValue())) {
					qa_dp_buffered = qa;
				}

			}

			// if the qualitative area of the Buffered Dp differs from this of
			// the present DP
			// seek quality areas that have been skipped

			// skipped contains the number of qualitative Areas that have been
			// really skipped
			int dpIndex = areaIndex(qa_dp, dp.getValue());
			int bufferedIndex = areaIndex(qa_dp_buffered, dp_buffered.getValue());
			int skips = Math.abs(dpIndex - bufferedIndex) - 1;
			// skips is the number of areas strictly between the two points' areas. Indices 1 and 4
			// give 3 - 1 = 2, and dummies go into areas 2 and 3.
			int i = 0;
			// if a real qualitative Area has been skipped
			if (skips > 0) {
				// for every qualitative Area that needs a dummy
				while (skips > i) {
					i++;
					// qualitativeArea to be skipped
					QualitativeArea qaSkipped = new QualitativeArea(0,
							0.0, 0.0);
					// if the old datapoint is above the new one
					if (bufferedIndex - dpIndex > 0) {
						// A falling series walks down from the previous point's area and a rising
						// one walks up, so dummies are added in the order the line crosses the
						// areas.
						qaSkipped = m_qav.get(bufferedIndex - i);
						// if the old datapoint is below the new one
					} else {
						qaSkipped = m_qav.get(bufferedIndex + i);
					}

					// The dummy value is the middle of the skipped area, e.g. start 10 and end 20
					// give 15. Its time is where the line between the two real points reaches that
					// value.
					double middleValue = qaSkipped.getStart()
							+ ((qaSkipped.getEnd() - qaSkipped.getStart()) / 2);
					// date and value of the dummy point
					Date insertDate = interpolateTime(dp_buffered, dp,
							middleValue);
					// This throwaway graph only creates a DataPoint. The point's value and time
					// are copied into the rebuilt graph below.
					DataPointGraph dummyGraph = new DataPointGraph();
					// date of the dummyDp
					DataPoint dummyDp = dummyGraph.addDataPoint(middleValue,
							insertDate, false, dp.getString("MCCOSITEM"));
					dpVector.add(dummyDp);
				}
			}
			dp_buffered = dp;
		}
		/**
		 * Sort the Vector with all DataPoints
		 */
		Collections.sort(dpVector, new Comparator<DataPoint>() {

			// Orders by time only. Collections.sort is stable, so points with equal times keep the
			// order in which they were added.
			public int compare(DataPoint dp1, DataPoint dp2) {
				if (dp1.getOccurrenceTime().getTime() > dp2
						.getOccurrenceTime().getTime()) {
					return +1;
				} else if (dp1.getOccurrenceTime().getTime() < dp2
						.getOccurrenceTime().getTime()) {
					return -1;
				}
				return 0;
			}
		});

		// add the sorted vector to the datamodel
		DataPointGraph dataModel = new DataPointGraph();
		// The sorted points are copied into a fresh graph and each is linked to the one before it,
		// forming a single chain in time order.
		DataPoint predecessor = null;
		DataPoint successor = null;

		Iterator vecIt = dpVector.iterator();
		while (vecIt.hasNext()) {
			DataPoint newDp = (DataPoint) vecIt.next();
			successor = dataModel.addDataPoint(newDp.getValue(),
					newDp.getOccurrenceTime(), newDp.getRealPoint(),
					newDp.getString("MCCOSITEM"));
			if (predecessor != null) {
				dataModel.connectPoints(predecessor, successor);
			}
			predecessor = successor;
		}

		// From here on m_dpg is the rebuilt graph, not the one passed to setDataGraph.
		m_dpg = dataModel;
	}

	/**
	 * Sorts the Vector with the Qualitative Areas
	 */
	private void sortQualityAreas() {
		Collections.sort(m_qav, new Comparator<QualitativeArea>() {

			public int compare(QualitativeArea q1, QualitativeArea q2) {
				if (q1.getEnd() > q2.getEnd()) {
					return +1;
				} else if (q1.getEnd() < q2.getEnd()) {
					return -1;
				}
				return 0;
			}
		});
	}

	/**
	 * The position of the area in the sorted areas. A value in no area counts as -1, below all
	 * areas, or, from the highest end on, as one past the last area.
	 */
	private int areaIndex(QualitativeArea qa, double value) {
		int index = m_qav.indexOf(qa);
		if (index == -1 && value >= m_qav.lastElement().getEnd()) {
			return m_qav.size();
		}
		return index;
	}

	public AxisLabelTable getAxisLabels() {
		// Recomputes only if a setter ran since the last calculation; otherwise the cached result
		// is returned.
		if (newGraphLoaded || newQAMLoaded) {
			calcItems();
		}

		if (m_dpg == null) {
			return null;
		} else if (m_qav == null) {
			return null;
		}

		return axisLabelTable;
	}

	public DataPointGraph getColoredGraph() {
		if (newGraphLoaded || newQAMLoaded) {
			calcItems();
		}

		if (m_dpg == null) {
			return null;
		} else if (m_qav == null) {
			return null;
		}
		return newGraph;
	}

	public IntervalTable getIntervals() {
		if (newGraphLoaded || newQAMLoaded) {
			calcItems();
		}

		if (m_dpg == null) {
			return null;
		} else if (m_qav == null) {
			return null;
		}
		return intervalTable;
	}

	public LifeLinesTable getLifeLines() {
		if (newGraphLoaded || newQAMLoaded) {
			calcItems();
		}

		if (m_dpg == null) {
			return null;
		} else if (m_qav == null) {
			return null;
		}

		return llt;
	}

	public TextLabelTable getTextLabels() {
		if (newGraphLoaded || newQAMLoaded) {
			calcItems();
		}

		if (m_dpg == null) {
			return null;
		} else if (m_qav == null) {
			return null;
		}
		return textLabelTable;
	}

	public NumberRangeModel getRangeModel() {
		return this.rm;
	}
}
