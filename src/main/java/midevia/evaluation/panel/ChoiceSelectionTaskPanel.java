package midevia.evaluation.panel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import midevia.evaluation.task.ChoiceSelectionTask;

/**
 * 
 * Panel showing the choice selection task
 */
public class ChoiceSelectionTaskPanel extends TaskPanel implements ActionListener{

	ArrayList<JCheckBox> checkBoxes; 
	
	public ChoiceSelectionTaskPanel(ChoiceSelectionTask aTask){
		super(aTask);
	}
	
	@Override
	protected JPanel getNewAnsweringPanel() {
		// The list is rebuilt on every build of the answering panel, so selection handling and
		// validation only see the boxes of the latest build.
		checkBoxes = new ArrayList<JCheckBox>();
		JPanel answeringPanel = new JPanel();
		ChoiceSelectionTask choiceTask = (ChoiceSelectionTask) getTask();
		
		// One row per possible answer. With no answers the row count is 0, and the grid then sizes
		// itself from the single column.
		GridLayout thisLayout = new GridLayout(choiceTask.getPossibleAnswers().size(),1);
		thisLayout.setHgap(5);
		thisLayout.setVgap(5);
		
		answeringPanel.setLayout(thisLayout);
		
		// per possible answer add one check box
		Iterator<String> choiceIterator = choiceTask.getPossibleAnswers().iterator();
		while(choiceIterator.hasNext()){
			String choiceText = choiceIterator.next();
			JCheckBox aCheckBox = new JCheckBox();
			aCheckBox.setText(choiceText);
			aCheckBox.addActionListener(this);
			// The answer text serves as the action command that actionPerformed matches on. If two
			// answers share a text, single choice mode will not uncheck either of them.
			aCheckBox.setActionCommand(choiceText);
			answeringPanel.add(aCheckBox);
			
			// save in global list
			checkBoxes.add(aCheckBox);
		}
		
		return answeringPanel;
	}
	
	/**
	 * 
	 * Manage selection logic for check boxes. Only one can be selected at a time if the task requires so.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Any click on a box clears an earlier error message.
		this.setErrorMessage("");
		
		ChoiceSelectionTask choiceTask = (ChoiceSelectionTask) getTask();
		// check if user can only select one or also more
		if(choiceTask.getSingleChoice()){
			// uncheck all others
			Iterator<JCheckBox> checkboxIterator = checkBoxes.iterator();
			while (checkboxIterator.hasNext()){
				JCheckBox aBox = checkboxIterator.next();
				// if element is not the one checked, uncheck it
				if(!actionEvent.getActionCommand().equals(aBox.getActionCommand())){
					aBox.setSelected(false);
				}
			}
		}
	}

	@Override
	protected boolean checkForCorrectInput() {
		Iterator<JCheckBox> checkboxIterator = checkBoxes.iterator();
		ArrayList givenAnswers = new ArrayList();
		// The input counts as valid if at least one box is checked. The given answers are the box
		// texts in display order.
		Boolean correct = false;
		while (checkboxIterator.hasNext()){
			JCheckBox aBox = checkboxIterator.next();
			if(aBox.isSelected()){
				this.setErrorMessage("");
				correct = true;
				
				givenAnswers.add(aBox.getText());
			}
		}
		if(correct){
			((ChoiceSelectionTask)super.getTask()).setGivenAnswers(givenAnswers);
			return true;
		}else{
			// On failure the task keeps whatever answers were set earlier.
			setErrorMessage("Es muss eine M\u00f6glichkeit ausgew\u00e4hlt werden!");
		}
		
		return false;
	}
	
}
