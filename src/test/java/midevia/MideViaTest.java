package midevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import prefuse.visual.VisualItem;

import midevia.ui.Facet;
import midevia.ui.LayeredPanel;
import midevia.ui.actions.Actions;
import midevia.visualization.TimeVisualization;

/**
 * The program started on a sample patient, as main starts it.
 */
public class MideViaTest {

	/** The facets from top to bottom. */
	static List<Facet> facets(LayeredPanel panel) {
		List<Facet> facets = new ArrayList<Facet>();
		for (Component c : panel.getFacetPanel().getComponents()) {
			if (c instanceof Facet) {
				facets.add((Facet) c);
			}
		}
		facets.sort(java.util.Comparator.comparingInt(Facet::getY));
		return facets;
	}

	/** Runs the visualization's layout in this thread. */
	static void layout(TimeVisualization vis) {
		vis.getVisualization().getAction("tv_update").run(1.0);
	}

	/** Asserts that every item lies at the pixel of its time and returns the first x. */
	static double assertItemsOnScale(TimeVisualization vis, AdvancedTimeScale scale) {
		String timestamp = MideVia.globalSettings.getFieldTimestamp();
		Iterator<?> items = vis.getTuples().tuples();
		double first = Double.NaN;
		while (items.hasNext()) {
			VisualItem item = (VisualItem) items.next();
			assertEquals(scale.getPixelForDate(item.getDate(timestamp).getTime()), item.getX(), 0.01);
			if (Double.isNaN(first)) {
				first = item.getX();
			}
		}
		return first;
	}

	/** Lets the window handle the events the last steps caused, as it does between user actions. */
	static void settle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void startsOnAPatientWithTheDefaultFacetsOnTheSharedTimeScale() throws Exception {
		MideVia app = MideVia.getInstance();
		app.loadCsvPatientData("patients\\p1.csv");
		app.firstLoad();
		settle();
		LayeredPanel panel = app.getWindow().getLayeredPanel();
		AdvancedTimeScale scale = panel.getTimeScale();
		scale.setDisplayWidth(800);
		// the range covers the patient's data
		assertTrue(scale.getStartDate() <= MideVia.getPatient().getDateOldest());
		assertTrue(scale.getEndDate() >= MideVia.getPatient().getDateNewest());

		List<Facet> facets = facets(panel);
		assertEquals(4, facets.size());
		TimeVisualization lines = facets.get(0).getVisualization();
		assertEquals("Blutzucker", lines.getTitle());
		layout(lines);
		double before = assertItemsOnScale(lines, scale);

		long duration = scale.getDuration();
		Actions.getAction(Actions.ZOOM_IN).actionPerformed(null);
		assertEquals(duration * 0.8, scale.getDuration(), duration * 0.01);
		layout(lines);
		assertNotEquals(before, assertItemsOnScale(lines, scale), 0.5);
	}
}
