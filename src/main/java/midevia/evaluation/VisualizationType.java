package midevia.evaluation;

/**
 * The facet layouts compared in the user study: the four glucose variables as KNAVE level
 * lines or as semantic time zoom (STZ).
 */
public enum VisualizationType {
	KNAVE, STZ
}
