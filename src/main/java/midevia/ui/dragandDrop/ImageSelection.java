/*
 * Lets a selected facet of a LayeredPanel be dragged out as an image, acting as both the Swing
 * TransferHandler and the Transferable it hands out. createTransferable renders the selected facet
 * into m_image, notifies the source panel through exportAsPngCallback and returns this object, so
 * getTransferData later serves that same image. The handler and the payload share m_image and
 * m_sourcePanel, so each new export overwrites what the previous one stored. importData accepts
 * drops on a LayeredPanel that offer the image flavor and only logs the received data.
 */
package midevia.ui.dragandDrop;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

import midevia.ui.Facet;
import midevia.ui.LayeredPanel;
import midevia.util.graphics.image.ImageHelper;

public class ImageSelection extends TransferHandler implements
		Transferable {

	/**
	 * The single offered flavor; importData and isDataFlavorSupported both rely on it being the
	 * image flavor.
	 */
	private static final DataFlavor flavors[] = {
		DataFlavor.imageFlavor,
	};
	private ImageSelectionInterface m_sourcePanel;
	private Image m_image;
	protected static final Logger logger = Logger.getLogger(ImageSelection.class);
	
	public ImageSelection(ImageSelectionInterface panel){
		m_sourcePanel = panel;
	}
	
	/** (non-Javadoc)
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered as a source action for any component.
		return TransferHandler.MOVE;
	}
	
	public Transferable createTransferable(JComponent comp) {
		// Clears state from the previous drag, so an export that returns null leaves no stale
		// image or source behind.
		m_sourcePanel = null;
		m_image = null;
		if (comp instanceof LayeredPanel){
			// The cast requires any LayeredPanel given here to also implement
			// ImageSelectionInterface, otherwise a ClassCastException ends the export.
			m_sourcePanel = (ImageSelectionInterface) comp;
			Facet facet = ((LayeredPanel)comp).getSelectedFacet();
			if (facet == null){
				// With no facet selected there is nothing to capture, and a null Transferable
				// means no transfer takes place.
				return null;
			}
    	    m_image = ImageHelper.createImageFromComponent(facet);
    	    logger.debug("Transferable created"+this);
    	    // Called only after the image has been captured, so the source panel is notified of a
    	    // finished snapshot.
    	    m_sourcePanel.exportAsPngCallback();
    	    return this;
		}
		return null;
	}
	
	/** (non-Javadoc)
	 * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
	 */
	protected void exportDone(JComponent c, Transferable data, int action) {
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable t) {
		logger.debug("import data ");
		if (comp instanceof LayeredPanel && t.isDataFlavorSupported(flavors[0])) {
			try {
				// The data is fetched here only for the debug log; a failure is printed and the
				// drop is still reported as accepted.
				logger.debug("Transferdata in import data "+t.getTransferData(flavors[0]));
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) {
		if (isDataFlavorSupported(flavor)) {
			// The image captured by the latest createTransferable call; any other flavor yields
			// null.
			return m_image;
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}
	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(DataFlavor.imageFlavor);
	}
}
