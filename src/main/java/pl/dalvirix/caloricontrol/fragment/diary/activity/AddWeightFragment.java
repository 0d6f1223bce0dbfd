/*
 * Drives a form for weight, hip and waist measurements. An existing entry passed in as
 * "ARG_DAILY_ACTIVITY" is edited in place: only its own field is shown and written back. A new
 * entry is a plain BodyPartMeasurement that only carries the date for the form. Saving it creates
 * up to three separate records, one for each measurement type, and skips any that fail. The form
 * is complete when at least one field has text and the date is not in the future.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.sql.SQLException;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

public class AddWeightFragment extends AddDailyActivityFragment {

    public static final String TAG = AddWeightFragment.class.getName();

    @InjectView(R.id.tv_weight_1_1)
    private SimpleTextView weightTextView;
    @InjectView(R.id.tv_hip_size_1)
    private SimpleTextView hipSizeTextView;
    @InjectView(R.id.tv_waist_size_1)
    private SimpleTextView waistSizeTextView;

    public AddWeightFragment() {
        super();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_weight_to_diary;
    }

    @Override
    protected DailyActivity initDailyActivity() {
        DailyActivity activity = null;
        // Accepts any BodyPartMeasurement subtype, so one fragment edits weight, hip and waist
        // entries alike.
        if (getArguments() != null && getArguments().getSerializable("ARG_DAILY_ACTIVITY") instanceof BodyPartMeasurement) {
            activity = (BodyPartMeasurement) getArguments().getSerializable("ARG_DAILY_ACTIVITY");
        }
        if (activity != null) {
            setDailyActivityUpdate(true);
        } else {
            // A placeholder that holds the chosen date; in the create branch below it is never
            // stored itself, only its date is reused.
            activity = new BodyPartMeasurement();
        }
        return activity;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        weightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateWeightView((float) fullNumber);
                    }
                });
            }
        });
        waistSizeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateWaistSizeView((float) fullNumber);
                    }
                });
            }
        });
        hipSizeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateHipsSizeView((float) fullNumber);
                    }
                });
            }
        });
        setMyriadProSemiBoldCondTypeface(R.id.tv_weight_1_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_weight_1_2);
        setMyriadProSemiBoldCondTypeface(R.id.tv_waist_size_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_waist_size_2);
        setMyriadProSemiBoldCondTypeface(R.id.tv_hip_size_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_hip_size_2);
        setMyriadProSemiBoldCondTypeface(R.id.tv_date_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_date_2);
        setMyriadProSemiBoldCondTypeface(R.id.tv_time_1);
        setMyriadProSemiBoldCondTypeface(R.id.tv_time_2);


        updateActivityDateView();
    }

    @Override
    protected void updateForm(DailyActivity dailyActivity) {
        super.updateForm(dailyActivity);
        // Only the field that matches the entry's concrete type is filled, so an edited weight
        // entry leaves the hip and waist fields blank.
        if (dailyActivity instanceof WeightMeasurement) {
            updateWeightView(((WeightMeasurement) dailyActivity).getValue());
        } else if (dailyActivity instanceof HipsMeasurement) {
            updateHipsSizeView(((HipsMeasurement) dailyActivity).getValue());
        } else if (dailyActivity instanceof WaistMeasurement) {
            updateWaistSizeView(((WaistMeasurement) dailyActivity).getValue());
        }
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        weightTextView.setText("");
        hipSizeTextView.setText("");
        waistSizeTextView.setText("");
    }

    @Override
    protected boolean isFormCompleted() {
        // Compared with the current instant, so an entry timed even one minute ahead is rejected
        // until that time passes.
        DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());
        return (isFieldFilled(weightTextView)
                || isFieldFilled(hipSizeTextView)
                || isFieldFilled(waistSizeTextView)
        ) && !(executionDateTime.isAfterNow());
    }

    @Override
    protected void onFormNotCompleted() {
        // Shown when the form is not complete, covering both no field filled and a future date.
        Toast.makeText(getActivity(), getString(R.string.toast_complete_any_form_field_up_to_date), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void createOrUpdateDailyActivity() {
        // An entry that already has an id is a stored record, so only its own type's value is
        // taken from the form and the inherited save path stores it.
        if (getDailyActivity().hasId()) {
            if (getDailyActivity() instanceof WeightMeasurement) {
                ((WeightMeasurement) getDailyActivity()).setValue(getValueOf(weightTextView));
            } else if (getDailyActivity() instanceof HipsMeasurement) {
                ((HipsMeasurement) getDailyActivity()).setValue(getValueOf(hipSizeTextView));
            } else if (getDailyActivity() instanceof WaistMeasurement) {
                ((WaistMeasurement) getDailyActivity()).setValue(getValueOf(waistSizeTextView));
            }
            super.createOrUpdateDailyActivity();
        } else {
            // Each measurement is tried on its own, so a field that fails to parse or store does
            // not stop the others; e.g. only weight filled gives one weight record.
            boolean added = false;
            try {
                createMeasurement(new WeightMeasurement(getValueOf(weightTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }
            try {
                createMeasurement(new HipsMeasurement(getValueOf(hipSizeTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }
            try {
                createMeasurement(new WaistMeasurement(getValueOf(waistSizeTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }
            // Success is reported if at least one record was created; if all three fail, nothing
            // is reported.
            if (added) {
                onDailyActivityAdded();
            }
        }
    }

    /**
     * Passes the SQLException from the repository up to the caller, whose catch then skips this
     * measurement.
     */
    private void createMeasurement(BodyPartMeasurement measurement) throws SQLException {
        diaryRepository.createActivity(measurement);
    }

    /**
     * Reads back the formatted display text, so values keep the two decimals shown.
     */
    private float getValueOf(TextView textView) throws NumberFormatException {
        return (float) Utils.parseDouble(textView.getText().toString());
    }

    private void updateWeightView(float value) {
        // Formats with two decimals in the default locale, e.g. 72.5 shows as "72.50".
        weightTextView.setText(String.format("%.2f", value));
    }

    private void updateWaistSizeView(float value) {
        waistSizeTextView.setText(String.format("%.2f", value));
    }

    private void updateHipsSizeView(float value) {
        hipSizeTextView.setText(String.format("%.2f", value));
    }
}
