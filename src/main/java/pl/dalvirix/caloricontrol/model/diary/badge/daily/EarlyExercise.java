/*
 * Daily badge earned on a day's first exercise that starts before 8:00. With a threshold of 1, one
 * such entry per calendar day is enough.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned on a day with an exercise started before 8:00.
 */
public class EarlyExercise extends Badge {

    public EarlyExercise() {
        super(R.string.badge_early_exercise_name, R.string.badge_early_exercise_description, DAY, 1);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // LocalTime reads the hour in the default time zone, so 7:59 gives 7 and counts, while
        // 8:00 gives 8 and does not.
        return entry instanceof ExerciseActivity && new LocalTime(entry.getDateOfExecution()).getHourOfDay() < 8 ? 1 : 0;
    }
}
