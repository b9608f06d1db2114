/*
 * Converts an ordered map from category names to NominalColor into a list of color elements for
 * JAXB, and back. marshal walks the map in its insertion order and wraps each entry in a
 * KeyValuePair. unmarshal rebuilds a LinkedHashMap in document order and copies each key into the
 * color's name, because NominalColor marks its name transient and so never stores it itself.
 * KeyValuePair exposes the three shades as light, medium and strong elements through getter and
 * setter pairs that read and write the wrapped NominalColor.
 */
package midevia.persistence;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import midevia.settings.NominalColor;

public class CategoricalPaletteXmlAdapter extends XmlAdapter<CategoricalPaletteXmlAdapter.MarshalledForm, LinkedHashMap<String, NominalColor>>
{

  @Override
  public MarshalledForm marshal(LinkedHashMap<String, NominalColor> map) throws Exception
  {
    MarshalledForm result = new MarshalledForm();

    for (Map.Entry<String, NominalColor> entry : map.entrySet())
    {
      result.entries.add(new KeyValuePair(entry.getKey(), entry.getValue()));
    }

    return result;
  }


  @Override
  public LinkedHashMap<String, NominalColor> unmarshal(MarshalledForm form) throws Exception
  {
    LinkedHashMap<String, NominalColor> result = new LinkedHashMap<String, NominalColor>();

    for (KeyValuePair pair : form.entries)
    {
      // The name exists only as the name attribute, so it is copied into the color here. If two
      // pairs share a key, put keeps the later color but leaves the key at its first position.
      pair.m_value.setName(pair.m_key);
      result.put(pair.m_key, pair.m_value);
    }

    return result;
  }

  static class MarshalledForm
  {
    @XmlElement(name = "color")
    LinkedList<KeyValuePair> entries;

    MarshalledForm()
    {
      entries = new LinkedList<KeyValuePair>();
    }
  }

  /**
   * The key is written as the required name attribute, and the shades are written as child
   * elements through the annotated getters.
   */
  static class KeyValuePair
  {
    @XmlAttribute(name = "name", required = true)
    String m_key;

    NominalColor m_value;

    @XmlElement
    @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
    public Integer getLight()
    {
      return m_value.getLightColor();
    }


    public void setLight(Integer value)
    {
      m_value.setLightColor(value);
    }

    @XmlElement
    @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
    public Integer getMedium()
    {
      return m_value.getMediumColor();
    }


    public void setMedium(Integer value)
    {
      m_value.setMediumColor(value);
    }

    @XmlElement
    @XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
    public Integer getStrong()
    {
      return m_value.getStrongColor();
    }


    public void setStrong(Integer value)
    {
      m_value.setStrongColor(value);
    }


    /**
     * JAXB creates pairs through this constructor while reading. The value is built first so that
     * setLight, setMedium and setStrong have an object to write into.
     */
    public KeyValuePair()
    {
      m_value = new NominalColor();
    }

    KeyValuePair(String key, NominalColor value)
    {
      m_value = new NominalColor();
      m_key = key;
      m_value = value;
    }
  }


}
