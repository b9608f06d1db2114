/*
 * Callbacks that MeasureTool sends with the start date on press and the end date on release.
 */
package midevia.visualization.control;

import java.util.Date;

/**
 * Measure tool Listener Interface
 *
 */
public interface MeasureToolListener {
    public void measureToolStarted(Date date);
    public void measureToolFinished(Date date);
}
