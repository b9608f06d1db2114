package midevia;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import prefuse.data.Table;

import midevia.data.Patient;
import midevia.evaluation.EvaluationManager;
import midevia.horizon.HorizonSettings;
import midevia.horizon.SilhoutteSettings;
import midevia.horizon.SilhoutteVisualization;
import midevia.metadata.ChartType;
import midevia.persistence.JaxbMarshaller;
import midevia.settings.BarChartSettings;
import midevia.settings.DocumentBrowserSettings;
import midevia.settings.EventChartSettings;
import midevia.settings.GlobalSettings;
import midevia.settings.LifeLineChartSettings;
import midevia.settings.LifeLineQuantSettings;
import midevia.settings.LineChartSettings;
import midevia.settings.SemanticZoomSettings;
import midevia.settings.Session;
import midevia.settings.SettingsBase;
import midevia.ui.Facet;
import midevia.ui.LayeredPanel;
import midevia.ui.MainWindow;
import midevia.ui.Resources;
import midevia.ui.ToolbarEvent;
import midevia.ui.dialog.NewFacetDialog;
import midevia.ui.evaluation.EvaluationMainFrame;
import midevia.ui.splashScreen.SplashScreen;
import midevia.visualization.BarChartVisualization;
import midevia.visualization.EventVisualization;
import midevia.visualization.LifeLineQuantVisualization;
import midevia.visualization.LifeLineVisualization;
import midevia.visualization.LineChartVisualization;
import midevia.visualization.TimeVisualization;

/**
 * The program: it shows the data of one patient, read from the patient file named on the command
 * line, as facets in the main window. It holds the patient, the session (the settings of the
 * facets shown) and the global settings.
 */
public class MideVia {

	protected static final Logger logger = Logger.getLogger(MideVia.class);

	/** The facets shown by "first load" */
	public static final String FIRST_LOAD_SESSION = "settings/FirstLoad.xml";

	/**
	 * Read when the class loads, so before any visualization: some copy field names into
	 * constants.
	 */
	public static GlobalSettings globalSettings;

	static {
		DOMConfigurator.configure("logging.xml");
		globalSettings = (GlobalSettings) JaxbMarshaller.load(GlobalSettings.PATH, GlobalSettings.class);
	}

	private static MideVia s_instance;

	private static Patient s_patient;

	private final MainWindow m_window;

	private Session m_session = new Session();

	/** The evaluation window while the user study runs, else null */
	private EvaluationMainFrame m_evaluationFrame;

	/** The main window's patient while the user study shows its own */
	private Patient m_mainPatient;

	private MideVia() {
		s_instance = this;
		m_window = new MainWindow();
	}

	public static synchronized MideVia getInstance() {
		if (s_instance == null) {
			new MideVia();
		}
		return s_instance;
	}

	public static Patient getPatient() {
		return s_patient;
	}

	public MainWindow getWindow() {
		return m_window;
	}

	/**
	 * The window dialogs belong to: the evaluation window while the user study runs.
	 */
	public JFrame getActiveWindow() {
		return m_evaluationFrame != null ? m_evaluationFrame : m_window;
	}

	/**
	 * Starts the program on the patient file args[0], a path relative to the working directory.
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: java -jar MideVia.jar <patient file>");
			System.exit(1);
		}
		setPlatformLookAndFeel();
		MideVia app = getInstance();
		new SplashScreen(app.m_window).showSplashScreen();
		app.loadCsvPatientData(args[0]);
		if (s_patient == null) {
			System.exit(1);
		}
		app.firstLoad();
		app.m_window.setVisible(true);
	}

	private static void setPlatformLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ignored) {
		}
	}

	/**
	 * Makes the patient file the current patient and, in the main window, fits the time range to
	 * its data. A path written with backslashes works too.
	 */
	public void loadCsvPatientData(String file) {
		String path = file.replace('\\', File.separatorChar);
		try {
			s_patient = new Patient(path);
		} catch (IOException e) {
			logger.error("cannot read patient file " + path, e);
			JOptionPane.showMessageDialog(getActiveWindow(), Resources.getString("error.patientfile.message") + path,
					Resources.getString("error.patientfile.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (m_evaluationFrame == null) {
			getLayeredPanel().setPatientName(s_patient.getName());
			getLayeredPanel().setRangeForPatient();
		}
	}

	/**
	 * Replaces the facets with the default set.
	 */
	public void firstLoad() {
		loadSession(FIRST_LOAD_SESSION);
	}

	/**
	 * Replaces the facets with those of the session file, in its order, showing the current
	 * patient. A file that is no session is reported, and leaves no facets.
	 */
	public void loadSession(String path) {
		Session session = null;
		try {
			session = (Session) JaxbMarshaller.loadUser(path, Session.class);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getActiveWindow(), Resources.getString("error.sessionfile.message") + path,
					Resources.getString("error.sessionfile.title"), JOptionPane.WARNING_MESSAGE);
			logger.error("Exception loading session file " + path, e);
		}
		getLayeredPanel().getFacetPanel().deleteAllFacets();
		m_session = session != null ? session : new Session();
		for (SettingsBase settings : m_session.getSettings()) {
			addFacet(settings);
		}
	}

	public void saveSession(String path) {
		m_session.saveSession(path);
	}

	/**
	 * Adds a facet as the new-facet dialog in the event describes it.
	 */
	public void loadData(ToolbarEvent e) {
		NewFacetDialog dialog = (NewFacetDialog) e.getSource();
		SettingsBase settings = createSettings(dialog.getChartType());
		settings.setTitle(dialog.getFacetTitle());
		settings.setParameter(dialog.getParameters());
		settings.setHeight(globalSettings.getFacetSize());
		// in the session first: the panel moves the new facet next to the selected one, and the
		// session with it
		m_session.addSettings(settings);
		addFacet(settings);
	}

	/**
	 * New settings of the chart kind, with the defaults its settings file holds where it has one.
	 */
	static SettingsBase createSettings(ChartType type) {
		switch (type) {
		case Barchart:
			return (SettingsBase) JaxbMarshaller.load(BarChartVisualization.SETTINGS_PATH, BarChartSettings.class);
		case LineChart:
			return (SettingsBase) JaxbMarshaller.load(LineChartVisualization.SETTINGS_PATH, LineChartSettings.class);
		case EventChart:
			return (SettingsBase) JaxbMarshaller.load(EventVisualization.SETTINGS_PATH, EventChartSettings.class);
		case LifeLineChart:
			return (SettingsBase) JaxbMarshaller.load(LifeLineVisualization.SETTINGS_PATH, LifeLineChartSettings.class);
		case LifeLineQuantChart:
			return (SettingsBase) JaxbMarshaller.load(LifeLineQuantVisualization.SETTINGS_PATH,
					LifeLineQuantSettings.class);
		case SilhouetteGraph:
			return (SettingsBase) JaxbMarshaller.load(SilhoutteVisualization.SETTINGS_PATH, SilhoutteSettings.class);
		case SemZoomStepChart:
			SemanticZoomSettings step = new SemanticZoomSettings();
			step.setIsStepchart(true);
			return step;
		case SemZoomChart:
			return new SemanticZoomSettings();
		case HorizonGraph:
			return new HorizonSettings();
		case DocumentBrowser:
			return new DocumentBrowserSettings();
		default:
			throw new IllegalArgumentException("no visualization for " + type);
		}
	}

	private void addFacet(SettingsBase settings) {
		Table table = getPatient().getDataTable(settings.getParameter());
		TimeVisualization vis = settings.buildVisualization(table);
		if (vis != null) {
			getLayeredPanel().addVisualization(vis, settings.getHeight());
		}
	}

	/**
	 * Keeps the session of the facets' window in their order.
	 */
	public void swapFacets(int low, int high) {
		if (m_evaluationFrame != null) {
			m_evaluationFrame.swapFacets(low, high);
		} else {
			m_session.swapSettings(low, high);
		}
	}

	/**
	 * The facet was removed: its settings go to the session's trash bin.
	 */
	public void deleteSettings(Facet f) {
		m_session.putInTrashbin(f.getVisualization().getSettings());
	}

	/**
	 * Opens the evaluation window in place of the main window.
	 */
	public void startEvaluation() {
		m_mainPatient = s_patient;
		m_window.setVisible(false);
		m_evaluationFrame = new EvaluationMainFrame();
	}

	/**
	 * The evaluation window closes: the main window comes back with its patient, and the zoom and
	 * pan actions move its facets again.
	 */
	public void stopEvaluation() {
		EvaluationManager.getInstance().stopEvaluation();
		m_evaluationFrame = null;
		s_patient = m_mainPatient;
		getLayeredPanel().registerTimeScale();
		m_window.setVisible(true);
	}

	private LayeredPanel getLayeredPanel() {
		return m_window.getLayeredPanel();
	}
}
