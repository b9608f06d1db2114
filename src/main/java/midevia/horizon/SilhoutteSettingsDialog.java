/*
 * Edits a SilhoutteSettings object in a dialog. customizePanel fills a title field, line-width and
 * point-size text fields and three check boxes from the current settings. applySettings writes the
 * edited values back and calls notifySettingsChanged only when at least one value differs from
 * what the settings held.
 */
package midevia.horizon;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import midevia.ui.Resources;
import midevia.ui.dialog.FacetSettingsDialog;

public class SilhoutteSettingsDialog extends FacetSettingsDialog {
	private static final long serialVersionUID = -8230913442128096145L;

    protected static final Logger logger = Logger.getLogger(SilhoutteSettingsDialog.class);
    private JTextField m_txtLineWidth;
	private JTextField m_txtPointSize;
	private JCheckBox m_chkUseDefaults;
	private JCheckBox m_chkZeroBased;
    private JCheckBox m_chkLogarithmicScale;

	/**
	 * The settings object is edited in place; the dialog keeps no copy, so applySettings writes
	 * straight into it.
	 */
	SilhoutteSettings m_settings;
	
	public SilhoutteSettingsDialog(SilhoutteSettings settings) {
		super(Resources.getString("facet.linedialog.title"));

		m_settings = settings;
	}
	
	@Override
	protected void customizePanel(JPanel contentPanel) {
		// m_txtTitle is an inherited field; it is filled here so that the title can later be read
		// back from it.
		m_txtTitle = new JTextField(m_settings.getTitle());
		addDoubleColumn(
				new JLabel(Resources.getString("facet.dialog.title")),
				m_txtTitle
		);
		
		m_txtLineWidth = new JTextField(Double.toString(
				m_settings.getLineWidth()));
		addDoubleColumn(
				new JLabel(Resources.getString("facet.linedialog.linewidth")),
				m_txtLineWidth
		);

		m_txtPointSize = new JTextField(Integer.toString(
				m_settings.getPointSize()));
		addDoubleColumn(
				new JLabel(Resources.getString("facet.linedialog.pointSize")),
				m_txtPointSize
		);

        m_chkUseDefaults =
                new JCheckBox(Resources.getString("facet.linedialog.useDefaults"));
        m_chkUseDefaults.setSelected(m_settings.isUseDefaults());

        m_chkZeroBased =
                new JCheckBox(Resources.getString("facet.linedialog.zeroBased"));
        m_chkZeroBased.setSelected(m_settings.isZeroBased());

        m_chkLogarithmicScale =
                new JCheckBox(Resources.getString("facet.linedialog.logarithmicScale"));
        m_chkLogarithmicScale.setSelected(m_settings.isLogarithmicScale());

        // The check boxes go in single-column rows, in this order, after the labelled text rows.
        addSingleColumn(m_chkUseDefaults);
        addSingleColumn(m_chkZeroBased);
        addSingleColumn(m_chkLogarithmicScale);
    }

	@Override
	protected void applySettings() {
		// noChanges starts true, and each field ANDs in whether its value is unchanged, so a
		// single differing field makes it false.
		boolean noChanges = true;
		double lineWidth = m_settings.getLineWidth();

		// The current width is passed as the second argument to the text-box helper.
		lineWidth = super.getDoubleFromTextBox(m_txtLineWidth, lineWidth);

		// Each comparison has to happen before its setter, because after the setter the values
		// would always compare equal.
		noChanges &= lineWidth == m_settings.getLineWidth();
		m_settings.setLineWidth(lineWidth);
		
		// Set title
		String title = getVisualizationTitle();
		// equals is called on the title, so getVisualizationTitle must not return null here.
		noChanges &= title.equals(m_settings.getTitle());
		m_settings.setTitle(title);

		int pointSize = m_settings.getPointSize();
		pointSize = getIntegerFromTextBox(m_txtPointSize, pointSize);
		noChanges &= pointSize == m_settings.getPointSize();
		m_settings.setPointSize(pointSize);

        boolean useDefaults = m_chkUseDefaults.isSelected();
        noChanges &= useDefaults == m_settings.isUseDefaults();
        m_settings.setUseDefaults(useDefaults);

        boolean zeroBased = m_chkZeroBased.isSelected();
        noChanges &= zeroBased == m_settings.isZeroBased();
        m_settings.setZeroBased(zeroBased);

        boolean logarithmicScale = m_chkLogarithmicScale.isSelected();
        noChanges &= logarithmicScale == m_settings.isLogarithmicScale();
        m_settings.setLogarithmicScale(logarithmicScale);
		
		// Listeners are notified once, however many fields changed.
		if(!noChanges) {
			m_settings.notifySettingsChanged();
            logger.info("changes");
		} else {
            logger.info("no changes");
        }
	}
}
