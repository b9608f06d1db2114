/*
 * Draws one or more parameters over time and switches between presentations by the height left for
 * the drawing area: colour-coded or height-coded life lines, a hybrid of coloured quality areas
 * over the value line, a plain line diagram with intervals, and a box-plot mode. setModel builds
 * every visual group from a qualitative factory over the data graph. initRendering and initActions
 * bind renderers and named action lists to those groups, and checkSize picks the mode. A mode
 * switch either sets colours and visibility at once or, with animation on, chains fade actions
 * through runAfter, waiting on a running fade with a one-shot listener. currentMode, the loaded
 * flag and the shared range model tie these paths together, and setTimeScale needs the layouts
 * that initActions builds.
 */
package midevia.visualization.semZoom;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.prefuse.IntervalLayout;
import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.GroupAction;
import prefuse.action.ItemAction;
import prefuse.action.RepaintAction;
import prefuse.action.animate.ColorAnimator;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;
import prefuse.activity.Activity;
import prefuse.activity.ActivityAdapter;
import prefuse.activity.ActivityListener;
import prefuse.activity.SlowInSlowOutPacer;
import prefuse.data.Graph;
import prefuse.data.expression.BooleanLiteral;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.query.NumberRangeModel;
import prefuse.data.tuple.TupleSet;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.NullRenderer;
import prefuse.render.Renderer;
import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.VisualTupleSet;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.sort.ItemSorter;
import prefuse.visual.tuple.TableEdgeItem;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.metadata.Parameter;
import midevia.settings.SemanticZoomSettings;
import midevia.ui.Resources;
import midevia.visualization.Legend;
import midevia.visualization.TimeVisualization;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.render.SpacedAxisRenderer;
import midevia.visualization.semZoom.action.BoxPlotAxisLayout;
import midevia.visualization.semZoom.action.VisuAxisLabelLayout;
import midevia.visualization.semZoom.action.VisuVisibilityAnimator;
import midevia.visualization.semZoom.model.BoxPlotFactory;
import midevia.visualization.semZoom.model.DataPointGraph;
import midevia.visualization.semZoom.model.InterpolationQualitativeFactory;
import midevia.visualization.semZoom.model.QualitativeAreaManager;
import midevia.visualization.semZoom.model.QualitativeFactory;
import midevia.visualization.semZoom.model.StepChartQualitativeFactory;
import midevia.visualization.semZoom.render.AxisLabelRenderer;
import midevia.visualization.semZoom.render.IntervalRenderer;
import midevia.visualization.semZoom.render.LifeLineRenderer;
import midevia.visualization.semZoom.render.QualitativeEdgeRenderer;
import midevia.visualization.semZoom.render.TextLabelRenderer;

/**
 * Builds on TimeVisualization, whose m_vis, m_dataDisplay, m_labelDisplay, m_settingsBase,
 * m_selectedItems, m_tupleSet, previous-size and previous-time fields this class fills and reads
 * through the overridden init hooks.
 */
public class SemanticZoomVisualization extends TimeVisualization {

    // table / graph of the data
    private Graph model;

    // Managers
    private QualitativeAreaManager qam;

    // Factories
    private QualitativeFactory qf             = new InterpolationQualitativeFactory();
    /**
     * Box-plot factory; setModel hands it the same data graph as the qualitative factory.
     */
    private BoxPlotFactory     bpf            = new BoxPlotFactory();

    /**
     * Chooses the step-chart factory over the interpolating one on the next setModel; it is read
     * from the settings in initSettings and changed through setStepChart.
     */
    private boolean            stepchart      = false;

    /**
     * One listener instance, so that setTimeScale can detach it from the old time scale before
     * attaching it to the new one.
     */
    private ChangeHandler      changeHandler  = new ChangeHandler();

    // indicator for graph visibilities
    private boolean            boxplots       = false;
    /**
     * Gap in milliseconds that ChangeHandler compares with the time scale's milliseconds per
     * pixel, both directly and as a tenth of it.
     */
    private long               m_gap;
    /**
     * Gate for checkSize and for the zoom handling in ChangeHandler; setModel keeps it false while
     * it removes and rebuilds the groups.
     */
    private boolean            loaded         = false;

    /**
     * Colour of plain-graph lines and of plain nodes that are not highlighted, used by
     * setPlainGraphColor and by both fade actions.
     */
    private Color              lineColor      = Color.darkGray;

    // Legend
    private Legend             legend;

    /**
     * Names of the visual groups in m_vis; resetVisualization removes each of them before setModel
     * adds the groups for a new model.
     */
    public static final String LIFELINES      = "lifelines";
    public static final String GRAPH          = "semZoomGraph";
    public static final String TRANSITIONS    = "transitions";
    public static final String COLORED_AXISLABELS =  "axislabels";
    public static final String BOXPLOTS       = "boxplots";
    public static final String INTERVALS      = "intervals";
    public static final String TEXTLABEL      = "textlabels";
    public static final String PLAINGRAPH     = "plaingraph";

    /**
     * Group of the value-axis labels made by y_labels; initControls shows it only in the label
     * display, where the spaced axis renderer draws it.
     */
    private static final String AXIS_LABELS   = "ylab";

    // groups
    private static final String GRAPH_NODES   = PrefuseLib.getGroupName(GRAPH, Graph.NODES);
    /**
     * PrefuseLib.getGroupName joins a graph group and its node or edge table name, giving the
     * child group names that the layouts, predicates and animators address.
     */
    public static final String GRAPH_EDGES   = PrefuseLib.getGroupName(GRAPH, Graph.EDGES);

    private static final String PLAINGRAPH_NODES   = PrefuseLib.getGroupName(PLAINGRAPH, Graph.NODES);
    private static final String PLAINGRAPH_EDGES   = PrefuseLib.getGroupName(PLAINGRAPH, Graph.EDGES);
    /**
     * Matches the coloured axis labels, which the renderer factory sends to axisLabelRenderer.
     */
    private static final Predicate axisLabelPredicate = new InGroupPredicate(COLORED_AXISLABELS);

    // preconfigured colors
    private static Color       LightBlue      = new Color(107, 174, 214);
    private static Color       MediumBlue     = new Color(49, 130, 189);
    private static Color       DarkBlue       = new Color(8, 81, 156);

    /**
     * Layouts kept as fields because setTimeScale and runLayout reconfigure them after initActions
     * has built them; runLayout gives each vertical one the range model rm before every run.
     */
    private TimeLayout         timeLayout;
    private LifeLineRenderer   lifeLinesRenderer;
    private AxisLayout         yaxis;
    private VisuAxisLabelLayout axisLabelLayout;
    private IntervalLayout     boxPlotIntervalLayout;
    private TimeLayout         lifeLinesLayout;
    private AxisLayout         intervalsAxis;
    private IntervalLayout     intervalsTime;
    private TimeLayout         plainTimeLayout;
    private AxisLayout         plainYaxis;
    private BoxPlotAxisLayout     medianYAxis;
    private IntervalLayout     textTime;
    private VisuAxisLabelLayout textAxis;

    // modes
    private static final String HYBRID_MODE   = "hybrid";
    /**
     * Values of currentMode, compared ignoring case; an empty currentMode means no mode is shown
     * yet, which resetStatus restores.
     */
    private static final String LIFELINES_MODE   = "lifelines";
    private static final String PLAINLINE_MODE = "plain";
    private static final String BOXPLOT_MODE = "boxplot";

    /**
     * Created in initControls; setActivity enables or disables it together with the interactive
     * groups.
     */
    private VisuToolTipControl toolTipControl;

    /**
     * Mode shown or being faded to; each show method sets it before starting a fade, so a second
     * call during the animation already sees the target mode and does not start the same
     * transition twice.
     */
    private String             currentMode    = new String();

    // Time management
    private AdvancedTimeScale  timeScale;

    /**
     * Value range shared by all vertical layouts; setModel takes it from the factory and runLayout
     * pushes it into each layout.
     */
    private NumberRangeModel   rm;

    // animation settings
    private boolean            animate        = true;
    /**
     * Whether plain-graph nodes end a fade-in visible; toggled by showDataPoints.
     */
    private boolean            datapoints     = false;

    private AxisLabelRenderer  axisLabelRenderer;

    /**
     * Base size of the point renderer; the node size of 6.0 set elsewhere scales it.
     */
    private final int          m_pointsize    = 1;

    private SemanticZoomSettings m_settings;

    /**
     * Value layout of the quality-area nodes; y_labels derives the axis labels from it.
     */
    private MideViaAxisLayout y_axis;

    private AxisLabelLayout y_labels;

    /**
     * Creates a new visualization managing the quality areas.
     * @param settings
     */
    public SemanticZoomVisualization(SemanticZoomSettings settings) {
        // Passes no manager, so getQualitativeAreaManager creates one when first asked.
        this(settings, null);
    }

    public SemanticZoomVisualization(SemanticZoomSettings settings, QualitativeAreaManager qam) {
        super(settings);
        this.initSettings();
        // The legend painter below asks getQualitativeAreaManager, which creates a manager now if
        // none was passed, so the painter and every later setModel share one instance.
        this.qam = qam;

        // add legend painter
        m_dataDisplay.addPaintListener(new SemanticZoomLegend(m_settings, this.getQualitativeAreaManager()));
    }

    @Override
    protected void initSettings() {
        // m_settingsBase holds the settings given to the base constructor; the cast needs them to
        // be SemanticZoomSettings.
        this.m_settings = (SemanticZoomSettings) m_settingsBase;
        this.stepchart = m_settings.getIsStepchart();
    }

    public QualitativeAreaManager getQualitativeAreaManager() {
        // Created on first use, so callers never get null.
        if (qam == null)
            qam = new QualitativeAreaManager();
        return qam;
    }

    public void setStepChart(boolean step) {
        // Reloads the current model so the newly chosen factory rebuilds every group.
        this.stepchart = step;
        setModel(model);
    }

    /**
     * The graph must be a DataPointGraph, since both factories receive it through a cast.
     */
    public void setModel(Graph dpg) {
        model = dpg;
        // Animation is off while the groups are rebuilt, so the first mode checkSize picks is
        // applied at once; with animation on, showHybrid does nothing when coming from an empty
        // mode. The caller's setting is restored further down.
        boolean buffer = getAnimation();

        setAnimation(false);
        // Keeps checkSize and ChangeHandler out until the new groups exist.
        setLoaded(false);

        resetVisualization();

        bpf.setDataGraph((DataPointGraph) model);

        // The step-chart and interpolating factories build the same kinds of groups, so only this
        // choice changes how the data is turned into areas.
        if (stepchart) {
            qf = new StepChartQualitativeFactory();
        } else {
            qf = new InterpolationQualitativeFactory();
        }
        qf.setDataGraph((DataPointGraph) model);
        qf.setQualitativeAreaManager(getQualitativeAreaManager());
        // One coloured graph feeds both the plain group and the GRAPH group, so both layers show
        // the same nodes.
        DataPointGraph aDpg = qf.getColoredGraph();

        // add plain graph
        VisualGraph plainGraph = m_vis.addGraph(PLAINGRAPH, aDpg);

        // Computed column holding the display name of each node's parameter field; the tool tip
        // lists it as param.
        plainGraph.getNodeTable().addColumn("param",
                                            new FriendlyNameExpression(this.m_settings, new ColumnExpression(
                                                                                                             MideVia.globalSettings.getFieldVariable())));

        // add edges of quality area
        m_vis.addGraph(GRAPH, qf.getColoredGraph());

        // add intervals
        addNonInteractiveTupleSet(INTERVALS, qf.getIntervals());

        // add lifelines
        m_vis.add(LIFELINES, qf.getLifeLines());

        // add text labels
        addNonInteractiveTupleSet(TEXTLABEL, qf.getTextLabels());

        // set range
        setRange(qf.getRangeModel());

        // Clears currentMode, so checkSize treats the rebuilt groups as showing no mode and picks
        // one afresh.
        resetStatus();

        getDataDisplay().setEnabled(true);
        setLoaded(true);
        // setLoaded(true) has already run checkSize; this second call finds the mode set and does
        // not switch again.
        checkSize();

        // buffer animation
        setAnimation(buffer);

        // plain graph edges won't be interactive
        Iterator edgeIter = plainGraph.edges();
        while (edgeIter.hasNext()) {
            Object obj = edgeIter.next();
            if (obj instanceof VisualItem)
                ((VisualItem) obj).setInteractive(false);
        }
        // clearSelection iterates this set to remove highlights from the plain-graph nodes.
        m_tupleSet = plainGraph.getNodes();
    }

    /**
     * @param name the name of the visual group
     * @param ts the tuple set that is added as a non-interactive visual group
     */
    private void addNonInteractiveTupleSet(String name, TupleSet ts) {
        // Adds the tuple set as a visual group and turns off interaction for each of its visual
        // items.
        VisualTupleSet vts = m_vis.add(name, ts);

        // objects will not be interactive
        Iterator iter = vts.tuples();
        while(iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof VisualItem)
                ((VisualItem)obj).setInteractive(false);
        }
    }

    /**
     * Adds the graph as a visual group and turns on interaction for each of its edges.
     */
    private void addInteractiveEdgeGraph(String name, Graph ts) {
        VisualGraph vts = m_vis.addGraph(name, ts);

        // edges will be interactive
        Iterator iter = vts.edges();
        while(iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof VisualItem)
                ((VisualItem)obj).setInteractive(true);
        }
    }

    @Override
    protected void updateActions() {
        // Renderers come first, then the action lists; reloading the model afterwards rebuilds the
        // groups that those lists address.
        initRendering();
        initActions();
        // reloading the model applies the step chart, the alpha and the legend
        setStepChart(m_settings.getIsStepchart());
    }

    /**
     * removeGroup returns false for a group never added, so this also passes on the first load.
     */
    private void resetVisualization() {
        // reset current visualization
        m_vis.removeGroup(GRAPH);
        m_vis.removeGroup(LIFELINES);
        m_vis.removeGroup(TRANSITIONS);
        m_vis.removeGroup(COLORED_AXISLABELS);
        m_vis.removeGroup(PLAINGRAPH);
        m_vis.removeGroup(INTERVALS);
        m_vis.removeGroup(TEXTLABEL);
        m_vis.removeGroup(BOXPLOTS);
    }

    public void setSmallestGap(long gap) {
        // Later ms/px comparisons in ChangeHandler read this value.
        m_gap = gap;
    }

    public void setLoaded(boolean loaded) {
        // Turning loading on also checks the size, so the mode matches the display right away.
        this.loaded = loaded;

        if (loaded)
            checkSize();
    }

    /**
     * Chooses a mode from the drawing height and logs the new mode per parameter only when it
     * changes.
     */
    public void checkSize() {
        if (!loaded)
            return;

        // checking the graph height, without the legend
        int height = getDataDisplay().getHeight();
        // The legend strip. The same height is used as the bottom margin of the layouts and as the
        // offset given to the renderers.
        if (m_settings.IsLegendVisible)
            height -= SemanticZoomLegend.HEIGHT;

        // The height has the legend strip taken off when the legend is shown. With the legend
        // hidden, a 30-pixel display gets height-coded life lines, 120 pixels gets hybrid, and 200
        // pixels the plain diagram.
        if (height < 21) {
            showColorCodedLifeLines();
        } else if (height < 48) {
            showHeightCodedLifeLines();
        } else if (height < 150) {
            // The log line and the switch happen only on entering the mode, so repeated resizes
            // inside one band do nothing.
            if (!currentMode.equalsIgnoreCase(HYBRID_MODE)) {
                for (Parameter par : m_settings.getParameter())
                    EvaluationManager.getInstance().log(Resources.getString(par.getUIResourceKey()) + ":" + Resources.getString("eval.semZoom.hybrid.filled"));
                showHybrid();
            }
        } else if (!currentMode.equalsIgnoreCase(PLAINLINE_MODE)) {
            for (Parameter par : m_settings.getParameter())
                EvaluationManager.getInstance().log(Resources.getString(par.getUIResourceKey()) + ":" + Resources.getString("eval.semZoom.hybrid.levelCrossings"));
            showPlainLineDiagram();
        }
    }

    @Override
    protected void initRendering() {

        // Items that match no rule below fall back to the null renderer and are not drawn.
        NullRenderer nullRenderer = new NullRenderer();
        ShapeRenderer pointRenderer = new ShapeRenderer(m_pointsize);
        // The interval renderer reads the right edge from maxx, which the interval layouts write.
        IntervalRenderer intervalRenderer = new IntervalRenderer("maxx", "isLeft");

        // Each renderer that draws into the data area gets the same offset as the layouts' bottom
        // margin, so drawn shapes and laid-out positions agree.
        QualitativeEdgeRenderer qualitativeEdgeRenderer;
        // The offset is the legend strip subtracted in checkSize and the layout margins.
        if(m_settings.IsLegendVisible)
            qualitativeEdgeRenderer = new QualitativeEdgeRenderer(SemanticZoomLegend.HEIGHT);
        else
            qualitativeEdgeRenderer = new QualitativeEdgeRenderer(0);
       
        axisLabelRenderer = new AxisLabelRenderer("miny");
        TextLabelRenderer textLabelRenderer;
        if(m_settings.IsLegendVisible)
            textLabelRenderer = new TextLabelRenderer("text", "maxx", "miny", SemanticZoomLegend.HEIGHT);
        else
            textLabelRenderer = new TextLabelRenderer("text", "maxx", "miny", 0);
        
        if(m_settings.IsLegendVisible)
            lifeLinesRenderer = new LifeLineRenderer("description", "maxx", SemanticZoomLegend.HEIGHT);
        else
            lifeLinesRenderer = new LifeLineRenderer("description", "maxx", 0);
    

        EdgeRenderer plainEdgeRenderer = new EdgeRenderer(Constants.EDGE_TYPE_LINE, Constants.EDGE_ARROW_NONE);
        plainEdgeRenderer.setDefaultLineWidth(1.5);

        // create edge predicates
        Predicate edgePredicate = new InGroupPredicate(GRAPH_EDGES);
        Predicate plainEdgePredicate = new InGroupPredicate(PLAINGRAPH_EDGES);
        Predicate lifeLinesPredicate = new InGroupPredicate(LIFELINES);
        Predicate intervalPredicate = new InGroupPredicate(INTERVALS);
        Predicate textLabelPredicate = new InGroupPredicate(TEXTLABEL);
        // Only nodes whose real column is true get a point; other nodes of either graph fall to
        // the null renderer.
        Predicate realPoint = ExpressionParser.predicate("(INGROUP('" + PLAINGRAPH_NODES + "') OR INGROUP('"
                                                                     + GRAPH_NODES + "') ) AND " + "real" + " == true");

        // Axis labels are drawn right-aligned and bottom-anchored with a spacing of 5.
        Renderer arY = new SpacedAxisRenderer(Constants.RIGHT, Constants.BOTTOM, 5);

        // create renderer
        DefaultRendererFactory rf = new DefaultRendererFactory(nullRenderer);
        rf.add(realPoint, pointRenderer); // add real points
        rf.add(intervalPredicate, intervalRenderer);
        rf.add(textLabelPredicate, textLabelRenderer);
        rf.add(edgePredicate, qualitativeEdgeRenderer);
        rf.add(plainEdgePredicate, plainEdgeRenderer);
        rf.add(lifeLinesPredicate, lifeLinesRenderer);
        rf.add(new InGroupPredicate(AXIS_LABELS), arY);
        rf.add(axisLabelPredicate, axisLabelRenderer);
        m_vis.setRendererFactory(rf);
    }

    @Override
    protected void initActions() {

        // time is on the horizontal axis
        timeLayout = new TimeLayout(GRAPH_NODES, "occurrenceTime", timeScale);
        lifeLinesLayout = new IntervalLayout(LIFELINES, "startTime", "endTime", "maxx", timeScale);
        boxPlotIntervalLayout = new IntervalLayout(BOXPLOTS, "starttime", "endtime", "maxx", timeScale);

        // the value layout occurs on the vertical axis.
        y_axis = new MideViaAxisLayout(GRAPH_NODES, "value", m_settings.getParameter());
        // Labels for the value axis follow y_axis, with at least 15 pixels between them.
        y_labels = new AxisLabelLayout(AXIS_LABELS, y_axis);
        y_labels.setSpacing(15);

        // important for resizing
         LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels, m_labelDisplay);

        // Plain Line Diagram
        plainYaxis = new AxisLayout(PLAINGRAPH_NODES, "value", Constants.Y_AXIS);
        plainTimeLayout = new TimeLayout(PLAINGRAPH_NODES, "occurrenceTime", timeScale);

        // labels on the vertical axis.
        axisLabelLayout = new VisuAxisLabelLayout(COLORED_AXISLABELS, "upper", "lower", Constants.Y_AXIS);

        // for transitions
        intervalsAxis = new AxisLayout(INTERVALS, "value", Constants.Y_AXIS);
        intervalsTime = new IntervalLayout(INTERVALS, "starttime", "endtime", "maxx", timeScale);

        // for lifelines
        AxisLayout llaxis = new AxisLayout(LIFELINES, "endValue", Constants.Y_AXIS);

        // Vertical layout for box plots over the median, extremes and quartile columns.
        medianYAxis = new BoxPlotAxisLayout(BOXPLOTS, "median", "maximum", "minimum", "quartile25","quartile75");

        textTime = new IntervalLayout(TEXTLABEL, "starttime", "endtime", "maxx", timeScale);
        textAxis = new VisuAxisLabelLayout(TEXTLABEL, "highvalue", "lowvalue", Constants.Y_AXIS);

        // With the legend shown, every vertical layout keeps the legend strip subtracted in
        // checkSize as its bottom margin.
        if(m_settings.IsLegendVisible){
            // add margins
            y_labelsMargin.setMargins(0, 75, SemanticZoomLegend.HEIGHT, 0);

            plainYaxis.setMargin(0, 0, SemanticZoomLegend.HEIGHT, 0);
            axisLabelLayout.setMargin(0, 0, SemanticZoomLegend.HEIGHT, 0);
            intervalsAxis.setMargin(0, 0, SemanticZoomLegend.HEIGHT, 0);
            llaxis.setMargin(0,0,SemanticZoomLegend.HEIGHT,0);
            textAxis.setMargin(0,0,SemanticZoomLegend.HEIGHT,0);
            y_axis.setMargin(0,0,SemanticZoomLegend.HEIGHT,0);
        }else{
            // add margins
            y_labelsMargin.setMargins(0, 75, 0, 0);

            plainYaxis.setMargin(0, 0, 0, 0);
            axisLabelLayout.setMargin(0, 0, 0, 0);
            intervalsAxis.setMargin(0, 0, 0, 0);
            llaxis.setMargin(0, 0,0, 0);
            textAxis.setMargin(0, 0, 0, 0);
            y_axis.setMargin(0,0,0,0);
        }
      
        // assemble layout-chain actions
        ActionList al = new ActionList();
        al.add(y_axis);
        al.add(timeLayout);
        al.add(plainTimeLayout);
        al.add(plainYaxis);
        al.add(textTime);
        al.add(textAxis);
        al.add(y_labelsMargin);
        al.add(y_labels);
        al.add(axisLabelLayout);
        al.add(new RepaintAction());
        m_vis.putAction("layout", al);

        // assemble new layouts
        ActionList ll_layout = new ActionList();
        ll_layout.add(lifeLinesLayout);
        ll_layout.add(llaxis);
        ll_layout.add(new RepaintAction());
        m_vis.putAction("lllayout", ll_layout);

        // assemble new layouts
        ActionList tl_layout = new ActionList();
        tl_layout.add(plainTimeLayout);
        tl_layout.add(plainYaxis);
        tl_layout.add(axisLabelLayout);
        tl_layout.add(intervalsAxis);
        tl_layout.add(intervalsTime);
        tl_layout.add(y_labelsMargin);
        tl_layout.add(y_labels);
        tl_layout.add(new RepaintAction());
        m_vis.putAction("transitionslayout", tl_layout);

        // assemble new layouts
        ActionList bp_layout = new ActionList();
        bp_layout.add(boxPlotIntervalLayout);
        bp_layout.add(medianYAxis);
        bp_layout.add(axisLabelLayout);
        bp_layout.add(new RepaintAction());
        m_vis.putAction("boxPlotLayout", bp_layout);

        // animation to life lines
        ActionList fade_ll = new ActionList(800);
        fade_ll.add(new VisuVisibilityAnimator(LIFELINES));
        fade_ll.add(new ColorAnimator(LIFELINES));

        fade_ll.add(new VisuVisibilityAnimator(GRAPH));
        fade_ll.add(new ColorAnimator(GRAPH));

        fade_ll.add(new VisuVisibilityAnimator(PLAINGRAPH_EDGES));
        fade_ll.add(new ColorAnimator(PLAINGRAPH_EDGES));

        fade_ll.add(new VisuVisibilityAnimator(PLAINGRAPH_NODES));
        fade_ll.add(new ColorAnimator(PLAINGRAPH_NODES));

        fade_ll.add(new VisuVisibilityAnimator(TEXTLABEL));
        fade_ll.add(new ColorAnimator(TEXTLABEL));

        fade_ll.add(new VisuVisibilityAnimator(COLORED_AXISLABELS));
        fade_ll.add(new ColorAnimator(COLORED_AXISLABELS));

        // move Points
        fade_ll.add(plainTimeLayout);
        fade_ll.add(plainYaxis);

        // axis layout
        fade_ll.add(axisLabelLayout);
        fade_ll.add(llaxis);
        fade_ll.add(y_axis);

        // lifelines layout
        fade_ll.add(lifeLinesLayout);

        fade_ll.add(timeLayout);

        fade_ll.add(textTime);
        fade_ll.add(textAxis); 
        
        fade_ll.add(new RepaintAction());
        fade_ll.setPacingFunction(new SlowInSlowOutPacer());
        m_vis.putAction("fade_lifelines", fade_ll);

        // animation to plain line diagram
        ActionList fade_plain = new ActionList(800);

        fade_plain.add(plainYaxis);
        fade_plain.add(plainTimeLayout);

        fade_plain.add(y_axis);
        fade_plain.add(axisLabelLayout);
        fade_plain.add(intervalsAxis);
        fade_plain.add(intervalsTime);

        fade_plain.add(textAxis);
        fade_plain.add(textTime);

        fade_plain.add(new VisuVisibilityAnimator(GRAPH));
        fade_plain.add(new ColorAnimator(GRAPH));
        fade_plain.add(new VisuVisibilityAnimator(INTERVALS));
        fade_plain.add(new ColorAnimator(INTERVALS));
        fade_plain.add(new VisuVisibilityAnimator(TEXTLABEL));
        fade_plain.add(new ColorAnimator(TEXTLABEL));

        fade_plain.add(new RepaintAction());
        fade_plain.setPacingFunction(new SlowInSlowOutPacer());
        m_vis.putAction("fade_in_plain", fade_plain);

        // simple color animation
        FadeInAction setFadeInLifeLinesAction = new FadeInAction(LIFELINES);
        m_vis.putAction("fadeInLifeLinesColorAction", setFadeInLifeLinesAction);

        FadeInAction setFadeInQualityEdgeAction = new FadeInAction(GRAPH);
        m_vis.putAction("fadeGraphInColorAction", setFadeInQualityEdgeAction);

        FadeInAction setFadeInPlainAction = new FadeInAction(PLAINGRAPH_EDGES);
        m_vis.putAction("fadePlainGraphInColorAction", setFadeInPlainAction);

        FadeInAction               setFadeInPlainNodesAction = new FadeInAction(PLAINGRAPH_NODES);
        m_vis.putAction("fadePlainGraphNodesInColorAction", setFadeInPlainNodesAction);

        FadeInAction setFadeInTextLabelAction = new FadeInAction(TEXTLABEL);
        m_vis.putAction("fadeTextLabelInColorAction", setFadeInTextLabelAction);

        FadeInAction setFadeInColoredAxisLabelAction = new FadeInAction(COLORED_AXISLABELS);
        m_vis.putAction("setFadeInColoredAxisLabelAction", setFadeInColoredAxisLabelAction);

        // Counterparts that mark items to fade from visible to hidden.
        FadeOutAction setFadeOutQualityEdge = new FadeOutAction(GRAPH);
        m_vis.putAction("setFadeOutQualityEdge", setFadeOutQualityEdge);

        FadeOutAction setFadeOutTextLabelAction = new FadeOutAction(TEXTLABEL);
        m_vis.putAction("setFadeOutTextLabelAction", setFadeOutTextLabelAction);

        FadeOutAction setFadeOutPlainGraphAction = new FadeOutAction(PLAINGRAPH_EDGES);
        m_vis.putAction("setFadeOutPlainGraphAction", setFadeOutPlainGraphAction);

        FadeOutAction setFadeOutPlainNodesGraphAction = new FadeOutAction(PLAINGRAPH_NODES);
        m_vis.putAction("setFadeOutPlainNodesGraphAction", setFadeOutPlainNodesGraphAction);

        FadeOutAction setFadeOutLifeLinesAction = new FadeOutAction(LIFELINES);
        m_vis.putAction("setFadeOutLifeLinesAction", setFadeOutLifeLinesAction);

        FadeOutAction setFadeOutColoredAxisLabelAction = new FadeOutAction(COLORED_AXISLABELS);
        m_vis.putAction("setFadeOutColoredAxisLabelAction", setFadeOutColoredAxisLabelAction);

        // alpha animation
        m_vis.putAction("hide_quality_edge", new HideAction(GRAPH));
        m_vis.putAction("hide_plain_edge", new HideAction(PLAINGRAPH));
        m_vis.putAction("hide_lifelines", new HideAction(LIFELINES));
        m_vis.putAction("hide_colored_axislabel", new HideAction(COLORED_AXISLABELS));
        m_vis.putAction("hide_axislabel", new HideAction(AXIS_LABELS));
        m_vis.putAction("hide_intervals", new HideAction(INTERVALS));

        // Legend listing each parameter with its unit; showLifeLines replaces the items with names
        // alone and showHybrid restores the unit.
        legend = new Legend(5, 1);
        legend.setLineLength(0);
        legend.setBackground(true);
        legend.clearLegendItems();
        for (Parameter par : m_settings.getParameter())
            legend.addLegendItem(Resources.getString(par.getUIResourceKey()) + " (mg/dl)", Color.black);
        m_dataDisplay.addPaintListener(legend);
    }

    @Override
    public void setActivity(boolean value) {
        if (toolTipControl != null)
            toolTipControl.setEnabled(value);
        
        TupleSet graph_edges = m_vis.getGroup(GRAPH_EDGES);
        Iterator it = graph_edges.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setInteractive(value);
        }
        
        TupleSet lifelines = m_vis.getGroup(LIFELINES);
        it = lifelines.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setInteractive(value);
        }
    }

    @Override
    protected void initControls() {

        // The tool tip shows the time, the computed param column and the value of the item under
        // the pointer.
        toolTipControl = new VisuToolTipControl(new String[]{"occurrenceTime", "param", "value"});
        m_dataDisplay.addControlListener(toolTipControl);
      
        m_labelDisplay.setPredicate(BooleanLiteral.FALSE);

        // Intervals and quality edges score -1, below the default score of other items, so they
        // are drawn first and lie underneath.
        m_dataDisplay.setItemSorter(new ItemSorter() {
            @Override
            public int score(VisualItem item) {
                return (item.isInGroup(INTERVALS) ? -1 : (item.isInGroup(GRAPH_EDGES) ? -1 : super
                                .score(item)));
            }
        });

        // handle window resizing
        m_dataDisplay.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (timeScale != null)
                if (getDataDisplay().getBounds().height != previousHeight || getDataDisplay().getBounds().width != previousWidth)
                            checkSize();
                    
                
            }
        });

        // axislabel renderer
        Predicate pLabels = ExpressionParser.predicate("(INGROUP('" + AXIS_LABELS + "') OR INGROUP('"
                                                                   + COLORED_AXISLABELS + "') ) ");
        // Axis-label groups are shown only in the label display and every other item only in the
        // data display.
        m_labelDisplay.setPredicate(pLabels);
        m_dataDisplay.setPredicate(new NotPredicate(pLabels));

        // draw a border to identifiy the visualisation
        m_dataDisplay.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0,
                                                                ColorLib.getGrayscale(159)));
    }

    @Override
    public void setTimeScale(AdvancedTimeScale timeScale) {
        // The base class takes the scale first; then each time-based layout built in initActions
        // gets it, so this must come after initActions.
        super.setTimeScale(timeScale);

        timeLayout.setTimeScale(timeScale);
        lifeLinesLayout.setTimeScale(timeScale);
        plainTimeLayout.setTimeScale(timeScale);
        boxPlotIntervalLayout.setTimeScale(timeScale);
        intervalsTime.setTimeScale(timeScale);
        textTime.setTimeScale(timeScale);

        // remove change handler from old timescale
        if (this.timeScale != null)
            this.timeScale.removeChangeListener(changeHandler);
        timeScale.addChangeListener(changeHandler);

        this.timeScale = timeScale;
    }

    public VisualGraph getGraph() {
        return (VisualGraph) m_vis.getGroup(GRAPH);
    }

    /**
     * Acts only when the flag changes, and recolours the plain graph only in the modes that show
     * it.
     */
    public void showDataPoints(boolean set) {
        if (set && !datapoints) {
            datapoints = true;
            if (currentMode.equalsIgnoreCase(HYBRID_MODE) || currentMode.equalsIgnoreCase(PLAINLINE_MODE))
                setPlainGraphColor(true);
        } else if (datapoints && !set) {
            datapoints = false;
            if (currentMode.equalsIgnoreCase(HYBRID_MODE) || currentMode.equalsIgnoreCase(PLAINLINE_MODE))
                setPlainGraphColor(true);
        }
    }
    
    @Override
    public boolean clearSelection() {
        // When anything was selected it clears the selection, unhighlights the plain nodes and
        // notifies listeners; either way it runs the layout, which recolours highlighted nodes. It
        // returns whether there was a selection.
        if (m_selectedItems.size() > 0) {
            m_selectedItems.clear();
            if (m_tupleSet != null) {
                Iterator<VisualItem> iter = m_tupleSet.tuples();
                while (iter.hasNext()) {
                    VisualItem item = iter.next();
                    item.setHighlighted(false);
                }
            }
            fireItemDeselected();

            runLayout();
            return true;
        } else {
            runLayout();
            return false;
        }
    }

    public AdvancedTimeScale getTimeScale() {
        return timeScale;
    }

    /**
     * override, due to special layout requirements
     */
    @Override
    public void runLayout() {
        // Every vertical layout gets the same range before the mode's list runs, so all layers
        // share one value scale.
        y_axis.setRangeModel(rm);
        axisLabelLayout.setRangeModel(rm);
        plainYaxis.setRangeModel(rm);
        medianYAxis.setRangeModel(rm);
        intervalsAxis.setRangeModel(rm);
        textAxis.setRangeModel(rm);
        y_labels.setRangeModel(rm);

        // Hybrid and plain recolour the plain graph first so highlight changes show; an empty mode
        // uses the default layout.
        if (currentMode.equalsIgnoreCase(BOXPLOT_MODE))
            m_vis.run("boxPlotLayout");
        else if (currentMode.equalsIgnoreCase(HYBRID_MODE)) {
            setPlainGraphColor(true);
            m_vis.run("layout");
        } else if (currentMode.equalsIgnoreCase(LIFELINES_MODE))
            m_vis.run("lllayout");
        else if (currentMode.equalsIgnoreCase(PLAINLINE_MODE)) {
            setPlainGraphColor(true);
            m_vis.run("transitionslayout");
        } else
            m_vis.run("layout");
    }

    private void cancelAllActivities() {
        // Stops any pending or running fade or hide actions before a new transition is set up.
        m_vis.cancel("fade_lifelines");
        m_vis.cancel("fade_in_plain");
        m_vis.cancel("hide_quality_edge");
        m_vis.cancel("hide_plain_edge");
        m_vis.cancel("hide_lifelines");
        m_vis.cancel("hide_axislabel");
        m_vis.cancel("show_quality_edge");
        m_vis.cancel("show_plain_edge");
        m_vis.cancel("show_lifelines");
        m_vis.cancel("show_axislabel");
    }

    private void waitForEmptyActivityQueue() {
        
    }
    
    // ----------------------------------------------------------------------------------
    // lifelines
    // ----------------------------------------------------------------------------------

    /**
     * show lifelines, colored depending on the height-encoded area
     */
    public void showHeightCodedLifeLines() {
        // The encoding is set even when the mode does not change, so switching between the two
        // life-line kinds takes effect.
        lifeLinesRenderer.setHeightEncoding(true);
        if (!currentMode.equalsIgnoreCase(LIFELINES_MODE)) {
            for (Parameter par : m_settings.getParameter())
                EvaluationManager.getInstance().log(Resources.getString(par.getUIResourceKey()) + ":" + Resources.getString("eval.semZoom.lifeline.height"));
            showLifeLines();
        }
    }

    /**
     * show lifelines , colored depending on the level of the plot
     */
    public void showColorCodedLifeLines() {
        // Same as the height-coded variant but with flat colours per level.
        lifeLinesRenderer.setHeightEncoding(false);
        if (!currentMode.equalsIgnoreCase(LIFELINES_MODE)) {
            for (Parameter par : m_settings.getParameter())
                EvaluationManager.getInstance().log(Resources.getString(par.getUIResourceKey()) + ":" + Resources.getString("eval.semZoom.lifeline.flat"));
            showLifeLines();
        }
    }

    public void showBoxPlots(boolean visible) {
        // Entering box-plot mode hides every other layer; leaving it clears currentMode so
        // checkSize picks a mode again.
        if (visible && !currentMode.equalsIgnoreCase(BOXPLOT_MODE)) {
            axisLabelRenderer.setExpanded(true); // set text for labels
            currentMode = BOXPLOT_MODE;
            setGraphVisibility(GRAPH, false);
            setTableVisibility(LIFELINES, false);
            setGraphVisibility(PLAINGRAPH, false);
            setTableVisibility(INTERVALS, false);
            setTextLabelColor(false);
            setAxisLabelsColor(true);
            setBoxPlotColor(true);
        } else if (!visible && currentMode.equalsIgnoreCase(BOXPLOT_MODE)) {
            currentMode = new String();
            setBoxPlotColor(false);
        }

    }

    /**
     * Chain run in order: life lines marked to fade in, intervals and axis labels hidden, then
     * quality edges, text labels, plain edges and nodes, and coloured axis labels marked to fade
     * out, and finally the 800-millisecond fade.
     */
    private void startFadeInLifeLines() {
        // hide stuff
        m_vis.runAfter("fadeInLifeLinesColorAction", "hide_intervals");
        m_vis.runAfter("hide_intervals", "hide_axislabel");
        m_vis.runAfter("hide_axislabel", "setFadeOutQualityEdge");

        m_vis.runAfter("setFadeOutQualityEdge", "setFadeOutTextLabelAction");
        m_vis.runAfter("setFadeOutTextLabelAction", "setFadeOutPlainGraphAction");
        m_vis.runAfter("setFadeOutPlainGraphAction", "setFadeOutPlainNodesGraphAction");

        m_vis.runAfter("setFadeOutPlainNodesGraphAction", "setFadeOutColoredAxisLabelAction");

        // correct order
        m_vis.runAfter("setFadeOutColoredAxisLabelAction", "fade_lifelines");

        // Starting the first action sets off the rest of the chain.
        m_vis.run("fadeInLifeLinesColorAction");
    }

    /**
     * Chain that marks life lines to fade out and the other layers to fade in, hides the
     * intervals, then animates.
     */
    private void startFadeOutLifeLines() {
        // hide stuff
        m_vis.runAfter("setFadeOutLifeLinesAction", "fadeGraphInColorAction");
        m_vis.runAfter("fadeGraphInColorAction", "setFadeInColoredAxisLabelAction");
        m_vis.runAfter("setFadeInColoredAxisLabelAction", "fadePlainGraphInColorAction");
        m_vis.runAfter("fadePlainGraphInColorAction", "fadeTextLabelInColorAction");
        m_vis.runAfter("fadeTextLabelInColorAction", "fadePlainGraphNodesInColorAction");

        m_vis.runAfter("fadePlainGraphNodesInColorAction", "hide_intervals");
        m_vis.runAfter("hide_intervals", "fade_lifelines");

        // correct order
        m_vis.run("setFadeOutLifeLinesAction");
    }

    /**
     * Intervals fade out while quality edges and text labels fade in; life lines and box plots are
     * hidden at once.
     */
    private void startFadeOutPlainGraph() {
        setIntervalsFadeOut();
        setQualityEdgeFadeIn();
        setTextLabelFadeIn();

        setTableVisibility(LIFELINES, false);
        setTableVisibility(BOXPLOTS, false);

        m_vis.runAfter("fade_in_plain", "show_textlabel");
        m_vis.runAfter("show_textlabel", "show_quality_edge");

        m_vis.run("fade_in_plain");
    }

    private void showLifeLines() {
        // Without animation the life lines are shown and the other layers hidden in one step. With
        // animation, a fade that is running or scheduled is awaited through a one-shot listener,
        // which removes itself and starts the chain whether the fade finishes or is cancelled.
        if (!currentMode.equalsIgnoreCase(LIFELINES_MODE)) {
            axisLabelRenderer.setExpanded(true); // set text for labels
            if (!animate) {
                currentMode = LIFELINES_MODE;
                cancelAllActivities();

                setLifeLinesColor(true);
                setTextLabelColor(false);
                setAxisLabelsColor(true);

                setGraphVisibility(GRAPH, false);
                setGraphVisibility(PLAINGRAPH, false);

                setTableVisibility(TRANSITIONS, false);
                setTableVisibility(INTERVALS, false);
                setTableVisibility(BOXPLOTS, false);

                // layout all
                runLayout();

            } else {
                currentMode = LIFELINES_MODE;
                cancelAllActivities();

                // Waiting on fade_in_plain also covers a fade_lifelines that is only scheduled.
                if (m_vis.getAction("fade_in_plain").isRunning() || m_vis.getAction("fade_lifelines").isScheduled()) {
                    ActivityListener waitForActivityListener = new ActivityAdapter() {
                        @Override
                        public void activityCancelled(Activity a) {
                            m_vis.getAction("fade_in_plain").removeActivityListener(this);
                            startFadeInLifeLines();
                        }

                        @Override
                        public void activityFinished(Activity a) {
                            m_vis.getAction("fade_in_plain").removeActivityListener(this);
                            System.out.println("plain finished");
                            startFadeInLifeLines();
                        }
                    };
                    m_vis.getAction("fade_in_plain").addActivityListener(waitForActivityListener);

                    System.out.println("waiting for plain---------------");

                } else {
                    if (m_vis.getAction("fade_lifelines").isRunning()) {
                        ActivityListener waitForActivityListener = new ActivityAdapter() {
                            @Override
                            public void activityCancelled(Activity a) {
                                m_vis.getAction("fade_lifelines").removeActivityListener(this);
                                startFadeInLifeLines();
                            }

                            @Override
                            public void activityFinished(Activity a) {
                                m_vis.getAction("fade_lifelines").removeActivityListener(this);
                                System.out.println("life finished");
                                startFadeInLifeLines();
                            }
                        };
                        m_vis.getAction("fade_lifelines").addActivityListener(waitForActivityListener);

                        System.out.println("waiting for life---------------");

                    } else {
                        // Nothing is pending, so the legend drops the unit before the chain
                        // starts.
                        legend.clearLegendItems();
                        for (Parameter par : m_settings.getParameter())
                            legend.addLegendItem(Resources.getString(par.getUIResourceKey()), Color.black);
                        startFadeInLifeLines();
                    }
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // hybrid
    // ----------------------------------------------------------------------------------

    /**
     * show semantic zoom visualization in hybrid mode
     */
    public void showHybrid() {
        // Box-plot mode blocks this switch until showBoxPlots(false) clears the mode.
        if (!currentMode.equalsIgnoreCase(BOXPLOT_MODE)) {
            axisLabelRenderer.setExpanded(true); // set text for labels

            // fade lifelines
            if (!currentMode.equalsIgnoreCase(HYBRID_MODE) && currentMode.equalsIgnoreCase(LIFELINES_MODE)
                && animate) {
                currentMode = HYBRID_MODE;
                cancelAllActivities();

                if (m_vis.getAction("fade_in_plain").isRunning() || m_vis.getAction("fade_lifelines").isScheduled()) {
                    ActivityListener waitForActivityListener = new ActivityAdapter() {
                        @Override
                        public void activityCancelled(Activity a) {
                            m_vis.getAction("fade_in_plain").removeActivityListener(this);
                            startFadeOutLifeLines();
                        }

                        @Override
                        public void activityFinished(Activity a) {
                            System.out.println(" plain finished");
                            m_vis.getAction("fade_in_plain").removeActivityListener(this);
                            startFadeOutLifeLines();
                        }
                    };
                    m_vis.getAction("fade_in_plain").addActivityListener(waitForActivityListener);

                    System.out.println("waiting for plain---------------");

                } else if (m_vis.getAction("fade_lifelines").isRunning() || m_vis.getAction("fade_lifelines").isScheduled()) {
                    ActivityListener waitForActivityListener = new ActivityAdapter() {
                        @Override
                        public void activityCancelled(Activity a) {
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeOutLifeLines();
                        }

                        @Override
                        public void activityFinished(Activity a) {
                            System.out.println("  lifelines finished");
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeOutLifeLines();
                        }
                    };
                    m_vis.getAction("fade_lifelines").addActivityListener(waitForActivityListener);

                    System.out.println(" wating for lifelines---------------");
                } else {
                    // Nothing is pending, so the legend gets the unit back before the fade.
                    legend.clearLegendItems();
                    for (Parameter par : m_settings.getParameter())
                        legend.addLegendItem(Resources.getString(par.getUIResourceKey()) + " (mg/dl)", Color.black);
                    startFadeOutLifeLines();
                }
            }

            // fade plain graph out
            else if (!currentMode.equalsIgnoreCase(HYBRID_MODE) && currentMode.equalsIgnoreCase(PLAINLINE_MODE)
                     && animate) {
                // From the plain diagram with animation, a pending fade is awaited and then the
                // plain layer fades out.
                currentMode = HYBRID_MODE;

                if (m_vis.getAction("fade_lifelines").isRunning() || m_vis.getAction("fade_lifelines").isScheduled()) {
                    ActivityListener waitForActivityListener = new ActivityAdapter() {
                        @Override
                        public void activityCancelled(Activity a) {
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeOutPlainGraph();
                        }

                        @Override
                        public void activityFinished(Activity a) {
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeOutPlainGraph();
                        }
                    };
                    m_vis.getAction("fade_lifelines").addActivityListener(waitForActivityListener);

                    // The listener is added before the cancels, so whichever callback the awaited
                    // fade reports, cancelled or finished, starts the fade out of the plain graph.
                    m_vis.getAction("fade_in_plain").cancel();
                    m_vis.getAction("fade_lifelines").cancel();
                } else {
                    if (m_vis.getAction("fade_in_plain").isRunning() || m_vis.getAction("fade_in_plain").isScheduled()) {
                        ActivityListener waitForActivityListener = new ActivityAdapter() {
                            @Override
                            public void activityCancelled(Activity a) {
                                m_vis.getAction("fade_in_plain").removeActivityListener(this);
                                startFadeOutPlainGraph();
                            }

                            @Override
                            public void activityFinished(Activity a) {
                                m_vis.getAction("fade_in_plain").removeActivityListener(this);
                                startFadeOutPlainGraph();
                            }
                        };
                        m_vis.getAction("fade_in_plain").addActivityListener(waitForActivityListener);

                        m_vis.getAction("fade_lifelines").cancel();
                        m_vis.getAction("fade_in_plain").cancel();

                    } else {
                        cancelAllActivities();
                        startFadeOutPlainGraph();
                    }
                }
            }

            // direct jump to hybrid
            else if (!animate && !currentMode.equalsIgnoreCase(HYBRID_MODE)) {
                // Without animation the hybrid colours are set and the other layers hidden in one
                // step.
                currentMode = HYBRID_MODE;
                cancelAllActivities();

                setQualityEdgeColor(true);
                setPlainGraphColor(true);
                setTextLabelColor(true);
                setAxisLabelsColor(true);

                setTableVisibility(LIFELINES, false);
                setTableVisibility(TRANSITIONS, false);
                setTableVisibility(BOXPLOTS, false);
                setTableVisibility(INTERVALS, false);

                runLayout();
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // plain graph
    // ----------------------------------------------------------------------------------

    private void startFadeInPlainGraph() {
        setTableVisibility(LIFELINES, false);
        setTableVisibility(BOXPLOTS, false);

        setPlainGraphColor(true);
        setQualityEdgeFadeOut();
        setIntervalsFadeIn();
        setTextLabelFadeOut();

        m_vis.runAfter("fade_in_plain", "hide_quality_edge");
        m_vis.runAfter("hide_quality_edge", "show_axislabel");
        m_vis.runAfter("show_axislabel", "show_levelcrossings");

        m_vis.run("fade_in_plain");
    }

    /**
     * show plain line diagram
     */
    public void showPlainLineDiagram() {
        // Ignored in box-plot mode; with animation a pending fade is awaited through a one-shot
        // listener, and without animation the plain view is set directly.
        if (!currentMode.equalsIgnoreCase(BOXPLOT_MODE)) {
            axisLabelRenderer.setExpanded(true); // set text for labels
            if (!currentMode.equalsIgnoreCase(PLAINLINE_MODE) && animate) {
                currentMode = PLAINLINE_MODE;
                if (m_vis.getAction("fade_lifelines").isRunning() || m_vis.getAction("fade_lifelines").isScheduled()) {
                    ActivityListener waitForActivityListener = new ActivityAdapter() {
                        @Override
                        public void activityCancelled(Activity a) {
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeInPlainGraph();
                        }

                        @Override
                        public void activityFinished(Activity a) {
                            m_vis.getAction("fade_lifelines").removeActivityListener(this);
                            startFadeInPlainGraph();
                        }
                    };
                    m_vis.getAction("fade_lifelines").addActivityListener(waitForActivityListener);

                    // Cancelling after the listener is added makes its callback start the fade to
                    // the plain diagram.
                    m_vis.getAction("fade_in_plain").cancel();
                    m_vis.getAction("fade_lifelines").cancel();

                } else {

                    if (m_vis.getAction("fade_in_plain").isRunning() || m_vis.getAction("fade_in_plain").isScheduled()) {
                        ActivityListener waitForActivityListener = new ActivityAdapter() {
                            @Override
                            public void activityCancelled(Activity a) {
                                m_vis.getAction("fade_in_plain").removeActivityListener(this);
                                startFadeInPlainGraph();
                            }

                            @Override
                            public void activityFinished(Activity a) {
                                m_vis.getAction("fade_in_plain").removeActivityListener(this);
                                startFadeInPlainGraph();
                            }
                        };
                        m_vis.getAction("fade_in_plain").addActivityListener(waitForActivityListener);

                        m_vis.getAction("fade_lifelines").cancel();
                        m_vis.getAction("fade_in_plain").cancel();

                    } else {
                        cancelAllActivities();
                        startFadeInPlainGraph();

                    }
                }
            } else if (!currentMode.equalsIgnoreCase(PLAINLINE_MODE) && !animate) {
                // Direct switch: plain graph, intervals and axis labels shown, quality edges, life
                // lines, box plots and text labels hidden.
                currentMode = PLAINLINE_MODE;
                cancelAllActivities();
                setTableVisibility(LIFELINES, false);
                setTableVisibility(BOXPLOTS, false);

                setGraphVisibility(GRAPH, false);
                setAxisLabelsColor(true);
                setIntervalColor(true);
                setPlainGraphColor(true);
                setTextLabelColor(false);

                runLayout();
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // update graph features
    // ----------------------------------------------------------------------------------
    private void setBoxPlotColor(boolean visible) {
        // Box plots get one fixed light fill and stroke; the argument only sets visibility. A
        // missing group is skipped.
        VisualTable vt = (VisualTable) m_vis.getGroup(BOXPLOTS);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setFillColor(ColorLib.rgb(201, 236, 245));
            item.setStrokeColor(ColorLib.rgb(201, 236, 245));
            item.setVisible(visible);
        }
    }

    private void setLifeLinesColor(boolean visible) {
        VisualTable vt = (VisualTable) m_vis.getGroup(LIFELINES);
        if (vt == null)
            return;
        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            // The item's colour column takes its alpha from the settings, for the start, end and
            // current fill alike, so colour animators hold it steady.
            int alphaColor = ColorLib.setAlpha(item.getInt("color"), m_settings.getAlpha());
            item.setStartFillColor(alphaColor);
            item.setEndFillColor(alphaColor);
            item.setFillColor(alphaColor);

            item.setStartTextColor(ColorLib.color(Color.BLACK));
            item.setEndTextColor(ColorLib.color(Color.BLACK));
            item.setTextColor(ColorLib.color(Color.BLACK));

            item.setVisible(visible);
        }

    }

    /**
     * Colours are reset with the lines hidden, then start and end visibility are set for the
     * animator to fade them in.
     */
    private void setLifeLinesFadeIn() {
        // reset color , just in case
        setLifeLinesColor(false);

        // A missing group ends the method after the colour reset.
        VisualTable vt = (VisualTable) m_vis.getGroup(LIFELINES);
        if (vt == null)
            return;
        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(false);
            item.setEndVisible(true);
        }
    }

    /**
     * The lines are coloured and shown before being marked to end hidden.
     */
    private void setLifeLinesFadeOut() {
        VisualTable vt = (VisualTable) m_vis.getGroup(LIFELINES);
        if (vt == null)
            return;

        setLifeLinesColor(true);

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Intervals take their fill from their own colour column.
     */
    private void setIntervalColor(boolean visible) {
        VisualTable vt = (VisualTable) m_vis.getGroup(INTERVALS);
        if (vt == null)
            return;
        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartFillColor(item.getInt("color"));
            item.setEndFillColor(item.getInt("color"));
            item.setFillColor(item.getInt("color"));

            item.setVisible(visible);
        }
    }

    /**
     * Intervals are reset hidden, then marked to fade in.
     */
    private void setIntervalsFadeIn() {
        VisualTable vt = (VisualTable) m_vis.getGroup(INTERVALS);
        if (vt == null)
            return;
        // reset color, just in case
        setIntervalColor(false);

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(false);
            item.setEndVisible(true);
        }
    }

    /**
     * Intervals are shown, then marked to fade out.
     */
    private void setIntervalsFadeOut() {
        VisualTable vt = (VisualTable) m_vis.getGroup(INTERVALS);
        if (vt == null)
            return;

        setIntervalColor(true);

        Iterator it = vt.tuples();

        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Axis labels are recoloured first, then marked to fade in.
     */
    private void setAxisLabelsFadeIn() {
        VisualTable vt = (VisualTable) m_vis.getGroup(COLORED_AXISLABELS);
        if (vt == null)
            return;
        // reset color, just in case
        setAxisLabelsColor(false);

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(false);
            item.setEndVisible(true);
        }
    }

    /**
     * Axis labels are recoloured and shown, then marked to fade out.
     */
    private void setAxisLabelsFadeOut() {
        VisualTable vt = (VisualTable) m_vis.getGroup(COLORED_AXISLABELS);
        if (vt == null)
            return;

        setAxisLabelsColor(true);

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Axis labels keep their fill from the colour column and get grey text for the start, end and
     * current values.
     */
    private void setAxisLabelsColor(boolean visible) {
        visible = true;
        VisualTable vt = (VisualTable) m_vis.getGroup(COLORED_AXISLABELS);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartFillColor(item.getInt("color"));
            item.setEndFillColor(item.getInt("color"));
            item.setFillColor(item.getInt("color"));

            item.setStartTextColor(ColorLib.color(Color.gray));
            item.setEndTextColor(ColorLib.color(Color.gray));
            item.setTextColor(ColorLib.color(Color.gray));

            item.setVisible(visible);
        }
    }

    private void setPlainGraphFadeIn() {
        // Edges are reset hidden and marked to end visible; nodes start hidden and end visible
        // only when data points are on.
        VisualGraph vg = (VisualGraph) m_vis.getGroup(PLAINGRAPH);
        if (vg == null)
            return;

        // fade points
        setPlainGraphColor(false);

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(false);
            item.setEndVisible(true);
        }

        it = vg.nodes();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            if (datapoints) {
                item.setStartVisible(false);
                item.setVisible(false);
                item.setEndVisible(true);
            } else {
                item.setStartVisible(false);
                item.setVisible(false);
                item.setEndVisible(false);
            }
        }
    }

    /**
     * Edges take the line colour for fill and stroke; nodes become 6.0-sized ellipses, filled with
     * the line colour or with the global highlight colour when highlighted.
     */
    private void setPlainGraphColor(boolean visible) {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(PLAINGRAPH);

        if (vg == null)
            return;

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            item.setEndFillColor(ColorLib.color(lineColor));
            item.setStartFillColor(ColorLib.color(lineColor));
            item.setFillColor(ColorLib.color(lineColor));

            item.setStrokeColor(ColorLib.color(lineColor));
            item.setStartStrokeColor(ColorLib.color(lineColor));
            item.setEndStrokeColor(ColorLib.color(lineColor));

            item.setVisible(visible);
        }

        it = vg.nodes();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setShape(Constants.SHAPE_ELLIPSE);

            // Highlighting wins over the line colour, so a node selected elsewhere keeps its
            // highlight through recolouring.
            if (!item.isHighlighted()) {
                item.setEndFillColor(ColorLib.color(lineColor));
                item.setStartFillColor(ColorLib.color(lineColor));
                item.setFillColor(ColorLib.color(lineColor));
            } else {
                item.setEndFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                item.setStartFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                item.setFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                
            }

            if (visible && datapoints) {
                item.setSize(6.0);
                item.setVisible(true);
            } else if (visible && !datapoints) {
                item.setSize(6.0);
                item.setVisible(true);
            } else if (!visible)
                item.setVisible(false);
        }
    }

    /**
     * Plain edges and nodes are shown in their colours, then marked to fade out.
     */
    private void setPlainGraphFadeOut() {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(PLAINGRAPH);
        if (vg == null)
            return;

        setPlainGraphColor(true);

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }

        it = vg.nodes();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Edges are reset hidden and marked to end visible.
     */
    private void setQualityEdgeFadeIn() {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(GRAPH);
        if (vg == null)
            return;

        // reset edge color
        setQualityEdgeColor(false);

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(false);
            item.setEndVisible(true);

            // Turning the current visibility off makes the edges start the animation hidden.
            item.setVisible(false);
        }
    }

    private void setQualityEdgeColor(boolean visible) {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(GRAPH);
        if (vg == null)
            return;

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            // Edges of this group are expected to be table edge items so the source node's colour
            // can be read.
            TableEdgeItem edge = (TableEdgeItem) item;

            item.setEndTextColor(ColorLib.color(Color.gray));
            item.setStartTextColor(ColorLib.color(Color.gray));
            item.setTextColor(ColorLib.color(Color.gray));

            // Each edge takes its source node's colour with the settings' alpha; a source colour
            // row gives the fill of the area that edge draws.
            int alphaColor = ColorLib.setAlpha(edge.getSourceItem().getInt("color"), m_settings.getAlpha());

            item.setEndFillColor(alphaColor);
            item.setStartFillColor(alphaColor);
            item.setFillColor(alphaColor);

            item.setVisible(visible);
        }

        it = vg.nodes();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            // Nodes of the quality graph are shaped as ellipses.
            item.setShape(Constants.SHAPE_ELLIPSE);
        }
    }

    /**
     * Edges are coloured and shown, then marked to fade out.
     */
    private void setQualityEdgeFadeOut() {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(GRAPH);
        if (vg == null)
            return;

        setQualityEdgeColor(true);

        Iterator it = vg.edges();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Text labels are black and shown or hidden by the argument.
     */
    private void setTextLabelColor(boolean visible) {
        VisualTable vt = (VisualTable) m_vis.getGroup(TEXTLABEL);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            item.setStartTextColor(ColorLib.color(Color.BLACK));
            item.setEndTextColor(ColorLib.color(Color.BLACK));
            item.setTextColor(ColorLib.color(Color.BLACK));

            item.setVisible(visible);
        }
    }

    /**
     * Labels reset hidden, then marked to fade in.
     */
    private void setTextLabelFadeIn() {
        // reset color, just in case
        setTextLabelColor(false);

        VisualTable vt = (VisualTable) m_vis.getGroup(TEXTLABEL);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();

            item.setStartVisible(false);
            item.setEndVisible(true);
        }
    }

    /**
     * Labels shown, then marked to fade out.
     */
    private void setTextLabelFadeOut() {
        setTextLabelColor(true);

        VisualTable vt = (VisualTable) m_vis.getGroup(TEXTLABEL);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setStartVisible(true);
            item.setEndVisible(false);
        }
    }

    /**
     * Switches every item of a table group; a missing group is skipped. The group has to be a
     * VisualTable for the cast.
     */
    private void setTableVisibility(String Group, boolean visible) {
        VisualTable vt = (VisualTable) m_vis.getGroup(Group);
        if (vt == null)
            return;

        Iterator it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setVisible(visible);
        }
    }

    /**
     * Iterating the graph as a tuple set covers both its nodes and its edges.
     */
    private void setGraphVisibility(String Group, boolean visible) {
        VisualGraph vg = (VisualGraph) m_vis.getGroup(Group);
        if (vg == null)
            return;

        Iterator it = vg.tuples();
        while (it.hasNext()) {
            VisualItem item = (VisualItem) it.next();
            item.setVisible(visible);
        }
    }

    /**
     * The range takes effect on the next runLayout.
     */
    public void setRange(NumberRangeModel rm) {
        this.rm = rm;
    }

    /**
     * An empty mode makes the next checkSize choose a mode without comparing against the old one.
     */
    public void resetStatus() {
        currentMode = new String();
    }

    // ----------------------------------------------------------------------------------
    // animation settings
    // ----------------------------------------------------------------------------------

    public void setAnimation(boolean enabled) {
        // When off, the show methods apply their end state at once instead of chaining fades.
        this.animate = enabled;
    }

    public boolean getAnimation() {
        return this.animate;
    }

    // ----------------------------------------------------------------------------------
    // ACTIONS
    // ----------------------------------------------------------------------------------

    // hide action
    class HideAction extends ItemAction {
        public HideAction(String group) {
            super(group);
        }

        @Override
        public void process(VisualItem item, double frac) {
            // process runs once per item of the group, switching it off in a single step.
            item.setVisible(false);
        }
    }

    class ShowAction extends ItemAction {
        public ShowAction(String group) {
            super(group);
        }

        @Override
        public void process(VisualItem item, double frac) {
            // Switches every item of the group on in a single step.
            item.setVisible(true);
        }
    }

    class FadeInAction extends GroupAction {
        public FadeInAction(String group) {
            super(group);
        }

        @Override
        public void run(double v) {
            // Each item starts hidden and is marked to end visible, with black text; the group
            // name then picks the fill: alpha-blended colour for life lines and quality edges, the
            // line or highlight colour for plain nodes and edges, and the colour column with grey
            // text for axis labels.
            Iterator items = m_vis.items(m_group);
            while (items.hasNext()) {
                VisualItem item = (VisualItem) items.next();
                item.setStartTextColor(ColorLib.color(Color.BLACK));
                item.setEndTextColor(ColorLib.color(Color.BLACK));
                item.setTextColor(ColorLib.color(Color.BLACK));

                item.setVisible(false);
                item.setStartVisible(false);
                item.setEndVisible(true);

                if (m_group.equalsIgnoreCase(LIFELINES)) {
                    int alphaColor = ColorLib.setAlpha(item.getInt("color"), m_settings.getAlpha());
                    item.setStartFillColor(alphaColor);
                    item.setEndFillColor(alphaColor);
                    item.setFillColor(alphaColor);

                } else if (m_group.equalsIgnoreCase(GRAPH)) {
                    // Quality-graph nodes are only reshaped; the edges carry the area colour from
                    // their source node.
                    if (item instanceof EdgeItem) {
                        int alphaColor = ColorLib.setAlpha(((EdgeItem) item).getSourceItem().getInt("color"),
                                                           m_settings.getAlpha());
                        item.setEndFillColor(alphaColor);
                        item.setStartFillColor(alphaColor);
                        item.setFillColor(alphaColor);
                    }

                    else
                        item.setShape(Constants.SHAPE_ELLIPSE);
                } else if (m_group.equalsIgnoreCase(PLAINGRAPH_EDGES)) {

                    item.setEndFillColor(ColorLib.color(lineColor));
                    item.setStartFillColor(ColorLib.color(lineColor));
                    item.setFillColor(ColorLib.color(lineColor));

                    item.setStrokeColor(ColorLib.color(lineColor));
                    item.setStartStrokeColor(ColorLib.color(lineColor));
                    item.setEndStrokeColor(ColorLib.color(lineColor));

                } else if (m_group.equalsIgnoreCase(PLAINGRAPH_NODES)) {

                    if (!item.isHighlighted()) {
                        item.setEndFillColor(ColorLib.color(lineColor));
                        item.setStartFillColor(ColorLib.color(lineColor));
                        item.setFillColor(ColorLib.color(lineColor));
                    } else {
                        item.setEndFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                        item.setStartFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                        item.setFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                    }

                    item.setSize(6.0);
                } else if (m_group.equalsIgnoreCase(COLORED_AXISLABELS)) {
                    item.setStartFillColor(item.getInt("color"));
                    item.setEndFillColor(item.getInt("color"));
                    item.setFillColor(item.getInt("color"));

                    item.setStartTextColor(ColorLib.color(Color.gray));
                    item.setEndTextColor(ColorLib.color(Color.gray));
                    item.setTextColor(ColorLib.color(Color.gray));
                }

            }
        }
    }

    /**
     * Each item starts visible and is marked to end hidden, with fills matching its group so the
     * fade-out starts from the same look as the steady state.
     */
    class FadeOutAction extends ItemAction {
        public FadeOutAction(String group) {
            super(group);
        }

        @Override
        public void process(VisualItem item, double v) {
            item.setVisible(true);
            item.setStartVisible(true);
            item.setEndVisible(false);

            item.setStartTextColor(ColorLib.color(Color.BLACK));
            item.setEndTextColor(ColorLib.color(Color.BLACK));
            item.setTextColor(ColorLib.color(Color.BLACK));

            if (m_group.equalsIgnoreCase(LIFELINES)) {
                int alphaColor = ColorLib.setAlpha(item.getInt("color"), m_settings.getAlpha());
                item.setStartFillColor(alphaColor);
                item.setEndFillColor(alphaColor);
                item.setFillColor(alphaColor);
            } else if (m_group.equalsIgnoreCase(GRAPH)) {

                item.setEndTextColor(ColorLib.color(Color.gray));
                item.setStartTextColor(ColorLib.color(Color.gray));
                item.setTextColor(ColorLib.color(Color.gray));

                if (item instanceof EdgeItem) {

                    int alphaColor = ColorLib.setAlpha(((EdgeItem) item).getSourceItem().getInt("color"),
                                                       m_settings.getAlpha());
                    item.setEndFillColor(alphaColor);
                    item.setStartFillColor(alphaColor);
                    item.setFillColor(alphaColor);

                } else {
                    item.setShape(Constants.SHAPE_ELLIPSE);
                    // Quality-graph nodes are drawn as black ellipses while fading out.
                    item.setFillColor(Color.BLACK.getRGB());
                }

            } else if (m_group.equalsIgnoreCase(COLORED_AXISLABELS)) {
                item.setStartFillColor(item.getInt("color"));
                item.setEndFillColor(item.getInt("color"));
                item.setFillColor(item.getInt("color"));

                item.setStartTextColor(ColorLib.color(Color.gray));
                item.setEndTextColor(ColorLib.color(Color.gray));
                item.setTextColor(ColorLib.color(Color.gray));
            } else if (m_group.equalsIgnoreCase(PLAINGRAPH_NODES)) {
                if (!item.isHighlighted()) {
                    item.setEndFillColor(ColorLib.color(lineColor));
                    item.setStartFillColor(ColorLib.color(lineColor));
                    item.setFillColor(ColorLib.color(lineColor));
                } else {
                    item.setEndFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                    item.setStartFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                    item.setFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
                }

                item.setSize(6.0);
            } else if (m_group.equalsIgnoreCase(PLAINGRAPH_EDGES)) {
                item.setEndFillColor(ColorLib.color(lineColor));
                item.setStartFillColor(ColorLib.color(lineColor));
                item.setFillColor(ColorLib.color(lineColor));

                item.setStrokeColor(ColorLib.color(lineColor));
                item.setStartStrokeColor(ColorLib.color(lineColor));
                item.setEndStrokeColor(ColorLib.color(lineColor));
            } else if (m_group.equalsIgnoreCase(COLORED_AXISLABELS)) {
                item.setStartFillColor(item.getInt("color"));
                item.setEndFillColor(item.getInt("color"));
                item.setFillColor(item.getInt("color"));

                item.setStartTextColor(ColorLib.color(Color.gray));
                item.setEndTextColor(ColorLib.color(Color.gray));
                item.setTextColor(ColorLib.color(Color.gray));

            }
        }
    }

    // ---------------------------------------------------------------------------------

    class ChangeHandler implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            // checking for dimension changes
            if (previousDuration != m_timeScale.getDuration() || previousStart != m_timeScale.getStartDate()) {

                previousDuration = m_timeScale.getDuration();
                previousStart = m_timeScale.getStartDate();

                if (logger.isInfoEnabled())
                    logger.info("sem.zoom layout gap: " + m_gap + "  ms/px: " + timeScale.getMillisPerPixel());

                // enable / disable box plots
                if (loaded) {
                    // Crossing the gap threshold sets or clears the box-plot flag; on the way back
                    // below it the size is rechecked with animation off so the mode is restored at
                    // once.
                    if (timeScale.getMillisPerPixel() >= m_gap) {
                        if (!boxplots) {
                            showBoxPlots(false);
                            boxplots = true;
                        }
                    } else if (boxplots) {
                        showBoxPlots(false);
                        boolean buffer = getAnimation();
                        setAnimation(false);
                        checkSize();
                        setAnimation(buffer);
                        boxplots = false;
                    }

                    // show data points
                    if (timeScale.getMillisPerPixel() < m_gap / 10
                        && SemanticZoomVisualization.super.getDataDisplay().getBounds().height > 40) {
                        // m_gap / 10 is long division, so a 300000 ms gap gives 30000 ms per pixel
                        // as the data-point threshold, checked together with a display height over
                        // 40 pixels.
                        showDataPoints(true);
                    }
                    if (timeScale.getMillisPerPixel() >= m_gap / 10)
                        showDataPoints(true);

                    // Lays out again in the current mode after the zoom step.
                    runLayout();

                }
            }
        }
    }
}
