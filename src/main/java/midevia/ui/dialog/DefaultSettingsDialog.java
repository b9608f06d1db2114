package midevia.ui.dialog;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.settings.SettingsBase;
import midevia.ui.Resources;

/**
 * This dialog allows to handle the most basic settings for facets. So far,
 * this only is the title of the visualation.
 */
public class DefaultSettingsDialog extends FacetSettingsDialog {

	private static final long serialVersionUID = -8310658528306470368L;
	SettingsBase m_settings;

	protected static final Logger logger = Logger.getLogger(DefaultSettingsDialog.class);

	public DefaultSettingsDialog(SettingsBase settings) {
		super(Resources.getString("facet.dialog.windowtitle"));
		m_settings = settings;
	}

	@Override
	protected void customizePanel(JPanel contentPanel) {		
		m_txtTitle = new JTextField(m_settings.getTitle());
		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")),
				m_txtTitle);
	}

	/**
	 * Only the title is edited here. Listeners are notified only when the new title differs from
	 * the stored one. The check uses equals, so a change in case or in trailing spaces counts as a
	 * change.
	 */
	@Override
	protected void applySettings() {
		boolean noChanges = true;

		// Get title from text box.
		String title = getVisualizationTitle();
		// Check if changes happened
		noChanges &= title.equals(m_settings.getTitle());
		// Apply settings.
		m_settings.setTitle(title);

		if (!noChanges) {
			m_settings.notifySettingsChanged();
			logger.info("changes");
		} else
			logger.info("no changes");

	}
}
