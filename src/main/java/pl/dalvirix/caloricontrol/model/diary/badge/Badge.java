package pl.dalvirix.caloricontrol.model.diary.badge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

/**
 * A badge and its rule. Within each period (a calendar day, a calendar week from Monday, or the
 * whole diary) the rule adds up what each done entry counts for (valueOf), or counts the distinct
 * keys of the entries (keyOf). The badge is earned on the entry that brings the total to the
 * threshold, once per period; once-only badges are earned once ever.
 */
public abstract class Badge implements Serializable {

    protected static final int DAY = 0;
    protected static final int WEEK = 1;
    protected static final int EVER = 2;

    private final int nameResId;
    private final int descriptionResId;
    private final int period;
    private final float threshold;

    protected Badge(int nameResId, int descriptionResId, int period, float threshold) {
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.period = period;
        this.threshold = threshold;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public boolean isOnce() {
        return period == EVER;
    }

    /**
     * What the entry adds to its period's total; 0 when it does not count.
     */
    protected float valueOf(DailyActivity entry) {
        return 0;
    }

    /**
     * What the entry counts as when the rule counts distinct things, or null.
     */
    protected Object keyOf(DailyActivity entry) {
        return null;
    }

    /**
     * @param entries done diary entries, oldest first
     * @return the dates of the entries that brought a period's total to the threshold
     */
    public List<Date> findDates(List<DailyActivity> entries) {
        List<Date> dates = new ArrayList<>();
        Object currentPeriod = null;
        float total = 0;
        Set<Object> keys = new HashSet<>();
        for (DailyActivity entry : entries) {
            Object entryPeriod = periodOf(entry.getDateOfExecution());
            if (!entryPeriod.equals(currentPeriod)) {
                currentPeriod = entryPeriod;
                total = 0;
                keys.clear();
            } else if (total + keys.size() >= threshold) {
                continue;
            }
            Object key = keyOf(entry);
            if (key != null) {
                keys.add(key);
            } else {
                total += valueOf(entry);
            }
            if (total + keys.size() >= threshold) {
                dates.add(entry.getDateOfExecution());
            }
        }
        return dates;
    }

    /**
     * Whether the badge, earned on the given dates, is already earned for the date's period.
     */
    public boolean isEarned(List<Date> earnedDates, Date date) {
        if (isOnce()) {
            return !earnedDates.isEmpty();
        }
        for (Date earnedDate : earnedDates) {
            if (periodOf(earnedDate).equals(periodOf(date))) {
                return true;
            }
        }
        return false;
    }

    private Object periodOf(Date date) {
        LocalDate day = new LocalDate(date);
        if (period == DAY) {
            return day;
        }
        return period == WEEK ? day.withDayOfWeek(DateTimeConstants.MONDAY) : "";
    }

    /**
     * The date of the first weight at least kg below the first weight of the diary.
     */
    protected static List<Date> findWeightLoss(List<DailyActivity> entries, float kg) {
        List<Date> dates = new ArrayList<>();
        Float firstWeight = null;
        for (DailyActivity entry : entries) {
            if (entry instanceof WeightMeasurement) {
                float weight = ((WeightMeasurement) entry).getValue();
                if (firstWeight == null) {
                    firstWeight = weight;
                } else if (firstWeight - weight >= kg) {
                    dates.add(entry.getDateOfExecution());
                    break;
                }
            }
        }
        return dates;
    }
}
