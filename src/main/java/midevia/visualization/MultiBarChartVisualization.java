/*
 * Shows one bar chart per configured parameter, each in its own child display with its own Y axis
 * and label display, so parameters can be compared side by side. The constructor registers the
 * table as group DATA and adds a parsed numeric column and a display-name column. initControls
 * creates the per-parameter display records, and initRendering and initActions need them, because
 * both loop over m_childDisplays. Colors come from each parameter's configured color. An optional
 * 500 ms growing animation runs once on the first layout.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.Renderer;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.settings.BarChartSettings;
import midevia.settings.NominalColor;
import midevia.visualization.action.layout.DisplayAxisLabelLayout;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.activities.BarChartAnimator;
import midevia.visualization.activities.CustomSizeAction;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ParseDoubleExpression;
import midevia.visualization.render.BarchartRenderer;
import midevia.visualization.render.SpacedAxisRenderer;

/**
 * 
 * This visualization shows a bar chart for every {@link midevia.metadata.Parameter}
 * to compare parameters with each other
 */
public class MultiBarChartVisualization extends TimeVisualization {
    public static String SETTINGS_PATH = "settings/BarchartSettings.xml"; 
    
    
    /**
     * Action list registered as "tv_update".
     */
    ActionList m_drawAction;
    
    private final static Logger logger = Logger.getLogger(MultiBarChartVisualization.class);
    
    /**
     * Stays true until the animated initial layout has run once.
     */
    private boolean isFirstLoad = true;
   
    private BarChartSettings m_settings;
    /**
     * Renderers kept so updateActions can apply a new bar width and Tufte-bar setting to each of
     * them.
     */
    private List<BarchartRenderer> m_rendererList;
    /**
     * Holds, for each parameter, its axis layout, its label layout and its Tufte-bar layout, in
     * that order; "tv_update" and "tv_init" share this one instance.
     */
    private ActionList m_yAxes;
    /**
     * Set only by initControls; initRendering and initActions fail with a null list until it is
     * set.
     */
    private List<ParameterDisplayRecord> m_childDisplays;  
    
    
    /**
     * Constructor for most available parameters
     * @param settings the settings (e.g. file name, )
     * @param table the table containing the data
     */
    public MultiBarChartVisualization(BarChartSettings settings, Table table) {
        super(settings, 0, 20, true);
        
        VisualTable visualTable = m_vis.addTable("DATA", table);
        
        // Numeric copy of the value field, used by every per-parameter axis layout.
        visualTable.addColumn("doubleVals", new ParseDoubleExpression(
                new ColumnExpression(MideVia.globalSettings.getFieldValue())));

        visualTable.addColumn("param", new FriendlyNameExpression(settings,
                new ColumnExpression(MideVia.globalSettings.getFieldVariable())));
        
        m_tupleSet = visualTable;
        
        if (logger.isTraceEnabled()) {
            DataHandler.printTable(visualTable, MideVia.globalSettings.getFieldVariable(),
                    MideVia.globalSettings.getFieldValue());
        }
        
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initSettings() {
        m_settings = (BarChartSettings) m_settingsBase;
    }

    @Override
    protected void initRendering() {
        DefaultRendererFactory rf = new DefaultRendererFactory();
        Renderer arY = new SpacedAxisRenderer(Constants.RIGHT, Constants.BOTTOM, 5);

        m_rendererList = new ArrayList<BarchartRenderer>(m_childDisplays.size());

        BarchartRenderer r;
        for (ParameterDisplayRecord entry : m_childDisplays) {

            // Each renderer is bound to one parameter's time display; its Tufte-bar group name
            // carries the parameter's key, matching the layout created in initActions.
            r = new BarchartRenderer(entry.timeDisplay, 0, m_settings.getBarWidth(),
                    "tufteBars" + entry.param.getDBKey());
            r.showTufteBars(m_settings.isShowTufteBars());
            
            m_rendererList.add(r);
            
            // Data items that match this parameter's predicate use its renderer, and its axis
            // labels share the single axis renderer arY.
            rf.add(entry.paramPredicate, r);
            rf.add(new InGroupPredicate("ylab" + entry.param.getDBKey()), arY);
            
            if (logger.isTraceEnabled()) {
                logger.trace("initRendering() -- entry: " + entry.param.getDBKey());
            }
            
        }
        m_vis.setRendererFactory(rf);
    }

    
    
    @Override
    protected void initActions() {

        m_timeLayout = new TimeLayout("DATA", MideVia.globalSettings.getFieldTimestamp());

        m_yAxes = new ActionList();
        MideViaAxisLayout y_axis;
        AxisLabelLayout yLabels;

        for (ParameterDisplayRecord entry : m_childDisplays) {
           
            // Axis layout over doubleVals, limited to this parameter's rows and its time display,
            // so every chart gets its own value range.
            y_axis = new MideViaAxisLayout("DATA", "doubleVals", entry.param, true, entry.paramPredicate, entry.timeDisplay);
            y_axis.setUseDefaults(m_settings.isUseDefaults());
            
            // Tufte-bar marks and axis labels both follow this axis, but are laid out in the time
            // display and the label display respectively.
            AxisLabelLayout tufte = new DisplayAxisLabelLayout("tufteBars" + entry.param.getDBKey(), y_axis, entry.timeDisplay);
            tufte.setSpacing(30);
            
            yLabels = new DisplayAxisLabelLayout("ylab" + entry.param.getDBKey(), y_axis, entry.labelDisplay);
            yLabels.setSpacing(30);
            yLabels.setMargin(12, 50, 0, 0);

            m_yAxes.add(y_axis);
            m_yAxes.add(yLabels);
            m_yAxes.add(tufte);

            if (logger.isTraceEnabled()) {
                logger.trace("initActions() -- entry: " + entry.param.getDBKey());
            }
           
        }
           
        // ################### Color Actions ##############################
        ActionList colors = new ActionList();
        
        NominalColor color;
        Predicate predicate;
        
        // One fill color per parameter, matched by comparing the variable field with the
        // parameter's database key.
        for (Parameter p : m_settings.getParameter()) {
            
            predicate = new ComparisonPredicate(ComparisonPredicate.EQ,
                    new ColumnExpression(MideVia.globalSettings.getFieldVariable()),
                    new ObjectLiteral(p.getDBKey()));

        
            color = MideVia.globalSettings.getColor(p.getColor());
        
            ColorAction fillColor = new ColorAction("DATA", predicate, VisualItem.FILLCOLOR, 
                    color.getMediumColor());
            
            colors.add(fillColor);
        }
        
        // highlight data which can match the mouse pointer
        Predicate highlightPredicate = ExpressionParser.predicate("_highlight = true");
        ColorAction highlight = new ColorAction("DATA", highlightPredicate, VisualItem.FILLCOLOR,
                MideVia.globalSettings.getHighlightColor().getRGB());
        
        // ############################ Action List Def ###################
        m_drawAction = new ActionList();
        m_drawAction.add(m_timeLayout);
        m_drawAction.add(m_yAxes);
        m_drawAction.add(colors);
        // Runs after the fill colors so highlighted bars show the highlight color instead.
        m_drawAction.add(highlight);
        m_drawAction.add(new RepaintAction());
        m_vis.putAction("tv_update", m_drawAction);

        ActionList init = new ActionList(500);
        init.add(m_timeLayout);
        init.add(m_yAxes);
        
        init.add(colors);        
        
        // Only the animated list sets sizes and animates the bars; "tv_update" leaves sizes alone.
        init.add(new CustomSizeAction("DATA"));
        init.add(new BarChartAnimator("DATA"));
        init.add(new RepaintAction());

        m_vis.putAction("tv_init", init);
    }

    @Override
    protected void updateActions() {
        for (BarchartRenderer r : m_rendererList) {
            r.setBarWidth(m_settings.getBarWidth());
            r.showTufteBars(m_settings.isShowTufteBars());
        }
        
        // The list also holds label layouts, so only MideViaAxisLayout entries get the setting;
        // with two parameters the list has six entries and entries 0 and 3 are axis layouts.
        for (int i = 0; i < m_yAxes.size(); i++) {
            if (m_yAxes.get(i) instanceof MideViaAxisLayout) {
                ((MideViaAxisLayout)m_yAxes.get(i)).setUseDefaults(m_settings.isUseDefaults());
            }
        }
        
    }

    @Override
    protected void initControls() {
        // Creates one record per parameter, each holding the parameter, its predicate, a time
        // display and a label display.
        m_childDisplays = super.createDisplaysForParameters(12, 0);

        for (ParameterDisplayRecord entry : m_childDisplays) {
            // Each label display shows only the axis label group of its own parameter.
            entry.labelDisplay.setPredicate(new InGroupPredicate("ylab" + entry.param.getDBKey()));
            if (logger.isTraceEnabled()) {
                logger.trace("initControls -- entry: " + entry.param.getDBKey());
            }
        }

        m_dataDisplay.addControlListener(new VisuToolTipControl(new String[]{MideVia.globalSettings.getFieldTimestamp(),
                "param", MideVia.globalSettings.getFieldValue()}));
    }

    @Override
    public void runLayout() {
        // With animation off on the first call the flag stays true, so the animation still runs
        // once on the first later call made while animation is on.
        if (isFirstLoad && MideVia.globalSettings.isAnimated()) {
            m_vis.run("tv_init");
            isFirstLoad = false;
        }
        super.runLayout();
    }

}
