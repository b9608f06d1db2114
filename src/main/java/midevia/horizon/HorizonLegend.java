package midevia.horizon;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import prefuse.Display;
import prefuse.util.ColorLib;

import midevia.visualization.render.PaintAdapter;

/**
 * Paints, in the 35 pixels the y axis leaves free at the bottom, a box in each band's colour with
 * the value range it stands for, from the lowest band to the highest, and one for missing values.
 * It reads the settings at every paint.
 */
public class HorizonLegend extends PaintAdapter {

	private static final int BOX_WIDTH = 70, BOX_HEIGHT = 15;

	private final HorizonSettings m_settings;
	private final DecimalFormat m_format = new DecimalFormat("#.##");

	public HorizonLegend(HorizonSettings settings) {
		m_settings = settings;
	}

	@Override
	public void postPaint(Display d, Graphics2D g) {
		if (!m_settings.IsLegendVisible) {
			return;
		}
		int n = m_settings.BandsCount;
		int[] palette = m_settings.getColorPalette();
		double base = m_settings.getBase(), bw = m_settings.getBandWidth();
		String prefix = m_settings.Indexing ? "\u0394 " : "";
		int y = d.getHeight() - BOX_HEIGHT - 10;
		int x = Math.max(5, d.getWidth() / 2 - (2 * n + 3) * BOX_WIDTH / 2);
		FontMetrics fm = g.getFontMetrics();
		for (int band = -n - 1; band <= n + 1; band++) {
			String text;
			if (band == -n - 1) {
				text = "< " + m_format.format(base - n * bw);
			} else if (band == n + 1) {
				text = "> " + m_format.format(base + n * bw);
			} else if (band == 0) {
				continue;
			} else {
				double from = base + (band < 0 ? band : band - 1) * bw;
				text = m_format.format(from) + "\u2013" + m_format.format(from + bw);
			}
			int colorIndex = band + HorizonVisualization.MAX_BANDS + 1;
			if (Math.abs(band) == n + 1) {
				colorIndex = band > 0 ? palette.length - 1 : 0;
			}
			drawBox(g, fm, x, y, palette[colorIndex], prefix + text);
			x += BOX_WIDTH;
		}
		drawBox(g, fm, x + 10, y, palette[HorizonVisualization.MAX_BANDS + 1], "\u2013");
	}

	private void drawBox(Graphics2D g, FontMetrics fm, int x, int y, int color, String text) {
		Color fill = ColorLib.getColor(color);
		g.setColor(fill);
		g.fillRect(x, y, BOX_WIDTH, BOX_HEIGHT);
		boolean dark = fill.getRed() + fill.getGreen() + fill.getBlue() < 3 * 128;
		g.setColor(dark ? Color.WHITE : Color.BLACK);
		g.drawString(text, x + (BOX_WIDTH - fm.stringWidth(text)) / 2, y + BOX_HEIGHT - 3);
	}
}
