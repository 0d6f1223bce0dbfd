/*
 * Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry): keeps a series' colour
 * and line width.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class XYSeriesRenderer implements Serializable {

    int color;
    float lineWidth;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
