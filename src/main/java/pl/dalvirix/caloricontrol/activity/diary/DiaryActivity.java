/*
 * Runs the diary screen. Four action buttons open DiaryItemActivity on a chosen tab and wait for a
 * result, and any RESULT_OK return triggers a refresh. A refresh runs DiaryUpdateTask in the
 * background: it deletes undone exercise activities and meal consumptions, then applies badges
 * through BadgeManager. On success the progress bar is hidden and the days list fragment is either
 * created or told its data changed. Tapping a tile opens the sliding details layer, which the back
 * key closes first. isDiaryUpdated, shared by onStart and the task, makes onStart refresh until
 * one run succeeds.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.slidinglayer.SlidingLayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.DaysListFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.DailyActivityRootFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.service.BadgeManager;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

@ContentView(R.layout.activity_diary)
public class DiaryActivity extends NavigationActivity implements DailyActivityTileView.OnTileClickListener, BadgeView.OnBadgeClickListener {

    /**
     * Request code for every launch of DiaryItemActivity from the action buttons.
     */
    public static final int REQUEST_ADD_ACTIVITY_TO_DIARY = 1;
    public static final int REQUEST_UPDATE_DAILY_ACTIVITY = 2;

    @InjectView(R.id.sliding_layer)
    private SlidingLayer activityDetailsLayer;

    @InjectView(R.id.fl_sliding_layer_content)
    private ViewGroup activityDetailsContentViewGroup;

    @InjectView(R.id.pb)
    private ProgressBar progressBar;

    private DiaryRepository diaryRepo;
    private BadgeManager badgeManager;

    private DaysListFragment dailyActivityListFragment;

    private SlidingLayer.OnInteractListener onActivityDetailsLayerInteractListener = new SlidingLayer.OnInteractListener() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onOpened() {
        }

        @Override
        public void onClosed() {
        }
    };

    private DiaryUpdateTask diaryUpdateTask;

    /**
     * Set true only by a successful update task and reset when the task is interrupted, so a stop
     * and restart after success does not rerun the cleanup.
     */
    private boolean isDiaryUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryRepo = new DiaryRepository(this);
        badgeManager = new BadgeManager(this);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request that returns RESULT_OK refreshes the
        // diary.
        switch (resultCode) {
        case Activity.RESULT_OK:
            updateDiary();
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isDiaryUpdated) {
            updateDiary();
        }
    }

    @Override
    protected void onStop() {
        // The field holds only the most recently started task, so only that one is cancelled here.
        if (diaryUpdateTask != null) {
            diaryUpdateTask.cancel(true);
        }
        super.onStop();
    }

    private void showDayListFragment() {
        dailyActivityListFragment = new DaysListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_diary, dailyActivityListFragment, DaysListFragment.TAG)
                .commit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reattaches the fragment that the fragment manager restored, so onDiaryUpdated notifies
        // it instead of replacing it with a new instance.
        dailyActivityListFragment = (DaysListFragment) getSupportFragmentManager().findFragmentByTag(DaysListFragment.TAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.ll_action_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_DRINK);
            }
        });

        findViewById(R.id.ll_action_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_WEIGHT);
            }
        });

        findViewById(R.id.ll_action_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_ACTIVITY);
            }
        });

        findViewById(R.id.ll_action_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_MEAL);
            }
        });

        // The listener's callbacks all have empty bodies.
        activityDetailsLayer.setOnInteractListener(onActivityDetailsLayerInteractListener);

        ((SimpleTextView) findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_title_3)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_title_4)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void startAddItemToDiaryActivity(int tab) {
        Intent intent = new Intent(this, DiaryItemActivity.class);
        // The tab constant travels under the extra key "ARG_TAB".
        intent.putExtra("ARG_TAB", tab);
        startActivityForResult(intent, REQUEST_ADD_ACTIVITY_TO_DIARY);
    }

    public void updateDiary() {
        // Closes any open details layer at once, without animation, before the refresh starts.
        closeDetailsLayer(false);
        diaryUpdateTask = new DiaryUpdateTask(this);
        diaryUpdateTask.execute();
    }

    private void onDiaryUpdated() {
        progressBar.setVisibility(View.GONE);
        // On the first successful update the list fragment does not exist yet and is created.
        // Later updates only call onDataHasChanged on it.
        if (dailyActivityListFragment == null) {
            showDayListFragment();
        } else {
            dailyActivityListFragment.onDataHasChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open details layer with animation, and only leaves the activity
        // when the layer is already closed.
        if (activityDetailsLayer.isOpened()) {
            closeDetailsLayer(true);
        } else {
            super.onBackPressed();
        }
    }

    public void closeDetailsLayer(boolean animation) {
        activityDetailsLayer.closeLayer(animation);
    }

    public void closeDetailsLayer() {
        activityDetailsLayer.closeLayer(true);
    }

    private void showDailyActivityFragment(final DailyActivity activity) {
        // The fragment swap is delayed by 500 ms. onTileClicked calls openLayer(true) right after
        // this, so the layer starts opening before its content is replaced.
        activityDetailsContentViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_sliding_layer_content, DailyActivityRootFragment.newInstance(activity), DailyActivityRootFragment.TAG)
                        .commit();
            }
        }, 500);
    }

    @Override
    public void onTileClicked(Object activity) {
        // The listener passes Object, and the cast assumes every clicked tile carries a
        // DailyActivity.
        showDailyActivityFragment((DailyActivity) activity);
        activityDetailsLayer.openLayer(true);
    }

    @Override
    public void onBadgeClicked(Badge badge) {
        BadgeDetailsDialog detailsDialog = BadgeDetailsDialog.newInstance(badge);
        detailsDialog.show(getSupportFragmentManager(), BadgeDetailsDialog.TAG);
    }

    /**
     * Lets other code lock or unlock dragging of the details layer.
     */
    public void setDetailsSlidingEnabled(boolean enabled) {
        activityDetailsLayer.setSlidingEnabled(enabled);
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_diary_1;
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    /**
     * Not static, so the task reads diaryRepo and badgeManager and writes isDiaryUpdated on the
     * enclosing activity.
     */
    private class DiaryUpdateTask extends RoboAsyncTask<Void> {

        protected DiaryUpdateTask(Context context) {
            super(context);
        }

        @Override
        public Void call() throws Exception {
            cleanDiary();
            applyBadges();
            return null;
        }

        private void cleanDiary() throws InterruptedException {
            diaryRepo.deleteUndoneExerciseActivities();
            diaryRepo.deleteUndoneMealConsumptions();
        }

        private void applyBadges() {
            badgeManager.applyBadges();
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // The flag is set before the UI update so a later onStart will not start another run.
            isDiaryUpdated = true;
            onDiaryUpdated();
        }

        @Override
        protected void onInterrupted(Exception e) {
            super.onInterrupted(e);
            // Clearing the flag makes the next onStart start a fresh update.
            isDiaryUpdated = false;
        }
    }
}
