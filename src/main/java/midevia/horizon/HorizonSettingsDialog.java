/*
 * Edits a HorizonSettings object in a dialog. customizePanel fills input widgets from the
 * settings, wires the indexing checkbox to swap base and band width between their indexing and
 * non-indexing values, and then registers verifiers with a VerifyManager tied to the apply and OK
 * buttons. applySettings reads every widget back into the same settings instance and calls
 * notifySettingsChanged once, and only if some value differed. initVerification must run after the
 * widgets exist, because each verifier is built on one of them.
 */
package midevia.horizon;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import midevia.ui.Resources;
import midevia.ui.dialog.FacetSettingsDialog;
import midevia.ui.dialog.verify.DateFieldVerifier;
import midevia.ui.dialog.verify.IntegerFieldVerifier;
import midevia.ui.dialog.verify.NumericTextFieldVerifier;
import midevia.ui.dialog.verify.VerifyManager;

public class HorizonSettingsDialog extends FacetSettingsDialog {

	private static final long serialVersionUID = -2905181734466063617L;

	/**
	 * The instance passed to the constructor is edited in place by applySettings, not copied here.
	 */
	HorizonSettings _settings;
	JTextField _textFieldTitle;
	JTextField _textFieldBandsCount;
	JTextField _textFieldBase;
	JTextField _textFieldBandWidth;
	JCheckBox _checkBoxIndexing;
	JComboBox _comboBoxType;
	JComboBox _comboBoxColorPalette;
	JCheckBox _checkBoxStepchart;
	JCheckBox _checkBoxLegend;
	JDateChooser _dateChooserIndexingPoint;

	/**
	 * The verifiers are kept as fields so the indexing listener can drive the base and band width
	 * verifiers directly.
	 */
	VerifyManager _verifyManager;
	IntegerFieldVerifier _textFieldBandsCountVerifier;
	NumericTextFieldVerifier _textFieldBaseVerifier;
	NumericTextFieldVerifier _textFieldBandWidthVerifier;
	DateFieldVerifier _dateChooserIndexingPointVerifier;

	public HorizonSettingsDialog(HorizonSettings settings) {
		super(Resources.getString("facet.horizondialog.title"));
		_settings = settings;
	}

	@Override
	protected void customizePanel(JPanel contentPanel) {

		_textFieldTitle = new JTextField(_settings.getTitle());
		_textFieldBandsCount = new JTextField(String.valueOf(_settings.BandsCount));
		// The initial texts use the no-argument getBase and getBandWidth, while the indexing
		// listener uses the variants that take the indexing flag.
		_textFieldBase = new JTextField(String.valueOf(_settings.getBase()));
		_textFieldBandWidth = new JTextField(String.valueOf(_settings.getBandWidth()));
		
		_dateChooserIndexingPoint = new JDateChooser();
		_checkBoxStepchart = new JCheckBox("", _settings.Stepchart);
		_checkBoxLegend = new JCheckBox("", _settings.IsLegendVisible);
		_checkBoxIndexing = new JCheckBox("", _settings.Indexing);
		_checkBoxIndexing.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				// simulate focus changes so the verifiers re-check the values set below
				_textFieldBaseVerifier.focusGained(new FocusEvent(_textFieldBase, FocusEvent.FOCUS_GAINED));
				_textFieldBandWidthVerifier.focusGained(new FocusEvent(_textFieldBandWidth, FocusEvent.FOCUS_GAINED));
				// While indexing is on, base and band width show the values for indexing, and base
				// cannot be edited. The indexing point can be chosen only in this mode. customizePanel
				// sets the same initial state for both.
				if (_checkBoxIndexing.isSelected()) {
					_textFieldBase.setText(String.valueOf(_settings.getBase(true)));
					_textFieldBase.setEnabled(false);
					_textFieldBandWidth.setText(String.valueOf(_settings.getBandWidth(true)));
					_dateChooserIndexingPoint.setEnabled(true);
				} else {
					_textFieldBase.setText(String.valueOf(_settings.getBase(false)));
					_textFieldBase.setEnabled(true);
					_textFieldBandWidth.setText(String.valueOf(_settings.getBandWidth(false)));
					_dateChooserIndexingPoint.setEnabled(false);
				}
				_textFieldBaseVerifier.focusLost(new FocusEvent(_textFieldBase, FocusEvent.FOCUS_LOST));
				_textFieldBandWidthVerifier.focusLost(new FocusEvent(_textFieldBandWidth, FocusEvent.FOCUS_LOST));
				// Recomputes overall validity after both fields were re-checked, so the state
				// VerifyManager keeps for the apply and OK buttons reflects the swapped values.
				_verifyManager.update(true);
			}
		});
		_comboBoxType = new JComboBox(new String[] {
			Resources.getString("facet.horizondialog.mirror"), Resources.getString("facet.horizondialog.offset")
		});
		// Any Type other than "mirror" selects index 1. The item order must match applySettings,
		// which maps index 0 back to "mirror".
		_comboBoxType.setSelectedIndex(_settings.Type.equals("mirror") ? 0 : 1);
		_comboBoxColorPalette = new JComboBox(HorizonColorPalette.getColorPaletteNames());
		// On a non-editable JComboBox, a name that is not in the palette list leaves the selection
		// unchanged.
		_comboBoxColorPalette.setSelectedItem(_settings.ColorPalette);

		_dateChooserIndexingPoint.setDate(_settings.IndexingPoint);
		// The chooser's own input verifier is removed, and the DateFieldVerifier registered in
		// initVerification is attached to it instead.
		_dateChooserIndexingPoint.setInputVerifier(null);
		// When focus moves into the chooser, the focus owner's input verifier is not run first, so
		// the chooser can be entered while another field holds invalid text.
		_dateChooserIndexingPoint.setVerifyInputWhenFocusTarget(false);
		// Whenever the date editor changes its foreground, a JTextField editor is reset to black,
		// so any colour the editor applies does not stay visible.
		_dateChooserIndexingPoint.getDateEditor().addPropertyChangeListener("foreground", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getSource() instanceof JTextField) {
					JTextField textField = (JTextField) evt.getSource();
					textField.setForeground(Color.black);
				}
			}
		});

		// Sets the same enabled state that the listener's branches set, but from the stored flag,
		// because no item event fires for the initial selection.
		_textFieldBase.setEnabled(!_settings.Indexing);
		_dateChooserIndexingPoint.setEnabled(_settings.Indexing);

		addDoubleColumn(new JLabel(Resources.getString("facet.dialog.title")), _textFieldTitle);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.bandsCount")), _textFieldBandsCount);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.indexing")), _checkBoxIndexing);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.indexingPoint")), _dateChooserIndexingPoint);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.base")), _textFieldBase);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.bandWidth")), _textFieldBandWidth);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.negativeValues")), _comboBoxType);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.stepchart")), _checkBoxStepchart);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.colorSheme")), _comboBoxColorPalette);
		addDoubleColumn(new JLabel(Resources.getString("facet.horizondialog.showLegend")), _checkBoxLegend);

		initVerification();
	}

	void initVerification() {

		_verifyManager = new VerifyManager();
		_verifyManager.addSaveButton(m_applyButton);
		_verifyManager.addSaveButton(m_OkButton);

		// The bands count must be an integer from 1 to MAX_BANDS, and applySettings applies the
		// same range.
		_verifyManager.addVerifier(_textFieldBandsCountVerifier = new IntegerFieldVerifier(_textFieldBandsCount, 1, HorizonVisualization.MAX_BANDS));
		_verifyManager.addVerifier(_textFieldBaseVerifier = new NumericTextFieldVerifier(_textFieldBase));
		_verifyManager.addVerifier(_textFieldBandWidthVerifier = new NumericTextFieldVerifier(_textFieldBandWidth));
		_verifyManager.addVerifier(_dateChooserIndexingPointVerifier = new DateFieldVerifier(_dateChooserIndexingPoint));

	}

	@Override
	protected void applySettings() {

		// The flag is combined with |= so every field is still written after the first difference,
		// and notification happens once at the end.
		boolean changed = false;

		String title = _textFieldTitle.getText();
		changed |= !title.equals(_settings.getTitle());
		_settings.setTitle(title);

		int bandsCount = getIntegerFromTextBox(_textFieldBandsCount, _settings.BandsCount);
		// An out-of-range count reverts to the stored count. For example, 0 keeps the current
		// value, and the text field is then rewritten to show it.
		if (bandsCount < 1 || bandsCount > HorizonVisualization.MAX_BANDS) {
			bandsCount = _settings.BandsCount;
		}
		changed |= bandsCount != _settings.BandsCount;
		_settings.BandsCount = bandsCount;
		_textFieldBandsCount.setText(String.valueOf(bandsCount));

		// Indexing is stored before the no-argument getBase and getBandWidth are called below.
		boolean indexing = _checkBoxIndexing.isSelected();
		changed |= indexing != _settings.Indexing;
		_settings.Indexing = indexing;

		// The typed text is parsed, with the stored base passed as the fallback argument.
		double base = getDoubleFromTextBox(_textFieldBase, _settings.getBase());
		changed |= base != _settings.getBase();
		_settings.setBase(base);
		// The field is rewritten with the parsed double, so typing 5 shows as 5.0.
		_textFieldBase.setText(String.valueOf(base));
		
		double bandWidth = getDoubleFromTextBox(_textFieldBandWidth, _settings.getBandWidth());
		changed |= bandWidth != _settings.getBandWidth();
		_settings.setBandWidth(bandWidth);
		_textFieldBandWidth.setText(String.valueOf(bandWidth));

		int type = _comboBoxType.getSelectedIndex();
		// Index 0 maps to "mirror" and any other index to "offset", mirroring the mapping used
		// when the dialog was filled.
		String typeName = (type == 0) ? "mirror" : "offset";
		changed |= !typeName.equals(_settings.Type);
		_settings.Type = typeName;

		boolean stepchart = _checkBoxStepchart.isSelected();
		changed |= stepchart != _settings.Stepchart;
		_settings.Stepchart = stepchart;

		Date indexingPoint = _dateChooserIndexingPoint.getDate();
		// Date.equals compares exact milliseconds, so choosing another time on the same day still
		// counts as a change.
		changed |= !indexingPoint.equals(_settings.IndexingPoint);
		_settings.IndexingPoint = indexingPoint;

		String colorPalette = (String) _comboBoxColorPalette.getSelectedItem();
		changed |= !colorPalette.equals(_settings.ColorPalette);
		_settings.ColorPalette = colorPalette;

		boolean legendVisible = _checkBoxLegend.isSelected();
		changed |= legendVisible != _settings.IsLegendVisible;
		_settings.IsLegendVisible = legendVisible;

		// Applying with no edits leaves listeners unnotified, though the text fields may still
		// have been reformatted.
		if (changed) {
			_settings.notifySettingsChanged();
		}

	}

}
