/*
 * Fills a Swing table model from the given tuples and shows it at once in a 700 by 400 window,
 * titled after the visualization and centred on the owner; rows can be sorted by clicking a
 * header.
 */
package midevia.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import prefuse.data.Tuple;
import prefuse.data.tuple.TupleSet;

import midevia.visualization.TimeVisualization;

/**
 * A window with a table of the data a visualization shows: one row per item, one column per
 * data column (prefuse's own visual columns, which start with "_", are left out).
 */
public class DataPanel extends JDialog {

	private static final long serialVersionUID = 1L;

	public DataPanel(MainWindow owner, TimeVisualization vis, TupleSet tuples) {
		super(owner, vis.getTitle());
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// No cell can be edited, whatever its column.
				return false;
			}
		};
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		List<String> columns = new ArrayList<String>();
		Iterator<?> items = tuples.tuples();
		while (items.hasNext()) {
			Tuple t = (Tuple) items.next();
			// The columns come from the first tuple only, and later tuples are read by those
			// names; an empty tuple set gives a window with no columns and no rows.
			if (columns.isEmpty()) {
				for (int c = 0; c < t.getColumnCount(); c++) {
					if (!t.getColumnName(c).startsWith("_")) {
						columns.add(t.getColumnName(c));
						model.addColumn(t.getColumnName(c));
					}
				}
			}
			Object[] row = new Object[columns.size()];
			for (int c = 0; c < row.length; c++) {
				Object value = t.get(columns.get(c));
				// Dates become text in the format above, so the row sorter orders that column as
				// strings, not by time.
				row[c] = value instanceof Date ? format.format((Date) value) : value;
			}
			model.addRow(row);
		}
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		getContentPane().add(new JScrollPane(table));
		setSize(700, 400);
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
