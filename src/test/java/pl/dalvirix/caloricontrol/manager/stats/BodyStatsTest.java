package pl.dalvirix.caloricontrol.manager.stats;

import android.content.Context;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.service.DbPreparatorServiceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BodyStatsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DiaryRepository repository = new DiaryRepository(context);

    private void save(DailyActivity activity, DateTime date, boolean done) {
        activity.setDateOfExecution(date.toDate());
        activity.setDone(done);
        repository.createOrUpdateActivity(activity);
    }

    private MealConsumption meal(float kCal) {
        MealConsumption meal = new MealConsumption();
        meal.setKCal(kCal);
        return meal;
    }

    @Test
    public void noDataGivesNull() {
        BodyStats stats = new BodyStats(context);
        assertNull(stats.calculateLatestWHR());
        assertNull(stats.getLastWeightMeasurement());
        assertNull(stats.getLastHeightMeasurement());
        assertNull(stats.getWeightChange());
        assertNull(stats.getDailyAverageKCalBurn());
        assertNull(stats.getDailyAverageKCalConsumption());
        assertNull(stats.getAverageDailyWaterConsumption());
    }

    @Test
    public void figuresComeFromTheLatestMeasurementsAndDoneEntriesPerDay() throws Exception {
        DbPreparatorServiceTest.prepare();
        DateTime first = new DateTime().minusDays(5).withTime(8, 0, 0, 0);
        DateTime second = first.plusDays(2);
        repository.createActivity(new WeightMeasurement(80, first.toDate()));
        repository.createActivity(new WeightMeasurement(78.5f, second.toDate()));
        repository.createActivity(new WaistMeasurement(90, first.toDate()));
        repository.createActivity(new WaistMeasurement(80, second.toDate()));
        repository.createActivity(new HipsMeasurement(100, first.toDate()));
        save(new WaterConsumption(3), first, true);
        save(new WaterConsumption(1), first.plusHours(2), true);
        save(new WaterConsumption(6), second, true);
        save(meal(500), first, true);
        save(meal(300), second, true);
        save(meal(200), second.plusHours(1), true);
        save(meal(900), new DateTime().plusDays(1), false);
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(repository.getExerciseTypes().get(0));
        exercise.setWeight(80);
        exercise.setDuration(2 * 60 * 60 * 1000);
        save(exercise, second, true);

        BodyStats stats = new BodyStats(context);
        assertEquals(0.8f, stats.calculateLatestWHR(), 0.0001);
        assertEquals(78.5f, stats.getLastWeightMeasurement().getValue(), 0);
        assertEquals(-1.5f, stats.getWeightChange(), 0.0001);
        assertEquals(5f, stats.getAverageDailyWaterConsumption(), 0.0001);
        assertEquals(500f, stats.getDailyAverageKCalConsumption(), 0.0001);
        assertEquals(2 * 80 * repository.getExerciseTypes().get(0).getKcalRate(), stats.getDailyAverageKCalBurn(), 0.01);

        assertNull(stats.getLastHeightMeasurement());
        stats.saveHeight(new HeightMeasurement(170));
        stats.saveHeight(new HeightMeasurement(175));
        assertEquals(175f, new BodyStats(context).getLastHeightMeasurement().getValue(), 0);
        assertEquals(3, repository.getLatestDays(30).size());
    }
}
