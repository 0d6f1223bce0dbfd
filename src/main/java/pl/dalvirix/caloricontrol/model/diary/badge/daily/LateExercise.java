/*
 * Daily badge earned on the first exercise of a day that starts at 20:00 or later. One matching
 * entry is enough because the threshold is 1.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned on a day with an exercise started at 20:00 or later.
 */
public class LateExercise extends Badge {

    public LateExercise() {
        super(R.string.badge_late_exercise_name, R.string.badge_late_exercise_description, DAY, 1);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // The hour is read in the default time zone, so 19:59 gives 19 and does not count, while
        // 20:00 gives 20 and does.
        return entry instanceof ExerciseActivity && new LocalTime(entry.getDateOfExecution()).getHourOfDay() >= 20 ? 1 : 0;
    }
}
