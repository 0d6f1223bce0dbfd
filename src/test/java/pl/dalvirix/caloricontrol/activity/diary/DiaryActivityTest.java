/*
 * Robolectric tests for the diary. Each test seeds data directly through DiaryRepository or the
 * Day DAO, opens DiaryActivity and reads the day list back as text. Loading runs in background
 * tasks that post to the main looper, so after every step that reloads data the tests call settle,
 * which drives the looper until the task pool and the looper are both idle. The helpers texts,
 * tiles and details flatten visible TextViews into "|"-terminated strings that are compared with
 * expected values. Tiles are tapped to open the sliding details layer, and edits go through a real
 * DiaryItemActivity whose result is handed back to the diary.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import com.slidinglayer.SlidingLayer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.util.SafeAsyncTask;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.DaysListFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

@RunWith(RobolectricTestRunner.class)
public class DiaryActivityTest {

    /**
     * Built on the application context after the database is prepared. It is used both to seed
     * data and to check what is left afterwards.
     */
    private DiaryRepository repository;
    /**
     * Set by open(). The helpers row, tiles, details and action all read from it.
     */
    private DiaryActivity diary;
    /**
     * Holds the intent that entryScreen took from the diary. save hands the result back against
     * it, so save must follow entryScreen.
     */
    private Intent entryIntent;

    @Before
    public void setUp() {
        TestHost.prepareDatabase();
        repository = new DiaryRepository(RuntimeEnvironment.getApplication());
    }

    // A task left waiting for this test's main looper would wait for ever.
    @After
    public void tearDown() throws Exception {
        settle();
    }

    // The app's background tasks (RoboAsyncTask) run on this pool and wait for the main thread at each step.
    private static final class Tasks extends SafeAsyncTask<Void> {
        static boolean running() {
            // Busy means a task is executing or still queued, and settle stops only when neither
            // holds.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) DEFAULT_EXECUTOR;
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
        }

        /**
         * Tasks is never instantiated here; only running() is used.
         */
        public Void call() {
            return null;
        }
    }

    // Runs the main looper until no background task is left, for 5 s at most.
    private static void settle() throws Exception {
        for (int i = 0; i < 500; i++) {
            // Each round moves the main looper clock 10 ms forward so delayed posts also run. It
            // then checks the pool and the looper together, because a finishing task may post more
            // work.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (!Tasks.running() && shadowOf(getMainLooper()).isIdle()) {
                return;
            }
            // A real sleep gives the pool threads time to reach their next step while the looper
            // is not being driven.
            Thread.sleep(10);
        }
        fail("background tasks still running");
    }

    // The visible texts under the view, each followed by "|".
    private static String texts(View view) {
        // A hidden or gone view contributes nothing, children included, so expected strings list
        // only what the user can see.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the descent. Buttons and EditTexts are TextViews too, so their text
            // is counted.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the loop condition makes a non-text leaf view, such as an
        // ImageView, give an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private void open() throws Exception {
        diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        settle();
    }

    private ListView days() {
        return (ListView) diary.findViewById(R.id.lv_days);
    }

    private View row(int position, int id) {
        // ListView children are only the rows on screen, so the adapter position is shifted by the
        // first visible position. A row that is not on screen gives null here, and the
        // findViewById call then throws a NullPointerException.
        return days().getChildAt(position - days().getFirstVisiblePosition()).findViewById(id);
    }

    // The tiles of the row, or "" while it is not shown.
    private String tiles(int position) {
        View row = days().getChildAt(position - days().getFirstVisiblePosition());
        // Unlike row, a row that is not on screen gives an empty string instead of failing.
        return row == null ? "" : texts(row.findViewById(R.id.ll_tiles));
    }

    private String details() {
        return texts(diary.findViewById(R.id.fl_sliding_layer_content));
    }

    private void tapTile(int row, int tile) {
        ((ViewGroup) row(row, R.id.ll_tiles)).getChildAt(tile).performClick();
        // The looper clock is moved 600 ms forward so posted and delayed work started by the tap
        // runs before the layer is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private View action(int id) {
        // Looks only inside the sliding layer's content view.
        return diary.findViewById(R.id.fl_sliding_layer_content).findViewById(id);
    }

    private void tap(int action) {
        // Checks visibility first, because performClick also fires on a view that is not visible.
        assertEquals(View.VISIBLE, action(action).getVisibility());
        action(action).performClick();
    }

    private <T extends DailyActivity> T at(T activity, DateTime time) {
        // Only the execution date is set. The same object is returned so that seeding calls can be
        // nested.
        activity.setDateOfExecution(time.toDate());
        return activity;
    }

    private MealConsumption meal(DateTime time) {
        // Takes the first meal type in the repository. The details test expects it to show as
        // ŚNIADANIE.
        MealConsumption meal = at(new MealConsumption(), time);
        meal.setMealType(repository.getMealTypes().get(0));
        meal.setMealName("Owsianka");
        meal.setDescription("z bananem");
        meal.setKCal(320);
        return meal;
    }

    private ExerciseActivity exercise(DateTime time) {
        ExerciseActivity exercise = at(new ExerciseActivity(), time);
        // Uses the exercise type at index 1, 70 kg and 30 minutes (30 × 60 × 1000 = 1,800,000 ms).
        // The details test expects this to show as BIEGANIE, 00:30:00 and 343 kCal.
        exercise.setExerciseType(repository.getExerciseTypes().get(1));
        exercise.setWeight(70);
        exercise.setDuration(30 * 60 * 1000);
        return exercise;
    }

    // Starts the entry screen as the diary asked, saves its form and hands the answer back.
    private DiaryItemActivity entryScreen() {
        // getNextStartedActivity removes the intent it returns, so each call handles one start
        // request.
        entryIntent = shadowOf(diary).getNextStartedActivity();
        assertEquals(DiaryItemActivity.class.getName(), entryIntent.getComponent().getClassName());
        // The entry screen is built from the same intent, so it opens on the tab and item that the
        // diary asked for.
        return Robolectric.buildActivity(DiaryItemActivity.class, entryIntent).setup().get();
    }

    private void save(DiaryItemActivity entry) {
        // The save button is looked up inside the current tab's content.
        entry.findViewById(R.id.fl_tab_content).findViewById(R.id.btn_save).performClick();
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The diary receives RESULT_OK with no data, and the callers then settle before reading
        // the updated row.
        shadowOf(diary).receiveResult(entryIntent, Activity.RESULT_OK, null);
    }

    @Test
    public void emptyDiaryShowsNoEntries() throws Exception {
        open();
        // With no days the empty label is visible and the list is gone.
        assertEquals(View.VISIBLE, diary.findViewById(R.id.tv_no_entries).getVisibility());
        assertEquals(View.GONE, days().getVisibility());
    }

    @Test
    public void daysAreListedNewestFirstWithTilesAndBadgesAndOlderDaysLoadOnScroll() throws Exception {
        DateTime nine = new DateTime().withTime(9, 0, 0, 0).minusDays(1);
        repository.createActivity(at(new WaterConsumption(8), nine));
        repository.createActivity(meal(nine));
        repository.createActivity(exercise(nine));
        repository.createActivity(new WeightMeasurement(72.5f, nine.toDate()));
        // Each of the 29 days before it gets one water entry, which gives 30 days with activities.
        for (int i = 1; i <= 29; i++) {
            repository.createActivity(at(new WaterConsumption(2), nine.minusDays(i)));
        }
        // Days 30 to 34 back get Day rows with no activities. They are never listed, because the
        // 31st row turns out to be the day 35 back.
        for (int i = 30; i <= 34; i++) {
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getRuntimeExceptionDao(Day.class).create(new Day(nine.minusDays(i).toDate()));
        }
        repository.createActivity(at(new WaterConsumption(1), nine.minusDays(35)));
        open();

        assertEquals(30, days().getCount());
        // The tiles read water x8, meal 320 kCal, exercise 30 min and weight 72.5 kg, in that
        // order.
        assertEquals("x8|320 kCal|30 min|72.5 kg|", tiles(0));
        assertEquals(4, ((ViewGroup) row(0, R.id.ll_badges)).getChildCount());
        // Dates use Polish day names followed by d.MM.yyyy, and row 1 is the day before row 0.
        assertEquals(nine.toString("EEEE, d.MM.yyyy|", new Locale("pl")), texts(row(0, R.id.tv_date)));
        assertEquals(nine.minusDays(1).toString("EEEE, d.MM.yyyy|", new Locale("pl")), texts(row(1, R.id.tv_date)));
        // A scroll reporting rows 27 to 29 of 30 visible, followed by a data change, still leaves
        // 30 days once settled.
        shadowOf(days()).getOnScrollListener().onScroll(days(), 27, 3, 30);
        ((DaysListFragment) diary.getSupportFragmentManager().findFragmentByTag(DaysListFragment.TAG)).onDataHasChanged();
        settle();
        assertEquals(30, days().getCount());
        // Only moving the selection to the last row loads the next older listed day, which raises
        // the count to 31.
        days().setSelection(29);
        settle();
        assertEquals(31, days().getCount());
        days().setSelection(30);
        shadowOf(getMainLooper()).idle();
        // Row 30 is the day 35 days back, with its single glass.
        assertEquals("x1|", tiles(30));
    }

    @Test
    public void actionButtonsOpenTheEntryScreenOnTheirTabsAndASavedEntryShows() throws Exception {
        open();
        int[] buttons = { R.id.ll_action_1, R.id.ll_action_2, R.id.ll_action_3, R.id.ll_action_4 };
        for (int tab = 3; tab >= 0; tab--) {
            diary.findViewById(buttons[tab]).performClick();
            // peek returns the latest start without removing it. Running the loop down to tab 0
            // leaves the first button's request as the latest, and entryScreen then takes it.
            assertEquals(tab, shadowOf(diary).peekNextStartedActivity().getIntExtra(DiaryItemActivity.ARG_TAB, -1));
        }
        DiaryItemActivity entry = entryScreen();
        assertEquals(0, ((TabHost) entry.findViewById(android.R.id.tabhost)).getCurrentTab());
        save(entry);
        settle();
        // The water form saved unchanged gives today's row a tile of one glass.
        assertEquals("x1|", tiles(0));
    }

    @Test
    public void aTappedTileShowsItsDetailsInTheLayerAndBackClosesItFirst() throws Exception {
        DateTime nine = new DateTime().withTime(9, 0, 0, 0).minusDays(1);
        // The entries are an hour apart from 09:00, and the expected details below follow the same
        // order.
        repository.createActivity(at(new WaterConsumption(3), nine));
        MealConsumption meal = meal(nine.plusHours(1));
        // A temp file path is set as the photo of the meal and of the exercise.
        meal.setImagePath(File.createTempFile("photo", ".jpg").getPath());
        repository.createActivity(meal);
        ExerciseActivity exercise = exercise(nine.plusHours(2));
        exercise.setImagePath(File.createTempFile("photo", ".jpg").getPath());
        repository.createActivity(exercise);
        repository.createActivity(new WeightMeasurement(72.5f, nine.plusHours(3).toDate()));
        open();
        String date = nine.toString("d/M/yyyy|");
        String[] details = { "WODA|" + date + "09:00|x3|", "ŚNIADANIE|Owsianka|z bananem|" + date + "10:00|320 kCal|",
                "BIEGANIE|" + date + "11:00|00:30:00||343 kCal|", "WAGA|" + date + "12:00|72.50 kg|" };
        // Water has no picture to check (0). For the meal, exercise and weight, the image view,
        // the background and the icon must be visible.
        int[] pictures = { 0, R.id.iv_image, R.id.iv_bg, R.id.iv_icon };
        for (int i = 0; i < 4; i++) {
            tapTile(0, i);
            // startsWith allows the layer to carry more text after the checked part, and the full
            // text is the failure message.
            assertTrue(details(), details().startsWith(details[i]));
            if (pictures[i] != 0) {
                assertEquals(View.VISIBLE, action(pictures[i]).getVisibility());
            }
            if (i == 1 || i == 2) {
                // Only the meal and the exercise have photo files, so only their pictures are
                // checked as shown.
                TestHost.assertPhotoShown((ImageView) action(pictures[i]));
            }
            // Back closes the open layer first without finishing the screen. Once all four layers
            // are closed, one more back finishes it.
            diary.onBackPressed();
            assertFalse(((SlidingLayer) diary.findViewById(R.id.sliding_layer)).isOpened());
            assertFalse(diary.isFinishing());
        }
        diary.onBackPressed();
        assertTrue(diary.isFinishing());
    }

    @Test
    public void todaysEntryIsEditedAndRemovedAPlannedMealMarkedDoneAndAPhotoShown() throws Exception {
        // The water entry gets no explicit date and the meal is set late today, yet both show on
        // row 0.
        WaterConsumption water = new WaterConsumption(2);
        water.setImagePath(File.createTempFile("photo", ".jpg").getPath());
        repository.createActivity(water);
        repository.createActivity(meal(new DateTime().withTime(23, 59, 59, 0)));
        open();

        tapTile(0, 0);
        // The water entry has no done button, but it can be removed.
        assertEquals(View.GONE, action(R.id.btn_done).getVisibility());
        assertEquals(View.VISIBLE, action(R.id.btn_remove).getVisibility());
        tap(R.id.btn_photo_view);
        assertEquals(View.VISIBLE, diary.findViewById(R.id.iv_photo).getVisibility());
        TestHost.assertPhotoShown((ImageView) diary.findViewById(R.id.iv_photo));
        tap(R.id.btn_edit);
        DiaryItemActivity entry = entryScreen();
        // The entry screen opens on the two stored glasses, and btn_add raises it to three, so the
        // row then reads x3.
        assertEquals("2|", texts(entry.findViewById(R.id.tv_glasses_count)));
        entry.findViewById(R.id.btn_add).performClick();
        save(entry);
        settle();
        assertEquals("x3|320 kCal|", tiles(0));

        tapTile(0, 1);
        tap(R.id.btn_done);
        settle();
        // After done, the meal tile has an alpha of exactly 1.
        assertEquals(1, ((ViewGroup) row(0, R.id.ll_tiles)).getChildAt(1).getAlpha(), 0);

        tapTile(0, 0);
        tap(R.id.btn_remove);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the removal leaves only the meal tile, and that meal is the one done activity
        // in the repository.
        assertEquals("320 kCal|", tiles(0));
        assertEquals(1, repository.getDoneActivities().size());
    }

    @Test
    public void eachRefreshDeletesPastUndoneExercisesAndMealsAndShowsNewBadges() throws Exception {
        // Yesterday's exercise and meal are written with createOrUpdateActivity and never marked
        // done, while the water uses createActivity.
        DateTime past = new DateTime().minusDays(1);
        repository.createOrUpdateActivity(exercise(past));
        repository.createOrUpdateActivity(meal(past));
        repository.createActivity(at(new WaterConsumption(4), past));
        open();
        // On opening, only the water tile is left for that day, together with one badge.
        assertEquals("x4|", tiles(0));
        assertEquals(1, ((ViewGroup) row(0, R.id.ll_badges)).getChildCount());
        ((DaysListFragment) diary.getSupportFragmentManager().findFragmentByTag(DaysListFragment.TAG)).onDataHasChanged();
        // onDataHasChanged empties the list at once, and the reload fills it again after settle.
        assertEquals(0, days().getCount());
        settle();
        assertEquals("x4|", tiles(0));

        // The same meal and water are added again. The refresh after the entry request is answered
        // with RESULT_OK drops the meal again, while the second water entry adds a tile and a
        // second badge.
        repository.createOrUpdateActivity(meal(past));
        repository.createActivity(at(new WaterConsumption(4), past));
        diary.findViewById(R.id.ll_action_1).performClick();
        // The entry screen is never built; its request is answered with RESULT_OK directly.
        shadowOf(diary).receiveResult(shadowOf(diary).getNextStartedActivity(), Activity.RESULT_OK, null);
        settle();
        assertEquals("x4|x4|", tiles(0));
        assertEquals(2, ((ViewGroup) row(0, R.id.ll_badges)).getChildCount());
    }

    @Test
    public void daysEmptiedByTheCleanupOrARemovalGoSoThatOlderDaysShow() throws Exception {
        // One water day 40 days back is followed by a meal on each of the next 30 days. The
        // cleanup removes those meals, so the water day becomes row 0.
        DateTime past = new DateTime().minusDays(40);
        repository.createActivity(at(new WaterConsumption(2), past));
        for (int i = 1; i <= 30; i++) {
            repository.createOrUpdateActivity(meal(past.plusDays(i)));
        }
        open();
        assertEquals("x2|", tiles(0));

        tapTile(0, 0);
        tap(R.id.btn_remove);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Removing that day's one entry also deletes the day. With the cleaned-up days already
        // gone, getLatestDays(30) finds nothing.
        assertTrue(repository.getLatestDays(30).isEmpty());
    }

    @Test
    public void aBadgeShowsItsDetailsOnItsDayAndInMyBadges() throws Exception {
        // Four glasses on a past day earn the one badge that the day row shows.
        repository.createActivity(at(new WaterConsumption(4), new DateTime().minusDays(1)));
        open();
        String halfH2O = diary.getString(R.string.badge_half_h2o_name) + "|" + diary.getString(R.string.badge_half_h2o_description) + "|";
        ((ViewGroup) row(0, R.id.ll_badges)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) diary.getSupportFragmentManager().findFragmentByTag(BadgeDetailsDialog.TAG);
        // The dialog window's text is the badge name followed by its description.
        assertEquals(halfH2O, texts(dialog.getDialog().getWindow().getDecorView()));

        MyBadgesActivity myBadges = Robolectric.buildActivity(MyBadgesActivity.class).setup().get();
        GridView grid = (GridView) myBadges.findViewById(R.id.gv_badges);
        // My Badges lists 20 badges, and only index 14, the earned one, has its disabled mask
        // hidden.
        assertEquals(20, grid.getCount());
        for (int i = 0; i < 20; i++) {
            // Cells are built through the adapter, so every index is checked and not just the
            // laid-out ones.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(i == 14 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.iv_disabled_mask).getVisibility());
        }
        // Clicking index 14 opens the same details as the badge on the diary day.
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        shadowOf(getMainLooper()).idle();
        dialog = (DialogFragment) myBadges.getSupportFragmentManager().findFragmentByTag(BadgeDetailsDialog.TAG);
        assertEquals(halfH2O, texts(dialog.getDialog().getWindow().getDecorView()));

        myBadges.findViewById(R.id.btn_about_badges).performClick();
        // The about button opens the sliding layer with the about title and its text.
        assertTrue(((SlidingLayer) myBadges.findViewById(R.id.sliding_layer)).isOpened());
        assertEquals(myBadges.getString(R.string.badges_about) + "|" + myBadges.getString(R.string.badges_about_text) + "|",
                texts(myBadges.findViewById(R.id.fl_sliding_layer_content)));
    }
}
