/*
 * Counts how many distinct kinds of entry a calendar day has among water, meal and exercise, and
 * is earned when a day has all three.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, for water, a meal and an exercise on one day.
 */
public class FitLifestyle extends Badge {

    public FitLifestyle() {
        super(R.string.badge_fit_lifestyle_name, R.string.badge_fit_lifestyle_description, DAY, 3);
    }

    @Override
    protected Object keyOf(DailyActivity entry) {
        // The key is the runtime class, so two meals on one day still count once.
        return entry instanceof WaterConsumption || entry instanceof MealConsumption || entry instanceof ExerciseActivity
                ? entry.getClass() : null;
    }

    /**
     * Overrides the period check. DAY still splits the scan by calendar day, but isEarned treats
     * any earlier earned date as holding the badge.
     */
    @Override
    public boolean isOnce() {
        return true;
    }
}
