/*
 * Splash screen that starts the database preparation service and waits for its ResultReceiver
 * callback. Code 0 shows a no-space dialog and closes the app when it is dismissed. Code 1 starts
 * a thread that waits up to 3000 ms in 100 ms steps, then opens HomeActivity and finishes. A touch
 * sets the interrupted flag, which cuts that wait short.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

/**
 * Splash screen - shown while the database is prepared, then opens the home activity
 */
public class SplashActivity extends FragmentActivity {
    /**
     * With 100 ms steps this is at most 30 sleeps before HomeActivity opens.
     */
    private static final long MIN_SPLASH_VISIBILITY_TIME_IN_MS = 3000L;

    /**
     * Set by onTouchEvent and read by the wait loop, which exits on its next check.
     */
    protected boolean interrupted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Crashlytics.start(this);

        setContentView(R.layout.activity_splash);

        startDbPreparatorService();
    }

    private void loadHomeActivity() {

        // A step is counted only if no touch arrived during it. Because the launch sits in
        // finally, HomeActivity is started whether the loop ends normally, by touch, or through an
        // InterruptedException.
        Thread splashSleepThread = new Thread() {

            public void run() {
                int waited = 0;
                try {
                    // Splash screen pause time
                    while (!interrupted && waited < MIN_SPLASH_VISIBILITY_TIME_IN_MS) {
                        sleep(100);
                        if (!interrupted) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    Intent menuIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(menuIntent);
                    finish();
                }
            }
        };
        splashSleepThread.start();

    }

    private void startDbPreparatorService() {
        Intent dbPreparatorIntent = new Intent(SplashActivity.this, DbPreparatorService.class);
        // The service reports its outcome back through this receiver, passed under the key
        // "receiver".
        dbPreparatorIntent.putExtra("receiver", dBPreparatorReceiver);
        startService(dbPreparatorIntent);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press sets the flag. Returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            interrupted = true;
        }
        return true;
    }

    /**
     * The Handler is created on the main thread during field initialisation, so onReceiveResult
     * runs on the UI thread and can show dialogs or start the wait thread directly.
     */
    private ResultReceiver dBPreparatorReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Any code other than 0 or 1 is ignored, which leaves the splash screen showing.
            switch (resultCode) {
            case 0:
                showNoSpaceLeftDialog(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            case 1:
                loadHomeActivity();
                break;
            default:
                break;
            }

        }
    };

    public void showNoSpaceLeftDialog(DialogInterface.OnDismissListener listener) {
        String title = "";
        String msg = getResources().getString(R.string.no_space_left_to_run_the_app);
        DalvirixAlertDialog dialog = DalvirixAlertDialog.newInstance(title, msg, 300, DalvirixAlertDialog.STYLE_FAILURE_FIRST);
        // The listener passed in by the result receiver finishes the activity once the dialog is
        // dismissed.
        dialog.setOnDismissListener(listener);
        dialog.show(getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }
}
