/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry): keeps the
 * series renderers and the options this app sets.
 */
package org.achartengine.renderer;

import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {

    final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    float xLabelsPadding;
    float yLabelsPadding;
    transient Typeface textTypeface;
    boolean showGrid;
    boolean panEnabled;
    boolean clickEnabled;
    boolean zoomXEnabled;
    boolean zoomYEnabled;
    boolean showLegend;
    boolean showAxes;
    boolean showTickMarks;
    float labelsTextSize;
    int xLabelsColor;
    int yLabelsColor;
    int marginsColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setXLabelsPadding(float padding) {
        xLabelsPadding = padding;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        zoomXEnabled = enabledX;
        zoomYEnabled = enabledY;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        this.showTickMarks = showTickMarks;
    }

    public void setLabelsTextSize(float textSize) {
        labelsTextSize = textSize;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }
}
