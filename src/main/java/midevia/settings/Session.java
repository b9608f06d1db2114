/*
 * Holds the ordered list of facet settings that make up a session, plus a trashbin of settings
 * taken out of it. It saves the session to XML through JaxbMarshaller. The facets wrapper gives
 * each settings subclass its own element name, so JAXB can write and read the mixed list.
 * swapSettings reorders the list, and putInTrashbin moves an entry out of it.
 */
package midevia.settings;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;

import midevia.horizon.HorizonSettings;
import midevia.horizon.SilhoutteSettings;
import midevia.persistence.JaxbMarshaller;

@XmlRootElement
/**
 * This class represents a session, which contains a set of settings.
 * 
 * Every settings contains all settings related to one visualization/data set
 */
public class Session
{
    protected final static Logger logger = Logger
            .getLogger(Session.class);

    /**
     * Only this list reaches JAXB, through getSettings. The trashbin has no accessor, so it stays
     * out of saved sessions.
     */
    private ArrayList<SettingsBase> m_settings;
    private LinkedList<SettingsBase> m_trashbin;

    public Session()
    {
      m_settings = new ArrayList<SettingsBase>(); 
      m_trashbin = new LinkedList<SettingsBase>();
    }

    /**
     * Each element name maps to one settings subclass; a subclass not listed here cannot be
     * written or read inside the facets wrapper.
     */
    @XmlElementWrapper(name = "facets")
    @XmlElements(
    { @XmlElement(name = "bar-chart", type = BarChartSettings.class),
        @XmlElement(name = "multi-bar-chart", type = MultiBarChartSettings.class),
        @XmlElement(name = "line-chart", type = LineChartSettings.class),
        @XmlElement(name = "life-line-chart", type = LifeLineChartSettings.class),
        @XmlElement(name = "semantic-zoom", type = SemanticZoomSettings.class),
        @XmlElement(name = "horizon-graph", type = HorizonSettings.class),
        @XmlElement(name = "silhoutte-graph", type = SilhoutteSettings.class),
        @XmlElement(name = "event-chart", type = EventChartSettings.class),
        @XmlElement(name = "life-line-quant", type = LifeLineQuantSettings.class),
        @XmlElement(name = "document-browser", type = DocumentBrowserSettings.class)})
    public ArrayList<SettingsBase> getSettings()
    {
      return m_settings;
    }

    public void addSettings(SettingsBase settings)
    {
      // The constructor already creates the list; this check recreates it if it has become null.
      if(m_settings == null){
        m_settings = new ArrayList<SettingsBase>();
      }
      m_settings.add(settings);
    }

    /**
     * Puts the passed settings into the trashbin and removes the settings from
     * the available settings.
     * 
     * @param settings
     */
    public void putInTrashbin(SettingsBase settings)
    {
        // Both checks use equals, so the trashbin keeps at most one equal entry. Removal is
        // skipped when the settings are not in the session, so settings that were never added can
        // still be put in the trashbin.
        if (!m_trashbin.contains(settings))
        {
            m_trashbin.add(settings);
            logger.debug("Putting settings into trashbin.");
        }
        if (m_settings.contains(settings))
        {
            logger.debug("Removing settings from Session.");
            m_settings.remove(settings);
        }
    }

    public void dump(){
        System.out.print("Current session contains: ");
        for(SettingsBase sb : m_settings){
            System.out.print(sb.getTitle() +" ");
        }
        
    }
    
    /**
     * To be implemented
     * 
     * @param settings
     */
    public void removeFromTrashbin(SettingsBase settings)
    {
        if (!m_trashbin.contains(settings))
        {
            return;
        }
    }

    /**
     * Swaps the settings at the two passed indices.
     * 
     * @param low
     * @param high
     */
    public void swapSettings(int low, int high)
    {
        System.out.println("high " + high + " low " + low);
        if (high > m_settings.size())
        {
            logger.fatal("Cannot swapSessions! Wrong index!");
        }
        
        // temp keeps the low entry while its slot is overwritten. For example, with [A, B, C],
        // swapSettings(0, 2) gives [C, B, A].
        SettingsBase temp = m_settings.get(low);
        m_settings.set(low,
                m_settings.get(high));
        m_settings.set(high, temp);
    }

    public void saveSession(String filename)
    {
        logger.trace("Saving session " + filename);
        // Prints the titles of the current settings to standard output first. JaxbMarshaller then
        // writes this object to the given file name.
        dump();
        JaxbMarshaller.save(filename, this);
    }
}
