/*
 * Builds a modal dialog that collects a chart kind, a title and a set of parameters for a new
 * facet. The constructor fills the combo box from CHART_TYPES in order and builds one check box
 * per metadata parameter under bold group headings, keeping each box with its parameter. A single
 * shared listener on the combo and on every box decides whether OK may be pressed. showModalDialog
 * blocks until closeWizard records a return code and disposes the dialog; the getters then read
 * the combo, the title field and the boxes.
 */
package midevia.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import midevia.MideVia;
import midevia.metadata.ChartType;
import midevia.metadata.Metadata;
import midevia.metadata.Parameter;
import midevia.ui.Resources;
import midevia.util.UiUtil;

/**
 * Modal dialog for a new facet: the chart kind, one or more parameters from the metadata (one for
 * the kinds that draw one), grouped by their group, and a title. showModalDialog returns
 * OK_RETURN_CODE when the user creates the facet; the choices are then read from the dialog.
 */
public class NewFacetDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int CANCEL_RETURN_CODE = 1;
	public static final int OK_RETURN_CODE = 3;

	/** The chart kinds that have a visualization */
	private static final ChartType[] CHART_TYPES = { ChartType.Barchart, ChartType.LineChart,
			ChartType.EventChart, ChartType.LifeLineChart, ChartType.LifeLineQuantChart, ChartType.SemZoomChart,
			ChartType.SemZoomStepChart, ChartType.DocumentBrowser, ChartType.HorizonGraph,
			ChartType.SilhouetteGraph };

	/** The chart kinds that draw one parameter */
	private static final List<ChartType> ONE_PARAMETER_TYPES = Arrays.asList(ChartType.LifeLineQuantChart,
			ChartType.SemZoomChart, ChartType.SemZoomStepChart);

	private final JComboBox m_chartType = new JComboBox();
	private final JTextField m_txtTitle = new JTextField(20);
	private final Map<JCheckBox, Parameter> m_parameters = new LinkedHashMap<JCheckBox, Parameter>();
	private final JButton m_OkButton = new JButton(Resources.getString("newFacetWizard.Ok"));

	/**
	 * This stays CANCEL_RETURN_CODE unless the OK button calls closeWizard, so closing the dialog
	 * by its window frame also reads as cancel.
	 */
	private int m_returnCode = CANCEL_RETURN_CODE;

	public NewFacetDialog() {
		super(MideVia.getInstance().getActiveWindow(), Resources.getString("newFacetWizard.title"),
				Dialog.ModalityType.APPLICATION_MODAL);
		// Item i of the combo is the label of CHART_TYPES[i], and getChartType depends on this
		// index order.
		for (ChartType type : CHART_TYPES) {
			m_chartType.addItem(Resources.getParamLabel(type.name()));
		}

		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		form.add(new JLabel(Resources.getString("newFacetWizard.chartType")));
		form.add(m_chartType);
		form.add(new JLabel(Resources.getString("facet.dialog.title")));
		form.add(m_txtTitle);

		// one heading per group, the group's parameters below it
		Map<String, List<Parameter>> groups = new LinkedHashMap<String, List<Parameter>>();
		// Groups keep the order in which each first appears in the metadata, and parameters keep
		// their metadata order within a group.
		for (Parameter p : Metadata.getMetadata().getParameters()) {
			if (!groups.containsKey(p.getGroup())) {
				groups.put(p.getGroup(), new ArrayList<Parameter>());
			}
			groups.get(p.getGroup()).add(p);
		}
		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		ActionListener selection = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int count = getParameters().size();
				// OK is enabled for exactly one parameter, or for several when the chosen kind is
				// not in ONE_PARAMETER_TYPES, and disabled when none is ticked. For example, with
				// two boxes ticked and SemZoomChart selected, count is 2 but the kind draws one
				// parameter, so OK goes off.
				m_OkButton.setEnabled(count == 1 || count > 1 && !ONE_PARAMETER_TYPES.contains(getChartType()));
			}
		};
		// Switching the chart kind can change which counts are allowed, so the combo runs the same
		// check as the boxes.
		m_chartType.addActionListener(selection);
		for (Map.Entry<String, List<Parameter>> group : groups.entrySet()) {
			JLabel heading = new JLabel(Resources.getParamLabel(group.getKey()));
			heading.setFont(heading.getFont().deriveFont(Font.BOLD));
			list.add(heading);
			for (Parameter p : group.getValue()) {
				JCheckBox box = new JCheckBox(Resources.getString(p.getUIResourceKey()));
				box.addActionListener(selection);
				m_parameters.put(box, p);
				list.add(box);
			}
			list.add(Box.createVerticalStrut(6));
		}
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(300, 300));

		AbstractAction cancel = new AbstractAction(Resources.getString("newFacetWizard.Cancel")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				closeWizard(CANCEL_RETURN_CODE);
			}
		};
		m_OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWizard(OK_RETURN_CODE);
			}
		});
		// OK starts disabled because no box is ticked yet; only the shared listener turns it on.
		m_OkButton.setEnabled(false);
		getRootPane().setDefaultButton(m_OkButton);
		UiUtil.addCancelByEscapeKey(this, cancel);

		JPanel pane = new JPanel(new BorderLayout(6, 6));
		pane.setBorder(UiUtil.getStandardBorder());
		pane.add(form, BorderLayout.NORTH);
		pane.add(scroll, BorderLayout.CENTER);
		pane.add(UiUtil.getCommandRow(m_OkButton, new JButton(cancel)), BorderLayout.SOUTH);
		getContentPane().add(pane);
	}

	/**
	 * Shows the dialog until the user closes it.
	 * 
	 * @return OK_RETURN_CODE if the facet is to be created, else CANCEL_RETURN_CODE
	 */
	public int showModalDialog() {
		// pack and centring happen here, when the dialog is shown. setVisible(true) blocks on this
		// modal dialog until closeWizard disposes it, so m_returnCode is read only after the user
		// has chosen.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return m_returnCode;
	}

	private void closeWizard(int returnCode) {
		m_returnCode = returnCode;
		dispose();
	}

	public ChartType getChartType() {
		return CHART_TYPES[m_chartType.getSelectedIndex()];
	}

	public String getFacetTitle() {
		return m_txtTitle.getText();
	}

	/**
	 * The chosen parameters, in the order of the list.
	 */
	public ArrayList<Parameter> getParameters() {
		ArrayList<Parameter> result = new ArrayList<Parameter>();
		// Iterating the LinkedHashMap yields boxes in insertion order: groups as they first
		// appear, then parameters within each group.
		for (Map.Entry<JCheckBox, Parameter> e : m_parameters.entrySet()) {
			if (e.getKey().isSelected()) {
				result.add(e.getValue());
			}
		}
		return result;
	}
}
