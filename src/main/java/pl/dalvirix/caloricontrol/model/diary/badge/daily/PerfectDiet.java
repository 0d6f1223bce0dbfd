/*
 * Daily badge that counts distinct meal-type positions among a day's meals. It is earned when the
 * fifth different position appears.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned on a day with meals of all five meal types.
 */
public class PerfectDiet extends Badge {

    public PerfectDiet() {
        super(R.string.badge_perfect_diet_name, R.string.badge_perfect_diet_description, DAY, 5);
    }

    @Override
    protected Object keyOf(DailyActivity entry) {
        // Meals without a type return null and fall through to valueOf, which adds 0. Two
        // breakfasts share one key and count once.
        return entry instanceof MealConsumption && ((MealConsumption) entry).getMealType() != null
                ? ((MealConsumption) entry).getMealType().getPosition() : null;
    }
}
