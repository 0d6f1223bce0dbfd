/*
 * Checks the statistics screen against diary data. This covers figures such as height, BMI, waist
 * to hip ratio, average water, kilocalories eaten and burned, and weight change. It also covers
 * the height picker, which saves a height and refreshes BMI, and the weight chart fragments, which
 * switch between months and between daily and monthly views. Data is written through
 * DiaryRepository and BodyStats before start builds the screen, so the figures exist when the
 * screen is set up.
 */
package pl.dalvirix.caloricontrol.activity.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.stats.DailyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.fragment.stats.MonthlyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.manager.stats.DailyAverage;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    /**
     * Midnight of today; saved entries and expected labels are built from it so they fall on known
     * days.
     */
    private final DateTime today = DateTime.now().withTimeAtStartOfDay();
    /**
     * The 10th of the month two months back, so the weight chart's list for that month has it at
     * index 9, and the month between it and today has no measurements.
     */
    private final DateTime earlier = today.minusMonths(2).withDayOfMonth(10);

    private StatsActivity start() {
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Runs the work the screen posts, including fragment transactions, before a test reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return stats;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds expected figures with String.format in the default locale, so rounding and the
     * decimal separator need not be written out by hand.
     */
    private static String format(String pattern, double value) {
        return String.format(pattern, value);
    }

    private static DiaryRepository diary() {
        return new DiaryRepository(RuntimeEnvironment.getApplication());
    }

    private void saveWeights() {
        diary().createActivity(new WeightMeasurement(80, earlier.toDate()));
        // Weights of 80 kg two months back and 78.5 kg today give a change of 78.5 - 80 = -1.5 kg,
        // and BMI uses the later value.
        diary().createActivity(new WeightMeasurement(78.5f, today.toDate()));
    }

    private static void save(DailyActivity activity, DateTime date) {
        // The date must be set before createActivity, since the entry is stored with whatever date
        // it holds then.
        activity.setDateOfExecution(date.toDate());
        diary().createActivity(activity);
    }

    @Test
    public void emptyDiaryShowsDotsAndNoWeightChart() {
        StatsActivity stats = start();
        View root = stats.getWindow().getDecorView();

        for (int id : new int[] { R.id.tv_height_1, R.id.tv_daily_water_consumption_1, R.id.tv_whr_1,
                R.id.tv_daily_kcal_consumption_1, R.id.tv_daily_kcal_burn_1, R.id.tv_weight_change_1 }) {
            assertEquals("... ", text(root, id));
        }
        assertEquals("...", text(root, R.id.tv_bmi_1));
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.fl_weight_chart).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.row_weight).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diaryDataShowsTheFiguresOfBodyStats() throws Exception {
        TestHost.prepareDatabase();
        saveWeights();
        new BodyStats(RuntimeEnvironment.getApplication()).saveHeight(new HeightMeasurement(170));
        diary().createActivity(new WaistMeasurement(80, earlier.toDate()));
        diary().createActivity(new HipsMeasurement(100, earlier.toDate()));
        // Water on the earlier day is 3 + 1 = 4 glasses and today 6, so the daily average shown is
        // (4 + 6) / 2 = 5.
        save(new WaterConsumption(3), earlier);
        save(new WaterConsumption(1), earlier.plusHours(1));
        save(new WaterConsumption(6), today);
        MealConsumption meal = new MealConsumption();
        meal.setKCal(500);
        save(meal, earlier);
        MealConsumption planned = new MealConsumption();
        planned.setKCal(900);
        // This meal is dated tomorrow, yet the eaten average stays 500, so the future entry is
        // left out.
        save(planned, today.plusDays(1));
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(diary().getExerciseTypes().get(0));
        exercise.setWeight(80);
        // Duration is in milliseconds, 30 * 60 * 1000 = 1,800,000 for half an hour; the expected
        // burn comes from the entry's own calculateBurnedKCal.
        exercise.setDuration(30 * 60 * 1000);
        save(exercise, today);

        View root = start().getWindow().getDecorView();

        assertEquals("170.0  cm", text(root, R.id.tv_height_1));
        // BMI uses the latest weight and the height in metres: 78.5 / (1.7 * 1.7) is about 27.16.
        assertEquals(format("%.2f", 78.5 / (1.7 * 1.7)), text(root, R.id.tv_bmi_1));
        assertEquals("kg/m2", text(root, R.id.tv_bmi_2));
        // Waist over hips: 80 / 100 = 0.80.
        assertEquals(format("%.2f ", 0.8), text(root, R.id.tv_whr_1));
        assertEquals(format("%.1f ", 5), text(root, R.id.tv_daily_water_consumption_1));
        assertEquals(format("%.2f kcal", 500), text(root, R.id.tv_daily_kcal_consumption_1));
        assertEquals(format("%.2f kcal", exercise.calculateBurnedKCal()), text(root, R.id.tv_daily_kcal_burn_1));
        assertEquals(format("%.2f kg", -1.5), text(root, R.id.tv_weight_change_1));
        for (int id : new int[] { R.id.tv_daily_water_consumption_2, R.id.tv_whr_2, R.id.tv_daily_kcal_burn_2 }) {
            // The unit labels beside these figures must lie inside the window.
            TestHost.assertInsideScreen(root.findViewById(id));
        }
    }

    @Test
    public void heightPickerSavesTheHeightAndRefreshesBmi() {
        saveWeights();
        StatsActivity stats = start();

        stats.findViewById(R.id.btn_height).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = stats.getSupportFragmentManager().findFragmentByTag("number_dialog").getView();
        // These three key presses together enter 170, as the saved height below confirms.
        picker.findViewById(R.id.first).findViewById(R.id.key_left).performClick();
        picker.findViewById(R.id.third).findViewById(R.id.key_left).performClick();
        picker.findViewById(R.id.fourth).findViewById(R.id.key_middle).performClick();
        picker.findViewById(R.id.set_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker's set button must both save a height measurement and refresh the height and
        // BMI texts.
        assertEquals(170f, new BodyStats(stats).getLastHeightMeasurement().getValue(), 0);
        View root = stats.getWindow().getDecorView();
        assertEquals("170.0  cm", text(root, R.id.tv_height_1));
        assertEquals(format("%.2f", 78.5 / (1.7 * 1.7)), text(root, R.id.tv_bmi_1));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void weightChartSwitchesPeriodsAndMovesToMeasuredMonths() {
        // A measurement a year ahead is the only data, so the daily chart for the current month
        // shows its no-data view; the entry is then deleted so the next part starts without it.
        WeightMeasurement future = new WeightMeasurement(90, today.plusYears(1).toDate());
        diary().createActivity(future);
        View daily = start().getSupportFragmentManager().findFragmentByTag(DailyWeightChartSelectionFragment.TAG).getView();
        assertEquals(View.VISIBLE, daily.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.fl_graph).getVisibility());
        diary().deleteActivity(future);

        saveWeights();
        StatsActivity stats = start();
        daily = stats.getSupportFragmentManager().findFragmentByTag(DailyWeightChartSelectionFragment.TAG).getView();
        // The chart opens on the current month; next is hidden and previous is shown, since an
        // earlier month has a measurement.
        assertEquals(today.toString("MM.yyyy"), text(daily, R.id.tv_month));
        assertEquals(View.VISIBLE, daily.findViewById(R.id.btn_previous).getVisibility());
        assertEquals(View.INVISIBLE, daily.findViewById(R.id.btn_next).getVisibility());

        // Previous skips the empty month between and lands on the earlier month, which, being the
        // oldest with data, hides previous and shows next.
        daily.findViewById(R.id.btn_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(earlier.toString("MM.yyyy"), text(daily, R.id.tv_month));
        assertEquals(View.INVISIBLE, daily.findViewById(R.id.btn_previous).getVisibility());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.btn_next).getVisibility());
        Fragment chart = stats.getSupportFragmentManager().findFragmentByTag(DailyWeightChartSelectionFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.fl_graph);
        List<DailyAverage> days = (List<DailyAverage>) chart.getArguments().getSerializable("averageWeights");
        // The graph fragment gets one average per day of the month, so 28 to 31 entries; day 10 is
        // index 9 and holds the single 80 kg entry.
        assertEquals(earlier.dayOfMonth().getMaximumValue(), days.size());
        assertEquals(80f, days.get(9).getAverage(), 0);
        assertTrue(((android.view.ViewGroup) chart.getView().findViewById(R.id.ll_graph)).getChildCount() > 0);

        ((Spinner) stats.findViewById(R.id.spinner_chart_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        View monthly = stats.getSupportFragmentManager().findFragmentByTag(MonthlyWeightChartSelectionFragment.TAG).getView();
        assertEquals(today.toString("yyyy"), text(monthly, R.id.tv_month));
    }
}
