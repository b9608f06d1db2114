/*
 * Collects a participant, a visualization order and a data set order in a modal dialog, then
 * builds an evaluation session group from them and passes it to the evaluation manager singleton.
 * showDialog builds the button row and the settings panel, whose combo boxes come from
 * customizePanel; picking a participant sets both order boxes from its number. OK runs
 * applySettings before the dialog is disposed, Cancel only disposes it, and showDialog then
 * returns the code stored on closing.
 */
package midevia.ui.evaluation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import midevia.evaluation.DataSet;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.VisualizationType;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.ui.Resources;
import midevia.util.UiUtil;

/**
 * Dialog for creating a new evaluation session group.
 */
public class NewEvaluationSessionGroupDialog extends JDialog {

    protected JButton m_CancelButton;
    protected JButton m_OkButton;

    private JPanel m_SettingsPanel;

    /**
     * Codes stored in m_returnCode by CloseWizard and handed back to the caller by showDialog.
     */
    public static final int CANCEL_RETURN_CODE = 1;
    public static final int OK_RETURN_CODE = 3;
    public static final int APPLY_SETTINGS_CODE = 2;

    /**
     * applySettings reads the two order boxes only by selected index, so index 0 and 1 must keep
     * the order of the strings given to them.
     */
    JComboBox mParticipantIdBox;
    JComboBox mVisOrder;
    JComboBox mDataSetOrder;

    JFrame m_owner;

    /**
     * Stays 0 unless CloseWizard runs, so a dialog closed from its window frame returns 0, which
     * matches neither OK nor CANCEL.
     */
    protected int m_returnCode;

    public NewEvaluationSessionGroupDialog(final JFrame owner) {
        super(owner, Resources.getString("evalframe.newsessiongroup.dialog.title"));
        m_owner = owner;

    }

    /**
     * Creates the participant, visualization order and data set order boxes and adds one labelled
     * row for each, in that order from top to bottom.
     */
    protected void customizePanel(JPanel panel) {

        mVisOrder = new JComboBox(new String[] {"STZ/KNAVE",
                "KNAVE/STZ"});

        // A new combo box starts on its first item, so the default TP1 already agrees with the
        // odd-participant choices, index 0 in both order boxes, without the listener firing.
        mParticipantIdBox = new JComboBox(new String[] {"TP1", "TP2", "TP3", "TP4", "TP5", "TP6", "TP7", "TP8", "TP9", "TP10", "TP11", "TP12", "TP13", "TP14", "TP15", "TP16", "TP17", "TP18", "TP19", "TP20"});

        // Derive visualization and data set order from the participant number
        AbstractAction chooseParticipantAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // One-based participant number: TP1 gives 1, TP20 gives 20.
                int index = mParticipantIdBox.getSelectedIndex()+1;
                
                // The visualization order alternates with each participant: odd numbers get
                // STZ/KNAVE, even ones KNAVE/STZ.
                if(index%2==0){
                    mVisOrder.setSelectedIndex(1);
                }else{
                    mVisOrder.setSelectedIndex(0);
                }
                
                // dataset1 flips after every even i, so the data set order changes every two
                // participants: TP1 and TP2 get Dataset1/Dataset2, TP3 and TP4 Dataset2/Dataset1,
                // TP5 and TP6 the first again. With the parity rule above, each block of four
                // participants covers all four order combinations.
                Boolean dataset1 = true;
                for(int i=1;i<mParticipantIdBox.getItemCount()+1;i++){
                    if(i==index){
                        mDataSetOrder.setSelectedIndex(dataset1?0:1);
                    }
                    if(i%2==0){
                        dataset1 = !dataset1;
                    }
                }


            }
        };

        mParticipantIdBox.addActionListener(chooseParticipantAction);

        mDataSetOrder = new JComboBox(new String[] {"Dataset1/Dataset2",
                "Dataset2/Dataset1"});

        addDoubleColumn(new JLabel(Resources.getString("evalframe.newsession.dialog.participant")), mParticipantIdBox);
        addDoubleColumn(new JLabel(Resources.getString("evalframe.newsession.dialog.order")), mVisOrder);
        addDoubleColumn(new JLabel(Resources.getString("evalframe.newsession.dialog.datasetorder")), mDataSetOrder);

        initVerification();
    }

    /**
     * Called by showDialog; the buttons go at the bottom and the settings panel, built once by
     * createSettingsPanel, fills the center.
     */
    private void initGUI() {
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        pane.setBorder(UiUtil.getStandardBorder());

        pane.add(buildButtonBox(), BorderLayout.PAGE_END);
        pane.add(createSettingsPanel(), BorderLayout.CENTER);

        getContentPane().add(pane);
    }

    /**
     * Show dialog and return return-code (OK or CANCEL)
     *
     * @return the code the dialog was closed with
     */
    public int showDialog() {
        initGUI();
        setAlwaysOnTop(true);
        // pack sizes the dialog to its rows before it is centered; passing null centers it on the
        // screen rather than on the owner.
        pack();
        setLocationRelativeTo(null);
        // modal, so the code is returned once the user has closed the dialog
        setModal(true);
        setVisible(true);
        return m_returnCode;
    }

    /**
     * Applies settings only for OK, before storing the code; dispose then ends the modal
     * setVisible call in showDialog, which reads m_returnCode. If applySettings throws, no code is
     * stored and the dialog stays open.
     */
    private void CloseWizard(int code) {
        if (code == OK_RETURN_CODE) {
            applySettings();
        }
        m_returnCode = code;
        dispose();
    }

    private Container buildButtonBox() {
        m_CancelButton = new JButton();
        m_CancelButton.setText(Resources.getString("newFacetWizard.Cancel"));
        m_OkButton = new JButton();
        m_OkButton.setText(Resources.getString("newFacetWizard.Ok"));

        AbstractAction cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                CloseWizard(CANCEL_RETURN_CODE);
            }
        };

        m_CancelButton.addActionListener(cancelAction);

        m_OkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CloseWizard(OK_RETURN_CODE);
            }
        });

        // Pressing Enter in the dialog triggers OK through the root pane's default button.
        this.getRootPane().setDefaultButton(m_OkButton);

        UiUtil.addCancelByEscapeKey(this, cancelAction);
        return UiUtil.getCommandRow(m_OkButton, m_CancelButton);
    }

    private JPanel createSettingsPanel() {
        // Built once and cached; the field must be assigned and given its GridBagLayout before
        // customizePanel runs, because addDoubleColumn adds straight to m_SettingsPanel.
        if (m_SettingsPanel == null) {
            m_SettingsPanel = new JPanel();
            
            m_SettingsPanel.setLayout(new GridBagLayout());

            customizePanel(m_SettingsPanel);
        }

        return m_SettingsPanel;
    }

    /**
     * Adds a label and control as one row: with gridy left relative, each component goes below the
     * last one in its column, so the pair shares the next free row. The 0.01/0.99 weights give
     * nearly all spare width to the control, which also stretches horizontally.
     */
    protected void addDoubleColumn(JComponent left, JComponent right) {
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.LINE_START;
        c.weighty = 0.1;
        // left part
        c.gridx = 0;
        c.weightx = 0.01;
        c.insets = new Insets(2, 0, 2, 5);
        m_SettingsPanel.add(left, c);
        // right part
        c.gridx = 1;
        c.weightx = 0.99;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 0, 2, 0);
        m_SettingsPanel.add(right, c);
    }

    /**
     * Spans both grid columns, left-aligned and not stretched, since fill stays at its default of
     * none.
     */
    protected void addSingleColumn(JComponent comp) {
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridwidth = 2;
        c.weightx = 0.9;
        c.weighty = 0.1;
        c.insets = new Insets(2, 0, 2, 0);
        c.anchor = GridBagConstraints.LINE_START;
        m_SettingsPanel.add(comp, c);
    }

    /**
     * Falls back to previousValue when the text is not an integer: "12" gives 12, while "12a" or
     * "4.5" return previousValue unchanged.
     */
    protected int getIntegerFromTextBox(JTextComponent component, int previousValue) {
        int result = previousValue;
        try {
            result = Integer.parseInt(component.getText());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Same fallback for decimals: "2.5" gives 2.5, "abc" returns previousValue.
     */
    protected double getDoubleFromTextBox(JTextComponent component, double previousValue) {
        double result = previousValue;
        try {
            result = Double.parseDouble(component.getText());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Called once at the end of customizePanel after all rows exist; the body here does nothing.
     */
    void initVerification() {
    }

    /**
     * Builds four sessions in run order: training then evaluation for the first visualization,
     * then the same for the second. Training sessions use subset_training in fixed order,
     * evaluations run in random order. Data set index 0 gives the first evaluation dataset1 and
     * the second dataset2; index 1 swaps them, whichever visualization comes first.
     */
    protected void applySettings() {

        int order = mVisOrder.getSelectedIndex();
        // The box is not editable and starts with a selection among its 20 items, so
        // getSelectedItem here has an item to name the group after, e.g. "TP3".
        EvaluationSessionGroup newSessionGroup = new EvaluationSessionGroup(mParticipantIdBox.getSelectedItem().toString());

        // Index 0 is "STZ/KNAVE"; the 1_ to 4_ prefixes in the titles follow the order in which
        // sessions are added.
        if(order == 0){
            // STZ first
            
            EvaluationSession stzTrainingSession = new EvaluationSession("1_Training STZ", newSessionGroup.getParticipantId());
            stzTrainingSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.STZ);
            stzTrainingSession.getConfiguration().put(DataSet.getName(), DataSet.subset_training);
            stzTrainingSession.setRandomOrder(false);
            newSessionGroup.addSubSession(stzTrainingSession);

            EvaluationSession stzEvalSession = new EvaluationSession("2_Evaluation STZ", newSessionGroup.getParticipantId());
            stzEvalSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.STZ);
            stzEvalSession.setRandomOrder(true);
            // Index 0 is "Dataset1/Dataset2", so this first evaluation uses dataset1.
            if(mDataSetOrder.getSelectedIndex()==0){
                stzEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset1);
            }else{
                stzEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset2);
            }
            newSessionGroup.addSubSession(stzEvalSession);

            EvaluationSession knaveTrainingSession = new EvaluationSession("3_Training KNAVE", newSessionGroup.getParticipantId());
            knaveTrainingSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.KNAVE);
            knaveTrainingSession.getConfiguration().put(DataSet.getName(), DataSet.subset_training);
            knaveTrainingSession.setRandomOrder(false);
            newSessionGroup.addSubSession(knaveTrainingSession);

            EvaluationSession knaveEvalSession = new EvaluationSession("4_Evaluation KNAVE", newSessionGroup.getParticipantId());
            knaveEvalSession.setRandomOrder(true);
            knaveEvalSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.KNAVE);
            // The second evaluation takes the other data set, so each participant is evaluated on
            // both.
            if(mDataSetOrder.getSelectedIndex()==0){
                knaveEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset2);
            }else{
                knaveEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset1);
            }
            newSessionGroup.addSubSession(knaveEvalSession);

        }else{
            // KNAVE first
            EvaluationSession knaveTrainingSession = new EvaluationSession("1_Training KNAVE", newSessionGroup.getParticipantId());
            // Mirrors the STZ-first branch with the visualizations swapped; an evaluation's
            // position, not its visualization, decides its data set.
            knaveTrainingSession.setRandomOrder(false);
            knaveTrainingSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.KNAVE);
            knaveTrainingSession.getConfiguration().put(DataSet.getName(), DataSet.subset_training);
            newSessionGroup.addSubSession(knaveTrainingSession);



            EvaluationSession knaveEvalSession = new EvaluationSession("2_Evaluation KNAVE", newSessionGroup.getParticipantId());
            knaveEvalSession.setRandomOrder(true);
            knaveEvalSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.KNAVE);
            if(mDataSetOrder.getSelectedIndex()==0){
                knaveEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset1);
            }else{
                knaveEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset2);
            }
            newSessionGroup.addSubSession(knaveEvalSession);


            EvaluationSession stzTrainingSession = new EvaluationSession("3_Training STZ", newSessionGroup.getParticipantId());
            stzTrainingSession.setRandomOrder(false);
            stzTrainingSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.STZ);
            stzTrainingSession.getConfiguration().put(DataSet.getName(), DataSet.subset_training);
            newSessionGroup.addSubSession(stzTrainingSession);

            EvaluationSession stzEvalSession = new EvaluationSession("4_Evaluation STZ", newSessionGroup.getParticipantId());
            stzEvalSession.setRandomOrder(true);
            stzEvalSession.getConfiguration().put(VisualizationType.class.toString(), VisualizationType.STZ);
            if(mDataSetOrder.getSelectedIndex()==0){
                stzEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset2);
            }else{
                stzEvalSession.getConfiguration().put(DataSet.getName(), DataSet.dataset1);
            }
            newSessionGroup.addSubSession(stzEvalSession);
        }




        // The group is handed over only after all four sessions are added; SessionSelectionPanel
        // reads it back through getSessionGroup.
        EvaluationManager.getInstance().setSessionGroup(newSessionGroup);
    }
}
