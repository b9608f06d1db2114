/*
 * Gives hover feedback in a TimeDisplay. On entry, the item, or for a decorator the item it
 * decorates, is enlarged by half and filled with the highlight color unless it is in the lifelines
 * or graph edges group. The old size and fill are kept in fields and written back on exit, after
 * which the layout is rerun. A click that reaches mouseClicked clears the selection of the time
 * visualization.
 */
package midevia.visualization.control;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;
import midevia.visualization.TimeDisplay;
import midevia.visualization.semZoom.SemanticZoomVisualization;

/**
 * Mouseover Control of item, that enlarges the item and sets it to the
 * highlight color
 *
 */
public class MouseOverHighlightControl extends ControlAdapter {

    /**
     * The item whose size and color were saved; itemExited relies on itemEntered having set it.
     */
    VisualItem m_SelectedItem = null;
    int m_itemColorOld = -1;
    double m_itemSizeOld = -1;
    protected static final Logger logger = Logger.getLogger(MouseOverHighlightControl.class);

    public void itemEntered(VisualItem item, MouseEvent e) {
        if (item instanceof DecoratorItem) {
            m_SelectedItem = ((DecoratorItem) item).getDecoratedItem();
        } else {
            m_SelectedItem = item;
        }

        Display d = (Display) e.getComponent();
        Cursor c = new Cursor(Cursor.HAND_CURSOR);
        d.setCursor(c);

        m_itemSizeOld = m_SelectedItem.getSize();
        m_itemColorOld = m_SelectedItem.getFillColor();

        // The group test uses the entered item itself, so for a decorator the decorator's own
        // group decides. Example: a size of 2.0 becomes 3.0.
        if (!item.getGroup().equalsIgnoreCase(SemanticZoomVisualization.LIFELINES) && !item.getGroup().equalsIgnoreCase(SemanticZoomVisualization.GRAPH_EDGES)) {
            m_SelectedItem.setSize(m_itemSizeOld * 1.5);
            m_SelectedItem.setFillColor(MideVia.globalSettings.getHighlightColor().getRGB());
        }
    }

    public void itemPressed(VisualItem item, MouseEvent e) {
    }

    public void itemExited(VisualItem item, MouseEvent e) {
        // A highlighted item keeps its current fill, while its size is restored in every case.
        if (!m_SelectedItem.isHighlighted()) {
            m_SelectedItem.setFillColor(m_itemColorOld);
        }
        m_SelectedItem.setSize(m_itemSizeOld);
        TimeDisplay d = (TimeDisplay) e.getSource();
        d.getTimeVisualization().runLayout();
        Cursor c = new Cursor(Cursor.DEFAULT_CURSOR);
        d.setCursor(c);

    }

    public void mouseClicked(MouseEvent e) {
        TimeDisplay d = (TimeDisplay) e.getSource();
        clearSelectionInVis(d);
    }

    public void mousePressed(MouseEvent e) {
    }

    private void clearSelectionInVis(TimeDisplay d) {
        // A log entry, ending with the visualization's title, is written only when clearSelection
        // returns true.
        if (d.getTimeVisualization().clearSelection()) {
			EvaluationManager.getInstance().log(
                    Resources.getString("eval.selectionControl.allDeselect")
                    + d.getTimeVisualization().getTitle());
        }
    }
}
