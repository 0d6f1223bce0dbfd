package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

/**
 * A calendar day of the diary. Its activities and the badges earned on it are filled in by the
 * repository that loads the day; they do not travel with a serialized day.
 */
@DatabaseTable
public class Day implements Serializable {

    public static final String DATE = "date";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(dataType = DataType.DATE_LONG, unique = true)
    private Date date;

    private transient List<DailyActivity> activities;

    private transient List<Badge> badges;

    public Day() {
    }

    /**
     * The day holding the date, starting at midnight.
     */
    public Day(Date date) {
        this.date = new LocalDate(date).toDate();
    }

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The day's water, meals, exercises and weight, waist and hips measurements, oldest first.
     */
    public List<DailyActivity> getActivities() {
        return activities;
    }

    public void setActivities(List<DailyActivity> activities) {
        this.activities = activities;
    }

    public boolean hasActivities() {
        return activities != null && !activities.isEmpty();
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }

    /**
     * The day of the list closest to the date, or null for an empty list.
     */
    public static Day findByDateNearest(Date date, List<Day> days) {
        Day nearest = null;
        long distance = Long.MAX_VALUE;
        long start = new Day(date).getDate().getTime();
        for (Day day : days) {
            long dayDistance = Math.abs(day.getDate().getTime() - start);
            if (dayDistance < distance) {
                nearest = day;
                distance = dayDistance;
            }
        }
        return nearest;
    }
}
