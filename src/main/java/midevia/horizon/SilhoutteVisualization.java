/*
 * Draws a silhouette chart: the rows of a table become a prefuse graph, two extra zero-valued
 * nodes are added at the first and last data timestamps, and an aggregate polygon running through
 * all nodes forms the filled area. The constructor builds the graph, its derived value columns and
 * the aggregates. initSettings, initRendering, initActions and initControls then wire up the
 * settings, the renderers, the "tv_update" and "tv_init" action lists and the two displays. Later
 * settings changes reach the kept renderers and axis layouts through updateActions, so the init
 * methods must have created them before it runs.
 */
package midevia.horizon;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.util.Iterator;

import javax.swing.BorderFactory;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.animate.VisibilityAnimator;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.ShapeAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.data.Graph;
import prefuse.data.Node;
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
import prefuse.render.PolygonRenderer;
import prefuse.render.Renderer;
import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.AggregateItem;
import prefuse.visual.AggregateTable;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.settings.NominalColor;
import midevia.visualization.TimeVisualization;
import midevia.visualization.action.layout.MideViaAxisLayout;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.activities.VisibilityStartAction;
import midevia.visualization.control.LineHighlightingControl;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ParseDoubleExpression;
import midevia.visualization.render.SpacedAxisRenderer;

/**
 * Visualization showing a silhouette diagram of several parameters.
 */
public class SilhoutteVisualization extends TimeVisualization {

  // =================================================================
  // static fields
  // =================================================================

  public static String SETTINGS_PATH = "settings/SilhoutteSettings.xml";

  /**
   * Both resolve to the prefuse group names for the node and edge tables of the graph registered
   * as "graph" in the constructor, so that name and these constants must stay in step.
   */
  private static final String GRAPH_NODES = PrefuseLib.getGroupName("graph", Graph.NODES);
  private static final String GRAPH_EDGES = PrefuseLib.getGroupName("graph", Graph.EDGES);
  /**
   * Items in this group are drawn by the axis renderer and are shown only in the label display.
   */
  private static final String AXIS_LABELS = "ylab";

  // =================================================================
  // constant fields (used for access to visual items)
  // =================================================================

  private static final String COL_DOUBLE_LOGVALS = "doubleLogVals";

  /**
   * Kept so that updateActions can apply the point size and line width from the settings after
   * rendering has been set up.
   */
  ShapeRenderer m_shapeRenderer;
  EdgeRenderer m_edgeRenderer;
  /**
   * Kept so that updateActions can change the value column and the scale options on the same
   * layout objects that both action lists hold.
   */
  private MideViaAxisLayout y_axis;
  private AxisLabelLayout y_labels;

  /**
   * Typed view of the base settings, assigned in initSettings; initActions and updateActions both
   * read it.
   */
  private SilhoutteSettings m_settings;

  // =================================================================
  // initialisation methods
  // =================================================================

  /**
   * Instantiates a silhouette visualization.
   * 
   * @param settings The silhouette settings
   * @param table The own silhouette table
   */
  public SilhoutteVisualization(SilhoutteSettings settings, Table table) {
    super(settings);

    // The field variable column names each row's parameter; the value column holds its reading,
    // which is parsed to a double below.
    String fieldVariable = MideVia.globalSettings.getFieldVariable();
    String fieldValue = MideVia.globalSettings.getFieldValue();

    // turn nodeTable into a graph
    Graph dpg = DataHandler.buildGraph(table, fieldVariable);

    // add nodes for scale
    Node t = dpg.addNode();
    // Each extra node copies every column of an existing node and then gets value "0", so it keeps
    // that node's timestamp and parameter and serves as a baseline corner of the silhouette.
    copyNodeData(dpg.getNode(0), t);
    t.set(fieldValue, "0");

    t = dpg.addNode();
    // The count is read after the second addNode, so with n data nodes it is n + 2 and index n - 1
    // is the last data node; with 5 data nodes the count is 7 and the copy comes from node 4.
    copyNodeData(dpg.getNode(dpg.getNodeCount() - 3), t);
    t.set(fieldValue, "0");

    // turn dpg into a visualgraph
    VisualGraph vg = m_vis.addGraph("graph", dpg);

    // Derived columns are computed from expressions: param holds the friendly name shown in the
    // tooltip, and doubleVals holds the parsed number.
    vg.getNodeTable().addColumn("param",
        new FriendlyNameExpression(settings, new ColumnExpression(fieldVariable)));
    vg.getNodeTable().addColumn("doubleVals",
        new ParseDoubleExpression(new ColumnExpression(fieldValue)));

    // This log column feeds the value axis when the logarithmic scale is chosen in initActions or
    // updateActions.
    Function log = FunctionTable.createFunction("SAFELOG10");
    log.addParameter(new ColumnExpression("doubleVals"));
    vg.getNodeTable().addColumn(COL_DOUBLE_LOGVALS, log);

    // set m_tupleSet to the nodes of the graph
    m_tupleSet = vg.getNodes();

    // add the space for the silhouette
    initAggregates(vg);
  }

  /**
   * Copies all Node data.
   * 
   * @param source Node to copy from
   * @param copy Node to copy to
   */
  private void copyNodeData(Node source, Node copy) {
    // Copying by column index works because source and copy are rows of the same node table.
    for (int i = 0; i < source.getColumnCount(); i++) {
      copy.set(i, source.get(i));
    }
  }

  /**
   * Creates the space for the silhouette area.
   * 
   * @param vg The graph data
   */
  private void initAggregates(VisualGraph vg) {
    // create aggregator table with 2 columns: polygon vertice array, color category id
    AggregateTable at = m_vis.addAggregates("aggregates");
    // POLYGON holds x,y pairs, two floats per member node; colorIndex picks an entry of the
    // palette handed to AggregateColorAction in initActions.
    at.addColumn(VisualItem.POLYGON, float[].class);
    at.addColumn("colorIndex", int.class);

    // get the visual items (nodes) for our group
    Iterator<VisualItem> visualItemsIter = vg.nodes();
    // Items are stored in the order the iterator yields them; the two baseline nodes were added
    // last, so they fill the final two slots when that order follows the node rows.
    VisualItem[] visualItems = new VisualItem[vg.getNodeCount()];
    for (int i = 0; i < visualItems.length; i++) {
      visualItems[i] = visualItemsIter.next();
    }

    // Members are the first baseline node, then every data node in order, then the second baseline
    // node, so the vertex sequence starts and ends on the zero baseline; the array has room for
    // every node, e.g. 7 nodes need 14 floats.
    AggregateItem ai = (AggregateItem) at.addItem();
    // Index 2 selects the third palette entry, the half-transparent blue.
    ai.setInt("colorIndex", 2);
    ai.set(VisualItem.POLYGON, new float[vg.getNodeCount() * 2]);
    ai.addItem(visualItems[visualItems.length - 2]);

    for (int i = 0; i < visualItems.length - 2; i++) {
      ai.addItem(visualItems[i]);
    }

    ai.addItem(visualItems[visualItems.length - 1]);

    // Two triangles over the first six items, which needs at least four data nodes plus the two
    // baseline nodes; six floats hold three vertices. Fewer data nodes get the silhouette alone.
    if (visualItems.length < 6) {
      return;
    }
    // Items 0-2 and 3-5 form two three-vertex polygons with palette indices 0 and 1 (red and
    // green); these nodes also remain members of the silhouette.
    ai = (AggregateItem) at.addItem();
    ai.setInt("colorIndex", 0);
    ai.set(VisualItem.POLYGON, new float[6]);
    ai.addItem(visualItems[0]);
    ai.addItem(visualItems[1]);
    ai.addItem(visualItems[2]);

    ai = (AggregateItem) at.addItem();
    ai.setInt("colorIndex", 1);
    ai.set(VisualItem.POLYGON, new float[6]);
    ai.addItem(visualItems[3]);
    ai.addItem(visualItems[4]);
    ai.addItem(visualItems[5]);
  }

  /*
   * (non-Javadoc)
   * 
   * @see TimeVisualization#initSettings()
   */
  @Override
  protected void initSettings() {
    // The cast requires the settings given to the constructor to be a SilhoutteSettings;
    // subscribing registers this visualization for that object's events.
    m_settings = (SilhoutteSettings) m_settingsBase;
    m_settings.subscribeEventListener(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see TimeVisualization#initRendering()
   */
  @Override
  protected void initRendering() {

    DefaultRendererFactory rf = new DefaultRendererFactory();

    // Axis labels are aligned right and bottom by the axis renderer.
    Renderer arY = new SpacedAxisRenderer(Constants.RIGHT, Constants.BOTTOM, 5);
    // The edge line width and the shape size both start at 0; updateActions later applies the
    // values from the settings.
    m_edgeRenderer = new EdgeRenderer(Constants.EDGE_TYPE_LINE, Constants.EDGE_ARROW_NONE);
    m_edgeRenderer.setDefaultLineWidth(0);
    m_shapeRenderer = new ShapeRenderer(0);

    rf.setDefaultRenderer(m_shapeRenderer);
    rf.setDefaultEdgeRenderer(m_edgeRenderer);

    // Axis labels and aggregates get their own renderers; all other nodes fall back to the shape
    // renderer and all other edges to the edge renderer.
    rf.add(new InGroupPredicate(AXIS_LABELS), arY);

    rf.add(new InGroupPredicate("aggregates"), new PolygonRenderer());

    m_vis.setRendererFactory(rf);
  }

  /*
   * (non-Javadoc)
   * 
   * @see TimeVisualization#initActions()
   */
  @Override
  protected void initActions() {
    // the time axis layout
    m_timeLayout = new TimeLayout(GRAPH_NODES, MideVia.globalSettings.getFieldTimestamp());

    // the value axis layout
    y_axis =
        new MideViaAxisLayout(GRAPH_NODES,
            (m_settings.isLogarithmicScale() ? COL_DOUBLE_LOGVALS : "doubleVals"),
            m_settings.getParameter());
    // The axis options come from the settings here and are applied again in updateActions after
    // each change.
    y_axis.setUseDefaults(m_settings.isUseDefaults());
    y_axis.setZeroBased(m_settings.isZeroBased());

    y_labels = new AxisLabelLayout(AXIS_LABELS, y_axis);
    // Spacing is the minimum gap in pixels between value labels.
    y_labels.setSpacing(30);

    // In both lists the margins action is added before the label layout, so the labels are laid
    // out after the margins action has run.
    LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels, m_labelDisplay);
    y_labelsMargin.setMargins(12, 75, 12, 0);

    ShapeAction shape = new ShapeAction(GRAPH_NODES, Constants.SHAPE_ELLIPSE);
    // Highlighted nodes are filled with the global highlight color; this action is added after the
    // parameter colors, so its fill replaces theirs.
    Predicate highlightPredicate = ExpressionParser.predicate("_highlight = true");
    ColorAction highlight =
        new ColorAction(GRAPH_NODES, highlightPredicate, VisualItem.FILLCOLOR, MideVia.globalSettings
            .getHighlightColor().getRGB());

    // Order matters: the time and value layouts position the nodes before AggregateLayout builds
    // the polygons from those positions, and the repaint runs last.
    ActionList al = new ActionList();
    al.add(m_timeLayout);
    al.add(y_axis);
    al.add(y_labelsMargin);
    al.add(y_labels);
    assignColorActions(al);
    al.add(highlight);
    al.add(shape);
    // The entries are red, green and blue, each with alpha 128, addressed by the colorIndex values
    // 0, 1 and 2 set in initAggregates.
    final int[] palette =
        new int[] {ColorLib.rgba(255, 0, 0, 128), ColorLib.rgba(0, 255, 0, 128),
            ColorLib.rgba(0, 0, 255, 128)};
    al.add(new AggregateLayout("aggregates", VisualItem.POLYGON));
    al.add(new AggregateColorAction("aggregates", "colorIndex", palette));
    al.add(new RepaintAction());

    m_vis.putAction("tv_update", al);

    // initial visibility animation
    ActionList init = new ActionList(500);
    init.add(m_timeLayout);
    init.add(y_axis);
    init.add(y_labelsMargin);
    init.add(y_labels);
    // VisibilityStartAction runs just before VisibilityAnimator, which interpolates the visibility
    // of the "graph" items over the list's duration.
    init.add(new VisibilityStartAction("graph"));
    init.add(new VisibilityAnimator("graph"));
    init.add(shape);
    assignColorActions(init);
    m_vis.putAction("tv_init", init);
  }

  /**
   * Assigns the parameter colors.
   * 
   * @param al Action list to add the color actions
   */
  private void assignColorActions(ActionList al) {
    // go through parameter and assign color
    for (Parameter p : m_settings.getParameter()) {
      // A row matches a parameter when its field variable column equals the parameter's DB key, so
      // each parameter adds two actions: one stroke color for its edges and one fill color for its
      // nodes.
      Predicate predicate =
          new ComparisonPredicate(ComparisonPredicate.EQ, new ColumnExpression(
              MideVia.globalSettings.getFieldVariable()), new ObjectLiteral(p.getDBKey()));

      // Edges take the light shade and nodes the medium shade of the parameter's named color.
      NominalColor color = MideVia.globalSettings.getColor(p.getColor());
      ColorAction edge =
          new ColorAction(GRAPH_EDGES, predicate, VisualItem.STROKECOLOR, color
              .getLightColor().intValue());

      ColorAction node =
          new ColorAction(GRAPH_NODES, predicate, VisualItem.FILLCOLOR, color
              .getMediumColor().intValue());

      al.add(edge);
      al.add(node);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see midevia.visualization.TimeVisualization#initControls()
   */
  @Override
  public void initControls() {
    // Tooltips show the timestamp, the param column added in the constructor, and the raw value.
    m_dataDisplay.addControlListener(new VisuToolTipControl(new String[] {
        MideVia.globalSettings.getFieldTimestamp(), "param",
        MideVia.globalSettings.getFieldValue()}));
    m_dataDisplay.addControlListener(new LineHighlightingControl(MideVia.globalSettings
        .getFieldVariable()));

    // One predicate splits the items: the label display shows only axis labels and the data
    // display shows everything else.
    Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
    m_labelDisplay.setPredicate(pLabels);
    m_dataDisplay.setPredicate(new NotPredicate(pLabels));

    // A one-pixel gray line on the left and 12 pixels of empty space above and below frame the
    // data display.
    m_dataDisplay.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
        0, 1, 0, 0, ColorLib.getGrayscale(159)), BorderFactory.createEmptyBorder(12, 0, 12, 0)));
  }

  // =================================================================
  // runtime methods
  // =================================================================

  /*
   * (non-Javadoc)
   * 
   * @see TimeVisualization#updateActions()
   */
  @Override
  protected void updateActions() {
    // Pushes each option into the objects created by initRendering and initActions, so both must
    // have run before this is called.
    m_edgeRenderer.setDefaultLineWidth(m_settings.getLineWidth());
    m_shapeRenderer.setBaseSize(m_settings.getPointSize());
    y_axis.setUseDefaults(m_settings.isUseDefaults());
    y_axis.setZeroBased(m_settings.isZeroBased());
    // The value column follows the scale choice, as it does in initActions.
    y_axis.setDataField((m_settings.isLogarithmicScale() ? COL_DOUBLE_LOGVALS : "doubleVals"));
    // Clearing the label layout's range model makes it take y_axis's range model again the next
    // time it runs, so the labels follow the new column.
    y_labels.setRangeModel(null);
    setTitle(m_settings.getTitle());
  }

  /*
   * (non-Javadoc)
   * 
   * @see TimeVisualization#showSettingsDialog()
   */
  @Override
  public void showSettingsDialog() {
    m_settings.showDialog();
  }
}
