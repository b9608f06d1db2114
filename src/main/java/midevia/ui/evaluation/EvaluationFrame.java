/*
 * Frame that shows one task panel at a time, resized to 420 by 280 each swap.
 */
package midevia.ui.evaluation;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class EvaluationFrame extends JFrame{

		public EvaluationFrame() {

		}
		
		public void setTaskPanel(JPanel aPanel)
		{
			getContentPane().removeAll();
			getContentPane().add(aPanel);
			validate();
			setSize(420, 280);
		}
}
