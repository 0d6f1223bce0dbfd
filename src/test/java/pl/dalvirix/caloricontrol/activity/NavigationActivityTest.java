/*
 * Walks every list screen and content page of the information and guide sections and checks the
 * navigation bar that each one shows. The section comes from the screen's package name and selects
 * the expected title string and icon. Whether the screen sits in the lists array or the pages
 * array selects the icon variant and whether the icon is clickable. On every screen the menu
 * button must start HomeActivity, and on content pages the icon must also finish the screen.
 */
package pl.dalvirix.caloricontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.guide.BMIGuideActivity;
import pl.dalvirix.caloricontrol.activity.guide.BaseWeightIndexesActivity;
import pl.dalvirix.caloricontrol.activity.guide.DietActivity;
import pl.dalvirix.caloricontrol.activity.guide.ExerciseActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideIntroductionActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideListActivity;
import pl.dalvirix.caloricontrol.activity.guide.LooseWeightStepsActivity;
import pl.dalvirix.caloricontrol.activity.guide.LooseWeightTacticActivity;
import pl.dalvirix.caloricontrol.activity.guide.WHRGuideActivity;
import pl.dalvirix.caloricontrol.activity.guide.WeightGainReasonsActivity;
import pl.dalvirix.caloricontrol.activity.information.CaloriControlActivity;
import pl.dalvirix.caloricontrol.activity.information.CaloriControlUsageActivity;
import pl.dalvirix.caloricontrol.activity.information.InformationListActivity;
import pl.dalvirix.caloricontrol.activity.information.WhyCaloriControl;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void eachScreenShowsItsTitleColourAndIconAndNavigatesBackOrHome() {
        // Screens in lists expect the btn_info_1 or btn_guide_1 icon and a non-clickable icon.
        // Screens in pages expect the nav icons and an icon that closes the screen.
        Class<?>[] lists = { InformationListActivity.class, GuideIntroductionActivity.class, GuideListActivity.class };
        Class<?>[] pages = { WhyCaloriControl.class, CaloriControlUsageActivity.class, CaloriControlActivity.class,
                WeightGainReasonsActivity.class, BaseWeightIndexesActivity.class, BMIGuideActivity.class, WHRGuideActivity.class,
                LooseWeightTacticActivity.class, LooseWeightStepsActivity.class, DietActivity.class, ExerciseActivity.class };
        for (Class<?>[] screens : new Class<?>[][] { lists, pages }) {
            for (Class<?> screen : screens) {
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                // Package names ending in "information" belong to the info section and all others
                // to the guide section. For example, WhyCaloriControl expects the R.string.info
                // title and, being a page, the btn_info_nav icon.
                boolean info = screen.getPackage().getName().endsWith("information");
                // A reference comparison against the pages array tells which of the two arrays the
                // outer loop is walking.
                boolean page = screens == pages;
                TextView title = (TextView) activity.findViewById(R.id.tv_nav_title);
                assertEquals(activity.getString(info ? R.string.info : R.string.guide), title.getText().toString());
                assertEquals(activity.getResources().getColor(R.color.green_10), title.getCurrentTextColor());
                int icon = info ? (page ? R.drawable.btn_info_nav : R.drawable.btn_info_1)
                        : (page ? R.drawable.btn_guide_nav_2 : R.drawable.btn_guide_1);
                // The screen's class name is the failure message, so a wrong icon names the
                // screen. getCreatedFromResId gives the resource that the background was loaded
                // from.
                assertEquals(screen.getName(), icon, shadowOf(activity.findViewById(R.id.btn_nav_icon).getBackground()).getCreatedFromResId());

                activity.findViewById(R.id.btn_nav_menu).performClick();
                // On every screen, lists included, the menu button leads to HomeActivity.
                assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                // The icon is clickable exactly on pages, and only pages are clicked to check that
                // they finish.
                assertEquals(page, activity.findViewById(R.id.btn_nav_icon).isClickable());
                if (page) {
                    activity.findViewById(R.id.btn_nav_icon).performClick();
                    assertTrue(activity.isFinishing());
                }
            }
        }
    }
}
