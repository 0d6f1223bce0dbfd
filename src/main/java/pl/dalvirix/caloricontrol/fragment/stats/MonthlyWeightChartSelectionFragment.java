/*
 * Draws one year of weights: updateGraph fills twelve DailyAverage slots, one per month, from that
 * year's measurements, shows the year and replaces the chart in fl_graph. The find methods give
 * the parent the measurement dates that lie outside this year.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import java.util.ArrayList;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

/**
 * Weight chart of one year, a bar per month; previous and next move to the neighbouring years that
 * have measurements.
 */
public class MonthlyWeightChartSelectionFragment extends WeightChartSelectionFragment {

    public static final String TAG = MonthlyWeightChartSelectionFragment.class.getName();

    private DateTime getYearStart() {
        // For example, a current date in mid-March gives 1 January of that year at 00:00.
        return currentDate.withDayOfYear(1).withTimeAtStartOfDay();
    }

    @Override
    protected DateTime findDateOfPreviousWeightMeasurement() {
        return findDateOfLastWeightMeasurement(getYearStart().minusMillis(1).toDate());
    }

    @Override
    protected DateTime findDateOfNextWeightMeasurement() {
        // Searches after the year's last millisecond; the result is null when no later measurement
        // exists.
        WeightMeasurement next = diaryRepository.getFirstWeightMeasurementAfter(getYearStart().plusYears(1).minusMillis(1).toDate());
        return next == null ? null : new DateTime(next.getDateOfExecution());
    }

    @Override
    protected void updateGraph() {
        DateTime yearStart = getYearStart();
        ArrayList<DailyAverage> averageWeights = new ArrayList<DailyAverage>();
        for (int month = 1; month <= 12; month++) {
            averageWeights.add(new DailyAverage());
        }
        for (WeightMeasurement weight : diaryRepository.getWeightMeasurements(yearStart.toDate(), yearStart.plusYears(1).toDate())) {
            // getMonthOfYear runs from 1 to 12, so January lands in slot 0 and December in slot
            // 11.
            averageWeights.get(new DateTime(weight.getDateOfExecution()).getMonthOfYear() - 1).add(weight.getValue());
        }
        monthTextView.setText(yearStart.toString("yyyy"));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_graph, AverageWeightBarChartFragment.newInstance(averageWeights)).commit();
    }
}
