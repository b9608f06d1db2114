package midevia.ui.dialog.verify;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import midevia.ui.Resources;

/**
 * Base for text-field checks. It validates on focus loss, marks a failing field with a red border
 * and a tooltip, and clears the mark on focus gain. Subclasses supply validate and may replace the
 * message.
 */
public abstract class TextFieldVerifier implements Verifier, FocusListener {
	private static final Border WARN_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red);
	/**
	 * Starts true, so isOk reports valid until the field first loses focus.
	 */
	private boolean m_verified = true;
	private VerifyObserver m_observer;
	private String m_bkpTooltip = null;

	/**
	 * Constructor that checks whether the current user-input is valid
	 * @param txtField The component to be tested
	 */
	public TextFieldVerifier(JTextField txtField){
		// No field reference is kept; the handlers work on the component from each event.
		txtField.addFocusListener(this);
	}

	/** (non-Javadoc)
	 * @see midevia.ui.dialog.verify.Verifier#isOk()
	 */
	public boolean isOk() {
		return m_verified;
	}
	
	/** (non-Javadoc)
	 * @see midevia.ui.dialog.verify.Verifier#setObserver()
	 */
	public void setObserver(VerifyObserver obs){
		m_observer = obs; 
	}
	
	/** (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		if (e.getComponent() instanceof JTextField)
			resetBorder( (JTextField) e.getComponent());
	}
    
	/** (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		if(e.getComponent() instanceof JTextField) {
			JTextField txtField = (JTextField) e.getComponent();
			// Validation runs only when focus is lost, so isOk reflects the text as it was when
			// the field was last left, not while the user is typing.
			m_verified = validate(txtField.getText());
			if (m_observer != null) {
				// The observer is told on every result, so it can enable save components again
				// after a correction.
				m_observer.update(m_verified);
			}
			if (!m_verified) {
				setBorderWarn(txtField);
			}
		}
	}

	/**
	 * Method to remove the warning border of the {@link JTextField}.<br>
	 * @param comp {@link JTextField} which should be reset
	 */
	private void resetBorder(JTextField comp) {
		Border tmp = comp.getBorder();
		if (tmp instanceof CompoundBorder && ((CompoundBorder)tmp).getOutsideBorder() == WARN_BORDER) {
			// Removes only the outer warning layer added by setBorderWarn, and restores the
			// tooltip saved there.
			comp.setBorder(((CompoundBorder)tmp).getInsideBorder());
			comp.setToolTipText(m_bkpTooltip);
		}
	}

	/**
	 * Method to set a warning border for {@link JTextField}
	 * Components.<br>
	 * @param comp {@link JTextField} with warning border
	 */
	private void setBorderWarn(JTextField comp) {
		Border tmp = comp.getBorder();
		// Wrapping keeps the previous border as the inside border for resetBorder.
		comp.setBorder(BorderFactory.createCompoundBorder(WARN_BORDER, tmp));
		// The tooltip is saved before it is overwritten.
		m_bkpTooltip = comp.getToolTipText();
		comp.setToolTipText(getToolTipText());
	}

	/**
	 * Validates the user input.
	 * @return true if the input is valid, false otherwise.
	 */
	protected abstract boolean validate(String text);
	

	/**
	 * Returns the tool tip which is being displayed when the input is invalid.
	 * @return The description of valid user input.
	 */
	protected String getToolTipText() {
		return Resources.getString("error.textfieldverifier.tooltip");
	}
}
