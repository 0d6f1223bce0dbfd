/*
 * Draws one month of weights: updateGraph fills one DailyAverage per day of currentDate's month,
 * shows the month as MM.yyyy and replaces the chart in fl_graph with a new one. The find methods
 * give the parent the measurement dates that lie outside this month.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import java.util.ArrayList;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

/**
 * Weight chart of one month, a bar per day; previous and next move to the neighbouring months that
 * have measurements.
 */
public class DailyWeightChartSelectionFragment extends WeightChartSelectionFragment {

    public static final String TAG = DailyWeightChartSelectionFragment.class.getName();

    /**
     * For example, a current date in mid-March gives 1 March at 00:00.
     */
    private DateTime getMonthStart() {
        return currentDate.withDayOfMonth(1).withTimeAtStartOfDay();
    }

    @Override
    protected DateTime findDateOfPreviousWeightMeasurement() {
        // One millisecond before the month start, so the search covers everything up to the end of
        // the previous month.
        return findDateOfLastWeightMeasurement(getMonthStart().minusMillis(1).toDate());
    }

    @Override
    protected DateTime findDateOfNextWeightMeasurement() {
        WeightMeasurement next = diaryRepository.getFirstWeightMeasurementAfter(getMonthStart().plusMonths(1).minusMillis(1).toDate());
        return next == null ? null : new DateTime(next.getDateOfExecution());
    }

    @Override
    protected void updateGraph() {
        DateTime monthStart = getMonthStart();
        ArrayList<DailyAverage> averageWeights = new ArrayList<DailyAverage>();
        // The limit is the length of monthStart's own month, so a leap-year February gets 29 slots
        // and index day-1 exists for each of its days.
        for (int day = 1; day <= monthStart.dayOfMonth().getMaximumValue(); day++) {
            averageWeights.add(new DailyAverage());
        }
        for (WeightMeasurement weight : diaryRepository.getWeightMeasurements(monthStart.toDate(), monthStart.plusMonths(1).toDate())) {
            averageWeights.get(new DateTime(weight.getDateOfExecution()).getDayOfMonth() - 1).add(weight.getValue());
        }
        monthTextView.setText(monthStart.toString("MM.yyyy"));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_graph, AverageWeightBarChartFragment.newInstance(averageWeights)).commit();
    }
}
