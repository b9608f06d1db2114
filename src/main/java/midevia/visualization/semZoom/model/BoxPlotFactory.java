package midevia.visualization.semZoom.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The BoxPlotFactory calculates the values for a box and whisker 
 * plot.
 */
public class BoxPlotFactory {
	
	/** The table holding the calculated box plots */
	private BoxPlotTable m_bpt;
	/**
	 * Starts at Long.MAX_VALUE so that any measured gap is smaller, and stays at that value until
	 * a gap is recorded.
	 */
	private long m_smallestGap = Long.MAX_VALUE;
	
	/** The number of boxes which will be drawn*/
	private static final int BOX_COUNT = 5;
	
	/** Sets the source datagraph for this BoxPlotFactory. */
	public void setDataGraph(DataPointGraph dpg) {
	}
	
	/** 
	 * Returns the internally used BoxPlotTable. Can be used to
	 * display the current values.
	 */
	public BoxPlotTable getBoxPlotTable() {
		return m_bpt;
	}	
	
	/**
	 * Returns the smallest gap between two consecutive points.
	 */
	public long getSmallestGap() {
		return m_smallestGap;
	}
	
	/**
	 * This method calculates the median of an list of numbers.
	 * @param values list of values
	 * @return median of all values
	 */
	private static double calculateMedian(ArrayList<Double> values) {
		// Sorts the caller's list in place. With 5 values the median is index (5+1)/2-1 = 2. With
		// 4 values it is the mean of indexes 1 and 2.
		Collections.sort(values);
		if(values.size() % 2 == 1) {
			return values.get((values.size()+1)/2-1);
		} else {
			double lower = values.get(values.size()/2-1);
			double upper = values.get(values.size()/2);
			return (lower + upper) / 2.0;
		}
	}
	
	/**
	 * This method calculates the 25 percentile of a list of numbers.
	 * @param values list of values
	 * @return 25 percentile of all values
	 */
	private static double calculateP25(ArrayList<Double> values) {
		Collections.sort(values);
		int n = values.size();
		// p25 counts from 1. With 8 values p25 = 2.0, so the result is the mean of the 2nd and 3rd
		// value, indexes 1 and 2. With 10 values p25 = 2.5, so ceil gives the 3rd, index 2.
		double p25 = n*0.25;
		if(Math.floor(p25)==p25) {
			double lower = values.get((int) p25-1);
			double upper = values.get((int) p25);
			return (lower + upper) / 2.0;
		} else {
			// Falls back to floor when ceil is past the end. With 1 value, p25 = 0.25, ceil is 1
			// and floor gives index 0.
			if(values.size() > ((int) Math.ceil(p25)))
				return values.get((int) Math.ceil(p25)-1);
			else
				return values.get((int) Math.floor(p25));
		}
	}
	
	/**
	 * This method calculates the 75 percentile of a list of numbers.
	 * @param values list of values
	 * @return 75 percentile of all values
	 */
	private static double calculateP75(ArrayList<Double> values) {
		Collections.sort(values);
		int n = values.size();
		// p75 counts from 1. With 8 values p75 = 6.0, so the result is the mean of the 6th and 7th
		// value, indexes 5 and 6. With 10 values p75 = 7.5, so ceil gives the 8th, index 7.
		double p75 = n*0.75;
		if(Math.floor(p75)==p75) {
			double lower = values.get((int) p75-1);
			double upper = values.get((int) p75);
			return (lower + upper) / 2.0;
		} else {
			// With 3 values p75 = 2.25 and ceil is 3, which is not below the size, so floor gives
			// index 2.
			if(values.size() > ((int) Math.ceil(p75)))
				return values.get((int) Math.ceil(p75)-1);
			else
				return values.get((int) Math.floor(p75));
		}
	}
}
