package midevia.visualization.semZoom.model;

import java.util.Date;

import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Table;
import prefuse.data.tuple.TableEdge;
import prefuse.data.tuple.TupleManager;

/**
 * DataPointGraph <br>
 * This <code>DataPointGraph</code> represents a graph for store nodes
 * of <code>DataPoint</code>-objects connected with <code>TableEdges</code>
 */
public class DataPointGraph extends Graph{

	/**
	 * The most recent point added by addInitialDataPoint. It is null until the first call, and the
	 * next call links from it.
	 */
	DataPoint last = null;
	
	/** 
	 * Creates a new <code>DataPointGraph</code>. Creates the
	 * needed additional information.
	 */
	public DataPointGraph() {
		// true makes the graph directed, so edges keep their predecessor-to-successor direction.
		super(true);
		// Column types must match the DataPoint accessors (getDouble, getDate, getInt,
		// getBoolean).
		this.getNodeTable().addColumn(DataPoint.VALUE, double.class);
		this.getNodeTable().addColumn(DataPoint.OCCURRENCE_TIME, Date.class);
		this.getNodeTable().addColumn(DataPoint.COLOR, int.class);
		this.getNodeTable().addColumn(DataPoint.REAL, boolean.class);
		this.getNodeTable().addColumn("MCCOSITEM", String.class);
		this.getNodeTable().addColumn(DataPoint.DESCRIPTION, String.class);
		this.getNodeTable().addColumn(DataPoint.VALID_TIME, long.class);
		// Only DataPoint nodes are created
		TupleManager nodeManager = new TupleManager(this.getNodeTable(), this, DataPoint.class);
		// Using DataPoint.class here makes addNode return DataPoint objects, which the cast in
		// addDataPoint relies on. TableEdge does the same for connectPoints.
		TupleManager edgeManager = new TupleManager(this.getEdgeTable(), this, TableEdge.class);
		this.setTupleManagers(nodeManager, edgeManager);
	}

	/**
	 * Constructor for persistence.
	 * @param nodes the node table
	 * @param edges the edge table
	 */
	public DataPointGraph(Table nodes, Table edges) {
		// Adds no columns, so the given node table must already hold the columns the DataPoint
		// accessors read.
		super(nodes, edges, true);
		TupleManager nodeManager = new TupleManager(this.getNodeTable(), this, DataPoint.class);
		TupleManager edgeManager = new TupleManager(this.getEdgeTable(), this, TableEdge.class);
		this.setTupleManagers(nodeManager, edgeManager);
	}
	
	/**
	 * Adds a new <code>DataPoint</code> without connecting it to
	 * other points. 
	 * 
	 * @param value the value of the dataPoint (Y-Value)
	 * @param occurrence the point in time the datapoint occurs (X-Value)
	 * @param is2Bconfirmed the real flag of the new point
	 * @param description the description of the new point
	 * @return a new <code>DataPoint</code>
	 */
	public DataPoint addDataPoint(double value, Date occurrence, boolean is2Bconfirmed, String description) {
		DataPoint dp = (DataPoint)this.addNode();
		dp.setOccurrenceTime(occurrence);
		dp.setValue(value);
		// The is2Bconfirmed argument becomes the REAL flag.
		dp.setRealPoint(is2Bconfirmed);
		// The description is stored in "MCCOSITEM", not DESCRIPTION, so getDescription does not
		// return it.
		dp.set("MCCOSITEM", description);
		return dp;
	}
	
	/**
	 * Adds a real data point and connects it to the previously added initial point.
	 * @param value the value of the dataPoint (Y-Value)
	 * @param occurrence the point in time the datapoint occurs (X-Value)
	 * @param description the description of the new point
	 * @return the new <code>DataPoint</code>
	 */
	public DataPoint addInitialDataPoint(double value, Date occurrence, String description) {
		// Initial points are always real. Calls in time order build one linear chain, and the
		// first call has no predecessor.
		DataPoint dp = this.addDataPoint(value, occurrence, true, description);
		if(last != null)
			this.connectPoints(last, dp);
		last = dp;
		return dp;
	}

	/**
	 * Connects two <code>DataPoint</code>-Nodes in this graph with
	 * a new <code>TableEdge</code>.
	 * @param predecessor the source node for this edge
	 * @param successor the target node for this edge
	 * @return the new <code>TableEdge</code> between the given Nodes
	 */
	public TableEdge connectPoints(DataPoint predecessor, DataPoint successor) {
		return (TableEdge)this.addEdge(predecessor, successor);
	}

	/**
	 * Adds a new <code>DataPoint</code> between the given points.
	 * The connections will be as follows: </br>
	 * Predecessor -> new => new -> successor
	 * @param predecessor the node before the new point
	 * @param successor the node after the new point
	 * @param value the value of the dataPoint (Y-Value)
	 * @param date the point in time the datapoint occurs (X-Value)
	 * @param is2Bconfirmed the real flag of the new point
	 * @param description the description of the new point
	 * @return a new <code>DataPoint</code> between pred and succ
	 */
	public DataPoint insertBetween(DataPoint predecessor, DataPoint successor, double value, Date date, boolean is2Bconfirmed, String description) {
		//TODO: Added check if predecessor and successor are really connected
		this.removeEdge(this.getEdge(predecessor, successor));
		// The direct edge is removed first so that predecessor reaches successor only through the
		// new point.
		DataPoint newDp = this.addDataPoint(value, date, is2Bconfirmed, description);
		this.connectPoints(predecessor, newDp);
		this.connectPoints(newDp, successor);
		return newDp;
	}

	/**
	 * Finds the value of the latest point before the given point in time.
	 * @param date the point in time
	 * @return the value of that <code>DataPoint</code>, or <code>Double.MIN_VALUE</code> if none is found
	 */
	public double findLastDataPoint(Date date) {
		// Follows first children from the spanning-tree root, which assumes the points form a
		// single chain in time order.
		Node child = this.getSpanningTree().getRoot();
		Node lastChild = child;
		while(child.getFirstChild() != null) {
			child = child.getFirstChild();
			Date nodeDate = (Date)child.get(DataPoint.OCCURRENCE_TIME);
			Date lastNodeDate = (Date)lastChild.get(DataPoint.OCCURRENCE_TIME);
			// With times 10, 20, 30 and date 25, the value at 20 is returned, and a date of exactly
			// 20 gives the value at 10. A date after 30 gives the value at 30, after the loop.
			if(nodeDate.getTime()>=date.getTime()
					&& lastNodeDate.before(date) && lastChild != null) {
				return (Double)lastChild.get(DataPoint.VALUE);
			} else {
				lastChild = child;
			}
		}
		if (((Date) lastChild.get(DataPoint.OCCURRENCE_TIME)).before(date)) {
			return (Double) lastChild.get(DataPoint.VALUE);
		}
		// Double.MIN_VALUE is the smallest positive double, not a negative number. It is returned
		// when no point lies before date.
		return Double.MIN_VALUE;
	}
}
