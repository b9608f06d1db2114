/*
 * Builds each chart kind from its settings with rows of the patient in patients/p1.csv and runs
 * its layout once to the end. It then checks that every item with a time lies at the pixel the
 * shared 800-pixel scale gives for that time. The patient and the scale are static and are built
 * once, before the first test. The test that replaces MideVia.globalSettings puts it back in a
 * finally block, because every other test reads field names from it.
 */
package midevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import prefuse.data.Table;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

import midevia.data.Patient;
import midevia.metadata.ChartType;
import midevia.metadata.Metadata;
import midevia.persistence.JaxbMarshaller;
import midevia.settings.GlobalSettings;
import midevia.settings.LineChartSettings;
import midevia.settings.MultiBarChartSettings;
import midevia.settings.SettingsBase;
import midevia.visualization.TimeVisualization;
import midevia.visualization.control.LineHighlightingControl;
import midevia.visualization.render.BarchartRenderer;

/**
 * Each chart kind, built from its settings as a new facet is, draws the patient's rows at the
 * time scale's pixels.
 */
public class ChartsTest {

	private static Patient patient;
	private static AdvancedTimeScale scale;

	@BeforeClass
	public static void loadPatient() throws Exception {
		patient = new Patient("patients/p1.csv");
		// The scale spans the patient's oldest to newest date, so every row's time maps into 0 to
		// 800 pixels.
		scale = new AdvancedTimeScale(patient.getDateOldest(), patient.getDateNewest(), 800);
	}

	/**
	 * The scale is attached before the layout runs, so the layout places items by it. Running the
	 * action directly at fraction 1.0 puts items at their final positions at once, with no
	 * animation in between.
	 */
	static TimeVisualization build(SettingsBase settings, String... parameters) {
		settings.setParameter(Metadata.createParameterList(parameters));
		Table table = patient.getDataTable(settings.getParameter());
		TimeVisualization vis = settings.buildVisualization(table);
		vis.setTimeScale(scale);
		// the semantic zoom lays out by mode, the others with tv_update
		String action = vis.getVisualization().getAction("tv_update") != null ? "tv_update" : "layout";
		vis.getVisualization().getAction(action).run(1.0);
		return vis;
	}

	/**
	 * Every item with a time lies at its pixel; returns the items.
	 */
	static List<VisualItem> assertAtTimes(TimeVisualization vis) {
		List<VisualItem> items = new ArrayList<VisualItem>();
		Iterator<?> it = vis.getTuples().tuples();
		while (it.hasNext()) {
			VisualItem item = (VisualItem) it.next();
			// canGetDate skips fields an item lacks, so one loop serves items with a timestamp, a
			// start time or an occurrence time. The tolerance is 0.01 pixels.
			for (String field : new String[] { MideVia.globalSettings.getFieldTimestamp(), "starttime", "occurrenceTime" }) {
				if (item.canGetDate(field)) {
					assertEquals(field, scale.getPixelForDate(item.getDate(field).getTime()), item.getX(), 0.01);
				}
			}
			items.add(item);
		}
		// Without this check, a chart with no items would pass every position check without
		// testing anything.
		assertTrue(items.size() > 0);
		return items;
	}

	static List<VisualItem> newFacet(ChartType type, String... parameters) {
		return assertAtTimes(build(MideVia.createSettings(type), parameters));
	}

	@Test
	public void barChartDrawsHigherValuesHigher() {
		List<VisualItem> bars = newFacet(ChartType.Barchart, "insulin");
		VisualItem a = bars.get(0), b = bars.get(1);
		double va = a.getDouble("doubleVals"), vb = b.getDouble("doubleVals");
		// The raw value text may use a comma as its decimal mark, so "4,5" must equal 4.5 in
		// doubleVals.
		assertEquals(Double.parseDouble(a.getString(MideVia.globalSettings.getFieldValue()).replace(',', '.')), va, 0);
		// Screen y grows downward, so the higher value must have the smaller y; comparing the two
		// booleans covers either order of a and b.
		assertEquals(va > vb, a.getY() < b.getY());
	}

	@Test
	public void barsFollowTheVariableFieldOfTheGlobalSettings() throws Exception {
		// The global settings are static and shared with every test, so they are restored whatever
		// happens.
		GlobalSettings saved = MideVia.globalSettings;
		File global = File.createTempFile("global", ".xml"), file = File.createTempFile("patient", ".csv");
		global.deleteOnExit();
		file.deleteOnExit();
		String xml = new String(Files.readAllBytes(Paths.get(GlobalSettings.PATH)), StandardCharsets.UTF_8);
		// The variable field is renamed in both the settings XML and the CSV header, so bars are
		// only found if the chart takes the field name from the global settings.
		Files.write(global.toPath(), xml.replace(">MCCOSITEM<", ">PARAM<").getBytes(StandardCharsets.UTF_8));
		List<String> rows = Files.readAllLines(Paths.get("patients/p1.csv"));
		rows.set(0, rows.get(0).replace("MCCOSITEM", "PARAM"));
		Files.write(file.toPath(), rows);
		try {
			MideVia.globalSettings = (GlobalSettings) JaxbMarshaller.load(global.getPath(), GlobalSettings.class);
			SettingsBase settings = MideVia.createSettings(ChartType.Barchart);
			settings.setParameter(Metadata.createParameterList("insulin"));
			TimeVisualization vis = settings.buildVisualization(new Patient(file.getPath()).getDataTable(settings.getParameter()));
			VisualItem bar = (VisualItem) vis.getTuples().tuples().next();
			assertTrue(vis.getVisualization().getRenderer(bar) instanceof BarchartRenderer);
		} finally {
			MideVia.globalSettings = saved;
		}
	}

	@Test
	public void lineChartHasANodePerRow() {
		// One node per row: the two parameters have 28 rows in p1.csv.
		assertEquals(28, newFacet(ChartType.LineChart, "glucose_prebreakfast", "glucose_prelunch").size());
	}

	@Test
	public void eventChartShowsTheEvents() {
		// The expected count comes from the same patient table, so it follows changes to the CSV.
		assertEquals(patient.getDataTable(Metadata.createParameterList("hypoglycemia")).getRowCount(),
				newFacet(ChartType.EventChart, "hypoglycemia").size());
	}

	@Test
	public void lifeLineChartDrawsTheIntervalsUpToTheNextRow() {
		for (VisualItem item : newFacet(ChartType.LifeLineChart, "sport")) {
			// maxx holds the pixel of the end time, where the bar stops.
			assertEquals(scale.getPixelForDate(item.getDate("endtime").getTime()), item.getDouble("maxx"), 0.01);
		}
	}

	@Test
	public void lifeLineQuantChartDrawsTheLevels() {
		// These charts are only checked for item positions, through assertAtTimes.
		newFacet(ChartType.LifeLineQuantChart, "glucose_overall");
	}

	@Test
	public void semanticZoomChartsDrawThePoints() {
		newFacet(ChartType.SemZoomChart, "glucose_prebreakfast");
		newFacet(ChartType.SemZoomStepChart, "glucose_prebreakfast");
	}

	@Test
	public void documentBrowserShowsTheDocuments() {
		assertEquals(2, newFacet(ChartType.DocumentBrowser, "documents").size());
	}

	@Test
	public void horizonAndSilhouetteGraphsDrawTheValues() throws Exception {
		newFacet(ChartType.HorizonGraph, "glucose_overall");
		newFacet(ChartType.SilhouetteGraph, "glucose_prelunch");
		// p3.csv has two overall glucose values, which with the two baseline nodes make four
		SettingsBase settings = MideVia.createSettings(ChartType.SilhouetteGraph);
		settings.setParameter(Metadata.createParameterList("glucose_overall"));
		Table few = new Patient("patients/p3.csv").getDataTable(settings.getParameter());
		assertEquals(4, settings.buildVisualization(few).getTuples().getTupleCount());
	}

	@Test
	public void leavingALineOfTheSilhouetteGivesBackItsColours() {
		TimeVisualization vis = build(MideVia.createSettings(ChartType.SilhouetteGraph), "glucose_prelunch");
		EdgeItem edge = (EdgeItem) vis.getVisualization().items("graph.edges").next();
		int fill = edge.getSourceItem().getFillColor(), stroke = edge.getStrokeColor();
		LineHighlightingControl control = new LineHighlightingControl(MideVia.globalSettings.getFieldVariable());
		// A synthetic mouse move on the data display, with zero time, modifiers and coordinates.
		MouseEvent e = new MouseEvent(vis.getDataDisplay(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
		control.itemEntered(edge, e);
		control.itemExited(edge, e);
		// Entering must not leave a mark: after exiting, both the source node's fill and the
		// edge's stroke are as before.
		assertEquals(fill, edge.getSourceItem().getFillColor());
		assertEquals(stroke, edge.getStrokeColor());
	}

	@Test
	public void multiBarChartHasARowPerParameter() {
		TimeVisualization vis = build(new MultiBarChartSettings(), "glucose_overall", "insulin");
		// One child display per parameter; a count of two also shows that the text editor was
		// removed.
		assertEquals(2, vis.getDataDisplay().getComponentCount());
		assertAtTimes(vis);
	}

	@Test
	public void aSettingsChangeReachesTheChart() {
		LineChartSettings settings = (LineChartSettings) MideVia.createSettings(ChartType.LineChart);
		TimeVisualization vis = build(settings, "glucose_prebreakfast");
		double linearY = assertAtTimes(vis).get(0).getY();
		settings.setLogarithmicScale(true);
		settings.setTitle("log");
		// This should reach settingsChanged, which pushes the log scale into the actions and takes
		// over the title. The layout is then run directly at 1.0 so the positions are final before
		// the assert.
		settings.notifySettingsChanged();
		vis.getVisualization().getAction("tv_update").run(1.0);
		assertEquals("log", vis.getTitle());
		// The log scale must move the first item by more than one pixel.
		assertNotEquals(linearY, assertAtTimes(vis).get(0).getY(), 1);
	}
}
