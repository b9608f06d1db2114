/*
 * Builds a bar chart over a time axis from a table of measurements. Each row gets a parsed numeric
 * value and a display name. One bar renderer per configured parameter draws its bars beside the
 * others at each time position. initRendering and initActions read m_settings, so initSettings
 * must have run first. initActions registers "tv_update", which covers layout, axis, colours,
 * highlight and repaint. It also registers "tv_init", the same steps plus sizing and bar animation
 * over 500 ms, and runLayout runs tv_init once when animation is enabled.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.Color;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.OrPredicate;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.Renderer;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.metadata.Parameter;
import midevia.settings.BarChartSettings;
import midevia.settings.NominalColor;
import midevia.ui.Resources;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.activities.BarChartAnimator;
import midevia.visualization.activities.CustomSizeAction;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ParseDoubleExpression;
import midevia.visualization.render.BarchartRenderer;
import midevia.visualization.render.SpacedAxisRenderer;

public class BarChartVisualization extends TimeVisualization {

	public static String SETTINGS_PATH = "settings/BarchartSettings.xml";
	/**
	 * Visual group for the y-axis label items, which are shown only on the label display.
	 */
	public static final String AXIS_LABELS = "ylab";
	/**
	 * Group used for the Tufte-style bar marks. Its items are kept off the data display in
	 * initControls.
	 */
	public static final String TUFTE_TABLE = "tufteBars";
	
	ActionList m_drawAction;

	protected static final Logger logger = Logger.getLogger(BarChartVisualization.class);
	
	/**
	 * Cleared only once the entry animation has actually run. If animation is off, it stays true.
	 */
	private boolean isFirstLoad=true;
	
	private BarChartSettings m_settings;
	
	private MideViaAxisLayout y_axis;
	private AxisLabelLayout m_yLabels;
	/**
	 * One renderer per parameter, so updateActions can push new bar widths and Tufte settings to
	 * all of them.
	 */
	private Hashtable<Parameter, BarchartRenderer> m_rendererList;
	
	
	public BarChartVisualization(BarChartSettings settings, Table table) {
		super(settings, LabelDisplay.MARGIN_TOP, 0);
			
		
		VisualTable visualTable = m_vis.addTable("DATA", table);
		
		// The y axis and the bar heights use the value field parsed into a double. The "param"
		// column holds the friendly name shown in tooltips.
		visualTable.addColumn("doubleVals", new ParseDoubleExpression(new ColumnExpression(MideVia.globalSettings.getFieldValue())));
		visualTable.addColumn("param",
				new FriendlyNameExpression(settings, 
						new ColumnExpression(MideVia.globalSettings.getFieldVariable())));
		
		m_tupleSet = visualTable;
	}


	@Override
	protected void initSettings() {
		this.m_settings = (BarChartSettings)super.m_settingsBase;
	}
	
	@Override
	protected void initRendering() {
		DefaultRendererFactory rf = new DefaultRendererFactory();
		
		Renderer arY = new SpacedAxisRenderer(Constants.RIGHT, Constants.BOTTOM, 5);
		
		
		
		m_rendererList = new Hashtable<Parameter, BarchartRenderer>();
		
		
		int BARCHART_SPACE = 6;
		// The offsets centre the bars around each time position, stepping by BARCHART_SPACE. With
		// 3 parameters, (1-3)*6/2 = -6 gives offsets -6, 0 and 6. With 2 parameters, integer maths
		// gives -3 and 3.
		int offset = ((1-m_settings.getParameter().size())*BARCHART_SPACE/2);
				
		for (Parameter p: m_settings.getParameter()){
			BarchartRenderer r = 
				new BarchartRenderer(m_dataDisplay, offset, 
						m_settings.getBarWidth(), TUFTE_TABLE);
			r.showTufteBars(m_settings.isShowTufteBars());
			if (logger.isInfoEnabled()){
				logger.info("renderers - param: "+p.getName()+" offset: "+offset);
			}
			m_rendererList.put(p, r); 
			offset += BARCHART_SPACE;
		}
		
		// Each predicate matches a single DB key, so the Hashtable's unspecified iteration order
		// only matters if two parameters share a key.
		for (Parameter p: m_rendererList.keySet()){
			// Each renderer takes the DATA items whose variable field equals that parameter's DB key.
			String predicate = "ingroup('DATA') and " + MideVia.globalSettings.getFieldVariable() + " = '"+p.getDBKey()+"'";
			rf.add(predicate, m_rendererList.get(p));
		}
		// Axis labels get the spaced axis renderer. Anything not matched by any rule falls back to
		// the factory's default renderer.
		rf.add(new InGroupPredicate(AXIS_LABELS), arY);

		m_vis.setRendererFactory(rf);
	}


	@Override
	protected void initActions() {
		m_timeLayout = new TimeLayout("DATA", MideVia.globalSettings.getFieldTimestamp());
		y_axis = new MideViaAxisLayout("DATA", "doubleVals", m_settings.getParameter(), true);
		y_axis.setUseDefaults(m_settings.isUseDefaults());
		
		// The Tufte marks and the axis labels are both laid out from y_axis, so they share its
		// value range and spacing.
		AxisLabelLayout tufte = new AxisLabelLayout(TUFTE_TABLE, y_axis);
		tufte.setSpacing(30);
		
		
		m_yLabels = new AxisLabelLayout(AXIS_LABELS, y_axis);
		m_yLabels.setSpacing(30);
		
		LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(m_yLabels, m_labelDisplay);
		y_labelsMargin.setMargins(12, 75, 0, 0);
		
		ActionList colors = new ActionList();
		// One colour rule per parameter: rows whose raw variable field equals the parameter's DB
		// key are filled with that parameter's medium colour.
		for (Parameter p: m_settings.getParameter()){
			Predicate predicate = 
				new ComparisonPredicate(ComparisonPredicate.EQ, new ColumnExpression(MideVia.globalSettings.getFieldVariable()), 
						new ObjectLiteral(p.getDBKey()));
			
			NominalColor color = MideVia.globalSettings.getColor(p.getColor());
			
			ColorAction fillColor = 
				new ColorAction("DATA", predicate, VisualItem.FILLCOLOR, color.getMediumColor());
			colors.add(fillColor);
			
		}

		// The highlight action is added after the colour actions in tv_update, so within a run it
		// overrides the fill of highlighted items. tv_init has no highlight step.
		Predicate highlightPredicate = ExpressionParser.predicate("_highlight = true");
		ColorAction highlight = new ColorAction("DATA", highlightPredicate, 
				VisualItem.FILLCOLOR, MideVia.globalSettings.getHighlightColor().getRGB());
		
		
		m_drawAction = new ActionList();
		
		m_drawAction.add(m_timeLayout);
		m_drawAction.add(y_axis);
		m_drawAction.add(y_labelsMargin);
		m_drawAction.add(m_yLabels);
		m_drawAction.add(colors);
		m_drawAction.add(highlight);
		m_drawAction.add(tufte);
		m_drawAction.add(new RepaintAction());
		m_vis.putAction("tv_update", m_drawAction);
		
		// This list has a 500 ms duration, used for the entry animation. It repeats the layout and
		// colour steps and adds item sizing and the bar animator.
		ActionList init = new ActionList(500);
		init.add(m_timeLayout);
		init.add(y_axis);
		init.add(y_labelsMargin);
		init.add(m_yLabels);
		init.add(colors);
		init.add(tufte);
		init.add(new CustomSizeAction("DATA"));
		init.add(new BarChartAnimator("DATA"));
		
		init.add(new RepaintAction());
		m_vis.putAction("tv_init", init);
		
		
		// The legend has one entry per parameter, made of its localised name plus its unit in
		// parentheses. A unit "mg" gives " (mg)", and a null or empty unit adds nothing.
		Legend p = new Legend(10,10);
		for (Parameter par: m_settings.getParameter()){
			String unit = par.getUnit(); 
			if (unit == null || unit.length() == 0){
				unit = "";
			}
			else {
				unit = " ("+unit+")";
			}
			p.addLegendItem(
					Resources.getString(par.getUIResourceKey())+unit, 
					new Color(MideVia.globalSettings.getColor(par.getColor()).getMediumColor()));
		}
		m_dataDisplay.addPaintListener(p);
	}

	
	/**
	 * Applies changed settings to the existing renderers and axis without rebuilding them. The
	 * actions have to be run again before the change shows.
	 */
	protected void updateActions(){
		
		for (BarchartRenderer r: m_rendererList.values()){
			r.setBarWidth(m_settings.getBarWidth());
			r.showTufteBars(m_settings.isShowTufteBars());
		}
		y_axis.setUseDefaults(m_settings.isUseDefaults());
	}

	@Override
	protected void initControls() {
        m_dataDisplay.addControlListener(new VisuToolTipControl(new String[] {MideVia.globalSettings.getFieldTimestamp(), "param", MideVia.globalSettings.getFieldValue()}));

        Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
        Predicate pTufte = new InGroupPredicate(TUFTE_TABLE);
        m_labelDisplay.setPredicate(pLabels);
        // The data display shows everything except axis labels and Tufte marks. The label display
        // shows only the axis labels.
        m_dataDisplay.setPredicate(new NotPredicate(new OrPredicate(pLabels, pTufte)));
	}

	
	@Override
	public void runLayout() {
		// The animated init runs only on the first call with animation enabled. The base layout
		// then runs on every call.
		if (isFirstLoad && MideVia.globalSettings.isAnimated()) {
			m_vis.run("tv_init");
			isFirstLoad = false;
		}
		
		super.runLayout();
	}

}
