package midevia.visualization.semZoom.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import midevia.metadata.Metadata;
import midevia.visualization.model.IntervalTable;

public class QualitativeFactoryTest {

	private static final long HOUR = 3600 * 1000L;

	/** The values so many hours apart, classified by the glucose areas (0 to 1000 mg/dl) */
	private static QualitativeFactory classify(QualitativeFactory qf, int hours, double... values) {
		DataPointGraph g = new DataPointGraph();
		for (int i = 0; i < values.length; i++) {
			g.addInitialDataPoint(values[i], new Date(i * hours * HOUR), "GLU");
		}
		qf.setDataGraph(g);
		// no result before the areas are known
		assertNull(qf.getIntervals());
		qf.setQualitativeAreaManager(Metadata.getParameterByName("glucose_overall").getQualitativeAreas());
		return qf;
	}

	/** 100 (Normal) then 160 (Erhöht) ten hours later */
	private static IntervalTable intervals(QualitativeFactory qf) {
		return classify(qf, 10, 100, 160).getIntervals();
	}

	/** the times of the coloured graph's points, in minutes */
	private static List<Long> minutes(QualitativeFactory qf) {
		List<Long> minutes = new ArrayList<Long>();
		for (Iterator<?> it = qf.getColoredGraph().nodes(); it.hasNext();) {
			minutes.add(((DataPoint) it.next()).getOccurrenceTime().getTime() / 60000);
		}
		return minutes;
	}

	/** where each tick marks a crossing: minute@border (a left tick starts there, a right one ends there) */
	private static List<String> crossings(IntervalTable t) {
		List<String> crossings = new ArrayList<String>();
		for (int row = 0; row < t.getRowCount(); row++) {
			String end = t.getBoolean(row, IntervalTable.ISLEFT) ? IntervalTable.STARTTIME : IntervalTable.ENDTIME;
			crossings.add(t.getDate(row, end).getTime() / 60000 + "@" + Math.round(t.getDouble(row, IntervalTable.VALUE)));
		}
		return crossings;
	}

	@Test
	public void interpolationCrossesTheBordersOnTheLine() {
		// 110 is reached after a sixth of the time, 150 after five sixths
		assertEquals("[100@110, 100@110, 500@150, 500@150]", crossings(intervals(new InterpolationQualitativeFactory())).toString());
	}

	@Test
	public void stepChartCrossesTheBordersAtTheNextSample() {
		assertEquals("[600@110]", crossings(intervals(new StepChartQualitativeFactory())).toString());
	}

	@Test
	public void aStepChartOfOneValueEndsAtThatValue() {
		assertEquals("[0, 0]", minutes(classify(new StepChartQualitativeFactory(), 1, 120)).toString());
	}

	@Test
	public void aRiseAboveEveryAreaAddsNoPointsOutsideTheRise() {
		for (long minute : minutes(classify(new InterpolationQualitativeFactory(), 1, 300, 1200))) {
			assertTrue(minute >= 0 && minute <= 60);
		}
	}

	@Test
	public void theWholeRangeHoldsZeroAndNegativeValues() {
		QualitativeAreaManager areas = new QualitativeAreaManager();
		areas.setDefaultRange(1, "alle");
		assertEquals("alle", areas.getDescription(0));
		areas.setLowRange(2, 50, "tief");
		assertEquals("tief", areas.getDescription(-5));
	}
}
