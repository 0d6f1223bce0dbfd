package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, for a weight 1 kg below the first weight of the diary.
 */
public class Kg1OneTimeWeightLoss extends Badge {

    public Kg1OneTimeWeightLoss() {
        super(R.string.badge_kg1_one_time_weight_loss_name, R.string.badge_kg1_one_time_weight_loss_description, EVER, 1);
    }

    @Override
    public List<Date> findDates(List<DailyActivity> entries) {
        return findWeightLoss(entries, 1);
    }
}
