package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A meal of the day (breakfast, dinner...), placed by its position 1..5. Types are equal by id, so
 * a deserialized copy matches the stored one.
 */
@DatabaseTable
public class MealType implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private int position;

    @DatabaseField
    private String imagePath;

    public MealType() {
    }

    public MealType(String name, int position, String imagePath) {
        this.name = name;
        this.position = position;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Path under assets/.
     */
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MealType && ((MealType) o).id == id;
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
