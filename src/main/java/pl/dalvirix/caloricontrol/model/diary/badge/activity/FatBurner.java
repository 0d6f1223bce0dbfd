/*
 * Once-ever badge whose rule sums the kcal that each exercise entry burns across the whole diary.
 * It is earned on the entry that brings the sum to 5000.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, when the exercises done have burned 5000 kcal in all.
 */
public class FatBurner extends Badge {

    public FatBurner() {
        super(R.string.badge_fat_burner_name, R.string.badge_fat_burner_description, EVER, 5000);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Other entry types add 0, so only exercises move the total.
        return entry instanceof ExerciseActivity ? ((ExerciseActivity) entry).calculateBurnedKCal() : 0;
    }
}
