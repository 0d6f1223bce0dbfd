package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Body height in cm, taken now. It belongs to no diary day.
 */
@DatabaseTable
public class HeightMeasurement extends BodyPartMeasurement {

    public HeightMeasurement() {
    }

    public HeightMeasurement(float value) {
        super(value, new Date());
    }
}
