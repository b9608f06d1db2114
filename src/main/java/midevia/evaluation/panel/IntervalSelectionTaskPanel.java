/*
 * Lets the user answer a task by picking a time interval with the measure tool. The answering
 * panel holds a toggle button bound to the shared measure action and a text pane listing the
 * chosen bounds. When that action is an EvaluationMeasureAction, the panel registers itself as the
 * tool's listener. measureToolStarted stores the start and clears the end, and measureToolFinished
 * stores the end in time order. checkForCorrectInput accepts only once an end exists, then stops
 * measuring and writes both dates into the task.
 */
package midevia.evaluation.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.View;

import midevia.MideVia;
import midevia.evaluation.task.IntervalSelectionTask;
import midevia.util.DateHelper;
import midevia.visualization.control.MeasureToolListener;

public class IntervalSelectionTaskPanel extends TaskPanel  implements MeasureToolListener {
	JTextPane intervalPane;
	JToggleButton jStartSelectionButton;
	Action m_measureAction;
	Date m_startDate;
	Date m_endDate;
	JPanel answeringPanel;
	DateHelper m_dateHelper = new DateHelper();
	
	public IntervalSelectionTaskPanel(IntervalSelectionTask aTask, Action measureToggleAction){
		super(aTask);
		m_measureAction = measureToggleAction;
		initGui();
	}

	@Override
	protected JPanel getNewAnsweringPanel() {
		answeringPanel = new JPanel();
		answeringPanel.setLayout(new BoxLayout(answeringPanel,BoxLayout.Y_AXIS));
		
		// Without an action the button is built bare and no listener is registered here, so no
		// interval reaches this panel.
		if(m_measureAction != null){
			jStartSelectionButton = new JToggleButton(m_measureAction);
			if(m_measureAction instanceof EvaluationMeasureAction)
				((EvaluationMeasureAction)m_measureAction).getMeasureTool().setMeasureListener(this);
		}
		else{
			jStartSelectionButton = new JToggleButton();
		}
		
		jStartSelectionButton.setAlignmentX(0.5f);
		
		jStartSelectionButton.setForeground(Color.BLACK);
		jStartSelectionButton.setBackground(Color.WHITE);
		 
		Border line = new LineBorder(Color.BLACK);
        Border margin = new EmptyBorder(5, 15, 5, 15);
        Border compound = new CompoundBorder(line, margin);
        jStartSelectionButton.setBorder(compound);
        
        intervalPane = new JTextPane();
        intervalPane.setText("Gewähltes Intervall:\nVon:\n...\nBis:\n ...");
		
        answeringPanel.add(jStartSelectionButton);

        answeringPanel.add(Box.createVerticalStrut(30));
        
        answeringPanel.add(intervalPane);
        
        setIntervalPaneHeight();
        
        // Matching the panel background makes the pane read as a label rather than an input field.
        intervalPane.setBackground(getBackground());
		
		return answeringPanel;
	}

	@Override
	public void measureToolStarted(Date date) {
		setErrorMessage("");
		m_startDate = date;
		intervalPane.setText("Gewähltes Intervall:\nVon:\n"+m_dateHelper.dateToString(date, "dd-MM-yyyy HH:mm:ss")+"\nBis:\n ...");
		
		setIntervalPaneHeight();
		
		// Clearing the end makes checkForCorrectInput reject the answer until the tool finishes
		// again.
		m_endDate = null;
		validate();
	}
	
	public void setIntervalPaneHeight(){
		View v = intervalPane.getUI().getRootView(intervalPane);
		// Laying out at the configured width with unbounded height lets the root view report the
		// full height of the wrapped text.
		v.setSize(MideVia.globalSettings.getEvaluationPanelWidth(), Integer.MAX_VALUE);
        float preferredHeight = v.getPreferredSpan(View.Y_AXIS) + 30; // plus buffer space

		// Preferred, maximum and minimum sizes are set alike, so the BoxLayout neither stretches
		// nor shrinks the pane.
		intervalPane.setPreferredSize(new Dimension(MideVia.globalSettings.getEvaluationPanelWidth()-10, (int)preferredHeight));
		intervalPane.setMaximumSize(new Dimension(MideVia.globalSettings.getEvaluationPanelWidth()-10, (int)preferredHeight));
		intervalPane.setMinimumSize(new Dimension(MideVia.globalSettings.getEvaluationPanelWidth()-10, (int)preferredHeight));
	}

	@Override
	public void measureToolFinished(Date date) {
		m_endDate = date;
		
		// A backwards drag is put in order: a start of 12:00 and an end of 11:00 is shown and
		// stored as 11:00 to 12:00.
		if(m_endDate.getTime() < m_startDate.getTime()){
			Date temp = m_endDate;
			m_endDate = m_startDate;
			m_startDate = temp;
		}
		
		intervalPane.setText("Gewähltes Intervall:\nVon:\n"+m_dateHelper.dateToString(m_startDate, "dd-MM-yyyy HH:mm:ss")+"\nBis:\n"+m_dateHelper.dateToString(m_endDate, "dd-MM-yyyy HH:mm:ss"));
		setIntervalPaneHeight();
		
		validate();
	}

	@Override
	protected boolean checkForCorrectInput() {
		if(m_endDate != null){
			// Accepting the interval also deselects the button and switches the tool off, so
			// measuring stops once the answer is taken.
			jStartSelectionButton.setSelected(false);if(m_measureAction != null){
				if(m_measureAction instanceof EvaluationMeasureAction)
					((EvaluationMeasureAction)m_measureAction).stopMeasuring();
			}
				
			((IntervalSelectionTask)super.getTask()).setAnsweredIntervalStartDate(m_startDate);
			((IntervalSelectionTask)super.getTask()).setAnsweredIntervalEndDate(m_endDate);
			
			return true;
		}else{
			// The error text means that an interval must be selected, and it is returned with
			// false until an end date exists.
			setErrorMessage("Es muss ein Intervall ausgewählt werden!");
		}
		return false;
	}
}
