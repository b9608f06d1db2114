package midevia.ui.dialog.verify;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * This class notifies {@link List} of registered
 * save {@link JComponent} with their given statement.<br>
 * <br>
 * Every verify-class has a reference to this class to then
 * call this's update-method if the input-component changes and
 * it notifies all registered save-components with it.<br>
 */
public class VerifyManager implements VerifyObserver {
	/**
	 * Both lists keep insertion order and allow duplicates.
	 */
	private List<Verifier> verifiers = new LinkedList<Verifier>();
	private List<JComponent> saveButtons = new LinkedList<JComponent>();
	
	/**
     * Default Constructor.<br>
     */
	public VerifyManager(){
	}
	
	/**
     * Register save-components. <br>
     * @param comp save {@link JComponent}
     */
	public void addSaveButton(JComponent comp) {
		saveButtons.add(comp);
	}

	public void addVerifier(Verifier v) {
		verifiers.add(v);
		// Sets this manager as the verifier's observer, so the verifier reports its result through
		// update.
		v.setObserver(this);
	}

	/**
	 * gets called from other {@link JComponent} to enable
	 * or disable save-buttons<br>
	 * @param ok <code>true</code> or <code>false</code>
	 */
	public void update(boolean ok) {
		// The reporting verifier's result is checked first; if it is false, no other verifier is
		// asked.
		boolean status = ok;
		Iterator<Verifier> v = verifiers.iterator();
		// Stops at the first verifier that fails. With no verifiers registered, the result is just
		// ok.
		while (status && v.hasNext())
			status = v.next().isOk();
		// Every save component gets the same enabled state.
		for (JComponent c: saveButtons)
			c.setEnabled(status);
	}
}
