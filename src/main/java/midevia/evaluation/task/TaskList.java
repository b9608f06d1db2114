/*
 * JAXB root element that holds the ordered list of tasks as they are read from or written to XML.
 */
package midevia.evaluation.task;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TaskList {
    private ArrayList<Task> m_tasks;

    public TaskList() {
        m_tasks = new ArrayList<>();
    }

    /**
     * Under a tasks wrapper, each entry's element name chooses its subclass: choice_selection,
     * interval_selection or quantitative.
     */
    @XmlElementWrapper(name = "tasks")
    @XmlElements ({
            @XmlElement (name="choice_selection", type = ChoiceSelectionTask.class),
            @XmlElement (name="interval_selection", type = IntervalSelectionTask.class),
            @XmlElement (name="quantitative", type= QuantitativeTask.class)
    })
    public ArrayList<Task> getTasks() {
        return m_tasks;
    }
}
