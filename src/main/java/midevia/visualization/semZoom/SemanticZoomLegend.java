/*
 * Before each repaint, and only while the settings flag IsLegendVisible is set, paints a row of
 * coloured boxes along the bottom of the display, one per qualitative area, each labelled with its
 * description. The row is centred horizontally, and a title string is drawn right-aligned just
 * left of the first box.
 */
package midevia.visualization.semZoom;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import prefuse.Display;

import midevia.settings.SemanticZoomSettings;
import midevia.ui.Resources;
import midevia.visualization.render.PaintAdapter;
import midevia.visualization.semZoom.model.QualitativeAreaManager;

public class SemanticZoomLegend extends PaintAdapter {
	final static int LEGEND_HEIGHT = 15;
	final static int QUALITATIVE_AREA_WIDTH = 120;
	final static int QUALITATIVE_AREA_OFFSET = 10;
	final static int TEXT_Y_OFFSET = 12;
	final static int TEXT_X_OFFSET = 5;
	final static int LEGEND_STRING_WIDTH = 70;

	/**
	 * Space the legend needs at the bottom: the 15-pixel box plus 10 pixels of margin, 25 in
	 * total.
	 */
	public static final int HEIGHT = LEGEND_HEIGHT + 10;

	SemanticZoomSettings _settings;
	QualitativeAreaManager _qam;

	public SemanticZoomLegend(SemanticZoomSettings settings, QualitativeAreaManager qam) {
		_settings = settings;
		_qam = qam;
	}

	@Override
	public void prePaint(Display d, Graphics2D g) {
		if (!_settings.IsLegendVisible)
			return;

		drawLegend(d, g);
	}

	private void drawLegend(Display d, Graphics2D g) {
		// Centres the whole row; a display 800 wide with 3 areas gives 400 - 130 * 3 / 2 = 205.
		int xOffset = (int) (d.getWidth() / 2.0 - (QUALITATIVE_AREA_WIDTH + QUALITATIVE_AREA_OFFSET) * _qam.getQualitativeAreas().size() / 2.0);
		// Box tops sit 20 pixels above the bottom edge, so a display 600 high gives 580.
		int yOffset = d.getHeight() - LEGEND_HEIGHT - 5;

		FontMetrics metrics = g.getFontMetrics();

		g.setColor(Color.black);

		// The title's right end stops 5 pixels left of the first box, sharing the text baseline 12
		// pixels below the box tops.
		g.drawString(Resources.getString("legend.semzoomlegend.title"), xOffset - metrics.stringWidth(Resources.getString("legend.semzoomlegend.title")) - TEXT_X_OFFSET,
				yOffset + TEXT_Y_OFFSET);

		for (int i = 0; i < _qam.getQualitativeAreas().size(); i++) {

			g.setColor(new Color(_qam.getQualitativeAreas().get(i).getColor()));
			int x = xOffset + i * (QUALITATIVE_AREA_WIDTH + QUALITATIVE_AREA_OFFSET);
			g.fill(new Rectangle2D.Double(x, yOffset, QUALITATIVE_AREA_WIDTH, LEGEND_HEIGHT));

			g.setColor(Color.black);
			String desc = _qam.getQualitativeAreas().get(i).getDescription();
			// Centres the description inside its 120-pixel box.
			int stringX = (int) (x + QUALITATIVE_AREA_WIDTH / 2.0 - metrics.stringWidth(desc) / 2.0);
			g.drawString(desc, stringX, yOffset + TEXT_Y_OFFSET);
		}
	}
}
