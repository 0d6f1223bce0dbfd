/*
 * Robolectric tests for the guide section: the introduction, the topic list and the screens it
 * opens, the BMI and WHR calculators, and the pager of weight-loss steps. The calculator tests go
 * through calculate, which focuses the first field, fills both fields and clicks the button. They
 * then read the result text, the animator child, the band row found by highlightedBmiRow, or the
 * pear and apple drawables checked by assertPictures. Screens opened by a click are built from the
 * recorded intent through start, so they receive the intent's extras.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.fragment.guide.ExtendedLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void introductionIsShownOnceThenTheListOpensStraightAway() {
        Activity intro = Robolectric.buildActivity(GuideIntroductionActivity.class).setup().get();
        // The details text is compared with the HTML string resource after its markup is stripped.
        assertEquals(Html.fromHtml(intro.getString(R.string.guide_introduction)).toString(), text(intro, R.id.tv_details));
        intro.findViewById(R.id.btn_start).performClick();
        // Pressing start records in preferences that the introduction was seen, then finishes the
        // screen and opens the list.
        assertTrue(new UserPreferenceManager(intro).wasGuideIntroductionSeen());
        assertTrue(intro.isFinishing());
        assertStarted(intro, GuideListActivity.class);

        // The flag stored by the first screen makes a second introduction finish during creation
        // and go straight to the list.
        Activity later = Robolectric.buildActivity(GuideIntroductionActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertStarted(later, GuideListActivity.class);
    }

    @Test
    public void listOpensEachTopicAndIndexesOpenBothCalculators() throws Exception {
        Activity list = Robolectric.buildActivity(GuideListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_items);
        String[] titles = list.getResources().getStringArray(R.array.guide_tip_title);
        // There are five topics. Titles come from guide_tip_title in order, and each click opens a
        // screen whose title matches topicTitles at the same index.
        assertEquals(5, listView.getCount());
        int[] topicTitles = { R.string.guide_weight_gain_reasons_title, R.string.tv_base_weight_indexes_title,
                R.string.guide_loose_weight_tactic_title, R.string.guide_diet_title, R.string.guide_exercise_title };
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(listView.getChildAt(i), R.id.tv_title));
            listView.performItemClick(listView.getChildAt(i), i, i);
            Activity topic = start(shadowOf(list).getNextStartedActivity());
            assertEquals(list.getString(topicTitles[i]), text(topic, R.id.tv_title));
            // Index 1 is the base weight indexes topic, whose two buttons open the BMI and WHR
            // calculators.
            if (i == 1) {
                topic.findViewById(R.id.btn_bmi).performClick();
                assertStarted(topic, BMIGuideActivity.class);
                topic.findViewById(R.id.btn_whr).performClick();
                assertStarted(topic, WHRGuideActivity.class);
            }
        }
    }

    @Test
    public void bmiShowsTheValueAndHighlightsItsBand() {
        Activity bmi = Robolectric.buildActivity(BMIGuideActivity.class).setup().get();
        calculate(bmi, R.id.btn_calculate_bmi, R.id.ed_body_weight, "70", R.id.ed_height, "175");
        // 70 kg at 175 cm gives 70 / 1.75² = 70 / 3.0625 ≈ 22.86, shown with one decimal as 22.9,
        // in the second band row.
        assertEquals(String.format("%.1f", 22.9), text(bmi, R.id.tv_your_bmi));
        assertEquals(1, ((ViewAnimator) bmi.findViewById(R.id.va_your_bmi)).getDisplayedChild());
        assertEquals(2, highlightedBmiRow(bmi));

        ((EditText) bmi.findViewById(R.id.ed_height)).setText("");
        // With the height cleared, calculating again leaves the previous value and band in place.
        bmi.findViewById(R.id.btn_calculate_bmi).performClick();
        assertEquals(String.format("%.1f", 22.9), text(bmi, R.id.tv_your_bmi));
        assertEquals(2, highlightedBmiRow(bmi));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whrShowsTheValueAndThePicturesOfItsBand() {
        Activity whr = Robolectric.buildActivity(WHRGuideActivity.class).setup().get();
        calculate(whr, R.id.btn_calculate_whr, R.id.ed_waist, "90", R.id.ed_loins_size, "100");
        // A 90 cm waist over 100 cm hips gives 0.9, which shows pear_1 and apple_2.
        assertEquals(String.format("%.1f", 0.9), text(whr, R.id.tv_your_whr));
        assertEquals(1, ((ViewAnimator) whr.findViewById(R.id.va_your_whr)).getDisplayedChild());
        assertPictures(whr, R.drawable.iv_pear_1, R.drawable.iv_apple_2);
        // Both the apple picture and the third result row must lie inside the screen.
        TestHost.assertInsideScreen(whr.findViewById(R.id.iv_apple));
        TestHost.assertInsideScreen(whr.findViewById(R.id.tv_whr_result_3));

        ((EditText) whr.findViewById(R.id.ed_waist)).setText("");
        // Clearing the waist and calculating again keeps the earlier value and pictures.
        whr.findViewById(R.id.btn_calculate_whr).performClick();
        assertEquals(String.format("%.1f", 0.9), text(whr, R.id.tv_your_whr));
        assertPictures(whr, R.drawable.iv_pear_1, R.drawable.iv_apple_2);
    }

    @Test
    public void bandsChangeAtTheirLimits() {
        Activity bmi = Robolectric.buildActivity(BMIGuideActivity.class).setup().get();
        // At 175 cm (1.75² = 3.0625) these weights give BMIs of about 18.48, 18.5, 24.98, 25.0,
        // 30.0, 40.0 and 40.03. The highlighted row moves up at exactly 18.5, 25 and 30, while
        // 40.0 still counts as row 4 and 40.03 as row 5.
        String[] weights = { "56.6", "56.65625", "76.5", "76.5625", "91.875", "122.5", "122.6" };
        int[] rows = { 1, 2, 2, 3, 4, 4, 5 };
        for (int i = 0; i < weights.length; i++) {
            calculate(bmi, R.id.btn_calculate_bmi, R.id.ed_body_weight, weights[i], R.id.ed_height, "175");
            // The weight string is the failure message.
            assertEquals(weights[i], rows[i], highlightedBmiRow(bmi));
        }
        Activity whr = Robolectric.buildActivity(WHRGuideActivity.class).setup().get();
        // A WHR of 0.8 shows pear_1 and apple_2, while 0.799, just below it, shows pear_2 and
        // apple_1.
        calculate(whr, R.id.btn_calculate_whr, R.id.ed_waist, "80", R.id.ed_loins_size, "100");
        assertPictures(whr, R.drawable.iv_pear_1, R.drawable.iv_apple_2);
        calculate(whr, R.id.btn_calculate_whr, R.id.ed_waist, "79.9", R.id.ed_loins_size, "100");
        assertPictures(whr, R.drawable.iv_pear_2, R.drawable.iv_apple_1);
    }

    @Test
    public void tacticOpensOnePagePerStepWithItsTextColourAndImage() throws Exception {
        Activity tactic = Robolectric.buildActivity(LooseWeightTacticActivity.class).setup().get();
        tactic.findViewById(R.id.btn_show_steps).performClick();
        LooseWeightStepsActivity steps = (LooseWeightStepsActivity) start(shadowOf(tactic).getNextStartedActivity());
        ViewPager pager = (ViewPager) steps.findViewById(R.id.vp);
        String[] titles = steps.getResources().getStringArray(R.array.loose_weight_step_titles);
        String[] extended = steps.getResources().getStringArray(R.array.loose_weight_step_extended_details);
        int[] colors = steps.getResources().getIntArray(R.array.loose_weight_step_details_color);
        // There is one page for each entry of the step titles array.
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Switching without smooth scrolling and then idling creates the page's fragment. It
            // is found by the tag "android:switcher:<pager id>:<position>" that the pager adapter
            // gives its fragments.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = steps.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
            View view = page.getView();
            assertEquals(titles[i], text(view, R.id.tv_title));
            TextView details = (TextView) view.findViewById(R.id.tv_details);
            // The details must not show literal <b> tags; the markup has to be rendered instead.
            assertFalse(details.getText().toString().contains("<b>"));
            assertEquals(colors[i], details.getCurrentTextColor());
            assertNotNull(((ImageView) view.findViewById(R.id.iv_image)).getDrawable());
            // A step with a non-empty extended detail uses ExtendedLooseWeightStepFragment and
            // shows that text, and any other step must not.
            assertEquals(!extended[i].isEmpty(), page instanceof ExtendedLooseWeightStepFragment);
            if (!extended[i].isEmpty()) {
                assertEquals(extended[i], text(view, R.id.tv_extended_details));
            }
        }
    }

    /**
     * Focuses the first field and sets it as the shadow's current focus before typing, then sets
     * both fields and clicks. Earlier values are overwritten, so calls can repeat on one screen.
     */
    private static void calculate(Activity activity, int button, int firstField, String first, int secondField, String second) {
        activity.findViewById(firstField).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(firstField));
        ((EditText) activity.findViewById(firstField)).setText(first);
        ((EditText) activity.findViewById(secondField)).setText(second);
        activity.findViewById(button).performClick();
    }

    private static int highlightedBmiRow(Activity bmi) {
        int[] rows = { R.id.tr_result_1, R.id.tr_result_2, R.id.tr_result_3, R.id.tr_result_4, R.id.tr_result_5 };
        // Returns the 1-based index of the row painted green_6, or 0 if there is none. A second
        // green row fails at assertEquals(0, highlighted).
        int highlighted = 0;
        for (int i = 0; i < rows.length; i++) {
            // Every row background must be a ColorDrawable, or the cast fails.
            ColorDrawable background = (ColorDrawable) bmi.findViewById(rows[i]).getBackground();
            if (background.getColor() == bmi.getResources().getColor(R.color.green_6)) {
                assertEquals(0, highlighted);
                highlighted = i + 1;
            }
        }
        return highlighted;
    }

    private static void assertPictures(Activity whr, int pear, int apple) {
        // Compares the drawable resource that each image was loaded from.
        assertEquals(pear, shadowOf(((ImageView) whr.findViewById(R.id.iv_pear)).getDrawable()).getCreatedFromResId());
        assertEquals(apple, shadowOf(((ImageView) whr.findViewById(R.id.iv_apple)).getDrawable()).getCreatedFromResId());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so whichever screen was started is
        // built with that intent.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Takes the latest intent started from that activity.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, which contains the whole content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
