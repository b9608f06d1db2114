package midevia.visualization.control;

import java.awt.event.MouseEvent;

import org.apache.log4j.Logger;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

import midevia.MideVia;
import midevia.util.FileHelper;

/**
 * Control that handels clicks on a document link. The document is opened in
 * the operation system default application
 *
 */
public class DocumentClickedControl extends ControlAdapter {
    protected static final Logger logger = Logger.getLogger(DocumentClickedControl.class);

	/**
	 * Opens the file named by the item's value in the column chosen by the global field setting.
	 * The operating system's default application is used.
	 */
	public void itemClicked(VisualItem item, MouseEvent e) {
		logger.debug("Document Click");
		String fileName = item.getString(MideVia.globalSettings.getFieldValue());

    		FileHelper.openApplication(fileName);
    	}
    }
