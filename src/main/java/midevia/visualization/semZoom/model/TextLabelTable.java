package midevia.visualization.semZoom.model;

import java.util.Date;

import prefuse.data.Table;

/**
 * Dieses Prefuse-Table weisst Einträge auf, die Text auf der
 * Visualisierung zugeordnet werden.
 *
 */
public class TextLabelTable extends Table {
	
	/**
	 * These names are the column keys used by set and get; renaming one changes the schema readers
	 * see.
	 */
	public static final String STARTTIME = "starttime";
	
	public static final String ENDTIME = "endtime";
	
	public static final String TEXT = "text";
	
	public static final String HIGHVALUE = "highvalue";
	
	public static final String LOWVALUE = "lowvalue";
	
	public static final String MAXX = "maxx";
	
	public static final String MINY = "miny";
	
	
	/**
	 * Konstruktor des TextLabelTable
	 */
	public TextLabelTable() {
		// Table Spalten definieren
		addColumn(STARTTIME, Date.class);
		addColumn(ENDTIME, Date.class);
		addColumn(TEXT, String.class);
		addColumn(HIGHVALUE, double.class);
		addColumn(LOWVALUE, double.class);
		addColumn(MAXX, double.class);
		addColumn(MINY, double.class);
	}
	
	/**
	 * Appends one row with the given span, extremes and text, and returns the row index assigned
	 * by addRow.
	 */
	public int addLabel(Date startTime, Date endTime, double highvalue, double lowvalue, String text){
		// Neue Zeile zur Tabelle hinzufuegen
		int row = addRow();
		
		// haengt neue Zeile mit den gegebenen Daten an
		set(row,STARTTIME,startTime);
		set(row,HIGHVALUE,highvalue);
		set(row,LOWVALUE,lowvalue);
		set(row,ENDTIME,endTime);
		set(row,TEXT, text);
		
		return row;
	}
}
