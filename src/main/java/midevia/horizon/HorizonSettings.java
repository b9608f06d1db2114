package midevia.horizon;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import prefuse.data.Table;
import prefuse.data.Tuple;

import midevia.MideVia;
import midevia.settings.SettingsBase;
import midevia.visualization.TimeVisualization;

/**
 * Settings of a horizon graph. The values are cut into bands of equal width around a base;
 * with indexing, the base is the value at the indexing point, and base and band width are kept
 * apart from those without indexing.
 * @see HorizonVisualization
 */
@XmlRootElement(name = "horizon-settings")
public class HorizonSettings extends SettingsBase {

	/** Number of bands on each side of the base, 1 to 5 */
	public int BandsCount = 3;
	public boolean Indexing = false;
	public Date IndexingPoint;
	/** "mirror": values below the base rise from the bottom like those above; "offset": they hang from the top */
	public String Type = "mirror";
	public boolean Stepchart = false;
	public String ColorPalette = HorizonColorPalette.getColorPaletteNames()[0];
	public boolean IsLegendVisible = true;

	@XmlElement(name = "base")
	private Double m_base;
	@XmlElement(name = "band-width")
	private Double m_bandWidth;
	@XmlElement(name = "indexing-band-width")
	private Double m_indexingBandWidth;

	@XmlTransient
	public double getBase() {
		return getBase(Indexing);
	}

	/**
	 * With indexing the values are measured from the value at the indexing point, so the base is
	 * 0.
	 */
	public double getBase(boolean indexing) {
		return indexing ? 0 : m_base;
	}

	/**
	 * Sets the base without indexing; with indexing it stays 0.
	 */
	public void setBase(double base) {
		if (!Indexing)
			m_base = base;
	}

	@XmlTransient
	public double getBandWidth() {
		return getBandWidth(Indexing);
	}

	public double getBandWidth(boolean indexing) {
		return indexing ? m_indexingBandWidth : m_bandWidth;
	}

	public void setBandWidth(double bandWidth) {
		if (Indexing)
			m_indexingBandWidth = bandWidth;
		else
			m_bandWidth = bandWidth;
	}

	@XmlTransient
	public int[] getColorPalette() {
		return HorizonColorPalette.getColorPalette(ColorPalette);
	}

	/**
	 * Fills in what is not yet set from the data: the base is the first parameter's target value,
	 * or the mean; the band widths split the largest distance from the base into the bands; the
	 * indexing point is the first time.
	 */
	public void determinateDefaultSettings(Table table) {
		String fieldTime = MideVia.globalSettings.getFieldTimestamp();
		if (IndexingPoint == null)
			IndexingPoint = table.getRowCount() > 0 ? table.getDate(0, fieldTime) : new Date();
		double[] values = values(table);
		if (m_base == null) {
			double sum = 0;
			for (double v : values)
				sum += v;
			float target = getParameter().isEmpty() ? 0 : getParameter().get(0).getTargetValue();
			m_base = target != 0 || values.length == 0 ? target : sum / values.length;
		}
		if (m_bandWidth == null)
			m_bandWidth = bandWidthAround(values, m_base);
		if (m_indexingBandWidth == null)
			m_indexingBandWidth = bandWidthAround(values, indexValue(table));
	}

	/**
	 * The value at the indexing point: that of the last row at or before it, else the first.
	 */
	double indexValue(Table table) {
		String fieldTime = MideVia.globalSettings.getFieldTimestamp();
		double[] values = values(table);
		double value = values.length > 0 ? values[0] : 0;
		NumberFormat nf = MideVia.globalSettings.getDataNumberFormat();
		for (int row = 0; row < table.getRowCount(); row++) {
			Tuple t = table.getTuple(row);
			if (!t.getDate(fieldTime).after(IndexingPoint)) {
				try {
					value = nf.parse(t.getString(MideVia.globalSettings.getFieldValue())).doubleValue();
				} catch (ParseException e) {
					// a row without a number leaves the value before it
				}
			}
		}
		return value;
	}

	private double bandWidthAround(double[] values, double base) {
		double max = 0;
		for (double v : values)
			max = Math.max(max, Math.abs(v - base));
		return max > 0 ? max / BandsCount : 1;
	}

	private static double[] values(Table table) {
		NumberFormat nf = MideVia.globalSettings.getDataNumberFormat();
		double[] values = new double[table.getRowCount()];
		int n = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			try {
				values[n] = nf.parse(table.getString(row, MideVia.globalSettings.getFieldValue())).doubleValue();
				n++;
			} catch (ParseException e) {
				// not a number: a missing value
			}
		}
		return java.util.Arrays.copyOf(values, n);
	}

	@Override
	public void showDialog() {
		new HorizonSettingsDialog(this).showDialog();
	}

	@Override
	public TimeVisualization buildVisualization(Table table) {
		return new HorizonVisualization(this, table);
	}
}
