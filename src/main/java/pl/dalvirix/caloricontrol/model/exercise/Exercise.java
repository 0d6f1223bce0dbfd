/*
 * Catalogue exercise stored with ORMLite. It points to its ExerciseCategory through a foreign key
 * and owns ExerciseLevel rows, which load eagerly with it. Levels come back ordered by id, and
 * getLevels gives callers a new list.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A catalogue exercise with its levels, easiest first, and an optional count of repetitions.
 */
@DatabaseTable
public class Exercise {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Foreign reference without auto-refresh, so after a query only the category's id is filled
     * in.
     */
    @DatabaseField(foreign = true)
    private ExerciseCategory category;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private String imagePath;

    /**
     * Zero or less means there is no repetition count; hasRepetition checks exactly this.
     */
    @DatabaseField
    private int repetition;

    /**
     * Eager, so the levels load together with the exercise. They are ordered by id, so the order
     * in which levels were inserted decides which one comes first.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private Collection<ExerciseLevel> levels;

    public Exercise() {
    }

    public Exercise(ExerciseCategory category, String name, int repetition, String imagePath, String description) {
        this.category = category;
        this.name = name;
        this.repetition = repetition;
        this.imagePath = imagePath;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Path under assets/.
     */
    public String getImagePath() {
        return imagePath;
    }

    public boolean hasRepetition() {
        return repetition > 0;
    }

    public int getRepetition() {
        return repetition;
    }

    /**
     * Copies the collection into a new ArrayList, so callers can index or change it without
     * touching the ORMLite collection.
     */
    public List<ExerciseLevel> getLevels() {
        return new ArrayList<>(levels);
    }
}
