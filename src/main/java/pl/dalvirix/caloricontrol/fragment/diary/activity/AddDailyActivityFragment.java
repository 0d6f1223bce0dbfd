/*
 * Base screen for adding or editing one diary activity: subclasses supply the DailyActivity
 * through initDailyActivity and decide when the form is complete, while this class wires whichever
 * date, time, reset and photo controls the layout contains. The activity is built in onCreateView
 * and drawn in onViewCreated; the date and time pickers rewrite its execution date in place and
 * then refresh the labels. A chooser offers a gallery pick or a camera capture, and the photo
 * lands in the app's external pictures folder and is shown as the background. Saving stamps the
 * creation date, day and done flag, stores the activity through DiaryRepository, sets the host
 * activity's result and finishes it.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class AddDailyActivityFragment extends BaseFragment {

	/**
	 * Request code for the photo chooser; onActivityResultDelayed handles only this code and
	 * ignores all others.
	 */
	private static final int REQUEST_SELECT_PHOTO = 1;

	protected DiaryRepository diaryRepository;

	@InjectView(R.id.btn_save)
	protected ImageButton saveButton;

	/**
	 * Assigned only when the layout contains btn_reset, so it stays null otherwise.
	 */
	protected ImageButton resetButton;

	/**
	 * Null when the layout has no time views; updateActivityDateView checks for null before
	 * writing.
	 */
	private SimpleTextView activityTimeTextView;

	private SimpleTextView activityDateTextView;

	private DailyActivity activity;

	/**
	 * When true, the reset button abandons the edit and closes the screen instead of clearing the
	 * form; subclasses set it through setDailyActivityUpdate.
	 */
	private boolean isUpdate = false;

	private DisplayImageOptions bgImageLoaderOptions;

	private ImageLoader imageLoader;

	/**
	 * Photo attached to the activity, either loaded from an existing image path or newly chosen;
	 * prepareDailyActivity saves its path.
	 */
	protected File photoFile;
	/**
	 * Target reserved for the camera each time the chooser opens; it becomes photoFile only when
	 * the result carries no data URI.
	 */
	private File cameraPhotoFile;

	private View.OnClickListener onDateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getChildFragmentManager();
			DateTime now = new DateTime();

			// The picker opens on today's date, not the activity's date; its months are
			// zero-based, hence the minus one here and the plus one in the callback.
			CalendarDatePickerDialog.newInstance(new CalendarDatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
					// Only year, month and day are replaced, so the chosen time of day survives a
					// date change.
					DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());
					executionDateTime = executionDateTime.withYear(year);
					// Month is set before day because Joda rounds an invalid day down when the
					// month changes but rejects one when the day is set directly; for example, day
					// 31 set on an April date would throw.
					executionDateTime = executionDateTime.withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
					getDailyActivity().setDateOfExecution(executionDateTime.toDate());

					updateActivityDateView();
				}
			}, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth()).show(fm, "fragment_date_picker_name");
		}
	};

	private View.OnClickListener onTimeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getChildFragmentManager();
			DateTime now = new DateTime();

			RadialTimePickerDialog.newInstance(new RadialTimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(RadialTimePickerDialog view, int hourOfDay, int minute) {
					// Only hour and minute change; the date part and the seconds stay as they
					// were.
					DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());
					executionDateTime = executionDateTime.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
					getDailyActivity().setDateOfExecution(executionDateTime.toDate());

					updateActivityDateView();
				}
			}, now.getHourOfDay(), now.getMinuteOfHour(), DateFormat.is24HourFormat(getActivity())).show(fm,
					"fragment_time_picker_name");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before subclasses run their own onCreate, which reads exercise types through it.
		diaryRepository = new DiaryRepository(getActivity());
		initImageLoader();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();

		// No memory or disk caching, RGB_565 pixels (two bytes each instead of four), exact
		// scaling to the target view and a 250 ms fade-in.
		bgImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(250)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity must exist before the view is set up, because onViewCreated and the bound
		// listeners read it.
		reinitDailyActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void reinitDailyActivity() {
		this.activity = initDailyActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateForm(activity);
	}

	@Override
	protected void bindViews() {

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFormCompleted()) {
					createOrUpdateDailyActivity();
				} else {
					onFormNotCompleted();
				}
			}
		});

		// If there is reset button
		if (getView().findViewById(R.id.btn_reset) != null) {
			resetButton = (ImageButton) getView().findViewById(R.id.btn_reset);
			resetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In edit mode, reset closes the screen with RESULT_CANCELED; for a new entry
					// it rebuilds a fresh activity.
					if (isUpdate)
						onUpdateCancelled();
					else
						resetForm();
				}
			});
		}

		// If there is activity date views
		if (getView().findViewById(R.id.tv_date_1) != null) {
			activityDateTextView = (SimpleTextView) getView().findViewById(R.id.tv_date_1);
			activityDateTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
			activityDateTextView.setOnClickListener(onDateClickListener);

			((SimpleTextView) getView().findViewById(R.id.tv_date_2))
					.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		}

		// If there is activity time views
		if (getView().findViewById(R.id.tv_time_1) != null) {
			activityTimeTextView = (SimpleTextView) getView().findViewById(R.id.tv_time_1);
			activityTimeTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
			activityTimeTextView.setOnClickListener(onTimeClickListener);

			((SimpleTextView) getView().findViewById(R.id.tv_time_2))
					.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		}

		// If there is add photo button
		if (getView().findViewById(R.id.btn_photo) != null) {
			getView().findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fireSelectPhotoIntent();
				}
			});
		}

		// Shows the saved photo of an activity being edited, since initDailyActivity may already
		// have set photoFile.
		if (getView().findViewById(R.id.btn_photo) != null && photoFile != null) {
			showActivityBackgroundPhoto(photoFile);
		}
	}

	/**
	 * Number picker without the plus/minus control, hosted in the child fragment manager; the
	 * chosen value goes to the caller's handler.
	 */
	protected void showNumberPickerDialog(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
		new NumberPickerBuilder().setFragmentManager(getChildFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light).setPlusMinusVisibility(View.GONE)
				.addNumberPickerDialogHandler(handler).show();
	}

	/**
	 * Called on every onCreateView and on reset; it must return a non-null activity with an
	 * execution date, because the date views and the pickers read it.
	 */
	protected abstract DailyActivity initDailyActivity();

	protected void updateActivityDateView() {
		DateTime activityExecutionDateTime = new DateTime(activity.getDateOfExecution());

		// Pads to two digits, so 7 becomes "07".
		DecimalFormat decimalFormat = new DecimalFormat("00");

		if (activityDateTextView != null) {
			// Day and month are padded but the year is not; day 5 of month 3 renders as "05/03/"
			// followed by the year.
			activityDateTextView.setText(String.format("%s/%s/%d",
					decimalFormat.format(activityExecutionDateTime.dayOfMonth().get()),
					decimalFormat.format(activityExecutionDateTime.monthOfYear().get()),
					activityExecutionDateTime.year().get()));
		}

		if (activityTimeTextView != null) {
			// Always uses the 24-hour value from Joda, so 9:07 in the evening shows as "21:07"
			// whatever the device clock setting.
			activityTimeTextView.setText(String.format("%s:%s",
					decimalFormat.format(activityExecutionDateTime.getHourOfDay()),
					decimalFormat.format(activityExecutionDateTime.getMinuteOfHour())));
		}
	}

	protected void setDailyActivityUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	protected boolean isFieldFilled(TextView textView) {
		// Text that is only whitespace counts as not filled.
		return !(textView.getText() == null || textView.getText().toString().trim().equals(""));
	}

	protected abstract boolean isFormCompleted();

	protected void onFormNotCompleted() {
		Toast.makeText(getActivity(), getString(R.string.toast_complete_form), Toast.LENGTH_LONG)
				.show();
	}

	protected void updateForm(DailyActivity activity) {
		// update activity date
		updateActivityDateView();
	}

	/**
	 * Replaces the activity with a fresh one from initDailyActivity; only the date and time labels
	 * are redrawn here.
	 */
	protected void resetForm() {
		reinitDailyActivity();
		updateActivityDateView();
	}

	private void onUpdateCancelled() {
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}

	protected void createOrUpdateDailyActivity() {
		// Runs before the save so the stored record carries its creation date, day, done flag and
		// image path.
		prepareDailyActivity();
		try {
			diaryRepository.createOrUpdateActivity(getDailyActivity());
			getActivity().setResult(Activity.RESULT_OK);
		} catch (Exception e) {
			// Any storage failure is logged and reported as cancelled; the screen finishes in both
			// cases.
			getActivity().setResult(Activity.RESULT_CANCELED);
			Ln.e(e);
		}

		getActivity().finish();
	}

	protected void prepareDailyActivity() {
		getDailyActivity().setDateOfCreation(new Date());
		getDailyActivity().setDay(new Day(getDailyActivity().getDateOfExecution()));

		// An activity dated now or earlier is marked done, and a future one stays not done; for
		// example, one scheduled for tomorrow is saved as not done.
		if (activity.getDateOfExecution().compareTo(activity.getDateOfCreation()) <= 0) {
			activity.setDone(true);
		} else {
			activity.setDone(false);
		}

		// The image path is set only for a photo file that exists; otherwise the activity keeps
		// whatever path it already had.
		if (photoFile != null && photoFile.exists()) {
			activity.setImagePath(photoFile.getAbsolutePath());
		}
	}

	protected void onDailyActivityAdded() {
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	public DailyActivity getDailyActivity() {
		return activity;
	}

	private void fireSelectPhotoIntent() {
		// The gallery pick is the chooser's main intent, and the camera capture is added as an
		// extra initial option.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// The camera target is chosen before the chooser opens. The camera app writes there via
		// EXTRA_OUTPUT and returns no data URI; photoFile keeps the photo chosen so far.
		cameraPhotoFile = buildPhotoFile();
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));

		String pickTitle = getResources().getString(R.string.select_or_take_picture);
		Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePictureIntent });

		startActivityForResult(chooserIntent, REQUEST_SELECT_PHOTO);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Posts to a Handler on the current thread's looper, so the result is handled in a later
		// message-loop pass after onActivityResult has returned.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				onActivityResultDelayed(requestCode, resultCode, data);
			}
		});
	}

	private void onActivityResultDelayed(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SELECT_PHOTO:
				// A cancelled chooser leaves photoFile and the background unchanged.
				if (resultCode == Activity.RESULT_OK) {

					// No URI means the camera wrote straight into its target.
					if ((data == null || data.getData() == null)) {
						photoFile = cameraPhotoFile;
					} else {
						try {
							// A gallery image is resolved to a file path and copied into the app's
							// pictures folder, so the saved path points to the app's own copy.
							File chosenFile = extractMediaFile(data);

							if (chosenFile != null && chosenFile.exists()) {
								photoFile = buildPhotoFile();
								FileUtils.copyFile(chosenFile, photoFile);
							}
						} catch (Exception e) {
							// On any failure the photo is dropped and the user is asked to pick
							// another.
							photoFile = null;
							Ln.e(e);
							showSelectDifferentPhotoToast();
						}
					}
					// If the picked file did not exist, photoFile keeps its earlier value and that
					// photo is shown again.
					if (photoFile != null) {
						showActivityBackgroundPhoto(photoFile);
					}
				}
				break;
			default:
				break;
		}
	}

	private void showSelectDifferentPhotoToast() {
		Toast.makeText(getActivity(), getString(R.string.toast_select_different_photo),
				Toast.LENGTH_LONG).show();
	}

	private void showActivityBackgroundPhoto(File photoFile) {
		imageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
				(ImageView) getView().findViewById(R.id.iv_bg), bgImageLoaderOptions);
	}

	private File extractMediaFile(Intent data) {
		File file = null;

		// Asks MediaStore for the DATA column, which holds the file system path of the picked
		// image.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn,
				null, null, null);
		if (cursor != null) {
			try {
				// Reads the first row only, and the cursor is closed in every case; a null cursor
				// makes the method return null.
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);

				file = new File(picturePath);
			} finally {
				cursor.close();
			}
		}

		return file;
	}

	private File buildPhotoFile() {
		// The name is the current time in milliseconds with no extension, so each call yields a
		// new file name in the app's external pictures folder.
		String photoFileName = "" + System.currentTimeMillis();
		return new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				photoFileName);
	}
}
