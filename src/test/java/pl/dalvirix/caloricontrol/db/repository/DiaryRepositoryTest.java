package pl.dalvirix.caloricontrol.db.repository;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.service.DbPreparatorServiceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiaryRepositoryTest {

    private DiaryRepository repository;
    private List<ExerciseType> exerciseTypes;
    private List<MealType> mealTypes;

    @Before
    public void setUp() {
        DbPreparatorServiceTest.prepare();
        repository = new DiaryRepository(RuntimeEnvironment.getApplication());
        exerciseTypes = repository.getExerciseTypes();
        mealTypes = repository.getMealTypes();
    }

    // Saved as the diary forms do: with a fresh, unsaved Day of its date.
    private <T extends DailyActivity> T save(T activity, DateTime date, boolean done) {
        activity.setDateOfExecution(date.toDate());
        activity.setDateOfCreation(new Date());
        activity.setDay(new Day(activity.getDateOfExecution()));
        activity.setDone(done);
        repository.createOrUpdateActivity(activity);
        return activity;
    }

    private ExerciseActivity exercise(int type) {
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(exerciseTypes.get(type));
        exercise.setWeight(70);
        exercise.setDuration(30 * 60 * 1000);
        return exercise;
    }

    private MealConsumption meal(int type) {
        MealConsumption meal = new MealConsumption();
        meal.setMealType(mealTypes.get(type));
        meal.setMealName("Zupa");
        meal.setKCal(300);
        return meal;
    }

    @Test
    public void entriesOfTwoDatesGroupUnderTwoDaysNewestFirst() throws Exception {
        DateTime first = new DateTime().minusDays(3).withTime(9, 0, 0, 0);
        DateTime second = first.plusDays(1);
        save(new WaterConsumption(3), first, true);
        save(meal(1), first.plusHours(1), true);
        ExerciseActivity exercise = save(exercise(1), second.plusHours(2), true);
        repository.createActivity(new WeightMeasurement(70, second.toDate()));
        repository.createActivity(new WaistMeasurement(80, second.toDate()));
        repository.createActivity(new HipsMeasurement(100, second.toDate()));

        List<Day> days = repository.getLatestDays(30);
        assertEquals(2, days.size());
        assertEquals(second.withTimeAtStartOfDay().toDate(), days.get(0).getDate());
        assertEquals(4, days.get(0).getActivities().size());
        assertEquals(2, days.get(1).getActivities().size());
        assertTrue(days.get(1).getActivities().get(0) instanceof WaterConsumption);
        DailyActivity weight = days.get(0).getActivities().get(0);
        assertTrue(weight instanceof WeightMeasurement && weight.isDone() && weight.isCreatedToday());
        assertSame(days.get(0), Day.findByDateNearest(second.plusHours(20).toDate(), days));

        List<Day> older = repository.getDaysBeforeDate(days.get(0).getDate(), 5);
        assertEquals(1, older.size());
        assertEquals(days.get(1).getDate(), older.get(0).getDate());
        assertTrue(repository.getDaysBeforeDate(older.get(0).getDate(), 5).isEmpty());

        // An edited entry keeps its type: a copy of the type is found among the stored ones.
        ExerciseActivity edited = (ExerciseActivity) days.get(0).getActivities().get(3);
        assertEquals(1, exerciseTypes.indexOf(edited.getExerciseType()));
        MealConsumption meal = (MealConsumption) days.get(1).getActivities().get(1);
        assertEquals(1, mealTypes.indexOf(meal.getMealType()));
        exercise.setDuration(60 * 60 * 1000);
        save(exercise, second.plusHours(2), true);
        assertEquals(4, repository.getLatestDays(30).get(0).getActivities().size());
    }

    @Test
    public void cleanupDeletesPastUndoneExercisesAndMealsOnly() throws Exception {
        DateTime today = new DateTime().withTime(0, 0, 1, 0);
        save(exercise(0), today, false);
        save(meal(0), today, false);
        save(meal(2), today, true);
        save(exercise(1), today.plusDays(2), false);
        save(new WaterConsumption(1), today, false);

        repository.deleteUndoneExerciseActivities();
        repository.deleteUndoneMealConsumptions();

        List<Day> days = repository.getLatestDays(30);
        assertEquals(1, days.get(0).getActivities().size());
        assertTrue(days.get(0).getActivities().get(0) instanceof ExerciseActivity);
        assertEquals(2, days.get(1).getActivities().size());
        assertTrue(((MealConsumption) days.get(1).getActivities().get(1)).isDone());
    }

    @Test
    public void weightChartsFindNeighboursAndRanges() {
        DateTime start = new DateTime(2024, 3, 1, 8, 0);
        repository.createActivity(new WeightMeasurement(80, start.toDate()));
        repository.createActivity(new WeightMeasurement(79, start.plusDays(10).toDate()));
        repository.createActivity(new WeightMeasurement(77, start.plusMonths(2).toDate()));

        assertEquals(79, repository.getLastWeightMeasurement(start.plusDays(20).toDate()).getValue(), 0);
        assertEquals(77, repository.getFirstWeightMeasurementAfter(start.plusDays(10).toDate()).getValue(), 0);
        assertNull(repository.getLastWeightMeasurement(start.minusDays(1).toDate()));
        assertNull(repository.getFirstWeightMeasurementAfter(start.plusMonths(2).toDate()));
        assertEquals(2, repository.getWeightMeasurements(start.toDate(), start.plusMonths(1).toDate()).size());
        assertEquals(3, repository.getCountOfWeightMeasurements());
    }
}
