/*
 * Shows the details of one water-consumption diary entry, passed in as a serializable argument, as
 * a table of rows built in code. The entry is stored in the arguments by newInstance and read back
 * on every getDailyActivity call. bindViews styles the title and then rebuilds the table: a
 * date/time row and a glass-count row, each framed by white separators.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class WaterConsumptionDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = WaterConsumptionDetailsFragment.class.getName();

    /**
     * Bundle key under which newInstance stores the entry and getDailyActivity reads it back, so
     * both must use this same constant.
     */
    private static final String ARG_WATER_CONSUMPTION = "ARG_WATER_CONSUMPTION";

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    /**
     * Use this factory rather than the constructor so the entry lives in the arguments bundle,
     * which Android keeps and restores with the fragment.
     */
    public static WaterConsumptionDetailsFragment newInstance(WaterConsumption activity) {

        WaterConsumptionDetailsFragment fragment = new WaterConsumptionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WATER_CONSUMPTION, activity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Deserializes from the arguments on each call instead of caching, so this returns whatever
     * newInstance stored.
     */
    @Override
    protected WaterConsumption getDailyActivity() {
        return (WaterConsumption) getArguments().getSerializable(ARG_WATER_CONSUMPTION);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_water_consumption_details;
    }

    @Override
    protected void bindViews() {
        ((SimpleTextView) getView().findViewById(R.id.tv_title)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        buildDetailsTable();
    }

    /**
     * Clears the container first, so running this again replaces the rows instead of adding
     * duplicates.
     */
    private void buildDetailsTable() {
        detailsLayout.removeAllViews();

        // Both rows reuse the same cell layout, with two title texts and an icon. Here the first
        // title holds the date and the second holds the time.
        ViewGroup date = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((SimpleTextView) date.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((SimpleTextView) date.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) date.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) date.findViewById(R.id.tv_title_2)).setText(printActivityTime());
        ((ImageView) date.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_calendar));

        // The first title shows the count with an "x" prefix, so 3 glasses reads "x3". The second
        // title is styled but never given text, so it keeps whatever the layout defines.
        ViewGroup noOfGlasses = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((SimpleTextView) noOfGlasses.findViewById(R.id.tv_title_1)).setText("x" + getDailyActivity().getGlasses());
        ((SimpleTextView) noOfGlasses.findViewById(R.id.tv_title_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((SimpleTextView) noOfGlasses.findViewById(R.id.tv_title_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
        ((ImageView) noOfGlasses.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.iv_glass_1));

        // The order below gives separator, date, separator, glasses, separator, so every row has a
        // line above and below it.
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(date);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(noOfGlasses);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
