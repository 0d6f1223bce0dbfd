/*
 * Base for weight bar charts. Once the view exists, it asks the subclass whether there is data. If
 * so, it builds a dataset from the subclass's series and a renderer from its series renderers plus
 * shared styling. The resulting AChartEngine bar chart view is then added to the ll_graph
 * container. Subclasses supply the three abstract methods and may override initRendererUIOptions
 * to change the styling.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.fragment.RoboFragment;

public abstract class WeightChartFragment extends RoboFragment {

    private static final String[] MONTHS = { "", "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    protected GraphicalView graphView;
    /**
     * These are created again each time onViewCreated builds the chart, so a recreated view does
     * not draw its series twice.
     */
    protected XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    private XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();
    private XYSeries weightSeries = new XYSeries("");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no graph is available, nothing is built or added and graphView is left unset. The
        // dataset and renderer are built before getBarChartView because the chart view is made
        // from them.
        if(isGraphAvailable()) {
            initDataset();
            initRenderer();
            graphView = ChartFactory.getBarChartView(getActivity(), seriesDataset, renderer, BarChart.Type.DEFAULT);
            graphView.setBackgroundColor(getResources().getColor(R.color.green_10));
            ((ViewGroup)getView().findViewById(R.id.ll_graph)).addView(graphView);
        }
    }

    /**
     * Called once per chart build. In the multiple-series renderer, each series is matched by
     * position to the renderer at the same index from getXYSeriesRendererList.
     */
    protected abstract List<XYSeries> getXYSeriesList();

    protected abstract List<XYSeriesRenderer> getXYSeriesRendererList();

    /**
     * Checked before either list method is called, so those methods only run when this returns
     * true.
     */
    protected abstract boolean isGraphAvailable();

    private void initDataset() {
        seriesDataset = new XYMultipleSeriesDataset();
        seriesDataset.addAllSeries(getXYSeriesList());
    }

    private void initRenderer() {
        renderer = new XYMultipleSeriesRenderer();
        for(XYSeriesRenderer xySeriesRenderer : getXYSeriesRendererList()) {
            renderer.addSeriesRenderer(xySeriesRenderer);
        }
        initRendererUIOptions();
    }

    protected void initRendererUIOptions() {
        // Paddings are given in dp and the label size in sp, then converted to pixels for the
        // device's screen density.
        renderer.setXLabelsPadding(Utils.dpToPx(5, getActivity()));
        renderer.setYLabelsPadding(Utils.dpToPx(10, getActivity()));
        renderer.setTextTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
        renderer.setShowGrid(true);
        renderer.setPanEnabled(false);
        renderer.setClickEnabled(false);
        // Panning, zoom and clicks are all disabled, so the chart only displays and does not react
        // to touch.
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);
        renderer.setShowAxes(false);
        renderer.setShowTickMarks(false);
        renderer.setLabelsTextSize(Utils.spToPx(10, getActivity()));
        renderer.setXLabelsColor(getResources().getColor(R.color.white));
        renderer.setYLabelsColor(0, getResources().getColor(R.color.white));
        // An alpha of 0 makes the margin area fully transparent, so the red channel has no visible
        // effect.
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
    }
}
