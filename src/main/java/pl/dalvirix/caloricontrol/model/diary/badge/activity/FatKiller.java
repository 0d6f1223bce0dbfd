/*
 * Once-ever badge that sums burned kcal over the whole diary. For example, 9,800 kcal so far plus
 * an exercise burning 300 reaches 10,100, and the badge is earned on that entry.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, when the exercises done have burned 10000 kcal in all.
 */
public class FatKiller extends Badge {

    public FatKiller() {
        super(R.string.badge_fat_killer_name, R.string.badge_fat_killer_description, EVER, 10000);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Non-exercise entries return 0 and leave the total unchanged.
        return entry instanceof ExerciseActivity ? ((ExerciseActivity) entry).calculateBurnedKCal() : 0;
    }
}
