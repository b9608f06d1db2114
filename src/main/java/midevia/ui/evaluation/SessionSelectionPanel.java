/*
 * Lists the titles of the sessions in the evaluation manager's current group and lets the user
 * start one of them. The list is filled once when the panel is built, preselecting the first
 * session that is not completed, and completed sessions are painted green. Pressing OK fetches the
 * group again, takes the session at the selected row and starts it, first asking for confirmation
 * when that session is already completed or the one before it is not.
 */
package midevia.ui.evaluation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import midevia.evaluation.EvaluationManager;
import midevia.evaluation.session.EvaluationSession;
import midevia.evaluation.session.EvaluationSessionGroup;
import midevia.ui.Resources;
import midevia.util.UiUtil;

/**
 * Panel for selecting new evaluation session.
 *
 */
public class SessionSelectionPanel extends JPanel implements ListSelectionListener {

    private JPanel m_selectionPanel;
    private JList m_sessionList;
    private JButton m_OkButton;
    /**
     * Owner of the confirmation dialogs shown from the OK button.
     */
    private final JFrame m_parent;

    public SessionSelectionPanel(JFrame aParent) {
        m_parent = aParent;
        setLayout(new BorderLayout());
        setBorder(UiUtil.getStandardBorder());

        add(createSessionSelectionPanel(), BorderLayout.NORTH);
    }

    private JPanel createSessionSelectionPanel() {
        if (m_selectionPanel == null) {
            m_selectionPanel = new JPanel();
            m_selectionPanel.setLayout(new GridBagLayout());

            // Titles are copied in once, so row i matches session i of the group only while that
            // list stays unchanged; later completion changes show up only through the renderer.
            DefaultListModel listModel = new DefaultListModel();

            EvaluationSessionGroup sessionGroup = EvaluationManager.getInstance().getSessionGroup();
            for (EvaluationSession aSession : sessionGroup.getSessionList()) {
                listModel.addElement(aSession.getTitle());
            }

            m_sessionList = new JList(listModel);
            m_sessionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_sessionList.setCellRenderer(new SessionListRenderer());
            // The first row stays selected when every session is completed; otherwise the loop
            // moves the selection to the first incomplete one, e.g. with sessions 0 and 1 done it
            // selects index 2.
            m_sessionList.setSelectedIndex(0);
            // Preselect the first session that is not completed yet
            for (EvaluationSession aSession : sessionGroup.getSessionList()) {
                if (!aSession.isSessionCompleted()) {
                    m_sessionList.setSelectedIndex(sessionGroup.getSessionList().indexOf(aSession));
                    break;
                }
            }
            
            // Registered after the preselection; valueChanged does nothing, so a new selection
            // matters only when OK reads it.
            m_sessionList.addListSelectionListener(this);
            // Sized to show every session without scrolling.
            m_sessionList.setVisibleRowCount(sessionGroup.getSessionList().size());
            JScrollPane listScrollPane = new JScrollPane(m_sessionList);

            addSingleColumn(new JLabel(Resources.getString("evalframe.menu.startNewSession")));
            addSingleColumn(listScrollPane);

            // Must run before m_OkButton is added below, since this is where the button is
            // created.
            buildButtonBox();
            addSingleColumn(m_OkButton);

        }

        return m_selectionPanel;
    }

    /**
     * Adds one component per row spanning both grid columns, left-aligned.
     */
    protected void addSingleColumn(JComponent comp) {
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridwidth = 2;
        c.weightx = 0.9;
        c.weighty = 0.1;
        c.insets = new Insets(2, 0, 2, 0);
        c.anchor = GridBagConstraints.LINE_START;
        m_selectionPanel.add(comp, c);
    }

    private void buildButtonBox() {
        m_OkButton = new JButton();
        m_OkButton.setText(Resources.getString("newFacetWizard.Ok"));

        m_OkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // nothing to start while no session is selected
                if (m_sessionList.getSelectedIndex() == -1) {
                    return;
                }
                EvaluationSessionGroup sessionGroup = EvaluationManager.getInstance().getSessionGroup();
                // The group is read again at click time and indexed with the selected row.
                EvaluationSession aSession = sessionGroup.getSessionList().get(m_sessionList.getSelectedIndex());
                
                if (aSession.isSessionCompleted()) {
                    // showOptionDialog returns the index of the chosen option, so "Yes" at index 0
                    // equals YES_OPTION; choosing "No", which has the initial focus, or closing
                    // the dialog starts nothing.
                    Object[] options = {"Yes, repeat", "No"};
                    int n = JOptionPane.showOptionDialog(m_parent,
                            "This session was already completed. Are you sure to repeat that session?",
                            "Session",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);
                    if (n == JOptionPane.YES_OPTION) {
                        EvaluationManager.getInstance().startEvaluationSession(aSession);
                    }
                }
                else  if (m_sessionList.getSelectedIndex() > 0) {
                    EvaluationSession previousSession = sessionGroup.getSessionList().get(m_sessionList.getSelectedIndex() - 1);
                    if (!previousSession.isSessionCompleted()) {
                        Object[] options = {"Yes, start session", "No"};
                        int n = JOptionPane.showOptionDialog(m_parent,
                                "The previous session was not completed. Are you sure to start with this session?",
                                "Session",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[1]);
                        if (n == JOptionPane.YES_OPTION) {
                            EvaluationManager.getInstance().startEvaluationSession(aSession);
                        }
                    }
                    else {
                        EvaluationManager.getInstance().startEvaluationSession(aSession);
                    }
                }
                else {
                    // The first session, when not completed, starts without a question.
                    EvaluationManager.getInstance().startEvaluationSession(aSession);
                }
            }
        });

    }

    /**
     * Required by ListSelectionListener; selection changes trigger no action here.
     */
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
    }

    /**
     * Called for each painted cell and asks the manager for completion at paint time, so a repaint
     * after a session finishes turns its row green.
     */
    private class SessionListRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            JLabel label =
                    (JLabel) super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            EvaluationSessionGroup sessionGroup = EvaluationManager.getInstance().getSessionGroup();
            // The size check keeps get from failing when the list has more rows than the group now
            // holds sessions. The green also replaces the selection color on a completed selected
            // row.
            if ((index < sessionGroup.getSessionList().size()) && (sessionGroup.getSessionList().get(index).isSessionCompleted())) {
                label.setBackground(Color.green);
            }

            return label;
        }
    }
}
