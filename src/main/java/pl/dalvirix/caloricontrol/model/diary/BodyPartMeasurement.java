package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * A measured value: kg for weight, cm for the other body parts. A plain instance only carries the
 * date of a new form; the subclasses are stored.
 */
public class BodyPartMeasurement extends DailyActivity {

    @DatabaseField
    private float value;

    public BodyPartMeasurement() {
    }

    public BodyPartMeasurement(float value, Date dateOfExecution) {
        this.value = value;
        setDateOfExecution(dateOfExecution);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
