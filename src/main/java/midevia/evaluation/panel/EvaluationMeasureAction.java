/*
 * Toggles a measure tool over a visualization component through one Swing action whose
 * SELECTED_KEY holds the on/off state. A bound toggle button updates that key before
 * actionPerformed runs, which relabels the action and then starts or stops measuring. Starting
 * turns off visualization activity and resets and enables the tool, while stopping turns
 * visualization and panning back on and disables the tool; each switch is logged through the
 * EvaluationManager singleton.
 */
package midevia.evaluation.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;
import midevia.visualization.control.MeasureTool;
import midevia.visualization.control.MeasureToolComponent;

public class EvaluationMeasureAction extends AbstractAction {

	private static final long serialVersionUID = 6288978939455334862L;
	private MeasureToolComponent m_layeredPanel;
	private MeasureTool m_measureTool;
	
	public EvaluationMeasureAction(MeasureToolComponent layeredPanel, MeasureTool measureTool){
		m_layeredPanel = layeredPanel;
		m_measureTool = measureTool;
		
		putValue(Action.NAME, Resources.getString("eval.button.startMeasure"));
		// The initial toggle state copies whether the tool is already enabled, so a bound button
		// starts in the matching state.
		putValue(SELECTED_KEY,m_measureTool.isEnabled());
	}
	
	public MeasureTool getMeasureTool(){
		return m_measureTool;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Boolean selected = (Boolean)getValue(SELECTED_KEY);
		
		// True means the button was just switched on, so the label now offers stopping.
		if(selected){
			putValue(Action.NAME, Resources.getString("eval.button.stopMeasure"));
			startMeasuring();
		}else{
			putValue(Action.NAME, Resources.getString("eval.button.startMeasure"));
			stopMeasuring();
		}
	}
	
	private void startMeasuring(){
		EvaluationManager.getInstance().log(Resources.getString("eval.panel.measureToolStart"));
		m_layeredPanel.setVisualizationActivity(false);
		m_measureTool.reset();
		m_measureTool.setEnabled(true);
		
		m_layeredPanel.invalidate();
	}
	
	public void stopMeasuring(){
		EvaluationManager.getInstance().log(Resources.getString("eval.panel.measureToolStop"));
		m_layeredPanel.setVisualizationActivity(true);
		m_layeredPanel.setPanActivity(true);
		m_measureTool.setEnabled(false);
		
		// This method is also called from outside a click, so it resets the label and the toggle
		// state itself.
		putValue(Action.NAME, Resources.getString("eval.button.startMeasure"));
		putValue(SELECTED_KEY, false);
		
		m_layeredPanel.invalidate();
		m_layeredPanel.repaint();
	}
}
