package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import midevia.evaluation.EvaluationManager;
import midevia.ui.Resources;
import midevia.visualization.control.MeasureTool;
import midevia.visualization.control.MeasureToolComponent;

/**
 * This class sets the state of the measure tool. 
 * 
 */
public class MeasureToggleAction extends AbstractAction {

	private static final long serialVersionUID = 6288978939455334862L;
	private MeasureToolComponent m_layeredPanel;
	private MeasureTool m_measureTool;

	/**
	 * Creates the toggle action for the measure tool.
	 * 
	 * @param layeredPanel
	 *            the layered panel.
	 * @param measureTool
	 *            the measure tool.
	 */
	public MeasureToggleAction(MeasureToolComponent layeredPanel,
			MeasureTool measureTool) {
		m_layeredPanel = layeredPanel;
		m_measureTool = measureTool;
		
		Icon icon = null;
		
		if ((icon = Resources.getIconByKey("toolbar.measure.icon")) != null) {
			putValue(AbstractAction.LARGE_ICON_KEY, icon);
		}

		putValue(AbstractAction.SHORT_DESCRIPTION, Resources.getString("toolbar.measureTool"));
		// SELECTED_KEY starts in step with the tool, so a bound toggle button shows its current
		// state.
		putValue(SELECTED_KEY, m_measureTool.isEnabled());
	}

	public MeasureTool getMeasureTool() {
		return m_measureTool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// For toggle buttons, Swing updates SELECTED_KEY before calling actionPerformed, so this
		// is already the new state. The constructor sets it, so it is not null when unboxed.
		Boolean selected = (Boolean) getValue(SELECTED_KEY);
		
		if (selected) {
			startMeasuring();
		} else {
			stopMeasuring();
		}
	}
	
	private void startMeasuring() {
		// log
		EvaluationManager.getInstance().log(Resources.getString("eval.panel.measureToolStart"));
						
		// Visualization activity stays disabled while measuring and is restored in stopMeasuring.
		m_layeredPanel.setVisualizationActivity(false);
		// Reset comes before enabling, so each measurement starts from the reset state.
		m_measureTool.reset();
		m_measureTool.setEnabled(true);
		m_layeredPanel.invalidate();
	}
	
	/**
	 * This is public so callers can end measuring directly, so it clears the toggle state itself.
	 * Unlike startMeasuring, it repaints and does not reset the tool.
	 */
	public void stopMeasuring() {
		// log
		EvaluationManager.getInstance().log(Resources.getString("eval.panel.measureToolStop"));
		
		m_layeredPanel.setVisualizationActivity(true);
		m_measureTool.setEnabled(false);
		putValue(SELECTED_KEY, false);
		m_layeredPanel.invalidate();
		m_layeredPanel.repaint();
	}
}
