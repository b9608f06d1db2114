package midevia.ui.dialog;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.settings.BarChartSettings;
import midevia.ui.Resources;
import midevia.ui.dialog.verify.IntegerFieldVerifier;
import midevia.ui.dialog.verify.VerifyManager;

/**
 * This dialog allows the user to customize the appearance of a bar chart visualization.
 */
public class BarchartSettingsDialog extends FacetSettingsDialog {
	/** The checkbox for enabling tufte bars */
	JCheckBox m_chkShowTufteBars;
	/** The textfield for the bar width of the bar chart */
	JTextField m_txtBarWidth;
	private JCheckBox m_chkUseDefaults;

	BarChartSettings m_barSettings;

	protected static final Logger logger = Logger.getLogger(BarchartSettingsDialog.class);

	public BarchartSettingsDialog(BarChartSettings settings) {
		super(Resources.getString("facet.bardialog.title"));
		m_barSettings = settings;
	}

	/**
	 * Runs from createSettingsPanel after the button box is built, so m_applyButton and m_OkButton
	 * already exist when they are handed to the VerifyManager.
	 */
	@Override
	protected void customizePanel(JPanel contentPanel) {		// init verification manager. registers components with the verify manager
		// that have to be validated
		VerifyManager verify = new VerifyManager();
		verify.addSaveButton(m_applyButton);
		verify.addSaveButton(m_OkButton);

		//*************BEGIN CUSTOM PANEL BUILDUP**************
		// add title input
		m_txtTitle = new JTextField(m_barSettings.getTitle());
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")), m_txtTitle);
		// add bar width input
		m_txtBarWidth = new JTextField("" + m_barSettings.getBarWidth());
		addDoubleColumn(new JLabel(Resources.getString("facet.bardialog.barwidth")), m_txtBarWidth);
		// Bar width must be a whole number of at least 1; the verifier is tied to the two save
		// buttons registered above.
		verify.addVerifier(new IntegerFieldVerifier(m_txtBarWidth, 1, Integer.MAX_VALUE));
		// add show Tufte Bars input
		m_chkShowTufteBars = new JCheckBox(Resources.getString("facet.bardialog.showTuftebars"));
		m_chkShowTufteBars.setSelected(m_barSettings.isShowTufteBars());
		addSingleColumn(m_chkShowTufteBars);
		// add use defaults input
		m_chkUseDefaults = new JCheckBox(Resources.getString("facet.linedialog.useDefaults"));
		m_chkUseDefaults.setSelected(m_barSettings.isUseDefaults());
		addSingleColumn(m_chkUseDefaults);
		//*************END CUSTOM PANEL BUILDUP**************
	}


	@Override
	protected void applySettings() {
		// Each value is compared with the stored one before its setter runs, because comparing
		// afterwards would always find them equal. noChanges stays true only if all four values
		// match.
		boolean noChanges = true;
		// Get the bar width from the textbox
		int barWidth = m_barSettings.getBarWidth();
		// Text that does not parse as an int, such as "", "12px" or "3000000000", keeps the
		// current bar width.
		barWidth = getIntegerFromTextBox(m_txtBarWidth, barWidth);
		// Check if changes happened.
		noChanges &= (barWidth == m_barSettings.getBarWidth());
		// Apply settings
		m_barSettings.setBarWidth(barWidth);

		// Get title from text box.
		String title = getVisualizationTitle();
		// Check if changes happened
		noChanges &= title.equals(m_barSettings.getTitle());
		// Apply settings.
		m_barSettings.setTitle(title);

		// Get the showTufteBars setting, check for changes and apply.
		boolean showTufteBars = m_chkShowTufteBars.isSelected();
		noChanges &= (showTufteBars == m_barSettings.isShowTufteBars());
		m_barSettings.setShowTufteBars(showTufteBars);


		// Get the useDefaults setting, check for changes and apply.
		boolean useDefaults = m_chkUseDefaults.isSelected();
		noChanges &= (useDefaults == m_barSettings.isUseDefaults());
		m_barSettings.setUseDefaults(useDefaults);

		// If any change happened, redraw.
		if (! noChanges) {
			m_barSettings.notifySettingsChanged();
			logger.info("changes");
		}
		else 
			logger.info("no changes");
	}

}
