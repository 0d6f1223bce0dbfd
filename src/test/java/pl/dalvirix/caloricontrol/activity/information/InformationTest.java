/*
 * Checks that the information list shows one row per entry of the title array and that each of its
 * first three rows starts its topic screen. The captured intent is then used to build that screen,
 * which must show its title and a non-empty details text.
 */
package pl.dalvirix.caloricontrol.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void listShowsTitlesAndItsFirstThreeRowsOpenTheirTopics() {
        Activity list = Robolectric.buildActivity(InformationListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_items);
        String[] titles = list.getResources().getStringArray(R.array.info_item_titles);
        Class<?>[] screens = { WhyCaloriControl.class, CaloriControlUsageActivity.class, CaloriControlActivity.class };
        int[] screenTitles = { R.string.info_why_calori_control_title, R.string.info_calori_control_usage_title,
                R.string.info_calori_control_title };
        // The third topic keeps its text in a different view, so these ids run parallel to screens
        // and screenTitles, and all three arrays need the same length.
        int[] details = { R.id.tv_details, R.id.tv_details, R.id.tv_details_1 };
        assertEquals(titles.length, listView.getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(titles[i], ((TextView) listView.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            // Robolectric records the start instead of launching it, and getNextStartedActivity
            // removes it, so each pass reads only the intent from its own click.
            listView.performItemClick(listView.getChildAt(i), i, i);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());

            Activity topic = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(list.getString(screenTitles[i]), ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(((TextView) topic.findViewById(details[i])).getText().toString().isEmpty());
        }
    }
}
