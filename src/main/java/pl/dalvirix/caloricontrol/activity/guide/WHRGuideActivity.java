/*
 * Shows a guide screen that takes a waist size and a second body measurement, passes both to
 * WHRCalculator and displays the returned ratio along with a pair of pear and apple images. The
 * calculate button reads both fields, parses them as floats, and then either shows the result or,
 * on unparseable text, clears the screen. Giving the waist field focus also clears the screen, so
 * each new entry starts from the animator's first child and the default images. initViews must run
 * after setContentView because every lookup in it depends on that layout.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.WHRCalculator;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

/**
 * Activity showing guide to waist/hip ratio
 */
public class WHRGuideActivity extends GuideActivity {
    /**
     * Waist input; when it gains focus, both inputs and the shown result are wiped.
     */
    private EditText waistEditText;
    /**
     * Second measurement, passed to the calculator as its second argument; unlike the waist field
     * it has no focus listener.
     */
    private EditText loinsSizeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to stay hidden when the screen opens, so it appears only once
        // a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_whr_guide);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        waistEditText = (EditText) findViewById(R.id.ed_waist);
        waistEditText.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        waistEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    clearWHRCalculations();
                }
            }
        });
        loinsSizeEditText = (EditText) findViewById(R.id.ed_loins_size);
        loinsSizeEditText.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        findViewById(R.id.btn_calculate_whr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String loinsSize = loinsSizeEditText.getText().toString();
                String waist = waistEditText.getText().toString();

                // If either field is empty, nothing is calculated. Unparseable text is caught
                // below, and the fields and the previous result are cleared.
                if (!loinsSize.equals("") && !waist.equals("")) {
                    try {
                        // Float.parseFloat takes a dot as the decimal separator, so "80.5" parses
                        // while "80,5" throws and goes to the catch path.
                        float whr = calculateWHR(Float.parseFloat(waist), Float.parseFloat(loinsSize));
                        showWHRCalculationsResult(whr);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        clearWHRCalculations();
                    }
                }
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.tv_whr_guide_title));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_definition_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_definition_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_result_1)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_result_2)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_result_3)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_result_4)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_whr_tip)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getAssets()));
        ((TextView) findViewById(R.id.tv_your_whr)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getAssets()));
    }

    private void showWHRCalculationsResult(float whr) {
        TextView whrTextView = (TextView) findViewById(R.id.tv_your_whr);
        // Uses one decimal place and the default locale, so 0.84 shows as "0.8", and a locale with
        // a decimal comma prints "0,8".
        whrTextView.setText(String.format("%.1f", whr));

        ViewAnimator va = (ViewAnimator) findViewById(R.id.va_your_whr);
        // Child 1 replaces the first child, which clearWHRCalculations shows again.
        va.setDisplayedChild(1);
        hideSoftKeyboard();

        // The test uses the unrounded value, so 0.79 displays as "0.8" yet takes the else branch;
        // 0.8 or more shows pear_1 with apple_2, otherwise pear_2 with apple_1.
        if (whr >= 0.8) {
            ((ImageView) findViewById(R.id.iv_pear)).setImageDrawable(getResources().getDrawable(R.drawable.iv_pear_1));
            ((ImageView) findViewById(R.id.iv_apple)).setImageDrawable(getResources().getDrawable(R.drawable.iv_apple_2));
        } else {
            ((ImageView) findViewById(R.id.iv_pear)).setImageDrawable(getResources().getDrawable(R.drawable.iv_pear_2));
            ((ImageView) findViewById(R.id.iv_apple)).setImageDrawable(getResources().getDrawable(R.drawable.iv_apple_1));
        }

    }

    /**
     * Resets the screen to its starting state: empty inputs, the first animator child, and apple_1
     * with pear_1, a pairing that neither branch of showWHRCalculationsResult produces.
     */
    private void clearWHRCalculations() {
        waistEditText.setText("");
        loinsSizeEditText.setText("");
        ViewAnimator va = (ViewAnimator) findViewById(R.id.va_your_whr);
        va.setDisplayedChild(0);
        ((ImageView) findViewById(R.id.iv_apple)).setImageDrawable(getResources().getDrawable(R.drawable.iv_apple_1));
        ((ImageView) findViewById(R.id.iv_pear)).setImageDrawable(getResources().getDrawable(R.drawable.iv_pear_1));
    }

    private float calculateWHR(float waistInCm, float loinsInCm) {
        return WHRCalculator.calculate(waistInCm, loinsInCm);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the window token of the view that currently has focus; with
        // HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED stays open.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
