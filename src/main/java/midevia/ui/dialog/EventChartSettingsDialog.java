package midevia.ui.dialog;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.settings.EventChartSettings;
import midevia.ui.Resources;
import midevia.ui.dialog.verify.IntegerFieldVerifier;
import midevia.ui.dialog.verify.VerifyManager;

/**
 * This dialog allows to configure an event chart.
 */
public class EventChartSettingsDialog extends FacetSettingsDialog {

	private static final long serialVersionUID = 1L;

	JCheckBox m_chkBarSize;
	/** The textfield for the point size */
	JTextField m_txtPointSize;
	JLabel m_lblbarWidth;

	EventChartSettings m_settings;

	protected static final Logger logger = Logger.getLogger(EventChartSettingsDialog.class);

	/**
	 * Constructor
	 * @param settings Settings for the visualiation.
	 */
	public EventChartSettingsDialog(EventChartSettings settings) {
		super(Resources.getString("facet.eventchartdialog.title"));
		m_settings = settings;
	}

	/* (non-Javadoc)
	 * @see midevia.ui.dialog.FacetSettingsDialog#customizePanel(javax.swing.JPanel)
	 */
	@Override
	protected void customizePanel(JPanel contentPanel) {		
		// init verification manager. registers components with the verify manager
		// that have to be validated
		VerifyManager verify = new VerifyManager();
		// customizePanel runs after buildButtonBox, so both buttons are already created here.
		verify.addSaveButton(m_applyButton);
		verify.addSaveButton(m_OkButton);

		m_txtTitle = new JTextField(m_settings.getTitle());		
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")),
				m_txtTitle);
		
		m_txtPointSize = new JTextField(Integer.toString(m_settings.getPointSize()));
		addDoubleColumn(new JLabel(Resources.getString("facet.eventchartdialog.pointSize")),
				m_txtPointSize);
		// Point size must be a whole number of at least 1 for this chart.
		verify.addVerifier(new IntegerFieldVerifier(m_txtPointSize, 1, Integer.MAX_VALUE));
	}

	/* (non-Javadoc)
	 * @see midevia.ui.dialog.FacetSettingsDialog#applySettings()
	 */
	@Override
	protected void applySettings() {
		// Get the pointSize setting from the text box and apply.
		int pointSize = m_settings.getPointSize();
		// Text that does not parse keeps the stored point size.
		pointSize = getIntegerFromTextBox(m_txtPointSize, pointSize);
		m_settings.setPointSize(pointSize);

		// Get title from text box and apply.
		m_settings.setTitle(getVisualizationTitle());

		// Listeners are notified on every apply, even when nothing changed.
		m_settings.notifySettingsChanged();
	}

}
