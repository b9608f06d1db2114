package midevia.data;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.data.expression.ColumnExpression;

import midevia.MideVia;
import midevia.visualization.data.ParseDoubleExpression;
import midevia.visualization.semZoom.model.DataPointGraph;

/**
 * Turns the time-ordered tables of Patient.getDataTable into the graphs the charts draw.
 */
public class DataHandler {

	protected static final Logger logger = Logger.getLogger(DataHandler.class);

	/**
	 * Logs the rows of the table at debug level, only the given columns if any are named.
	 */
	public static void printTable(Table t, String... columns) {
		if (!logger.isDebugEnabled()) {
			return;
		}
		for (int row = 0; row < t.getRowCount(); row++) {
			StringBuilder sb = new StringBuilder();
			if (columns.length == 0) {
				for (int c = 0; c < t.getColumnCount(); c++) {
					sb.append(t.getColumnName(c)).append('=').append(t.get(row, c)).append(' ');
				}
			} else {
				for (String c : columns) {
					sb.append(c).append('=').append(t.get(row, c)).append(' ');
				}
			}
			logger.debug(sb);
		}
	}

	/**
	 * One node per row with all of its columns; an edge from each row to the next row of the same
	 * variable, carrying that variable, so each variable becomes one line.
	 */
	public static Graph buildGraph(Table t, String fieldVariable) {
		Table nodes = new Table();
		nodes.addColumns(t.getSchema());
		Graph graph = new Graph(nodes, false);
		graph.getEdgeTable().addColumn(fieldVariable, String.class);
		Map<String, Node> last = new HashMap<String, Node>();
		for (int row = 0; row < t.getRowCount(); row++) {
			Tuple tuple = t.getTuple(row);
			Node node = graph.addNode();
			for (int c = 0; c < t.getColumnCount(); c++) {
				node.set(c, tuple.get(c));
			}
			String variable = tuple.getString(fieldVariable);
			Node previous = last.put(variable, node);
			if (previous != null) {
				graph.addEdge(previous, node).setString(fieldVariable, variable);
			}
		}
		return graph;
	}

	/**
	 * As buildGraph, with doubleCol holding the value column read as a number.
	 */
	public static Graph buildDoubleGraph(Table t, String fieldVariable, String fieldValue, String doubleCol) {
		Graph graph = buildGraph(t, fieldVariable);
		graph.getNodeTable().addColumn(doubleCol, new ParseDoubleExpression(new ColumnExpression(fieldValue)));
		return graph;
	}

	/**
	 * The rows as one chain of data points in table order; rows whose value is no number are left
	 * out.
	 */
	public static Graph getGraphFromTable(Table t) {
		NumberFormat nf = MideVia.globalSettings.getDataNumberFormat();
		DataPointGraph graph = new DataPointGraph();
		for (int row = 0; row < t.getRowCount(); row++) {
			Tuple tuple = t.getTuple(row);
			try {
				double value = nf.parse(tuple.getString(MideVia.globalSettings.getFieldValue())).doubleValue();
				graph.addInitialDataPoint(value, tuple.getDate(MideVia.globalSettings.getFieldTimestamp()),
						tuple.getString(MideVia.globalSettings.getFieldVariable()));
			} catch (ParseException e) {
				logger.warn("not a number: " + tuple);
			}
		}
		return graph;
	}
}
