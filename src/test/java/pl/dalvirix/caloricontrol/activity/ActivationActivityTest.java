/*
 * Robolectric tests for the activation screen: before each test the spice service is bound, the
 * screen is built, and a local activation server is started at the screen's configured URL; it is
 * stopped after each test. Tests type or scan a code and submit it, then poll the support fragment
 * manager for the app's alert dialog to learn which message the answer produced. They finish by
 * checking that the premium flag in user preferences stays false and that no further screen was
 * started. Stopping the server or removing the active network drives the error and offline paths.
 */
package pl.dalvirix.caloricontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.licence.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    /**
     * Set before each test. awaitAlert looks for dialogs only in this instance, not in screens
     * built later by start().
     */
    private ActivationActivity activity;

    @Before
    public void startServerAndScreen() throws Exception {
        // The spice service is bound before the screen is built, so it is in place when setup()
        // runs the lifecycle.
        TestHost.bindSpiceService();
        activity = start();
        // The server comes up after the screen, at the URL read from the screen's own string
        // resource, so the screen and the server use the same address.
        ActivationServer.start(activity.getString(R.string.activation_server_url));
    }

    @After
    public void stopServer() {
        ActivationServer.stop();
    }

    private static ActivationActivity start() {
        // setup() takes the activity through create, start and resume. The main looper is then
        // idled so posted work, such as the pending-code prompt, is handled before the caller
        // looks.
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Waits for the alert dialog the answer shows, closes it and gives its message.
     */
    private String awaitAlert() throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 s, because the answer comes from a
        // request off the main thread. Each round first idles the main looper so posted results
        // are delivered. It returns null when no dialog appears, which makes the caller's
        // assertEquals fail.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DalvirixAlertDialog.TAG);
            if (dialog != null) {
                // The dialog is dismissed and the looper idled, so the next awaitAlert call cannot
                // find this same fragment again.
                dialog.dismiss();
                shadowOf(Looper.getMainLooper()).idle();
                // The message is read from the fragment's "msg" argument rather than from the
                // shown view.
                return dialog.getArguments().getString("msg");
            }
            Thread.sleep(25);
        }
        return null;
    }

    private void type(String code) {
        ((EditText) activity.findViewById(R.id.ed_code)).setText(code);
    }

    @Test
    public void typedCodesAreRefusedAndTheAppStaysLocked() throws Exception {
        String invalid = activity.getString(R.string.dialog_msg_invalid_activation_code);
        // The scan and activate buttons must be laid out at the same height.
        assertEquals(activity.findViewById(R.id.btn_scan_barcode).getHeight(), activity.findViewById(R.id.btn_activate_code).getHeight());
        activity.findViewById(R.id.btn_activate_code).performClick();
        // With the field empty no progress dialog appears, yet the invalid-code alert still
        // follows.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(invalid, awaitAlert());

        type("ABC-123");
        activity.findViewById(R.id.btn_activate_code).performClick();
        // A non-empty code shows a progress dialog while the answer is awaited, and the answer is
        // the invalid-code message.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(invalid, awaitAlert());
        ((EditText) activity.findViewById(R.id.ed_code)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action submits the field the same way as the button and gets the
        // same refusal.
        assertEquals(invalid, awaitAlert());

        // After all three refusals the premium flag is still false and no other screen was
        // started.
        assertFalse(new UserPreferenceManager(activity).isApplicationPremiumVersion());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerShowsTheConnectionErrorAndTheAppStaysLocked() throws Exception {
        // With the server stopped before the click, the request cannot connect, and the screen
        // reports the network-exception message instead of the invalid-code one.
        ActivationServer.stop();
        type("ABC-123");
        activity.findViewById(R.id.btn_activate_code).performClick();
        assertEquals(activity.getString(R.string.dialog_msg_network_exception), awaitAlert());
        assertFalse(new UserPreferenceManager(activity).isApplicationPremiumVersion());
    }

    @Test
    public void offlineCodeIsKeptAndOfferedOnTheNextVisit() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline, so it shows the
        // no-network dialog instead of a progress dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type("ABC-123");
        activity.findViewById(R.id.btn_activate_code).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_network_during_barcode_activation), shadowOf(dialog).getMessage());
        // Confirming finishes the screen and stores the typed code as the pending activation
        // barcode in preferences.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("ABC-123", new UserPreferenceManager(activity).getPendingActivationBarcode());

        // A fresh screen finds the stored code and offers to activate with it. The negative button
        // declines, which clears the stored code and leaves the app locked.
        start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.activate_via_pending_barcode), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new UserPreferenceManager(activity).getPendingActivationBarcode());
        assertFalse(new UserPreferenceManager(activity).isApplicationPremiumVersion());
    }

    @Test
    public void scannedCodeIsRefusedAndACancelledScanShowsTheReadError() throws Exception {
        // The camera feature is reported as present before the scan button is pressed, and the
        // button then starts the ZBar scanner for a result.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(R.id.btn_scan_barcode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());

        // A successful scan carrying the code in the "SCAN_RESULT" extra is checked like a typed
        // code and is refused.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-1"));
        assertEquals(activity.getString(R.string.dialog_msg_invalid_activation_code), awaitAlert());
        assertFalse(new UserPreferenceManager(activity).isApplicationPremiumVersion());

        // A cancelled result with no data gives a read-error toast rather than an alert.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_barcode_read_error), ShadowToast.getTextOfLatestToast());
    }
}
