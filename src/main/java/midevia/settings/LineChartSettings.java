package midevia.settings;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.ui.dialog.FacetSettingsDialog;
import midevia.ui.dialog.LinechartSettingsDialog;
import midevia.visualization.LineChartVisualization;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "line-chart-settings")
/**
 * Settings for a linechart visualization
 * @see LineChartVisualization
 */
public class LineChartSettings extends SettingsBase
{
  double m_lineWidth;
  int m_pointSize;
  /*
   * Dieses Flag entscheidet, ob die Default-Werte verwendet werden, oder nicht.
   */
  private boolean useDefaults;
  
  private boolean zeroBased;
  private boolean logarithmicScale;
   
  /**
   * Returns if the y-axis of a linechart is zero-based.
   */
  @XmlElement(name = "zero-based-axis")
  public boolean isZeroBased()
  {
    return zeroBased;
  }
  
  public void setZeroBased(boolean zeroBased)
  {
    this.zeroBased = zeroBased;
  }

  /**
   * By default the value range is fixed, the axis is not zero-based and the scale is linear. Line
   * width and point size start at 0.
   */
  public LineChartSettings()
  {
    super();
    useDefaults = true;
    zeroBased = false;
    logarithmicScale = false;
  }

  /**
   * Saved as "line-width". Because the type is double, fractional widths are kept in the file.
   */
  @XmlElement(name = "line-width")
  public double getLineWidth()
  {
    return m_lineWidth;
  }

  public void setLineWidth(double width)
  {
    m_lineWidth = width;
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

  /**
   * Returns if the default values should be used or the min/max values of this
   * chart's range.
   */
  @XmlElement(name = "use-default-value-range")
  public boolean isUseDefaults()
  {
      return useDefaults;
  }

  /**
   * @param useDefaults If false and one series of parameter 1 changes,
   * the min and max values of the chart will change after redrawing it.
   * If true and one series of parameter 1 changes, the min and max values
   * will not change.
   */
  public void setUseDefaults(boolean useDefaults)
  {
      this.useDefaults = useDefaults;
  }

  @XmlElement(name = "logarithmic-scale")
  public boolean isLogarithmicScale()
  {
      return logarithmicScale;
  }

  /**
   * @param logarithmicScale If true a logarithmic scale for the
   * y-values is used
   */
  public void setLogarithmicScale(boolean logarithmicScale)
  {
      this.logarithmicScale = logarithmicScale;
  }

  /**
   * Listeners are notified only when the dialog returns OK.
   */
  public void showDialog()
  {
    LinechartSettingsDialog ld = new LinechartSettingsDialog(this);
    if (ld.showDialog() == FacetSettingsDialog.OK_RETURN_CODE)
      this.notifySettingsChanged();
  }

  /**
   * Each call builds a new visualization over the given table.
   */
  public TimeVisualization buildVisualization(Table table)
  {
    return new LineChartVisualization(this, table);
  }
}
