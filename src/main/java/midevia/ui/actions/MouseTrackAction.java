/*
 * Shows recorded mouse positions as a heat map: a faded snapshot of the main window with a red dot
 * for each tracked point, in an overlay window. One listener closes the overlay on a double click
 * or the Escape key.
 */
package midevia.ui.actions;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import midevia.MideVia;
import midevia.evaluation.MouseTracker;
import midevia.util.graphics.image.ImageHelper;

public class MouseTrackAction extends AbstractAction {

	JWindow 		m_overlayWindow;
	BufferedImage 	m_image;
	MouseTracker	m_mouseTracker = new MouseTracker();
	/**
	 * The label and icon are reused on every run; adding the label to a new window moves it out of
	 * the previous one.
	 */
	JLabel 			m_label = new JLabel();
	ImageIcon		m_imageIcon = new ImageIcon();
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// overlay window; owned by the shown main window, it can take the keyboard focus
		m_overlayWindow = new JWindow(MideVia.getInstance().getWindow());
		// A fresh snapshot is taken on every run, so the map shows the window as it looks now.
		m_image = ImageHelper.createTransparentImageFromComponent(MideVia.getInstance().getWindow(), 0.2f);
		generateMap();
		m_image.flush();
		InputListener listener = new InputListener();
		m_overlayWindow.addMouseListener(listener);
		// the label takes the focus, and with it the keys
		m_label.setFocusable(true);
		m_label.addKeyListener(listener);
		m_overlayWindow.setBackground(Color.white);
		m_imageIcon.setImage(m_image);
		m_label.setIcon(m_imageIcon);
		m_overlayWindow.getContentPane().add(m_label);
        m_overlayWindow.pack();
        m_overlayWindow.setLocationRelativeTo(null);
        m_overlayWindow.setVisible(true);
	}

	private void generateMap() {
		Graphics2D g = (Graphics2D)m_image.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Each point becomes a 2 by 2 filled oval centred on it: a point at (10, 10) fills the box
		// starting at (9, 9).
		for (Point p: m_mouseTracker.getValues()) {
			g.setColor(Color.red);
			g.fillOval(p.x-1, p.y-1, 2, 2);
		}
		g.dispose();
	}
	
	private void showMap() {
	}
	
	private void hide() {
		m_overlayWindow.hide();
	}
	
	class InputListener  extends MouseAdapter implements KeyListener {

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				hide();
			}
		}
		
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				hide();
			}
		}
		
		@Override
		public void keyReleased(KeyEvent e) {
		}
		
		@Override
		public void keyTyped(KeyEvent e) {
		}
	}
}
