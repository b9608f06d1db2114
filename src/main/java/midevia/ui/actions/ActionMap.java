/*
 * Holds one shared Swing action per string key for the facet, screenshot, data table, first load,
 * heat map and default size commands, built once when the class loads. Every menu or button that
 * asks for a key gets the same instance, so they also share its enabled state.
 */
package midevia.ui.actions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class ActionMap {

	public static final String NEWFACET = "newFacet";
	public static final String DELETEFACET = "deleteFacet";
	public static final String SCREENSHOTACTION = "screenshot";
	public static final String SHOWDATATABLE = "showDataTable";
	public static final String FIRSTLOAD = "firstLoad";
	public static final String HEATMAP = "heatMap";
	public static final String DELETEALLFACETS = "deleteFacets";
	public static final String DEFAULTSIZEACTION = "defaultSize";

	/**
	 * Filled only by the static block and not changed afterwards.
	 */
	private static Map<String, Action> actions = new HashMap<String, Action>();
	
	static {
		actions.put(NEWFACET, new NewFacetAction());
		actions.put(DELETEFACET, new DeleteFacetAction());
		actions.put(SCREENSHOTACTION, new ScreenShotAction());
		actions.put(SHOWDATATABLE, new ShowDataTableAction());
		actions.put(FIRSTLOAD, new FirstLoadAction());
		actions.put(HEATMAP, new MouseTrackAction());
		actions.put(DELETEALLFACETS, new DeleteAllFacetsAction());
		actions.put(DEFAULTSIZEACTION, new DefaultSizeAction());
	}

	public static Action getAction(String key) {
		return actions.get(key);
	}
}
