package midevia.settings;

import javax.xml.bind.annotation.XmlRootElement;

import prefuse.data.Table;

import midevia.visualization.DocumentBrowser;
import midevia.visualization.TimeVisualization;

/**
 * Settings of a document browser, which has none beyond the common ones.
 * @see DocumentBrowser
 */
@XmlRootElement(name = "document-browser-settings")
public class DocumentBrowserSettings extends SettingsBase
{
  @Override
  public TimeVisualization buildVisualization(Table table)
  {
    return new DocumentBrowser(this, table);
  }
}
