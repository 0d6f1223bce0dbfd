/*
 * Base for a weight chart with date navigation. On view creation it looks up the latest weight
 * measurement the repository returns for now. It then either shows a no-data panel, or makes that
 * date current and lets the subclass draw. The previous and next buttons make the neighbouring
 * date current, recompute its neighbours, and redraw. currentDate, previousDate and nextDate are
 * protected so subclasses can use them in their find and update methods.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.Date;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class WeightChartSelectionFragment extends RoboFragment {

    protected DateTime currentDate;
    protected DateTime previousDate;
    protected DateTime nextDate;

    protected DiaryRepository diaryRepository;
    private BodyStats bodyStats;

    @InjectView(R.id.tv_month) protected SimpleTextView monthTextView;
    @InjectView(R.id.btn_previous) protected ImageButton previousMonthButton;
    @InjectView(R.id.btn_next) protected ImageButton nextMonthButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.diaryRepository = new DiaryRepository(getActivity());
        this.bodyStats = new BodyStats(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // RoboFragment fills the @InjectView fields in super.onViewCreated. That call must
        // therefore run before monthTextView and the buttons are used below.
        super.onViewCreated(view, savedInstanceState);
        ((SimpleTextView)view.findViewById(R.id.tv_no_data)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        monthTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The neighbour date was computed by the last updateSelector call. A null
                // neighbour's button is INVISIBLE and takes no clicks, so no null date comes
                // through here.
                updateSelector(previousDate);
                updateGraph();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelector(nextDate);
                updateGraph();
            }
        });

        // The search starts from this moment, so the first date shown is the one the repository
        // returns as the last measurement for now.
        initData(new Date(System.currentTimeMillis()));
    }

    /**
     * A null date from the lookup switches to the no-data panel, and no graph is drawn. Otherwise
     * the selector is updated before the graph, in the same order the buttons use.
     */
    private void initData(Date date) {
        DateTime currentDate = findDateOfLastWeightMeasurement(date);
        if(currentDate == null) {
            onNoWeightMeasurementsDataAvailable();
        }else{
            updateSelector(currentDate);
            updateGraph();
        }
    }

    protected abstract DateTime findDateOfPreviousWeightMeasurement();

    protected abstract DateTime findDateOfNextWeightMeasurement();

    protected abstract void updateGraph();

    /**
     * Returns null when the repository has no measurement for the date. Otherwise it wraps the
     * measurement's execution date in a Joda DateTime. Subclasses may override this.
     */
    protected DateTime findDateOfLastWeightMeasurement(Date date) {
        WeightMeasurement weightMeasurement = this.diaryRepository.getLastWeightMeasurement(date);
        if(weightMeasurement == null) {
            return null;
        }else {
            return new DateTime(weightMeasurement.getDateOfExecution());
        }
    }

    private void onNoWeightMeasurementsDataAvailable() {
        getView().findViewById(R.id.fl_graph).setVisibility(View.GONE);
        getView().findViewById(R.id.rl_date_selector).setVisibility(View.GONE);
        getView().findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
    }

    protected void updateSelector(DateTime newCurrent) {
        // currentDate is set before the two find calls, so they see the new current date. A
        // missing neighbour hides its button with INVISIBLE, which keeps its space in the layout.
        currentDate = newCurrent;
        nextDate = findDateOfNextWeightMeasurement();
        previousDate = findDateOfPreviousWeightMeasurement();
        if(previousDate != null) {
            // These logging calls only record the three dates at debug level and do not affect the
            // selector.
            Ln.d("previous month: %s", previousDate.toString());
        }else{
            Ln.d("no previous month");
        }
        Ln.d("current month: %s", newCurrent.toString());
        if(nextDate != null) {
            Ln.d("next month: %s", nextDate.toString());
        }else{
            Ln.d("no next month");
        }
        if(nextDate == null) {
            nextMonthButton.setVisibility(View.INVISIBLE);
        }else {
            nextMonthButton.setVisibility(View.VISIBLE);
        }
        if(previousDate == null) {
            previousMonthButton.setVisibility(View.INVISIBLE);
        }else{
            previousMonthButton.setVisibility(View.VISIBLE);
        }
    }


}
