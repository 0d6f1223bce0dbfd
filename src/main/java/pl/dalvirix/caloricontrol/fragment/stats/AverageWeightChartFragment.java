/*
 * Feeds the weight chart base class with one white series built from a list of daily averages that
 * subclasses fill in.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;

public abstract class AverageWeightChartFragment extends WeightChartFragment {

    protected List<DailyAverage> averageWeights;

    @Override
    protected boolean isGraphAvailable() {
        // A graph is offered only if at least one day has an average. A null or empty list, or
        // days all without one, report false, so the base class builds no chart.
        if(averageWeights == null || averageWeights.isEmpty()) {
            return false;
        }
        for(DailyAverage dailyAverage : averageWeights) {
            if(dailyAverage.hasAverage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<XYSeries> getXYSeriesList() {
        XYSeries weightSeries = new XYSeries("");
        // The series starts with a point at x 0, and day i is plotted at x i+1. Days without an
        // average are drawn as 0 rather than skipped. For example, three days where only the
        // second averages 70 give (0,0), (1,0), (2,70), (3,0).
        weightSeries.add(0,0);
        for(int i = 0; i < averageWeights.size(); i++) {
            DailyAverage dailyAverage = averageWeights.get(i);
            if(dailyAverage.hasAverage()) {
                weightSeries.add(i+1, dailyAverage.getAverage());
            }else {
                weightSeries.add(i+1, 0);
            }
        }

        List<XYSeries> series = new ArrayList<>();
        series.add(weightSeries);
        return series;
    }

    @Override
    protected List<XYSeriesRenderer> getXYSeriesRendererList() {
        XYSeriesRenderer weightRenderer = new XYSeriesRenderer();
        weightRenderer.setColor(getResources().getColor(R.color.white));
        weightRenderer.setLineWidth(2);
        List<XYSeriesRenderer> renderers = new ArrayList<>();
        renderers.add(weightRenderer);
        return renderers;
    }
}
