/*
 * Builds the settings form for a semantic zoom facet on top of FacetSettingsDialog. customizePanel
 * adds rows for title, opacity, step chart and legend, each filled from the settings object, and
 * applySettings writes the field values back. A VerifyManager is given the apply and OK buttons
 * together with an integer check on the opacity field bounded by 0 and 255.
 */
package midevia.ui.dialog;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midevia.settings.SemanticZoomSettings;
import midevia.ui.Resources;
import midevia.ui.dialog.verify.IntegerFieldVerifier;
import midevia.ui.dialog.verify.VerifyManager;

/**
 * This class provides a dialog for modifying the settings of a semantic zoom facet: title, step
 * chart, legend and the opacity of the areas.
 */
public class SemanticZoomSettingsDialog extends FacetSettingsDialog {

	private static final long serialVersionUID = 1L;

	private JCheckBox m_chkStepchart;
	private JCheckBox m_chkLegend;
	private JTextField m_txtAlpha;

	SemanticZoomSettings m_settings;

	public SemanticZoomSettingsDialog(SemanticZoomSettings settings) {
		super(Resources.getString("facet.semzoomdialog.title"));
		m_settings = settings;
	}

	@Override
	protected void customizePanel(JPanel contentPanel) {
		VerifyManager verify = new VerifyManager();
		verify.addSaveButton(m_applyButton);
		verify.addSaveButton(m_OkButton);

		m_txtTitle = new JTextField(m_settings.getTitle());
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")), m_txtTitle);
		// 0 is transparent, 255 opaque
		m_txtAlpha = new JTextField(Integer.toString(m_settings.getAlpha()));
		addDoubleColumn(new JLabel(Resources.getString("facet.semzoomdialog.alpha")), m_txtAlpha);
		// The verifier is registered with the manager that holds both save buttons, so the opacity
		// check is tied to apply and OK.
		verify.addVerifier(new IntegerFieldVerifier(m_txtAlpha, 0, 255));
		m_chkStepchart = new JCheckBox("", m_settings.getIsStepchart());
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.stepchart")), m_chkStepchart);
		m_chkLegend = new JCheckBox("", m_settings.IsLegendVisible);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.showLegend")), m_chkLegend);
	}

	/**
	 * Listeners are notified once, and only if a value changed.
	 */
	@Override
	protected void applySettings() {
		boolean changed = false;

		String title = getVisualizationTitle();
		// Each value is compared with the stored one before it is written, so changed records
		// whether any of the four differs. For example, a stored alpha of 128 with 128 entered
		// adds nothing.
		changed |= !title.equals(m_settings.getTitle());
		m_settings.setTitle(title);

		// The stored alpha is passed as the fallback value to getIntegerFromTextBox.
		int alpha = getIntegerFromTextBox(m_txtAlpha, m_settings.getAlpha());
		changed |= alpha != m_settings.getAlpha();
		m_settings.setAlpha(alpha);

		changed |= m_chkStepchart.isSelected() != m_settings.getIsStepchart();
		m_settings.setIsStepchart(m_chkStepchart.isSelected());

		changed |= m_chkLegend.isSelected() != m_settings.IsLegendVisible;
		m_settings.IsLegendVisible = m_chkLegend.isSelected();

		if (changed) {
			m_settings.notifySettingsChanged();
		}
	}
}
