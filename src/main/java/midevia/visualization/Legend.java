/*
 * Paints a key of labelled colored lines over a display after it has drawn, at a fixed position.
 * Each paint re-measures the labels, so the optional translucent backdrop always fits the widest
 * one.
 */
package midevia.visualization;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashMap;

import prefuse.Display;

import midevia.visualization.render.PaintAdapter;

public class Legend extends PaintAdapter {

	Point m_pos = new Point();

	/**
	 * Maps label to color. Rows follow the map's iteration order, not the order of adding, and
	 * re-adding a label replaces its color.
	 */
	HashMap<String, Color> m_lines = new HashMap<String, Color>();

	// text parameters

	int m_textOffset = 5;
	int m_lineLength = 15;
	int m_textLength = 0;
	int m_textHeight = 0;
	int m_boxHeight = 0;

	boolean m_background = false;

	Font m_usedFont = new Font("SansSerif", Font.PLAIN, 12);

	public Legend(int x, int y) {
		m_pos.x = x;
		m_pos.y = y;
	}

	public void setLineLength(int length) {
		m_lineLength = length;
	}

	public boolean isBackground() {
		return m_background;
	}

	public void setBackground(boolean background) {
		m_background = background;
	}

	public void postPaint(Display d, Graphics2D g) {

		measureStrings(g);

		if (m_background) {
			g.setColor(new Color(255, 255, 255, 150));
			g.fillRoundRect(m_pos.x + 3, m_pos.y, m_lineLength + m_textLength
					+ m_textOffset, m_boxHeight, 5, 5);
		}

		g.setFont(m_usedFont);

		int i = 1;

		FontMetrics metrics = g.getFontMetrics(m_usedFont);

		for (String e : m_lines.keySet()) {
			g.setStroke(new BasicStroke(2f));
			g.setColor(m_lines.get(e));
			// A zero or negative line length draws no line. With -1 the text starts at x + 4.
			if (m_lineLength > 0)
				g.drawLine(m_pos.x, m_pos.y + ((i * m_textHeight) - m_textHeight
						/ 2), m_pos.x + m_lineLength, m_pos.y
						+ ((i * m_textHeight) - m_textHeight / 2));

			// Baseline of row i is y + i*height - descent, level with its line. For example, height
			// 15 and descent 3 put rows at y+12, y+27.
			g.drawString(e, m_pos.x + m_lineLength + m_textOffset, m_pos.y + i
					* m_textHeight - metrics.getDescent());
			i++;
		}
	}

	public void addLegendItem(String s, Color c) {
		m_lines.put(s, c);
	}

	public void clearLegendItems() {
		m_lines.clear();
	}

	// ------------------------------------------------------------------------

	private void measureStrings(Graphics2D g) {
		FontMetrics metrics = g.getFontMetrics(m_usedFont);
		m_textHeight = metrics.getHeight();

		int adv = 0;
		for (String text : m_lines.keySet()) {
			int temp = metrics.stringWidth(text);
			if (temp > adv)
				adv = temp;
		}

		m_boxHeight = m_lines.size() * m_textHeight;
		m_textLength = adv;
	}
}
