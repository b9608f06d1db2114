/*
 * Holds one named color category as three Integer shades: light, medium and strong. With field
 * access, JAXB writes the shades as light-color, medium-color and strong-color elements through
 * ColorPersistence.IntegerFieldsAdapter. The name is transient, so the code that reads a color
 * back must set it, as CategoricalPaletteXmlAdapter does from its name attribute. toString prints
 * the red, green and blue parts of each shade.
 */
package midevia.settings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import prefuse.util.ColorLib;

import midevia.persistence.ColorPersistence;

@XmlAccessorType(XmlAccessType.FIELD)
public class NominalColor
{
  /**
   * Not written to XML; the name travels instead as the attribute of the enclosing palette entry.
   */
  @XmlTransient
  private String name;
  
  @XmlElement(name = "light-color", required = true)
  @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
  private Integer lightColor;
  
  @XmlElement(name = "medium-color", required = true)
  @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
  private Integer mediumColor;
  
  @XmlElement(name = "strong-color", required = true)
  @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
  private Integer strongColor;
    
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }


  public Integer getLightColor()
  {
    return lightColor;
  }


  public void setLightColor(Integer lightColor)
  {
    this.lightColor = lightColor;
  }


  public Integer getMediumColor()
  {
    return mediumColor;
  }


  public void setMediumColor(Integer mediumColor)
  {
    this.mediumColor = mediumColor;
  }


  public Integer getStrongColor()
  {
    return strongColor;
  }


  public void setStrongColor(Integer strongColor)
  {
    this.strongColor = strongColor;
  }


  public String toString()
  {
    return "ColorCategory [" + colorToString(lightColor) + "  " + colorToString(mediumColor) + "  " + colorToString(strongColor) + "]";
  }
  
  /**
   * The Integer shades are unboxed to int here, so toString needs all three to be set. ColorLib
   * splits the packed value into channels; for example, 0xFF336699 gives r=51,g=102,b=153.
   */
  private String colorToString(int color)
  {
    return "r=" + ColorLib.red(color) + ",g=" + ColorLib.green(color) + ",b=" + ColorLib.blue(color);
  }
}
