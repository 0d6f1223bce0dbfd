/*
 * Opens the exercise categories list on the database that TestHost prepares and checks the second
 * category cell. It then follows that cell's click into ExerciseCategoryActivity, built from the
 * started intent. The category screen shows a ViewPager of the category's exercises, with an
 * "n/total" counter that follows the current page.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ExerciseCatalogueTest {

    /**
     * Reads the text of the view with that id under the given view, which must be a TextView or
     * the cast fails.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryOpensAPagerOfItsExercisesWithACounter() throws Exception {
        TestHost.prepareDatabase();
        Activity categories = Robolectric.buildActivity(ExerciseCategoriesActivity.class).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.lv_categories);
        // Three category cells are laid out, and the cell at index 1 is the one checked and
        // opened.
        assertEquals(3, list.getChildCount());
        View cell = list.getChildAt(1);
        assertEquals("Siła", text(cell, R.id.tv_title));
        ViewAnimator animator = (ViewAnimator) cell.findViewById(R.id.va_bg_progress);
        TestHost.assertPhotoShown((ImageView) cell.findViewById(R.id.iv_bg));
        // Once its background photo is shown, the cell's animator displays its second child.
        assertEquals(1, animator.getDisplayedChild());

        // Position and id 1 are passed, and the intent the click starts is the one used to build
        // the category screen.
        list.performItemClick(cell, 1, 1);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        Activity category = Robolectric.buildActivity(ExerciseCategoryActivity.class, intent).setup().get();
        // Idling lets the pager build its pages and set the counter before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The counter is looked up in the whole window and reads 1/2 on the first of two
        // exercises.
        assertEquals("1/2", text(category.getWindow().getDecorView(), R.id.tv_count));
        ViewPager pager = (ViewPager) category.findViewById(R.id.vp);
        View page = pager.getChildAt(0);
        assertEquals("Przysiady", text(page, R.id.tv_name));
        assertEquals("Powtórzenia: 15", text(page, R.id.tv_repetition));
        assertEquals("Średni", text(page, R.id.tv_level_2_name));
        assertEquals("5", text(page, R.id.tv_level_3_no_of_sets));

        // Moving to the second page updates the counter to 2/2. Pages are reached as pager
        // children by index.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(category.getWindow().getDecorView(), R.id.tv_count));
        page = pager.getChildAt(1);
        assertEquals("Pompki", text(page, R.id.tv_name));
        assertTrue(text(page, R.id.tv_description).startsWith("Ciało w jednej linii."));
        assertEquals("1", text(page, R.id.tv_level_1_no_of_sets));
    }
}
