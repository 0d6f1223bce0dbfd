/*
 * Checks how the app starts and how Home locks its screens. Running the splash with its database
 * service opens Home and leaves five meal categories. A receiver answer of 0 makes the splash show
 * the no-space dialog and close without Home. On a new, unpaid Home, each of seven buttons shows
 * the locked dialog and starts nothing, while the info and barcode buttons open their screens.
 */
package pl.dalvirix.caloricontrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.activity.ActivationActivity;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.SplashActivity;
import pl.dalvirix.caloricontrol.activity.information.InformationListActivity;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPreparesTheDatabaseAndOpensHome() throws Exception {
        // launchSplash runs the database service to the end and returns only once the splash is
        // finishing.
        Activity splash = AppStart.launchSplash();

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The prepared database must hold exactly five meal categories.
        assertEquals(5, new MealDbRepository(splash).getMealCategories().size());
    }

    @Test
    public void splashTellsOfTooLittleSpaceAndClosesWithoutHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The "receiver" extra in the started service's intent is the splash's ResultReceiver, so
        // the service's answer can be played without running the service.
        ResultReceiver service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getParcelableExtra("receiver");
        // The database service's answer when the device reports too little free space.
        service.send(0, null);
        shadowOf(getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
        assertEquals(splash.getString(R.string.no_space_left_to_run_the_app), dialog.getArguments().getString("msg"));
        ((View) dialog.getDialog().findViewById(R.id.tv_msg).getParent()).performClick();
        shadowOf(getMainLooper()).idle();
        // Closing the dialog finishes the splash, and no Home is started.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeLocksPremiumScreensAndOpensInfoAndActivation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each of these seven buttons needs the app to be activated.
        int[] lockedButtons = { R.id.btn_guide, R.id.btn_meals, R.id.btn_exercise, R.id.btn_diary,
                R.id.btn_calori_control_reminder, R.id.btn_stats, R.id.btn_badges };
        for (int button : lockedButtons) {
            home.findViewById(button).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
            assertEquals(home.getString(R.string.dialog_msg_app_locked), dialog.getArguments().getString("msg"));
            assertNull(shadowOf(home).getNextStartedActivity());
            // Dismissing the dialog and idling makes sure the next lookup by tag finds the new
            // dialog and not this one.
            dialog.dismiss();
            shadowOf(getMainLooper()).idle();
        }

        // Info and barcode are not locked, and their starts are recorded at once without idling
        // the looper.
        home.findViewById(R.id.btn_info).performClick();
        assertEquals(InformationListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_barcode).performClick();
        assertEquals(ActivationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
