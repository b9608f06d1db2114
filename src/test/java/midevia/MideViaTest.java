package midevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.TimeScale;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import prefuse.visual.VisualItem;

import midevia.ui.Facet;
import midevia.ui.LayeredPanel;
import midevia.ui.actions.Actions;
import midevia.visualization.TimeDisplay;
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

	/** The components of the class below the container, in depth-first order. */
	public static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/** Runs the visualization's layout in this thread. */
	static void layout(TimeVisualization vis) {
		// as the layouts that the program runs: one at a time
		synchronized (vis.getVisualization()) {
			vis.getVisualization().getAction("tv_update").run(1.0);
		}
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
		// on the event thread, so that no late resize of a window shown before comes in between
		SwingUtilities.invokeAndWait(() -> {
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
		});
	}

	@Test
	public void theZoomChoiceNamesTheRangeShown() throws Exception {
		MideVia app = MideVia.getInstance();
		app.loadCsvPatientData("patients/p1.csv");
		JComboBox zoom = find(app.getWindow().getLayeredPanel(), JComboBox.class).get(0);
		assertEquals("max", zoom.getSelectedItem());
		// four fifths of the whole range is none of the choices
		Actions.getAction(Actions.ZOOM_IN).actionPerformed(null);
		assertEquals("--", zoom.getSelectedItem());
		Actions.getAction(Actions.ZOOM_OUT).actionPerformed(null);
		Actions.getAction(Actions.ZOOM_OUT).actionPerformed(null);
		assertEquals("max", zoom.getSelectedItem());
	}

	/** The component as it is drawn, on white. */
	static BufferedImage paint(JComponent c) {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
		c.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * The header's ticks lie at the x of the grid lines that the data display draws on the time
	 * scale, in the display's pixels.
	 */
	public static void assertHeaderOverGridLines(Container window, TimeDisplay display, TimeScale scale) {
		TimeScaleHeader header = find(window, TimeScaleHeader.class).get(0);
		BufferedImage h = paint(header);
		BufferedImage d = new BufferedImage(display.getWidth(), 1, BufferedImage.TYPE_INT_RGB);
		TimeScalePainter grid = new TimeScalePainter(display);
		grid.setTimeScale(scale);
		grid.setPaintWeekend(false);
		grid.setPaintLine(true);
		grid.paint(d.createGraphics());
		List<Integer> ticks = new ArrayList<Integer>(), lines = new ArrayList<Integer>();
		for (int x = 0; x < h.getWidth(); x++) {
			int xd = SwingUtilities.convertPoint(header, x, 0, display).x;
			if ((h.getRGB(x, h.getHeight() - 1) & 0xFF) < 0x80 && xd >= 0 && xd < d.getWidth()) {
				ticks.add(xd);
			}
		}
		for (int x = 0; x < d.getWidth(); x++) {
			if ((d.getRGB(x, 0) & 0xFFFFFF) != 0) {
				lines.add(x);
			}
		}
		assertFalse(ticks.isEmpty());
		assertEquals(ticks, lines);
	}

	/** Lays the main window out, as showing it does, and lets it handle the resizes. */
	static LayeredPanel layOut(MideVia app) throws Exception {
		SwingUtilities.invokeAndWait(() -> app.getWindow().validate());
		settle();
		return app.getWindow().getLayeredPanel();
	}

	@Test
	public void theHeaderTicksLieOverTheFacetsGridLines() throws Exception {
		MideVia app = MideVia.getInstance();
		app.loadCsvPatientData("patients/p1.csv");
		app.firstLoad();
		LayeredPanel panel = layOut(app);
		assertHeaderOverGridLines(panel, facets(panel).get(0).getVisualization().getDataDisplay(), panel.getTimeScale());
	}

	@Test
	public void aPatientWithoutEventsStartsWithItsFacets() throws Exception {
		File file = File.createTempFile("patient", ".csv");
		file.deleteOnExit();
		List<String> rows = new ArrayList<String>();
		for (String row : Files.readAllLines(new File("patients/p1.csv").toPath())) {
			if (!row.contains(";HYPO;") && !row.contains(";SPORT;")) {
				rows.add(row);
			}
		}
		Files.write(file.toPath(), rows);
		MideVia app = MideVia.getInstance();
		app.loadCsvPatientData(file.getPath());
		app.firstLoad();
		List<Facet> facets = facets(layOut(app));
		assertEquals(4, facets.size());
		for (Facet f : facets) {
			layout(f.getVisualization());
			paint(f.getVisualization().getLabelDisplay());
		}
		assertEquals(0, facets.get(3).getVisualization().getTuples().getTupleCount());
	}
}
