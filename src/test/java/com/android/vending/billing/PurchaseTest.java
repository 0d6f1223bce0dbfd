/*
 * Runs the activation purchase on ActivationActivity under Robolectric. Every test binds
 * RoboSpice's service first and clears paidSkus afterwards. With nothing paid, the screen shows
 * the price and the buy button works, but buying opens no dialog and leaves premium off, even
 * after Home starts. With the activation SKU paid, buying turns premium on and shows the unlocked
 * dialog, and a tap on it starts Home once. A later ActivationActivity finishes straight away and
 * forwards to Home.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.activity.ActivationActivity;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

/**
 * The purchase of the activation with the billing stand-in answering unpaid, and paid (set here only).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void bind() {
        // Makes a bind to JacksonGoogleHttpClientSpiceService return a real binder, so screens
        // that bind to RoboSpice get a working service.
        TestHost.bindSpiceService();
    }

    @After
    public void unpay() {
        InAppBillingService.paidSkus.clear();
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs the work that setup posted, so the screen's state has settled before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean premium() {
        // Reads the premium flag through the application context, so it stays valid after the
        // activities are gone.
        return new UserPreferenceManager(RuntimeEnvironment.getApplication()).isApplicationPremiumVersion();
    }

    private static DialogFragment alert(ActivationActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
    }

    @Test
    public void unpaidPurchaseShowsThePriceAndLeavesTheAppLocked() {
        ActivationActivity activation = start(ActivationActivity.class);
        assertEquals(View.VISIBLE, activation.findViewById(R.id.rl_buy).getVisibility());
        // The hint is the price string resource formatted with the price text as its argument.
        assertEquals(activation.getString(R.string.tv_activation_price, "9,99 zł"),
                ((TextView) activation.findViewById(R.id.hint_activation_price)).getText().toString());
        assertTrue(activation.findViewById(R.id.btn_buy).isEnabled());

        activation.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a paid SKU, the click opens no dialog and does not unlock the app.
        assertNull(alert(activation));
        assertFalse(premium());

        // Starting Home afterwards must not unlock the app either.
        start(HomeActivity.class);
        assertFalse(premium());
    }

    @Test
    public void paidPurchaseUnlocksTheAppAndOpensHomeOnce() {
        InAppBillingService.paidSkus.add("pl.smartzilla.caloricontrol.aktywacja");
        ActivationActivity activation = start(ActivationActivity.class);
        activation.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium());
        DialogFragment unlocked = alert(activation);
        // The dialog's message is read from its "msg" argument rather than from the view.
        assertEquals(activation.getString(R.string.dialog_msg_app_unclocked), unlocked.getArguments().getString("msg"));
        ((View) unlocked.getDialog().findViewById(R.id.tv_msg).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so the null on the next call shows that
        // Home was started only once.
        assertEquals(HomeActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activation).getNextStartedActivity());
        activation = start(ActivationActivity.class);
        // Once premium, a freshly started ActivationActivity finishes itself and sends the user on
        // to Home.
        assertTrue(activation.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());

        // Resets only the purchase flag, while the SKU stays in paidSkus.
        new UserPreferenceManager(activation).saveActivationPurchased(false);
        HomeActivity home = start(HomeActivity.class);
        // Even with the flag reset to false, premium stays on after Home starts.
        assertTrue(premium());
        home.findViewById(R.id.btn_barcode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment activated = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
        // On a premium app the barcode button shows the already-activated dialog and starts no
        // screen.
        assertEquals(home.getString(R.string.dialog_msg_app_already_activated), activated.getArguments().getString("msg"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
