/*
 * Shows a header strip with the patient's name in bold 20-point type at the leading edge and a
 * logo at the trailing edge. setPatientName replaces the label text after construction.
 */
package midevia.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MasterDataPanel extends JPanel {

	private static final long serialVersionUID = -8387421310474178249L;
	JLabel m_patientNameLabel = new JLabel();
	JLabel m_logoLabel;
	
	public MasterDataPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		m_patientNameLabel.setFont(new Font("SansSerif",Font.BOLD,20));
		add(m_patientNameLabel,BorderLayout.LINE_START);
		// The logo's file name comes from the bundle key, so a missing key throws
		// MissingResourceException while the panel is being built.
		m_logoLabel = new JLabel(Resources.getIconByKey("menu.mideViaLogo"));
		add(m_logoLabel, BorderLayout.LINE_END);
		invalidate();
	}
	
	public void setPatientName(String name) {
		m_patientNameLabel.setText(name);
		invalidate();
	}

}
