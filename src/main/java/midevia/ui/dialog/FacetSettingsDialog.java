package midevia.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import midevia.MideVia;
import midevia.ui.Resources;
import midevia.util.UiUtil;

/**
 * This class implements the basic features of a dialog to
 * customize the appearance of a visualization.
 * 
 * Each dialog is separated into two distinct parts:
 * * The upper part containing the real settings.
 * * The lower part containing the buttons.
 * 
 * To customize the upper part, developers have to implement the
 * customizePanel method and modify the settings panel which is
 * passed as argument. The custom components can be placed using
 * the addSingleColumn and addDoubleColumn method which use a
 * GridBagLayout. @see addSingleColumn and @see addDoubleColumn
 * for more information.
 */
public abstract class FacetSettingsDialog extends JDialog {

	/** The cancel button */
	protected JButton m_CancelButton;
	/** The ok button */
	protected JButton m_OkButton;
	/** The apply button */
	protected JButton m_applyButton;

	/** Textbox for the visualization title */
	protected JTextField m_txtTitle;

	/**
	 * Containing the exit code of the dialog (either CANCEL_RETURN_CODE or
	 * OK_RETURN_CODE)
	 */
	protected int m_returnCode;

	/** Panel containing the custom components */
	private JPanel m_SettingsPanel;

	/** Return code indicating that the user hit the cancel button */
	public static final int CANCEL_RETURN_CODE = 1;
	/** Return code indicating that the user hit the ok button */
	public static final int OK_RETURN_CODE = 3;
	/** Return code indicating that the user hit the apply button */
	public static final int APPLY_SETTINGS_CODE = 2;
	
	/**
	 * Construct a new dialog with the indicated title.
	 * @param windowTitle The title of the dialog window.
	 */
	public FacetSettingsDialog(String windowTitle) {
		// Set the active window as owner and set title
		super(MideVia.getInstance().getActiveWindow(), windowTitle);
	}

	/**
	 * Initialize the dialog window, called by showDialog.
	 */
	private void initGUI() {
		// The button box is built before the settings panel. This way m_applyButton and m_OkButton
		// already exist when a subclass's customizePanel registers them; building the panel first
		// would hand it null buttons.
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setBorder(UiUtil.getStandardBorder());

		// Add button box to the bottom of the window
		pane.add(buildButtonBox(), BorderLayout.PAGE_END);
		// create settings panel
		pane.add(createSettingsPanel(), BorderLayout.CENTER);

		getContentPane().add(pane);
	}

	/**
	 * Show the dialog window and adapt the settings when the
	 * user hits the ok button.
	 * 
	 * Only adapt settings once, when the ok button is hit. Ignore
	 * changes when the cancel button is hit.
	 * 
	 * @return The return code (@see CANCEL_RETURN_CODE or @see OK_RETURN_CODE)
	 */
	public int showDialog() {
		initGUI();

		setAlwaysOnTop(true);
		// pack comes first so that setLocationRelativeTo centers using the final size; a null
		// argument centers the dialog on the screen.
		pack();
		setLocationRelativeTo(null);
		// modal, so the code is returned once the user has closed the dialog
		setModal(true);
		setVisible(true);

		return m_returnCode;
	}

	/**
	 * Save the return code and dispose the dialog.
	 * @param returnCode the return code (@see CANCEL_RETURN_CODE or @see OK_RETURN_CODE)
	 */
	private void CloseWizard(int returnCode) {
		// Settings are applied before dispose, and only for OK. Cancel and Escape close without
		// applying, but anything already sent with Apply stays in effect.
		if (returnCode == OK_RETURN_CODE) {
			applySettings();
		}
		m_returnCode = returnCode;
		dispose();
	}

	/**
	 * Builds the button box for the dialog, containing the
	 * cancel button, the ok button and the apply button.
	 * @return The button box as a {@link Container}.
	 */
	private Container buildButtonBox() {
		// Create buttons
		m_CancelButton = new JButton();
		m_CancelButton.setText(Resources.getString("newFacetWizard.Cancel"));
		m_OkButton = new JButton();
		m_OkButton.setText(Resources.getString("newFacetWizard.Ok"));
		m_applyButton = new JButton();
		m_applyButton.setText(Resources.getString("facet.dialog.apply"));

		// One action object serves both the cancel button and the Escape key, so both close with
		// CANCEL_RETURN_CODE.
		AbstractAction cancelAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				FacetSettingsDialog.this.CloseWizard(CANCEL_RETURN_CODE);
			}
		};
		// Update return code for cancel button
		m_CancelButton.addActionListener(cancelAction);
		// Update return code for OK button
		m_OkButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				FacetSettingsDialog.this.CloseWizard(OK_RETURN_CODE);
			}
		});
		// Apply settings without closing for apply button
		m_applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {				
				// Apply keeps the dialog open; pressing OK afterwards calls applySettings a second
				// time.
				applySettings();
			}
		});		

		// Make OK button the default button
		getRootPane().setDefaultButton(m_OkButton);
		// Make Escape key map to cancel
		UiUtil.addCancelByEscapeKey(this, cancelAction);

		return UiUtil.getCommandRow(m_OkButton, m_CancelButton, m_applyButton);
	}

	/**
	 * Create the panel for the custom UI components of the dialog.
	 * Only creates the panel and calls the abstract method customizePanel
	 * the first time the method is called.
	 * 
	 * @return The panel for the custom UI components.
	 */
	private JPanel createSettingsPanel() {
		// If the panel hasn't been created yet, create settings panels
		if (m_SettingsPanel == null) {
			// init settings panel and layout
			m_SettingsPanel = new JPanel();
			// addDoubleColumn and addSingleColumn rely on this GridBagLayout. customizePanel is
			// called only once, when the panel is first created.
			m_SettingsPanel.setLayout((new GridBagLayout()));
			// customize panel before returning in
			customizePanel(m_SettingsPanel);
		}

		return m_SettingsPanel;
	}

	/**
	 * Add two components in one line to the settings panel.
	 * 
	 * The first component gets the smallest amount of free space while the
	 * second gets most of it.
	 * 
	 * The components are aligned on the left side.
	 * 
	 * @param left The left component to be added.
	 * @param right The right component to be added.
	 */
	protected void addDoubleColumn(JComponent left, JComponent right) {
		// gridy stays RELATIVE, so each call places its row below the rows already in use. Label
		// and field line up because every row fills both columns.
		GridBagConstraints c = new GridBagConstraints();
		// align components towards the left
		c.anchor = GridBagConstraints.LINE_START;
		// 10 percent of additional vertical space for all components
		// can be overwritten easily
		c.weighty = 0.1;

		// The left component gets the smallest part of the free space
		// add it without stretching
		c.gridx = 0;
		// Extra width is split 1:99 between the two columns. For example, 200 spare pixels give
		// the label cell 2 and the field cell 198. The 5-pixel right inset separates label and
		// field.
		c.weightx = 0.01;
		c.insets = new Insets(2, 0, 2, 5);
		m_SettingsPanel.add(left, c);

		// The right component gets almost 1 of the free horizontal space
		// give it a defined horiziontal distance
		// and make it able to expand horizontally
		c.gridx = 1;
		c.weightx = 0.99;
		// Only the right component stretches to fill its cell; the label keeps its preferred
		// width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 0, 2, 0);
		m_SettingsPanel.add(right, c);
	}

	/**
	 * Add a single component to a line in the settings panel
	 * 
	 * @param comp The component to be added.
	 */
	protected void addSingleColumn(JComponent comp) {
		// The component spans both columns and has no fill, so a checkbox keeps its preferred
		// width.
		GridBagConstraints c = new GridBagConstraints();
		// Add constraints
		// single column
		c.gridx = 0;
		// but two cells wide (so two time the space for other components)
		c.gridwidth = 2;
		// 90 percent of the weight
		c.weightx = 0.9;
		// 10 percent of additional vertical space
		// can be overwritten easily
		c.weighty = 0.1;
		// One small topdown border
		c.insets = new Insets(2, 0, 2, 0);
		// and align towards the left
		c.anchor = GridBagConstraints.LINE_START;
		// Add component
		m_SettingsPanel.add(comp, c);
	}


	/**
	 * Used by the concrete subclasses to add and configure their custom
	 * settings panel.
	 * 
	 * @param contentPanel The panel to customize.
	 *
	 */
	protected abstract void customizePanel(JPanel contentPanel);

	/**
	 * Apply settings made in the dialog
	 */
	protected abstract void applySettings();


	/**
	 * Return the visualization title, i.e. the content of
	 * the title textbox.
	 * @return The title of the visualization.
	 */
	protected String getVisualizationTitle() {
		// The title is returned as typed, without trimming; m_txtTitle must have been created in
		// customizePanel first.
		return m_txtTitle.getText();
	}

	
	/**
	 * Return the value of an textbox as integer. If the content
	 * of the textbox is not a valid integer, the previous value
	 * passed as a parameter is returned.
	 *
	 * @param component The textcomponent from that the value is to read.
	 * @param previousValue The previous value that should be used in case the textbox does not contain a valid integer.
	 * @return Parsed integer from the textbox or "previousValue" in case the textbox does not contain a valid integer. 
	 */
	protected int getIntegerFromTextBox(JTextComponent component, int previousValue) {
		// No range check happens here, so "-5" gives -5. Inputs such as "", " 12" and "3000000000"
		// throw NumberFormatException and keep previousValue.
		int result = previousValue;
			try {
				result = Integer.parseInt(component.getText());
			} catch (NumberFormatException e){
			}
		return result;
	}
	
	/**
	 * Return the value of an textbox as double. If the content
	 * of the textbox is not a valid double, the previous value
	 * passed as a parameter is returned.
	 * 
	 * Use this method also in case the desired return type is float.
	 *
	 * @param component The textcomponent from that the value is to read.
	 * @param previousValue The previous value that should be used in case the textbox does not contain a valid double.
	 * @return Parsed double from the textbox or "previousValue" in case the textbox does not contain a valid double. 
	 */
	protected double getDoubleFromTextBox(JTextComponent component, double previousValue) {
		// Double.parseDouble ignores surrounding whitespace and also accepts forms like "1e3",
		// "NaN" and "Infinity". All of these are returned without a range check.
		double result = previousValue;
			try {
				result = Double.parseDouble(component.getText());
			} catch (NumberFormatException e){
			}
		return result;
	}
}
