package midevia.settings;

import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.visualization.MultiBarChartVisualization;
import midevia.visualization.TimeVisualization;

/**
 * Settings of a bar chart with one row per parameter.
 * @see MultiBarChartVisualization
 */
@XmlRootElement(name = "multi-bar-chart-settings")
public class MultiBarChartSettings extends BarChartSettings
{
  @Override
  public TimeVisualization buildVisualization(Table table)
  {
    return new MultiBarChartVisualization(this, table);
  }
}
