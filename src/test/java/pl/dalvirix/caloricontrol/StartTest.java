package pl.dalvirix.caloricontrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.activity.ActivationActivity;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.SplashActivity;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.MyBadgesActivity;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoryActivity;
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
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoryActivity;
import pl.dalvirix.caloricontrol.activity.reminder.CaloriControlReminderActivity;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPreparesTheDatabaseAndOpensHome() throws Exception {
        Activity splash = AppStart.launchSplash();

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, new MealDbRepository(splash).getMealCategories().size());
    }

    @Test
    public void homeLocksPremiumScreensAndOpensInfoAndActivation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] lockedButtons = { R.id.btn_guide, R.id.btn_meals, R.id.btn_exercise, R.id.btn_diary,
                R.id.btn_calori_control_reminder, R.id.btn_stats, R.id.btn_badges };
        for (int button : lockedButtons) {
            home.findViewById(button).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
            assertEquals(home.getString(R.string.dialog_msg_app_locked), dialog.getArguments().getString("msg"));
            assertNull(shadowOf(home).getNextStartedActivity());
            dialog.dismiss();
            shadowOf(getMainLooper()).idle();
        }

        home.findViewById(R.id.btn_info).performClick();
        assertEquals(InformationListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_barcode).performClick();
        assertEquals(ActivationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenOpensWhenStartedDirectly() throws Exception {
        TestHost.prepareDatabase();
        TestHost.bindSpiceService();
        Context app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = { SplashActivity.class, HomeActivity.class, ActivationActivity.class,
                InformationListActivity.class, WhyCaloriControl.class, CaloriControlUsageActivity.class, CaloriControlActivity.class,
                GuideIntroductionActivity.class, GuideListActivity.class, WeightGainReasonsActivity.class,
                BaseWeightIndexesActivity.class, BMIGuideActivity.class, WHRGuideActivity.class, LooseWeightTacticActivity.class,
                LooseWeightStepsActivity.class, DietActivity.class, ExerciseActivity.class, MealCategoriesActivity.class,
                MealCategoryActivity.class, ExerciseCategoriesActivity.class, ExerciseCategoryActivity.class, DiaryActivity.class,
                MyBadgesActivity.class, DiaryItemActivity.class, StatsActivity.class, CaloriControlReminderActivity.class };
        for (Class<?> screen : screens) {
            Intent intent = new Intent(app, screen)
                    .putExtra(MealCategoryActivity.KEY_MEAL_CATEGORY, new MealDbRepository(app).getMealCategories().get(0))
                    .putExtra(ExerciseCategoryActivity.KEY_CATEGORY_ID, new ExerciseDBRepository(app).exerciseCategoryDAO.queryForAll().get(0).getId());
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            shadowOf(getMainLooper()).idle();

            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
