/*
 * Weekly badge that counts distinct days with at least one meal in a week starting Monday. The
 * seventh such day earns it, and only the Sunday can be that day.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned in a week with meals on each of its seven days.
 */
public class FoodControl extends Badge {

    public FoodControl() {
        super(R.string.badge_food_control_name, R.string.badge_food_control_description, WEEK, 7);
    }

    @Override
    protected Object keyOf(DailyActivity entry) {
        // Several meals on one day share one LocalDate key and count once.
        return entry instanceof MealConsumption ? new LocalDate(entry.getDateOfExecution()) : null;
    }
}
