/*
 * Shows a borderless window holding a large logo image, centred on the screen, with a light gray
 * frame painted over its edges. showSplashScreen makes the window visible and starts a background
 * thread. That thread sleeps for a fixed pause and then hides and disposes the window on the event
 * dispatch thread. A mouse press on the window closes it at once in the same way.
 */
package midevia.ui.splashScreen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import midevia.ui.Resources;

public class SplashScreen extends JWindow {
	private static final long serialVersionUID = 9722182199274291L;
	protected static final Logger logger = Logger.getLogger(SplashScreen.class);
	
	JLabel m_iconPanel;
	/**
	 * Delay in milliseconds before the window closes itself, so 2000 means two seconds.
	 */
	final int pause = 2000;
	/**
	 * Border width in pixels. The window is made OFFSET pixels wider and taller than the logo
	 * label, and paint draws a strip this wide along each edge.
	 */
	private int OFFSET= 10;
	public SplashScreen(JFrame frame) {
		super(frame);

		m_iconPanel = new JLabel(new ImageIcon(Resources.getImageByKey("splashScreen.mideViaLogoBig")));
		Dimension labelSize = m_iconPanel.getPreferredSize();
		getContentPane().add(m_iconPanel);
		this.setPreferredSize(new Dimension(labelSize.width + OFFSET, labelSize.height + OFFSET)); 
		this.pack();
		addMouseListener(new SplashScreenMouseAdapter()); 
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(screenSize.width/2 - labelSize.width/2, screenSize.height/2 - labelSize.height/2); 
	}

	/**
	 * Children are painted first, and then four OFFSET-wide strips are filled along the top, left,
	 * bottom and right edges. This keeps the gray frame on top of the logo.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, this.getWidth(),OFFSET);
		g.fillRect(0, 0, OFFSET, this.getHeight());
		g.fillRect(0, this.getHeight()-OFFSET, this.getWidth(),OFFSET);
		g.fillRect(this.getWidth()-OFFSET, 0, OFFSET, this.getHeight());
	}

	class SplashScreenMouseAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			SplashScreen.this.setVisible(false);
			SplashScreen.this.dispose();
		}
	}

	public void showSplashScreen() {

		final Runnable closerRunner = new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		};

		// Sleeping happens off the event dispatch thread so the UI is not blocked. invokeAndWait
		// then runs the close on that thread. An interrupt or invocation failure is only printed,
		// and in that case the window stays open.
		final Runnable waitRunner = new Runnable() {
			public void run() {
				try {
					Thread.sleep(pause);
					SwingUtilities.invokeAndWait(closerRunner);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// The window is shown before the timer thread starts, so the pause counts from when the
		// window becomes visible.
		setVisible(true);
		Thread splashThread = new Thread(waitRunner, "SplashThread");
		splashThread.start();
	}
}
