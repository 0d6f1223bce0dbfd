/*
 * Shows a screen of body statistics read through a BodyStats instance: height, average daily water
 * consumption, BMI, the latest WHR, average daily calorie consumption and burn, and weight change,
 * plus a spinner that swaps a daily or monthly weight chart fragment into one container. onCreate
 * builds the BodyStats object first and then calls initViews, which fills each statistic once.
 * Every update method reads its value, shows it through buildSpannableStatistic or plain text, and
 * falls back to "..." when the value is null. Tapping the height button opens a number picker
 * whose result is saved, after which height and BMI are redrawn. When the diary holds no weight
 * measurements, the chart container and weight row are hidden.
 */
package pl.dalvirix.caloricontrol.activity.stats;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.Arrays;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.adapter.OptionsAdapter;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.stats.DailyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.fragment.stats.MonthlyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.BMICalculator;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_stats)
public class StatsActivity extends NavigationActivity {

    @InjectView(R.id.spinner_chart_type)
    protected Spinner graphTypeSpinner;

    @InjectView(R.id.btn_height)
    protected ImageButton heightButton;

    /**
     * Assigned in onCreate and shared by every update method and the height dialog handler; it is
     * null before that.
     */
    private BodyStats bodyStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before initViews, since each update method called there dereferences
        // bodyStats.
        bodyStats = new BodyStats(this);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Every statistic is filled once here. Later, only height and BMI are refreshed, from the
        // height picker, so the other values stay as computed at this point.
        updateHeight();
        updateDailyWaterConsumption();
        updateBMI();
        updateWHR();
        updateDailyKCalConsumption();
        updateDailyKCalBurn();
        updateWeightChange();
        initWeightGraphSelectionSpinner();

        // This check runs after the spinner is wired, so with zero weight measurements the chart
        // frame and weight row are hidden rather than skipped during setup.
        if (!isWeightMeasurementDataAvailable()) {
            onWeightDataNotAvailable();
        }

        heightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightPickerDialog();
            }
        });
    }

    private void updateWHR() {
        SimpleTextView valueTextView = (SimpleTextView) findViewById(R.id.tv_whr_1);

        // A null result is shown as "..."; otherwise the value gets two decimals and an empty
        // unit, so the text ends in the single separating space.
        Float whr = bodyStats.calculateLatestWHR();

        if (whr != null) {
            valueTextView.setText(buildSpannableStatistic(
                    String.format("%.2f", whr),
                    ""));
        } else {
            valueTextView.setText(buildSpannableStatistic("...", ""));
        }

        ((SimpleTextView) findViewById(R.id.tv_whr_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_whr_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void updateBMI() {
        SimpleTextView valueTextView = (SimpleTextView) findViewById(R.id.tv_bmi_1);

        // BMI needs both a weight and a height measurement. If either is missing, the value shows
        // "..." and the unit view is made INVISIBLE, which, unlike GONE, keeps its space in the
        // layout.
        WeightMeasurement lastWeightMeasurement = bodyStats.getLastWeightMeasurement();
        HeightMeasurement lastHeightMeasurement = bodyStats.getLastHeightMeasurement();

        if (lastHeightMeasurement != null && lastWeightMeasurement != null) {
            float bmi = BMICalculator.calculate(lastWeightMeasurement.getValue(), lastHeightMeasurement.getValue());

            // Plain text is used here instead of buildSpannableStatistic because the unit lives in
            // the separate tv_bmi_2 view. String.format without a Locale uses the device default,
            // so the decimal separator may be a comma.
            valueTextView.setText(String.format("%.2f", bmi));
            ((SimpleTextView) findViewById(R.id.tv_bmi_2)).setText(Html.fromHtml("kg/m<sup>2</sup>"));
            findViewById(R.id.tv_bmi_2).setVisibility(View.VISIBLE);
        } else {
            valueTextView.setText("...");
            findViewById(R.id.tv_bmi_2).setVisibility(View.INVISIBLE);
        }

        ((SimpleTextView) findViewById(R.id.tv_bmi_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_bmi_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_bmi_3)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void updateWeightChange() {
        SimpleTextView valueTextView = (SimpleTextView) findViewById(R.id.tv_weight_change_1);

        // A null change falls back to "..." with no unit. Otherwise, for example, 1.5f becomes
        // "1.50 kg" with "1.50" drawn at double size.
        Float change = bodyStats.getWeightChange();

        if (change != null) {
            valueTextView.setText(buildSpannableStatistic(
                    String.format("%.2f", change),
                    "kg"));
        } else {
            valueTextView.setText(buildSpannableStatistic("...", ""));
        }

        ((SimpleTextView) findViewById(R.id.tv_weight_change_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_weight_change_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void updateDailyKCalBurn() {
        SimpleTextView valueTextView = (SimpleTextView) findViewById(R.id.tv_daily_kcal_burn_1);

        // Both calorie methods follow the same pattern: two decimals plus "kcal", or "..." with no
        // unit when bodyStats returns null.
        Float average = bodyStats.getDailyAverageKCalBurn();

        if (average != null) {
            valueTextView.setText(buildSpannableStatistic(
                    String.format("%.2f", average),
                    "kcal"));
        } else {
            valueTextView.setText(buildSpannableStatistic(
                    "...",
                    ""));
        }

        ((SimpleTextView) findViewById(R.id.tv_daily_kcal_burn_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_daily_kcal_burn_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void updateDailyKCalConsumption() {
        SimpleTextView consumptionTextView = (SimpleTextView) findViewById(R.id.tv_daily_kcal_consumption_1);

        Float average = bodyStats.getDailyAverageKCalConsumption();

        if (average != null) {
            consumptionTextView.setText(buildSpannableStatistic(
                    String.format("%.2f", average),
                    "kcal"));
        } else {
            consumptionTextView.setText(buildSpannableStatistic(
                    "...",
                    ""));
        }

        ((SimpleTextView) findViewById(R.id.tv_daily_kcal_consumption_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_daily_kcal_consumption_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
    }

    private void updateDailyWaterConsumption() {
        SimpleTextView waterConsumptionTextView = (SimpleTextView) findViewById(R.id.tv_daily_water_consumption_1);
        // Unlike the methods above, this one sets typefaces before the text. The value uses one
        // decimal and no unit; for example, 2.04f formats as "2.0".
        waterConsumptionTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_daily_water_consumption_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        Float average = bodyStats.getAverageDailyWaterConsumption();

        if (average != null) {
            waterConsumptionTextView.setText(buildSpannableStatistic(
                    String.format("%.1f", average),
                    ""));
        } else {
            waterConsumptionTextView.setText(buildSpannableStatistic("...", ""));
        }
    }

    private void updateHeight() {
        SimpleTextView heightTextView = (SimpleTextView) findViewById(R.id.tv_height_1);
        heightTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        ((SimpleTextView) findViewById(R.id.tv_height_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

        // The value comes from the most recent HeightMeasurement; for example, 180f is shown as
        // "180.0" at double size, followed by the cm unit.
        HeightMeasurement measurement = bodyStats.getLastHeightMeasurement();

        if (measurement != null) {
            heightTextView.setText(buildSpannableStatistic(
                    String.format("%.1f", measurement.getValue()),
                    " cm"));
        } else {
            heightTextView.setText(buildSpannableStatistic(
                    "...",
                    ""));
        }
    }

    /**
     * Builds a new DiaryRepository on each call and treats any positive count of weight
     * measurements as data being present. A count of zero makes initViews hide the weight chart.
     */
    private boolean isWeightMeasurementDataAvailable() {
        DiaryRepository diaryRepository = new DiaryRepository(this);
        return diaryRepository.getCountOfWeightMeasurements() > 0;
    }

    private void showHeightPickerDialog() {
        // With the plus/minus toggle hidden, the picker offers no way to switch the sign of the
        // entered height.
        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .setPlusMinusVisibility(View.GONE);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                // fullNumber, the picked value as a double, is narrowed to float for
                // HeightMeasurement. Saving comes first so that the two refreshes below run after
                // the new height is stored.
                bodyStats.saveHeight(new HeightMeasurement((float) fullNumber));

                // Only height and BMI are redrawn; the other statistics keep the values from
                // initViews.
                updateHeight();
                updateBMI();
            }
        });

        npb.show();
    }

    private void initWeightGraphSelectionSpinner() {
        // The spinner entries come from the stats_weight_graph_types array, and the listener below
        // maps them by position.
        List<String> graphTypes = Arrays.asList(getResources().getStringArray(R.array.stats_weight_graph_types));
        graphTypeSpinner.setAdapter(new OptionsAdapter(this, graphTypes, getResources().getColor(R.color.white)));

        graphTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows the daily chart. Position 1, and any other position, falls
                // through to the monthly chart, so extra array entries would all show the monthly
                // one.
                switch (position) {
                    case 0:
                        showDailyWeightChart();
                        break;
                    case 1:
                    default:
                        showMonthlyWeightChart();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, the monthly chart is the fallback, matching the default
                // branch above.
                showMonthlyWeightChart();
            }
        });
    }

    private void onWeightDataNotAvailable() {
        findViewById(R.id.fl_weight_chart).setVisibility(View.GONE);
        findViewById(R.id.row_weight).setVisibility(View.GONE);
    }

    private SpannableString buildSpannableStatistic(String value, String unit) {
        // The value and unit are joined by one space, and only the value's characters get a 2x
        // RelativeSizeSpan. For example, ("72.50", "kg") gives "72.50 kg" with indices 0 to 5
        // enlarged.
        SpannableString spannableString = new SpannableString(value + " " + unit);
        spannableString.setSpan(
                new RelativeSizeSpan(2f),
                0,
                value.length(),
                0);

        return spannableString;
    }

    private void showMonthlyWeightChart() {
        // Each selection builds a new fragment and replaces whatever sits in fl_weight_chart, so
        // switching charts never stacks them. The tag allows a later lookup through the fragment
        // manager.
        getSupportFragmentManager().beginTransaction()
                .replace(
                        R.id.fl_weight_chart,
                        new MonthlyWeightChartSelectionFragment(),
                        MonthlyWeightChartSelectionFragment.TAG)
                .commit();
    }

    private void showDailyWeightChart() {
        getSupportFragmentManager().beginTransaction()
                .replace(
                        R.id.fl_weight_chart,
                        new DailyWeightChartSelectionFragment(),
                        DailyWeightChartSelectionFragment.TAG)
                .commit();
    }

    /**
     * These four overrides supply the icon, title, title color and icon clickability that
     * NavigationActivity declares for its subclasses.
     */
    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_stats_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.stats);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }
}
