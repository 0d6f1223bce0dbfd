/*
 * Body-weight entry stored in its own table; findWeightLoss and PerfectBMI read its value through
 * getValue.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Body weight in kg.
 */
@DatabaseTable
public class WeightMeasurement extends BodyPartMeasurement {

    public WeightMeasurement() {
    }

    public WeightMeasurement(float value, Date dateOfExecution) {
        super(value, dateOfExecution);
    }
}
