/*
 * Daily badge that sums exercise minutes per calendar day. It is earned on the entry that brings
 * the day to 60.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import org.joda.time.DateTimeConstants;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned on a day with at least 60 minutes of exercise.
 */
public class SportGirl extends Badge {

    public SportGirl() {
        super(R.string.badge_sport_girl_name, R.string.badge_sport_girl_description, DAY, 60);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Durations are converted from milliseconds to minutes, so 40 and 20 minutes on one day
        // reach 60 on the second entry.
        return entry instanceof ExerciseActivity
                ? ((ExerciseActivity) entry).getDuration() / (float) DateTimeConstants.MILLIS_PER_MINUTE : 0;
    }
}
