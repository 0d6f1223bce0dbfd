/*
 * Groups catalogue meals under one MealType. Only the id and the meal-type key are stored; the
 * meals list is a plain field. That list stays empty until code fills it through getMeals, and it
 * is serialized along with the category. TYPE_POSITION sorts categories by their type's position.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The catalogue meals of one meal type. The meals are filled in by the repository and travel with
 * a serialized category.
 */
@DatabaseTable
public class MealCategory implements Serializable {

    /**
     * Column name of the foreign key, for queries by meal type.
     */
    public static final String MEAL_TYPE = "mealType_id";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Auto-refresh loads the whole MealType, so getMealType().getPosition() works right after a
     * query.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = MEAL_TYPE)
    private MealType mealType;

    /**
     * Not a database field. getMeals returns this same list, so callers fill it in place.
     */
    private ArrayList<SimpleMeal> meals = new ArrayList<>();

    public MealCategory() {
    }

    public MealCategory(MealType mealType) {
        this.mealType = mealType;
    }

    public int getId() {
        return id;
    }

    public MealType getMealType() {
        return mealType;
    }

    public List<SimpleMeal> getMeals() {
        return meals;
    }

    public boolean hasMeals() {
        // True only after meals have been added to the list.
        return !meals.isEmpty();
    }

    public static class Comparators {

        public static final Comparator<MealCategory> TYPE_POSITION = new Comparator<MealCategory>() {
            @Override
            public int compare(MealCategory c1, MealCategory c2) {
                // Ascending by position: a category with position 1 sorts before one with position
                // 3, since 1 - 3 is negative.
                return c1.getMealType().getPosition() - c2.getMealType().getPosition();
            }
        };
    }
}
