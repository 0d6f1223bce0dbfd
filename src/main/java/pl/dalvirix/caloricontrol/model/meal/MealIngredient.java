/*
 * One ingredient line of a SimpleMeal, stored in its own table with a foreign key to the meal.
 * SimpleMeal loads these eagerly in id order.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One ingredient of a meal with its quantity as text ("50 g", "1 szt.").
 */
@DatabaseTable
public class MealIngredient implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * This is the column that SimpleMeal's ingredients collection is matched on.
     */
    @DatabaseField(foreign = true)
    private SimpleMeal meal;

    @DatabaseField
    private String ingredient;

    /**
     * Free text kept as written, so units and amounts are not parsed here.
     */
    @DatabaseField
    private String quantity;

    public MealIngredient() {
    }

    public MealIngredient(SimpleMeal meal, String ingredient, String quantity) {
        this.meal = meal;
        this.ingredient = ingredient;
        this.quantity = quantity;
    }

    public String getIngredient() {
        return ingredient;
    }

    public String getQuantity() {
        return quantity;
    }
}
