/*
 * Exercise category row with a title, an image under assets and an eagerly loaded collection of
 * its exercises in id order. Each Exercise points back here through its category field.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of catalogue exercises, loaded with its exercises.
 */
@DatabaseTable
public class ExerciseCategory {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String imagePath;

    /**
     * ORMLite fills this from Exercise rows whose category column matches this id. It stays null
     * on objects built with the constructor.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private Collection<Exercise> exercises;

    public ExerciseCategory() {
    }

    public ExerciseCategory(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Path under assets/.
     */
    public String getImagePath() {
        return imagePath;
    }

    public boolean hasExercises() {
        // Checks for null first, because a category that was not loaded from the database has no
        // collection.
        return exercises != null && !exercises.isEmpty();
    }

    public List<Exercise> getExercises() {
        // Returns a copy, so adding to the result does not add exercises to the category.
        return new ArrayList<>(exercises);
    }
}
