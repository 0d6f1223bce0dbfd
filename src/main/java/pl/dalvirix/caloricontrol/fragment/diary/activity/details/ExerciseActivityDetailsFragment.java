/*
 * Shows an exercise diary entry: the exercise type name in uppercase as the title, the user's
 * photo or else the exercise type's bundled image, and a table of date and time, duration and
 * burned kCal rows. As in the other detail fragments, the entry is read from the fragment
 * arguments on every access. initActions replaces the base class's created-today rule with buttons
 * chosen from the entry's editable, done, future and due-today flags. bindViews fills the title
 * and the image and then rebuilds the table, using the image loader and options from the base
 * class.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.actions.ActionButtonType;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class ExerciseActivityDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = ExerciseActivityDetailsFragment.class.getName();

    // arguments
    private static final String ARG_EXERCISE_ACTIVITY = "ARG_EXERCISE_ACTIVITY";

    @InjectView(R.id.tv_title)
    private SimpleTextView titleTextView;

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    @InjectView(R.id.iv_image)
    private ImageView imageView;

    @InjectView(R.id.iv_bg)
    private ImageView bgImageView;

    // ---------------
    //  Public methods
    // ---------------

    public static ExerciseActivityDetailsFragment newInstance(ExerciseActivity activity) {

        ExerciseActivityDetailsFragment fragment = new ExerciseActivityDetailsFragment();
        Bundle args = new Bundle();
        // Stored under ARG_EXERCISE_ACTIVITY, so it survives recreation of the fragment along with
        // its arguments.
        args.putSerializable(ARG_EXERCISE_ACTIVITY, activity);
        fragment.setArguments(args);

        return fragment;
    }

    // ----------------------------
    //  DailyActivityDetailsFragment
    // ----------------------------


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected ExerciseActivity getDailyActivity() {
        // The cast holds for instances built through newInstance, which only accepts an
        // ExerciseActivity.
        return (ExerciseActivity) getArguments().getSerializable(ARG_EXERCISE_ACTIVITY);
    }


    @Override
    protected void initActions() {

        // The list can end up empty. showActions is still called, which installs an actions
        // fragment with no buttons.
        List<ActionButtonType> buttonTypes = new ArrayList<>();

        // Editable entries get delete before edit, the reverse of the base class order.
        if (getDailyActivity().isEditable()) {
            buttonTypes.add(ActionButtonType.DELETE);
            buttonTypes.add(ActionButtonType.EDIT);
        }

        // The acknowledge button needs all three conditions: the entry is not done, is a future
        // activity and should be done today. An entry that is already done, or is not due today,
        // gets no acknowledge button.
        if (!getDailyActivity().isDone()
                && getDailyActivity().isFutureActivity()
                && getDailyActivity().shouldBeDoneToday()) {
            buttonTypes.add(ActionButtonType.ACKNOWLEDGE);
        }

        // When there is an image, photo view comes last.
        if (getDailyActivity().hasImage()) {
            buttonTypes.add(ActionButtonType.PHOTO_VIEW);
        }

        // The list is converted into the array form that showActions takes.
        showActions(buttonTypes.toArray(new ActionButtonType[buttonTypes.size()]));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exercise_activity_details;
    }

    @Override
    protected void bindViews() {

        // Uppercased with the default locale, because toUpperCase is given no Locale.
        titleTextView.setText(getDailyActivity().getExerciseType().getName().toUpperCase());
        titleTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        bindExerciseImage();

        buildDetailsTable();
    }

    private void bindExerciseImage() {
        if (getDailyActivity().hasImagePath()) {
            imageView.setVisibility(View.GONE);
            bgImageView.setVisibility(View.VISIBLE);

            imageLoader.displayImage(
                    "file://" + getDailyActivity().getImagePath(),
                    bgImageView,
                    bgImageLoaderOptions);

        } else {
            imageView.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.GONE);

            imageLoader.displayImage(
                    "assets://" + getDailyActivity().getExerciseType().getImagePath(),
                    imageView,
                    bgImageLoaderOptions);
        }
    }

    private void buildDetailsTable() {

        // Clearing first lets a repeated bindViews rebuild the table instead of appending a second
        // copy.
        detailsLayout.removeAllViews();

        // act date
        ViewGroup actDateLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setText(printActivityTime());


        ((ImageView) actDateLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_calendar));

        // activity duration
        ViewGroup actDurationLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) actDurationLayout.findViewById(R.id.tv_title_1)).setText(printActivityDuration());
        ((SimpleTextView) actDurationLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) actDurationLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((ImageView) actDurationLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_clock));

        // kcal
        ViewGroup kcalLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_1)).setText(printKCal(getDailyActivity().calculateBurnedKCal()));
        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((ImageView) kcalLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_meter));

        // add views
        detailsLayout.addView(actDateLayout);
        // Three rows joined by two separators, with none above the first row or below the last,
        // unlike the measurement and meal tables. The rows are inflated with a null root, so
        // addView gives them the container's default layout parameters.
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(actDurationLayout);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(kcalLayout);
    }

    private String printActivityDuration() {

        DecimalFormat formatter = new DecimalFormat("00");
        // The result is read as hours, minutes and seconds at indexes 0, 1 and 2.
        int[] time = Utils.getHoursMinutesSecondsOf(getDailyActivity().getDuration());

        // Each part is padded to two digits, so 1, 5 and 9 print "01:05:09". Because "00" only
        // sets a minimum, 125 hours still prints all three digits.
        return String.format("%s:%s:%s", formatter.format(time[0]), formatter.format(time[1]), formatter.format(time[2]));
    }
}
