/*
 * Registry of shared zoom and pan actions looked up by string key, each created once in the static
 * initializer.
 */
package midevia.ui.actions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class Actions {

	public static final String OPEN = "open";
	public static final String ZOOM_IN = "zoomIn";
	public static final String ZOOM_OUT = "zoomOut";
	public static final String FIT_TO_SCREEN = "fitToScreen";
	public static final String VIEW_ALL = "viewAll";
	public static final String TOGGLE_FISHEYE = "toggleFisheye";
	public static final String PAN_LEFT = "panLeft";
	public static final String PAN_RIGHT = "panRight";

	private static Map<String, Action> actions = new HashMap<String, Action>();
	
	static {
		// Paired entries differ only in the sign of the amount: zoom in and out use 20 and -20,
		// pan left and right use -5 and 5.
		actions.put(ZOOM_IN, new VisuZoomAction(20));
		actions.put(ZOOM_OUT, new VisuZoomAction(-20));
		actions.put(PAN_LEFT, new VisuPanAction(-5));
		actions.put(PAN_RIGHT, new VisuPanAction(5));
	}

	/**
	 * Returns null for a key with no entry, such as OPEN.
	 */
	public static Action getAction(String key) {
		return actions.get(key);
	}
}
