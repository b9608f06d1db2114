/*
 * Draws a horizon-style time chart. The input table is split into one sub-table per variable, and
 * HorizonGraphBuilder turns each one into a graph. The merged graph is registered with the prefuse
 * visualization as group "graph". Helper nodes flagged in COL_IS_HELP_NODE are grouped by variable
 * and band into polygon aggregates, which AggregateColorAction fills from the settings palette;
 * ordinary data points stay transparent unless hovered or highlighted. initVisualization needs
 * _settings, _yAxis and _aggregateColorAction to have been set by initSettings and initActions,
 * and a settings change goes through updateActions, which resets and rebuilds everything before
 * rerunning "tv_update".
 */
package midevia.horizon;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.ShapeAction;
import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.data.expression.ColumnExpression;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.PolygonRenderer;
import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.util.collections.IntIterator;
import prefuse.visual.AggregateItem;
import prefuse.visual.AggregateTable;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.metadata.Parameter;
import midevia.visualization.TimeVisualization;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;

public class HorizonVisualization extends TimeVisualization {

    // ------------------------------------------------------------------------
    // Static members
    public final static String COL_X_TIMESTAMP =
            MideVia.globalSettings.getFieldTimestamp();
    
    public final static String COL_X_POSITION = "COL_X_VALUES";
    public final static String COL_Y_FIELD_VALUE =
            MideVia.globalSettings.getFieldValue();
    /**
     * Node column the y axis layout reads positions from (see initActions).
     */
    public final static String COL_Y_POSITION = "COL_Y_VALUES";
    /**
     * Boolean node column marking helper nodes: only these become polygon vertices in
     * addAggregate, and initActions gives them no shape.
     */
    public final static String COL_IS_HELP_NODE = "COL_IS_HELP_NODE";
    /**
     * Band id column shared by nodes and aggregates; addAggregate matches nodes to a band by this
     * value.
     */
    public final static String COL_BAND_ID = "COL_BAND_ID";
    /**
     * Palette index column on aggregates, derived from the band id in addAggregate.
     */
    public static final String COL_COLOR_INDEX = "COL_COLOR_INDEX";
    public final static String COL_FIELD_VARIABLE =
            MideVia.globalSettings.getFieldVariable();
    
    /**
     * Normal bands use ids 1..MAX_BANDS and their negatives, 0 holds null values and ±(MAX_BANDS +
     * 1) = ±6 hold extreme values, so every band id lies in -6..6.
     */
    public final static int MAX_BANDS = 5;
    public final static int BAND_ID_POSITIVE_EXTREME_VALUES = MAX_BANDS + 1;
    public final static int BAND_ID_NEGATIVE_EXTREME_VALUES =
            -BAND_ID_POSITIVE_EXTREME_VALUES;
    public final static int BAND_ID_NULL_VALUES = 0;
    
    /**
     * Group name used both by the polygon renderer predicate and by the aggregate layout and color
     * actions.
     */
    public final static String GROUP_AGGREGATES = "AGGREGATES";
    
    /**
     * Resolves to prefuse's "graph.nodes" group, which exists only because initVisualization
     * registers the graph under the name "graph".
     */
    private final static String GRAPH_NODES =
            PrefuseLib.getGroupName("graph", Graph.NODES);
    
    /**
     * Size given to the ShapeRenderer that draws the data points.
     */
    private final static int POINT_SIZE = 10;
    
    // ------------------------------------------------------------------------
    // Members
    private HorizonSettings _settings;
    /**
     * Source table, kept so that updateActions can rebuild the whole graph from it.
     */
    private Table _table;
    private TimeLayout _xAxis;
    private MideViaAxisLayout _yAxis;
    private HorizonAxisLabels _axisLabels;
    private AggregateColorAction _aggregateColorAction;
    /**
     * Union of the per-variable graphs; this is what gets registered with the visualization.
     */
    private Graph _graph;
    
    // ------------------------------------------------------------------------
    // Constructor
    public HorizonVisualization(HorizonSettings settings, Table table) {
        super(settings);
    
        _table = table;
        // Defaults are derived from the table before the first build reads the settings.
        settings.determinateDefaultSettings(table);

        initVisualization();
    }
    
    // ------------------------------------------------------------------------
    // Helper methods
    
    protected void initVisualization() {
        HorizonGraphBuilder graphBuilder = new HorizonGraphBuilder(_settings);

        // One graph is built per variable key, and all of them are merged using the original table
        // schema, so the union keeps every source column.
        Map<String, Table> tables = splitTable(_table);
        Map<String, Graph> graphs = new HashMap<String, Graph> ();
        
        for(String k : tables.keySet()) {
            Table t = tables.get(k);
            Graph g = graphBuilder.buildGraph(t);
            graphs.put(k, g);
        }
        _graph = graphBuilder.unionGraphs(graphs, _table.getSchema());

        VisualGraph visualGraph = m_vis.addGraph("graph", _graph);

        // The keys of graphs are the same variable keys produced by splitTable, so each variable
        // gets its own set of band polygons.
        initAggregates(visualGraph, _settings.BandsCount, graphs.keySet());
 
        // Together with the zero minimum set in initActions, this makes the y axis span exactly
        // one band width.
        _yAxis.setMaxDefault((float) _settings.getBandWidth());

        // The palette is pushed again on every rebuild because the settings may have changed since
        // initActions created the action.
        _aggregateColorAction.setPalette(_settings.getColorPalette());
        
        // Derived "param" column holding a display name for each node's variable; the tooltip in
        // initControls shows it.
        visualGraph.getNodeTable().addColumn("param",
                new FriendlyNameExpression(_settings, 
                        new ColumnExpression(MideVia.globalSettings.
                                getFieldVariable())));
        
        m_tupleSet = visualGraph.getNodeTable();
    }
    
    protected Map<String, Table> splitTable(Table table) {
        Map<String, Table> splitted = new HashMap<String, Table>();
        
        // Prepare hashtable
        for(Parameter parameter : _settings.getParameter()) {
            Table t = new Table();
            t.addColumns(table.getSchema());
            splitted.put(parameter.getDBKey(), t);
        }
        
        // Rows are visited in ascending timestamp order, so each sub-table receives its rows in
        // time order; for example, timestamps 3, 1 and 2 are appended as 1, 2, 3.
        IntIterator rows = table.rowsSortedBy(COL_X_TIMESTAMP, true);
        while(rows.hasNext()) {
            Tuple tuple = table.getTuple(rows.nextInt());
            String k = tuple.getString(MideVia.globalSettings.
                    getFieldVariable());
            
            Table t = splitted.get(k);
            // Variables that are not among the configured parameters get a table on demand instead
            // of being dropped.
            if(t == null) {
                t = new Table();
                t.addColumns(table.getSchema());
                splitted.put(k, t);
            }
            t.addTuple(tuple);
        }
        return splitted;
    }
    
    @Override
    protected void initSettings() {
        // The settings passed to the constructor must be a HorizonSettings, or this cast fails;
        // subscribing lets settings changes reach this visualization.
        _settings = (HorizonSettings)m_settingsBase;
        _settings.subscribeEventListener(this);
    }
    
    @Override
    protected void updateActions() {
        // The running update is cancelled before reset clears the groups. The graph and aggregates
        // are then rebuilt, and margins are reapplied because the legend visibility may have
        // changed.
        m_vis.cancel("tv_update");
        m_vis.reset();
        initVisualization();
        initMargins();
        m_vis.run("tv_update");
    }
    
    @Override
    protected void initRendering() {
        DefaultRendererFactory renderFactory = new DefaultRendererFactory();
        // Every item is drawn as a shape of POINT_SIZE, except items in the aggregate group, which
        // the PolygonRenderer draws from their polygon coordinates.
        renderFactory.setDefaultRenderer(new ShapeRenderer(POINT_SIZE));
        renderFactory.add("ingroup('" + GROUP_AGGREGATES +"')",
                          new PolygonRenderer());
        m_vis.setRendererFactory(renderFactory);
    }
    
    @Override
    protected void initActions() {
        // The x layout is also stored in the inherited m_timeLayout.
        _xAxis = m_timeLayout = new TimeLayout(GRAPH_NODES,
                MideVia.globalSettings.getFieldTimestamp());

        _yAxis = new MideViaAxisLayout(GRAPH_NODES, COL_Y_POSITION,
                _settings.getParameter(), false);
        // The zero defaults are placeholders; initVisualization replaces the maximum with the band
        // width.
        _yAxis.setMinDefault(0);
        _yAxis.setMaxDefault(0);
        
        // Must follow the creation of _yAxis, because initMargins sets its margin.
        initMargins();
        
        // An ActionList runs its actions in the order they are added: node positions first, then
        // colors and shapes, then the aggregate layout, then aggregate colors, then the repaint.
        ActionList actions = new ActionList();
        actions.add(_xAxis);
        actions.add(_yAxis);
        
        // The transparent default hides ordinary points, so only hovered or highlighted nodes show
        // the highlight color.
        ColorAction nodeColorAction =
                new ColorAction(GRAPH_NODES, VisualItem.FILLCOLOR,
                ColorLib.rgba(0, 0, 0, 0)); //set to transparent
        nodeColorAction.add("_hover",
                MideVia.globalSettings.getHighlightColor().getRGB());
        nodeColorAction.add("_highlight",
                MideVia.globalSettings.getHighlightColor().getRGB());
        actions.add(nodeColorAction);
        
        ShapeAction nodeShapeAction = new ShapeAction(GRAPH_NODES, Constants.SHAPE_ELLIPSE);
        // Helper nodes still serve as polygon vertices but are drawn with no shape.
        nodeShapeAction.add("[" + COL_IS_HELP_NODE + "]", Constants.SHAPE_NONE);
        actions.add(nodeShapeAction);

        // Added after both axis layouts, so it runs once node positions have been assigned in the
        // same pass.
        actions.add(new AggregateLayout(GROUP_AGGREGATES, VisualItem.POLYGON));
        // Kept in a field so that initVisualization can replace its palette on each rebuild.
        _aggregateColorAction = new AggregateColorAction(
                GROUP_AGGREGATES,
                COL_COLOR_INDEX,
                _settings.getColorPalette()
        );

        actions.add(_aggregateColorAction);
        
        actions.add(new RepaintAction());
        
        // "tv_update" is the name updateActions cancels and reruns.
        m_vis.putAction("tv_update", actions);
    }
    
    protected void initMargins() {
    	// prefuse orders the margins top, left, bottom, right, so a visible legend reserves 35
    	// pixels at the bottom of the y layout.
    	if(_settings.IsLegendVisible)
    		_yAxis.setMargin(0, 0, 35, 0);
    	else
    		_yAxis.setMargin(0, 0, 0, 0);
    }
    
    @Override
    public void initControls() {
        m_dataDisplay.addPaintListener(new HorizonLegend(_settings));
        m_dataDisplay.addPaintListener(_axisLabels = new HorizonAxisLabels(_settings));

        // The tooltip columns are the timestamp, the derived "param" column added in
        // initVisualization, and the value.
        m_dataDisplay.addControlListener(new VisuToolTipControl(
                new String[] { COL_X_TIMESTAMP, "param", COL_Y_FIELD_VALUE }));

        // The predicate "false" matches no item, so the label display shows nothing.
        m_labelDisplay.setPredicate("false");
    }

    // ------------------------------------------------------------------------
    // Protected helper methods
    
    protected void initAggregates(VisualGraph visualGraph, int bandsCount, 
                                   Set<String> variableSet) {
        
        // Each aggregate stores its polygon as a flat float array together with its band id and
        // palette index.
        AggregateTable aggregates = m_vis.addAggregates(GROUP_AGGREGATES);
        aggregates.addColumn(VisualItem.POLYGON, float[].class);
        aggregates.addColumn(COL_BAND_ID, int.class);
        aggregates.addColumn(COL_COLOR_INDEX, int.class);
        
        // For bandsCount = 2, addAggregate is called for each variable with ids 1, -1, 2, -2, 6,
        // -6 and 0: seven calls in all.
        for(String variable : variableSet) {
	        for (int i = 1; i <= bandsCount; ++i) {
	            addAggregate(visualGraph, aggregates, variable, i);
	            addAggregate(visualGraph, aggregates, variable, -i);
	        }
	        
	        // Add extreme/null values
	        addAggregate(visualGraph, aggregates, variable,
                    BAND_ID_POSITIVE_EXTREME_VALUES);
	        addAggregate(visualGraph, aggregates, variable,
                    BAND_ID_NEGATIVE_EXTREME_VALUES);
	        addAggregate(visualGraph, aggregates, variable,
                    BAND_ID_NULL_VALUES);
        }
    }
    
    private void addAggregate(VisualGraph visualGraph,
                              AggregateTable aggregates, String variable, 
                              int bandId) {
        List<VisualItem> itemsInBand = new Vector<VisualItem>();
        // Each call scans every node of the graph, so the total work grows with variables × bands
        // × nodes.
        Iterator<VisualItem> items = visualGraph.nodes();
        while (items.hasNext()) {
            VisualItem item = items.next();
            if (item.getBoolean(COL_IS_HELP_NODE) &&
            		item.getInt(COL_BAND_ID) == bandId &&
            		item.getString(COL_FIELD_VARIABLE).equals(variable))
                itemsInBand.add(item);
        }

        // A polygon needs at least three vertices, so bands with two or fewer helper nodes produce
        // no aggregate at all.
        if(itemsInBand.size() > 2) {
	        AggregateItem aggregate = (AggregateItem)aggregates.addItem();
	        // Two floats, x and y, are reserved per member node.
	        aggregate.set(VisualItem.POLYGON,
	                new float[2 * itemsInBand.size()]);
	        aggregate.setInt(COL_BAND_ID, bandId);
	        // This maps band ids -6..6 onto palette indices 0..12; for example, -6 gives 0, 0
	        // gives 6 and 6 gives 12.
	        aggregate.setInt(COL_COLOR_INDEX, bandId + MAX_BANDS + 1);
	        for (VisualItem item : itemsInBand) {
	            aggregate.addItem(item);
	        }
	        // Non-interactive polygons ignore mouse events, so hover and the tooltip reach the
	        // nodes instead of the bands.
	        aggregate.setInteractive(false);
        }
    }
    
	@Override
	public void showSettingsDialog() {
		_settings.showDialog();
	}
}
