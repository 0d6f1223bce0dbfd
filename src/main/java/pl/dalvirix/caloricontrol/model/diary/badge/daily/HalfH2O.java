/*
 * Daily badge that adds up the glasses in a day's water entries. It is earned on the entry that
 * brings the day to 4.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned on a day with at least 4 glasses of water.
 */
public class HalfH2O extends Badge {

    public HalfH2O() {
        super(R.string.badge_half_h2o_name, R.string.badge_half_h2o_description, DAY, 4);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        // Separate entries add up, so 2 followed by 2 earns it on the second.
        return entry instanceof WaterConsumption ? ((WaterConsumption) entry).getGlasses() : 0;
    }
}
