package midevia.ui.evaluation;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import midevia.ui.Resources;

public class EvaluationLoadingWindow extends JWindow {

		/**
		 * Icon loaded by resource key and centered in the label, which alone fills the window.
		 */
		JLabel m_iconPanel = new JLabel(new ImageIcon(
				Resources.getImageByKey("loadingIcon")),SwingConstants.CENTER);
		
		/**
		 * Constructor creates a new LoadingWindow.<br>
		 * @param frame parent {@link JFrame} object.
		 */
		public EvaluationLoadingWindow(JFrame frame) {
			// Borderless window owned by the given frame, sized to the icon plus 10 pixels and
			// placed near the screen center.
			super(frame);
			Dimension labelSize = m_iconPanel.getPreferredSize();
	        getContentPane().add(m_iconPanel);
	        setPreferredSize(new Dimension(labelSize.width+10,labelSize.height+10));
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Offsets use the label size, not the packed size: for a 100x100 icon on 1920x1080 the
			// 110x110 window lands at 910,490, 5 pixels right of and below exact center.
			setLocation(screenSize.width/2-labelSize.width/2, 
					screenSize.height/2-labelSize.height/2);
		}
}
