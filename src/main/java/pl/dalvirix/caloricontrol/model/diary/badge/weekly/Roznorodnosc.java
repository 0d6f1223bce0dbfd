/*
 * Weekly badge that counts distinct exercise types by type id within a week starting Monday. It is
 * earned on the entry that adds the third type.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned in a week with exercises of at least 3 types.
 */
public class Roznorodnosc extends Badge {

    public Roznorodnosc() {
        super(R.string.badge_roznorodnosc_name, R.string.badge_roznorodnosc_description, WEEK, 3);
    }

    @Override
    protected Object keyOf(DailyActivity entry) {
        // Keyed by type id, so repeating the same type within the week adds nothing.
        return entry instanceof ExerciseActivity ? ((ExerciseActivity) entry).getExerciseType().getId() : null;
    }
}
