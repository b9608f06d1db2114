/*
 * Turns the wrapped expression's string into a display name, treating it as a parameter database
 * key. The localized name from the parameter's resource key gets its unit appended in parentheses.
 * When lookup or formatting throws a RuntimeException, the warning is logged and the raw key is
 * returned.
 */
package midevia.visualization.data;

import org.apache.log4j.Logger;

import prefuse.data.Schema;
import prefuse.data.Tuple;
import prefuse.data.expression.AbstractExpression;
import prefuse.data.expression.Expression;

import midevia.metadata.Metadata;
import midevia.metadata.Parameter;
import midevia.settings.SettingsBase;
import midevia.ui.Resources;

public class FriendlyNameExpression extends AbstractExpression {
	private static final Logger logger = Logger.getLogger(FriendlyNameExpression.class);

	private Expression m_exp;
	SettingsBase m_settings;

	public FriendlyNameExpression(SettingsBase s, Expression exp) {
		m_exp = exp;
		m_settings = s;
	}

	public Class<String> getType(Schema s) {
		return String.class;
	}

	public Object get(Tuple t) {
		String src = m_exp.get(t).toString();

		try {
			Parameter par = Metadata.getParameterByDbKey(src);

			// TODO: Put this into Resources class.
			String unit = par.getUnit();
			// A unit "mg" becomes " (mg)"; a null or empty unit adds nothing.
			if (unit != null && unit.length() != 0)
				unit = " (" + unit + ")";
			else
				unit = "";

			return Resources.getString(par.getUIResourceKey()) + unit;
		} catch (RuntimeException e) {
			logger.warn(e.getMessage());
			return src;
		}

	}
}
