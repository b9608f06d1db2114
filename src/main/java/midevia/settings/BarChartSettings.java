package midevia.settings;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.ui.dialog.BarchartSettingsDialog;
import midevia.ui.dialog.FacetSettingsDialog;
import midevia.visualization.BarChartVisualization;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "bar-chart-settings")
/**
 * Settings for a barchart visualization
 * @see BarChartVisualization
 */
public class BarChartSettings extends SettingsBase
{
  /**
   * The XML element names below form the saved format. Renaming one stops that value from loading
   * out of existing session files.
   */
  private int barWidth;
  private boolean m_showTufteBars;
  /**
   * This is true by default, so a new chart keeps its default value range.
   */
  private boolean useDefaults = true;
        
  @XmlElement(name = "bar-width")
  public int getBarWidth()
  {
    return barWidth;
  }

  public void setBarWidth(int barWidth)
  {
    this.barWidth = barWidth;
  }
  
  @XmlElement(name = "tufte-bars")
  public boolean isShowTufteBars()
  {
    return m_showTufteBars;
  }
  
  public void setShowTufteBars(boolean showBars)
  {
    m_showTufteBars = showBars;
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

  
  public BarChartSettings()
  {
    super();
  }


  /**
   * Listeners are notified only when the dialog returns OK. Any other result changes nothing for
   * listeners.
   */
  public void showDialog()
  {
    BarchartSettingsDialog ld = new BarchartSettingsDialog(this);
    if (ld.showDialog() == FacetSettingsDialog.OK_RETURN_CODE)
      this.notifySettingsChanged();
  }

  @Override
  public TimeVisualization buildVisualization(Table table)
  {
    // Each call builds a new visualization over the given table.
    return new BarChartVisualization(this, table);
  }

}
