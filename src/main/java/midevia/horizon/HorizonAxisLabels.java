package midevia.horizon;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import prefuse.Display;

import midevia.visualization.render.PaintAdapter;

/**
 * Writes at the left edge of the data display what the height of a band stands for: the base at
 * the bottom and the base plus one band width at the top; for values below the base their
 * mirrored or offset counterpart. It reads the settings at every paint.
 */
public class HorizonAxisLabels extends PaintAdapter {

	private final HorizonSettings m_settings;
	private final DecimalFormat m_format = new DecimalFormat("#.##");

	public HorizonAxisLabels(HorizonSettings settings) {
		m_settings = settings;
	}

	@Override
	public void postPaint(Display d, Graphics2D g) {
		double base = m_settings.getBase(), bw = m_settings.getBandWidth();
		String b = m_settings.Indexing ? "Index" : m_format.format(base);
		String top, bottom;
		if ("offset".equals(m_settings.Type)) {
			top = b + " + " + m_format.format(bw) + " / " + b;
			bottom = b + " / " + b + " \u2212 " + m_format.format(bw);
		} else {
			top = b + " \u00b1 " + m_format.format(bw);
			bottom = b;
		}
		int bottomY = d.getHeight() - d.getInsets().bottom - (m_settings.IsLegendVisible ? 35 : 0) - 2;
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.DARK_GRAY);
		g.drawString(top, 4, d.getInsets().top + fm.getAscent());
		g.drawString(bottom, 4, bottomY);
	}
}
