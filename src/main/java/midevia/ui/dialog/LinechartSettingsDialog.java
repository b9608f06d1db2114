package midevia.ui.dialog;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.settings.LineChartSettings;
import midevia.ui.Resources;
import midevia.ui.dialog.verify.IntegerFieldVerifier;
import midevia.ui.dialog.verify.NumericTextFieldVerifier;
import midevia.ui.dialog.verify.VerifyManager;

/**
 * This class provides a dialog for modifying the settings for a single line facet.
 * It can be used to modify the title, line width, point size and scale options.
 */

public class LinechartSettingsDialog extends FacetSettingsDialog {

	private static final long serialVersionUID = -8230913442128096145L;

	/** The textfield for the line width of the line chart */
	private JTextField m_txtLineWidth;
	private JTextField m_txtPointSize;
	/** The useDefaults checkbox   */
	private JCheckBox m_chkUseDefaults;
	private JCheckBox m_chkZeroBased;

	private JCheckBox m_chkLogarithmicScale;
	
	LineChartSettings m_settings;

	protected static final Logger logger = Logger.getLogger(LinechartSettingsDialog.class);

	public LinechartSettingsDialog(LineChartSettings settings) {
		super(Resources.getString("facet.linedialog.title"));
		m_settings = settings;
	}

	@Override
	protected void customizePanel(JPanel contentPanel) {
		// init verification manager. registers components with the verify manager
		// that have to be validated
		VerifyManager verify = new VerifyManager();
		// Both buttons exist here because the base class builds the button box before calling
		// customizePanel.
		verify.addSaveButton(m_applyButton);
		verify.addSaveButton(m_OkButton);

		//*************BEGIN CUSTOM PANEL BUILDUP**************
		// add title input
		m_txtTitle = new JTextField(m_settings.getTitle());
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")), m_txtTitle);
		// add line width input
		m_txtLineWidth = new JTextField(Double.toString(m_settings.getLineWidth()));
		addDoubleColumn(new JLabel(Resources.getString("facet.linedialog.linewidth")), m_txtLineWidth);
		// Line width accepts 0.1 to 50.0 and, unlike the bar width, may be fractional.
		verify.addVerifier(new  NumericTextFieldVerifier(m_txtLineWidth, 0.1, 50.0));
		
		// add point size 
		m_txtPointSize = new JTextField(Integer.toString(m_settings.getPointSize()));
		addDoubleColumn(new JLabel(Resources.getString("facet.linedialog.pointSize")), m_txtPointSize);
		// Point size may be 0 here, whereas the event chart requires at least 1.
		verify.addVerifier(new  IntegerFieldVerifier(m_txtPointSize, 0, Integer.MAX_VALUE));
		
		// add checkboxes
		m_chkUseDefaults = new JCheckBox(Resources.getString("facet.linedialog.useDefaults"));
		m_chkUseDefaults.setSelected(m_settings.isUseDefaults());
		
		m_chkZeroBased = new JCheckBox(Resources.getString("facet.linedialog.zeroBased"));
		m_chkZeroBased.setSelected(m_settings.isZeroBased());
		
		m_chkLogarithmicScale = new JCheckBox(Resources.getString("facet.linedialog.logarithmicScale"));
		m_chkLogarithmicScale.setSelected(m_settings.isLogarithmicScale());		
		
		// The checkboxes are added after all text fields, so they appear below them in this order.
		addSingleColumn(m_chkUseDefaults);
		addSingleColumn(m_chkZeroBased);
		addSingleColumn(m_chkLogarithmicScale);
		//*************END CUSTOM PANEL BUILDUP**************
	}

	@Override
	protected void applySettings() {
		boolean noChanges = true;
		// Get the line width setting from the textbox
		double lineWidth = m_settings.getLineWidth();
		// Text that does not parse keeps the stored line width. The following == compares exact
		// doubles, so "2" and "2.0" count as the same value.
		lineWidth = super.getDoubleFromTextBox(m_txtLineWidth, lineWidth);
		// Check if changes happened.
		noChanges &= (lineWidth == m_settings.getLineWidth());
		// Apply settings
		m_settings.setLineWidth(lineWidth);		

		// Get title from text box.
		String title = getVisualizationTitle();
		// Check if changes happened
		noChanges &= title.equals(m_settings.getTitle());
		// Apply settings.
		m_settings.setTitle(title);

		// Get the pointSize setting, check for changes and apply.
		int pointSize = m_settings.getPointSize();
		pointSize = getIntegerFromTextBox(m_txtPointSize, pointSize);
		
		// Compared before the setter so that the old value is still the one read.
		noChanges &= (pointSize == m_settings.getPointSize());
		m_settings.setPointSize(pointSize);
				
		// Get the checkbox settings, check for changes and apply.
		boolean useDefaults = m_chkUseDefaults.isSelected();
		noChanges &= (useDefaults == m_settings.isUseDefaults());
		m_settings.setUseDefaults(useDefaults);
		boolean zeroBased = m_chkZeroBased.isSelected();
		noChanges &= (zeroBased == m_settings.isZeroBased());
		m_settings.setZeroBased(zeroBased);
		
		boolean logarithmicScale = m_chkLogarithmicScale.isSelected();
		noChanges &= (logarithmicScale == m_settings.isLogarithmicScale());
		m_settings.setLogarithmicScale(logarithmicScale);
		
		// If any change happened, redraw.
		if (!noChanges) {
			// Listeners are notified only if at least one of the six values differs from the
			// stored settings.
			m_settings.notifySettingsChanged();
			logger.info("changes");
		}
		else 
			logger.info("no changes");
	}
}
