/*
 * Drives DbPreparatorService as a started IntentService and checks the result code it reports. It
 * then checks the seeded meal categories, exercise categories, exercise types and reminders,
 * including that their image assets exist. A second run must not duplicate any seeded data or
 * remove diary entries. Category objects are also pushed through Java serialization to check that
 * they survive being sent in an intent.
 */
package pl.dalvirix.caloricontrol.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbPreparatorServiceTest {

    // Runs the service as the splash starts it; returns its answer.
    private static int prepare() {
        // Stays -1 if the service never sends a result, so the caller's assertion would fail.
        final int[] result = { -1 };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DbPreparatorService.class)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        result[0] = resultCode;
                    }
                });
        Robolectric.buildIntentService(DbPreparatorService.class, intent).create().handleIntent();
        return result[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(object);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void firstStartLoadsTheSeedAndASecondStartKeepsTheDiary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, prepare());

        MealDbRepository mealRepository = new MealDbRepository(context);
        List<MealCategory> categories = mealRepository.getMealCategories();
        // The shuffle makes sure the positions 1 to 5 checked next come from the TYPE_POSITION
        // comparator and not from the query order.
        Collections.shuffle(categories);
        Collections.sort(categories, MealCategory.Comparators.TYPE_POSITION);
        assertEquals(5, categories.size());
        boolean withoutRecipe = false;
        for (int i = 0; i < 5; i++) {
            MealCategory category = categories.get(i);
            assertEquals(i + 1, category.getMealType().getPosition());
            assertTrue(category.hasMeals());
            // AssetManager.open throws an IOException if the image path is missing from the
            // assets.
            context.getAssets().open(category.getMealType().getImagePath()).close();
            for (SimpleMeal meal : category.getMeals()) {
                assertTrue(meal.getKcal() > 0 && meal.hasIngredients());
                withoutRecipe |= !meal.hasRecipe();
            }
        }
        assertTrue(withoutRecipe);

        // A category goes to the meal screen through an intent; its meals and types survive.
        MealCategory sent = copy(categories.get(0));
        SimpleMeal meal = sent.getMeals().get(0);
        // The deserialized meal is refreshed from its DAO before its ingredients are read.
        mealRepository.simpleMealDAO.refresh(meal);
        MealIngredient ingredient = meal.getIngredients().iterator().next();
        assertFalse(ingredient.getQuantity().isEmpty());
        MealConsumption consumption = new MealConsumption(meal);
        assertEquals(categories.get(0).getMealType(), consumption.getMealType());
        // A delta of 0 requires the consumption's calories to equal the meal's exactly.
        assertEquals(meal.getKcal(), consumption.getKCal(), 0);

        ExerciseDBRepository exerciseRepository = new ExerciseDBRepository(context);
        List<ExerciseCategory> exerciseCategories = exerciseRepository.exerciseCategoryDAO.queryForAll();
        assertFalse(exerciseCategories.isEmpty());
        boolean withRepetition = false;
        for (ExerciseCategory category : exerciseCategories) {
            ExerciseCategory loaded = exerciseRepository.getCategoryById(category.getId());
            assertTrue(loaded.hasExercises());
            context.getAssets().open(loaded.getImagePath()).close();
            for (Object item : loaded.getExercises()) {
                // Each exercise is reloaded by id so that its levels come from the database. The
                // test expects exactly three levels for every exercise.
                Exercise exercise = exerciseRepository.exerciseDAO.queryForId(((Exercise) item).getId());
                assertEquals(3, exercise.getLevels().size());
                context.getAssets().open(exercise.getImagePath()).close();
                withRepetition |= exercise.hasRepetition();
            }
        }
        assertTrue(withRepetition);

        DiaryRepository diaryRepository = new DiaryRepository(context);
        List<ExerciseType> types = diaryRepository.getExerciseTypes();
        assertTrue(types.size() > 1);
        for (ExerciseType type : types) {
            assertTrue(type.getKcalRate() > 0);
            context.getAssets().open(type.getImagePath()).close();
        }
        assertEquals(3, new PreferencesDBRepository(context).getFirstReminders(3L).size());

        // This diary entry must survive the second preparation.
        diaryRepository.createOrUpdateActivity(new WaterConsumption(2));
        assertEquals(1, prepare());
        assertEquals(5, mealRepository.getMealCategories().size());
        assertEquals(types.size(), diaryRepository.getExerciseTypes().size());
        // Asking for 10 instead of 3 still gives three reminders, so the second run added none.
        assertEquals(3, new PreferencesDBRepository(context).getFirstReminders(10L).size());
        assertEquals(1, diaryRepository.getLatestDays(30).get(0).getActivities().size());
    }
}
