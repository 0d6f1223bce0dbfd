/*
 * Persists one earned badge as the badge's class name and the date of the entry that earned it.
 * getBadge rebuilds a Badge from that name by reflection.
 */
package pl.dalvirix.caloricontrol.model.diary.badge;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A stored badge: its class and the date of the entry that earned it.
 */
@DatabaseTable
public class EarnedBadge {

    /**
     * These are the column names ORMLite takes from the field names, for use in queries.
     */
    public static final String BADGE_CLASS = "badgeClass";
    public static final String DATE = "date";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private String badgeClass;

    @DatabaseField(dataType = DataType.DATE_LONG, index = true)
    private Date date;

    public EarnedBadge() {
    }

    public EarnedBadge(Badge badge, Date date) {
        // Stores the fully qualified class name, so moving or renaming a badge class stops
        // getBadge from loading rows already stored.
        this.badgeClass = badge.getClass().getName();
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public Badge getBadge() {
        try {
            // Needs a no-argument constructor, which each badge subclass here has. Reflection
            // failures are rethrown as IllegalStateException.
            return (Badge) Class.forName(badgeClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
