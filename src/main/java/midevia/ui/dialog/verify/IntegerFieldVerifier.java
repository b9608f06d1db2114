package midevia.ui.dialog.verify;

import javax.swing.JTextField;

import midevia.ui.Resources;

/**
 * Accepts text that parses as an int within min..max, with both ends included.
 */
public class IntegerFieldVerifier extends TextFieldVerifier {

	private int min, max;
	
	/**
	 * Constructor that checks whether the current user-input is integer
	 * @param txtField The component to be tested
	 */
	public IntegerFieldVerifier(JTextField txtField) {
		super(txtField);
		// The full int range means "no bound"; getToolTipText treats exactly these values as
		// unbounded.
		min = Integer.MIN_VALUE;
		max = Integer.MAX_VALUE;
	}
	
	/**
	 * Constructor that checks whether the current user-input is integer
	 * and falls within the bounds.
	 * @param txtField The component to be tested
	 * @param min
	 * @param max
	 */
	public IntegerFieldVerifier(JTextField txtField, int min, int max){
		super(txtField);
		this.min = min;
		this.max = max;
	}
	
	/** (non-Javadoc)
	 * @see midevia.ui.dialog.verify.TextFieldVerifier#validate()
	 */
	protected boolean validate(String text) {
		try {
			// Empty text, spaces, decimals and numbers outside the int range all throw and give
			// false. With min 1 and max 10, "10" passes and "11" fails.
			int value = Integer.parseInt(text);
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
		// A bound left at MIN_VALUE or MAX_VALUE counts as absent, which selects one of four
		// message keys.
		if (min != Integer.MIN_VALUE) {
			if (max != Integer.MAX_VALUE) {
				return String.format(Resources.getString("error.integertextfieldverifier.tooltip.both"), min, max);
			}
			return String.format(Resources.getString("error.integertextfieldverifier.tooltip.min"), min);
		} else if (max != Integer.MAX_VALUE) {
			return String.format(Resources.getString("error.integertextfieldverifier.tooltip.max"), max);
		} else {
			return Resources.getString("error.integertextfieldverifier.tooltip");
		}
	}	
}
