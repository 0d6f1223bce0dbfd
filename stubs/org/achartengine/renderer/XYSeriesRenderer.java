/*
 * Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry): the colour and line
 * width this app sets draw nothing here.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

    public void setColor(int color) {
    }

    public void setLineWidth(float lineWidth) {
    }
}
