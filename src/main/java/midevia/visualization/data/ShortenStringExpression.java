/*
 * Shortens the wrapped expression's string to at most m_length characters, replacing the cut tail
 * with "..." so the result is exactly m_length long.
 */
package midevia.visualization.data;

import prefuse.data.Schema;
import prefuse.data.Tuple;
import prefuse.data.expression.AbstractExpression;
import prefuse.data.expression.Expression;

public class ShortenStringExpression extends AbstractExpression {

	private Expression m_exp;
	private int m_length;

	public ShortenStringExpression(Expression exp, int length) {
		m_exp = exp;
		m_length = length;
	}

	public Class<String> getType(Schema s) {
		return String.class;
	}

	public Object get(Tuple t) {
		String src = m_exp.get(t).toString();
		if (src.length() > m_length) {
			// With length 10, "abcdefghijkl" becomes "abcdefg" plus "...", ten characters in
			// total.
			return src.substring(0, m_length - 3) + "...";
		} else {
			return src;
		}
	}
}
