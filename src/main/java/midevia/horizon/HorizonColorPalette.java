package midevia.horizon;

import java.util.LinkedHashMap;
import java.util.Map;

import prefuse.util.ColorLib;

/**
 * The named colour schemes of the horizon graph. A scheme has 13 colours, indexed by band id +
 * 6: 0 for values below the lowest band, 1 to 5 for the negative bands -5 to -1, 6 for missing
 * values, 7 to 11 for the positive bands 1 to 5 and 12 for values above the highest band. The
 * farther a band lies from the base, the darker its colour.
 */
public class HorizonColorPalette {

	private static final Map<String, int[]> PALETTES = new LinkedHashMap<String, int[]>();

	static {
		PALETTES.put("Blau/Rot", palette(new int[] { 33, 102, 172 }, new int[] { 178, 24, 43 }));
		PALETTES.put("Gr\u00fcn/Violett", palette(new int[] { 27, 120, 55 }, new int[] { 118, 42, 131 }));
		PALETTES.put("Grau", palette(new int[] { 60, 60, 60 }, new int[] { 60, 60, 60 }));
	}

	public static String[] getColorPaletteNames() {
		return PALETTES.keySet().toArray(new String[0]);
	}

	/**
	 * The colours of the scheme of that name, or of the first scheme for an unknown name.
	 */
	public static int[] getColorPalette(String name) {
		int[] palette = PALETTES.get(name);
		return palette != null ? palette : PALETTES.values().iterator().next();
	}

	/**
	 * Five shades of each hue from light to full, the extremes darker still.
	 */
	private static int[] palette(int[] positive, int[] negative) {
		int[] colors = new int[13];
		for (int band = 1; band <= 5; band++) {
			colors[6 + band] = shade(positive, band / 5.0);
			colors[6 - band] = shade(negative, band / 5.0);
		}
		colors[12] = ColorLib.rgb(positive[0] / 2, positive[1] / 2, positive[2] / 2);
		colors[0] = ColorLib.rgb(negative[0] / 2, negative[1] / 2, negative[2] / 2);
		colors[6] = ColorLib.gray(220);
		return colors;
	}

	/**
	 * The hue mixed with white: strength 1 is the hue itself.
	 */
	private static int shade(int[] hue, double strength) {
		return ColorLib.rgb((int) (255 - (255 - hue[0]) * strength), (int) (255 - (255 - hue[1]) * strength),
				(int) (255 - (255 - hue[2]) * strength));
	}
}
