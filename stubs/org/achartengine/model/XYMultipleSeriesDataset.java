/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (not served by any registry): keeps the series.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addAllSeries(List<XYSeries> series) {
        this.series.addAll(series);
    }
}
