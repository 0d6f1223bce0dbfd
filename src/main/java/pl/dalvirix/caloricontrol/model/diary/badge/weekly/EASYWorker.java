/*
 * Weekly badge that sums exercise minutes within a week starting Monday. It is earned on the entry
 * that brings the week to 60.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import org.joda.time.DateTimeConstants;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned in a week with at least 1 hour of exercise.
 */
public class EASYWorker extends Badge {

    public EASYWorker() {
        super(R.string.badge_easy_worker_name, R.string.badge_easy_worker_description, WEEK, 60);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Milliseconds become fractional minutes, so two 30-minute sessions on different days of
        // the same week reach 60.
        return entry instanceof ExerciseActivity
                ? ((ExerciseActivity) entry).getDuration() / (float) DateTimeConstants.MILLIS_PER_MINUTE : 0;
    }
}
