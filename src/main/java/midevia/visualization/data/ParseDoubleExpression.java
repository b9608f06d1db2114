/*
 * Parses the wrapped expression's string into a double using the number format from global
 * settings. A null value or a parse failure yields Double.MIN_VALUE, the smallest positive double,
 * rather than a negative or NaN marker.
 */
package midevia.visualization.data;

import java.text.NumberFormat;
import java.text.ParseException;

import org.apache.log4j.Logger;

import prefuse.data.Schema;
import prefuse.data.Tuple;
import prefuse.data.expression.AbstractExpression;
import prefuse.data.expression.Expression;

import midevia.MideVia;

public class ParseDoubleExpression extends AbstractExpression {
	private static final Logger logger = Logger.getLogger(ParseDoubleExpression.class);
	
	private NumberFormat nf;
	private Expression m_exp;

	public ParseDoubleExpression(Expression exp) {
		m_exp = exp;
		// The format is taken once at construction, so later settings changes are not seen by this
		// instance.
		nf = MideVia.globalSettings.getDataNumberFormat();
	}

	public Class getType(Schema s) {
		return double.class;
	}

	public double getDouble(Tuple t) {
		// Double.MIN_VALUE is returned both for null input and for text that cannot be parsed.
		double value = Double.MIN_VALUE;

		Object obj = m_exp.get(t);
		if (obj == null) {
			return value;
		}

		String src = obj.toString();
		try {
			// NumberFormat.parse reads a leading number and ignores the rest, so "12abc" gives 12;
			// it throws ParseException only when no number starts the text.
			value = nf.parse(src).doubleValue();
		} catch (ParseException e) {
			logger.warn(e.getMessage());
		} catch (NumberFormatException e) {
			logger.warn(e.getMessage());
		}

		return value;
	}

	public Object get(Tuple t) {
		return getDouble(t);
	}
}
