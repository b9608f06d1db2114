package midevia.visualization.semZoom.model;

import prefuse.data.query.NumberRangeModel;

import midevia.visualization.model.IntervalTable;

/**
 * Classifies the points of a data point graph by qualitative areas and derives the tables the
 * semantic zoom draws. The setters only store their input; each getter computes the result from
 * the current input when it is first asked for, and returns null while graph or areas are
 * missing. getRangeModel returns what the last computation found.
 */
public interface QualitativeFactory {

	void setDataGraph(DataPointGraph dpg);

	void setQualitativeAreaManager(QualitativeAreaManager qam);

	/** A copy of the graph whose points carry the colour and description of their area */
	DataPointGraph getColoredGraph();

	/** Marks where the values cross from one area to the next */
	IntervalTable getIntervals();

	/** One row per stay in an area */
	LifeLinesTable getLifeLines();

	/** One label per coloured segment */
	TextLabelTable getTextLabels();

	/** One row per area, clamped to the data range */
	AxisLabelTable getAxisLabels();

	/** The value range of the data, widened a little */
	NumberRangeModel getRangeModel();
}
