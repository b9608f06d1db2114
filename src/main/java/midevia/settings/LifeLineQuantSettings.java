/*
 * Settings for the quantitative lifeline chart, made of a point size stored in XML and a builder
 * for LifeLineQuantVisualization. showDialog does nothing, so this facet offers no settings
 * dialog.
 */
package midevia.settings;

import java.awt.Color;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;
import prefuse.util.ColorLib;

import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.visualization.LifeLineQuantVisualization;
import midevia.visualization.TimeVisualization;

@XmlRootElement(name = "lifelinequant-chart-settings")
public class LifeLineQuantSettings extends SettingsBase
{
  int m_pointSize;

  public LifeLineQuantSettings()
  {
    super();
  }


  public void showDialog()
  {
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

  @SuppressWarnings("unchecked")
  @Override
  public TimeVisualization buildVisualization(Table table)
  {
    TimeVisualization vis;
    // Only the first parameter is used, so the settings must hold at least one. If it has
    // qualitative areas, they go to the visualization; otherwise a default green range with an
    // empty label is set. In both cases the graph built from the table then becomes the model,
    // together with this object.
    Parameter p = m_parameters.get(0);
    
    if(p.getQualitativeAreas() != null){
      vis = new LifeLineQuantVisualization(this, p.getQualitativeAreas());
    } else {
      vis = new LifeLineQuantVisualization(this);
      //TODO versuche im SettingsObject eine defaultarea zu erzeugen, oder wenn vorhanden ArrayList in Graph zu füllen
      ((LifeLineQuantVisualization)vis).getQualitativeAreaManager().setDefaultRange(ColorLib.color(Color.GREEN), "");
    }
    ((LifeLineQuantVisualization)vis).setModel(DataHandler.getGraphFromTable(table), this);
    
    return vis;
  }


}
