/*
 * Passes the first-load command straight to the application singleton's firstLoad method.
 */
package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;

public class FirstLoadAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		MideVia.getInstance().firstLoad();
	}

}
