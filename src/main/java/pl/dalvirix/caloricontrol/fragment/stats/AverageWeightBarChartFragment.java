/*
 * Passes a list of DailyAverage slots to the parent chart fragment: newInstance stores the list in
 * the arguments, and onCreate puts it into the inherited averageWeights field.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;

/**
 * Bar chart of the average weights it is given, one bar per day or month.
 */
public class AverageWeightBarChartFragment extends AverageWeightChartFragment {

    private static final String ARG_AVERAGE_WEIGHTS = "averageWeights";

    /**
     * Takes an ArrayList rather than a List because the bundle needs a Serializable value.
     */
    public static AverageWeightBarChartFragment newInstance(ArrayList<DailyAverage> averageWeights) {
        AverageWeightBarChartFragment fragment = new AverageWeightBarChartFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_AVERAGE_WEIGHTS, averageWeights);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked; it holds because newInstance is the only writer of this key.
        averageWeights = (List<DailyAverage>) getArguments().getSerializable(ARG_AVERAGE_WEIGHTS);
    }
}
