/*
 * Assembles the main window's content and ties each added visualization's data display to one
 * shared AdvancedTimeScale through the range adapter, the mouse tracker, hover highlighting and
 * the measure tool. The constructor creates the scale and its change listener before the range
 * adapter, then builds the scroll panes and the top area. addVisualization later wraps each
 * visualization in a facet and registers its display with all of these. Moving either scrollbar
 * resets the measure tool, and the zoom combo box follows the scale without triggering its own
 * action.
 */
package midevia.ui;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.OffsetTimeScale;
import at.ac.tuwien.cs.timevis.actions.RangePanAction;
import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;
import at.ac.tuwien.cs.timevis.ui.MultiMouseTracker;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.actions.ActionMap;
import midevia.ui.actions.Actions;
import midevia.ui.actions.MeasureToggleAction;
import midevia.ui.actions.PrintAction;
import midevia.ui.dragandDrop.ImageSelection;
import midevia.ui.dragandDrop.ImageSelectionInterface;
import midevia.util.effects.FlashEffectAnimation;
import midevia.visualization.TimeDisplay;
import midevia.visualization.TimeVisualization;
import midevia.visualization.control.MeasureTool;
import midevia.visualization.control.MeasureToolComponent;
import midevia.visualization.control.MouseOverHighlightControl;

/**
 * The content of the main window: on top the patient's name and a toolbar with the time
 * navigation, the measure tool, the data table and printing, then the time header; in the middle
 * the facets in a vertical scroll pane; at the bottom the time scrollbar. All facets share one
 * time scale, which the range adapter, the toolbar and the mouse controls move.
 */
public class LayeredPanel extends JPanel implements ImageSelectionInterface, MeasureToolComponent {

	private static final long serialVersionUID = 1L;

	protected static final Logger logger = Logger.getLogger(LayeredPanel.class);

	private final FacetPanel m_facetPanel = new FacetPanel();
	private final TimeScaleHeader m_timeScaleHeader = new TimeScaleHeader();
	private final AdvancedTimeScale m_timeScale;
	private final MideViaRangeAdapter m_rangeAdapter;
	private final MultiMouseTracker m_multiMouseTracker;
	private final MasterDataPanel m_masterPanel = new MasterDataPanel();
	private final JScrollPane m_scrollPane;
	/**
	 * The items are the ZoomRange labels in declaration order, so an item's index equals its enum
	 * ordinal.
	 */
	private final JComboBox m_zoomComboBox = new JComboBox(ZoomRange.getAllLabels());
	private final ZoomComboBoxAction m_zoomComboBoxAction = new ZoomComboBoxAction();

	/**
	 * Every visualization added so far; setVisualizationActivity switches all of them together.
	 */
	private final ArrayList<TimeVisualization> m_visualizations = new ArrayList<TimeVisualization>();
	private final MouseOverHighlightControl m_mouseOverHighlightControl = new MouseOverHighlightControl();
	private final MeasureTool m_measureTool;
	private final MeasureToggleAction m_measureToggleAction;

	public LayeredPanel() {
		super(new BorderLayout());
		long endDate = System.currentTimeMillis();
		// The first range is the TWO_WEEKS span ending at the moment of construction, matching the
		// combo box choice set in createTop.
		m_timeScale = new AdvancedTimeScale(endDate - ZoomRange.TWO_WEEKS.millis, endDate, 600);

		m_measureTool = new MeasureTool(m_timeScale, this);
		// Measuring stays off until the toggle action turns it on; paint draws the tool only while
		// it is enabled.
		m_measureTool.setEnabled(false);
		m_measureToggleAction = new MeasureToggleAction(this, m_measureTool);
		// This listener exists before m_rangeAdapter is assigned, which is why
		// ZoomComboBoxResetter checks the adapter for null.
		m_timeScale.addChangeListener(new ZoomComboBoxResetter());

		m_rangeAdapter = new MideViaRangeAdapter(m_timeScale);
		m_multiMouseTracker = new MultiMouseTracker(m_timeScale);
		// Must come after the range adapter is created, since it hands that adapter to the shared
		// zoom and pan actions.
		registerTimeScale();

		m_facetPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// every data display has the width of the first one
				TimeDisplay display = findTimeDisplay(m_facetPanel);
				if (display != null) {
					m_rangeAdapter.setDisplayWidth(display.getWidth());
				}
			}
		});
		m_facetPanel.add(m_facetPanel.m_newFacetSymbol);

		m_scrollPane = new JScrollPane(m_facetPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// One unit step of the vertical bar scrolls 30 pixels.
		m_scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		// a scroll moves the facets away from the measured points
		ChangeListener measureToolResetter = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				m_measureTool.reset();
			}
		};
		// Listening on the model catches every change of value, whether it comes from the mouse,
		// the wheel or code.
		m_scrollPane.getVerticalScrollBar().getModel().addChangeListener(measureToolResetter);
		EvaluationManager.registerWithAllChildren(m_scrollPane.getVerticalScrollBar(), new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The bar model's text form carries its value, extent, minimum and maximum, so the
				// log records where the view stood.
				EvaluationManager.getInstance().log(Resources.getString("eval.panel.scrollbar.facets") + " "
						+ m_scrollPane.getVerticalScrollBar().getModel());
			}
		});
		add(m_scrollPane, BorderLayout.CENTER);

		// The time scrollbar comes from the range adapter; its model changes reset the measure
		// tool as well.
		JScrollBar timeScroll = m_rangeAdapter.createScrollbar();
		timeScroll.getModel().addChangeListener(measureToolResetter);
		EvaluationManager.registerWithAllChildren(timeScroll, new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				EvaluationManager.getInstance().logWithTimescale(Resources.getString("eval.panel.scrollbar.time"));
			}
		});
		add(timeScroll, BorderLayout.SOUTH);
		// Built last, because createTop uses the time scale and the measure toggle action created
		// above.
		add(createTop(), BorderLayout.NORTH);

		setTransferHandler(new ImageSelection(this));
	}

	/**
	 * The patient's name, the toolbar and, aligned with the data displays, the time header.
	 */
	private JPanel createTop() {
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);
		// These four buttons use the shared actions whose range model registerTimeScale set to
		// this panel's adapter.
		toolbar.add(toolButton(Actions.getAction(Actions.ZOOM_IN), "toolbar.zoomIn"));
		toolbar.add(toolButton(Actions.getAction(Actions.ZOOM_OUT), "toolbar.zoomOut"));
		toolbar.add(toolButton(Actions.getAction(Actions.PAN_LEFT), "toolbar.panLeft"));
		toolbar.add(toolButton(Actions.getAction(Actions.PAN_RIGHT), "toolbar.panRight"));
		m_zoomComboBox.setToolTipText(Resources.getString("toolbar.zoomComboBox"));
		// Capped at 60 pixels wide so the toolbar does not stretch it; the height stays at its
		// preferred value.
		m_zoomComboBox.setMaximumSize(new Dimension(60, m_zoomComboBox.getPreferredSize().height));
		// Selected before the listener is added, so the initial choice neither logs nor calls
		// setTimeRange.
		m_zoomComboBox.setSelectedItem(ZoomRange.TWO_WEEKS.label);
		m_zoomComboBox.addActionListener(m_zoomComboBoxAction);
		toolbar.add(m_zoomComboBox);
		toolbar.addSeparator();
		toolbar.add(new JToggleButton(m_measureToggleAction));
		toolbar.add(toolButton(ActionMap.getAction(ActionMap.SHOWDATATABLE), "toolbar.showDataTable"));
		PrintAction print = new PrintAction(m_facetPanel);
		// The print action's own accelerator is bound for the whole window, so the shortcut works
		// wherever the focus lies inside it.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put((javax.swing.KeyStroke) print.getValue(Action.ACCELERATOR_KEY), "print");
		getActionMap().put("print", print);
		toolbar.add(toolButton(print, "toolbar.print"));

		// the header starts where the data displays start: after the facet's border, handle and
		// label column (2 + 15 + 100), and the scroll pane's border, the header's offset
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(117, 0));
		spacer.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
		// The header reads the same scale through an offset of 1, so it follows every zoom and
		// pan.
		m_timeScaleHeader.setTimeScale(new OffsetTimeScale(m_timeScale, 1));
		JPanel headerRow = new JPanel(new BorderLayout());
		headerRow.add(spacer, BorderLayout.WEST);
		headerRow.add(m_timeScaleHeader, BorderLayout.CENTER);

		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		// All rows are left-aligned so the vertical BoxLayout keeps them flush; the empty middle
		// row receives the toolbar right after the loop.
		for (JPanel row : new JPanel[] { m_masterPanel, new JPanel(new BorderLayout()), headerRow }) {
			row.setAlignmentX(LEFT_ALIGNMENT);
			top.add(row);
		}
		((JPanel) top.getComponent(1)).add(toolbar);
		return top;
	}

	private JButton toolButton(Action action, String tooltipKey) {
		JButton button = new JButton(action);
		button.setToolTipText(Resources.getString(tooltipKey));
		// an action without an icon is labelled with its tooltip
		button.setText(button.getIcon() != null ? "" : button.getToolTipText());
		return button;
	}

	/**
	 * Searches depth-first in component order and returns the first TimeDisplay it meets, or null
	 * if there is none.
	 */
	private static TimeDisplay findTimeDisplay(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c instanceof TimeDisplay) {
				return (TimeDisplay) c;
			} else if (c instanceof Container) {
				TimeDisplay display = findTimeDisplay((Container) c);
				if (display != null) {
					return display;
				}
			}
		}
		return null;
	}

	@Override
	public void paint(Graphics g) {
		// the measuring line lies over the facets
		super.paint(g);
		if (m_measureTool.isEnabled()) {
			m_measureTool.paint(g);
		}
	}

	public void setPatientName(String name) {
		m_masterPanel.setPatientName(name);
	}

	/**
	 * Fits the range to the current patient's data and shows all of it.
	 */
	public void setRangeForPatient() {
		// Passes the MAXIMUM span as the width to show.
		m_rangeAdapter.adaptForPatient(MideVia.getPatient(), ZoomRange.MAXIMUM.millis);
	}

	public void addVisualization(TimeVisualization vis, int facetHeight) {
		// The facet takes this panel's current width; its height comes from the caller.
		Facet facet = new Facet(getWidth(), facetHeight, m_facetPanel);
		m_facetPanel.addFacet(facet);
		facet.addVisualization(vis);
		m_visualizations.add(vis);
		// The display joins the shared mouse tracker only when the global settings ask for it.
		if (MideVia.globalSettings.isMouseTrackerShown()) {
			m_multiMouseTracker.registerComponent(vis.getDataDisplay());
			vis.getDataDisplay().setMouseTracker(m_multiMouseTracker);
		}
		m_rangeAdapter.registerComponent(vis.getDataDisplay());
		vis.getDataDisplay().addControlListener(m_mouseOverHighlightControl);
		vis.getDataDisplay().addControlListener(m_measureTool);
		// the first layout needs the shared scale
		vis.setTimeScale(m_timeScale);
		// Facets are reordered after each addition, and then the new visualization lays itself out
		// once.
		m_facetPanel.orderFacets();
		vis.runLayout();
	}

	@Override
	public void setVisualizationActivity(boolean value) {
		// Switches panning and zooming, hover highlighting and every display and visualization in
		// one go; the measure tool is not touched here.
		setEnabled(value);
		m_rangeAdapter.setPanZoomActivated(value);
		m_mouseOverHighlightControl.setEnabled(value);
		for (TimeVisualization vis : m_visualizations) {
			vis.getDataDisplay().setEnabled(value);
			vis.setActivity(value);
		}
	}

	@Override
	public void setPanActivity(boolean value) {
		// Only panning is switched; zooming keeps its state.
		m_rangeAdapter.setPanActivated(value);
	}

	@Override
	public Facet getSelectedFacet() {
		return m_facetPanel.getSelectedFacet();
	}

	@Override
	public void exportAsPngCallback() {
		// Plays a flash on the selected facet; with no facet selected, nothing happens.
		Facet facet = m_facetPanel.getSelectedFacet();
		if (facet != null) {
			new FlashEffectAnimation(facet).run();
		}
	}

	/**
	 * Binds the shared zoom and pan actions to this panel's range.
	 */
	public void registerTimeScale() {
		((RangeZoomAction) Actions.getAction(Actions.ZOOM_IN)).setRangeModel(m_rangeAdapter);
		((RangeZoomAction) Actions.getAction(Actions.ZOOM_OUT)).setRangeModel(m_rangeAdapter);
		((RangePanAction) Actions.getAction(Actions.PAN_RIGHT)).setRangeModel(m_rangeAdapter);
		((RangePanAction) Actions.getAction(Actions.PAN_LEFT)).setRangeModel(m_rangeAdapter);
		// The actions are shared through Actions, so they follow whichever panel called this last;
		// the evaluation log also receives this panel's scale.
		EvaluationManager.getInstance().setTimescale(m_timeScale);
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

	public void setTimeRange(ZoomRange range) {
		// MANUAL has no width of its own (-1), so choosing it leaves the range as it is.
		if (range != ZoomRange.MANUAL) {
			m_rangeAdapter.setDetailWidth(range.millis);
		}
	}

	/**
	 * A choice in the combo box sets the range's width.
	 */
	class ZoomComboBoxAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// An unknown label yields MANUAL, which setTimeRange ignores.
			ZoomRange range = ZoomRange.forLabel(m_zoomComboBox.getSelectedItem().toString());
			EvaluationManager.getInstance().log(Resources.getString("eval.panel.timescaledropdown") + " " + range);
			setTimeRange(range);
		}
	}

	/**
	 * Shows in the combo box the range the time scale is at: one within 7 percent of its width, or
	 * "max" if all of it is visible.
	 */
	class ZoomComboBoxResetter implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			ZoomRange range = ZoomRange.MANUAL;
			for (ZoomRange z : ZoomRange.values()) {
				// This matches when the duration is off by less than 7 percent in integer
				// division. For ONE_MONTH (2592000000), a duration of 2750000000 gives 158000000 *
				// 100 / 2592000000 = 6, which matches. If several ranges match, the later entry
				// wins. MANUAL is skipped, because its width of -1 would make the test
				// meaningless.
				if (z != ZoomRange.MANUAL && Math.abs(m_timeScale.getDuration() - z.millis) * 100 / z.millis < 7) {
					range = z;
				}
			}
			// MAXIMUM wins when the adapter's value sits at its minimum and value plus extent
			// reaches its maximum, meaning the whole range is in view.
			if (m_rangeAdapter != null && m_rangeAdapter.getValue() == m_rangeAdapter.getMinimum()
					&& m_rangeAdapter.getValue() + m_rangeAdapter.getExtent() == m_rangeAdapter.getMaximum()) {
				range = ZoomRange.MAXIMUM;
			}
			// The action listener is detached while the selection is mirrored, so
			// ZoomComboBoxAction does not log or reset the width in response.
			m_zoomComboBox.removeActionListener(m_zoomComboBoxAction);
			m_zoomComboBox.setSelectedItem(range.label);
			m_zoomComboBox.addActionListener(m_zoomComboBoxAction);
		}
	}

	/**
	 * The widths the time range can be set to; MANUAL stands for any other width.
	 */
	enum ZoomRange {
		/**
		 * The widths are in milliseconds: 1209600000 is 14 days, 2592000000 is 30, 7862400000 is
		 * 91, 15811200000 is 183, 31536000000 is 365 and 63072000000 is 730.
		 */
		MANUAL("--", -1L), TWO_WEEKS("2w", 1209600000L), ONE_MONTH("1m", 2592000000L),
		THREE_MONTHS("3m", 7862400000L), SIX_MONTHS("6m", 15811200000L), ONE_YEAR("1a", 31536000000L),
		TWO_YEARS("2a", 63072000000L), MAXIMUM("max", 577664000000L);

		private final String label;
		private final long millis;

		private ZoomRange(String label, long millis) {
			this.label = label;
			this.millis = millis;
		}

		/**
		 * Each label is placed at its entry's ordinal, so the combo box lists the entries in
		 * declaration order, with MANUAL's "--" first.
		 */
		static String[] getAllLabels() {
			String[] labels = new String[values().length];
			for (ZoomRange z : values()) {
				labels[z.ordinal()] = z.label;
			}
			return labels;
		}

		static ZoomRange forLabel(String label) {
			for (ZoomRange z : values()) {
				// Case is ignored, and the first entry whose label matches is returned.
				if (z.label.equalsIgnoreCase(label)) {
					return z;
				}
			}
			return MANUAL;
		}
	}
}
