/*
 * Describes one parameter from the metadata XML, with each value bound to the element named in its
 * annotation. JAXB creates the object through the default constructor, so elements missing from
 * the file keep their initial values: 0 for the numeric defaults and target, "default" for the
 * color, and null for the table and qualitative areas. Visualizations pick a parameter's rows by
 * matching its DB key against the field variable column.
 */
package midevia.metadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import midevia.visualization.semZoom.model.QualitativeAreaManager;

@XmlRootElement
public class Parameter {
  private String m_name;
  private String m_group;
  private String m_uiResourcekey;
  private String m_dbKey;

  /**
   * Bound on the field itself because there is no setter; getDbTable returns null when the element
   * is missing.
   */
  @XmlElement(name = "db-table")
  private String m_dbTable = null;

  private String m_unit;
  private DataType m_dataType;
  private float m_minDefault = 0;
  private float m_maxDefault = 0;
  private float m_target = 0;
  private String m_color = "default";
  private QualitativeAreaManager qualitativeAreas = null;

  @XmlElement(name = "Name")
  public String getName() {
    return this.m_name;
  }

  public void setName(String name) {
    this.m_name = name;
  }

  @XmlElement(name = "group")
  public String getGroup() {
    return m_group;
  }

  public void setGroup(String parameterGroup) {
    this.m_group = parameterGroup;
  }

  public void setUIResourceKey(String key) {
    this.m_uiResourcekey = key;
  }

  @XmlElement(name = "UI_Resource")
  public String getUIResourceKey() {
    return this.m_uiResourcekey;
  }

  public void setDBKey(String key) {
    this.m_dbKey = key;
  }

  /**
   * This key is what Metadata indexes parameters by and what the color actions compare against
   * each row's field variable value.
   */
  @XmlElement(name = "DB_Key")
  public String getDBKey() {
    return m_dbKey;
  }

  /**
   * Returns the database table configured for this parameter.
   * 
   * @return database table name or null if none is configured
   */
  public String getDbTable() {
    return m_dbTable;
  }

  @XmlElement(name = "unit")
  public String getUnit() {
    return m_unit;
  }

  public void setUnit(String unit) {
    this.m_unit = unit;
  }

  @XmlElement(name = "data-type")
  public DataType getDataType() {
    return m_dataType;
  }

  public void setDataType(DataType dataType) {
    this.m_dataType = dataType;
  }

  @XmlElement(name = "target-value")
  public float getTargetValue() {
    return m_target;
  }

  public void setTargetValue(float target) {
    this.m_target = target;
  }

  @XmlElement(name = "default-min-value")
  public float getDefaultMinValue() {
    return m_minDefault;
  }

  public void setDefaultMinValue(float minValue) {
    this.m_minDefault = minValue;
  }

  @XmlElement(name = "default-max-value")
  public float getDefaultMaxValue() {
    return m_maxDefault;
  }

  public void setDefaultMaxValue(float maxValue) {
    this.m_maxDefault = maxValue;
  }

  public void setColor(String color) {
    this.m_color = color;
  }

  /**
   * The color is a name, turned into light and medium shades through the global settings when a
   * chart assigns colors.
   */
  @XmlElement(name = "color")
  public String getColor() {
    return m_color;
  }

  public void setQualitativeAreas(QualitativeAreaManager qualitativeAreas) {
    this.qualitativeAreas = qualitativeAreas;
  }

  /**
   * Bound to the qualitative-areas element; stays null when the element is missing.
   */
  @XmlElement(name = "qualitative-areas")
  public QualitativeAreaManager getQualitativeAreas() {
    return qualitativeAreas;
  }

}
