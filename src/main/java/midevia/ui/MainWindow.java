/*
 * Builds the program's top-level frame: it sizes the frame to the screen up to a cap and attaches
 * a menu bar built with a reference back to this window. It places the layered panel in the centre
 * of the content pane and logs resizing and closing through the evaluation manager. The layered
 * panel is created once in the constructor and handed out by its getter.
 */
package midevia.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

import midevia.evaluation.EvaluationManager;

/**
 * The program's main window: the menu bar and the layered panel with the patient's facets.
 * Closing it ends the program.
 */
public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	protected final static Logger logger = Logger.getLogger(MainWindow.class);

	private final LayeredPanel m_layeredPanel;

	public MainWindow() {
		setTitle(Resources.getString("mainframe.title"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// At most 1600x1000 and never bigger than the screen.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(0, 0);
		// On a 1280x800 screen the preferred size becomes 1280x800; on a 1920x1200 screen it
		// becomes 1600x1000.
		setPreferredSize(new Dimension(Math.min(screen.width, 1600), Math.min(screen.height, 1000)));

		setJMenuBar(new MenuBar(this));
		m_layeredPanel = new LayeredPanel();
		getContentPane().add(m_layeredPanel, BorderLayout.CENTER);
		// pack runs after the menu bar and panel are added, so the frame takes the preferred size
		// set above.
		pack();

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				EvaluationManager.getInstance().log(Resources.getString("eval.window.resizing"));
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// This only logs; exiting is left to the EXIT_ON_CLOSE operation set above, which
				// the frame runs after its listeners.
				EvaluationManager.getInstance().log(Resources.getString("eval.window.closing"));
			}
		});
	}

	public LayeredPanel getLayeredPanel() {
		return m_layeredPanel;
	}
}
