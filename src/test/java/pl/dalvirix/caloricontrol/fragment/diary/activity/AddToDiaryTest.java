/*
 * Drives the diary entry screen, opened either on a tab or on an existing entry, through the
 * water, measurement, exercise and meal forms under the Polish locale. The forms are filled
 * through the same pickers and dialogs a user would touch. Each test saves and then reads the
 * result back through DiaryRepository, checking refused saves by their toast text and accepted
 * ones by the finished screen and stored values. A small content provider answers for the media
 * store, so the meal form's photo path can run both from a camera capture and from a gallery pick.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class AddToDiaryTest {

    private DiaryRepository repository;
    /**
     * Set by open and read by click, text, fill and dialog, so those helpers only work after open.
     */
    private DiaryItemActivity activity;

    @Before
    public void setUp() {
        TestHost.prepareDatabase();
        repository = new DiaryRepository(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DiaryItemActivity open(String key, Serializable value) {
        // The single extra is either a tab index under ARG_TAB or a saved entry under
        // ARG_DAILY_ACTIVITY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryItemActivity.class).putExtra(key, value);
        activity = Robolectric.buildActivity(DiaryItemActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        // Pickers are child fragments of the form in fl_tab_content, so they are looked up in its
        // child manager rather than the activity's.
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content);
        return (DialogFragment) form.getChildFragmentManager().findFragmentByTag(tag);
    }

    // Taps the picker's keys as a user would, then its set button.
    private void type(String tag, String keys) {
        View picker = dialog(tag).getView();
        for (char key : keys.toCharArray()) {
            // Each character is pressed as the key whose label equals it, so 3000 presses 3, 0, 0
            // and 0; a character with no enabled matching button is skipped without notice.
            tap(picker, String.valueOf(key));
        }
        picker.findViewById(R.id.set_button).performClick();
        idle();
    }

    /**
     * Searches the view tree depth first and clicks the first enabled Button whose text equals the
     * given text. Returns true once one is clicked and false if none matches.
     */
    private static boolean tap(View view, String text) {
        if (view instanceof Button && view.isEnabled() && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void pickDateAndTime(DateTime date) {
        click(R.id.tv_date_1);
        CalendarDatePickerDialog datePicker = (CalendarDatePickerDialog) dialog("fragment_date_picker_name");
        // Joda months run 1 to 12 while this picker takes months counted from 0, so March (3) is
        // passed as 2.
        datePicker.onDayOfMonthSelected(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        datePicker.getView().findViewById(R.id.done).performClick();
        click(R.id.tv_time_1);
        View timePicker = dialog("fragment_time_picker_name").getView();
        ((RadialPickerLayout) timePicker.findViewById(R.id.time_picker)).setTime(date.getHourOfDay(),
                date.getMinuteOfHour());
        timePicker.findViewById(R.id.done_button).performClick();
        idle();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertMinute(DateTime expected, Date date) {
        // Compares whole minutes since the epoch, so seconds and milliseconds are ignored;
        // 07:45:59 and 07:45:00 match.
        assertEquals(expected.getMillis() / 60000, date.getTime() / 60000);
    }

    @Test
    public void waterTabCountsGlassesAndSavesThemUnderTheChosenDate() throws Exception {
        // Each of the four tab indexes given under ARG_TAB opens that tab.
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(tab, ((TabHost) open(DiaryItemActivity.ARG_TAB, tab).findViewById(android.R.id.tabhost)).getCurrentTab());
        }
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_DRINK);
        click(R.id.btn_add);
        click(R.id.btn_add);
        // The counter starts at 1, so two adds give 3; three subtracts then end at 1, not 0, so
        // the count does not drop below 1.
        assertEquals("3", text(R.id.tv_glasses_count));
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_subtract);
        }
        assertEquals("1", text(R.id.tv_glasses_count));
        click(R.id.btn_add);
        // Two more adds make 3 again, the value saved below.
        click(R.id.btn_add);
        DateTime yesterday = new DateTime().minusDays(1).withTime(10, 0, 0, 0);
        pickDateAndTime(yesterday);
        click(R.id.btn_save);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Day day = repository.getLatestDays(1).get(0);
        // The day is keyed by the picked date at midnight.
        assertEquals(yesterday.withTimeAtStartOfDay().toDate(), day.getDate());
        assertEquals(3, ((WaterConsumption) day.getActivities().get(0)).getGlasses());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void measurementsAreSavedSeparatelyForTheChosenDateAndTime() throws Exception {
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_WEIGHT);
        click(R.id.btn_save);
        // Saving with no measurement filled is refused with this toast.
        assertEquals(activity.getString(R.string.toast_complete_any_form_field_up_to_date), ShadowToast.getTextOfLatestToast());
        click(R.id.tv_weight_1_1);
        type("number_dialog", "72.5");
        TestHost.assertInsideScreen(activity.findViewById(R.id.tv_weight_1_1));
        // A date in the future is refused: the form stays open and nothing is stored, even with a
        // weight filled in.
        pickDateAndTime(new DateTime().plusDays(1));
        click(R.id.btn_save);
        assertFalse(activity.isFinishing());
        assertEquals(0, repository.getDoneActivities().size());

        DateTime when = new DateTime().minusDays(2).withTime(7, 45, 0, 0);
        pickDateAndTime(when);
        assertEquals(when.toString("dd/MM/yyyy"), text(R.id.tv_date_1));
        assertEquals("07:45", text(R.id.tv_time_1));
        click(R.id.tv_waist_size_1);
        type("number_dialog", "80");
        click(R.id.tv_hip_size_1);
        type("number_dialog", "101");
        click(R.id.btn_save);

        assertTrue(activity.isFinishing());
        List<DailyActivity> saved = repository.getDoneActivities();
        // Each filled field becomes its own entry, read back in the order weight, waist, hips, all
        // at the picked minute.
        assertEquals(3, saved.size());
        assertEquals(72.5f, ((WeightMeasurement) saved.get(0)).getValue(), 0);
        assertEquals(80f, ((WaistMeasurement) saved.get(1)).getValue(), 0);
        assertEquals(101f, ((HipsMeasurement) saved.get(2)).getValue(), 0);
        for (DailyActivity measurement : saved) {
            assertMinute(when, measurement.getDateOfExecution());
        }
    }

    @Test
    public void exerciseNeedsAWeightAndADurationAndSavesTheBurnedKCal() throws Exception {
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_ACTIVITY);
        // Without a weight measurement the exercise tab shows this notice, so a weight from
        // yesterday is stored and the tab is reopened.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_weight_measurement).getVisibility());

        repository.createActivity(new WeightMeasurement(70, new DateTime().minusDays(1).toDate()));
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_ACTIVITY);
        click(R.id.btn_save);
        assertEquals(activity.getString(R.string.toast_add_exercise_duration), ShadowToast.getTextOfLatestToast());
        ((Spinner) activity.findViewById(R.id.spinner_activity_type)).setSelection(1);
        idle();
        click(R.id.tv_length_1);
        // The duration dialog fills h, mm, ss from the right, so 3000 reads as 00:30:00.
        type("hms_dialog", "3000");
        assertEquals("00:30:00", text(R.id.tv_length_1));
        // The burned kilocalories for this type, 30 minutes and the 70 kg weight, shown with a
        // decimal comma.
        assertEquals("343,00", text(R.id.tv_kcal_1));
        click(R.id.tv_length_1);
        // A zero duration is refused with a toast, and the earlier 00:30:00 is kept.
        type("hms_dialog", "0");
        assertEquals(activity.getString(R.string.toast_provide_correct_activity_length), ShadowToast.getTextOfLatestToast());
        assertEquals("00:30:00", text(R.id.tv_length_1));
        click(R.id.btn_save);

        assertTrue(activity.isFinishing());
        ExerciseActivity exercise = repository.getDoneActivities(ExerciseActivity.class).get(0);
        assertEquals("Bieganie", exercise.getExerciseType().getName());
        // Duration is stored in milliseconds, 1,800,000 for 30 minutes.
        assertEquals(30 * 60 * 1000, exercise.getDuration());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mealIsPickedFromTheTypeListOrTypedAndNeedsNameAndKCal() throws Exception {
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_MEAL);
        ((Spinner) activity.findViewById(R.id.spinner_activity_type)).setSelection(2);
        idle();
        click(R.id.btn_select_meal);
        AlertDialog meals = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first catalogue meal closes the list and fills the name and kilocalories.
        shadowOf(meals).clickOnItem(0);
        idle();
        assertFalse(meals.isShowing());
        assertEquals("Kurczak z ryżem i brokułami", text(R.id.ed_meal_title_1));
        assertEquals("520,00", text(R.id.tv_kcal_1));

        // An empty name is refused with this toast, so the name is then typed by hand and the kcal
        // set through the number dialog.
        fill(R.id.ed_meal_title_1, "");
        click(R.id.btn_save);
        assertEquals(activity.getString(R.string.toast_complete_form), ShadowToast.getTextOfLatestToast());
        fill(R.id.ed_meal_title_1, "Zupa pomidorowa");
        click(R.id.tv_kcal_1);
        type("number_dialog", "180");
        fill(R.id.ed_meal_description, "bez szczypiorku, z ogórkiem");
        // The description field and the type spinner must still lie in the window once a long
        // description is entered.
        TestHost.assertInsideScreen(activity.findViewById(R.id.ed_meal_description));
        TestHost.assertInsideScreen(activity.findViewById(R.id.spinner_activity_type));
        click(R.id.btn_save);

        assertTrue(activity.isFinishing());
        MealConsumption meal = repository.getDoneActivities(MealConsumption.class).get(0);
        assertEquals("Obiad", meal.getMealType().getName());
        assertEquals("Zupa pomidorowa", meal.getMealName());
        assertEquals(180, meal.getKCal(), 0);
        assertEquals("bez szczypiorku, z ogórkiem", meal.getDescription());
    }

    /** The host's media store: a scan keeps the file URI, a gallery pick answers the picked file. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers one row with the path of picked.jpg in the app's files directory, whatever
            // URI is asked; the row has one value, so the projection needs exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { new File(getContext().getFilesDir(), "picked.jpg").getPath() });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // A meal form with a catalogue meal and a photo: the camera's (answer null) or the gallery's.
    private void mealWithPhoto(Intent answer) throws Exception {
        open(DiaryItemActivity.ARG_TAB, DiaryItemActivity.TAB_MEAL);
        click(R.id.btn_select_meal);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(R.id.btn_photo);
        // The photo button starts a chooser for a result; its first initial intent is the camera
        // one, whose output URI is where a capture is expected.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (answer == null) {
            Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            // Writes the text camera at that output path, the content read back after save.
            FileUtils.writeStringToFile(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "camera");
        }
        // A null answer leaves the form with the camera output; an answer with data points it at
        // the gallery item.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, answer);
        idle();
        TestHost.assertPhotoShown((ImageView) activity.findViewById(R.id.iv_bg));
    }

    @Test
    public void pickersSetTheDateAndTimeAndAPhotoIsKept() throws Exception {
        // Registers Media under the media store authority so content URIs of MediaStore reach it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        mealWithPhoto(null);
        DateTime when = new DateTime().minusDays(3).withTime(18, 5, 0, 0);
        pickDateAndTime(when);
        click(R.id.btn_save);
        MealConsumption meal = repository.getDoneActivities(MealConsumption.class).get(0);
        assertMinute(when, meal.getDateOfExecution());
        assertEquals("camera", FileUtils.readFileToString(new File(meal.getImagePath())));

        File picked = new File(activity.getFilesDir(), "picked.jpg");
        FileUtils.writeStringToFile(picked, "gallery");
        // Media.query does not read the item id 7 and answers picked.jpg for any URI.
        mealWithPhoto(new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        click(R.id.btn_save);
        meal = repository.getDoneActivities(MealConsumption.class).get(1);
        // The saved path differs from the picked file while its content matches, so the gallery
        // photo is copied.
        assertNotEquals(picked.getPath(), meal.getImagePath());
        assertEquals("gallery", FileUtils.readFileToString(new File(meal.getImagePath())));
    }

    @Test
    public void anEntryOpensFilledAndIsUpdatedOrTheEditCancelled() throws Exception {
        MealConsumption meal = new MealConsumption();
        // The meal type at index 3 is the one named Podwieczorek, as asserted at the end.
        meal.setMealType(repository.getMealTypes().get(3));
        meal.setMealName("Jabłko");
        meal.setKCal(80);
        repository.createActivity(meal);
        // Reloaded from the repository so the entry passed to the screen is the stored one.
        meal = repository.getDoneActivities(MealConsumption.class).get(0);

        open(DiaryItemActivity.ARG_DAILY_ACTIVITY, meal);
        // Reset ends the edit with RESULT_CANCELED, and the entry reopens unchanged below.
        click(R.id.btn_reset);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        open(DiaryItemActivity.ARG_DAILY_ACTIVITY, meal);
        assertEquals(DiaryItemActivity.TAB_MEAL, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("Jabłko", text(R.id.ed_meal_title_1));
        assertEquals("80,00", text(R.id.tv_kcal_1));
        fill(R.id.ed_meal_title_1, "Gruszka");
        click(R.id.btn_save);

        List<MealConsumption> meals = repository.getDoneActivities(MealConsumption.class);
        // Saving an opened entry updates it: there is still one meal, with the new name and the
        // old type.
        assertEquals(1, meals.size());
        assertEquals("Gruszka", meals.get(0).getMealName());
        assertEquals("Podwieczorek", meals.get(0).getMealType().getName());
    }
}
