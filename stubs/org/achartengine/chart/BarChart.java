/*
 * Stand-in for AChartEngine's BarChart (a chart renderer, not served by any registry): only the
 * chart type enum that this app passes to ChartFactory.
 */
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}
