/*
 * Shows intervals derived from a data-point graph as time lines, with rows placed on a y axis
 * whose range is four fixed category names, plus a second axis of labels in the data display.
 * setModel must run before the layout, since it builds the interval table through a qualitative
 * factory and registers it as the "DATA" group with derived name and label columns. The init hooks
 * set up the renderers, the "tv_update" action list, the tooltip and the display filters, and
 * runLayout runs that list. A legend painted over the data display names each configured parameter
 * in its color.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.IntervalLayout;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.Layout;
import prefuse.data.Graph;
import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.Expression;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.query.ObjectRangeModel;
import prefuse.data.tuple.TupleSet;
import prefuse.render.AxisRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.render.Renderer;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.sort.ItemSorter;

import midevia.MideVia;
import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.settings.LifeLineQuantSettings;
import midevia.settings.NominalColor;
import midevia.ui.Resources;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.activities.TimeLineSizeLayout;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ShortenStringExpression;
import midevia.visualization.model.QualitativeLifeLinesFactory;
import midevia.visualization.render.TimeLineRenderer;
import midevia.visualization.semZoom.model.DataPointGraph;
import midevia.visualization.semZoom.model.InterpolationQualitativeFactory;
import midevia.visualization.semZoom.model.QualitativeAreaManager;
import midevia.visualization.semZoom.model.QualitativeFactory;

public class LifeLineQuantVisualization extends TimeVisualization {

	public static String SETTINGS_PATH = "settings/LifeLineQuantChartSettings.xml";
	
	private Graph model;
	private LifeLineQuantSettings m_settings;
	private Parameter m_parameter;
	private QualitativeAreaManager qam;

	/**
	 * setModel replaces this default with a QualitativeLifeLinesFactory.
	 */
	private QualitativeFactory qf = new InterpolationQualitativeFactory();

	// -- group pathes -----------------------------------------
	private static final String GROUP = "DATA";
	private static final String GROUP_TEXTINFO = "textinfo";

	// -- axis labels -----------------------------------------
	/**
	 * group containing data point labels for first axis
	 */
	private static final String AXIS_LABELS = "ylab";
	/**
	 * group containing data point labels for second axis
	 */
	private static final String AXIS_LABELS_DATA = "ylab_data";
	
	private VisuToolTipControl toolTipControl;

	private static final Schema LABEL_SCHEMA = PrefuseLib.getVisualItemSchema();
	static {
		LABEL_SCHEMA.setDefault(VisualItem.TEXTCOLOR, ColorLib.gray(80));
		LABEL_SCHEMA.setDefault(VisualItem.FONT, FontLib.getFont("SansSerif",
				12));
	}

	protected static final Logger logger = Logger
			.getLogger(LifeLineVisualization.class);

	public LifeLineQuantVisualization(LifeLineQuantSettings settings) {
		this(settings, null);
		this.m_settings = settings;
	}

	public LifeLineQuantVisualization(LifeLineQuantSettings settings,
			QualitativeAreaManager qam) {
		super(settings, 14, 1);
		this.qam = qam;
	}

	@Override
	protected void initSettings() {
		m_settings = (LifeLineQuantSettings) m_settingsBase;
	}

	public QualitativeAreaManager getQualitativeAreaManager() {
		// Created on first request when none was passed in, then the same instance is returned, so
		// setModel and other callers share one manager.
		if (qam == null)
			qam = new QualitativeAreaManager();
		return qam;
	}

	/**
	 * Method that sets the model which populates the visualization.
	 * 
	 * @param dpg
	 *            - datapoint graph which should be visualized and processed
	 * @param settings
	 *            - parameter used to parameterize the rendering
	 */
	public void setModel(Graph dpg, LifeLineQuantSettings settings) {
		this.model = dpg;
		this.qf = new QualitativeLifeLinesFactory();
		// The graph must be a DataPointGraph, or the cast throws. The data graph and area manager
		// are handed over before getIntervals is asked for the table.
		qf.setDataGraph((DataPointGraph) model);
		qf.setQualitativeAreaManager(getQualitativeAreaManager());

		Table table = qf.getIntervals();
		if (logger.isDebugEnabled())
			DataHandler.printTable(table);

		// The interval rows become the "DATA" group, which IntervalLayout, the fill and highlight
		// actions, the default renderer and setActivity all address.
		VisualTable visualTable = m_vis.addTable(GROUP, table);

		// column "param" holds the friendly name of the variable
		visualTable.addColumn("param", new FriendlyNameExpression(settings,
				new ColumnExpression(MideVia.globalSettings
						.getFieldVariable())));

		this.m_tupleSet = visualTable;

		// add extra information display
		Expression cTextInfo = new ColumnExpression(MideVia.globalSettings
				.getFieldTextInfo());

		// Same text-info decoration as in EventVisualization, but the label text is shortened with
		// limit 10.
		Predicate pTextInfo = new ComparisonPredicate(ComparisonPredicate.NEQ,
				cTextInfo, new ObjectLiteral("null"));
		m_vis.addDecorators(GROUP_TEXTINFO, GROUP, pTextInfo, LABEL_SCHEMA);
		visualTable.addColumn("label", new ShortenStringExpression(cTextInfo,
				10));
	}

	protected void initActions() {
		// initialize layouts
		m_timeLayout = new IntervalLayout(GROUP, "starttime", "endtime", "maxx");

		TimeLineSizeLayout y_axis = new TimeLineSizeLayout(GROUP, "param",
				Constants.Y_AXIS);
		String[] objects = new String[] { "Normal", "Leicht erh\u00f6ht", "Erh\u00f6ht",
				"Kritisch" };
		// The y range is a fixed ordered list of four category names rather than one taken from
		// the data.
		y_axis.setRangeModel(new ObjectRangeModel(objects));
		// ---------- y axis labeling --------

		AxisLabelLayout y_labels = y_axis.createAxisLabelLayout(AXIS_LABELS);
		y_labels.setSpacing(10);

		// This second label set goes to the data display, while the first goes to the label
		// display. Both use 10 px spacing.
		AxisLabelLayout y_labels_data = y_axis
				.createDataAxisLabelLayout(AXIS_LABELS_DATA);
		y_labels_data.setSpacing(10);

		LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels,
				m_labelDisplay);
		y_labelsMargin.setMargins(14, 90, 1, 0);

		LayoutMarginsAction y_labelsMargin_data = new LayoutMarginsAction(
				y_labels_data, m_dataDisplay);
		y_labelsMargin_data.setMargins(14, 0, 1, 0);
		
		// Data-axis labels get score 0 (see DataAxisLabelSorter), so they are painted first,
		// underneath the time lines.
		getDataDisplay().setItemSorter(new DataAxisLabelSorter());

		// ----------- color highlight action ------------

		Predicate highlightPredicate = ExpressionParser
				.predicate("_highlight = true");
		ColorAction highlight = new ColorAction(GROUP, highlightPredicate,
				VisualItem.FILLCOLOR, MideVia.globalSettings
						.getHighlightColor().getRGB());

		// ----------- fill colors -----------

		ColorAction fill;
		// The fill has no predicate, so every interval gets the medium color of the first
		// configured parameter, or a fixed red when no parameter is configured.
		if (m_settings.getParameter().size() > 0) {
			Parameter p = m_settings.getParameter().get(0);
			NominalColor c = MideVia.globalSettings
					.getColor(p.getColor());
			fill = new ColorAction(GROUP, VisualItem.FILLCOLOR, c
					.getMediumColor());
		} else
			fill = new ColorAction(GROUP, VisualItem.FILLCOLOR, ColorLib.rgb(
					254, 0, 0));

		// -- prepare draw run --
		ActionList draw = new ActionList();
		// Highlight follows fill so it overrides it for highlighted items. Label visibility is
		// decided before LabelLayout positions the decorators, and the axis margins and label
		// layouts come last.
		draw.add(m_timeLayout);
		draw.add(y_axis);
		draw.add(fill);
		draw.add(highlight);
		draw.add(y_axis.createLabelVisibilityAction(GROUP_TEXTINFO));
		draw.add(new LabelLayout(GROUP_TEXTINFO));
		draw.add(new RepaintAction());
		draw.add(y_labelsMargin);
		draw.add(y_labelsMargin_data);
		draw.add(y_labels);
		draw.add(y_labels_data);

		m_vis.putAction("tv_update", draw);

		// Line length -1 suppresses the legend lines, so each entry is just the parameter's
		// resource text plus " Level", drawn in its medium color.
		Legend legend = new Legend(5, -2);
		legend.setLineLength(-1);

		for (Parameter par : m_settings.getParameter()) {
			legend
					.addLegendItem(Resources.getString(par.getUIResourceKey())
							+ " Level", new Color(MideVia.globalSettings
							.getColor(par.getColor()).getMediumColor()));
		}
		this.m_dataDisplay.addPaintListener(legend);
	}

	@Override
	public void setActivity(boolean value) {
		// The tooltip control exists only once initControls has run, hence the null check.
		if(toolTipControl != null)
			toolTipControl.setEnabled(value);
		
		// Needs the GROUP that setModel adds. Text-info decorators live in another group and are
		// not toggled.
		TupleSet graph_edges = m_vis.getGroup(GROUP);
		Iterator it_ge = graph_edges.tuples();
		while (it_ge.hasNext()) {
			VisualItem item = (VisualItem) it_ge.next();
			// Toggles interactivity per item, so inactive intervals stop reacting to the controls.
			item.setInteractive(value);
		}
	}

	@Override
	protected void initControls() {
		toolTipControl = new VisuToolTipControl(new String[] {
				MideVia.globalSettings.getFieldTimestamp(), "param",
				MideVia.globalSettings.getFieldValue(),
				MideVia.globalSettings.getFieldTextInfo() });

		this.m_dataDisplay.addControlListener(toolTipControl);

		// The label display shows only the first axis group. Data-axis labels are not in it, so
		// they stay in the data display.
		Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
		m_labelDisplay.setPredicate(pLabels);
		m_dataDisplay.setPredicate(new NotPredicate(pLabels));

	}

	@Override
	protected void initRendering() {
		DefaultRendererFactory rf = new DefaultRendererFactory();

		Renderer arY = new AxisRenderer(Constants.FAR_LEFT, Constants.CENTER);

		LabelRenderer rendTextInfo = new LabelRenderer();
		rendTextInfo.setHorizontalAlignment(Constants.LEFT);
		// Default renderer for the interval rows, reading the text-info column and "maxx".
		TimeLineRenderer llr = new TimeLineRenderer(MideVia.globalSettings
				.getFieldTextInfo(), "maxx");
		rf.setDefaultRenderer(llr);

		rf.add(new InGroupPredicate(AXIS_LABELS), arY);
		// Both axis groups share one AxisRenderer, which draws labels at the far left, centred
		// vertically.
		rf.add(new InGroupPredicate(AXIS_LABELS_DATA), arY);
		rf.add(new InGroupPredicate(GROUP_TEXTINFO), rendTextInfo);
		m_vis.setRendererFactory(rf);
	}

	@Override
	public void runLayout() {
		m_vis.run("tv_update");
	}

	/**
	 * Puts each text-info decorator below its interval, left-aligned with it. y is the centre plus
	 * the full height plus 3, so bounds at y 100 with height 20 give 110 + 20 + 3 = 133.
	 */
	static class LabelLayout extends Layout {

		public LabelLayout(String group) {
			super(group);
		}

		public void run(double frac) {
			Iterator iter = m_vis.items(m_group);
			while (iter.hasNext()) {
				DecoratorItem item = (DecoratorItem) iter.next();
				VisualItem node = item.getDecoratedItem();
				Rectangle2D bounds = node.getBounds();
				setX(item, null, bounds.getX());
				setY(item, null, bounds.getCenterY()	+ bounds.getHeight() + 3);
			}
		}
	}
	
	class DataAxisLabelSorter extends ItemSorter{
		@Override
		public int score(VisualItem item){
			int score = super.score(item);
			// Only data-axis labels are changed. Every other item keeps the ItemSorter score.
			if(item.isInGroup(AXIS_LABELS_DATA)) score = 0;
			return score;
		}
	}
}
