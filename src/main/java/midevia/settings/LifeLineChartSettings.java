/*
 * Holds the point size for the lifeline chart, stored in XML as point-size. It opens its settings
 * dialog and builds a LifeLineVisualization from this object and a table.
 */
package midevia.settings;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.ui.dialog.LifeLineChartSettingsDialog;
import midevia.visualization.LifeLineVisualization;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "lifeline-chart-settings")
/**
 * Settings for a lifelinechart visualization
 * @see LifeLineVisualization
 */
public class LifeLineChartSettings extends SettingsBase
{
  int m_pointSize;

  public LifeLineChartSettings()
  {
    super();
  }


  /**
   * The dialog's return value is ignored, and no settings listeners are notified here.
   */
  public void showDialog()
  {
    LifeLineChartSettingsDialog ld = new LifeLineChartSettingsDialog(this);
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
    return new LifeLineVisualization(this, table);
  }


}
