/*
 * Copies a DataPointGraph by walking from the first node of dpg.nodes() through child index 0
 * until getChild(0) gives null. Each visited point becomes a new point with the same value,
 * occurrence time, MCCOSITEM string, color, description and real point. Only nodes on that
 * first-child chain are copied, and an empty graph gives null.
 */
package midevia.visualization.semZoom.utils;

import java.util.Iterator;

import midevia.visualization.semZoom.model.DataPoint;
import midevia.visualization.semZoom.model.DataPointGraph;

public class GraphCloner {


    public DataPointGraph cloneGraph(DataPointGraph dpg) {
        DataPointGraph newGraph = new DataPointGraph();
        Iterator it = dpg.nodes();
        if (it.hasNext()) {
            DataPoint dp = (DataPoint) it.next();
            DataPoint lastNewDp = newGraph.addDataPoint(dp.getValue(), dp.getOccurrenceTime(), true, dp.getString("MCCOSITEM"));
            lastNewDp.setColor(dp.getColor());
            lastNewDp.setDescription(dp.getDescription());
            lastNewDp.setRealPoint(dp.getRealPoint());

            while (dp != null) {
                dp = (DataPoint) dp.getChild(0);
                if (dp != null) {
                    DataPoint newDp = newGraph.addDataPoint(dp.getValue(), dp.getOccurrenceTime(), true, dp.getString("MCCOSITEM"));
                    newDp.setColor(dp.getColor());
                    newDp.setDescription(dp.getDescription());
                    newDp.setRealPoint(dp.getRealPoint());
                    // Links copies in walk order, so the new graph forms a single chain.
                    newGraph.connectPoints(lastNewDp, newDp);
                    lastNewDp = newDp;
                }
            }
            return newGraph;
        } else
            return null;
    }
}
