/*
 * Holds a group's id and two labels, label_de and label_en, each bound to the XML element of the
 * same name.
 */
package midevia.metadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Group {

  private String m_Id;
  private String m_label_de;
  private String m_label_en;

  /**
   * Binding goes through the annotated getters, so each one needs its public setter for JAXB to
   * fill the value on load.
   */
  @XmlElement(name = "id")
  public String getId() {
    return m_Id;
  }

  public void setId(String id) {
    this.m_Id = id;
  }

  @XmlElement(name = "label_de")
  public String getLabel_de() {
    return m_label_de;
  }

  public void setLabel_de(String label) {
    this.m_label_de = label;
  }

  @XmlElement(name = "label_en")
  public String getLabel_en() {
    return m_label_en;
  }

  public void setLabel_en(String label) {
    this.m_label_en = label;
  }
}
