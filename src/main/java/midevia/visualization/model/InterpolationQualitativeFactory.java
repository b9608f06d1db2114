/*
 * Turns a table of timestamped values into intervals, grouped by the variable field in table order
 * without sorting. Each row spans from its timestamp to the next row of the same variable. The
 * last row of each variable spans 30 days and is marked isRight. All intervals get the same red
 * color and carry the value, text info, variable and patient as strings. Hashtable enumeration
 * order is unspecified, so variables appear in the result in no fixed order.
 */
package midevia.visualization.model;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.log4j.Logger;

import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.util.ColorLib;

import midevia.MideVia;
import midevia.util.DateHelper;

public class InterpolationQualitativeFactory {
	protected static final Logger logger = Logger.getLogger(InterpolationQualitativeFactory.class); 

	public static IntervalTable getIntervals(Table table) {
		IntervalTable intervals = new IntervalTable();

		// HashTable with the tuples of every variable
		Hashtable<String, LinkedList<Tuple>> valList = new Hashtable<String, LinkedList<Tuple>>();

		// group data by its variable
		for (int i = 0; i < table.getRowCount(); i++) {
			// Grouping keeps each variable's rows in their original table order, which decides the
			// interval boundaries.
			Tuple tuple = table.getTuple(i);
			String param = tuple.get(
					MideVia.globalSettings.getFieldVariable()).toString();
			if (valList.containsKey(param)) {
				LinkedList<Tuple> temp = valList.get(param);
				temp.add(tuple);
			} else {
				LinkedList<Tuple> list = new LinkedList<Tuple>();
				list.add(tuple);
				valList.put(param, list);
			}
		}

		// Iteration order of the keys is not defined by Hashtable, so output rows of different
		// variables can come in any order.
		Enumeration<String> it = valList.keys();
		// go through every variable
		while (it.hasMoreElements()) {

			String key = it.nextElement();
			LinkedList<Tuple> list = valList.get(key);

			// go through every dataset of this variable
			for (int i = 0; i < list.size(); i++) {

				Tuple tuple = list.get(i);
				// The last row has no successor, so for rows at t1, t2, t3 the intervals are
				// [t1,t2], [t2,t3] and [t3, t3 plus 30 days].
				if (list.size() - 1 == i) {
					intervals.addInterval(
							tuple.getDate(MideVia.globalSettings
									.getFieldTimestamp()),
							DateHelper.addDate(
									tuple.getDate(MideVia.globalSettings
											.getFieldTimestamp()), 30, Calendar.DATE), tuple
									.get(MideVia.globalSettings
											.getFieldValue()).toString(), tuple
									.get(MideVia.globalSettings
											.getFieldTextInfo()).toString(),
							tuple.get(
									MideVia.globalSettings.getFieldVariable())
									.toString(), 
							tuple.get(MideVia.globalSettings.getFieldPatient())
							.toString(), ColorLib.rgb(254, 0, 0),
							true);
				} else {
					// The next row of the same variable ends this interval; isRight stays false
					// for it.
					Tuple nextTuple = list.get(i + 1);
					intervals.addInterval(
							tuple.getDate(MideVia.globalSettings
									.getFieldTimestamp()),
							nextTuple.getDate(MideVia.globalSettings
									.getFieldTimestamp()),
							tuple.get(
									MideVia.globalSettings.getFieldValue())
									.toString(),
							tuple.get(
									MideVia.globalSettings.getFieldTextInfo())
									.toString(),
							tuple.get(
									MideVia.globalSettings.getFieldVariable())
									.toString(), 
							tuple.get(MideVia.globalSettings.getFieldPatient())
							.toString(), ColorLib.rgb(254, 0, 0),
							false);
				}
			}
		}

		return intervals;
	}
}
