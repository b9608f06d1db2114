/*
 * Copies the layered panel to the system clipboard through the panel's own transfer handler.
 */
package midevia.ui.actions;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.TransferHandler;

import midevia.MideVia;
import midevia.ui.LayeredPanel;

public class ScreenShotAction extends AbstractAction {

	private Clipboard clipboard;

	@Override
	public void actionPerformed(ActionEvent e) {
		LayeredPanel panel = MideVia.getInstance().getWindow().getLayeredPanel();
		TransferHandler handler = panel.getTransferHandler();
		// Fetched again on every run; the field only keeps the latest clipboard.
		clipboard = MideVia.getInstance().getWindow().getToolkit().getSystemClipboard();
		
		handler.exportToClipboard(panel, clipboard, TransferHandler.MOVE);
	}

}
