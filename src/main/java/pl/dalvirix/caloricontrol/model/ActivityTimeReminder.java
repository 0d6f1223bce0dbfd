/*
 * An ORMLite row holding an hour and a minute. The database generates the id, and ORMLite uses the
 * no-argument constructor when reading rows.
 */
package pl.dalvirix.caloricontrol.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A time of day at which the user is reminded to fill in the diary.
 */
@DatabaseTable
public class ActivityTimeReminder implements Serializable {

    /**
     * Stays 0 until ORMLite creates the row and fills it in.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int hour;

    @DatabaseField
    private int minute;

    public ActivityTimeReminder() {
    }

    /**
     * Neither value is range-checked here.
     */
    public ActivityTimeReminder(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
