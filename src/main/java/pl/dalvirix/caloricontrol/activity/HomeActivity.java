/*
 * Main menu screen. It wires each navigation button to its activity. The info button always opens
 * its screen, the barcode button opens activation only while not premium, and the other seven
 * buttons open their screens only in premium mode and otherwise show a locked dialog. A
 * PanicFragment lives in the side pane container, and its SidePaneListener drives SlideAnimation,
 * which moves that container's left margin. In-app billing is set up asynchronously, and the
 * inventory result is written to UserPreferenceManager. onDestroy nulls iabHelper, and both
 * billing callbacks check for that null before doing anything.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.MyBadgesActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideIntroductionActivity;
import pl.dalvirix.caloricontrol.activity.information.InformationListActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.reminder.CaloriControlReminderActivity;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;
import pl.dalvirix.caloricontrol.fragment.SidePaneFragment;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.fragment.panic.PanicFragment;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.iab.IabHelper;
import pl.dalvirix.caloricontrol.util.iab.IabResult;
import pl.dalvirix.caloricontrol.util.iab.Inventory;
import pl.dalvirix.caloricontrol.util.iab.Purchase;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

/**
 * Home activity - main screen of the application with the main navigation buttons and the panic side pane
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends RoboFragmentActivity {

    @InjectView(R.id.btn_meals)
    private ImageButton mealsButton;

    // panic
    private View panicViewContainer;
    /**
     * Created on a fresh start or looked up by tag after a restore. onBackPressed and
     * buildSlideAnimation both dereference it.
     */
    private PanicFragment panicFragment;

    /**
     * Set to null in onDestroy, and the asynchronous billing callbacks treat that null as the
     * signal to stop.
     */
    private IabHelper iabHelper;

    private UserPreferenceManager preferenceManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews so that the click listeners registered there can query premium
        // state.
        preferenceManger = new UserPreferenceManager(this);
        initViews();

        // Only on first creation: after a recreation the fragment manager restores the tagged
        // fragment itself, and onRestoreInstanceState reattaches the listener.
        if (savedInstanceState == null) {
            // fragment
            panicFragment = new PanicFragment();
            panicFragment.setSidePaneListener(sidePaneListener);
            // The tag lets onRestoreInstanceState find this same fragment again later.
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_sidepane, panicFragment, PanicFragment.TAG).commit();
        }

        iabHelper = new IabHelper(this);
        // Setup completes asynchronously. Only when it succeeds and the activity has not been
        // destroyed does the callback go on to query the inventory.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Ln.d("IAB setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Ln.e("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Ln.d("Setup successful. Querying inventory.");
                // gotInventoryListener receives the result and persists the activation flag.
                iabHelper.queryInventoryAsync(gotInventoryListener);
            }
        });
    }

    /**
     * Called only from gotInventoryListener, where its result is combined with a non-null purchase
     * to decide the activation flag.
     */
    boolean verifyDeveloperPayload(Purchase purchase) {
        // the developer payload is not checked; every purchase is accepted
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // retrieve the old value
        panicFragment = (PanicFragment) getSupportFragmentManager().findFragmentByTag(PanicFragment.TAG);
        // The listener is not part of the fragment's saved state, so the restored instance needs
        // it again before the pane can trigger slide animations.
        panicFragment.setSidePaneListener(sidePaneListener);
    }

    private void initViews() {

        // The same container hosts the fragment and is the view moved by the slide animations.
        panicViewContainer = findViewById(R.id.rl_sidepane);

        // info
        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The only button that opens its screen regardless of premium state.
                startActivity(new Intent(HomeActivity.this, InformationListActivity.class));
            }
        });

        // activation
        findViewById(R.id.btn_barcode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reversed gating: once premium, this shows an "already activated" dialog, and
                // only a non-premium user reaches ActivationActivity.
                if (preferenceManger.isApplicationPremiumVersion()) {
                    onAppAlreadyActivated();
                } else {
                    startActivity(new Intent(HomeActivity.this, ActivationActivity.class));
                }
            }
        });

        // guide
        findViewById(R.id.btn_guide).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same pattern repeats for the guide, meals, exercise, diary, reminder, stats
                // and badges buttons: the premium check is made at click time, so a flag saved
                // after the inventory query takes effect without recreating the screen.
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, GuideIntroductionActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // meals
        mealsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, MealCategoriesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // exercise
        findViewById(R.id.btn_exercise).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, ExerciseCategoriesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // diary
        findViewById(R.id.btn_diary).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, DiaryActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // reminder
        findViewById(R.id.btn_calori_control_reminder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, CaloriControlReminderActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // stats
        findViewById(R.id.btn_stats).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, StatsActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });

        // badges
        findViewById(R.id.btn_badges).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferenceManger.isApplicationPremiumVersion()) {
                    startActivity(new Intent(HomeActivity.this, MyBadgesActivity.class));
                } else {
                    onAppNotActivatedAndActionNotPerformed();
                }
            }
        });
    }

    private void onAppAlreadyActivated() {
        // No title, and the dialog is shown under DalvirixAlertDialog.TAG. The locked-screen
        // dialog below is built the same way with a different message.
        DalvirixAlertDialog.newInstance(null, getResources().getString(R.string.dialog_msg_app_already_activated), 300, 100).show(
                getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }

    private void onAppNotActivatedAndActionNotPerformed() {
        DalvirixAlertDialog.newInstance(null, getResources().getString(R.string.dialog_msg_app_locked), 300, 100).show(
                getSupportFragmentManager(), DalvirixAlertDialog.TAG);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panic pane. The activity is left only when the pane is already
        // closed.
        if (!panicFragment.isClosed()) {
            panicFragment.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling after dispose is what stops any billing callback still pending from touching the
        // helper or preferences.
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
    }

    /**
     * Passed to PanicFragment. Opening the pane slides the container fully in, and closing it
     * slides the container back out.
     */
    private SidePaneFragment.SidePaneListener sidePaneListener = new SidePaneFragment.SidePaneListener() {

        @Override
        public void onPaneBeingOpened() {
            slideIn();
        }

        @Override
        public void onPaneBeingClosed() {
            slideOut();
        }
    };

    private void slideOut() {
        panicViewContainer.startAnimation(buildSlideAnimation(true));
    }

    private void slideIn() {
        panicViewContainer.startAnimation(buildSlideAnimation(false));
    }

    /**
     * slideOff true animates the left margin from 0 to screenWidth minus the sidebar width, and
     * false animates it back. For example, with a 720 px screen and an 80 px sidebar, closing
     * moves the margin from 0 to 640, leaving the 80 px sidebar at the right edge, and opening
     * moves it from 640 back to 0. The sidebar width is read when the animation is built, and
     * panicFragment is registered as the listener, so it gets the start and end callbacks.
     */
    private Animation buildSlideAnimation(boolean slideOff) {
        panicViewContainer.requestLayout();

        SlideAnimation animation = new SlideAnimation(panicViewContainer, 500);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int offset = panicFragment.getSideBarView().getWidth();

        final int screenWidth = displaymetrics.widthPixels;

        if (slideOff) {
            animation.setStartMargin(0);
            animation.setTargetMargin(screenWidth - offset);
        } else {
            animation.setStartMargin(screenWidth - offset);
            animation.setTargetMargin(0);
        }

        animation.setAnimationListener(panicFragment);

        return animation;
    }

    /**
     * Moves the view by rewriting its layout params on every frame rather than through a matrix
     * transform, which is why willChangeBounds returns true.
     */
    public class SlideAnimation extends Animation {

        View view;
        int startMargin;
        int targetMargin;

        public SlideAnimation(View view, int duration) {

            this.view = view;

            setInterpolator(new DecelerateInterpolator());
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float curTime, Transformation transformation) {

            // curTime is the decelerated fraction from 0 to 1. With start 640 and target 0, a
            // fraction of 0.5 gives 640 + (0 - 640) * 0.5 = 320, and the int cast truncates any
            // fractional pixel.
            int newMargin = (int) (startMargin + ((targetMargin - startMargin) * curTime));

            // The new params carry only wrap-content size and the left margin, so each frame
            // replaces the container's previous params as a whole.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            view.getLayoutParams();

            params.leftMargin = newMargin;

            view.setLayoutParams(params);
            // Needed so the new margin is laid out on this frame.
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {

            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        /**
         * Both margins default to 0 and must be set before the animation starts, as
         * buildSlideAnimation does.
         */
        public void setTargetMargin(int margin) {

            this.targetMargin = margin;
        }

        public void setStartMargin(int margin) {

            this.startMargin = margin;
        }
    }

    // Listener called when the inventory query finishes; stores whether the activation was purchased
    IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        // Runs after the inventory query. It stops if the activity was destroyed or the query
        // failed, and in either case the saved flag stays unchanged.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Ln.e("Failed to query inventory: " + result);
                return;
            }

            // check whether the activation item is already owned
            boolean isApplicationActivationPurchased = false;
            // getPurchase returns null when the activation item is not owned, which leaves the
            // flag false.
            Purchase activationPurchase = inventory.getPurchase("pl.smartzilla.caloricontrol.aktywacja");
            if (activationPurchase != null && verifyDeveloperPayload(activationPurchase)) {
                isApplicationActivationPurchased = true;
            }

            // Written after every successful query, so a purchase that is no longer owned saves
            // false.
            preferenceManger.saveActivationPurchased(isApplicationActivationPurchased);
        }
    };

}
