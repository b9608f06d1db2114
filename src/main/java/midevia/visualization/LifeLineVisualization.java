/*
 * Shows qualitative data as life lines between interval start and end times, placed on the Y axis
 * by parameter display name, with an optional short text label under each line. The constructor
 * turns the raw table into an interval table, registers it as group DATA with a display-name
 * column, and adds a decorator group for the text labels. initActions, initControls and
 * initRendering then attach layouts, colors, display filters and renderers to these groups. Every
 * redraw runs the single action list "tv_update", which places the text labels last, using the
 * bounds of the lines already laid out.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.IntervalLayout;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.filter.VisibilityFilter;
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
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;

import midevia.MideVia;
import midevia.data.DataHandler;
import midevia.settings.LifeLineChartSettings;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.activities.TimeLineColorAction;
import midevia.visualization.activities.TimeLineSizeLayout;
import midevia.visualization.control.VisuToolTipControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ShortenStringExpression;
import midevia.visualization.model.InterpolationQualitativeFactory;
import midevia.visualization.render.TimeLineRenderer;

/**
 *         LifeLineVisualization shows a life line between start and end of an interval using the
 *         {@link IntervalLayout} and {@link TimeLineRenderer}. Optional it is possible to show a text associated with a certain value.
 */
public class LifeLineVisualization extends TimeVisualization {
    public static String SETTINGS_PATH = "settings/LifeLineChartSettings.xml";

    /**
     * Group name of the interval table; the layouts, color actions, filter and tooltip all refer
     * to it.
     */
    private static final String GROUP = "DATA";
    /**
     * Decorator group holding one text label per interval that has text info.
     */
    private static final String GROUP_TEXTINFO = "textinfo";
    /**
     * Group of Y axis label items; the label display shows only this group and the data display
     * shows everything else.
     */
    private static final String AXIS_LABELS = "ylab";

    /**
     * Schema for the decorator items, so every text label starts out gray in a 12 pt sans-serif
     * font.
     */
    private static final Schema LABEL_SCHEMA = PrefuseLib.getVisualItemSchema();

    static {
        LABEL_SCHEMA.setDefault(VisualItem.TEXTCOLOR, ColorLib.gray(80));
        LABEL_SCHEMA.setDefault(VisualItem.FONT, FontLib.getFont("SansSerif", 12));
    }

    protected final static Logger logger = Logger.getLogger(LifeLineVisualization.class);


    /**
     * Constructor for most available parameter
     *
     * @param settings the loaded settings (e.g. filename)
     * @param origtable the loaded original data table, which will be enhanced to show intervals
     */
    public LifeLineVisualization(LifeLineChartSettings settings, Table origtable) {
        super(settings, 1, 1);

        // Downstream code reads the interval columns starttime, endtime, maxx and value_s from
        // this derived table, not from origtable.
        Table table = InterpolationQualitativeFactory.getIntervals(origtable);

        if (logger.isDebugEnabled()) {
            DataHandler.printTable(table);
        }

        VisualTable visualTable = m_vis.addTable(GROUP, table);

        // Display name of each row's variable; it is the Y axis field, and the tooltip shows it.
        visualTable.addColumn("param", new FriendlyNameExpression(settings,
                new ColumnExpression(MideVia.globalSettings.getFieldVariable())));

        m_tupleSet = visualTable;


        // Add label to data group
        Expression cTextInfo = new ColumnExpression(MideVia.globalSettings.getFieldTextInfo());

        // A row gets a decorator only if its text info differs from the string literal "null".
        Predicate pTextInfo = new ComparisonPredicate(ComparisonPredicate.NEQ, cTextInfo,
                new ObjectLiteral("null"));

        // insert textinfo decorator in visualTable
        m_vis.addDecorators(GROUP_TEXTINFO, GROUP, pTextInfo, LABEL_SCHEMA);


        // Set shown text
        // cut the length to 10 chars
        visualTable.addColumn("label", new ShortenStringExpression(cTextInfo, 10));
    }

    @Override
    protected void initActions() {

        // Positions each interval horizontally from its starttime and endtime columns; "maxx" is
        // also handed to the renderer below.
        m_timeLayout = new IntervalLayout(GROUP, "starttime", "endtime", "maxx");

        TimeLineSizeLayout y_axis = new TimeLineSizeLayout(GROUP, "param", Constants.Y_AXIS);

        // The label layout takes its range from y_axis, so it must run after y_axis in the list.
        AxisLabelLayout y_labels = y_axis.createAxisLabelLayout(AXIS_LABELS);

        y_labels.setSpacing(16);

        // Fits the axis labels to the separate label display, using the margins set on the next
        // line.
        LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels, m_labelDisplay);
        y_labelsMargin.setMargins(1, 97, 1, 0);

        // highlight data which can match the mouse pointer
        Predicate highlightPredicate = ExpressionParser.predicate("_highlight = true");
        ColorAction highlight = new ColorAction(GROUP, highlightPredicate, VisualItem.FILLCOLOR,
                MideVia.globalSettings.getHighlightColor().getRGB());

        // Base fill color picked from each row's variable; the highlight action later in the list
        // overrides it for highlighted items.
        TimeLineColorAction fill = new TimeLineColorAction(GROUP, VisualItem.FILLCOLOR,
                MideVia.globalSettings.getFieldVariable());

        // show only value_s == "T" (filter)
        Predicate p1 = new ComparisonPredicate(
                ComparisonPredicate.EQ,
                new ColumnExpression("value_s"),
                new ObjectLiteral("T"));
        VisibilityFilter visibility = new VisibilityFilter(GROUP, p1);

        // Construct the action queue
        ActionList draw = new ActionList();
        // Order matters: data positions first, then the axis and its labels, then colors and
        // visibility, then the text labels, and the repaint last.
        draw.add(m_timeLayout);
        draw.add(y_axis);
        draw.add(y_labelsMargin);
        draw.add(y_labels);
        draw.add(fill);
        draw.add(visibility);
        draw.add(highlight);

        draw.add(y_axis.createLabelVisibilityAction(GROUP_TEXTINFO));
        // Must come after the data layouts, because LabelLayout reads the bounds of the decorated
        // items.
        draw.add(new LabelLayout(GROUP_TEXTINFO));
        draw.add(new RepaintAction());

        // runLayout runs this name, so it is the only action list this view registers.
        m_vis.putAction("tv_update", draw);

    }

    @Override
    protected void initControls() {

        // Tooltip fields are timestamp, display name, value and text info.
        m_dataDisplay.addControlListener(new VisuToolTipControl(
                new String[]{MideVia.globalSettings.getFieldTimestamp(), "param",
                        MideVia.globalSettings.getFieldValue(),
                        MideVia.globalSettings.getFieldTextInfo()}));

        Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
        m_labelDisplay.setPredicate(pLabels);
        m_dataDisplay.setPredicate(new NotPredicate(pLabels));

    }


    @Override
    protected void initRendering() {

        DefaultRendererFactory rf = new DefaultRendererFactory();
        // Draws the Y axis labels at the far left, vertically centered.
        Renderer arY = new AxisRenderer(Constants.FAR_LEFT, Constants.CENTER);

        LabelRenderer rendTextInfo = new LabelRenderer();
        rendTextInfo.setHorizontalAlignment(Constants.LEFT);

        TimeLineRenderer llr = new TimeLineRenderer(MideVia.globalSettings.getFieldTextInfo(), "maxx");


        // Items that match neither rule below, which here means the interval items, fall back to
        // this renderer.
        rf.setDefaultRenderer(llr);

        // DefaultRendererFactory tries these rules in order before the default, so axis labels and
        // text labels get their own renderers.
        rf.add(new InGroupPredicate(AXIS_LABELS), arY);
        rf.add(new InGroupPredicate(GROUP_TEXTINFO), rendTextInfo);

        m_vis.setRendererFactory(rf);

    }

    @Override
    public void runLayout() {
        m_vis.run("tv_update");
    }

    /**
     * A LabelLayout which moves the labels under the data
     */
    static class LabelLayout extends Layout {

        public LabelLayout(String group) {
            super(group);
        }

        @Override
        public void run(double frac) {

            // Each item is cast to DecoratorItem, so the group passed in must hold only
            // decorators.
            Iterator iter = m_vis.items(m_group);
            while (iter.hasNext()) {
                DecoratorItem item = (DecoratorItem) iter.next();
                VisualItem node = item.getDecoratedItem();
                Rectangle2D bounds = node.getBounds();
                setX(item, null, bounds.getX());
                // Example: bounds with y 100 and height 10 give centerY 105, so the label goes at
                // 105 + 10 + 3 = 118.
                setY(item, null, bounds.getCenterY() + bounds.getHeight() + 3);
            }
        }


    }

}
