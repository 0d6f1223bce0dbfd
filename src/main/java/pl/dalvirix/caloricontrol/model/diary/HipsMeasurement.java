/*
 * A hips measurement with its own ORMLite table; the value and date live in BodyPartMeasurement.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Hips size in cm.
 */
@DatabaseTable
public class HipsMeasurement extends BodyPartMeasurement {

    public HipsMeasurement() {
    }

    public HipsMeasurement(float value, Date dateOfExecution) {
        super(value, dateOfExecution);
    }
}
