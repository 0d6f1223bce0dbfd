/*
 * Lists diary days that have activities, first the latest batch and then older ones as the user
 * scrolls near the end. Loading runs in two RoboAsyncTask subclasses that share the days list and
 * the isDaysLoadingInProgress flag, which allows only one load at a time. A change that arrives
 * during a load is recorded in isDaysReloadPending and replayed from the running task's onFinally.
 * LatestDaysLoader installs a new list and adapter, while DaysLoader appends older days to the
 * same list. The hosting activity is cast to both the tile and badge click listeners.
 */
package pl.dalvirix.caloricontrol.fragment.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.diary.DaysAdapter;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

import roboguice.activity.event.OnStopEvent;
import roboguice.event.Observes;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

public class DaysListFragment extends BaseFragment {
    public static final String TAG = DaysListFragment.class.getName();

    /**
     * Count of latest days requested on the first load; days without activities are filtered out
     * afterwards, so fewer may be shown.
     */
    private static final long MAX_INITIAL_DAYS = 30;

    private DiaryRepository diaryRepo;

    @InjectView(R.id.tv_no_entries)
    private SimpleTextView noEntriesTextView;

    @InjectView(R.id.lv_days)
    private ListView daysListView;

    @InjectView(R.id.pb)
    private ProgressBar progressBar;

    private DaysAdapter adapter;

    /**
     * After the first load the adapter holds this same list, so clearing it or adding to it and
     * then calling notifyDataSetChanged updates the view.
     */
    private List<Day> days;
    /**
     * Set on the UI thread before a task starts and cleared in onFinally; while it is set, neither
     * load method starts another task.
     */
    private boolean isDaysLoadingInProgress;
    private boolean isDaysReloadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        diaryRepo = new DiaryRepository(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty list counts as not loaded, so coming back after an empty result tries the load
        // again.
        if (!areDaysLoaded()) {
            loadLatestDays();
        }
    }

    private boolean areDaysLoaded() {
        return days != null && !days.isEmpty();
    }

    /**
     * Clearing first makes areDaysLoaded false, which stops scroll paging until the fresh load
     * finishes. A load already running finishes first, and the fresh load follows it.
     */
    public void onDataHasChanged() {
        // Only onInitialDaysLoaded fills days, and it sets the adapter at the same time, so the
        // adapter is non-null inside this branch.
        if (areDaysLoaded()) {
            this.days.clear();
            adapter.notifyDataSetChanged();
        }

        isDaysReloadPending = isDaysLoadingInProgress;
        loadLatestDays();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_diary_daily_activities;
    }

    @Override
    protected void bindViews() {
        noEntriesTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
    }

    private void scrollNearDate(Date date) {
        Day day = Day.findByDateNearest(date, days);
        // If no nearby day is found, the list stays at its top.
        if (day != null) {
            daysListView.setSelection(days.indexOf(day));
        }
    }

    // Loads older days when the list is scrolled close to its end
    private AbsListView.OnScrollListener onDaysListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (areDaysLoaded()) {
                // Example: with 20 items, first visible 10 and 8 visible, 18 is at least 17, so
                // the next batch starts; the margin of 3 begins loading before the last row
                // appears.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                    if (!isDaysLoadingInProgress) {
                        // The last day in the list is the cutoff, so each batch continues from the
                        // end of the list.
                        loadDaysBefore(days.get(days.size() - 1));
                    }
                }
            }
        }
    };

    private void loadLatestDays() {
        if (!isDaysLoadingInProgress) {
            isDaysLoadingInProgress = true;
            // Only the latest-days load shows the progress bar; paging for older days runs without
            // it.
            progressBar.setVisibility(View.VISIBLE);

            new LatestDaysLoader(getActivity()).execute();
        }
    }

    private void loadDaysBefore(Day day) {
        if (!isDaysLoadingInProgress) {
            isDaysLoadingInProgress = true;

            new DaysLoader(getActivity(), day.getDate()).execute();
        }
    }

    private void loadPendingDays() {
        if (isDaysReloadPending) {
            // The flag is cleared before reloading, so a change that arrives during this new load
            // sets it again and causes exactly one more reload.
            isDaysReloadPending = false;
            loadLatestDays();
        }
    }

    private void onInitialDaysLoaded(List<Day> days) {
        noEntriesTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        daysListView.setVisibility(View.VISIBLE);

        this.days = days;

        // The casts throw ClassCastException unless the activity implements both listener
        // interfaces.
        adapter = new DaysAdapter(getActivity(), days, (DailyActivityTileView.OnTileClickListener) getActivity(), (BadgeView.OnBadgeClickListener) getActivity());
        daysListView.setAdapter(adapter);
        daysListView.setOnScrollListener(onDaysListViewScrollListener);

        scrollNearDate(new Date());
    }

    private void onDaysLoaded(List<Day> days) {
        // Relies on days and adapter set by onInitialDaysLoaded; paging only starts from the
        // scroll listener, which is attached there.
        this.days.addAll(days);
        adapter.notifyDataSetChanged();
    }

    private void onNoDaysInDiary() {
        noEntriesTextView.setVisibility(View.VISIBLE);
        daysListView.setVisibility(View.GONE);
    }

    /**
     * Keeps the input order and drops days without activities; it returns an empty list rather
     * than null.
     */
    private List<Day> findDaysWithActivities(List<Day> days) {
        List<Day> readyDays = new ArrayList<>();
        for (Day day : days) {
            if (day.hasActivities()) {
                readyDays.add(day);
            }
        }
        return readyDays;
    }

    private class LatestDaysLoader extends RoboAsyncTask<List<Day>> {
        protected LatestDaysLoader(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            isDaysLoadingInProgress = true;
        }

        @Override
        public List<Day> call() throws Exception {
            progressBar.setVisibility(View.VISIBLE);
            List<Day> days = diaryRepo.getLatestDays(MAX_INITIAL_DAYS);
            if (days != null) {
                List<Day> readyDays = findDaysWithActivities(days);
                if (readyDays != null && !readyDays.isEmpty()) {
                    return readyDays;
                }
            }
            // A null or all-empty result is reported as an exception, so onException shows the
            // no-entries text instead of onSuccess running.
            throw new IllegalStateException("No days in diary.");
        }

        @Override
        protected void onSuccess(List<Day> days) throws Exception {
            super.onSuccess(days);

            onInitialDaysLoaded(days);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            progressBar.setVisibility(View.GONE);
            onNoDaysInDiary();
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // onFinally runs after either onSuccess or onException, so the flag is cleared and any
            // pending reload starts regardless of the outcome.
            isDaysLoadingInProgress = false;
            progressBar.setVisibility(View.GONE);
            loadPendingDays();
        }

        /**
         * Marked to observe the stop event; when it is delivered, the task is cancelled with
         * interruption.
         */
        protected void onFragmentStopped(@Observes OnStopEvent onStopEvent) {
            cancel(true);
        }
    }

    private class DaysLoader extends RoboAsyncTask<List<Day>> {

        /**
         * Cutoff date: only days before it are requested.
         */
        private final Date beforeDate;

        protected DaysLoader(Context context, Date beforeDate) {
            super(context);
            this.beforeDate = beforeDate;
        }

        @Override
        protected void onPreExecute() {
            isDaysLoadingInProgress = true;
        }

        @Override
        public List<Day> call() throws Exception {
            // Fetches batches of 5 days, going further back past days without activities; when no
            // older day has activities, null is returned and the list stays as it is.
            List<Day> days = diaryRepo.getDaysBeforeDate(beforeDate, 5);
            while (days != null && !days.isEmpty()) {
                List<Day> readyDays = findDaysWithActivities(days);
                if (readyDays != null && !readyDays.isEmpty()) {
                    return readyDays;
                }
                // Example: if none of 5 fetched days has activities, the next query starts before
                // the date of the last of those 5, and this repeats until a day with activities is
                // found or the repository returns nothing.
                days = diaryRepo.getDaysBeforeDate(days.get(days.size() - 1).getDate(), 5);
            }
            return null;
        }

        @Override
        protected void onSuccess(List<Day> days) throws Exception {
            super.onSuccess(days);

            // A null result adds nothing, and because the flag is cleared in onFinally, the next
            // scroll near the end tries again.
            if (days != null && !days.isEmpty()) {
                onDaysLoaded(days);
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            isDaysLoadingInProgress = false;
            loadPendingDays();
        }

        protected void onFragmentStopped(@Observes OnStopEvent onStopEvent) {
            cancel(true);
        }
    }
}
