/*
 * Places documents on a time axis, with one row per variable, and gives each document a short text
 * label to its right. The constructor adds the data group with a friendly-name column and a
 * decorator group for rows that carry text info. initActions registers "tv_update", which runs the
 * time layout, the row layout, the axis labels and margins, then LabelLayout, which positions each
 * decorator, and finally a repaint. The controls add a tooltip and document-click handling.
 */
package midevia.visualization;

import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Constants;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.Layout;
import prefuse.controls.ToolTipControl;
import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.expression.ColumnExpression;
import prefuse.data.expression.ComparisonPredicate;
import prefuse.data.expression.Expression;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.ObjectLiteral;
import prefuse.data.expression.Predicate;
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
import midevia.settings.DocumentBrowserSettings;
import midevia.visualization.activities.EventChartSizeLayout;
import midevia.visualization.activities.LayoutMarginsAction;
import midevia.visualization.control.DocumentClickedControl;
import midevia.visualization.data.FriendlyNameExpression;
import midevia.visualization.data.ShortenStringExpression;
import midevia.visualization.render.DocumentRenderer;

public class DocumentBrowser extends TimeVisualization {

	private static final String GROUP = "DATA";
	private static final String GROUP_TEXTINFO = "textinfo";
	private static final String AXIS_LABELS = "ylab";
	
	/**
	 * Shared schema for the text decorators, with gray text and 12-point SansSerif. The static
	 * block sets these defaults once, when the class loads.
	 */
	private static final Schema LABEL_SCHEMA = PrefuseLib.getVisualItemSchema();
	static {
		LABEL_SCHEMA.setDefault(VisualItem.TEXTCOLOR, ColorLib.gray(80));
		LABEL_SCHEMA.setDefault(VisualItem.FONT, FontLib.getFont("SansSerif", 12.0));
	}
	/**
	 * Row size passed to the row layout.
	 */
	private static final int BASE_SIZE = 20;
	
	protected static final Logger logger = Logger.getLogger(DocumentBrowser.class);
	
	public DocumentBrowser(DocumentBrowserSettings settings, Table table) {
		super(settings, 1, 1);
		
		VisualTable visualTable = m_vis.addTable(GROUP, table);
		visualTable.addColumn("param",
				new FriendlyNameExpression(null, 
						new ColumnExpression(MideVia.globalSettings.getFieldVariable())));
		
		m_tupleSet = visualTable;

		Expression cTextInfo = new ColumnExpression(MideVia.globalSettings.getFieldTextInfo());
		// The comparison is against the literal string "null". Rows whose text-info value equals
		// that string get no decorator.
		Predicate pTextInfo = new ComparisonPredicate(ComparisonPredicate.NEQ, cTextInfo, new ObjectLiteral("null"));
		// Decorators are attached to the DATA group, so that group must already exist at this
		// point.
		m_vis.addDecorators(GROUP_TEXTINFO, GROUP, pTextInfo, LABEL_SCHEMA);
		
		// Adds a "label" column computed from the text-info field with ShortenStringExpression,
		// using a length argument of 8.
		visualTable.addColumn("label", 
				new ShortenStringExpression(cTextInfo, 8));
	}

	protected void initRendering() {
		DefaultRendererFactory rf = new DefaultRendererFactory();
		
		Renderer arY = new AxisRenderer(Constants.FAR_LEFT, Constants.CENTER);

		LabelRenderer rendTextInfo = new LabelRenderer();
		rendTextInfo.setVerticalAlignment(Constants.TOP);
		rendTextInfo.setVerticalPadding(14);
		
		DocumentRenderer dr = new DocumentRenderer();

		// Items that match neither rule, which are the document items, are drawn by
		// DocumentRenderer.
		rf.setDefaultRenderer(dr);
		rf.add(new InGroupPredicate(AXIS_LABELS), arY);
		// Decorator labels are top-aligned with 14 pixels of vertical padding.
		rf.add(new InGroupPredicate(GROUP_TEXTINFO), rendTextInfo);
		m_vis.setRendererFactory(rf);
	}

	protected void initActions() {
		m_timeLayout = new TimeLayout(GROUP, MideVia.globalSettings.getFieldTimestamp());
		// Rows are formed along the Y axis from the "param" friendly-name column.
		EventChartSizeLayout y_axis = new EventChartSizeLayout(GROUP, "param", Constants.Y_AXIS, BASE_SIZE);
		
		// The axis labels come from the same row layout, so each label lines up with its row.
		AxisLabelLayout y_labels = y_axis.createAxisLabelLayout(AXIS_LABELS);
		y_labels.setSpacing(16);
		
		LayoutMarginsAction y_labelsMargin = new LayoutMarginsAction(y_labels, m_labelDisplay);
		y_labelsMargin.setMargins(1, 99, 1, 0);
		
		ActionList draw = new ActionList();
		draw.add(m_timeLayout);
		draw.add(y_axis);
		draw.add(y_labelsMargin);
		draw.add(y_labels);
		

		// Runs after the layouts that place the documents, because it reads their bounds.
		draw.add(new LabelLayout(GROUP_TEXTINFO));
		
		draw.add(new RepaintAction());
		m_vis.putAction("tv_update", draw);
	}

	static class LabelLayout extends Layout {
		public LabelLayout(String group) {
			super(group);
		}
		
		/**
		 * Each decorator goes to the right edge and vertical centre of its document. Bounds from x
		 * 100 to 120 and y 40 to 60 put the label at (120, 50). The cast holds because the group
		 * was created by addDecorators.
		 */
		public void run(double frac) {
			Iterator iter = m_vis.items(m_group);
			while (iter.hasNext()) {
				DecoratorItem item = (DecoratorItem)iter.next();					
				VisualItem node = item.getDecoratedItem();				
				Rectangle2D bounds = node.getBounds();				
				setX(item, null, bounds.getMaxX());				
				setY(item, null, bounds.getCenterY());
			}
		}
	}

	
	protected void initControls() {
        m_dataDisplay.addControlListener(new ToolTipControl(new String[] {MideVia.globalSettings.getFieldTimestamp(), "param", MideVia.globalSettings.getFieldValue(), MideVia.globalSettings.getFieldTextInfo()}));

        Predicate pLabels = new InGroupPredicate(AXIS_LABELS);
        m_labelDisplay.setPredicate(pLabels);
        // The data display shows everything except axis labels, so the text decorators appear
        // beside their documents.
        m_dataDisplay.setPredicate(new NotPredicate(pLabels));
        
        m_dataDisplay.addControlListener(new DocumentClickedControl());
	}
	
}
