/*
 * Holds the point size for the event chart, stored in XML as point-size. It opens its settings
 * dialog and builds an EventVisualization from this object and a table.
 */
package midevia.settings;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.ui.dialog.EventChartSettingsDialog;
import midevia.visualization.EventVisualization;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "event-chart-settings")
/**
 * Settings for a eventchart visualization
 * @see EventVisualization
 */
public class EventChartSettings extends SettingsBase
{
    int m_pointSize;

    public EventChartSettings()
    {
        super();
    }


    /**
     * Unlike the bar and line chart settings, this ignores the dialog's return value and notifies
     * no settings listeners.
     */
    public void showDialog()
    {
        EventChartSettingsDialog ld = new EventChartSettingsDialog(this);
        ld.showDialog();
    }

    @XmlElement(name = "point-size")
    public int getPointSize()
    {
        return m_pointSize;
    }

    public void setPointSize(int pointSize)
    {
        m_pointSize = pointSize;
    }

    @Override
    public TimeVisualization buildVisualization(Table table)
    {
        return new EventVisualization(this, table);
    }


}
