/*
 * Reads the diary through one DiaryRepository made at construction. The latest-value figures come
 * from the repository's last-entry queries. The averages group the done entries of one type by
 * calendar day and sum each day with valueOf. They then average those sums through DailyAverage,
 * returning null when no day qualifies.
 */
package pl.dalvirix.caloricontrol.manager.stats;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.WHRCalculator;

/**
 * Body figures and daily averages of the diary's done entries. Each figure is null when the diary
 * has no data for it.
 */
public class BodyStats {

    private final DiaryRepository diaryRepository;

    public BodyStats(Context context) {
        diaryRepository = new DiaryRepository(context);
    }

    /**
     * The WHR of the latest waist and the latest hips measurement.
     */
    public Float calculateLatestWHR() {
        // Both measurements must exist; they are fetched separately, so they may come from
        // different days.
        WaistMeasurement waist = diaryRepository.getLastActivity(WaistMeasurement.class);
        HipsMeasurement hips = diaryRepository.getLastActivity(HipsMeasurement.class);
        return waist == null || hips == null ? null : WHRCalculator.calculate(waist.getValue(), hips.getValue());
    }

    public WeightMeasurement getLastWeightMeasurement() {
        return diaryRepository.getLastWeightMeasurement();
    }

    public HeightMeasurement getLastHeightMeasurement() {
        return diaryRepository.getLastActivity(HeightMeasurement.class);
    }

    /**
     * The latest weight less the first one, in kg; null with fewer than two weights.
     */
    public Float getWeightChange() {
        // Last element less the first: weights of 82.0 and then 79.5 give -2.5, so the sign shows
        // the direction.
        List<WeightMeasurement> weights = diaryRepository.getDoneActivities(WeightMeasurement.class);
        return weights.size() < 2 ? null : weights.get(weights.size() - 1).getValue() - weights.get(0).getValue();
    }

    /**
     * Burned kcal per day with exercise.
     */
    public Float getDailyAverageKCalBurn() {
        return getDailyAverage(ExerciseActivity.class);
    }

    /**
     * Eaten kcal per day with meals.
     */
    public Float getDailyAverageKCalConsumption() {
        return getDailyAverage(MealConsumption.class);
    }

    /**
     * Glasses of water per day with water.
     */
    public Float getAverageDailyWaterConsumption() {
        return getDailyAverage(WaterConsumption.class);
    }

    public void saveHeight(HeightMeasurement height) {
        diaryRepository.saveHeight(height);
    }

    private Float getDailyAverage(Class<? extends DailyActivity> type) {
        // The key is the local calendar day, so entries at 8:00 and 20:00 add into one sum; days
        // without entries are not keys and do not lower the average.
        Map<LocalDate, Float> sums = new LinkedHashMap<>();
        for (DailyActivity activity : diaryRepository.getDoneActivities(type)) {
            LocalDate day = new LocalDate(activity.getDateOfExecution());
            Float sum = sums.get(day);
            sums.put(day, (sum == null ? 0 : sum) + valueOf(activity));
        }
        DailyAverage average = new DailyAverage();
        // This averages the day sums: meals of 300 and 500 kcal on one day and 600 on another give
        // sums of 800 and 600, so 700.
        for (float sum : sums.values()) {
            average.add(sum);
        }
        // An empty map leaves the count at zero, and null is returned instead of dividing by it.
        return average.hasAverage() ? average.getAverage() : null;
    }

    /**
     * Gives the per-entry quantity that getDailyAverage sums. Anything not an exercise or a meal
     * is cast to water, which matches the three types the public averages pass.
     */
    private float valueOf(DailyActivity activity) {
        if (activity instanceof ExerciseActivity) {
            return ((ExerciseActivity) activity).calculateBurnedKCal();
        }
        if (activity instanceof MealConsumption) {
            return ((MealConsumption) activity).getKCal();
        }
        return ((WaterConsumption) activity).getGlasses();
    }
}
