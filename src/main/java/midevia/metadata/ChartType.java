/*
 * Names the kinds of chart the program can show, one constant per chart type.
 */
package midevia.metadata;

public enum ChartType {
  Barchart,
  ScatterPlot,
  LineChart, 
  EventChart, 
  LifeLineChart, 
  SemZoomChart, 
  SemZoomStepChart,
  DocumentBrowser,
  HorizonGraph,
  SilhouetteGraph,
  LifeLineQuantChart
}
