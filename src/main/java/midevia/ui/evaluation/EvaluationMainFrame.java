/*
 * Main window of an evaluation run: a layered visualization panel in the center, a status bar at
 * the bottom and a side panel on the east whose content is replaced for each phase. It registers
 * itself with the EvaluationManager singleton as its EvaluationDelegate and implements the
 * callbacks for a session group, a session, a task and a finished session. Preparing a session
 * loads the data set's date range and CSV patient data, then rebuilds the facets from one of two
 * XML settings files chosen by the visualization type in the session configuration. The Session
 * read from that file is kept so facet reordering can be applied to it.
 */
package midevia.ui.evaluation;

import at.ac.tuwien.cs.timevis.ui.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

import prefuse.data.Table;

import midevia.MideVia;
import midevia.evaluation.DataSet;
import midevia.evaluation.EvaluationDelegate;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.VisualizationType;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.evaluation.task.EmptyTask;
import midevia.evaluation.task.Task;
import midevia.persistence.JaxbMarshaller;
import midevia.settings.Session;
import midevia.settings.SettingsBase;
import midevia.ui.MainWindow;
import midevia.ui.Resources;
import midevia.visualization.TimeVisualization;

public class EvaluationMainFrame extends JFrame implements EvaluationDelegate {

	private static final long serialVersionUID = -8027811925784444203L;

	/**
	 * Settings file loaded when the session configuration names VisualizationType.KNAVE; the next
	 * field is used for VisualizationType.STZ.
	 */
	private static String knaveSession = "settings/knave_4_variables.xml";
	private static String stzSession = "settings/eval_semtimezoom.xml";

	// ---------------------- class variables ----------------------

	private EvaluationLoadingWindow loadingscreen;

	/**
	 * Central panel; it also supplies the measure toggle action registered with EvaluationManager.
	 */
	private LayeredEvaluationPanel mLayeredPanel;

	/**
	 * East panel whose single CENTER child is swapped by each delegate callback.
	 */
	private JPanel mEvaluationPanel;
	
	/**
	 * Session read by the most recent loadSession, or null when that load failed; swapFacets
	 * operates on it.
	 */
	private Session m_session;
	
	/**
	 * Session set by prepareForEvaluationSession and read by loadGUIForEvaluationSession.
	 */
	private EvaluationSession mEvaluationSession;

	private JScrollPane mDataTabPage;

	public EventListenerList listenerList = new javax.swing.event.EventListenerList();
	
	private Dimension m_ScreenSize;

	protected final static Logger logger = Logger.getLogger(MainWindow.class);

	public EvaluationMainFrame() {
		initialize();
	}

	private void initialize() {
		// Runs before any component is created so that every component built afterwards uses the
		// system look and feel.
		setPlatformLookAndFeel();
		// Created once with this frame as owner and only shown while prepareForEvaluationSession
		// loads.
		loadingscreen = new EvaluationLoadingWindow(this);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(Resources.getString("evalframe.title"));
		
//		  Get the size of the default screen
        Toolkit tk = Toolkit.getDefaultToolkit();
        m_ScreenSize = tk.getScreenSize();
        
		// Caps the size at 1600x1000; on a 1280x800 screen the frame gets 1280x800.
		int prefWidth = Math.min(m_ScreenSize.width, 1600);
		int prefHeight = Math.min(m_ScreenSize.height, 1000);
		setLocation(0, 0);
		setPreferredSize(new Dimension(prefWidth, prefHeight)); // arbitrary but sensible size
		
		
		EvaluationMenuBar menubar = new EvaluationMenuBar(this);
		setJMenuBar(menubar);
		
		setVisible(true);
		// Set up own Components
		setUpComponents();
		// Because a preferred size was set explicitly, pack sizes the frame to prefWidth by
		// prefHeight instead of computing it from the children.
		pack();
		addComponentListener(new ResizeEventListener());
		// Add Window close listener
		addWindowListener(new WindowCloseListener());
		
		// setUpComponents has already run, so mLayeredPanel exists when its toggle action is
		// fetched on the next line.
		EvaluationManager.getInstance().setDelegate(this);
		EvaluationManager.getInstance().registerMeasureToggleAction(mLayeredPanel.getMeasureToggleAction());
		
		// An empty session group opens a modal dialog to load or create one.
		if (EvaluationManager.getInstance().getSessionGroup().getSessionList().size() <= 0) {
			//evaluation session group needs to be loaded or created
			NewEvaluationSessionGroupDialog dialog = new NewEvaluationSessionGroupDialog(this);
			dialog.setModal(true);
			dialog.showDialog();
		}
	}

	/**
	 * Creates new instances of the central and east panels on every call; the delegate callbacks
	 * use these fields, so it must run before any of them.
	 */
	public void setUpComponents() {
		// Layered Panel Interface
		mLayeredPanel = new LayeredEvaluationPanel();

		mDataTabPage = new JScrollPane();
		mEvaluationPanel = new JPanel();
		mEvaluationPanel.setLayout(new BorderLayout());
		// BorderLayout uses only the preferred width of an EAST component and stretches its
		// height, so the Integer.MAX_VALUE height does not size it.
		mEvaluationPanel.setPreferredSize(new Dimension(MideVia.globalSettings.getEvaluationPanelWidth(), Integer.MAX_VALUE));
		
		getContentPane().add(mLayeredPanel, BorderLayout.CENTER);
		getContentPane().add(new StatusBar(), BorderLayout.SOUTH);
		getContentPane().add(mEvaluationPanel, BorderLayout.EAST);
		
		validate();
	}



	public LayeredEvaluationPanel getLayeredPanel() {
		return mLayeredPanel;
	}



	/**
	 * @return the mDataTabPage
	 */
	public JScrollPane getDataPanel() {
		return mDataTabPage;
	}

	/**
	 * This method sets the look and feel for the application to platform
	 * specific.
	 */
	private final void setPlatformLookAndFeel() {
		// Any failure is ignored and the current look and feel stays in place.
		try {
			String laf = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(laf);
		} catch (Exception ignored) {
		}
	}

	class ResizeEventListener extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {
			// Every resize of this frame is logged with EvaluationManager.
			EvaluationManager.getInstance().log(Resources.getString("eval.window.resizing"));
		}

	}

	class WindowCloseListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Logs first, then tells MideVia to stop the evaluation; disposal itself follows from
			// DISPOSE_ON_CLOSE.
			EvaluationManager.getInstance().log(Resources.getString("eval.window.closing"));
			MideVia.getInstance().stopEvaluation();
		}
	}

	class Loader extends Thread {
		public void run() {
		}
	}
	
	//EvaluationDelegate implementation
	/////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see midevia.evaluation.EvaluationDelegate#prepareForEvaluationSessionGroup(midevia.evaluation.session.EvaluationSessionGroup)
	 */
	public void prepareForEvaluationSessionGroup(EvaluationSessionGroup aSessionGroup)
	{
		// A new menu bar is built each time a group is prepared, and revalidate lays it out.
		EvaluationMenuBar menubar = new EvaluationMenuBar(this);
		setJMenuBar(menubar);
		this.getJMenuBar().revalidate();
		
		// The east panel switches to session selection, dropping any task panel.
		mEvaluationPanel.removeAll();
		mEvaluationPanel.add(new SessionSelectionPanel(this), BorderLayout.CENTER);
	}
	
	
	

	/* (non-Javadoc)
	 * @see midevia.evaluation.EvaluationDelegate#prepareForEvaluationSession(midevia.evaluation.session.EvaluationSession)
	 */
	public void prepareForEvaluationSession(EvaluationSession evaluationSession)
	{
		EvaluationManager.getInstance().log(Resources.getString("evalframe.window.preparing"));
		mEvaluationSession = evaluationSession;
		
		// The content pane stays hidden while loading and is shown again once
		// loadGUIForEvaluationSession returns.
		this.loadingscreen.setVisible(true);
		this.getContentPane().setVisible(false);
		
		loadGUIForEvaluationSession();
		
		loadingscreen.setVisible(false);
		this.getContentPane().setVisible(true);
	}




	/**
	 * Unlike loadGUIForEvaluationSession, this reloads only the facets and the date range; patient
	 * data and the east panel stay unchanged.
	 */
	public void resetGUIForEvaluationSession(EvaluationSession evaluationSession) {
		// The configuration map is keyed by VisualizationType.class.toString(), which is "class "
		// followed by the full class name, and values are compared by reference; an unknown type
		// prints a message and leaves the facets as they are.
		if(evaluationSession.getConfiguration().get(VisualizationType.class.toString()) == VisualizationType.KNAVE)
			loadSession(knaveSession);
		else if(evaluationSession.getConfiguration().get(VisualizationType.class.toString()) == VisualizationType.STZ) 
			loadSession(stzSession);
		else System.out.println("unknown session..");
		
		//load date range
		DataSet aDataSet = (DataSet)evaluationSession.getConfiguration().get(DataSet.getName());
		getLayeredPanel().setRangeForDates(aDataSet.getStartDate(), aDataSet.getEndDate());
	}
	
	
	
	public void loadGUIForEvaluationSession()
	{
		// The configuration must hold a DataSet under DataSet.getName(), otherwise the next call
		// throws NullPointerException.
		DataSet aDataSet = (DataSet)mEvaluationSession.getConfiguration().get(DataSet.getName());
		//load date range
		getLayeredPanel().setRangeForDates(aDataSet.getStartDate(), aDataSet.getEndDate());
		// Must run before loadSession, because addVisualization reads its tables from
		// MideVia.getPatient().
		MideVia.getInstance().loadCsvPatientData(aDataSet.getFilename());
		
		if(mEvaluationSession.getConfiguration().get(VisualizationType.class.toString()) == VisualizationType.KNAVE) {
			loadSession(knaveSession);
		} else if (mEvaluationSession.getConfiguration().get(VisualizationType.class.toString()) == VisualizationType.STZ) {
			loadSession(stzSession);
		} else System.out.println("unknown session..");
		
		// A fresh EmptyTask is started and its panel fills the east side until a real task is
		// prepared.
		mEvaluationPanel.removeAll();
		EmptyTask aEmptyTask = new EmptyTask();
		aEmptyTask.startTaskExecution();
		mEvaluationPanel.add(EvaluationManager.getInstance().getPanelForTask(aEmptyTask), BorderLayout.CENTER);
	}



	/* (non-Javadoc)
	 * @see midevia.evaluation.EvaluationDelegate#prepareForEvaluationTask(midevia.evaluation.task.Task)
	 */
	public void prepareForEvaluationTask(Task aTask)
	{
		EvaluationManager.getInstance().log("prepare for task");

		// Both panels are hidden while the modal dialog shows the task description as HTML, so the
		// task cannot be worked on before it is read.
		getLayeredPanel().setVisible(false);
		mEvaluationPanel.setVisible(false);
		JOptionPane.showMessageDialog(this, "<html> " + aTask.getTaskDescription() + " </html>", 
			"Task Beschreibung", JOptionPane.QUESTION_MESSAGE);
		getLayeredPanel().setVisible(true);
		mEvaluationPanel.removeAll();
		// Once the dialog closes, the task's own panel replaces the east content.
		mEvaluationPanel.add(EvaluationManager.getInstance().getPanelForTask(aTask), BorderLayout.CENTER);
		mEvaluationPanel.setVisible(true);
	}
	/* (non-Javadoc)
	 * @see midevia.evaluation.EvaluationDelegate#evaluationSessionDidFinish(midevia.evaluation.session.EvaluationSession)
	 */
	public void evaluationSessionDidFinish(EvaluationSession aSession)
	{
		mEvaluationPanel.removeAll();
		mEvaluationPanel.add(new SessionSelectionPanel(this), BorderLayout.CENTER);
		// Revalidate and repaint make the swapped-in panel appear while the frame is already
		// visible.
		mEvaluationPanel.revalidate();
		mEvaluationPanel.repaint();
	}




	/* (non-Javadoc)
	 * @see midevia.evaluation.EvaluationDelegate#evaluationTaskWasAnswered(midevia.evaluation.task.Task)
	 */
	public void evaluationTaskWasAnswered(Task aTask)
	{
		// Answering a task only stops its execution here; what follows is left to
		// EvaluationManager.
		aTask.stopTaskExecution();
	}
	
	/////////////////////////////////////////////////////////////
	//END EvaluationDelegate implementation
	
	public void loadSession(String filename)
    {

		// On a load failure the user is warned, an error is logged and session stays null, yet the
		// facets below are still cleared, leaving an empty panel.
		Session session = null;
    	
	      try {
	          // deserialize the Java object from a file.
	    	  session = (Session) JaxbMarshaller.loadUser(filename, Session.class);
	      } catch (Exception e) {        // catch any serialization error
	    	  JOptionPane.showMessageDialog(this,
					Resources.getString("error.sessionfile.message") + filename, 
					Resources.getString("error.sessionfile.title"), JOptionPane.WARNING_MESSAGE);
	        logger.error("Exception loading session file " + filename + ": "+ e.getMessage());
	      }

	    // clear current facets
	    getLayeredPanel().getFacetPanel().deleteAllFacets();
	    
	    // Replaced even with null, so after a failed load swapFacets throws NullPointerException.
	    m_session = session;
	    // and load new ones
    	if (session != null) {
		    ArrayList<SettingsBase> sessionSet = session.getSettings();
    	 
		    // Each settings entry in file order becomes one facet through addVisualization.
		    for (SettingsBase settings: sessionSet) {
		    	if (logger.isTraceEnabled())
		    		logger.trace("add setting: "+settings);
    
		    	addVisualization(settings);			
		    }
		}
    }
    

    /**
     * Looks up the patient's table for the setting's parameter, lets the setting build the
     * visualization, and adds it at the setting's height; a null visualization adds no facet.
     */
    private void addVisualization(SettingsBase settings) {
      logger.trace(settings);
      System.out.println("settings: " +settings.getClass());
      Table table = MideVia.getPatient().getDataTable(settings.getParameter());
      TimeVisualization vis = settings.buildVisualization(table);
      if (vis != null)
    	  getLayeredPanel().addVisualization(vis, settings.getHeight());
    }
    
    
    /**
     * Swaps the same two indices in the loaded session so its settings order follows the facet
     * order; a session must have loaded.
     */
    public void swapFacets(int low, int high) {
    	m_session.swapSettings(low, high);
    }
}
