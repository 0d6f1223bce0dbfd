/*
 * Hosts one diary entry's details and its photo overlay. newInstance puts the entry into the
 * arguments, and bindViews wires the photo view to close on tap. bindViews also adds to fl_details
 * the details fragment chosen by the entry's subclass. showPhotoViewFragment and hidePhotoView
 * keep the overlay's visibility and the host DiaryActivity's sliding flag in step, and
 * onDestroyView unlocks sliding if the overlay is still open.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.BodyPartMeasurementDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.DailyActivityDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.ExerciseActivityDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.MealConsumptionDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.WaterConsumptionDetailsFragment;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.inject.InjectView;

/**
 * Content of the diary's details layer: holds the details fragment of one entry as a child, and
 * shows the entry's photo full-size over it on request. A tap on the photo hides it again.
 */
public class DailyActivityRootFragment extends BaseFragment {

    public static final String TAG = DailyActivityRootFragment.class.getName();

    /**
     * Bundle key of the serialized entry; every read goes through getDailyActivity.
     */
    private static final String ARG_DAILY_ACTIVITY = "ARG_DAILY_ACTIVITY";

    @InjectView(R.id.iv_photo)
    private ImageView photoImageView;

    /**
     * The way to give the fragment its entry: without these arguments getDailyActivity has nothing
     * to read.
     */
    public static DailyActivityRootFragment newInstance(DailyActivity activity) {
        DailyActivityRootFragment fragment = new DailyActivityRootFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DAILY_ACTIVITY, activity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads the entry back from the arguments, which Android keeps across recreation, so the
     * fragment needs no saved state of its own.
     */
    private DailyActivity getDailyActivity() {
        return (DailyActivity) getArguments().getSerializable(ARG_DAILY_ACTIVITY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_daily_activity_root;
    }

    @Override
    protected void bindViews() {
        // A tap anywhere on the full-size photo closes it and unlocks the layer.
        photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePhotoView();
            }
        });

        // After recreation the manager has already restored the details fragment.
        if (getChildFragmentManager().findFragmentById(R.id.fl_details) == null) {
            DailyActivityDetailsFragment detailsFragment = newDetailsFragment(getDailyActivity());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_details, detailsFragment, detailsFragment.getFragmentTag())
                    .commit();
        }
    }

    /**
     * Picks the details screen by the entry's runtime class: water, exercise and meal are tested
     * in turn, and anything else is cast to a body-part measurement, so weight or hips entries get
     * the body-part screen.
     */
    private static DailyActivityDetailsFragment newDetailsFragment(DailyActivity activity) {
        if (activity instanceof WaterConsumption) {
            return WaterConsumptionDetailsFragment.newInstance((WaterConsumption) activity);
        } else if (activity instanceof ExerciseActivity) {
            return ExerciseActivityDetailsFragment.newInstance((ExerciseActivity) activity);
        } else if (activity instanceof MealConsumption) {
            return MealConsumptionDetailsFragment.newInstance((MealConsumption) activity);
        }
        return BodyPartMeasurementDetailsFragment.newInstance((BodyPartMeasurement) activity);
    }

    /**
     * Swiping the layer closed is off while the photo shows.
     */
    public void showPhotoViewFragment() {
        // Same URI form as the details fragments use for the photo.
        ImageLoader.getInstance().displayImage("file://" + getDailyActivity().getImagePath(), photoImageView);
        photoImageView.setVisibility(View.VISIBLE);
        ((DiaryActivity) getActivity()).setDetailsSlidingEnabled(false);
    }

    /**
     * Hides the overlay and gives the layer its swipe back; the image stays set in the view until
     * the next show loads another into it.
     */
    private void hidePhotoView() {
        photoImageView.setVisibility(View.GONE);
        ((DiaryActivity) getActivity()).setDetailsSlidingEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // A photo still showing when the fragment goes must not leave the layer locked.
        if (photoImageView.getVisibility() == View.VISIBLE) {
            ((DiaryActivity) getActivity()).setDetailsSlidingEnabled(true);
        }
        super.onDestroyView();
    }
}
