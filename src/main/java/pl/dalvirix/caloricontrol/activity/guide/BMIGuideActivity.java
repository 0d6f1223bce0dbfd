/*
 * Shows a BMI guide page whose calculator reads weight and height from two text fields, computes
 * the index through BMICalculator and shows it with one of five table rows highlighted. onCreate
 * hides the soft keyboard and inflates the layout before initViews, which looks up the views by
 * id, sets typefaces and wires the listeners. A calculate click parses both fields and goes to
 * showBMICalculationsResult. Focusing the weight field or a parse failure goes to
 * clearBMICalculations. These two methods switch the result ViewAnimator between its second child,
 * which shows the result, and its first.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.BMICalculator;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class BMIGuideActivity extends GuideActivity {

    /**
     * Input fields looked up in initViews; both are read on a calculate click and both are emptied
     * by clearBMICalculations.
     */
    private EditText heightEditText;
    private EditText bodyWeightEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the keyboard does not open on its own when the page
        // appears, even though the layout holds edit fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bmi_guide);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        heightEditText = (EditText) findViewById(R.id.ed_height);
        heightEditText.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));

        bodyWeightEditText = (EditText) findViewById(R.id.ed_body_weight);
        bodyWeightEditText.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        bodyWeightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the weight field gains focus, both fields are emptied and the result view
                // goes back to its first child, so a shown result disappears as soon as a new
                // entry starts; losing focus does nothing.
                if(hasFocus)
                    clearBMICalculations();
            }
        });

        this.findViewById(R.id.btn_calculate_bmi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String weightInKg = BMIGuideActivity.this.bodyWeightEditText.getText().toString();
                String heightInCm = BMIGuideActivity.this.heightEditText.getText().toString();

                // If either field is empty the click is ignored and the previous result stays. For
                // example "70" and "175" become 70f and 175f and are passed with weight first,
                // then height.
                if (!weightInKg.equals("") && !heightInCm.equals("")) {
                    try {
                        float bmi = BMIGuideActivity.this.calculateBMI(Float.parseFloat(weightInKg),
                                                                       Float.parseFloat(heightInCm));
                        BMIGuideActivity.this.showBMICalculationsResult(bmi);
                    }
                    catch (NumberFormatException e) {
                        // Text that does not parse as a float clears the fields and the previous
                        // result. No message is given.
                        e.printStackTrace();
                        clearBMICalculations();
                    }
                }
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.tv_bmi_guide_title));

        ((TextView) findViewById(R.id.tv_bmi_definition)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()));

        ((TextView) findViewById(R.id.tv_details)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));

        ((TextView) findViewById(R.id.tv_bmi_result_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_3)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_4)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_5)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_6)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_7)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_8)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_9)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_result_10)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));

        ((TextView) findViewById(R.id.tv_bmi_example)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_bmi_example)).setText(Html.fromHtml(getResources().getString(R.string.tv_bmi_example)));

        ((TextView) findViewById(R.id.tv_bmi_tip)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));
        ((TextView) findViewById(R.id.tv_your_bmi)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(this.getAssets()));

    }

    /**
     * Writes the value with one decimal, so 22.857 becomes "22.9"; String.format without a locale
     * uses the device default, so the decimal separator may be a comma.
     */
    private void showBMICalculationsResult(float bmi) {
        TextView bmiTextView = (TextView) findViewById(R.id.tv_your_bmi);
        bmiTextView.setText(String.format("%.1f", bmi));

        final ViewAnimator vaBMIResult = (ViewAnimator) findViewById(R.id.va_your_bmi);
        // Child 1 is the result view; clearBMICalculations sets it back to child 0.
        vaBMIResult.setDisplayedChild(1);
        hideSoftKeyboard();

        // All five rows are reset first so that only one row stays highlighted after repeated
        // calculations.
        findViewById(R.id.tr_result_1).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_4).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_5).setBackgroundColor(Color.TRANSPARENT);

        // The bands are half-open except the fourth, which includes 40.0: 18.49 highlights row 1,
        // 18.5 and 24.99 row 2, 25.0 row 3, 40.0 row 4 and 40.01 row 5. A NaN value fails every
        // comparison and leaves all rows transparent.
        if(bmi < 18.5) {
            findViewById(R.id.tr_result_1).setBackgroundColor(getResources().getColor(R.color.green_6));
        }
        else if(bmi >= 18.5 && bmi < 25.0) {
            findViewById(R.id.tr_result_2).setBackgroundColor(getResources().getColor(R.color.green_6));
        }
        else if(bmi >= 25.0 && bmi < 30.0) {
            findViewById(R.id.tr_result_3).setBackgroundColor(getResources().getColor(R.color.green_6));
        }
        else if(bmi >= 30.0 && bmi <= 40.0) {
            findViewById(R.id.tr_result_4).setBackgroundColor(getResources().getColor(R.color.green_6));
        }
        else if(bmi > 40) {
            findViewById(R.id.tr_result_5).setBackgroundColor(getResources().getColor(R.color.green_6));
        }
    }

    /**
     * Empties both inputs and shows child 0 of the result animator; row highlights set by
     * showBMICalculationsResult are left as they are until the next result.
     */
    private void clearBMICalculations() {
        heightEditText.setText("");
        bodyWeightEditText.setText("");
        final ViewAnimator vaBMIResult = (ViewAnimator) findViewById(R.id.va_your_bmi);
        vaBMIResult.setDisplayedChild(0);
    }

    /**
     * Passes weight first and height second to BMICalculator.calculate; swapping the two arguments
     * would still compile but give a different value.
     */
    private float calculateBMI(float weightInKg, float heightInCm) {
        return BMICalculator.calculate(weightInKg, heightInCm);
    }

    /**
     * Hides the keyboard using the window token of the view that currently has focus;
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
