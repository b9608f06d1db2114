/*
 * A colored band of double values whose two ends are each inclusive or exclusive, used to test
 * whether a value falls inside it; with access type NONE, only its annotated fields are written to
 * XML. Each end is a Border holding the value and its include flag, and the setters change these
 * objects in place, so every holder of the area sees each change.
 */
package midevia.visualization.semZoom.model;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import prefuse.util.ColorLib;

import midevia.persistence.ColorPersistence;

@XmlAccessorType(XmlAccessType.NONE)
public class QualitativeArea {
	@XmlJavaTypeAdapter(ColorPersistence.IntegerFieldsAdapter.class)
	private Integer color = ColorLib.color(Color.green);
	@XmlElement
	private Border start = new Border(-Double.MAX_VALUE, false);
	@XmlElement
	private Border end = new Border(Double.MAX_VALUE, false);
	@XmlElement
	private String description = "";

	/**
	 * No-argument constructor for JAXB, which fills the fields from XML after the defaults above
	 * are set.
	 */
	QualitativeArea() {
	}

	public QualitativeArea(int ncolor, double nstart, double nend) {
		this();
		this.color = ncolor;
		this.start = new Border(nstart, false);
		this.end = new Border(nend, false);
	}

	public QualitativeArea(int ncolor, double nstart, double nend, boolean include) {
		this.color = ncolor;
		this.start = new Border(nstart, include);
		this.end = new Border(nend, include);
	}

	public QualitativeArea(int ncolor, double nstart, double nend, boolean startInclude, boolean endInclude) {
		this.color = ncolor;
		this.start = new Border(nstart, startInclude);
		this.end = new Border(nend, endInclude);
	}

	/**
	 * Picks the comparison from the two include flags; for example, with start 0 inclusive and end
	 * 10 exclusive, 0 is inside and 10 is not.
	 */
	public boolean isInside(double value) {
		if (this.end.include && this.start.include) {
			if (value <= this.end.value && value >= this.start.value)
				return true;
		} else if (!this.end.include && !this.start.include) {
			if (value < this.end.value && value > this.start.value)
				return true;
		} else if (!this.end.include && this.start.include) {
			if (value < this.end.value && value >= this.start.value)
				return true;
		} else if (this.end.include && !this.start.include) {
			if (value <= this.end.value && value > this.start.value)
				return true;
		}
		return false;
	}

	public void setStartInclude(boolean newInclude) {
		this.start.include = newInclude;
	}

	public boolean getStartInclude() {
		return this.start.include;
	}

	public void setEndInclude(boolean newInclude) {
		this.end.include = newInclude;
	}

	public boolean getEndInclude() {
		return this.end.include;
	}

	public void setColor(int newColor) {
		this.color = newColor;
	}

	public int getColor() {
		return this.color;
	}

	public void setStart(double newStart) {
		this.start.value = newStart;
	}

	public double getStart() {
		return this.start.value;
	}

	public void setEnd(double newEnd) {
		this.end.value = newEnd;
	}

	public double getEnd() {
		return this.end.value;
	}

	/**
	 * Moves the start to the lowest finite double and keeps its include flag.
	 */
	public void setStartMin() {
		this.start.value = -Double.MAX_VALUE;
	}

	public void setEndMax() {
		this.end.value = Double.MAX_VALUE;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	@Override
	public String toString() {
		// For an area from 0 inclusive to 10 exclusive this gives the Color's text, then ":
		// 0.0<=x<10.0".
		String str = ColorLib.getColor(this.color) + ": " + this.start.value + ((this.start.include) ? "<=x" : "<x")
				+ ((this.end.include) ? "<=" : "<") + this.end.value;
		return str;
	}

	/**
	 * Maps to an element whose text is the value and whose include attribute is the flag.
	 */
	static class Border {
		@XmlAttribute
		boolean include;
		@XmlValue
		double value;

		Border() {
		}

		public Border(double value, boolean include) {
			this.include = include;
			this.value = value;
		}
	}
}
