package midevia.ui.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.settings.LifeLineChartSettings;
import midevia.ui.Resources;

/**
 * Settings dialog for a life line chart; only the visualization title is editable here.
 */
public class LifeLineChartSettingsDialog extends FacetSettingsDialog {

	JCheckBox m_chkBarSize;

	CheckBoxListener m_chkListener = new CheckBoxListener();
	/** The textfield for the bar width */
	JTextField m_txtBarWidth;
	JLabel m_lblbarWidth;

	LifeLineChartSettings m_settings;

	protected static final Logger logger = Logger.getLogger(LifeLineChartSettingsDialog.class);

	public LifeLineChartSettingsDialog(LifeLineChartSettings settings) {
		super(Resources.getString("facet.lifelinedialog.title"));
		m_settings = settings;
	}

	@Override
	protected void customizePanel(JPanel contentPanel) {
		//*************BEGIN CUSTOM PANEL BUILDUP**************
		// add title input
		m_txtTitle = new JTextField(m_settings.getTitle());
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")), m_txtTitle);

		//*************END CUSTOM PANEL BUILDUP**************

	}


	@Override
	protected void applySettings() {
		// Get title from text box.
		m_settings.setTitle(getVisualizationTitle());
		// Listeners are notified on every apply, whether or not the title changed.
		m_settings.notifySettingsChanged();
	}

	class CheckBoxListener implements ItemListener {

		/**
		 * Listener for the checkboxes. Currently performs no action.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			if (source == m_chkBarSize) {
			}
		}
	}
}
