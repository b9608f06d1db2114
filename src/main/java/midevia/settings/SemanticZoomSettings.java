/*
 * Settings for the semantic zoom visualization: whether it draws as a step chart, an alpha value
 * stored as areaAlpha, and whether the legend is visible, all stored in XML. buildVisualization
 * uses the first parameter's qualitative areas when they exist and otherwise installs a default
 * green range. It then sets the graph built from the table as the model.
 */
package midevia.settings;

import java.awt.Color;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;
import prefuse.util.ColorLib;

import midevia.data.DataHandler;
import midevia.metadata.Parameter;
import midevia.ui.dialog.SemanticZoomSettingsDialog;
import midevia.visualization.TimeVisualization;
import midevia.visualization.semZoom.SemanticZoomVisualization;

@XmlRootElement(name = "semantic-zoom-settings")
/**
 * Settings for a semantic zoom visualization
 * @see SemanticZoomVisualization
 */
public class SemanticZoomSettings extends SettingsBase
{
  /**
   * These defaults apply to new objects and to XML that lacks the element. An alpha of 255 is
   * fully opaque.
   */
  private boolean m_isStepchart = false;
  private int m_areaAlpha = 255;
  
  public SemanticZoomSettings()
  {
    super();  
  }

  @XmlElement(name = "isStepchart")
    public boolean getIsStepchart()
    {
        return m_isStepchart;
    }
    
    public void setIsStepchart(boolean isStepchart)
    {
        m_isStepchart = isStepchart;
    }
    
    /**
     * A public field, so JAXB maps it directly alongside the getter and setter pairs. Because
     * required is false, XML without this element leaves it true.
     */
    @XmlElement(name= "isLegendVisible", required = false)
    public boolean IsLegendVisible = true;
    
    @XmlElement(name = "areaAlpha")
    public int getAlpha()
    {
      return m_areaAlpha;
    }
    
    public void setAlpha(int alpha)
    {
      m_areaAlpha = alpha;
    }
    
  public void showDialog()
  {
    /*TODO: Dialog anpassen*/
    SemanticZoomSettingsDialog dialog = new SemanticZoomSettingsDialog(this);
    dialog.showDialog();
  }

  @SuppressWarnings("unchecked")
  @Override
  public TimeVisualization buildVisualization(Table table)
  {
    TimeVisualization vis;
    // As in the quantitative lifeline settings, only the first parameter is used, so at least one
    // must be present. Unlike there, setModel receives only the graph and not this object.
    Parameter p = m_parameters.get(0);
    
    if(p.getQualitativeAreas() != null){
      vis = new SemanticZoomVisualization(this, p.getQualitativeAreas());
    } else {
      vis = new SemanticZoomVisualization(this);
      //TODO versuche im SettingsObject eine defaultarea zu erzeugen, oder wenn vorhanden ArrayList in Graph zu füllen
      ((SemanticZoomVisualization)vis).getQualitativeAreaManager().setDefaultRange(ColorLib.color(Color.GREEN), "");
    }
    ((SemanticZoomVisualization)vis).setModel(DataHandler.getGraphFromTable(table));
    
    return vis;
  }
  
}
