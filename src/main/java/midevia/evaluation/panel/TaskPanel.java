package midevia.evaluation.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import midevia.MideVia;
import midevia.evaluation.EvaluationManager;
import midevia.evaluation.task.Task;
import midevia.util.UiUtil;

/**
 * Shows a task in the evaluation window: its description, the controls to answer it, a line for
 * errors and the button to the next task. Subclasses supply the controls and check the answer.
 */
public class TaskPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Task m_task;

	private JTextArea m_errorLabel;

	public TaskPanel(Task task) {
		m_task = task;
		initGui();
	}

	public Task getTask() {
		return m_task;
	}

	/**
	 * Shows the message in red; "" clears it.
	 */
	public void setErrorMessage(String message) {
		wrap(m_errorLabel, message.isEmpty() ? " " : message);
		revalidate();
	}

	/**
	 * Builds the panel, anew on every call.
	 */
	protected void initGui() {
		removeAll();
		setLayout(new BorderLayout());
		setBorder(UiUtil.getStandardBorder());
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		add(content, BorderLayout.NORTH);
		content.add(left(wrap(new JTextArea(), m_task.getTaskDescription())));
		content.add(Box.createVerticalStrut(20));
		content.add(left(getNewAnsweringPanel()));
		content.add(Box.createVerticalStrut(10));
		m_errorLabel = wrap(new JTextArea(), " ");
		m_errorLabel.setForeground(Color.RED);
		content.add(left(m_errorLabel));
		content.add(Box.createVerticalStrut(10));
		JButton next = new JButton("N\u00e4chste Aufgabe");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkForCorrectInput()) {
					EvaluationManager.getInstance().taskAnswered(m_task);
				}
			}
		});
		content.add(left(next));
		revalidate();
	}

	/**
	 * Shows the text in the area, wrapped at the width of the panel.
	 */
	private static JTextArea wrap(JTextArea area, String text) {
		area.setText(text);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setOpaque(false);
		area.setFont(UIManager.getFont("Label.font"));
		area.setSize(MideVia.globalSettings.getEvaluationPanelWidth() - 30, Short.MAX_VALUE);
		area.setMaximumSize(area.getPreferredSize());
		return area;
	}

	private static Component left(JComponent c) {
		c.setAlignmentX(Component.LEFT_ALIGNMENT);
		return c;
	}

	/**
	 * The controls to answer the task with; this task needs none.
	 */
	protected JPanel getNewAnsweringPanel() {
		return new JPanel();
	}

	/**
	 * Whether the answer is complete; if so it is stored in the task.
	 */
	protected boolean checkForCorrectInput() {
		return true;
	}
}
