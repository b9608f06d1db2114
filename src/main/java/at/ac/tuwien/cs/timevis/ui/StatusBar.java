package at.ac.tuwien.cs.timevis.ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A one-line status text along the bottom of a window.
 */
public class StatusBar extends JLabel {

	private static final long serialVersionUID = 1L;

	public StatusBar() {
		super(" ");
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
	}
}
