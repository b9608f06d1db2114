package midevia.ui;

import java.awt.Image;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static access to strings and images from the bundle "midevia.ui.resources.gui". Unknown keys
 * throw MissingResourceException.
 */
public final class Resources {

	private Resources() {
	}

	private static final ResourceBundle resourceBundle = ResourceBundle
			.getBundle(Resources.class.getPackage().getName()
					+ ".resources.gui");

	/**
	 * getString
	 * @param key
	 * @return String
	 */
	public static String getString(final String key) {
		return resourceBundle.getString(key);
	}
	
	/**
	 * 
	 * @param code
	 * @return
	 */
	public static String getParamLabel(String code) {
		// Prefixes the code, so "x" looks up "newFacet.label.x".
		return resourceBundle.getString("newFacet.label." + code);
	}

	/**
	 * getImageByKey
	 * @param key
	 * @return Image
	 */
	public static Image getImageByKey(final String key) {
		return getImage(getString(key));
	}

	/**
	 * getImage
	 * @param filename
	 * @return Image
	 */
	public static Image getImage(final String filename) {
		Image result = null; 

		try {
			// The path is relative to this class's package, so "a.png" resolves to
			// midevia/ui/resources/a.png.
			result = ImageIO.read(Resources.class.getResource("resources/"
					+ filename));
		} catch (IOException e) {
			// On a read failure the error is printed and null is returned.
			System.err.println("No such Resourceimage!!!");
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * getIconByKey
	 * @param key
	 * @return Icon
	 */
	public static Icon getIconByKey(final String key) {
		// The key names a bundle entry whose value is the image file name.
		return getIcon(getString(key));
	}

	/**
	 * getIcon
	 * @param filename
	 * @return Icon
	 */
	public static Icon getIcon(final String filename) {
		return new ImageIcon(getImage(filename));
	}

}
