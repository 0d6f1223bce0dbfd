/*
 * A meal diary entry stored in its own ORMLite table. The SimpleMeal constructor fills a new entry
 * from a catalogue meal: the name and kcal are copied as values, and the type as a reference.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

/**
 * A meal eaten: its type, name, kcal and an optional description.
 */
@DatabaseTable
public class MealConsumption extends DailyActivity {

    /**
     * Auto-refresh loads the whole MealType row when this entry is read, not only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private MealType mealType;

    @DatabaseField
    private String mealName;

    @DatabaseField
    private float kCal;

    @DatabaseField
    private String description;

    public MealConsumption() {
    }

    /**
     * A new entry with the name, kcal and type of a catalogue meal.
     */
    public MealConsumption(SimpleMeal meal) {
        // The other fields keep their defaults: the execution date is the moment of construction,
        // done is false and there is no description.
        this.mealName = meal.getName();
        this.kCal = meal.getKcal();
        this.mealType = meal.getMealType();
    }

    public MealType getMealType() {
        return mealType;
    }

    public void setMealType(MealType mealType) {
        this.mealType = mealType;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public float getKCal() {
        return kCal;
    }

    public void setKCal(float kCal) {
        this.kCal = kCal;
    }

    /**
     * Both null and an empty string count as no description.
     */
    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
