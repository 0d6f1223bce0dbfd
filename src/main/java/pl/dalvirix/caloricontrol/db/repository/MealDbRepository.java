/*
 * Reads the meal catalogue. Categories come from their table, and a second query per category then
 * adds the SimpleMeal rows whose CATEGORY column holds that category's id.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

/**
 * The meal catalogue: categories come with their meal type and meals.
 */
public class MealDbRepository {

    public Dao<SimpleMeal, Integer> simpleMealDAO;

    private Dao<MealCategory, Integer> mealCategoryDAO;

    public MealDbRepository(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        simpleMealDAO = helper.dao(SimpleMeal.class);
        mealCategoryDAO = helper.dao(MealCategory.class);
    }

    public List<MealCategory> getMealCategories() throws SQLException {
        List<MealCategory> categories = mealCategoryDAO.queryForAll();
        for (MealCategory category : categories) {
            loadMeals(category);
        }
        return categories;
    }

    /**
     * The category of the meal type, or null.
     */
    public MealCategory getMealCategoryByMealType(MealType mealType) throws SQLException {
        // Matches on the meal type's id; when several categories match, only the first is filled
        // and returned.
        List<MealCategory> categories = mealCategoryDAO.queryForEq(MealCategory.MEAL_TYPE, mealType.getId());
        if (categories.isEmpty()) {
            return null;
        }
        loadMeals(categories.get(0));
        return categories.get(0);
    }

    private void loadMeals(MealCategory category) throws SQLException {
        // Appends to the category's own meal list instead of replacing it, so loading the same
        // category object twice would list its meals twice.
        category.getMeals().addAll(simpleMealDAO.queryForEq(SimpleMeal.CATEGORY, category.getId()));
    }
}
