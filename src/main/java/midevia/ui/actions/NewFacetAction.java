package midevia.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import midevia.MideVia;
import midevia.ui.ToolbarEvent;
import midevia.ui.dialog.NewFacetDialog;

public class NewFacetAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {

		// A new dialog is built on every run, so no input carries over between uses. Any result
		// other than OK loads nothing.
		NewFacetDialog dialog = new NewFacetDialog();

		if (dialog.showModalDialog() == NewFacetDialog.OK_RETURN_CODE) {
			// The dialog itself travels in the event, so loading can use what was entered there.
			MideVia.getInstance().loadData(new ToolbarEvent(dialog));
		}

	}

}
