package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A kind of exercise for the diary, with the kcal it burns per kg of body weight and hour.
 * Types are equal by id, so a deserialized copy matches the stored one.
 */
@DatabaseTable
public class ExerciseType implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private float kcalRate;

    @DatabaseField
    private String imagePath;

    public ExerciseType() {
    }

    public ExerciseType(String name, float kcalRate, String imagePath) {
        this.name = name;
        this.kcalRate = kcalRate;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getKcalRate() {
        return kcalRate;
    }

    /**
     * Path under assets/.
     */
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExerciseType && ((ExerciseType) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * The name, as lists and spinners show it.
     */
    @Override
    public String toString() {
        return name;
    }
}
