package midevia.ui.dialog.verify;

import javax.swing.JTextField;

import midevia.ui.Resources;

/**
 * Accepts text that parses as a double within min..max, with both ends included.
 */
public class NumericTextFieldVerifier extends TextFieldVerifier {

	private double min, max;
	
	/**
	 * Constructor that checks whether the current user-input is numeric
	 * @param txtField The component to be tested
	 */
	public NumericTextFieldVerifier(JTextField txtField) {
		super(txtField);
		// Infinite bounds mean "no bound"; getToolTipText treats exactly these values as
		// unbounded.
		min = Double.NEGATIVE_INFINITY;
		max = Double.POSITIVE_INFINITY;
	}
	
	/**
	 * Constructor that checks whether the current user-input is numeric
	 * and falls within the bounds.
	 * @param txtField The component to be tested
	 * @param min
	 * @param max
	 */
	public NumericTextFieldVerifier(JTextField txtField, double min, double max){
		super(txtField);
		this.min = min;
		this.max = max;
	}
	
	/** (non-Javadoc)
	 * @see midevia.ui.dialog.verify.TextFieldVerifier#validate()
	 */
	protected boolean validate(String text) {
		try {
			// parseDouble also takes forms such as "1e3" (1000.0). "NaN" parses but fails both
			// comparisons. Empty text throws and gives false.
			double value = Double.parseDouble(text);
			if (min <= value && value <= max)
				return true;
			else
				return false;
		} catch (Exception e) {}
		return false;
	}

	/** (non-Javadoc)
	 * @see midevia.ui.dialog.verify.TextFieldVerifier#getToolTipText()
	 */
	@Override
	protected String getToolTipText() {
		// An infinite bound counts as absent, which selects one of four message keys.
		if(min != Double.NEGATIVE_INFINITY) {
			if(max != Double.POSITIVE_INFINITY){
				return String.format(Resources.getString("error.numerictextfieldverifier.tooltip.both"), min, max);
			} else {
				return String.format(Resources.getString("error.numerictextfieldverifier.tooltip.min"), min);
			}
		} else {
			if(max != Double.POSITIVE_INFINITY){
				return String.format(Resources.getString("error.numerictextfieldverifier.tooltip.max"), max);
			} else {
				return Resources.getString("error.numerictextfieldverifier.tooltip");
			}
		}
	}	
}
