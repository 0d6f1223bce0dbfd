package pl.dalvirix.caloricontrol.model.meal;

/**
 * Something to eat that lists show by name and kcal.
 */
public interface Meal {

    String getName();

    float getKcal();
}
