/*
 * Builds the patient time view: a header row with zoom buttons and a time scale header, a
 * vertically scrolling facet panel of visualizations, and a horizontal time scrollbar, all driven
 * by one AdvancedTimeScale created in the constructor. That scale is wrapped by a
 * MideViaRangeAdapter, which the zoom and pan actions, the bottom scrollbar and every added data
 * display share, and every visualization is given the same scale. Each visualization passed to
 * addVisualization gets its own Facet and is wired to the highlight control and the measure tool,
 * and to the mouse tracker when settings allow. Scale changes flow back through
 * ZoomComboBoxResetter, which picks the matching ZoomRange for the zoom combo box without
 * re-triggering it. Scrolling either scrollbar clears the measure tool, and scrollbar releases and
 * combo box choices are logged through EvaluationManager.
 */
package midevia.ui.evaluation;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.OffsetTimeScale;
import at.ac.tuwien.cs.timevis.actions.RangePanAction;
import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.EvaluationMultiMouseTracker;
import midevia.evaluation.panel.EvaluationMeasureAction;
import midevia.ui.Facet;
import midevia.ui.FacetPanel;
import midevia.ui.LayeredPanel;
import midevia.ui.MasterDataPanel;
import midevia.ui.Resources;
import midevia.ui.MideViaRangeAdapter;
import midevia.ui.actions.Actions;
import midevia.ui.dragandDrop.ImageSelection;
import midevia.ui.dragandDrop.ImageSelectionInterface;
import midevia.util.effects.FlashEffectAnimation;
import midevia.visualization.TimeDisplay;
import midevia.visualization.TimeVisualization;
import midevia.visualization.control.MeasureTool;
import midevia.visualization.control.MeasureToolComponent;
import midevia.visualization.control.MouseOverHighlightControl;

/**
 * <p>
 * This panel contains all components that are used to actually display a
 * patients data graphically. It contains most of the UI and structural
 * elements that are used for this:
 * </p>
 *
 * <ul>
 * <li>A toolbar together with the timescale on top of the panel</li>
 * <li>A scrollable facetpanel with multiple visualization containers in the
 * middle of the panel</li>
 * <li>A scrollbar under the facetpanel</li>
 * </ul>
 * <p>
 * The toolbar, timescale and scrollbar will always stay at the same position
 * using borderlayout. Beyond that, the panel keeps references to various
 * components of itself to manipulate them if necessary.
 * </p>
 */
public class LayeredEvaluationPanel extends JPanel implements
		ImageSelectionInterface, MeasureToolComponent {
	private static final long serialVersionUID = 4798413364798181190L;

	protected static final Logger logger = Logger.getLogger(LayeredPanel.class);

	/**
	 * Holds one Facet per added visualization; it is the scroll pane's view and is searched for a
	 * TimeDisplay when resized.
	 */
	private FacetPanel m_facetPanel;

	private TimeScaleHeader m_timeScaleHeader = new TimeScaleHeader();

	// zoom stuff

	private final AdvancedTimeScale m_timeScale;

	private JScrollPane m_scrollPane;

	private JComboBox zoomComboBox;

	/**
	 * Shared by all data displays, but only registered with them when the mouse tracker setting is
	 * on at the time each visualization is added.
	 */
	private EvaluationMultiMouseTracker m_multiMouseTracker;

	/**
	 * The single range model for this panel; the zoom and pan actions, the bottom scrollbar and
	 * every data display are registered with it.
	 */
	private MideViaRangeAdapter m_rangeAdapter;

	/**
	 * Kept as a field so ZoomComboBoxResetter can detach and reattach this exact listener
	 * instance.
	 */
	private ZoomComboBoxAction m_zoomComboBoxAction = new ZoomComboBoxAction();

	private MasterDataPanel m_masterPanel;

	// Holds references to all visualizations added
	private ArrayList<TimeVisualization> m_visualizations = new ArrayList<TimeVisualization>();

	MouseOverHighlightControl mouseOverHighlightControl = new MouseOverHighlightControl();

	ImageSelection m_imageSelection;

	/**
	 * Created disabled; it is added as a control listener to every data display and painted over
	 * the panel only while enabled.
	 */
	MeasureTool m_MeasureTool;

	EvaluationMeasureAction m_measureToggleAction;

	/**
	 * Keeps the range adapter's pixel width in step with the actual display width, so converting
	 * between pixels and time stays correct after the facet panel resizes.
	 */
	private class TimeScaleResizeHandler extends ComponentAdapter {
		/**
		 * Recursively (depth first) finds any TimeDisplay in the container and
		 * its children.
		 * 
		 * @param parent
		 *            the container to query
		 * @return the first TimeDisplay found, or null if there is none.
		 */
		private TimeDisplay findAnyTimeDisplay(Container parent) {
			for (Component c : parent.getComponents()) {
				if (c instanceof TimeDisplay) {
					return (TimeDisplay) c;
				} else if (c instanceof Container) {
					// Searches depth first, so the first TimeDisplay found inside a nested
					// container is returned before any TimeDisplay in a later sibling.
					TimeDisplay display = findAnyTimeDisplay((Container) c);
					if (display != null)
						return display;
				}
			}

			return null;
		}

		@Override
		public void componentResized(ComponentEvent e) {
			TimeDisplay display = findAnyTimeDisplay(m_facetPanel);
			// Nothing happens until a visualization with a TimeDisplay has been added; the first
			// one found stands for the width of all displays.
			if (m_rangeAdapter != null && display != null) {
				m_rangeAdapter.setDisplayWidth(display.getWidth());
			}
		}
	}

	/**
	 * Order matters: the time scale must exist before the measure tool, range adapter and tracker
	 * that wrap it, and the range adapter must exist before registerTimeScale and the scrollbar
	 * use it.
	 */
	public LayeredEvaluationPanel() {

		long endDate = System.currentTimeMillis();
		// The initial visible range is the two weeks ending at construction time, e.g. a start of
		// now minus 1209600000 ms.
		long startDate = endDate - (ZoomRange.TWO_WEEKS.millis);

		// TimeScale instance for this panel

		int displayWidth = Math.max(600, this.getSize().width);
		// The panel has not been laid out yet, so its width is normally 0 and the floor of 600
		// pixels is what the scale starts with; TimeScaleResizeHandler corrects it later.
		m_timeScale = new AdvancedTimeScale(startDate, endDate, displayWidth);

		// this will be passed to every timeDisplay added

		m_MeasureTool = new MeasureTool(m_timeScale, this);
		m_MeasureTool.setEnabled(false);
		m_measureToggleAction = new EvaluationMeasureAction(this, m_MeasureTool);
		// Every zoom or pan on the scale updates the combo box selection through this listener.
		m_timeScale.addChangeListener(new ZoomComboBoxResetter());

		// everything in this panel will work with this model
		m_rangeAdapter = new MideViaRangeAdapter(m_timeScale);
		// Registers the scale with the EvaluationManager singleton so logWithTimescale calls
		// elsewhere can record the visible time range.
		EvaluationManager.getInstance().setTimescale(m_timeScale);

		logger.trace("create timescale: " + m_timeScale);

		// Mouse Tracker
		// ------------------------------------------
		m_multiMouseTracker = new EvaluationMultiMouseTracker(m_timeScale);

		// Zoom
		// -----------------------------------

		registerTimeScale();

		// Visualization pane
		// -----------------------------------
		m_facetPanel = new FacetPanel();
		m_facetPanel.addComponentListener(new TimeScaleResizeHandler());

		this.setLayout(new BorderLayout());

		// ScrollPane
		// -----------------------------------

		// add the scrollpane
		m_scrollPane = new JScrollPane(m_facetPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// initially, fill the pane
		m_scrollPane.setViewportView(m_facetPanel);
		m_scrollPane.repaint();
		// Makes each arrow click scroll 30 pixels instead of the default unit.
		m_scrollPane.getVerticalScrollBar().setUnitIncrement(30);

		// One resetter is shared by both scrollbars, so any vertical scroll of the facets or
		// horizontal move through time clears the current measurement.
		ChangeListener measureToolResetter = new MeasureToolResetter();
		m_scrollPane.getVerticalScrollBar().getModel().addChangeListener(measureToolResetter);
		// Logs only on mouse release, giving one entry per drag together with the scrollbar
		// model's state.
		EvaluationManager.registerWithAllChildren(m_scrollPane.getVerticalScrollBar(), new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				EvaluationManager.getInstance().log(
						Resources.getString("eval.panel.scrollbar.facets") + " "
								+ m_scrollPane.getVerticalScrollBar().getModel());
			}
		});

		add(m_scrollPane, BorderLayout.CENTER);

		// ScrollBar
		// -----------------------------------

		// ScrollBar on bottom of app
		Box box = Box.createVerticalBox();
		// The scrollbar is bound to the range adapter, so dragging it pans the shared time scale.
		JScrollBar timeScroll = m_rangeAdapter.createScrollbar();
		timeScroll.getModel().addChangeListener(measureToolResetter);
		// Logged on release with the current time scale rather than the scrollbar value.
		EvaluationManager.registerWithAllChildren(timeScroll, new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.scrollbar.time"));
			}
		});

		box.add(timeScroll);
		add(box, BorderLayout.SOUTH);

		// Toolbars
		// -----------------------------------

		// toolbar and timescale on top
		add(getToolbar(), BorderLayout.PAGE_START);

		// SelectionImage
		// -----------------------------------
		m_imageSelection = new ImageSelection(this);
		// Lets the panel act as a drag source for an image of the selected facet through
		// ImageSelection.
		this.setTransferHandler(m_imageSelection);
	}

	/**
	 * The measure tool is painted after super.paint so its marks lie over all child components.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (m_MeasureTool.isEnabled()) {
			m_MeasureTool.paint(g);
		}
	}

	/**
	 * Resets the range to the current patient's data, capped at the MAXIMUM zoom width; the name
	 * argument is not used.
	 */
	public void setPatientName(String name) {
		m_rangeAdapter.adaptForPatient(MideVia.getPatient(), ZoomRange.MAXIMUM.millis);
	}

	public void setRangeForPatient() {
		m_rangeAdapter.adaptForPatient(MideVia.getPatient(), ZoomRange.MAXIMUM.millis);
	}

	/**
	 * Zooming is turned off while panning stays on, so the user can move within the given dates
	 * but not widen past them.
	 */
	public void setRangeForDates(long startDate, long endDate) {
		// prevent the user to manually zoom out from the given resultset range
		m_rangeAdapter.setPanZoomActivated(false);
		m_rangeAdapter.setPanActivated(true);
		m_rangeAdapter.adaptForDates(startDate, endDate);
	}

	/**
	 * Uses the facet height from global settings; the overload below takes it explicitly and
	 * otherwise does the same wiring.
	 */
	public void addVisualization(TimeVisualization vis) {
		int facetHeight = MideVia.globalSettings.getFacetSize();
		// The facet starts at the panel's current width, which is 0 if the panel has not been laid
		// out yet.
		Facet facet = new Facet(getWidth(), facetHeight, m_facetPanel);
		m_facetPanel.addFacet(facet);
		facet.addVisualization(vis);
		// Adding the same visualization twice lists it twice, so setVisualizationActivity would
		// process it twice.
		m_visualizations.add(vis);
		if (MideVia.globalSettings.isMouseTrackerShown()) {
			m_multiMouseTracker.registerComponent(vis.getDataDisplay());
			vis.getDataDisplay().setMouseTracker(m_multiMouseTracker);
		}
		m_rangeAdapter.registerComponent(vis.getDataDisplay());
		vis.getDataDisplay().addControlListener(mouseOverHighlightControl);
		vis.getDataDisplay().addControlListener(m_MeasureTool);
		// The visualization receives the shared scale before facets are ordered and its layout
		// runs, so the layout works in the panel's time range.
		vis.setTimeScale(m_timeScale);
		m_facetPanel.orderFacets();
		vis.runLayout();
	}

	public void addVisualization(TimeVisualization vis, int facetHeight) {
		Facet facet = new Facet(this.getWidth(), facetHeight, m_facetPanel);
		m_facetPanel.addFacet(facet);
		facet.addVisualization(vis);
		m_visualizations.add(vis);
		if (MideVia.globalSettings.isMouseTrackerShown()) {
			m_multiMouseTracker.registerComponent(vis.getDataDisplay());
			vis.getDataDisplay().setMouseTracker(m_multiMouseTracker);
		}
		m_rangeAdapter.registerComponent(vis.getDataDisplay());
		vis.getDataDisplay().addControlListener(mouseOverHighlightControl);
		vis.getDataDisplay().addControlListener(m_MeasureTool);
		vis.setTimeScale(m_timeScale);
		m_facetPanel.orderFacets();
		vis.runLayout();
	}

	Action getMeasureToggleAction() {
		return m_measureToggleAction;
	}

	/**
	 * Attached to both scrollbar models; any change to either one clears the measure tool.
	 */
	private class MeasureToolResetter implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			m_MeasureTool.reset();
		}

	}

	/**
	 * Enables or disables the whole view: the panel, the range adapter's pan and zoom, the hover
	 * highlight, and every visualization added so far.
	 */
	@Override
	public void setVisualizationActivity(boolean value) {
		this.setEnabled(value);
		// range adapter
		m_rangeAdapter.setPanZoomActivated(value);
		// mouse over
		mouseOverHighlightControl.setEnabled(value);
		// visualizations
		for (TimeVisualization aVis : m_visualizations) {
			aVis.getDataDisplay().setEnabled(value);
			aVis.setActivity(value);
		}
	}

	@Override
	public void setPanActivity(boolean value) {
		m_rangeAdapter.setPanActivated(value);
	}

	/**
	 * Builds the top row: a fixed-width left toolbar with the zoom buttons, and the time scale
	 * header filling the rest. The zoom combo box is also created and configured here, since
	 * ZoomComboBoxAction and ZoomComboBoxResetter read the zoomComboBox field.
	 */
	private JPanel getToolbar() {
		// -------------------------------------------------------------
		// Toolbar on top of app
		// -------------------------------------------------------------
		JToolBar toolbarLeft = new JToolBar(JToolBar.HORIZONTAL);
		toolbarLeft.setFloatable(false);
		// The gray right edge separates the button column from the time scale header.
		toolbarLeft.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY),
				toolbarLeft.getBorder()));
		// This fixes the width at 117, the facets' border, handle and label column, so that the
		// header lies over the data displays. The height is 0 here because the toolbar has not
		// been laid out; BorderLayout.WEST stretches it to the row height.
		Dimension d = new Dimension(117, toolbarLeft.getHeight());
		toolbarLeft.setSize(d);
		toolbarLeft.setPreferredSize(d);
		toolbarLeft.setMinimumSize(d);
		toolbarLeft.setMaximumSize(d);

		JToolBar toolbarRight = new JToolBar(JToolBar.HORIZONTAL);
		toolbarRight.setFloatable(false);
		toolbarRight.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.GRAY),
				toolbarRight.getBorder()));

		// Toolbar buttons
		JButton btn_zoomIn = new JButton(Actions.getAction(Actions.ZOOM_IN));
		// Each button takes its behavior from the shared action, clears its text, and shows its
		// meaning as a tooltip instead.
		btn_zoomIn.setToolTipText(Resources.getString("toolbar.zoomIn"));
		btn_zoomIn.setText("");
		JButton btn_zoomOut = new JButton(Actions.getAction(Actions.ZOOM_OUT));
		btn_zoomOut.setToolTipText(Resources.getString("toolbar.zoomOut"));
		btn_zoomOut.setText("");
		JButton btn_panLeft = new JButton(Actions.getAction(Actions.PAN_LEFT));
		btn_panLeft.setToolTipText(Resources.getString("toolbar.panLeft"));
		btn_panLeft.setText("");
		JButton btn_panRight = new JButton(Actions.getAction(Actions.PAN_RIGHT));
		btn_panRight.setToolTipText(Resources.getString("toolbar.panRight"));
		btn_panRight.setText("");

		// The model lists the labels in ZoomRange declaration order, starting with the MANUAL
		// entry.
		ComboBoxModel zoomComboBoxModel = new DefaultComboBoxModel(ZoomRange.getAllLabels());

		zoomComboBox = new JComboBox();
		// Caps the combo box width at 45 pixels so it stays narrow in a horizontal toolbar.
		zoomComboBox.setMaximumSize(new Dimension(45, zoomComboBox.getPreferredSize().height));

		zoomComboBox.setToolTipText(Resources.getString("toolbar.zoomComboBox"));
		zoomComboBox.setModel(zoomComboBoxModel);
		// TWO_YEARS is selected before the listener is attached, so no zoom action or log entry
		// fires during setup.
		zoomComboBox.setSelectedItem(ZoomRange.TWO_YEARS.label);
		zoomComboBox.addActionListener(m_zoomComboBoxAction);

		toolbarLeft.add(btn_zoomIn);
		toolbarLeft.add(btn_zoomOut);

		// The header follows the panel's scale through an OffsetTimeScale wrapper, so it moves
		// whenever the main scale zooms or pans.
		m_timeScaleHeader.setTimeScale(new OffsetTimeScale(m_timeScale, 1));

		JPanel panel = new JPanel(new BorderLayout());

		m_masterPanel = new MasterDataPanel();

		panel.add(toolbarLeft, BorderLayout.WEST);
		panel.add(m_timeScaleHeader, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY), panel.getBorder()));

		return panel;
	}

	@Override
	public Facet getSelectedFacet() {
		return m_facetPanel.getSelectedFacet();
	}

	/**
	 * Called after an export; flashes the selected facet as visual feedback, and does nothing when
	 * no facet is selected.
	 */
	@Override
	public void exportAsPngCallback() {
		Facet facet = m_facetPanel.getSelectedFacet();
		if (facet != null) {
			new FlashEffectAnimation(facet).run();
		}
	}

	public Transferable getTransferAble() {

		return m_imageSelection;
	}

	/**
	 * Points the shared zoom and pan actions at this panel's range adapter; the casts throw
	 * ClassCastException if the registry returns other action types.
	 */
	private void registerTimeScale() {
		// manual zoom by buttons
		RangeZoomAction raZoomIn = (RangeZoomAction) Actions.getAction(Actions.ZOOM_IN);
		raZoomIn.setRangeModel(m_rangeAdapter);
		RangeZoomAction raZoomOut = (RangeZoomAction) Actions.getAction(Actions.ZOOM_OUT);
		raZoomOut.setRangeModel(m_rangeAdapter);

		// manual pan by buttons
		RangePanAction raPanRight = (RangePanAction) Actions.getAction(Actions.PAN_RIGHT);
		raPanRight.setRangeModel(m_rangeAdapter);
		RangePanAction raPanLeft = (RangePanAction) Actions.getAction(Actions.PAN_LEFT);
		raPanLeft.setRangeModel(m_rangeAdapter);
	}

	/**
	 * MANUAL carries -1 ms, so it is skipped rather than used as a detail width.
	 */
	public void setTimeRange(ZoomRange range) {
		if (range != ZoomRange.MANUAL)
			m_rangeAdapter.setDetailWidth(range.millis);
	}

	@Override
	public JScrollPane getScrollPane() {
		return m_scrollPane;
	}

	@Override
	public MasterDataPanel getMasterDataPanel() {
		return m_masterPanel;
	}

	public FacetPanel getFacetPanel() {
		return m_facetPanel;
	}

	public AdvancedTimeScale getTimeScale() {
		return m_timeScale;
	}

	/**
	 * Maps the combo box text back to a ZoomRange by case-insensitive label match, logs the
	 * choice, and zooms to it; a label that matches no range is treated as MANUAL.
	 */
	class ZoomComboBoxAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String sel = zoomComboBox.getSelectedItem().toString();
			ZoomRange range = ZoomRange.MANUAL;

			for (ZoomRange z : ZoomRange.values()) {
				if (sel.equalsIgnoreCase(z.label)) {
					range = z;
					break;
				}
			}

			// time range in combo box changed by user
			EvaluationManager.getInstance().log(Resources.getString("eval.panel.timescaledropdown") + " " + range);

			// A MANUAL result is logged but leaves the scale untouched.
			if (range != ZoomRange.MANUAL) {
				setTimeRange(range);
			}
		}

	}

	class MouseWheelScrollListener implements MouseWheelListener {

		float scrollSpeed = 2;

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			logger.debug("MouseWheelMoved");
			// Adds the raw wheel scroll amount to the vertical scrollbar, so each notch moves the
			// facets by that many pixels.
			int value = m_scrollPane.getVerticalScrollBar().getValue() + e.getScrollAmount();

			m_scrollPane.getVerticalScrollBar().setValue(value);
		}

	}

	/**
	 * Finds the ZoomRange closest to the scale's new duration and shows it in the combo box, or
	 * MANUAL if none is close.
	 */
	class ZoomComboBoxResetter implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() instanceof AdvancedTimeScale) {
				AdvancedTimeScale scale = (AdvancedTimeScale) e.getSource();
				long millis = scale.getDuration();
				ZoomRange range = ZoomRange.MANUAL;

				for (ZoomRange z : ZoomRange.values()) {
					// Integer percentage deviation from each preset, checked in declaration order.
					// Example: a duration of 2700000000 ms against ONE_MONTH gives (108000000 *
					// 100) / 2592000000 = 4, within range, so ONE_MONTH is chosen; TWO_WEEKS
					// before it gave 123 and was skipped.
					long percent = ((millis - z.millis) * 100) / z.millis;
					if (logger.isTraceEnabled()) {
						logger.trace("comp " + millis + " " + z.millis + " " + z + " percent: " + percent);
					}
					// test less than 7% away from zoom range
					if (-7 < percent && percent < 7) {
						// The first preset within the bound wins; MANUAL never matches a positive
						// duration because its -1 divisor makes the percentage large and negative.
						range = z;
						break;
					}
				}

				// the whole range is visible
				if (m_rangeAdapter.getValue() == m_rangeAdapter.getMinimum() && m_rangeAdapter.getValue() + m_rangeAdapter.getExtent() == m_rangeAdapter.getMaximum()) {
					if (logger.isTraceEnabled()) {
						logger.trace("min " + m_rangeAdapter.getMinimum() + " value " + m_rangeAdapter.getValue() + " extent "
								+ m_rangeAdapter.getExtent() + " max " + m_rangeAdapter.getMaximum());
					}
					// Showing the whole adapter range overrides any duration match, so MAXIMUM is
					// selected even when the duration lies near a preset.
					range = ZoomRange.MAXIMUM;
				}
				// The listener is removed during the update because setSelectedItem fires an
				// action event, and ZoomComboBoxAction would otherwise log a user choice and zoom
				// the scale again.
				zoomComboBox.removeActionListener(m_zoomComboBoxAction);
				zoomComboBox.setSelectedItem(range.label);
				zoomComboBox.addActionListener(m_zoomComboBoxAction);
			} else {
				System.err.println("not a ats");
			}
		}
	}

	/**
	 * Zoom presets pairing a combo box label with a visible duration in milliseconds; MANUAL marks
	 * durations that match no preset.
	 */
	enum ZoomRange {

		MANUAL("--", -1L), TWO_WEEKS("2w", 1209600000L), ONE_MONTH("1m", 2592000000L), THREE_MONTHS(
				"3m", 7862400000L), SIX_MONTHS("6m", 15811200000L), ONE_YEAR("1a",
				31536000000L), TWO_YEARS("2a", 63072000000L), MAXIMUM("max", 577664000000L);

		private final String label;
		private final long millis;

		private ZoomRange(String label, long millis) {
			this.label = label;
			this.millis = millis;
		}

		/**
		 * Returns the labels in declaration order, which also sets the order of entries in the
		 * combo box.
		 */
		static String[] getAllLabels() {
			ZoomRange[] ranges = ZoomRange.values();
			String[] labels = new String[ranges.length];
			for (int i = 0; i < ranges.length; ++i)
				labels[i] = ranges[i].label;

			return labels;
		}
	}
}
