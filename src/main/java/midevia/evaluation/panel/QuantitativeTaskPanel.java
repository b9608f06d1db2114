package midevia.evaluation.panel;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midevia.evaluation.task.QuantitativeTask;

/**
 * Panel showing a quantitative task: a field for the number and its unit.
 */
public class QuantitativeTaskPanel extends TaskPanel {

	private static final long serialVersionUID = 1L;

	private JTextField m_txtValue;

	public QuantitativeTaskPanel(QuantitativeTask task) {
		super(task);
	}

	@Override
	protected JPanel getNewAnsweringPanel() {
		JPanel answeringPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		m_txtValue = new JTextField(8);
		answeringPanel.add(m_txtValue);
		answeringPanel.add(new JLabel(((QuantitativeTask) getTask()).getUnit()));
		return answeringPanel;
	}

	/**
	 * The field must hold a number, a whole one if the task asks for it; a decimal comma is
	 * taken as a point.
	 */
	@Override
	protected boolean checkForCorrectInput() {
		QuantitativeTask task = (QuantitativeTask) getTask();
		String text = m_txtValue.getText().trim().replace(',', '.');
		try {
			task.setGivenValue(task.isInteger() ? Integer.parseInt(text) : Double.parseDouble(text));
		} catch (NumberFormatException e) {
			setErrorMessage(task.isInteger() ? "Es muss eine ganze Zahl eingegeben werden!"
					: "Es muss eine Zahl eingegeben werden!");
			return false;
		}
		setErrorMessage("");
		return true;
	}
}
