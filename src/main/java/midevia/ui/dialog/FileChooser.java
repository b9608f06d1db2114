package midevia.ui.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Implements a basic file chooser used to select input and output files
 */
public class FileChooser implements ActionListener {
	private JFileChooser m_fc;

	public static String ERR_NO_FILE_SELECTED = "no file selected";

	public FileChooser() {
		m_fc = new JFileChooser();
	}

	public FileChooser(String currentDirectory) {
		m_fc = new JFileChooser(currentDirectory);
	}

	/**
	 * 
	 * Set one or more filters on the fileChooser
	 * 
	 * @param filter
	 *            file name endings, one filter is added for each
	 */
	public void setFilter(final String... filter) {
		// Every call adds further filters to those already present; an empty argument list adds
		// none.
		if (filter.length > 0) {
			for (String s : filter) {

				final String val = s;
				m_fc.addChoosableFileFilter(new FileFilter() {
					// Accept all folders, to move through, and all files whose lower case name ends
					// with the filter string.
					@Override
					public boolean accept(File file) {
						// Only the file name is lower-cased, so a filter string must be lower case
						// to match. "csv" matches "DATA.CSV", while "CSV" matches nothing.
						return file.isDirectory() || file.getName().toLowerCase().endsWith(val);
					}

					// The description of this filter
					@Override
					public String getDescription() {
						return val;
					}
				});
			}
		}
	}

	/**
	 * 
	 * Open a file browser to open a file
	 * 
	 * @return the selected filename
	 */
	public String openFileDialog(Component parent) {

		int returnval = m_fc.showOpenDialog(parent);

		if (returnval == JFileChooser.APPROVE_OPTION) {
			return m_fc.getSelectedFile().getAbsolutePath();
		} else {
			// Cancel, closing the window and an error all return this marker instead of a path, so
			// callers must compare the result with ERR_NO_FILE_SELECTED.
			return ERR_NO_FILE_SELECTED;
		}
	}

	/**
	 * Open a file browser to select a file to save into
	 * 
	 * @return selected filename
	 */
	public String showSaveDialog(Component parent) {
		m_fc.setMultiSelectionEnabled(false);
		int returnval = m_fc.showSaveDialog(parent);

		if (returnval == JFileChooser.APPROVE_OPTION) {
			// This returns getPath, not the absolute path that openFileDialog returns.
			return m_fc.getSelectedFile().getPath();
		} else {
			return ERR_NO_FILE_SELECTED;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
