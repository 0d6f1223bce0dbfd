/*
 * One difficulty level of an Exercise, stored in its own table with a foreign key back to that
 * exercise. Exercise loads its levels in id order.
 */
package pl.dalvirix.caloricontrol.model.exercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One level of an exercise: its name and number of sets.
 */
@DatabaseTable
public class ExerciseLevel {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * This is the foreign-key column that Exercise's levels collection is matched on.
     */
    @DatabaseField(foreign = true)
    private Exercise exercise;

    @DatabaseField
    private String name;

    @DatabaseField
    private int noOfSets;

    public ExerciseLevel() {
    }

    public ExerciseLevel(Exercise exercise, String name, int noOfSets) {
        this.exercise = exercise;
        this.name = name;
        this.noOfSets = noOfSets;
    }

    public String getName() {
        return name;
    }

    public int getNoOfSets() {
        return noOfSets;
    }
}
