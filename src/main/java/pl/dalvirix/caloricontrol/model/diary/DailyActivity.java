package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import org.joda.time.LocalDate;

/**
 * One diary entry: when it is or was done, when it was written down, its day, whether it was done
 * and an optional photo. Each concrete subclass is stored in its own table.
 */
public abstract class DailyActivity implements Serializable {

    public static final String DAY = "day_id";
    public static final String DATE_OF_EXECUTION = "dateOfExecution";
    public static final String DONE = "done";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(foreign = true, columnName = DAY)
    private Day day;

    @DatabaseField(dataType = DataType.DATE_LONG, index = true)
    private Date dateOfExecution = new Date();

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date dateOfCreation;

    @DatabaseField
    private boolean done;

    @DatabaseField
    private String imagePath;

    public boolean hasId() {
        return id != 0;
    }

    public Date getDateOfExecution() {
        return dateOfExecution;
    }

    public void setDateOfExecution(Date dateOfExecution) {
        this.dateOfExecution = dateOfExecution;
    }

    public Date getDateOfCreation() {
        return dateOfCreation;
    }

    public void setDateOfCreation(Date dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean hasImagePath() {
        return imagePath != null && !imagePath.isEmpty();
    }

    /**
     * True when the photo file is still there.
     */
    public boolean hasImage() {
        return hasImagePath() && new File(imagePath).exists();
    }

    public boolean isCreatedToday() {
        return dateOfCreation != null && new LocalDate(dateOfCreation).equals(LocalDate.now());
    }

    /**
     * Entries written down today and planned ones not done yet can be changed.
     */
    public boolean isEditable() {
        return isCreatedToday() || !done;
    }

    public boolean isFutureActivity() {
        return dateOfExecution.after(new Date());
    }

    public boolean shouldBeDoneToday() {
        return new LocalDate(dateOfExecution).equals(LocalDate.now());
    }
}
