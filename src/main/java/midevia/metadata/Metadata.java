/*
 * Loads the parameter definitions once from the XML file at PATH and serves them through static
 * lookups. getMetadata unmarshals the file on its first call and caches the instance. The two
 * lookup maps are built from that instance's parameter list the first time each is used and are
 * never rebuilt afterwards. createParameterList resolves names through the name map, in the order
 * the names are given.
 */
package midevia.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;

import midevia.persistence.JaxbMarshaller;

/**
 * Loads and deserialize the xml file containing the metadata information.
 */
@XmlRootElement
public class Metadata {

  public static final String PATH = "settings/Metadata.xml";
  protected static final Logger logger = Logger.getLogger(Metadata.class);

  // The one and only instance of the metadata object
  private static Metadata s_metadata = null;

  /**
   * Map for quickly accessing a Parameter-object by dbKey. Read from metadata once per execution.
   */
  private static Map<String, Parameter> s_paramByDbKey = null;

  /**
   * Map for quickly accessing a Parameter-object by name. Read from metadata once per execution.
   */
  private static Map<String, Parameter> s_paramByName = null;

  /**
   * Bound as a Parameters element that wraps one Parameter element per entry; JAXB fills this
   * field directly.
   */
  @XmlElementWrapper(name = "Parameters")
  @XmlElement(name = "Parameter")
  private ArrayList<Parameter> m_parameters = new ArrayList<Parameter>();

  /**
   * The cached instance is replaced only while it is null, so later calls return the same object
   * without reading the file again.
   */
  public static Metadata getMetadata() {
    if (Metadata.s_metadata == null) {
      logger.debug("loading metadata");
      Metadata.s_metadata = (Metadata) JaxbMarshaller.load(PATH, Metadata.class);
    }
    return Metadata.s_metadata;
  }

  public static Parameter getParameterByDbKey(String dbKey) {
    if (s_paramByDbKey == null) {
      logger.debug("building index ParameterByDbKey");
      HashMap<String, Parameter> map = new HashMap<String, Parameter>();
      for (Parameter p : getMetadata().m_parameters) {
        // If two parameters share a DB key, the later one overwrites the earlier; an unknown key
        // returns null.
        map.put(p.getDBKey(), p);
      }
      s_paramByDbKey = Collections.unmodifiableMap(map);
    }
    return s_paramByDbKey.get(dbKey);
  }

  public static Parameter getParameterByName(String name) {
    if (s_paramByName == null) {
      logger.debug("building index ParametersByName");
      HashMap<String, Parameter> map = new HashMap<String, Parameter>();
      for (Parameter p : getMetadata().m_parameters) {
        // Names behave like DB keys: on a duplicate name the last parameter wins, and an unknown
        // name returns null.
        map.put(p.getName(), p);
      }
      s_paramByName = Collections.unmodifiableMap(map);
    }
    return s_paramByName.get(name);
  }

  /**
   * The result keeps the order of the names given; unknown names are logged and skipped, and a
   * name given twice appears twice.
   */
  public static ArrayList<Parameter> createParameterList(String... names) {
    ArrayList<Parameter> result = new ArrayList<Parameter>();
    for (String name : names) {
      Parameter p = getParameterByName(name);
      if (p != null) {
        result.add(p);
      } else {
        logger.warn("could not find Parameter with name: " + name);
      }
    }
    return result;
  }

  /**
   * Callers get a read-only view; changing the list through it throws
   * UnsupportedOperationException.
   */
  public List<Parameter> getParameters() {
    return Collections.unmodifiableList(m_parameters);
  }
}
