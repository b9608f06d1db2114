/*
 * Keeps an ordered list of colored value bands and finds the band, description or border for given
 * values or colors. setDefaultRange replaces the list with one band over all finite values, and
 * setLowRange and setHighRange then carve bands off the bottom and top, trimming the bands already
 * there. The bands are shared and mutable; only the list goes to XML, as area elements.
 */
package midevia.visualization.semZoom.model;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.apache.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE)
public class QualitativeAreaManager {
	private static Logger logger = Logger.getLogger(QualitativeAreaManager.class);
	@XmlElement(name = "area")
	private Vector<QualitativeArea> qualitativeAreas = new Vector<QualitativeArea>();
	/**
	 * Not annotated, so with access type NONE the unit is left out of the XML.
	 */
	private String m_unit = "";

	public QualitativeAreaManager() {
		this(-16711936);
	}

	public QualitativeAreaManager(int color) {
		setDefaultRange(color);
	}

	public QualitativeArea setDefaultRange(int color) {
		// A new list is made rather than cleared, so a vector already returned by
		// getQualitativeAreas keeps its old bands.
		qualitativeAreas = new Vector<QualitativeArea>();
		QualitativeArea defaultRange = new QualitativeArea(color, 0.0D, 0.0D, true);
		defaultRange.setStartMin();
		defaultRange.setEndMax();
		qualitativeAreas.add(defaultRange);
		return defaultRange;
	}

	public QualitativeArea setDefaultRange(int color, String description) {
		QualitativeArea defaultRange = setDefaultRange(color);
		defaultRange.setDescription(description);
		return defaultRange;
	}

	public QualitativeArea setLowRange(int color, double rangeEnd) {
		QualitativeArea lowRange = new QualitativeArea(color, 0.0D, rangeEnd, true);
		lowRange.setStartMin();

		// Bands starting at or below rangeEnd are dropped if they also end there, else their start
		// moves to rangeEnd, exclusive; setLowRange(c, 10) turns the default band into (10, max].
		// The iterator's remove keeps the loop valid.
		Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
		while (it.hasNext()) {
			QualitativeArea qa = it.next();
			if (qa.getStart() <= rangeEnd)
				if (qa.getEnd() <= rangeEnd) {
					it.remove();
				} else {
					qa.setStart(rangeEnd);
					qa.setStartInclude(false);
				}
		}
		this.qualitativeAreas.add(lowRange);
		return lowRange;
	}

	public QualitativeArea setLowRange(int color, double rangeEnd, String description) {
		QualitativeArea lowRange = setLowRange(color, rangeEnd);
		lowRange.setDescription(description);
		return lowRange;
	}

	public QualitativeArea setHighRange(int color, double rangeStart) {
		QualitativeArea highRange = new QualitativeArea(color, rangeStart, 0.0D, true);
		highRange.setEndMax();

		// Only ends move here and no band is dropped: after a low range at 10, setHighRange(c, 50)
		// turns (10, max] into (10, 50) and leaves [min, 10] alone.
		Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
		while (it.hasNext()) {
			QualitativeArea qa = it.next();
			if (qa.getEnd() >= rangeStart) {
				qa.setEnd(rangeStart);
				qa.setEndInclude(false);
			}
		}
		this.qualitativeAreas.add(highRange);
		return highRange;
	}

	public QualitativeArea setHighRange(int color, double rangeStart, String description) {
		QualitativeArea highRange = setHighRange(color, rangeStart);
		highRange.setDescription(description);
		return highRange;
	}

	public Vector<QualitativeArea> getQualitativeAreas() {
		return this.qualitativeAreas;
	}

	public void printAreas() {
		if (logger.isInfoEnabled()) {
			Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
			while (it.hasNext()) {
				QualitativeArea qa = it.next();
				logger.info(qa + " " + this.qualitativeAreas.indexOf(qa));
			}
		}
	}

	/**
	 * Bands are tried in list order and the first that contains the value wins; with no match the
	 * result is empty.
	 */
	public String getDescription(double value) {
		Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
		while (it.hasNext()) {
			QualitativeArea qa = it.next();
			if (qa.isInside(value))
				return qa.getDescription();
		}
		return "";
	}

	/**
	 * Takes the first band of color1 and the first band of color2 and returns the smaller of their
	 * ends, for example 10 for ends 10 and 50; if either color is missing, 0.0.
	 */
	public double getBorderForColors(int color1, int color2) {
		Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
		while (it.hasNext()) {
			QualitativeArea qa = it.next();
			if (qa.getColor() == color1) {
				Iterator<QualitativeArea> it2 = this.qualitativeAreas.iterator();
				while (it2.hasNext()) {
					QualitativeArea qa2 = it2.next();
					if (qa2.getColor() == color2) {
						if (qa.getEnd() > qa2.getEnd())
							return qa2.getEnd();
						return qa.getEnd();
					}
				}
			}
		}
		return 0.0D;
	}

	public double getBorderForValues(double value1, double value2) {
		QualitativeArea secondArea = new QualitativeArea(0, 0.0D, 0.0D);
		QualitativeArea firstArea = new QualitativeArea(0, 0.0D, 0.0D);

		if (value1 > value2) {
			double buff = value1;
			value1 = value2;
			value2 = buff;
		}

		// Tests each band with the same rules as isInside; a later band that also matches replaces
		// an earlier one.
		Iterator<QualitativeArea> it = this.qualitativeAreas.iterator();
		while (it.hasNext()) {
			QualitativeArea qa = it.next();
			if ((qa.getStartInclude()) && (qa.getEndInclude())) {
				if ((value1 >= qa.getStart()) && (value1 <= qa.getEnd())) {
					firstArea = qa;
				}
			} else if ((qa.getStartInclude()) && (!qa.getEndInclude())) {
				if ((value1 >= qa.getStart()) && (value1 < qa.getEnd())) {
					firstArea = qa;
				}
			} else if ((qa.getStartInclude()) || (!qa.getEndInclude())) {
				if ((!qa.getStartInclude()) && (!qa.getEndInclude())) {
					if ((value1 > qa.getStart()) && (value1 < qa.getEnd()))
						firstArea = qa;
				}
				
			} else if ((value1 > qa.getStart()) && (value1 <= qa.getEnd())) {
				firstArea = qa;
			}

			if ((qa.getStartInclude()) && (qa.getEndInclude())) {
				if ((value2 >= qa.getStart()) && (value2 <= qa.getEnd())) {
					secondArea = qa;
				}
			} else if ((qa.getStartInclude()) && (!qa.getEndInclude())) {
				if ((value2 >= qa.getStart()) && (value2 < qa.getEnd()))
					secondArea = qa;
			} else if ((qa.getStartInclude()) || (!qa.getEndInclude())) {
				if ((!qa.getStartInclude()) && (!qa.getEndInclude())) {
					if ((value2 > qa.getStart()) && (value2 < qa.getEnd())) {
						secondArea = qa;
					}
				}
			} else if ((value2 > qa.getStart()) && (value2 <= qa.getEnd())) {
				secondArea = qa;
			}
		}

		// With bands [min,10], (10,50) and [50,max], values 5 and 60 give 10, the end of the lower
		// value's band; 20 and 30 share a band, so its start, 10, is returned.
		if (firstArea.getEnd() < secondArea.getEnd()) {
			return firstArea.getEnd();
		}

		return firstArea.getStart();
	}

	public void setUnit(String unit) {
		this.m_unit = unit;
	}

	public String getUnit() {
		return this.m_unit;
	}
}
