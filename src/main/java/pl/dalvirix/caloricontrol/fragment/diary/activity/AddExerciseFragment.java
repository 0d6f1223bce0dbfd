/*
 * Exercise entry screen built on AddDailyActivityFragment: it loads exercise types in onCreate,
 * receives an ExerciseActivity to edit or builds a new one, and lets the user set the duration
 * with an hours-minutes-seconds picker and the type with a spinner. Each change writes into the
 * activity and recomputes the burned kilocalories from calculateBurnedKCal. A new entry starts
 * with the first exercise type and the latest weight measurement; with a zero weight the form is
 * hidden and a notice is shown instead. Saving needs a positive duration.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerBuilder;
import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment;
import com.testflightapp.lib.TestFlight;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.IllegalFieldValueException;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.diary.ItemTypesAdapter;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class AddExerciseFragment extends AddDailyActivityFragment {

	public static final String TAG = AddExerciseFragment.class.getName();

	/**
	 * Injected from fragment_add_exercise_to_diary; the duration, kilocalorie and spinner methods
	 * below write to these views directly.
	 */
	@InjectView(R.id.tv_length_1)
	private TextView activityLengthTextView;

	@InjectView(R.id.tv_kcal_1)
	private TextView burnedKCalTextView;

	@InjectView(R.id.spinner_activity_type)
	private Spinner activityTypeSpinner;

	/**
	 * Spinner positions index into this list, because the adapter is built from the same list.
	 */
	private List<ExerciseType> exerciseTypes = new ArrayList<ExerciseType>();

	private DecimalFormat decimalFormat;

	private View.OnClickListener onActivityLengthClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			HmsPickerBuilder hpb = new HmsPickerBuilder()
					.setFragmentManager(getChildFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);

			hpb.addHmsPickerDialogHandler(new HmsPickerDialogFragment.HmsPickerDialogHandler() {

				@Override
				public void onDialogHmsSet(int reference, int hours, int minutes, int seconds) {
					// Total in milliseconds; 1 h 2 min 3 s gives 3000 + 120000 + 3600000 =
					// 3723000.
					long duration = seconds * 1000;
					duration += minutes * 60 * 1000;
					duration += hours * 60 * 60 * 1000;

					try {
						// If setDuration throws IllegalFieldValueException, a toast is shown and
						// the labels keep their previous values.
						getDailyActivity().setDuration(duration);
						updateActivityLengthView();
						updateBurnedKCalView();
					} catch (IllegalFieldValueException e) {
						showIncorrectActivityLengthToast();
					}
				}
			});
			hpb.show();
		}
	};

	private AdapterView.OnItemSelectedListener onActivityTypeItemSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			getDailyActivity().setExerciseType(exerciseTypes.get(position));
			updateBurnedKCalView();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// With no selection, the activity falls back to the first exercise type.
			getDailyActivity().setExerciseType(exerciseTypes.get(0));
			updateBurnedKCalView();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TestFlight.log("Integration-test");
		decimalFormat = new DecimalFormat("00");
		// Types are loaded here, before onCreateView calls initDailyActivity, which reads the
		// first entry for a new activity.
		initExerciseTypes();
	}

	private void initExerciseTypes() {
		// With no exercise types, the error is logged and the host activity is asked to finish.
		if (diaryRepository.hasExerciseTypes()) {
			exerciseTypes = diaryRepository.getExerciseTypes();
		} else {
			TestFlight.log("No exercise types in repository.");
			Ln.e("No exercise types in repository.");
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_add_exercise_to_diary;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateActivityDateView();
		updateActivityLengthView();
	}

	@Override
	protected DailyActivity initDailyActivity() {
		ExerciseActivity exerciseActivity = null;

		// Only an ExerciseActivity argument counts as an edit; a missing or differently typed
		// argument starts a new entry.
		if (getArguments() != null && getArguments().getSerializable("ARG_DAILY_ACTIVITY") instanceof ExerciseActivity) {
			exerciseActivity = (ExerciseActivity) getArguments().getSerializable("ARG_DAILY_ACTIVITY");
		}

		if (exerciseActivity != null) {
			// Edit mode makes the reset button cancel the screen instead of clearing the form.
			setDailyActivityUpdate(true);
		} else {
			exerciseActivity = new ExerciseActivity();
			exerciseActivity.setExerciseType(exerciseTypes.get(0));

			// A new entry takes its weight from the latest measurement; when there is none, no
			// weight is set here.
			WeightMeasurement measurement = getLastWeightMeasurement();

			if (measurement != null) {
				exerciseActivity.setWeight(measurement.getValue());
			}
		}

		// An existing image becomes photoFile, so the base class shows it as the background and
		// keeps its path on save.
		if (exerciseActivity.hasImagePath()) {
			photoFile = new File(exerciseActivity.getImagePath());
		}

		return exerciseActivity;
	}

	@Override
	protected void updateForm(DailyActivity activity) {
		super.updateForm(activity);
		updateActivityLengthView();
		updateBurnedKCalView();
		updateActivityTypeView();
	}

	@Override
	protected void bindViews() {
		super.bindViews();

		// bind views when user has at least one weight measurement
		if (getDailyActivity().getWeight() != 0) {
			activityLengthTextView.setOnClickListener(onActivityLengthClickListener);

			activityTypeSpinner.setAdapter(new ItemTypesAdapter(getActivity(), exerciseTypes));
			activityTypeSpinner.setOnItemSelectedListener(onActivityTypeItemSelected);

			setMyriadProSemiBoldCondTypeface(R.id.tv_length_1);
			setMyriadProSemiBoldCondTypeface(R.id.tv_length_2);
			setMyriadProSemiBoldCondTypeface(R.id.tv_kcal_1);
			setMyriadProSemiBoldCondTypeface(R.id.tv_kcal_2);

			// Redraws the date and time labels now that the views are bound.
			updateActivityDateView();
		} else {
			// Without a weight, the whole entry form is hidden and only the notice is visible.
			getView().findViewById(R.id.rl_add_exercise_content).setVisibility(View.GONE);
			getView().findViewById(R.id.tv_no_weight_measurement).setVisibility(View.VISIBLE);
			((SimpleTextView) getView().findViewById(R.id.tv_no_weight_measurement))
					.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
		}
	}

	private void updateActivityLengthView() {
		// The returned array is read as hours, minutes and seconds, each padded to two digits.
		int[] hoursMinutesSeconds = Utils.getHoursMinutesSecondsOf(getDailyActivity().getDuration());
		activityLengthTextView.setText(String.format("%s:%s:%s",
				decimalFormat.format(hoursMinutesSeconds[0]),
				decimalFormat.format(hoursMinutesSeconds[1]),
				decimalFormat.format(hoursMinutesSeconds[2])));
	}

	private void updateBurnedKCalView() {
		// Two decimal places, formatted with the default locale.
		burnedKCalTextView.setText("" + String.format("%.2f", getDailyActivity().calculateBurnedKCal()));
	}

	private void updateActivityTypeView() {
		// The spinner position is found by equals in exerciseTypes.
		activityTypeSpinner.setSelection(exerciseTypes.indexOf(getDailyActivity().getExerciseType()));
	}

	private void showIncorrectActivityLengthToast() {
		Toast.makeText(getActivity(), getString(R.string.toast_provide_correct_activity_length),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void resetForm() {
		// Only clears the duration label and redraws the date and kilocalorie labels from the
		// current activity; super is not called, so the activity itself is not replaced.
		activityLengthTextView.setText("00:00:00");
		updateActivityDateView();
		updateBurnedKCalView();
	}

	@Override
	public boolean isFormCompleted() {
		// A zero duration means none has been chosen yet, so saving is refused.
		return getDailyActivity().getDuration() > 0;
	}

	@Override
	protected void onFormNotCompleted() {
		Toast.makeText(getActivity(), getString(R.string.toast_add_exercise_duration),
				Toast.LENGTH_LONG).show();
	}

	private WeightMeasurement getLastWeightMeasurement() {
		return diaryRepository.getLastWeightMeasurement();
	}

	@Override
	public ExerciseActivity getDailyActivity() {
		return (ExerciseActivity) super.getDailyActivity();
	}
}
