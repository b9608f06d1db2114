package midevia.settings;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import prefuse.data.Table;

import midevia.MideVia;
import midevia.metadata.Parameter;
import midevia.persistence.ParameterAdapter;
import midevia.ui.dialog.DefaultSettingsDialog;
import midevia.visualization.TimeVisualization;

/**
 * The settings of one facet: its title, its height, the parameters it shows and what its chart
 * kind adds. In a session file the parameters are stored by name. Visualizations built from the
 * settings are told when they change.
 */
public abstract class SettingsBase
{
  private String m_title = "";
  private int m_height = MideVia.globalSettings.getFacetSize();
  protected List<Parameter> m_parameters = new ArrayList<Parameter>();

  /** Not stored: there is no getter for it. */
  private final List<TimeVisualization> m_listeners = new ArrayList<TimeVisualization>();

  public SettingsBase()
  {
  }

  @XmlElement(name = "title")
  public String getTitle()
  {
    return m_title;
  }

  public void setTitle(String title)
  {
    m_title = title;
  }

  @XmlElement(name = "height")
  public int getHeight()
  {
    return m_height;
  }

  public void setHeight(int height)
  {
    m_height = height;
  }

  @XmlElement(name = "parameter")
  @XmlJavaTypeAdapter(ParameterAdapter.class)
  public List<Parameter> getParameter()
  {
    return m_parameters;
  }

  public void setParameter(List<Parameter> parameters)
  {
    m_parameters = parameters;
  }

  /**
   * Registers a visualization to be told of changes; registering it again changes nothing.
   */
  public void subscribeEventListener(TimeVisualization vis)
  {
    if (!m_listeners.contains(vis))
      m_listeners.add(vis);
  }

  public void notifySettingsChanged()
  {
    for (TimeVisualization vis : new ArrayList<TimeVisualization>(m_listeners))
      vis.settingsChanged();
  }

  /**
   * Opens the settings dialog of the chart kind; this one edits the title.
   */
  public void showDialog()
  {
    new DefaultSettingsDialog(this).showDialog();
  }

  public abstract TimeVisualization buildVisualization(Table table);
}
