/*
 * Builds a tooltip for the item under the mouse and, on exit, logs it to the evaluation log if it
 * stayed up long enough. A single label field is shown as-is; several are joined with "; ", with
 * dates formatted. Lifeline items with a description, and graph edges, show a description instead.
 * itemEntered records the start time that itemExited reads, so the pair assumes entry precedes
 * exit. Delays are set on the shared ToolTipManager, so they affect every Swing tooltip.
 */
package midevia.visualization.control;

import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ToolTipManager;

import prefuse.Display;
import prefuse.controls.ToolTipControl;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;
import midevia.visualization.TimeDisplay;
import midevia.visualization.semZoom.SemanticZoomVisualization;

/**
 * Shows tooltips built from one or more item fields and logs to the evaluation log those that
 * stayed visible longer than TOOLTIP_THRESHOLD.
 */
public class VisuToolTipControl extends ToolTipControl {
	/**
	 * Item field names read, in order, to build the tooltip text.
	 */
	private String[] label;
	/**
	 * Reused buffer for the multi-field text, emptied at the start of each multi-field entry.
	 */
	private StringBuffer sbuf;

	/**
	 * Shared formatter with a medium date and a short time part; its output is trimmed further
	 * when the time is midnight.
	 */
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance(
			DateFormat.MEDIUM, DateFormat.SHORT);

	/**
	 * Set when an item is entered and compared against on exit to measure how long the tooltip was
	 * shown.
	 */
	private long m_startTime = 0;

	private final static long TOOLTIP_THRESHOLD = 500; // 500 ms
	/**
	 * The largest int as dismiss delay keeps the tooltip up until itemExited clears it.
	 */
	private static final int DISMISSDELAY = Integer.MAX_VALUE;
	
	public VisuToolTipControl(String label) {
		this(new String[] { label });
	}

	public VisuToolTipControl(String[] labels) {
		super(labels);
		this.label = labels;
		this.sbuf = new StringBuffer();
		// Zero initial delay makes tooltips appear at once for every component using the shared
		// manager.
		ToolTipManager.sharedInstance().setInitialDelay(0);
	}

	public void itemEntered(VisualItem item, MouseEvent e) {
		ToolTipManager.sharedInstance().setDismissDelay(DISMISSDELAY);
		Display d = (Display) e.getSource();
		// The single-field path does no "null" filtering, no date formatting and no delay reset.
		if (label.length == 1) {
			if (item.canGetString(label[0])) {
				d.setToolTipText(item.getString(label[0]));
			}
		} else {
			sbuf.delete(0, sbuf.length());
			for (int i = 0; i < label.length; i++) {
				if (item.canGetString(label[i])) {
					String msg = item.getString(label[i]);
					// Fields whose string form is the text "null" are skipped entirely, including
					// their separator.
					if (!"null".equals(msg)) {
						// The separator goes only between kept values, so fields "A", "null", "B"
						// give "A; B".
						if (sbuf.length() > 0) {
							sbuf.append("; ");
						}
						if (item.canGetDate(label[i])) {
							Date date = item.getDate(label[i]);
							msg = dateFormat.format(date);
							// Removing a midnight time in either 24-hour or AM/PM form leaves only
							// the date part.
							msg = msg.replace(" 00:00", "");
							msg = msg.replace(" 12:00 AM", "");
						}
						sbuf.append(msg);
					}
				}
			}
			// Lifeline items with a description show that description, discarding the joined
			// fields, after a 400 ms initial delay.
			if(item.getGroup().equalsIgnoreCase(SemanticZoomVisualization.LIFELINES) && item.canGet("description", String.class)){
				d.setToolTipText(item.getString("description"));
				//TODO: Coloring of tooltips.
				ToolTipManager.sharedInstance().setInitialDelay(400);
			}
			else if (item.getGroup().equalsIgnoreCase(SemanticZoomVisualization.GRAPH_EDGES)){
				// Items in the edge group are cast to EdgeItem and show their source node's
				// description.
				d.setToolTipText(((EdgeItem) item).getSourceItem().getString("description"));
				ToolTipManager.sharedInstance().setInitialDelay(400);
			}
			else
			{
				// Resets the delay to zero, since an earlier lifeline or edge entry may have left
				// it at 400 ms.
				ToolTipManager.sharedInstance().setInitialDelay(0);
				if (sbuf.length() > 0)
					d.setToolTipText(sbuf.toString());
			}
		}
		// Recorded on every entry path, including when no tooltip text was set.
		m_startTime = System.currentTimeMillis();
	}

	public void itemExited(VisualItem item, MouseEvent e) {
		Display d = (Display) e.getSource();

		long timeDiff = System.currentTimeMillis() - m_startTime;

		// only log tooltips that were shown long enough
		if (timeDiff > TOOLTIP_THRESHOLD) {
			// The source display must be a TimeDisplay; the message joins the resource prefix, the
			// visualization title, a space and the shown tooltip text.
			String msg = Resources.getString("eval.visualization.tooltip")
					+ ((TimeDisplay) d).getTimeVisualization().getTitle() + " "
					+ d.getToolTipText();
			EvaluationManager.getInstance().logWithTimescale(msg);
		}
		// Clearing the text keeps the next item from showing this item's tooltip.
		d.setToolTipText(null);
	}

}
