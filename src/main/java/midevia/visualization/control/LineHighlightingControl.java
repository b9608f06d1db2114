/*
 * Highlights a related set of graph items while the mouse rests on an edge: every node and edge
 * whose m_field value equals the hovered edge's value gets the global highlight color. On exit,
 * the same set is recolored with the colors saved on entry, and the cursor is reset. Both
 * directions go through colorGroup, which walks one visual group and writes a color into a given
 * color column. Items that are not edges are ignored.
 */
package midevia.visualization.control;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.data.Graph;
import prefuse.data.Tuple;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTupleSet;

import midevia.MideVia;

/**
 * Mouseover Control of item, that highlights edges
 *
 */
public class LineHighlightingControl extends ControlAdapter {

    /**
     * Name of the data field whose equal values tie nodes and edges together; colorGroup uses it
     * to select items.
     */
    String m_field = "";
    Color m_itemColorOld;
    Color m_nodeColorOld;
    /**
     * Node and edge subgroups of the visual group named graph.
     */
    private static final String GRAPH_NODES = PrefuseLib.getGroupName("graph", Graph.NODES);
    private static final String GRAPH_EDGES = PrefuseLib.getGroupName("graph", Graph.EDGES);
    protected static final Logger logger = Logger.getLogger(LineHighlightingControl.class);

    public LineHighlightingControl(String field) {
        m_field = field;
    }

    public void itemEntered(VisualItem item, MouseEvent e) {

        if (!(item instanceof EdgeItem)) {
            return;
        } else {


            // The edge's stroke color and its source node's fill color are saved and written back
            // to the edges and the nodes on exit.
            m_itemColorOld = ColorLib.getColor(item.getStrokeColor());
            m_nodeColorOld = ColorLib.getColor(((EdgeItem) item).getSourceItem().getFillColor());
            logger.trace("Entered nodes " + MideVia.globalSettings.getHighlightColor()  + " Strokecolor " + m_itemColorOld);
            colorGroup((VisualTupleSet) item.getVisualization().getVisualGroup(GRAPH_NODES), VisualItem.FILLCOLOR, MideVia.globalSettings.getHighlightColor(), item.getString(m_field));
            logger.trace("Entered edges" + MideVia.globalSettings.getHighlightColor());
            colorGroup((VisualTupleSet) item.getVisualization().getVisualGroup(GRAPH_EDGES), VisualItem.STROKECOLOR, MideVia.globalSettings.getHighlightColor(), item.getString(m_field));

        }
    }

    public void itemExited(VisualItem item, MouseEvent e) {

        // Only edges were recolored on entry, so other items return before the restore and before
        // the cursor reset.
        if (!(item instanceof EdgeItem)) {
            return;
        } else {
            logger.trace("Exited nodes " + m_nodeColorOld);
            colorGroup((VisualTupleSet) item.getVisualization().getVisualGroup(GRAPH_NODES), VisualItem.FILLCOLOR, m_nodeColorOld, item.getString(m_field));
            logger.trace("Exited edges" + m_itemColorOld);
            colorGroup((VisualTupleSet) item.getVisualization().getVisualGroup(GRAPH_EDGES), VisualItem.STROKECOLOR, m_itemColorOld, item.getString(m_field));
        }
        Display d = (Display) e.getComponent();
        Cursor c = new Cursor(Cursor.DEFAULT_CURSOR);
        d.setCursor(c);
    }

    /**
     * Compares each tuple's m_field value with String.equals, so every tuple needs a non-null
     * value there; the color is stored as the packed ARGB int from getRGB. Example: if the hovered
     * edge has value A, all nodes and edges with A change, while those with B keep their color.
     */
    private void colorGroup(VisualTupleSet ts, String field, Color color, String valueToCompare) {
        Iterator<Tuple> nodeIt = ts.tuples();

        while (nodeIt.hasNext()) {
            Tuple t = nodeIt.next();
            if (t.getString(m_field).equals(valueToCompare)) {
                logger.trace(t.getString(m_field));
                t.set(field, color.getRGB());

            }

        }
    }
}
