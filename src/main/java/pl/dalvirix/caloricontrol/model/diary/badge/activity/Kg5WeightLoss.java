package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * Earned once, for a weight 5 kg below the first weight of the diary.
 */
public class Kg5WeightLoss extends Badge {

    public Kg5WeightLoss() {
        super(R.string.badge_kg5_weight_loss_name, R.string.badge_kg5_weight_loss_description, EVER, 5);
    }

    @Override
    public List<Date> findDates(List<DailyActivity> entries) {
        return findWeightLoss(entries, 5);
    }
}
