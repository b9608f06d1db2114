/*
 * Turns a series of data points and a set of qualitative value areas into a step chart and the
 * tables drawn around it. The two setters store the graph or the area manager and raise a dirty
 * flag. Each getter except getRangeModel runs calcItems while a flag is set. calcItems sorts the
 * points by time and builds a step graph with interpolation points. It then walks that graph once
 * per area to collect lifelines and color the points, and derives intervals, axis labels, text
 * labels and a value range widened by about ten percent; results stay in fields until a setter
 * runs again.
 */
package midevia.visualization.semZoom.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import prefuse.data.query.NumberRangeModel;
import prefuse.data.query.RangeQueryBinding;

import midevia.visualization.model.IntervalTable;
import midevia.visualization.semZoom.utils.GraphCloner;

/**
 * Diese Klasse ist eine Factory für Stepcharts. Es erwartet den Bereich,
 * in dem die Punkte sich bewegen dürfen im Voraus an und übersetzt diesen
 * in ein Stepchart, dass den Kurvenverlauf korrekt darstellt.
 * Es liefert so gleichermaßen Lifelines, die die einzelnen Bereiche der 
 * qualitativen Zonen darstellen, wie auch das eigentliche Stepchart
 *
 */
public class StepChartQualitativeFactory implements QualitativeFactory {
	
	/**
	 * Input graph; calcItems replaces it with a copy whose points are chained in time order, so
	 * later recomputations work on that copy.
	 */
	private DataPointGraph m_dpg;

	/**
	 * Areas read from m_qam; sortQualityAreas reorders this vector in place by end value, which
	 * also sets the order of lifeline heights and axis labels.
	 */
	private Vector<QualitativeArea> m_qav;
	
	private QualitativeAreaManager m_qam;
	
	private LifeLinesTable llt;
	
	/**
	 * Clone of the step graph whose points receive area colors and descriptions; getColoredGraph
	 * returns it, and getIntervals and getTextLabels scan it.
	 */
	private DataPointGraph newGraph;
	
	private IntervalTable intervalTable;
	
	private TextLabelTable textLabelTable;
	
	private AxisLabelTable axisLabelTable;
	
	/**
	 * Same object as the value binding's number model, widened in calcItems; stays null until
	 * calcItems has run with both inputs set.
	 */
	private NumberRangeModel rm;
	
	/**
	 * Getters recompute only while one of these flags is true; calcItems clears both only after a
	 * full run, so an early return leaves them set.
	 */
	private boolean newGraphLoaded = false;
	private boolean newQAMLoaded = false;

	@Override
	public void setDataGraph(DataPointGraph dpg) {
		// A null graph is ignored, keeping the previous graph and flag.
		if (dpg == null){
			return;
		}
		this.m_dpg = dpg;
		newGraphLoaded = true;
	}

	@Override
	public void setQualitativeAreaManager(
			QualitativeAreaManager qam) {
		// qam must not be null, since its areas are read right away.
		this.m_qam = qam;
		this.m_qav = qam.getQualitativeAreas();
		newQAMLoaded = true;
	}

	private void sortQualityAreas(){
		// Collections.sort is stable, so areas with equal end keep the manager's order; ends 50,
		// 20, 80 become 20, 50, 80.
		Collections.sort(m_qav,
				new Comparator<QualitativeArea>(){
                    public int compare(
                            QualitativeArea q1, QualitativeArea q2) {
                        if ( q1.getEnd() > q2.getEnd()){
                            return 1;
                        } else {
                        	if ( q1.getEnd() < q2.getEnd()){
        	                    return -1;
        	                } else {
        	                	return 0;
        	                }
                        }
                    }	
		});

	}
	
	public void calcItems() {
		// only if both views are set
		if (m_dpg == null || m_qav == null) {
			return;
		}
		// Built on the graph as passed in, before sortGraphOrder replaces m_dpg; its number model
		// supplies the low and high values for axis clamping and the min and max for the widened
		// range.
		RangeQueryBinding valueQ = new RangeQueryBinding(m_dpg.getNodes(), "value");
		llt = new LifeLinesTable();
        Date startDate = null;
 
        // qualitative Areas sortieren
        sortQualityAreas();
        
        // Datenpunkte sortieren
        sortGraphOrder();
		
		// Daten klonen
		DataPointGraph stepGraph = new GraphCloner().cloneGraph(m_dpg);
		System.out.println("graph count: " + m_dpg.getNodes().getTupleCount());
		System.out.println("stepchart count: " + stepGraph.getNodes().getTupleCount());
		
		// Interpolationspunkte einfügen
		Iterator dpIt_unsorted = m_dpg.nodes();
		// Original and clone are walked in parallel, pairing points by iteration position; the
		// graph must hold at least one point for the first next() calls.
		Iterator dpNewIt_unsorted = stepGraph.nodes();

		// erste Datenpunkte heraussuchen
		DataPoint dp = (DataPoint)dpIt_unsorted.next();
		DataPoint new_dp_buffered = (DataPoint)dpNewIt_unsorted.next();
		// The first clone point is marked real; interpolation points inserted below are marked not
		// real.
		new_dp_buffered.setRealPoint(true);        
		double value = dp.getValue();
		DataPoint new_dp = new_dp_buffered;
        long diff = new_dp.getOccurrenceTime().getTime();
		while (dpIt_unsorted.hasNext() && dpNewIt_unsorted.hasNext()) {
			dp = (DataPoint)dpIt_unsorted.next();			
			new_dp = (DataPoint)dpNewIt_unsorted.next();			
			
			// On a value change, a point with the old value at the new time is inserted before the
			// current clone point, giving a flat step and then a vertical jump; 5 at t=0 and 8 at
			// t=10 gain a point 5 at t=10.
			if (value != dp.getValue()) {
				// Interpolationspunkt einfügen.
				DataPoint interpol = stepGraph.insertBetween(new_dp_buffered, 
						new_dp, value, dp.getOccurrenceTime(), false, dp.getString("MCCOSITEM"));
				interpol.setRealPoint(false);					
			}
			
			// Extrapolates one step past the current point: previous time 10 and current time 20
			// give 30. Only the value from the last pass is used, as the pseudo end point's time.
			diff = new_dp.getOccurrenceTime().getTime() + (new_dp.getOccurrenceTime().getTime() - new_dp_buffered.getOccurrenceTime().getTime());
			new_dp_buffered = new_dp;			
			value = dp.getValue();
		}
		
		// pseudo punkt am Ende hinzufügen
		Date addedDate = new Date(diff);		
		// The pseudo end point repeats the last value, so the final step has a width. With a
		// single data point the loop never runs, and the point is placed at that point's time.
		DataPoint added = stepGraph.addDataPoint(new_dp.getValue(), addedDate, false, dp.getString("MCCOSITEM"));				
		stepGraph.connectPoints(new_dp, added);
				
		// Coloring goes into this second clone, while stepGraph stays uncolored for the area
		// tests.
		newGraph = new GraphCloner().cloneGraph(stepGraph);
		
		
		// Incremented once per area, so the first area in end order gets height 1, the next 2, and
		// so on.
		int lifeLineHeight = 0;
		
		// Erzeuge für jeden qualitativen Bereich die
		// Lifelines, indem jeder Datenpunkt daraufhin
		// überprüft wird, ob er in den qualitativen
		// Bereich passt. Ist dies der Fall wird eine
		// neue Lifeline eingefügt
		Iterator quIt = m_qav.iterator();
		while (quIt.hasNext()) {
			QualitativeArea qa = (QualitativeArea)quIt.next();
			lifeLineHeight++;
			boolean started = false;
	        DataPoint dp_buffered = new DataPoint();
	        new_dp_buffered = new DataPoint();
	        DataPoint newActualDp = new DataPoint();
	        // Marks the first point, which has no predecessor in dp_buffered and must not advance
	        // along the chain.
	        boolean firstRun = true;

			dp = new DataPoint();
			value = 0;

			Iterator dpIt = stepGraph.nodes();
			Iterator dpNewIt = newGraph.nodes();
			
			dp = new DataPoint();
			newActualDp = new DataPoint();
			if (dpIt.hasNext()){
				dp = (DataPoint)dpIt.next();
				newActualDp = (DataPoint)dpNewIt.next();
			}
	        
	        // Follows child 0 links in both graphs in step, starting from the first node each
	        // iterator yields.
	        while(dp != null){
				if (!firstRun){
					dp = (DataPoint)dp.getChild(0);
					newActualDp = (DataPoint)newActualDp.getChild(0);
				}
				// At the end of the chain, dp is set back to the last visited point, which is the
				// pseudo end point, so the closing step after the loop has a time to use.
				if (dp == null){
					dp = dp_buffered;
					break;
				}
				// The four branches differ only in whether the area's start and end count as
				// inside. Example for the open area (10,20) with step points 5@0, 5@10, 15@10,
				// 15@20, 25@20, 25@30: the lifeline starts at the first 15 (t=10), and 25 at t=20
				// ends it. This gives a lifeline from 10 to 20, and both 15 points are colored.
				if (!(qa.getStartInclude()) && !(qa.getEndInclude())){
					// nicht start- nicht endwerte
					if ((dp.getValue()) < qa.getEnd() && 
		        			(dp.getValue()) > qa.getStart()){
	        			// lifeline wird weitergeführt
		        		if (!started){
		        			// eine neue lifeline wird begonnen
		        			started = true;
		        			
		        			if (!firstRun){
		        				double borderValue = 0;
			        			if (dp_buffered.getValue() < dp.getValue()){
			        				borderValue = qa.getStart();	
			        			} else {
			        				borderValue = qa.getEnd();
			        			}
			        			

		        				startDate = dp.getOccurrenceTime();
		        				value = borderValue;
		        				
		        			} else {
		        				startDate = dp.getOccurrenceTime();
		        			}	        			
		        		}
		        		// Each point inside the area takes its color and description in newGraph;
		        		// a point that matches several areas ends up with the last one in end
		        		// order.
		        		newActualDp.setColor(qa.getColor());
		        		newActualDp.setDescription(qa.getDescription());
		        	} else if ((dp.getValue() >= qa.getEnd() || dp.getValue() <= qa.getStart()) && started){
		        			// wertebereich wird verlassen, eine Lifeline endet
		        				
			        			// Endwert anpassen
			        			double borderValue = 0;
			        			if (dp_buffered.getValue() < dp.getValue()){
			        				borderValue = qa.getEnd();	
			        			} else {
			        				borderValue = qa.getStart();
			        			}
			        			
			        			Date endDate = dp.getOccurrenceTime();
		        				
		        				value = borderValue;
		        				
		        				if (qa.getEnd() != Double.MAX_VALUE){
			        				llt.addLifeLine(startDate, endDate,
				        					qa.getColor(), lifeLineHeight, qa.getDescription());	        				
		        				} else {
			        				llt.addLifeLine(startDate, endDate,
				        					qa.getColor(), lifeLineHeight, qa.getDescription());		        					
		        				}
		        				started = false;
		        	}				
				} else if (qa.getStartInclude() && qa.getEndInclude()){
					// start- und endwerte
					if ((dp.getValue()) <= qa.getEnd() && 
		        			(dp.getValue()) >= qa.getStart()){
	        			// lifeline wird weitergeführt
		        		if (!started){
		        			// eine neue lifeline wird begonnen
		        			started = true;
		        			
		        			if (!firstRun){
			        			if (dp_buffered.getValue() < dp.getValue()){
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getStart();
			        			} else {
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getEnd();
			        			}

			        			
		        			} else {
		        				startDate = dp.getOccurrenceTime();
		        			}	        			
		        		}
		        		// Both bounds count as inside here, so values equal to start or end extend
		        		// the lifeline.
		        		newActualDp.setColor(qa.getColor());
		        		newActualDp.setDescription(qa.getDescription());
		        	} else if ((dp.getValue() > qa.getEnd() || dp.getValue() < qa.getStart()) && started){
		        			// eine Lifeline endet
			        			// Endwert anpassen
	        				Date endDate;
	        				if (dp_buffered.getValue() < dp.getValue()){
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getEnd();
		        			} else {
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getStart();
		        			}
		        			
		        				if (qa.getEnd() != Double.MAX_VALUE){
			        				llt.addLifeLine(startDate, endDate,
			        					qa.getColor(), lifeLineHeight, qa.getDescription());	        				
		        				} else {
			        				llt.addLifeLine(startDate, endDate,
				        					qa.getColor(), lifeLineHeight, qa.getDescription());		        					
		        				}
		        				started = false;
		        	}
				} else if (qa.getStartInclude() && !qa.getEndInclude()){
					// start- nicht endwerte
					if ((dp.getValue()) < qa.getEnd() && 
		        			(dp.getValue()) >= qa.getStart()){
	        			// lifeline wird weitergeführt
		        		if (!started){
		        			// eine neue lifeline wird begonnen
		        			started = true;
		        			
		        			if (!firstRun){
			        			if (dp_buffered.getValue() < dp.getValue()){
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getStart();
			        			} else {
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getEnd();
			        			}

			        			
		        			} else {
		        				startDate = dp.getOccurrenceTime();
		        			}	        			
		        		}
		        		// Start is inside and end is outside here, so a value equal to end closes
		        		// the lifeline.
		        		newActualDp.setColor(qa.getColor());
		        		newActualDp.setDescription(qa.getDescription());
		        	} else if ((dp.getValue() >= qa.getEnd() || dp.getValue() < qa.getStart()) && started){
		        			// eine Lifeline endet
			        			// Endwert anpassen
	        				Date endDate;
	        				if (dp_buffered.getValue() < dp.getValue()){
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getEnd();
		        			} else {
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getStart();
		        			}
		        			
		        				if (qa.getEnd() != Double.MAX_VALUE){
			        				llt.addLifeLine(startDate, endDate,
			        					qa.getColor(), lifeLineHeight, qa.getDescription());	        				
		        				} else {
			        				llt.addLifeLine(startDate, endDate,
				        					qa.getColor(), lifeLineHeight, qa.getDescription());		        					
		        				}
		        				started = false;
		        	}
				} else if (qa.getEndInclude() && !qa.getStartInclude()){
					// end- nicht startwerte
					if ((dp.getValue()) <= qa.getEnd() && 
		        			(dp.getValue()) > qa.getStart()){
	        			// lifeline wird weitergeführt
		        		if (!started){
		        			// eine neue lifeline wird begonnen
		        			started = true;
		        			
		        			if (!firstRun){
			        			if (dp_buffered.getValue() < dp.getValue()){
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getStart();
			        			} else {
			        				startDate = dp.getOccurrenceTime();
	        						value = qa.getEnd();
			        			}

			        			
		        			} else {
		        				startDate = dp.getOccurrenceTime();
		        			}	        			
		        		}
		        		// End is inside and start is outside here, so a value equal to start
		        		// closes the lifeline.
		        		newActualDp.setColor(qa.getColor());
		        		newActualDp.setDescription(qa.getDescription());
		        	} else if ((dp.getValue() > qa.getEnd() || dp.getValue() <= qa.getStart()) && started){
		        			// eine Lifeline endet
			        			// Endwert anpassen
	        				Date endDate;
	        				if (dp_buffered.getValue() < dp.getValue()){
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getEnd();
		        			} else {
			        			endDate = dp.getOccurrenceTime();
	        					value = qa.getStart();
		        			}
		        			
		        				if (qa.getEnd() != Double.MAX_VALUE){
			        				llt.addLifeLine(startDate, endDate,
			        					qa.getColor(), lifeLineHeight, qa.getDescription());	        				
		        				} else {
			        				llt.addLifeLine(startDate, endDate,
				        					qa.getColor(), lifeLineHeight, qa.getDescription());		        					
		        				}
		        				started = false;
		        	}
				}				
	        	// Saved after every point, so each comparison above is against the previous point
	        	// of the walk.
	        	dp_buffered = dp;
	        	new_dp_buffered = newActualDp;
	        	firstRun = false;
	        }
	        
	        // Lifeline am Ende noch beenden
			if (started){
				// A lifeline still open at the end of the chain closes at the last point's time,
				// which the pseudo end point places one step past the last real point.
				if (qa.getEnd() != Double.MAX_VALUE){
					llt.addLifeLine(startDate, dp.getOccurrenceTime(),
	    					qa.getColor(), lifeLineHeight, qa.getDescription());	        				
				} else {
					llt.addLifeLine(startDate, dp.getOccurrenceTime(),
	    					qa.getColor(), lifeLineHeight, qa.getDescription());					
				}
			}
		}
		// startDate is set only when some lifeline starts, so it may still be null here; this row
		// uses color 0, height 0 and an empty description.
		llt.addLifeLine(startDate, startDate, 0, 0, "");
		
		intervalTable = getIntervals(newGraph);
		
		axisLabelTable = new AxisLabelTable();
		
		Iterator quIt1 = m_qav.iterator();
		while (quIt1.hasNext()) {
			QualitativeArea qa = (QualitativeArea)quIt1.next();
			
			double rangeStart = qa.getStart();
			double rangeEnd = qa.getEnd();
			boolean lowest = false;
			boolean highest = false;
			
			// Areas reaching past the binding's low or high value are clamped to it and flagged as
			// lowest or highest; with data 5..37, an area 30..MAX_VALUE becomes 30..37 with
			// highest set.
			if (qa.getStart() < (Double)(valueQ.getNumberModel().getLowValue())){
				rangeStart = (Double)(valueQ.getNumberModel().getLowValue());
				lowest = true;
			}
			if (qa.getEnd() > (Double)(valueQ.getNumberModel().getHighValue())){
				rangeEnd = (Double)(valueQ.getNumberModel().getHighValue());
				highest = true;
			}			
				
			axisLabelTable.addAxisLabel(qa.getColor(), rangeStart, rangeEnd, lowest, highest, m_qam.getUnit());
		}
		
		// Fenster um die Datenpunkte um 10% vergrößern
		int tenPercent = ((int)((Double)(valueQ.getModel().getMaxValue()) - (Double)(valueQ.getModel().getMinValue())))/10;
		// The cast happens before the division: min 5 and max 37 give (int)32/10 = 3. A spread
		// below 10 gives 0, which is raised to 1 so the range always widens.
		if (tenPercent < 1){
			tenPercent = 1;
		}
		// rm shares this model, so the widening below is visible through getRangeModel.
		rm = valueQ.getNumberModel();
		// Low, high, minimum and maximum are all set to the widened bounds, so with the numbers
		// above the range becomes 2..40.
		valueQ.getNumberModel().setValueRange(((Double)(valueQ.getModel().getMinValue()) - tenPercent),
											(((Double)(valueQ.getModel().getMaxValue())) + tenPercent),
											((Double)(valueQ.getModel().getMinValue()) - tenPercent),
											(((Double)(valueQ.getModel().getMaxValue())) + tenPercent));
		textLabelTable = getTextLabels(newGraph);
		
		newGraphLoaded = false;
		newQAMLoaded = false;
	}
	
	/**
	 * Rebuilds m_dpg as a new graph whose points are linked one after another in time order. Only
	 * value, time, real-point flag and the MCCOSITEM field are carried over, and equal times keep
	 * iteration order because the sort is stable.
	 */
	private void sortGraphOrder(){
		// Datenpunkte ordnen
		// die im Graph vorhandenen Punkte müssen ihrem tatsächlichen zeitlichen Auftreten nach
		// geordnet werden
		Vector<DataPoint> dpVector = new Vector<DataPoint>();
		
		Iterator dpIt = m_dpg.nodes();
		
		while (dpIt.hasNext()) {
			dpVector.add((DataPoint)dpIt.next());
		}
		
		Collections.sort(dpVector,
				new Comparator<DataPoint>(){
                    public int compare(
                            DataPoint dp1, DataPoint dp2) {
                        if ( dp1.getOccurrenceTime().getTime() > dp2.getOccurrenceTime().getTime()){
                            return 1;
                        } else {
        	                if ( dp1.getOccurrenceTime().getTime() < dp2.getOccurrenceTime().getTime()){
        	                    return -1;
        	                } else {
        	                	return 0;
        	                }
        	           }
                    }	
		});
		
		// Items eintragen
		DataPointGraph dataModel = new DataPointGraph();		
		DataPoint predecessor = null;
		DataPoint successor = null;		
		Iterator vecIt = dpVector.iterator();
		while (vecIt.hasNext()) {
			DataPoint newDp = (DataPoint)vecIt.next();
			successor = dataModel.addDataPoint(newDp.getValue(), newDp.getOccurrenceTime(), newDp.getRealPoint(), newDp.getString("MCCOSITEM"));
			if (predecessor != null) {
				// Each point becomes the child of its predecessor, forming the chain that
				// calcItems and the scans follow with getChild(0).
				dataModel.connectPoints(predecessor, successor);
			}			
			predecessor = successor;			
		}
		this.m_dpg = dataModel;
	}
	
	/**
	 * Emits entries only where the color changes between consecutive chain points, so each
	 * interval runs from one change point to the next. value starts at 0, so the first border is
	 * computed from 0 and the first point of the new color.
	 */
	private IntervalTable getIntervals(DataPointGraph dpg){
		Iterator dpIt = dpg.nodes();
		int color = 0;

		DataPoint dp = new DataPoint();
		if (dpIt.hasNext()){
			dp = (DataPoint)dpIt.next();
			color = dp.getColor();
		}
		IntervalTable intervals = new IntervalTable();
		double value = 0;
		Date startDate = dp.getOccurrenceTime();
		boolean firstInterval = true;
		double lastInterval = 0;
		while(dp != null){
			dp = (DataPoint)dp.getChild(0);
			if (dp != null){
				if (dp.getColor() != color){
					// Each change adds an entry tagged false, with the border between the previous
					// run's starting value and the new value. From the second change on, a value
					// change also adds an entry tagged true that carries the border found at the
					// previous change.
					intervals.addInterval(startDate, dp.getOccurrenceTime(), m_qam.getBorderForValues(value, dp.getValue()), color, false);
					if (value != dp.getValue() && !firstInterval){
						intervals.addInterval(startDate, dp.getOccurrenceTime(), lastInterval, color, true);
					}
					lastInterval = m_qam.getBorderForValues(value, dp.getValue());
					value = dp.getValue();
					startDate = dp.getOccurrenceTime();
					firstInterval = false;
				}
				color = dp.getColor();
			}
		}
		return intervals;
	}
	
	/**
	 * Builds one label per color run, using the run's time span, its highest and lowest values and
	 * the manager's description of the run's starting value.
	 */
	private TextLabelTable getTextLabels(DataPointGraph dpg){
		Iterator dpIt = dpg.nodes();
		int color = 0;

		DataPoint dp = new DataPoint();
		if (dpIt.hasNext()){
			dp = (DataPoint)dpIt.next();
			color = dp.getColor();
		}
		TextLabelTable textLabels = new TextLabelTable();
		double value = 0;
		Date startDate = dp.getOccurrenceTime();
		double maxValue = -Double.MAX_VALUE;
		double minValue = Double.MAX_VALUE;
		boolean firstInterval = true;
		while(dp != null){
			dp = (DataPoint)dp.getChild(0);
			if (dp != null){

				// Finde höchsten und tiefsten Wert
				if (dp.getValue() > maxValue){
					maxValue = dp.getValue();
				}
				if (dp.getValue() < minValue){
					minValue = dp.getValue();
				}
				
				
				if (dp.getColor() != color){
					// The first change adds no label, and later ones add a label only if the value
					// differs. Example with runs 5,5 | 15,15 | 25: at the second change, a label
					// from t=10 to t=20 gets high 25, low 15 and the description of 15.
					if (value != dp.getValue() && !firstInterval){
						textLabels.addLabel(startDate, dp.getOccurrenceTime(), maxValue, minValue, m_qam.getDescription(value));
					}
					value = dp.getValue();
					startDate = dp.getOccurrenceTime();
					firstInterval = false;
					// Extremes restart from the new run's first value, set just below.
					maxValue = -Double.MAX_VALUE;
					minValue = Double.MAX_VALUE;

					// Finde höchsten und tiefsten Wert
					if (value > maxValue){
						maxValue = value;
					}
					if (value < minValue){
						minValue = value;
					}				
				}
				color = dp.getColor();
			}
		}
		return textLabels;
	}

	@Override
	public AxisLabelTable getAxisLabels() {
		// Recomputes only when a setter ran since the last full calcItems; otherwise the stored
		// table is returned.
		if (newGraphLoaded || newQAMLoaded){
			calcItems();
		}
		// Null while either input is missing, since calcItems then returns without building
		// results.
		if (m_dpg != null && m_qav != null) {
			return axisLabelTable;
		}
		return null;
	}

	@Override
	public DataPointGraph getColoredGraph() {
		if (newGraphLoaded || newQAMLoaded){
			calcItems();
		}
		if (m_dpg != null && m_qav != null) {
			return newGraph;
		}
		return null;
	}

	@Override
	public IntervalTable getIntervals() {
		if (newGraphLoaded || newQAMLoaded){
			calcItems();
		}		
		if (m_dpg != null && m_qav != null) {
			return intervalTable;
		}
		return null;
	}

	@Override
	public LifeLinesTable getLifeLines() {
		if (newGraphLoaded || newQAMLoaded){
			calcItems();
		}
		if (m_dpg != null && m_qav != null) {
			return llt;
		}
		return null;
	}


	@Override
	public TextLabelTable getTextLabels() {
		if (newGraphLoaded || newQAMLoaded){
			calcItems();
		}
		if (m_dpg != null && m_qav != null) {
			return textLabelTable;
		}
		return null;
	}

	@Override
	public NumberRangeModel getRangeModel() {
		// Never triggers calcItems: stays null until another getter has run it with both inputs
		// set.
		return rm;
	}

}
