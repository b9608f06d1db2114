package midevia.visualization;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.data.expression.BooleanLiteral;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.metadata.Parameter;
import midevia.settings.SettingsBase;

/**
 * A chart of time-stamped data: a prefuse visualization shown in a data display on the shared
 * time scale and a label display beside it. Subclasses fill in the init hooks, which run in the
 * constructor in the order initSettings, initControls, initRendering, initActions, and register
 * their layout as the action "tv_update". The layout runs again whenever the time scale, the
 * display size or the settings change.
 */
public abstract class TimeVisualization implements TimeScaleChangedListener {

	protected static final Logger logger = Logger.getLogger(TimeVisualization.class);

	protected Visualization m_vis;
	protected TimeDisplay m_dataDisplay;
	protected LabelDisplay m_labelDisplay;
	protected TimeLayout m_timeLayout;
	protected TupleSet m_tupleSet;
	protected SettingsBase m_settingsBase;
	protected AdvancedTimeScale m_timeScale;

	protected long previousDuration, previousStart;
	protected int previousHeight, previousWidth;

	/** Items the user selected; they are drawn highlighted. */
	protected Collection<VisualItem> m_selectedItems = new ArrayList<VisualItem>();

	private String m_title;

	public TimeVisualization(SettingsBase s) {
		this(s, 0, 0);
	}

	public TimeVisualization(SettingsBase s, int marginTop, int marginBottom) {
		this(s, marginTop, marginBottom, false);
	}

	/**
	 * @param multiDisplay true if the chart shows one data display per parameter, made by
	 *            createDisplaysForParameters; the margins then lie around all of them.
	 */
	public TimeVisualization(SettingsBase s, int marginTop, int marginBottom, boolean multiDisplay) {
		m_settingsBase = s;
		m_title = s.getTitle();
		m_vis = new Visualization();
		// The data display must be the visualization's first display: layouts without bounds of
		// their own lay out in display 0.
		m_dataDisplay = new TimeDisplay(this);
		m_dataDisplay.setBorder(BorderFactory.createEmptyBorder(marginTop, 0, marginBottom, 0));
		m_labelDisplay = new LabelDisplay(this, marginTop, marginBottom);

		initSettings();
		initControls();
		initRendering();
		initActions();

		m_dataDisplay.addTimeScaleChangedListener(this);
		m_dataDisplay.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (m_dataDisplay.getWidth() != previousWidth || m_dataDisplay.getHeight() != previousHeight) {
					previousWidth = m_dataDisplay.getWidth();
					previousHeight = m_dataDisplay.getHeight();
					runLayout();
				}
			}
		});
		s.subscribeEventListener(this);
	}

	protected void initSettings() {
	}

	protected abstract void initControls();

	protected abstract void initRendering();

	protected abstract void initActions();

	/**
	 * Pushes changed settings into the renderers and layouts; charts without settings of their
	 * own have nothing to push.
	 */
	protected void updateActions() {
	}

	public void runLayout() {
		m_vis.run("tv_update");
	}

	public void timeScaleChanged() {
		runLayout();
	}

	/**
	 * Called by the settings after they changed.
	 */
	public void settingsChanged() {
		updateActions();
		setTitle(m_settingsBase.getTitle());
		runLayout();
	}

	/**
	 * Switches the items' interaction (tooltips, highlighting) off while the measure tool is on.
	 */
	public void setActivity(boolean value) {
		if (m_tupleSet != null) {
			Iterator<?> items = m_tupleSet.tuples();
			while (items.hasNext()) {
				((VisualItem) items.next()).setInteractive(value);
			}
		}
	}

	public void setTimeScale(AdvancedTimeScale timeScale) {
		m_timeScale = timeScale;
		if (m_timeLayout != null) {
			m_timeLayout.setTimeScale(timeScale);
		}
		m_dataDisplay.setTimeScale(timeScale);
	}

	/**
	 * Deselects every selected item and lays out again.
	 * 
	 * @return true if anything was selected
	 */
	public boolean clearSelection() {
		boolean hadSelection = !m_selectedItems.isEmpty();
		if (hadSelection) {
			m_selectedItems.clear();
			Iterator<?> items = m_tupleSet.tuples();
			while (items.hasNext()) {
				((VisualItem) items.next()).setHighlighted(false);
			}
			fireItemDeselected();
		}
		runLayout();
		return hadSelection;
	}

	protected void fireItemDeselected() {
		logger.debug("items deselected in " + getTitle());
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		m_title = title;
		// prefuse redraws only damaged areas: the whole label column shows the title
		m_labelDisplay.damageReport();
		m_labelDisplay.repaint();
	}

	public SettingsBase getSettings() {
		return m_settingsBase;
	}

	public void showSettingsDialog() {
		m_settingsBase.showDialog();
	}

	public TimeDisplay getDataDisplay() {
		return m_dataDisplay;
	}

	public LabelDisplay getLabelDisplay() {
		return m_labelDisplay;
	}

	public Visualization getVisualization() {
		return m_vis;
	}

	public TupleSet getTuples() {
		return m_tupleSet;
	}

	/**
	 * Turns the data and label displays into columns of one data display and one label display
	 * per parameter, each showing only the items of its parameter in the group "DATA".
	 */
	protected List<ParameterDisplayRecord> createDisplaysForParameters(int marginTop, int marginBottom) {
		m_dataDisplay.setLayout(new GridLayout(0, 1));
		m_dataDisplay.remove(m_dataDisplay.getTextEditor());
		m_dataDisplay.setPredicate(BooleanLiteral.FALSE);
		m_labelDisplay.setPredicate(BooleanLiteral.FALSE);
		List<ParameterDisplayRecord> records = new ArrayList<ParameterDisplayRecord>();
		for (Parameter p : m_settingsBase.getParameter()) {
			ParameterDisplayRecord r = new ParameterDisplayRecord();
			r.param = p;
			r.paramPredicate = ExpressionParser.predicate("ingroup('DATA') and "
					+ MideVia.globalSettings.getFieldVariable() + " = '" + p.getDBKey() + "'");
			r.timeDisplay = new TimeDisplay(this);
			r.timeDisplay.setBorder(BorderFactory.createEmptyBorder(marginTop, 0, marginBottom, 0));
			r.timeDisplay.setPredicate(r.paramPredicate);
			m_dataDisplay.add(r.timeDisplay);
			r.labelDisplay = m_labelDisplay.newChild(marginTop, marginBottom);
			records.add(r);
		}
		return records;
	}

	/**
	 * The displays of one parameter in a chart with one display per parameter.
	 */
	protected static class ParameterDisplayRecord {
		public Parameter param;
		public Predicate paramPredicate;
		public TimeDisplay timeDisplay;
		public Display labelDisplay;
	}
}
