/*
 * Daily badge that counts weight entries whose BMI falls between 18.5 and just below 25. findDates
 * first stores the last height entry in the list, then runs the base scan, which asks valueOf
 * about each entry. valueOf reads that stored height, so the height must be set before
 * super.findDates runs.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.daily;

import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.util.BMICalculator;

/**
 * Earned on a day with a weight whose BMI, with the latest height, is from 18.5 up to below 25.
 */
public class PerfectBMI extends Badge {

    /**
     * Transient, so it is left out of serialized badges; it only matters during a findDates call.
     */
    private transient HeightMeasurement height;

    public PerfectBMI() {
        super(R.string.badge_perfect_bmi_name, R.string.badge_perfect_bmi_description, DAY, 1);
    }

    @Override
    public List<Date> findDates(List<DailyActivity> entries) {
        // Reset so that a height from an earlier call never carries over to a diary that has no
        // height.
        height = null;
        for (DailyActivity entry : entries) {
            if (entry instanceof HeightMeasurement) {
                height = (HeightMeasurement) entry;
            }
        }
        // This scan also covers entries logged before that height, and every weight is judged
        // against it.
        return super.findDates(entries);
    }

    @Override
    protected float valueOf(DailyActivity entry) {
        if (height == null || !(entry instanceof WeightMeasurement)) {
            return 0;
        }
        // 70 kg at 1.70 m gives about 24.2, which counts; 75 kg gives about 26, which does not.
        float bmi = BMICalculator.calculate(((WeightMeasurement) entry).getValue(), height.getValue());
        return bmi >= 18.5f && bmi < 25f ? 1 : 0;
    }
}
