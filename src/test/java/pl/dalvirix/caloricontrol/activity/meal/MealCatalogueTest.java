/*
 * Drives the meal catalogue through its screens. The category overview opens a category screen for
 * one of five slots, a row click opens a sliding detail layer, and its add button starts the diary
 * entry screen, whose save is checked against the repository. Each test starts from the database
 * preparation in setUp and a fresh overview, and helpers idle the main looper so posted UI work
 * has run before assertions.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.slidinglayer.SlidingLayer;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;

@RunWith(RobolectricTestRunner.class)
public class MealCatalogueTest {

    /**
     * Rebuilt in setUp for each test and replaced by the last test after it deletes a category, so
     * openSlot always clicks in the current overview.
     */
    private MealCategoriesActivity categories;

    @Before
    public void setUp() {
        TestHost.prepareDatabase();
        categories = Robolectric.buildActivity(MealCategoriesActivity.class).setup().get();
    }

    private static void idle() {
        // Assertions made after a click or a back press rely on this call to see the work those
        // actions posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MealCategoryActivity openSlot(int slot) {
        // A slot index maps to the layout at that position, 0 to ll_meal_0 through 4 to ll_meal_4,
        // and an index outside 0..4 throws. The intent the click recorded is used to build the
        // category screen, so that screen gets whatever the overview put in it.
        int[] slots = { R.id.ll_meal_0, R.id.ll_meal_1, R.id.ll_meal_2, R.id.ll_meal_3, R.id.ll_meal_4 };
        categories.findViewById(slots[slot]).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(MealCategoryActivity.class, intent).setup().get();
    }

    private static void showFirstMeal(Activity category) {
        ((ListView) category.findViewById(R.id.lv_meals)).performItemClick(null, 0, 0);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void slotsFollowMealTypePositionsAndOpenTheirCategory() {
        String[] names = { "ŚNIADANIE", "DRUGIE ŚNIADANIE", "OBIAD", "PODWIECZOREK", "KOLACJA" };
        int[] views = { R.id.tv_meal_0, R.id.tv_meal_1, R.id.tv_meal_2, R.id.tv_meal_3, R.id.tv_meal_4 };
        // Slot labels are checked in slot order; slot 2 is then opened and must show the matching
        // category with one meal in it.
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(categories, views[i]));
        }
        MealCategoryActivity category = openSlot(2);
        assertEquals("Obiad", text(category, R.id.tv_meal_category_title));
        assertEquals(1, ((ListView) category.findViewById(R.id.lv_meals)).getCount());
    }

    @Test
    public void mealLayerShowsDetailsAndClosesBeforeBack() {
        MealCategoryActivity category = openSlot(0);
        SlidingLayer layer = (SlidingLayer) category.findViewById(R.id.sliding_layer);
        showFirstMeal(category);
        assertTrue(layer.isOpened());
        assertEquals("Owsianka z bananem", text(category, R.id.tv_meal_title));
        assertEquals("320 kCal", text(category, R.id.tv_kcal));
        TableLayout ingredients = (TableLayout) category.findViewById(R.id.tl_ingredients);
        // Seven children in all; the child at index 3 is the one whose title view holds the
        // ingredient read next.
        assertEquals(3 + 4, ingredients.getChildCount());
        assertEquals("Mleko 2%", ((TextView) ingredients.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, category.findViewById(R.id.tv_recipe).getVisibility());

        category.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(layer.isOpened());

        category = openSlot(1);
        layer = (SlidingLayer) category.findViewById(R.id.sliding_layer);
        showFirstMeal(category);
        // The first meal of slot 1 has no recipe, so its recipe view is hidden, unlike the slot 0
        // meal above.
        assertEquals(View.GONE, category.findViewById(R.id.tv_recipe).getVisibility());
        // With the layer open, the first back press only closes it and keeps the screen; the
        // second, with the layer closed, finishes the activity.
        category.onBackPressed();
        idle();
        assertFalse(layer.isOpened());
        assertFalse(category.isFinishing());
        category.onBackPressed();
        assertTrue(category.isFinishing());
    }

    @Test
    public void addOpensTheMealTabFilledAndSavesUnderToday() throws Exception {
        MealCategoryActivity category = openSlot(4);
        showFirstMeal(category);
        // Add starts the diary item screen, and the captured intent is used to build it so the
        // meal data reaches the form.
        category.findViewById(R.id.btn_add).performClick();
        Intent intent = shadowOf(category).getNextStartedActivity();
        DiaryItemActivity item = Robolectric.buildActivity(DiaryItemActivity.class, intent).setup().get();
        idle();

        // The form must open on the meal tab with the slot's meal type chosen and the meal's name
        // and energy filled in; only the leading digits of the kcal text are checked.
        assertEquals(DiaryItemActivity.TAB_MEAL, ((TabHost) item.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("Kolacja", ((Spinner) item.findViewById(R.id.spinner_activity_type)).getSelectedItem().toString());
        assertEquals("Kanapki z twarożkiem", text(item, R.id.ed_meal_title_1));
        assertTrue(text(item, R.id.tv_kcal_1).startsWith("350"));

        item.findViewById(R.id.btn_save).performClick();
        assertTrue(item.isFinishing());
        // getLatestDays(1) returns the newest day; the saved meal must sit in it, dated today at
        // midnight as LocalDate.toDate gives.
        List<Day> days = new DiaryRepository(item).getLatestDays(1);
        assertEquals(new LocalDate().toDate(), days.get(0).getDate());
        MealConsumption meal = (MealConsumption) days.get(0).getActivities().get(0);
        assertEquals("Kanapki z twarożkiem", meal.getMealName());
        assertEquals(350, meal.getKCal(), 0);
        assertEquals("Kolacja", meal.getMealType().getName());
    }

    @Test
    public void anEmptySlotOpensNothingAndTheMealScreenWithoutACategoryCloses() throws Exception {
        RuntimeExceptionDao<MealCategory, Integer> dao = DatabaseHelper.getInstance(categories).getRuntimeExceptionDao(MealCategory.class);
        // Deleting the first category leaves slot 4 without one, as the null started intent below
        // shows; the overview is rebuilt so it reads the changed data.
        dao.delete(dao.queryForAll().get(0));
        categories = Robolectric.buildActivity(MealCategoriesActivity.class).setup().get();
        categories.findViewById(R.id.ll_meal_4).performClick();
        assertNull(shadowOf(categories).getNextStartedActivity());

        // Created without an intent, the category screen has no category to show and finishes
        // during onCreate.
        assertTrue(Robolectric.buildActivity(MealCategoryActivity.class).create().get().isFinishing());
    }
}
