/*
 * Writes a Parameter to XML as its name and reads it back by looking that name up through
 * Metadata.getParameterByName.
 */
package midevia.persistence;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import midevia.metadata.Metadata;
import midevia.metadata.Parameter;

public class ParameterAdapter extends XmlAdapter<String, Parameter>
{
  @Override
  public String marshal(Parameter parameter) throws Exception
  {
    return parameter.getName();
  }

  @Override
  public Parameter unmarshal(String name) throws Exception
  {
    return Metadata.getParameterByName(name);
  }
}
