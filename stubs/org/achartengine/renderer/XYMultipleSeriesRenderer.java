/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry): keeps the
 * series renderers; the options this app sets draw nothing here.
 */
package org.achartengine.renderer;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Each setter from here on ignores its argument, whereas AChartEngine's renderer stores the
     * option and its chart draws with it.
     */
    public void setXLabelsPadding(float padding) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setTextTypeface(Typeface typeface) {
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setShowAxes(boolean showAxes) {
    }

    public void setShowTickMarks(boolean showTickMarks) {
    }

    public void setLabelsTextSize(float textSize) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setMarginsColor(int color) {
    }
}
