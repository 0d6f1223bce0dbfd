/*
 * Shows the details of one body measurement diary entry: a title and icon chosen by the entry's
 * concrete subtype, then a table with a date-and-time row and a value row. The entry travels as a
 * Serializable in the fragment arguments, and getDailyActivity reads it back from them each time a
 * helper needs it. bindViews sets the header and then rebuilds the table. The action buttons and
 * the date and time helpers come from DailyActivityDetailsFragment.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class BodyPartMeasurementDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = BodyPartMeasurementDetailsFragment.class.getName();

    private static final String ARG_MEASUREMENT = "measurement";

    @InjectView(R.id.tv_title)
    private SimpleTextView titleTextView;

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    /**
     * Stores the measurement under ARG_MEASUREMENT, so it is restored with the arguments when the
     * system recreates the fragment.
     */
    public static BodyPartMeasurementDetailsFragment newInstance(BodyPartMeasurement activity) {

        BodyPartMeasurementDetailsFragment fragment = new BodyPartMeasurementDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEASUREMENT, activity);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BodyPartMeasurement getDailyActivity() {
        // The cast holds as long as instances are created through newInstance, which only accepts
        // a BodyPartMeasurement.
        return (BodyPartMeasurement) getArguments().getSerializable(ARG_MEASUREMENT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_body_part_measurement_details;
    }

    @Override
    protected void bindViews() {
        titleTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        titleTextView.setText(printMeasurementType());

        // The header icon is the same drawable that getIconDrawable gives the value row of the
        // table.
        ImageView iconImageView = (ImageView) getView().findViewById(R.id.iv_icon);
        iconImageView.setImageDrawable(getIconDrawable());

        buildDetailsTable();
    }

    private void buildDetailsTable() {

        // Clearing first lets bindViews run again without adding a second copy of the rows.
        detailsLayout.removeAllViews();

        // act date
        ViewGroup actDateLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) actDateLayout.findViewById(R.id.tv_title_2)).setText(printActivityTime());


        ((ImageView) actDateLayout.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_calendar));

        // measurement value
        ViewGroup weightLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((SimpleTextView) weightLayout.findViewById(R.id.tv_title_1)).setText(printMeasurementValue());
        ((SimpleTextView) weightLayout.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((SimpleTextView) weightLayout.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);

        ((ImageView) weightLayout.findViewById(R.id.iv_icon)).setImageDrawable(getIconDrawable());

        // add views
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        // Each row is inflated with a null root, so the cell layout's own root layout parameters
        // are dropped and addView gives it the container's defaults. The two rows end up framed by
        // separators above, between and below them.
        detailsLayout.addView(actDateLayout);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(weightLayout);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
    }

    /**
     * Maps the subtype to a fixed uppercase title. A subtype that matches none of the three checks
     * leaves the title as an empty string.
     */
    private String printMeasurementType() {
        String value = "";
        if (getDailyActivity() instanceof WeightMeasurement)
            value = "WAGA";
        else if (getDailyActivity() instanceof HipsMeasurement)
            value = "OBWÓD BIODER";
        else if (getDailyActivity() instanceof WaistMeasurement)
            value = "TALIA";

        return value;
    }

    /**
     * Weight is shown in kg and every other subtype in cm, with two decimals. For example, a
     * WeightMeasurement of 72.5 prints "72.50 kg". No Locale is passed, so the decimal separator
     * follows the default locale.
     */
    private String printMeasurementValue() {
        String unit = "cm";

        if (getDailyActivity() instanceof WeightMeasurement)
			unit = "kg";

        return String.format("%.2f %s", getDailyActivity().getValue(), unit);
    }

    /**
     * Waist and weight have their own icons. Hips, and any other subtype, fall through to the
     * iv_weight_4 default.
     */
    private Drawable getIconDrawable() {
        int resId = R.drawable.iv_weight_4;

        if (getDailyActivity() instanceof WaistMeasurement)
            resId = R.drawable.iv_weight_3;
        else if (getDailyActivity() instanceof WeightMeasurement)
            resId = R.drawable.iv_weight;

        return getResources().getDrawable(resId);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
