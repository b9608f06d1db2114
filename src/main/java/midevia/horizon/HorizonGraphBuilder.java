package midevia.horizon;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Schema;
import prefuse.data.Table;

import midevia.MideVia;

/**
 * Builds the nodes of a horizon graph from the time-ordered rows of one variable: a data node per
 * row, and per band the help nodes that outline its area in order, from the base line at the
 * first time along the values cut to the band to the base line at the last time. Where the
 * values cross a band border between two rows, a point is put in at the time they cross.
 */
public class HorizonGraphBuilder {

	private final HorizonSettings m_settings;

	public HorizonGraphBuilder(HorizonSettings settings) {
		m_settings = settings;
	}

	public Graph buildGraph(Table table) {
		Graph graph = new Graph(nodeTable(table.getSchema()), false);
		if (table.getRowCount() == 0) {
			return graph;
		}
		String fieldTime = MideVia.globalSettings.getFieldTimestamp();
		NumberFormat nf = MideVia.globalSettings.getDataNumberFormat();
		double base = m_settings.Indexing ? m_settings.indexValue(table) : m_settings.getBase();
		double bw = m_settings.getBandWidth();
		int n = m_settings.BandsCount;

		// the outline's points: time, distance from the base (NaN if missing), source row
		List<long[]> points = new ArrayList<long[]>();
		List<Double> distances = new ArrayList<Double>();
		double previous = Double.NaN;
		long previousTime = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			long time = table.getDate(row, fieldTime).getTime();
			double d;
			try {
				d = nf.parse(table.getString(row, MideVia.globalSettings.getFieldValue())).doubleValue() - base;
			} catch (ParseException e) {
				d = Double.NaN;
			}
			if (row > 0 && m_settings.Stepchart) {
				points.add(new long[] { time, row - 1 });
				distances.add(previous);
			} else if (row > 0 && !Double.isNaN(previous) && !Double.isNaN(d)) {
				// the band borders strictly between the two values, in the order they are crossed;
				// beyond the outermost ones nothing changes
				int step = d > previous ? 1 : -1;
				long from = step > 0 ? Math.max((long) Math.floor(previous / bw) + 1, -n)
						: Math.min((long) Math.ceil(previous / bw) - 1, n);
				long to = step > 0 ? Math.min((long) Math.ceil(d / bw) - 1, n) : Math.max((long) Math.floor(d / bw) + 1, -n);
				for (long k = from; step * (to - k) >= 0; k += step) {
					double f = (k * bw - previous) / (d - previous);
					points.add(new long[] { previousTime + Math.round(f * (time - previousTime)), row - 1 });
					distances.add(k * bw);
				}
			}
			points.add(new long[] { time, row });
			distances.add(d);
			Node node = addNode(graph, table, row, time);
			node.setInt(HorizonVisualization.COL_BAND_ID, bandOf(d, bw));
			node.setDouble(HorizonVisualization.COL_Y_POSITION, y(bandOf(d, bw), d, bw));
			previous = d;
			previousTime = time;
		}

		List<Integer> bands = new ArrayList<Integer>();
		for (int b = 1; b <= n; b++) {
			bands.add(b);
			bands.add(-b);
		}
		bands.add(HorizonVisualization.BAND_ID_POSITIVE_EXTREME_VALUES);
		bands.add(HorizonVisualization.BAND_ID_NEGATIVE_EXTREME_VALUES);
		bands.add(HorizonVisualization.BAND_ID_NULL_VALUES);
		for (int band : bands) {
			double baseLine = baseLine(band, bw);
			boolean empty = true;
			for (double d : distances) {
				empty &= y(band, d, bw) == baseLine;
			}
			if (empty) {
				continue;
			}
			long[] first = points.get(0), last = points.get(points.size() - 1);
			addHelpNode(graph, table, first, band, baseLine);
			for (int i = 0; i < points.size(); i++) {
				addHelpNode(graph, table, points.get(i), band, y(band, distances.get(i), bw));
			}
			addHelpNode(graph, table, last, band, baseLine);
		}
		return graph;
	}

	/**
	 * One graph with the nodes of all graphs, in their order, and the columns of schema.
	 */
	public Graph unionGraphs(Map<String, Graph> graphs, Schema schema) {
		Graph union = new Graph(nodeTable(schema), false);
		for (Graph g : graphs.values()) {
			Table nodes = g.getNodeTable();
			for (int row = 0; row < nodes.getRowCount(); row++) {
				Node node = union.addNode();
				for (int c = 0; c < nodes.getColumnCount(); c++) {
					node.set(nodes.getColumnName(c), nodes.get(row, c));
				}
			}
		}
		return union;
	}

	/**
	 * The band a distance from the base lies in: 1 to BandsCount above, -1 to -BandsCount below,
	 * the extreme bands beyond, 0 if missing.
	 */
	int bandOf(double d, double bw) {
		if (Double.isNaN(d)) {
			return HorizonVisualization.BAND_ID_NULL_VALUES;
		}
		int band = (int) Math.max(1, Math.ceil(Math.abs(d) / bw));
		if (band > m_settings.BandsCount) {
			band = HorizonVisualization.BAND_ID_POSITIVE_EXTREME_VALUES;
		}
		return d < 0 ? -band : band;
	}

	/**
	 * Where the area of the band reaches at a distance d from the base, between 0 and the band
	 * width.
	 */
	double y(int band, double d, double bw) {
		int extreme = HorizonVisualization.BAND_ID_POSITIVE_EXTREME_VALUES;
		if (band == HorizonVisualization.BAND_ID_NULL_VALUES) {
			return Double.isNaN(d) ? bw : 0;
		}
		if (Double.isNaN(d)) {
			return baseLine(band, bw);
		}
		double v;
		if (Math.abs(band) == extreme) {
			v = band * d > 0 && Math.abs(d) > m_settings.BandsCount * bw ? bw : 0;
		} else {
			v = Math.max(0, Math.min(bw, Math.signum(band) * d - (Math.abs(band) - 1) * bw));
		}
		return band < 0 && "offset".equals(m_settings.Type) ? bw - v : v;
	}

	/**
	 * The line a band's area starts from: the top for negative bands hanging from it, else 0.
	 */
	private double baseLine(int band, double bw) {
		return band < 0 && "offset".equals(m_settings.Type) ? bw : 0;
	}

	private static Table nodeTable(Schema schema) {
		Table nodes = schema.instantiate();
		nodes.addColumn(HorizonVisualization.COL_X_POSITION, long.class);
		nodes.addColumn(HorizonVisualization.COL_Y_POSITION, double.class);
		nodes.addColumn(HorizonVisualization.COL_IS_HELP_NODE, boolean.class);
		nodes.addColumn(HorizonVisualization.COL_BAND_ID, int.class);
		return nodes;
	}

	private static Node addNode(Graph graph, Table table, int row, long time) {
		Node node = graph.addNode();
		for (int c = 0; c < table.getColumnCount(); c++) {
			node.set(table.getColumnName(c), table.get(row, c));
		}
		node.set(MideVia.globalSettings.getFieldTimestamp(), new Date(time));
		node.setLong(HorizonVisualization.COL_X_POSITION, time);
		return node;
	}

	private static void addHelpNode(Graph graph, Table table, long[] point, int band, double y) {
		Node node = addNode(graph, table, (int) point[1], point[0]);
		node.setBoolean(HorizonVisualization.COL_IS_HELP_NODE, true);
		node.setInt(HorizonVisualization.COL_BAND_ID, band);
		node.setDouble(HorizonVisualization.COL_Y_POSITION, y);
	}
}
