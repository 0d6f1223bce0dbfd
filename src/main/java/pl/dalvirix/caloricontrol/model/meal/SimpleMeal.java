/*
 * Catalogue meal stored with ORMLite and serializable. It belongs to a MealCategory through an
 * auto-refreshed foreign key and owns MealIngredient rows, loaded eagerly in id order. As a Meal
 * it reports its title as the name, plus its kcal. getMealType reaches the type through the
 * category.
 */
package pl.dalvirix.caloricontrol.model.meal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

/**
 * A catalogue meal with its kcal, ingredients and an optional recipe.
 */
@DatabaseTable
public class SimpleMeal implements Meal, Serializable {

    /**
     * Foreign-key column name, for queries by category.
     */
    public static final String CATEGORY = "category_id";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Auto-refresh fills the whole category on load, and getMealType depends on that.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = CATEGORY)
    private MealCategory category;

    @DatabaseField
    private String title;

    @DatabaseField
    private float kcal;

    @DatabaseField
    private String recipe;

    /**
     * Null on meals built with the constructor, which is why hasIngredients checks for null.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private Collection<MealIngredient> ingredients;

    public SimpleMeal() {
    }

    public SimpleMeal(MealCategory category, String title, float kcal, String recipe) {
        this.category = category;
        this.title = title;
        this.kcal = kcal;
        this.recipe = recipe;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        // The title doubles as the Meal name.
        return title;
    }

    @Override
    public float getKcal() {
        return kcal;
    }

    public MealType getMealType() {
        // Goes through the category, so the category must be set. The returned type is whatever
        // that category loaded through its own auto-refreshed field.
        return category.getMealType();
    }

    public boolean hasRecipe() {
        // An empty string counts as no recipe, the same as null.
        return recipe != null && !recipe.isEmpty();
    }

    public String getRecipe() {
        return recipe;
    }

    public boolean hasIngredients() {
        return ingredients != null && !ingredients.isEmpty();
    }

    public Collection<MealIngredient> getIngredients() {
        return ingredients;
    }
}
