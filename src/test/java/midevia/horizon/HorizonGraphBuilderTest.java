/*
 * Builds a horizon graph from two glucose samples and checks the outline of help nodes that each
 * band gets. Positive values fill bands above the base and negative ones fill bands below it. In
 * "mirror" mode a band rises from zero, and in "offset" mode it hangs from the band width. The
 * `build` helper creates the input table and the settings, and the `band` helper renders each
 * band's help nodes as "minute:y" strings for comparison.
 */
package midevia.horizon;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.data.Tuple;

import midevia.MideVia;

public class HorizonGraphBuilderTest {

	private static final long HOUR = 3600 * 1000L;

	/** base 100, band width 50, two bands; values 150 and 20 an hour apart */
	private Graph build(String type) {
		// The column names come from the global settings, so the builder finds its time, value and
		// variable fields in this table.
		String time = MideVia.globalSettings.getFieldTimestamp();
		String value = MideVia.globalSettings.getFieldValue();
		String variable = MideVia.globalSettings.getFieldVariable();
		Table t = new Table();
		t.addColumn(time, Date.class);
		t.addColumn(value, String.class);
		t.addColumn(variable, String.class);
		t.addRow();
		t.addRow();
		t.set(0, time, new Date(0));
		t.set(0, value, "150");
		t.set(1, time, new Date(HOUR));
		t.set(1, value, "20");
		t.set(0, variable, "GLU");
		t.set(1, variable, "GLU");
		HorizonSettings s = new HorizonSettings();
		s.BandsCount = 2;
		s.Type = type;
		s.setBase(100);
		s.setBandWidth(50);
		s.determinateDefaultSettings(t);
		return new HorizonGraphBuilder(s).buildGraph(t);
	}

	/** the help nodes of a band: time in minutes and y */
	private static List<String> band(Graph g, int band) {
		List<String> outline = new ArrayList<String>();
		for (int row = 0; row < g.getNodeCount(); row++) {
			Tuple n = g.getNode(row);
			// Only help nodes belong to the outline; data nodes carry a band id as well but are
			// left out.
			if (n.getBoolean(HorizonVisualization.COL_IS_HELP_NODE) && n.getInt(HorizonVisualization.COL_BAND_ID) == band) {
				// X positions are in milliseconds, so dividing by 60000 gives minutes; y is
				// rounded so that fractional crossing heights compare as integers.
				outline.add(n.getLong(HorizonVisualization.COL_X_POSITION) / 60000 + ":"
						+ Math.round(n.getDouble(HorizonVisualization.COL_Y_POSITION)));
			}
		}
		// Null rather than an empty list, so a band that received no help nodes can be asserted as
		// absent.
		return outline.isEmpty() ? null : outline;
	}

	@Test
	public void valuesAboveAndBelowTheBaseFillTheirBands() {
		Graph g = build("mirror");
		// 150 is 50 above the base; the values cross 100 after 23 minutes and 50 after 46
		assertEquals("[0:0, 0:50, 23:0, 46:0, 60:0, 60:0]", band(g, 1).toString());
		assertEquals("[0:0, 0:0, 23:0, 46:50, 60:50, 60:0]", band(g, -1).toString());
		// The value 20 lies 30 below the lower border of 50, so at minute 60 the second negative
		// band reaches 30.
		assertEquals("[0:0, 0:0, 23:0, 46:0, 60:30, 60:0]", band(g, -2).toString());
		assertEquals(null, band(g, 2));
		// the data nodes sit in their bands
		assertEquals(1, g.getNode(0).getInt(HorizonVisualization.COL_BAND_ID));
		// The value 20 is 80 below the base of 100, which is more than one band width of 50, so it
		// falls into band -2.
		assertEquals(-2, g.getNode(1).getInt(HorizonVisualization.COL_BAND_ID));
	}

	@Test
	public void offsetBandsHangFromTheTop() {
		Graph g = build("offset");
		// An offset band is drawn from its top: the same 30-deep dip appears at y = 50 - 30 = 20.
		assertEquals("[0:50, 0:50, 23:50, 46:50, 60:20, 60:50]", band(g, -2).toString());
		assertEquals(null, band(g, HorizonVisualization.BAND_ID_NEGATIVE_EXTREME_VALUES));
	}
}
