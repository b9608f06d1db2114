package midevia.ui.dialog.verify;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import midevia.ui.Resources;

/**
 * Checks a JDateChooser by listening for focus on its text-entry child; the input counts as valid
 * only when the chooser yields a non-null date.
 */
public class DateFieldVerifier implements Verifier, FocusListener {
    private static final Border WARN_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red);
    /**
     * Starts true, so isOk reports valid until the field first loses focus.
     */
    private boolean m_verified = true;
    private VerifyObserver m_observer;
    private String m_bkpTooltip = null;
    private JDateChooser m_jDateChooser;
    
    /**
	 * Constructor that checks whether the current user-input is valid
	 * @param jDateChooser The component to be tested
	 */
    public DateFieldVerifier(JDateChooser jDateChooser){
        m_jDateChooser = jDateChooser;
        // The listener is added to the chooser's second child, not to the chooser itself; the
        // focus handlers act only when that child is a JTextField.
        jDateChooser.getComponents()[1].addFocusListener(this);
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
        if (e.getComponent() instanceof JTextField) {
        	// Validity depends only on whether the chooser produced a date, not on the raw text.
        	m_verified = m_jDateChooser.getDate() != null;
            if (m_observer != null) {
            	// The observer is told on every focus loss, valid or not, so save components can
            	// be enabled again.
            	m_observer.update(m_verified);
            }
            if (!m_verified) {
                setBorderWarn( (JTextField) e.getComponent());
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
		    // Removes only the outer warning layer that setBorderWarn wrapped around the previous
		    // border, and restores the tooltip saved when the warning was set.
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
        // The border is wrapped, not replaced, so resetBorder can get the old border back as the
        // inside border.
        comp.setBorder(BorderFactory.createCompoundBorder(WARN_BORDER, tmp));
        // The tooltip is saved before it is overwritten so resetBorder can put it back.
        m_bkpTooltip = comp.getToolTipText();
        comp.setToolTipText(getToolTipText());
    }
    
    protected String getToolTipText() {
        return Resources.getString("error.datefieldverifier.tooltip");
    }
}
