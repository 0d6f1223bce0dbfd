/*
 * Drives the panic pane on HomeActivity under Robolectric, moving the main looper forward by hand.
 * The plus button opens and closes the pane, and the panic button shows a tip whose id is saved in
 * UserPreferenceManager. tv_hint tells the user the rule for the free or premium version. The free
 * test checks that there is only one tip ever and that it comes back when Home starts again. The
 * premium test moves the saved change time back by 25 hours to earn a second tip.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.fragment.panic.PanicFragment;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

/**
 * The panic pane on Home. It lives in the billing stand-in's package, the only place from which a
 * test may make the account paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PanicPaneTest {

    @After
    public void unpay() {
        // paidSkus is static, so a SKU added by the premium test could otherwise carry over and
        // make the free test run as paid.
        InAppBillingService.paidSkus.clear();
    }

    @Test
    public void freeVersionShowsOneTipEverAndRestoresItAtStart() {
        HomeActivity home = startHome();
        togglePane(home);
        assertTrue(isOpen(home));
        assertShown(home, R.id.btn_panic);
        // Before the first tip, a free account is told to activate the app.
        assertEquals(home.getString(R.string.panic_activate_app_to_see_tips), text(home, R.id.tv_hint));

        home.findViewById(R.id.btn_panic).performClick();
        // Zero milliseconds runs only the work already due on the main thread, without moving the
        // clock forward.
        idle(0);
        String tip = text(home, R.id.tv_tip);
        int tipId = new UserPreferenceManager(home).getLastSeenTipId();
        // The text shown must be the array entry at the saved id, which proves the screen and the
        // stored id agree.
        assertEquals(home.getResources().getStringArray(R.array.panic_tip_text)[tipId], tip);
        assertEquals(View.GONE, home.findViewById(R.id.btn_panic).getVisibility());
        assertShown(home, R.id.tv_hint);
        // These are real touches sent through the window rather than performClick, and neither the
        // tip nor the hint may open the alert dialog.
        tapOn(home, home.findViewById(R.id.tv_tip));
        tapOn(home, home.findViewById(R.id.tv_hint));
        assertNull(home.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG));

        home.onBackPressed();
        // Back closes the pane. 600 ms of looper time, the same as togglePane uses, lets its
        // delayed work run before the state is checked.
        idle(600);
        assertFalse(isOpen(home));
        // Once the pane is closed, its content stays gone as well.
        assertEquals(View.GONE, home.findViewById(R.id.rl_content).getVisibility());

        // A fresh Home must show the same saved tip and keep the panic button hidden, so a free
        // account cannot get a second tip.
        home = startHome();
        assertEquals(tip, text(home, R.id.tv_tip));
        togglePane(home);
        assertEquals(View.GONE, home.findViewById(R.id.btn_panic).getVisibility());
    }

    @Test
    public void premiumVersionGivesANewTipOnceIn24Hours() {
        // Putting the activation SKU in this set makes the account paid for this test only; the
        // @After method clears it again.
        InAppBillingService.paidSkus.add("pl.smartzilla.caloricontrol.aktywacja");
        HomeActivity home = startHome();
        togglePane(home);
        assertShown(home, R.id.btn_panic);
        // A premium account gets no hint until it has seen a tip.
        assertEquals(View.GONE, home.findViewById(R.id.tv_hint).getVisibility());

        home.findViewById(R.id.btn_panic).performClick();
        idle(0);
        UserPreferenceManager preferences = new UserPreferenceManager(home);
        int firstTip = preferences.getLastSeenTipId();
        assertEquals(home.getResources().getStringArray(R.array.panic_tip_text)[firstTip], text(home, R.id.tv_tip));
        assertEquals(View.GONE, home.findViewById(R.id.btn_panic).getVisibility());
        assertEquals(home.getString(R.string.panic_new_tip_available_in_24h), text(home, R.id.tv_hint));

        // Moves the last change 25 h, that is 90,000,000 ms, into the past, beyond the 24 h wait
        // the hint mentions.
        preferences.saveLastTipChangeTimestamp(System.currentTimeMillis() - Duration.ofHours(25).toMillis());
        // The pane is still open from before, so this toggle closes it and the next one opens it
        // again after the timestamp has changed.
        togglePane(home);
        assertFalse(isOpen(home));
        togglePane(home);
        home.findViewById(R.id.btn_panic).performClick();
        idle(0);
        // A second tip is allowed, and its id must differ from the first one.
        assertTrue(preferences.getLastSeenTipId() != firstTip);
        assertEquals(View.GONE, home.findViewById(R.id.btn_panic).getVisibility());
    }

    private static HomeActivity startHome() {
        // setup runs the activity through create, start and resume, and idle then drains whatever
        // work those steps posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(0);
        return home;
    }

    private static void togglePane(HomeActivity home) {
        home.findViewById(R.id.btn_plus).performClick();
        idle(600);
    }

    // A finger's tap near the view's left edge, given to the window as the screen would give it.
    private static void tapOn(HomeActivity home, View view) {
        // Lets pending layout run first, so getLocationInWindow reads where the view was actually
        // laid out.
        idle(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is 4 px inside the left edge and halfway down; a view at (0, 800) with height
        // 60 is tapped at (4, 830).
        float x = at[0] + 4;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        // A down and an up at the same point, 50 ms apart, make a tap; a meta state of 0 means no
        // modifier keys are held.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private static boolean isOpen(HomeActivity home) {
        // This expects the pane fragment to be attached under its tag.
        return !((PanicFragment) home.getSupportFragmentManager().findFragmentByTag(PanicFragment.TAG)).isClosed();
    }

    private static void assertShown(HomeActivity home, int id) {
        assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward by the given time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
