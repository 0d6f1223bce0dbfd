/*
 * Stand-in for AChartEngine's XYSeries (not served by any registry): keeps its points.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[] { x, y });
    }
}
