/*
 * Draws a line chart of numeric parameters over time, in which each measurement is a node and
 * consecutive values are joined by edges in the parameter's color. The constructor builds the
 * graph with a numeric column and a log column, then makes edges non-interactive. initActions
 * registers two action lists: "tv_update" for normal redraws and "tv_init", which animates the
 * lines as they appear. It also paints a legend of parameter names and units. updateActions copies
 * changed settings (line width, point size, axis options and log scale) into the renderers and
 * axis layout created earlier, so initRendering and initActions must have run before it.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.Color;
import java.util.Iterator;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.animate.VisibilityAnimator;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.ShapeAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.Function;
import prefuse.data.expression.FunctionTable;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.Renderer;
import prefuse.render.ShapeRenderer;
import prefuse.util.PrefuseLib;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.settings.LineChartSettings;
import midevia.settings.NominalColor;
import midevia.ui.Resources;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.activities.VisibilityStartAction;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.render.SpacedAxisRenderer;

/**
 * 
 * Visualization for LineChart views 
 * of {@link Parameter}s which are not qualitative.
 * 
 * Every Parameter is graphically exspressed by a {@link NominalColor}.
 *
 */
public class LineChartVisualization extends TimeVisualization {
    
	public static String SETTINGS_PATH = "settings/LineChartSettings.xml";
    
	/**
	 * Qualified prefuse group names for the node and edge tables of the graph registered as
	 * "graph".
	 */
	private static final String GRAPH_NODES = PrefuseLib.getGroupName("graph", Graph.NODES);
	private static final String GRAPH_EDGES = PrefuseLib.getGroupName("graph", Graph.EDGES);

    private static final String AXIS_LABELS = "ylab";

    /**
     * Derived column holding the log of doubleVals; the Y axis reads it instead of doubleVals when
     * logarithmic scale is on.
     */
    private static final String COL_DOUBLE_LOGVALS = "doubleLogVals";


    /**
     * Kept so setActivity can switch tooltips on and off; it stays null until initControls runs.
     */
    private VisuToolTipControl toolTipControl;

    /**
     * Kept as fields so updateActions can change line width and point size on the same renderer
     * instances.
     */
    ShapeRenderer m_shapeRenderer;
    EdgeRenderer m_edgeRenderer;
    private MideViaAxisLayout y_axis;
    private AxisLabelLayout y_labels;

    private LineChartSettings m_settings;

    /**
     * Constructor for most available parameters 
     * @param settings the line chart settings
     * @param table the data table
     */
    public LineChartVisualization(LineChartSettings settings, Table table) {
        super(settings, LabelDisplay.MARGIN_TOP, LabelDisplay.MARGIN_BOTTOM);
        

        // Builds a graph from the table, with the variable and value fields, and stores the parsed
        // numbers in the node column "doubleVals".
        Graph dpg = DataHandler.buildDoubleGraph(table, MideVia.globalSettings.getFieldVariable(), 
                MideVia.globalSettings.getFieldValue(),
                "doubleVals");

        VisualGraph vg = m_vis.addGraph("graph", dpg);
        
        vg.getNodeTable().addColumn("param", new FriendlyNameExpression(settings, new ColumnExpression(MideVia.globalSettings.getFieldVariable())));

        // prefuse's built-in SAFELOG10 expression function; the column it feeds is recomputed from
        // doubleVals.
        Function log = FunctionTable.createFunction("SAFELOG10");
        log.addParameter(new ColumnExpression("doubleVals"));

        vg.getNodeTable().addColumn(COL_DOUBLE_LOGVALS, log);


        // Nodes, not edges, are the tuples the view works with.
        m_tupleSet = vg.getNodes();

        // disable hovering for edges
        Iterator items = vg.getEdges().tuples();
        // Only nodes remain interactive, so hover and tooltips react to data points and not to the
        // lines between them.
        while (items.hasNext()) {
            VisualItem item = (VisualItem) items.next();
            item.setInteractive(false);
        }
    }


    @SuppressWarnings("unchecked")
	@Override
    protected void initSettings() {
        // Gives typed access to the settings; the renderers and actions below read line width,
        // point size and axis options through m_settings.
        m_settings = (LineChartSettings) m_settingsBase;
    }

    @Override
    protected void initRendering() {

        DefaultRendererFactory rf = new DefaultRendererFactory();
        Renderer arY = new SpacedAxisRenderer(Constants.RIGHT, Constants.BOTTOM, 5);

        // Edges are drawn as straight lines without arrow heads.
        m_edgeRenderer = new EdgeRenderer(Constants.EDGE_TYPE_LINE, Constants.EDGE_ARROW_NONE);

        m_edgeRenderer.setDefaultLineWidth(m_settings.getLineWidth());

        if (logger.isTraceEnabled()) {
            logger.trace("breite: " + m_settings.getLineWidth() + " point: " + m_settings.getPointSize() + m_settings );
        }

        
        m_shapeRenderer = new ShapeRenderer(m_settings.getPointSize());

        // Nodes are drawn as shapes of the configured point size; edges use the edge renderer set
        // next.
        rf.setDefaultRenderer(m_shapeRenderer);

        // and add it to the renderer factory
        rf.setDefaultEdgeRenderer(m_edgeRenderer);

        // Only Y axis label items match this rule; everything else uses the two defaults above.
        rf.add(new InGroupPredicate(AXIS_LABELS), arY);

        m_vis.setRendererFactory(rf);
    }

    @Override
    protected void initActions() {

        m_timeLayout = new TimeLayout(GRAPH_NODES, MideVia.globalSettings.getFieldTimestamp());

        // The Y axis uses only the parameters listed in the settings; its data field is chosen
        // here and switched again in updateActions.
        y_axis = new MideViaAxisLayout(GRAPH_NODES, m_settings.isLogarithmicScale()
                ? COL_DOUBLE_LOGVALS : "doubleVals", m_settings.getParameter());
        y_axis.setUseDefaults(m_settings.isUseDefaults());
        y_axis.setZeroBased(m_settings.isZeroBased());

        y_labels = new AxisLabelLayout(AXIS_LABELS, y_axis);

        y_labels.setSpacing(15);

        LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels, m_labelDisplay);
        // Margins applied to the axis labels in the separate label display.
        y_labelsMargin.setMargins(12, 75, 12, 0);

        ShapeAction shape = new ShapeAction(GRAPH_NODES, Constants.SHAPE_ELLIPSE);

        // highlight data which can match the mouse pointer
        Predicate highlightPredicate = ExpressionParser.predicate("_highlight = true");
        ColorAction highlight = new ColorAction(GRAPH_NODES, highlightPredicate, VisualItem.FILLCOLOR,
                MideVia.globalSettings.getHighlightColor().getRGB());


        // Construct the action queue
        ActionList al = new ActionList();
        
        
        al.add(m_timeLayout);
        al.add(y_axis);
        al.add(y_labelsMargin);
        al.add(y_labels);
        assignColorActions(al);
        // Added after the per-parameter colors so the highlight color replaces the normal fill on
        // highlighted nodes.
        al.add(highlight);
        al.add(shape);
        al.add(new RepaintAction());

        m_vis.putAction("tv_update", al);


        // Animation lines "build up" when press play
        ActionList init = new ActionList(500);

        init.add(m_timeLayout);
        init.add(y_axis);
        init.add(y_labelsMargin);
        init.add(y_labels);

        init.add(new VisibilityStartAction("graph"));
        init.add(new VisibilityAnimator("graph"));

        init.add(shape);
        assignColorActions(init);
        init.add(new RepaintAction());

        m_vis.putAction("tv_init", init);


        // Legend
        Legend p = new Legend(10, 1);

        String unit;

        // One legend row per configured parameter: its localized name, plus the unit in
        // parentheses when a unit is set, e.g. unit "kg" gives " (kg)"; a null or empty unit gives
        // no suffix.
        for (Parameter par : m_settings.getParameter()) {
            unit = par.getUnit();
            if (unit == null || unit.length() == 0 ) {
                unit = "";
            } else {
                unit = " (" + unit + ")";
            }
            p.addLegendItem(Resources.getString(par.getUIResourceKey()) + unit, new Color(MideVia.globalSettings.getColor(par.getColor()).getMediumColor()));
        }

        p.m_lineLength = -1;
        
        // The legend is drawn by the data display as a paint listener, not as visual items.
        m_dataDisplay.addPaintListener(p);
    }

    /**
     * Adds an edge stroke color and a node fill color action for every parameter to the given list.
     * @param al the action list to extend
     */
    private void assignColorActions(ActionList al) {
        // Each parameter gets one pair of actions, matched by comparing the variable field with
        // the parameter's database key; both action lists use this.
        for (Parameter p : m_settings.getParameter()) {
                                
            Predicate predicate = new ComparisonPredicate(ComparisonPredicate.EQ,
                    new ColumnExpression(MideVia.globalSettings.getFieldVariable()), 
                    new ObjectLiteral(p.getDBKey()));
               
        
            NominalColor color = MideVia.globalSettings.getColor(p.getColor());
            
            // Lines get the light variant of the parameter's color and points the medium variant,
            // which is also the legend color.
            ColorAction edge = new ColorAction(GRAPH_EDGES, predicate, VisualItem.STROKECOLOR, 
                    color.getLightColor());

            ColorAction node = new ColorAction(GRAPH_NODES, predicate, VisualItem.FILLCOLOR, 
                    color.getMediumColor());                
            al.add(edge);
            al.add(node);
            
        }
       
    }
    
    

    @Override
    public void setActivity(boolean value) {
        // Null check covers calls made before initControls has created the tooltip control.
        if (toolTipControl != null) {
            toolTipControl.setEnabled(value);
        }
    }


    @Override
    protected void initControls() {
        toolTipControl = new VisuToolTipControl(new String[]{MideVia.globalSettings.getFieldTimestamp(), "param",
                MideVia.globalSettings.getFieldValue()});
        m_dataDisplay.addControlListener(toolTipControl);

        // The label display shows only axis labels and the data display everything else, so the
        // two never draw the same item.
        Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
        m_labelDisplay.setPredicate(pLabels);
        m_dataDisplay.setPredicate(new NotPredicate(pLabels));

    }

    @Override
    protected void updateActions() {
        // Pushes the current settings into the existing renderer and layout objects instead of
        // rebuilding the action lists.
        m_edgeRenderer.setDefaultLineWidth(m_settings.getLineWidth());
        m_shapeRenderer.setBaseSize(m_settings.getPointSize());
        
        y_axis.setUseDefaults(m_settings.isUseDefaults());
        y_axis.setZeroBased(m_settings.isZeroBased());
        y_axis.setDataField(m_settings.isLogarithmicScale() ? COL_DOUBLE_LOGVALS : "doubleVals");
        
        // Clears the cached range so the label layout takes the axis layout's range again on its
        // next run, matching the field or scale that may have changed.
        y_labels.setRangeModel(null);
    }


}
