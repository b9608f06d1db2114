package midevia.persistence;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import prefuse.util.ColorLib;

/**
 * XML form of the prefuse ColorLib colours (ARGB ints) used by the palette, nominal colours and
 * qualitative areas: an element with red, green, blue and alpha attributes.
 */
public class ColorPersistence {

	public static class IntegerFields {
		@XmlAttribute
		public int red;
		@XmlAttribute
		public int green;
		@XmlAttribute
		public int blue;
		@XmlAttribute
		public int alpha = 255;
	}

	public static class IntegerFieldsAdapter extends XmlAdapter<IntegerFields, Integer> {

		@Override
		public Integer unmarshal(IntegerFields f) {
			return ColorLib.rgba(f.red, f.green, f.blue, f.alpha);
		}

		@Override
		public IntegerFields marshal(Integer color) {
			IntegerFields f = new IntegerFields();
			f.red = ColorLib.red(color);
			f.green = ColorLib.green(color);
			f.blue = ColorLib.blue(color);
			f.alpha = ColorLib.alpha(color);
			return f;
		}
	}
}
