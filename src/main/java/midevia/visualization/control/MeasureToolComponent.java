/*
 * Declares what MeasureTool needs from its host panel: repainting, location, the master data
 * panel, the scroll pane and switches for visualization and pan activity.
 */
package midevia.visualization.control;

import java.awt.Point;

import javax.swing.JScrollPane;

import midevia.ui.MasterDataPanel;

/**
 * A component, to which the MeasureTool is added
 *
 */
public interface MeasureToolComponent {

    void repaint();

    Point getLocation();

    MasterDataPanel getMasterDataPanel();

    JScrollPane getScrollPane();

    void setVisualizationActivity(boolean activity);

    void setPanActivity(boolean activity);

    void invalidate();
}
