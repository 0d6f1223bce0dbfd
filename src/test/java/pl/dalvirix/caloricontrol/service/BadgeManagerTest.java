/*
 * Tests that BadgeManager awards each badge on the right dates and never twice. setUp seeds three
 * exercise types and reads the meal types. Each test then saves diary entries at chosen days and
 * hours through DiaryRepository, runs applyBadges twice, and checks the dates stored per badge in
 * BadgeRepository. Cumulative, daily, weekly and one-time badges each get their own test.
 */
package pl.dalvirix.caloricontrol.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.*;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.*;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.*;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.*;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.*;
import pl.dalvirix.caloricontrol.model.meal.MealType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DiaryRepository diary = new DiaryRepository(context);
    private final BadgeRepository badges = new BadgeRepository(context);
    private final List<ExerciseType> types = new ArrayList<>();
    private List<MealType> mealTypes;

    @Before
    public void setUp() throws Exception {
        TestHost.prepareDatabase();
        // meal(i) indexes this list with values up to 4, so the prepared database must hold at
        // least five meal types.
        mealTypes = diary.getMealTypes();
        for (int i = 0; i < 3; i++) {
            ExerciseType type = new ExerciseType("Typ " + i, 10, "images/seed/type_1.png");
            // Each type is persisted before use so that activities saved later can refer to it by
            // its database id.
            DatabaseHelper.getInstance(context).dao(ExerciseType.class).create(type);
            types.add(type);
        }
    }

    /**
     * Sets the execution date and the done flag, then stores the activity. With done false the
     * entry is kept but the tests expect it not to count toward any badge.
     */
    private void save(DailyActivity activity, DateTime date, boolean done) {
        activity.setDateOfExecution(date.toDate());
        activity.setDone(done);
        diary.createOrUpdateActivity(activity);
    }

    private void save(DailyActivity activity, DateTime date) {
        save(activity, date, true);
    }

    // 100 kg at 10 kcal/kg/h: 1000 kcal an hour.
    private ExerciseActivity exercise(int type, int minutes) {
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(types.get(type));
        exercise.setWeight(100);
        // The duration is given in minutes and stored in milliseconds. For example, 30 minutes
        // becomes 1,800,000 ms, which burns 500 kcal.
        exercise.setDuration(minutes * 60 * 1000L);
        return exercise;
    }

    private MealConsumption meal(int type) {
        MealConsumption meal = new MealConsumption();
        meal.setMealType(mealTypes.get(type));
        meal.setKCal(400);
        return meal;
    }

    /**
     * A fresh manager runs a second pass over the same diary. Every assertion therefore also
     * checks that a repeated run adds no duplicate badge dates.
     */
    private void applyTwice() {
        new BadgeManager(context).applyBadges();
        new BadgeManager(context).applyBadges();
    }

    /**
     * Compares calendar days only, in order, and the count must match. Passing no days asserts
     * that the badge was never earned.
     */
    private void assertEarned(Badge badge, DateTime... days) {
        List<Date> dates = badges.getBadgeDates(badge);
        assertEquals(badge.getClass().getSimpleName(), days.length, dates.size());
        for (int i = 0; i < days.length; i++) {
            assertEquals(badge.getClass().getSimpleName(), days[i].toLocalDate(), new LocalDate(dates.get(i)));
        }
    }

    @Test
    public void cumulativeBadgesAreEarnedOnceWhenTheTotalIsReached() {
        DateTime day = new DateTime().minusDays(20).withTime(10, 0, 0, 0);
        // The 30 minutes give 500 kcal. The 600 undone minutes add nothing, and 90 to 89.5 kg is
        // only 0.5 kg lost, so neither badge may appear yet.
        save(exercise(0, 30), day);
        save(exercise(0, 600), day, false);
        diary.createActivity(new WeightMeasurement(90, day.toDate()));
        diary.createActivity(new WeightMeasurement(89.5f, day.plusDays(1).toDate()));
        applyTwice();
        assertEarned(new FatLoser());
        assertEarned(new Kg1OneTimeWeightLoss());

        // The totals reach 1000 kcal on day+2 and 5000 kcal on day+4. The weight 88.9 kg is 1.1 kg
        // below 90 on day+3, so FatLoser, FatBurner and Kg1 each get exactly that date.
        save(exercise(1, 30), day.plusDays(2));
        diary.createActivity(new WeightMeasurement(88.9f, day.plusDays(3).toDate()));
        save(exercise(2, 240), day.plusDays(4));
        applyTwice();
        assertEarned(new FatLoser(), day.plusDays(2));
        assertEarned(new FatBurner(), day.plusDays(4));
        assertEarned(new FatKiller());
        assertEarned(new Kg1OneTimeWeightLoss(), day.plusDays(3));
        assertEarned(new Kg5WeightLoss());

        // At 85 kg the loss reaches 5 kg on day+5. The further loss to 84 kg must not repeat
        // Kg1OneTimeWeightLoss.
        diary.createActivity(new WeightMeasurement(85, day.plusDays(5).toDate()));
        diary.createActivity(new WeightMeasurement(84, day.plusDays(6).toDate()));
        applyTwice();
        assertEarned(new Kg5WeightLoss(), day.plusDays(5));
        assertEarned(new Kg1OneTimeWeightLoss(), day.plusDays(3));
        assertTrue(badges.hasBadge(new FatBurner()));
        assertFalse(badges.hasBadge(new FatKiller()));
    }

    @Test
    public void dailyBadgesAreEarnedOncePerDayWhoseRuleHolds() throws Exception {
        // Day a has 8 water units, a workout at 07:00 (500 kcal) and meals of five different
        // types. Day b has 4 counted water units, workouts at 19:00 and 21:00 (1000 kcal) and meal
        // types 0 to 3, with type 3 repeated.
        DateTime a = new DateTime().minusDays(10).withTimeAtStartOfDay();
        DateTime b = a.plusDays(1);
        save(new WaterConsumption(5), a.plusHours(9));
        save(new WaterConsumption(3), a.plusHours(12));
        save(new WaterConsumption(4), b.plusHours(9));
        save(new WaterConsumption(9), b.plusHours(10), false);
        save(exercise(0, 30), a.plusHours(7));
        save(exercise(0, 20), b.plusHours(19));
        save(exercise(0, 40), b.plusHours(21));
        for (int i = 0; i < 5; i++) {
            save(meal(i), a.plusHours(8 + i));
            save(meal(Math.min(i, 3)), b.plusHours(8 + i));
        }
        diary.createActivity(new WeightMeasurement(70, a.plusHours(6).toDate()));
        diary.createActivity(new WeightMeasurement(80, b.plusHours(6).toDate()));
        // With height 175 cm, 70 kg gives a BMI of about 22.9 on day a and 80 kg gives about 26.1
        // on day b. PerfectBMI is expected only on day a.
        diary.saveHeight(new HeightMeasurement(175));
        applyTwice();

        assertEarned(new FullH2O(), a);
        assertEarned(new HalfH2O(), a, b);
        assertEarned(new EarlyExercise(), a);
        assertEarned(new LateExercise(), b);
        assertEarned(new FitGirl(), a, b);
        assertEarned(new SportGirl(), b);
        assertEarned(new PerfectDiet(), a);
        assertEarned(new PerfectBMI(), a);

        // The entry at index 1 must be day a, since it is the only day with FullH2O.
        List<Day> days = diary.getLatestDays(30);
        List<Class<?>> dayBadges = new ArrayList<>();
        for (Badge badge : days.get(1).getBadges()) {
            dayBadges.add(badge.getClass());
        }
        assertTrue(dayBadges.contains(FullH2O.class) && dayBadges.contains(PerfectDiet.class));
        assertFalse(dayBadges.contains(SportGirl.class));
    }

    @Test
    public void weeklyBadgesAreEarnedOncePerCalendarWeek() {
        // The start is the Monday three weeks back at 10:00. next is the Monday after it, so the
        // two weeks never overlap.
        DateTime monday = new LocalDate().minusWeeks(3).withDayOfWeek(DateTimeConstants.MONDAY).toDateTimeAtStartOfDay()
                .plusHours(10);
        DateTime next = monday.plusWeeks(1);
        // Week one has three one-hour sessions of three different types, reaching 180 minutes on
        // Sunday. Week two has two 150-minute sessions, reaching 300 minutes on Tuesday.
        save(exercise(0, 60), monday);
        save(exercise(1, 60), monday.plusDays(2));
        save(exercise(2, 60), monday.plusDays(6));
        save(exercise(0, 150), next);
        save(exercise(1, 150), next.plusDays(1));
        for (int i = 0; i < 7; i++) {
            save(meal(0), monday.plusDays(i));
            // Week one has a meal on each of its seven days. Math.min(i, 5) puts two of week two's
            // meals on Saturday and none on Sunday, so only week one earns FoodControl.
            save(meal(0), next.plusDays(Math.min(i, 5)));
        }
        applyTwice();

        assertEarned(new Roznorodnosc(), monday.plusDays(6));
        assertEarned(new EASYWorker(), monday, next);
        assertEarned(new MEDIUMWorker(), monday.plusDays(6), next.plusDays(1));
        assertEarned(new HARDWorker(), next.plusDays(1));
        assertEarned(new FoodControl(), monday.plusDays(6));
    }

    @Test
    public void oneTimeBadgesAreEarnedOnce() {
        // The day before a has water and a plain meal, but its photo meal is undone and there is
        // no exercise. Both badges must therefore first come on day a, at the photo meal's hour.
        DateTime a = new DateTime().minusDays(6).withTime(9, 0, 0, 0);
        MealConsumption photo = meal(0);
        photo.setImagePath("/photos/1");
        save(photo, a.minusDays(1), false);
        save(new WaterConsumption(1), a.minusDays(1));
        save(meal(1), a.minusDays(1));
        // Repeating the same pattern on a second day checks that one-time badges keep their first
        // date only.
        for (DateTime day : new DateTime[] { a, a.plusDays(1) }) {
            save(new WaterConsumption(1), day);
            save(exercise(0, 10), day);
            photo = meal(2);
            photo.setImagePath("/photos/2");
            save(photo, day.plusHours(1));
        }
        applyTwice();

        assertEarned(new FitLifestyle(), a.plusHours(1));
        assertEarned(new PhotoShooter(), a.plusHours(1));
    }
}
