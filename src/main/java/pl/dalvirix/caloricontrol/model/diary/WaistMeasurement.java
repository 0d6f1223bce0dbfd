/*
 * Waist entry stored in its own ORMLite table; it adds no fields and passes the value and date to
 * BodyPartMeasurement.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Waist size in cm.
 */
@DatabaseTable
public class WaistMeasurement extends BodyPartMeasurement {

    /**
     * ORMLite needs this no-argument constructor to build rows.
     */
    public WaistMeasurement() {
    }

    public WaistMeasurement(float value, Date dateOfExecution) {
        super(value, dateOfExecution);
    }
}
