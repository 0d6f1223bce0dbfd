/*
 * Base class for the diary detail screens. Each subclass supplies one DailyActivity from its
 * arguments, and this class adds the action buttons, the shared date, time and kCal formatting,
 * the image loader setup and the button handlers. onCreate prepares the image loader options that
 * subclasses pass to displayImage, and onViewCreated installs a DailyActivityActionsFragment as a
 * child in R.id.fl_actions. Clicks come back through the listener methods. These delete, save or
 * reopen the entry and then ask the host DiaryActivity to refresh the diary and close the details
 * layer, or ask the parent DailyActivityRootFragment to show the photo.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.fragment.actions.ActionButtonType;
import pl.dalvirix.caloricontrol.fragment.actions.DailyActivityActionsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.DailyActivityRootFragment;
import pl.dalvirix.caloricontrol.manager.diary.DiaryManager;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class DailyActivityDetailsFragment extends BaseFragment
        implements DailyActivityActionsFragment.DailyActivityActionsFragmentListener {

    @InjectView(R.id.container)
    protected ViewGroup container;

    /**
     * Shared with subclasses and null until onCreate runs.
     */
    protected ImageLoader imageLoader;
    protected DisplayImageOptions bgImageLoaderOptions;

    // -----------------------
    //  Fragment life cycle
    // -----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onViewCreated in the Fragment lifecycle, so the loader and its
        // options exist before the view is set up.
        initImageLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActions();
    }

    // -------------------
    //  Actions
    // -------------------

    protected void initActions() {
        // Default rule: buttons appear only for entries created today, in the order edit, delete,
        // then photo when there is an image. Otherwise showActions is never called and
        // R.id.fl_actions stays empty. The subclasses shown override this with their own rule.
        if (getDailyActivity().isCreatedToday()) {
            if (getDailyActivity().hasImage()) {
                showActions(new ActionButtonType[]{ActionButtonType.EDIT, ActionButtonType.DELETE, ActionButtonType.PHOTO_VIEW});
            } else {
                showActions(new ActionButtonType[]{ActionButtonType.EDIT, ActionButtonType.DELETE});
            }
        }
    }

    protected void showActions(ActionButtonType[] buttonTypes) {

        // replace, rather than add, swaps out any earlier actions fragment instead of stacking a
        // second one. The array is copied into an ArrayList for newInstance. commit is
        // asynchronous, so the child is not yet attached when this method returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_actions,
                        DailyActivityActionsFragment.newInstance(new ArrayList<>(Arrays.asList(buttonTypes))),
                        DailyActivityActionsFragment.TAG)
                .commit();
    }


    // ----------------
    //  Helper methods
    // ----------------

    protected LayoutInflater getLayoutInflater() {
        // Uses the host activity's inflater, so the fragment must be attached when this is called.
        return getActivity().getLayoutInflater();
    }

    protected String printActivityDate() {

        LocalDate date = new LocalDate(getDailyActivity().getDateOfExecution());

        // Prints day/month/year without zero padding, unlike printActivityTime.
        return String.format("%d/%d/%d", date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
    }

    protected String printActivityTime() {

        // The "00" pattern pads each part to two digits, so 9 hours and 5 minutes prints "09:05".
        DecimalFormat formatter = new DecimalFormat("00");
        LocalTime time = new LocalTime(getDailyActivity().getDateOfExecution());

        return String.format("%s:%s", formatter.format(time.getHourOfDay()), formatter.format(time.getMinuteOfHour()));
    }

    protected String printKCal(double kCal) {

        // Prints up to two decimals and drops trailing zeros: 120.456 prints "120.46 kCal" and
        // 150.0 prints "150 kCal". The decimal separator comes from the default locale.
        DecimalFormat formatter = new DecimalFormat("0.##");

        return String.format("%s kCal", formatter.format(kCal));
    }

    private void initImageLoader() {

        this.imageLoader = ImageLoader.getInstance();

        // Sets a transparent placeholder while the image loads and uses RGB_565 bitmaps, which
        // have no alpha and take half the memory of ARGB_8888. Images are scaled exactly to the
        // target view and fade in over 250 ms.
        this.bgImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(android.R.color.transparent))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }

    // ----------------------------
    //  DailyActivityActionsFragmentListener
    // ----------------------------

    @Override
    public void onEditActionClick() {
        // The entry goes along as a Serializable extra under the "ARG_DAILY_ACTIVITY" key.
        Intent intent = new Intent(getActivity(), DiaryItemActivity.class);
        intent.putExtra("ARG_DAILY_ACTIVITY", getDailyActivity());
        // Started from the host activity, so the result goes to the activity's onActivityResult,
        // not to this fragment.
        getActivity().startActivityForResult(intent, DiaryActivity.REQUEST_UPDATE_DAILY_ACTIVITY);
    }

    @Override
    public void onRemoveActionClick() {
        // The host must be a DiaryActivity, or the casts below throw. The layer is closed before
        // the diary is refreshed.
        DiaryManager.deleteActivity(getActivity(), getDailyActivity());

        ((DiaryActivity) getActivity()).closeDetailsLayer();
        ((DiaryActivity) getActivity()).updateDiary();
    }

    @Override
    public void onDoneActionClick() {
        // The flag is set before the save, so the stored entry carries it.
        getDailyActivity().setDone(true);

        // A failed save is logged and undone: the item stays not done and the layer stays open.
        // updateDiary and closing the layer run only after a successful save.
        try {
            DiaryManager.createOrUpdateActivity(getActivity(), getDailyActivity());
            ((DiaryActivity) getActivity()).updateDiary();
            ((DiaryActivity) getActivity()).closeDetailsLayer();
        } catch (Exception e) {
            getDailyActivity().setDone(false);
            Ln.e(e);
        }
    }

    @Override
    public void onPhotoActionClick() {
        ((DailyActivityRootFragment) getParentFragment()).showPhotoViewFragment();
    }

    // ---------------------
    //  Abstract methods
    // ---------------------

    protected abstract DailyActivity getDailyActivity();
    /**
     * Each subclass shown returns its own class name as the tag.
     */
    public abstract String getFragmentTag();
}
