package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTimeConstants;
import org.joda.time.IllegalFieldValueException;

/**
 * An exercise of some type and length, with the body weight it was done at.
 */
@DatabaseTable
public class ExerciseActivity extends DailyActivity {

    /**
     * The longest exercise the diary takes: one day.
     */
    public static final long MAX_DURATION = DateTimeConstants.MILLIS_PER_DAY;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ExerciseType exerciseType;

    @DatabaseField
    private float weight;

    @DatabaseField
    private long duration;

    public ExerciseType getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(ExerciseType exerciseType) {
        this.exerciseType = exerciseType;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * @param duration in ms, more than 0 and at most MAX_DURATION
     * @throws IllegalFieldValueException for any other length
     */
    public void setDuration(long duration) {
        if (duration <= 0 || duration > MAX_DURATION) {
            throw new IllegalFieldValueException("duration", duration, 1, MAX_DURATION);
        }
        this.duration = duration;
    }

    /**
     * The type's rate times the body weight in kg times the hours.
     */
    public float calculateBurnedKCal() {
        return exerciseType.getKcalRate() * weight * duration / DateTimeConstants.MILLIS_PER_HOUR;
    }
}
