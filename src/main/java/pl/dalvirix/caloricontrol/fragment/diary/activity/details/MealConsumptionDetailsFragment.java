/*
 * Shows a meal diary entry: the meal type name as the category title, the meal name, an optional
 * description, the meal photo or else an icon picked by meal type position, and a table with a
 * date-and-time row and a kCal row. The entry is read back from the fragment arguments each time
 * it is needed. initActions uses the same editable, done, future and due-today flags as the
 * exercise screen, instead of the base class's created-today rule. bindViews fills the header
 * texts, then the image, then rebuilds the table, using the image loader and options set up in the
 * base class.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.actions.ActionButtonType;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class MealConsumptionDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = MealConsumptionDetailsFragment.class.getName();

    // arguments
    private static final String ARG_MEAL_CONSUMPTION = "ARG_MEAL_CONSUMPTION";

    @InjectView(R.id.tv_category_title)
    private SimpleTextView categoryTitleTextView;

    @InjectView(R.id.tv_meal_title)
    private SimpleTextView mealTitleTextView;

    @InjectView(R.id.tv_description)
    private SimpleTextView descriptionTextView;

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    @InjectView(R.id.iv_image)
    private ImageView photoImageView;

    @InjectView(R.id.iv_icon)
    private ImageView iconImageView;

    // ---------------
    //  Public methods
    // ---------------

    public static MealConsumptionDetailsFragment newInstance(MealConsumption activity) {

        MealConsumptionDetailsFragment fragment = new MealConsumptionDetailsFragment();
        Bundle args = new Bundle();
        // Stored under ARG_MEAL_CONSUMPTION, so it is restored with the arguments when the
        // fragment is recreated.
        args.putSerializable(ARG_MEAL_CONSUMPTION, activity);
        fragment.setArguments(args);

        return fragment;
    }

    // ----------------------------
    //  DailyActivityDetailsFragment
    // ----------------------------

    @Override
    protected MealConsumption getDailyActivity() {
        // The cast holds for instances made through newInstance, which only accepts a
        // MealConsumption.
        return (MealConsumption) getArguments().getSerializable(ARG_MEAL_CONSUMPTION);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initActions() {

        // An empty list still reaches showActions, which leaves an actions fragment with no
        // buttons.
        List<ActionButtonType> buttonTypes = new ArrayList<>();

        // Editable entries get delete before edit, the reverse of the base class order.
        if (getDailyActivity().isEditable()) {
            buttonTypes.add(ActionButtonType.DELETE);
            buttonTypes.add(ActionButtonType.EDIT);
        }

        // Acknowledge appears only for an entry that is not yet done, is a future activity and is
        // due today.
        if (!getDailyActivity().isDone()
                && getDailyActivity().isFutureActivity()
                && getDailyActivity().shouldBeDoneToday()) {
            buttonTypes.add(ActionButtonType.ACKNOWLEDGE);
        }

        // When there is an image, photo view is added after the other buttons.
        if (getDailyActivity().hasImage()) {
            buttonTypes.add(ActionButtonType.PHOTO_VIEW);
        }

        // The list is converted into the array form that showActions takes.
        showActions(buttonTypes.toArray(new ActionButtonType[buttonTypes.size()]));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_meal_consumption_details;
    }

    @Override
    protected void bindViews() {

        // category title
        categoryTitleTextView.setText(getDailyActivity().getMealType().getName().toUpperCase());
        // The category text above is uppercased with the default locale, because toUpperCase is
        // given no Locale.
        categoryTitleTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        // meal title
        mealTitleTextView.setText(getDailyActivity().getMealName());
        // The meal name uses a different typeface from the condensed header and table text.
        mealTitleTextView.setTypeface(SimpleTextView.Typeface.SEGOEPR);

        // description
        if (getDailyActivity().hasDescription()) {
            // Text and typeface are set only when the entry has a description. Otherwise the view
            // is GONE, so it takes no space instead of leaving an empty gap.
            descriptionTextView.setText(getDailyActivity().getDescription());
            descriptionTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // bind background and image
        bindBackground();
        bindImage();


        buildDetailsTable();
    }

    private void bindBackground() {
    }

    private void bindImage() {

        if (getDailyActivity().hasImagePath()) {
            iconImageView.setVisibility(View.GONE);
            photoImageView.setVisibility(View.VISIBLE);

            imageLoader.displayImage(
                    "file://" + getDailyActivity().getImagePath(),
                    photoImageView,
                    bgImageLoaderOptions);

        } else {
            iconImageView.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.GONE);

            // Positions 1 to 4 map to iv_meal_0 to iv_meal_3, one below the position, so position
            // 3 shows iv_meal_2. Any other position, such as 0 or 5, falls to iv_meal_4.
            int iconResId;

            // pick the icon by meal type position
            switch (getDailyActivity().getMealType().getPosition()) {

                case 1:
                    iconResId = R.drawable.iv_meal_0;
                    break;

                case 2:
                    iconResId = R.drawable.iv_meal_1;
                    break;

                case 3:
                    iconResId = R.drawable.iv_meal_2;
                    break;

                case 4:
                    iconResId = R.drawable.iv_meal_3;
                    break;

                default:
                    iconResId = R.drawable.iv_meal_4;
            }

            iconImageView.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    private void buildDetailsTable() {

        // Clearing first keeps a repeated bindViews from adding the rows twice.
        detailsLayout.removeAllViews();

        // act date
        ViewGroup actDateLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setText(printActivityTime());

        ((ImageView) actDateLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_calendar));

        // kcal
        ViewGroup kcalLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_1)).setText(printKCal(getDailyActivity().getKCal()));
        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) kcalLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((ImageView) kcalLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_meter));


        // add views
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        // Two rows framed by three separators, each row inflated with a null root so addView
        // applies the container's default layout parameters. The kCal row prints the entry's
        // stored getKCal value, while the exercise screen computes burned kCal instead.
        detailsLayout.addView(actDateLayout);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(kcalLayout);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));

    }
}
