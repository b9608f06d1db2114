/*
 * Drives the program on the sample patient file and checks that what a saved session file holds
 * matches the facets on screen. Before each test, startOnPatient loads the patient, builds the
 * default facets, lets the event thread catch up and makes a fresh temporary file. saved() writes
 * the session to that file and reads it back, and shown() describes the on-screen facets in the
 * same "kind title height count" form, so the two lists can be compared with equals. The remaining
 * helpers build a new-facet dialog, the y levels of a chart's items and mouse events for the tests
 * that need them.
 */
package midevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import prefuse.visual.VisualItem;

import midevia.horizon.HorizonSettings;
import midevia.horizon.SilhoutteSettings;
import midevia.metadata.ChartType;
import midevia.metadata.Metadata;
import midevia.persistence.JaxbMarshaller;
import midevia.settings.BarChartSettings;
import midevia.settings.MultiBarChartSettings;
import midevia.settings.SemanticZoomSettings;
import midevia.settings.Session;
import midevia.settings.SettingsBase;
import midevia.ui.Facet;
import midevia.ui.FacetPanel;
import midevia.ui.Resources;
import midevia.ui.ToolbarEvent;
import midevia.ui.actions.ActionMap;
import midevia.ui.dialog.NewFacetDialog;
import midevia.visualization.TimeDisplay;
import midevia.visualization.TimeVisualization;
import midevia.visualization.control.MeasureTool;

/**
 * Sessions saved and loaded, and facets deleted and moved, through the program's own classes.
 */
public class SessionTest {

	/**
	 * The instance from MideVia.getInstance, loaded again before every test, so that no test
	 * depends on the facets another test left behind.
	 */
	private MideVia app;
	/**
	 * Temporary session file, created anew by startOnPatient and deleted when the JVM exits;
	 * saved() and the tests that build a session by hand both write to it.
	 */
	private File file;

	@Before
	public void startOnPatient() throws Exception {
		app = MideVia.getInstance();
		app.loadCsvPatientData("patients/p1.csv");
		app.firstLoad();
		// Runs everything firstLoad queued on the event thread before the test starts looking at
		// the facets.
		MideViaTest.settle();
		file = File.createTempFile("session", ".xml");
		file.deleteOnExit();
	}

	/** What the saved file holds of each facet: kind, title, height, parameter count. */
	private List<String> saved() throws Exception {
		// Goes through the file rather than the in-memory settings, so the check covers what
		// saveSession writes and JaxbMarshaller reads back.
		app.saveSession(file.getPath());
		List<String> facets = new ArrayList<String>();
		for (SettingsBase s : ((Session) JaxbMarshaller.loadUser(file.getPath(), Session.class)).getSettings()) {
			// One string per facet, such as "BarChartSettings Insulin 150 1": settings class,
			// title, height and number of parameters, separated by spaces.
			facets.add(s.getClass().getSimpleName() + " " + s.getTitle() + " " + s.getHeight() + " " + s.getParameter().size());
		}
		return facets;
	}

	/** The facets on screen, as saved() describes them. */
	private List<String> shown() {
		List<String> facets = new ArrayList<String>();
		// Facets in top-to-bottom order, which is the order the saved list is expected to follow.
		for (Facet f : MideViaTest.facets(app.getWindow().getLayeredPanel())) {
			SettingsBase s = f.getVisualization().getSettings();
			// Takes the title and height from the Facet component rather than from its settings,
			// so comparing with saved() also checks that loading puts them onto the component.
			facets.add(s.getClass().getSimpleName() + " " + f.getName() + " " + f.getHeight() + " " + s.getParameter().size());
		}
		return facets;
	}

	@Test
	public void aSavedSessionLoadsBackAsItWas() throws Exception {
		List<String> saved = saved();
		// The four default facets of the sample patient; the first is a line chart with four
		// parameters and a height of 220.
		assertEquals("[LineChartSettings Blutzucker 220 4, BarChartSettings Insulin 150 1, "
				+ "EventChartSettings Hypoglykämien 80 1, LifeLineChartSettings Sport 80 1]", saved.toString());
		// Removes the facets before loading, so shown() can only list facets that the load
		// created.
		ActionMap.getAction(ActionMap.DELETEALLFACETS).actionPerformed(null);
		app.loadSession(file.getPath());
		assertEquals(saved, shown());
	}

	@Test
	public void afterDeletingAllFacetsNoneIsSaved() throws Exception {
		ActionMap.getAction(ActionMap.DELETEALLFACETS).actionPerformed(null);
		// Both the screen and the saved file must be empty; the panel still holds one non-facet
		// component.
		assertEquals(0, shown().size());
		assertEquals(0, saved().size());
		// the new-facet symbol stays
		assertEquals(1, app.getWindow().getLayeredPanel().getFacetPanel().getComponentCount());
	}

	@Test
	public void theHeightOfEveryResizeIsSaved() throws Exception {
		FacetPanel panel = app.getWindow().getLayeredPanel().getFacetPanel();
		// Selects the second facet (Insulin, 150 high) so that the default-size action applies to
		// it; afterwards its saved height is 200.
		panel.selectFacet(MideViaTest.facets(app.getWindow().getLayeredPanel()).get(1));
		ActionMap.getAction(ActionMap.DEFAULTSIZEACTION).actionPerformed(null);
		assertEquals("BarChartSettings Insulin 200 1", saved().get(1));
	}

	/** A new-facet dialog with the chart kind chosen and the parameters at the indices ticked. */
	static NewFacetDialog newFacetDialog(ChartType type, int... parameters) {
		NewFacetDialog dialog = new NewFacetDialog();
		// The first combo box in the dialog holds the chart kinds under the labels from
		// Resources.getParamLabel, so the type's label is selected, not the enum value.
		MideViaTest.find(dialog, JComboBox.class).get(0).setSelectedItem(Resources.getParamLabel(type.name()));
		List<JCheckBox> boxes = MideViaTest.find(dialog, JCheckBox.class);
		// Indices count the dialog's check boxes in the depth-first order of find; doClick ticks
		// each one as a user click would.
		for (int i : parameters) {
			boxes.get(i).doClick();
		}
		return dialog;
	}

	@Test
	public void aNewFacetComesAfterTheSelectedOneAndIntoTheSession() throws Exception {
		FacetPanel panel = app.getWindow().getLayeredPanel().getFacetPanel();
		// With the second facet selected, the new facet has to end up third, at index 2 of the
		// saved list.
		panel.selectFacet(MideViaTest.facets(app.getWindow().getLayeredPanel()).get(1));
		// a line chart of insulin, the fifth parameter of the list
		NewFacetDialog dialog = newFacetDialog(ChartType.LineChart, 4);
		MideViaTest.find(dialog, JTextField.class).get(0).setText("Neu");
		// The toolbar event carries the dialog, so loadData builds the facet from the dialog's
		// chart kind, ticked parameters and title.
		app.loadData(new ToolbarEvent(dialog));
		List<String> saved = saved();
		// The new line chart has the title typed into the dialog, a height of 150 and the single
		// ticked parameter.
		assertEquals("LineChartSettings Neu 150 1", saved.get(2));
		assertEquals(saved, shown());
	}

	@Test
	public void aSemanticZoomFacetTakesOneParameter() {
		// Two ticked parameters with a semantic zoom chart keep the OK button disabled; choosing a
		// line chart with the same two ticks enables it.
		NewFacetDialog dialog = newFacetDialog(ChartType.SemZoomChart, 0, 1);
		JButton ok = dialog.getRootPane().getDefaultButton();
		assertFalse(ok.isEnabled());
		MideViaTest.find(dialog, JComboBox.class).get(0).setSelectedItem(Resources.getParamLabel(ChartType.LineChart.name()));
		assertTrue(ok.isEnabled());
		dialog.dispose();
	}

	@Test
	public void theMultiBarChartsLabelsLieLevelWithItsBars() throws Exception {
		// A session with a single multi-bar chart of insulin, 200 high, written by hand and then
		// loaded, so it replaces the default facets.
		Session session = new Session();
		MultiBarChartSettings multi = new MultiBarChartSettings();
		multi.setParameter(Metadata.createParameterList("insulin"));
		multi.setHeight(200);
		session.addSettings(multi);
		JaxbMarshaller.save(file.getPath(), session);
		app.loadSession(file.getPath());
		// layOut validates the window so the displays have positions, which levels needs for
		// coordinate conversion.
		Facet facet = MideViaTest.facets(MideViaTest.layOut(app)).get(0);
		TimeVisualization vis = facet.getVisualization();
		// Runs the layout so that the items' y values are set before they are read.
		MideViaTest.layout(vis);
		// the axis labels beside the bars and the value lines across them
		Map<Double, Integer> labels = levels(vis, "ylab", vis.getLabelDisplay());
		Map<Double, Integer> lines = levels(vis, "tufteBars", vis.getDataDisplay());
		// More than one level is required, so that the equality cannot hold just because both maps
		// are empty or hold one entry.
		assertTrue(labels.size() > 1);
		assertEquals(labels, lines);
	}

	/** The y in the facet of each value's item in the group of the chart's child display. */
	private static Map<Double, Integer> levels(TimeVisualization vis, String group, Container display) {
		// Keyed by the item's value and sorted; when two items share a value, the later item's y
		// replaces the earlier one.
		Map<Double, Integer> levels = new TreeMap<Double, Integer>();
		// The group name plus "INSULIN" selects the insulin items of that group.
		Iterator<?> items = vis.getVisualization().items(group + "INSULIN");
		while (items.hasNext()) {
			VisualItem item = (VisualItem) items.next();
			// Converts from the display's first child into the display's parent, so label and bar
			// y values end up in one coordinate space; x is 0 because only y is compared.
			Point p = SwingUtilities.convertPoint(display.getComponent(0), 0, (int) item.getY(), display.getParent());
			levels.put(item.getDouble(VisualItem.VALUE), p.y);
		}
		return levels;
	}

	@Test
	public void draggingAFacetOntoAnotherMovesItsSettings() throws Exception {
		FacetPanel panel = app.getWindow().getLayeredPanel().getFacetPanel();
		List<Facet> facets = MideViaTest.facets(app.getWindow().getLayeredPanel());
		// the last facet dropped onto the first
		panel.handleCollision(facets.get(3), new Point(0, 10));
		// After the swap, the fourth facet's settings come first and the first facet's settings
		// come last, both in the file and on screen.
		panel.swapFacets();
		List<String> saved = saved();
		assertEquals("LifeLineChartSettings Sport 80 1", saved.get(0));
		assertEquals("EventChartSettings Hypoglykämien 80 1", saved.get(3));
		assertEquals(saved, shown());
	}

	@Test
	public void aFileThatIsNoSessionIsReportedAndTheSessionWorksOn() throws Exception {
		// Holds the text of the first dialog that the closer finds; later dialogs are closed but
		// not recorded.
		final List<String> messages = new ArrayList<String>();
		// Set once loadSession has returned, which ends the closer's polling loop.
		final AtomicBoolean returned = new AtomicBoolean();
		// closes the message on the event thread, where the message waits for it
		Thread closer = new Thread() {
			public void run() {
				// Polls every 20 ms; it assumes the first component of each showing JDialog's
				// content pane is a JOptionPane.
				while (!returned.get()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							if (messages.isEmpty()) {
								messages.add(pane.getMessage().toString());
							}
							// Disposes the dialog on the event thread; this lets the modal message
							// return, and with it loadSession.
							SwingUtilities.invokeLater(w::dispose);
						}
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		// A patient CSV is passed as the session file; invokeAndWait blocks until the message is
		// closed and loadSession returns.
		SwingUtilities.invokeAndWait(() -> app.loadSession("patients/p1.csv"));
		returned.set(true);
		// Waits at most five seconds for the closer to end, so a closer that hangs cannot stall
		// the test.
		closer.join(5000);
		// The message has to end with the path of the file that could not be loaded.
		assertTrue(messages.get(0).endsWith("patients/p1.csv"));
		// The failed load leaves no facets, and firstLoad then brings back the four default ones,
		// so the program still works.
		assertEquals(0, saved().size());
		app.firstLoad();
		assertEquals(4, saved().size());
	}

	@Test
	public void everySettingsKindSurvivesTheFile() throws Exception {
		Session session = new Session();
		// One settings object for each chart type except ScatterPlot, in the order of
		// ChartType.values(); a height of ordinal + 40 gives each one a different height.
		for (ChartType type : ChartType.values()) {
			if (type != ChartType.ScatterPlot) {
				SettingsBase s = MideVia.createSettings(type);
				s.setParameter(Metadata.createParameterList("glucose_overall", "insulin"));
				s.setTitle(type.name());
				s.setHeight(type.ordinal() + 40);
				session.addSettings(s);
			}
		}
		// Added after the loop, so it is the last setting; it keeps no parameters, title or height
		// set here.
		MultiBarChartSettings multi = new MultiBarChartSettings();
		multi.setBarWidth(7);
		session.addSettings(multi);
		((SemanticZoomSettings) session.getSettings().get(5)).setAlpha(99);
		((HorizonSettings) session.getSettings().get(7)).BandsCount = 4;
		// Saves and reloads through JaxbMarshaller alone, without the program's facets.
		JaxbMarshaller.save(file.getPath(), session);
		List<SettingsBase> loaded = ((Session) JaxbMarshaller.loadUser(file.getPath(), Session.class)).getSettings();
		assertEquals(session.getSettings().size(), loaded.size());
		// Class, title, height and parameter list have to survive the file for each entry, in the
		// same order.
		for (int i = 0; i < loaded.size(); i++) {
			SettingsBase a = session.getSettings().get(i), b = loaded.get(i);
			assertEquals(a.getClass(), b.getClass());
			assertEquals(a.getTitle(), b.getTitle());
			assertEquals(a.getHeight(), b.getHeight());
			assertEquals(a.getParameter(), b.getParameter());
		}
		// Fields that belong to one subclass only: alpha, band count and bar width each come back
		// unchanged.
		assertEquals(99, ((SemanticZoomSettings) loaded.get(5)).getAlpha());
		assertEquals(4, ((HorizonSettings) loaded.get(7)).BandsCount);
		assertTrue(loaded.get(8) instanceof SilhoutteSettings);
		assertEquals(7, ((BarChartSettings) loaded.get(10)).getBarWidth());
	}

	@Test
	public void theMeasureToolShowsTheSpanDragged() {
		// one pixel is one minute
		AdvancedTimeScale scale = new AdvancedTimeScale(0, 1000 * 60000L, 1000);
		// The tool gets its own scale, not the panel's, so the pixel-to-minute ratio is exactly
		// one.
		MeasureTool tool = new MeasureTool(scale, app.getWindow().getLayeredPanel());
		tool.setEnabled(true);
		TimeDisplay display = MideViaTest.facets(app.getWindow().getLayeredPanel()).get(0).getVisualization().getDataDisplay();
		// Pressed at x = 100 and dragged to 100 + 2880 + 180 + 15 = 3175, a span of 3075 minutes,
		// which is 2 days, 3 hours and 15 minutes.
		tool.mousePressed(drag(display, MouseEvent.MOUSE_PRESSED, 100));
		tool.mouseDragged(drag(display, MouseEvent.MOUSE_DRAGGED, 100 + 2 * 24 * 60 + 3 * 60 + 15));
		assertEquals("[2 Tage 3 Std. 15 Min.]", tool.getLabels().toString());
		// Dragged back to x = 39, a span of -61 minutes, which is shown as minus 1 hour and 1
		// minute.
		tool.mouseDragged(drag(display, MouseEvent.MOUSE_DRAGGED, 100 - 61));
		assertEquals("[-1 Std. 1 Min.]", tool.getLabels().toString());
	}

	private static MouseEvent drag(TimeDisplay display, int id, int x) {
		// A left-button event with the button held, at y = 20 on the display, with a click count
		// of 1 and no popup trigger.
		return new MouseEvent(display, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, 20, 1, false, MouseEvent.BUTTON1);
	}
}
