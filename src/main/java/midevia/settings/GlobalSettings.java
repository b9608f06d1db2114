package midevia.settings;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import midevia.persistence.CategoricalPaletteXmlAdapter;
import midevia.persistence.ColorPersistence;

/**
 * Settings of the whole program, read from {@value #PATH}: the column names of the patient
 * data, colours, sizes and switches.
 */
@XmlRootElement(name = "global-settings")
@XmlAccessorType(XmlAccessType.FIELD)
public class GlobalSettings {

	public static final String PATH = "settings/GlobalSettings.xml";

	@XmlElement(name = "field-variable")
	private String fieldVariable;
	@XmlElement(name = "field-value")
	private String fieldValue;
	@XmlElement(name = "field-timestamp")
	private String fieldTimestamp;
	@XmlElement(name = "field-textinfo")
	private String fieldTextInfo;
	@XmlElement(name = "field-patient")
	private String fieldPatient;

	/** Colour of hovered, selected and measured items */
	@XmlElement(name = "highlight-color")
	@XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
	private Integer highlightColor;

	@XmlElement(name = "facet-size")
	private int facetSize;
	@XmlElement(name = "evaluation-panel-width")
	private int evaluationPanelWidth;
	@XmlElement(name = "mouse-tracker-shown")
	private boolean mouseTrackerShown;
	@XmlElement(name = "animated")
	private boolean animated;

	/** Language tag of the number format of the data values, e.g. "de" for 7,5 */
	@XmlElement(name = "data-number-locale")
	private String dataNumberLocale;

	@XmlElement(name = "palette")
	@XmlJavaTypeAdapter(CategoricalPaletteXmlAdapter.class)
	private LinkedHashMap<String, NominalColor> palette;

	public String getFieldVariable() {
		return fieldVariable;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public String getFieldTimestamp() {
		return fieldTimestamp;
	}

	public String getFieldTextInfo() {
		return fieldTextInfo;
	}

	public String getFieldPatient() {
		return fieldPatient;
	}

	public Color getHighlightColor() {
		return new Color(highlightColor, true);
	}

	public int getFacetSize() {
		return facetSize;
	}

	public int getEvaluationPanelWidth() {
		return evaluationPanelWidth;
	}

	public boolean isMouseTrackerShown() {
		return mouseTrackerShown;
	}

	public boolean isAnimated() {
		return animated;
	}

	public NumberFormat getDataNumberFormat() {
		return NumberFormat.getInstance(Locale.forLanguageTag(dataNumberLocale));
	}

	/**
	 * The palette colour of that name, or the "default" colour for an unknown name.
	 */
	public NominalColor getColor(String name) {
		NominalColor color = palette.get(name);
		return color != null ? color : palette.get("default");
	}
}
