/*
 * Shows a table of timestamped events as diamond markers on a time axis, one row per variable,
 * with a y axis labelled by the variable's friendly name in a separate label display. The
 * constructor registers the table as the "DATA" group and adds derived columns and text-info
 * decorators. The init hooks then set up settings, renderers, actions and controls. The
 * "tv_update" action list lays out positions first and then assigns colors and shapes, and the
 * nested LabelLayout finally pins each text decorator beside its marker.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.ShapeAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.Layout;
import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.Expression;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.render.AxisRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.render.Renderer;
import prefuse.render.ShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.settings.EventChartSettings;
import midevia.visualization.activities.EventChartSizeLayout;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.activities.TimeLineColorAction;
import midevia.visualization.control.LabelDisplayControl;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ShortenStringExpression;

public class EventVisualization extends TimeVisualization {

	public static String SETTINGS_PATH = "settings/EventChartSettings.xml";

	// -- group pathes -----------------------------------------
	private static final String GROUP = "DATA";
	private static final String GROUP_TEXTINFO = "textinfo";

	// -- axis labels -----------------------------------------
	private static final String AXIS_LABELS = "ylab";

	/**
	 * Shared default style for every text-info decorator: gray text in 12 pt sans-serif, filled in
	 * once by the static block when the class loads.
	 */
	private static final Schema LABEL_SCHEMA = PrefuseLib.getVisualItemSchema();
	static {
		LABEL_SCHEMA.setDefault(VisualItem.TEXTCOLOR, ColorLib.gray(80));
		LABEL_SCHEMA.setDefault(VisualItem.FONT, FontLib.getFont("SansSerif",
				12));
	}

	/**
	 * Kept as a field so updateActions can resize the markers later without rebuilding the
	 * renderer factory.
	 */
	ShapeRenderer m_eventRenderer;
	EventChartSizeLayout m_yAxis;
	private EventChartSettings m_settings;

	public EventVisualization(EventChartSettings settings, Table table) {
		super(settings, 1, 1);

		// initialize table
		VisualTable visualTable = m_vis.addTable(GROUP, table);

		// column "param" holds the friendly name of the variable
		visualTable.addColumn("param", new FriendlyNameExpression(settings,
				new ColumnExpression(MideVia.globalSettings
						.getFieldVariable())));

		m_tupleSet = visualTable;

		// add extra information display
		Expression cTextInfo = new ColumnExpression(MideVia.globalSettings
				.getFieldTextInfo());
		// Only rows whose text-info value differs from the literal string "null" get a decorator,
		// so other rows carry no text label.
		Predicate pTextInfo = new ComparisonPredicate(ComparisonPredicate.NEQ,
				cTextInfo, new ObjectLiteral("null"));
		m_vis.addDecorators(GROUP_TEXTINFO, GROUP, pTextInfo, LABEL_SCHEMA);
		// The decorator text is the text-info value, shortened by ShortenStringExpression with
		// limit 8.
		visualTable.addColumn("label", new ShortenStringExpression(cTextInfo, 8));
	}

	protected void initSettings() {
		// initRendering, initActions and updateActions read the point size through this field, so
		// the cast settings must be of type EventChartSettings.
		m_settings = (EventChartSettings) m_settingsBase;
	}

	@Override
	protected void initRendering() {
		// -- set up renderers --
		DefaultRendererFactory rf = new DefaultRendererFactory();
		Renderer arY = new AxisRenderer(Constants.FAR_LEFT, Constants.CENTER);
		LabelRenderer rendTextInfo = new LabelRenderer();
		// The label starts at the x set by LabelLayout and grows rightwards, away from the shape.
		rendTextInfo.setHorizontalAlignment(Constants.LEFT);
		// Default renderer, so every item not matched by the two group predicates below, meaning
		// the event rows themselves, is drawn as a shape of the configured point size.
		m_eventRenderer = new ShapeRenderer(m_settings.getPointSize());
		rf.setDefaultRenderer(m_eventRenderer);
		rf.add(new InGroupPredicate(AXIS_LABELS), arY);
		rf.add(new InGroupPredicate(GROUP_TEXTINFO), rendTextInfo);
		m_vis.setRendererFactory(rf);
	}

	protected void initActions() {

		// initialize layouts
		m_timeLayout = new TimeLayout(GROUP, MideVia.globalSettings
				.getFieldTimestamp());
		m_yAxis = new EventChartSizeLayout(GROUP, "param", Constants.Y_AXIS,
				m_settings.getPointSize());
		
		// ---------- y axis labeling --------

		AxisLabelLayout y_labels = m_yAxis.createAxisLabelLayout(AXIS_LABELS);
		y_labels.setSpacing(16);
		LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels,
				m_labelDisplay);
		y_labelsMargin.setMargins(1, 97, 1, 0);


		// ----------- fill colors -----------
		Predicate p1 = ExpressionParser.predicate("VALUE1 = 'T'");
		Predicate p2 = ExpressionParser.predicate("VALUE1 = 'F'");
		TimeLineColorAction tlc_fill = new TimeLineColorAction(GROUP, p1, VisualItem.FILLCOLOR,
				MideVia.globalSettings.getFieldVariable());
		TimeLineColorAction tlc_stroke = new TimeLineColorAction(GROUP, p2, VisualItem.STROKECOLOR,
				MideVia.globalSettings.getFieldVariable());
		
		ColorAction fill = new ColorAction(GROUP, p2,
				VisualItem.FILLCOLOR,  ColorLib.rgb(255, 255, 255));
		
		ShapeAction shape = new ShapeAction(GROUP, Constants.SHAPE_DIAMOND);

		// ----------- color highlight action ------------

		Predicate highlightPredicate = ExpressionParser
				.predicate("_highlight = true");
		ColorAction highlight = new ColorAction(GROUP, highlightPredicate,
				VisualItem.FILLCOLOR, MideVia.globalSettings
						.getHighlightColor().getRGB());

		// -- prepare drawing run --
		ActionList draw = new ActionList();
		// Order matters: positions first, then the y labels and their margins, which come from the
		// axis layout. Stroke, white fill and 'T' fill follow, then highlight, so a highlighted
		// item's fill overrides the earlier fills. LabelLayout comes after the markers so it can
		// read their bounds.
		draw.add(m_timeLayout);
		draw.add(m_yAxis);
		draw.add(y_labelsMargin);
		draw.add(y_labels);
		draw.add(tlc_stroke);
		draw.add(fill);
		draw.add(tlc_fill);
		draw.add(highlight);
		draw.add(shape);
		draw.add(new LabelLayout(GROUP_TEXTINFO));
		draw.add(new RepaintAction());
		m_vis.putAction("tv_update", draw);
	}

	public void initControls() {
		// Hovering an item shows its timestamp, friendly name, value and text info.
		m_dataDisplay.addControlListener(new VisuToolTipControl(new String[] {
				MideVia.globalSettings.getFieldTimestamp(), "param",
				MideVia.globalSettings.getFieldValue(),
				MideVia.globalSettings.getFieldTextInfo() }));

		Predicate pLabels = new InGroupPredicate(AXIS_LABELS);

		// Splits the items, so the label display paints only the y-axis labels and the data
		// display paints everything else.
		m_labelDisplay.setPredicate(pLabels);
		m_dataDisplay.setPredicate(new NotPredicate(pLabels));

		m_labelDisplay.addControlListener(new LabelDisplayControl(this));
	}

	protected void updateActions() {
		// Pushes a changed point size into the existing renderer so the next repaint uses it.
		m_eventRenderer.setBaseSize(m_settings.getPointSize());
	}

	/**
	 * Puts each text-info decorator at the right edge of its marker, centred vertically; e.g.
	 * marker bounds x 40–48, y 20–28 place the label at (48, 24). Every item in the group is cast
	 * to DecoratorItem.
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
				setX(item, null, bounds.getMaxX());
				setY(item, null, bounds.getCenterY());
			}
		}
	}
}
