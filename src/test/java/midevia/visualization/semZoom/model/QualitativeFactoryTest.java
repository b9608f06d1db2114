package midevia.visualization.semZoom.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import midevia.metadata.Metadata;
import midevia.visualization.model.IntervalTable;

public class QualitativeFactoryTest {

	private static final long HOUR = 3600 * 1000L;

	/** 100 (Normal) then 160 (Erhöht) ten hours later, classified by the glucose areas */
	private static IntervalTable intervals(QualitativeFactory qf) {
		DataPointGraph g = new DataPointGraph();
		g.addInitialDataPoint(100, new Date(0), "GLU");
		g.addInitialDataPoint(160, new Date(10 * HOUR), "GLU");
		qf.setDataGraph(g);
		qf.setQualitativeAreaManager(Metadata.getParameterByName("glucose_overall").getQualitativeAreas());
		return qf.getIntervals();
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
}
