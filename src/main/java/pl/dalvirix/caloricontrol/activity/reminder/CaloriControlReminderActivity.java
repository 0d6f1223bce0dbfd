/*
 * Lets the user set up to three daily reminder times and switch their alarms on or off. onCreate
 * loads the first three ActivityTimeReminder rows from PreferencesDBRepository and finishes if
 * there are none. Otherwise initViews restores the toggle from UserPreferenceManager and binds
 * each reminder to one hour view. Picking a new time in the radial picker updates the view and the
 * reminder object and saves the reminder; when reminders are on, it also cancels and reschedules
 * all alarms. Each alarm is a daily repeating AlarmManager broadcast to
 * CaloriControlReminderReceiver, keyed by the reminder's id so it can be cancelled later.
 */
package pl.dalvirix.caloricontrol.activity.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.receiver.CaloriControlReminderReceiver;
import pl.dalvirix.caloricontrol.util.DialogUtil;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_calori_control_reminder)
public class CaloriControlReminderActivity extends NavigationActivity {

	/*
	 * Reminder ON/OFF toggle button
	 */
	@InjectView(R.id.tb_on_off)
	private ToggleButton onOffButton;

	private UserPreferenceManager userPreferences;

	private TextView[] remindersTextView;

	private PreferencesDBRepository preferencesDBRepo;
	private List<ActivityTimeReminder> reminders;

	private LocalTime reminderTimes[] = new LocalTime[] { new LocalTime(), new LocalTime(), new LocalTime() };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userPreferences = new UserPreferenceManager(this);
		preferencesDBRepo = new PreferencesDBRepository(this);

		initModel();
		// initModel calls finish when no reminders exist, but finish does not stop onCreate, so
		// this check skips view setup for a screen that is already closing.
		if (isFinishing()) {
			return;
		}
		initViews();
	}

	private void initModel() {
		// Reads at most three reminders. bindReminders takes one per time view, by index, while
		// there are reminders.
		reminders = preferencesDBRepo.getFirstReminders(3L);

		if ((reminders == null) || reminders.isEmpty()) {
			finish();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The stored state is applied before the listener is attached, so restoring it does not
		// schedule or cancel any alarm.
		if (userPreferences.isCaloriControlReminderON()) {
			onOffButton.setChecked(true);
		} else {
			onOffButton.setChecked(false);
		}

		onOffButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					turnAlarmRemindersOn();
				} else {
					turnAlarmRemindersOff();
				}
			}

		});

		bindReminders();

		((SimpleTextView) findViewById(R.id.tv_title)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_title)).setText(getString(R.string.select_calori_control_reminder_description));
		((SimpleTextView) findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.green_7));

		((SimpleTextView) findViewById(R.id.tv_subtitle_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_subtitle_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

		((SimpleTextView) findViewById(R.id.tv_turn_on)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_turn_off)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

		((SimpleTextView) findViewById(R.id.tv_hours_1)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_hours_2)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_hours_3)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_hours_4)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_hours_5)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
		((SimpleTextView) findViewById(R.id.tv_hours_6)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
	}

	private void bindReminders() {
		// Only the odd-numbered hour views hold reminder times; reminder i goes to entry i here.
		remindersTextView = new TextView[] { (TextView) findViewById(R.id.tv_hours_1), (TextView) findViewById(R.id.tv_hours_3),
				(TextView) findViewById(R.id.tv_hours_5) };

		// Both bounds hold: with two reminders, tv_hours_5 keeps its layout text and gets no click
		// listener.
		for (int i = 0; i < remindersTextView.length && i < reminders.size(); i++) {
			// Final copies let the anonymous listeners capture the index and the reminder for this
			// iteration.
			final int reminderIndex = i;
			final ActivityTimeReminder reminder = reminders.get(i);
			remindersTextView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					RadialTimePickerDialog radialTimePickerDialog = DialogUtil.Picker.getRadialTimePickerDialog(CaloriControlReminderActivity.this,
							new RadialTimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(final RadialTimePickerDialog dialog, final int hourOfDay, final int minute) {
									updateReminderView(hourOfDay, minute, reminderIndex);

									// The reminder is changed in place, and it is the same object
									// held in reminders, so later scheduling and cancelling use
									// the new time.
									reminder.setHour(hourOfDay);
									reminder.setMinute(minute);
									update(reminder);
								}
							});

					radialTimePickerDialog.show(getSupportFragmentManager(), "radial_time_picker");
				}
			});

			updateReminderView(reminder.getHour(), reminder.getMinute(), i);
		}
	}

	private void updateReminderView(final int hourOfDay, final int minute, final int reminderIndex) {
		// The "00" pattern pads to two digits: hour 7, minute 5 becomes 07:05.
		final DecimalFormat formatter = new DecimalFormat("00");
		remindersTextView[reminderIndex].setText(String.format("%s:%s", formatter.format(hourOfDay), formatter.format(minute)));
	}

	// //////////////////////////////////////
	// Navigation Activity OVERRIDES
	// //////////////////////////////////////

	@Override
	protected int getNavIconDrawable() {
		return R.drawable.btn_hex_calori_control_reminder_1;
	}

	@Override
	protected String getNavTitle() {
		return getString(R.string.reminder);
	}

	@Override
	protected int getNavTitleColor() {
		return getResources().getColor(R.color.green_10);
	}

	@Override
	protected boolean isNavIconClickable() {
		return false;
	}

	private void update(final ActivityTimeReminder reminder) {
		try {
			// A failed save is only logged; the view and the in-memory reminder already show the
			// new time.
			preferencesDBRepo.activityReminderDAO.createOrUpdate(reminder);
		} catch (final SQLException e) {
			Ln.e(e);
		}

		// When reminders are off, no alarm is touched; the new time takes effect the next time the
		// toggle turns them on.
		if (userPreferences.isCaloriControlReminderON()) {
			resetAlarmReminders();
		}
	}

	private void resetAlarmReminders() {
		// Cancel first, then schedule: the flag ends up true again because turnAlarmRemindersOn
		// saves it after turnAlarmRemindersOff cleared it.
		turnAlarmRemindersOff();
		turnAlarmRemindersOn();
	}

	private void turnAlarmRemindersOff() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		for (ActivityTimeReminder reminder : reminders) {
			try {
				// A failing cancel is swallowed, so the remaining reminders are still cancelled
				// and the flag is still saved.
				alarmMgr.cancel(getReminderIntent(reminder));
			} catch (Exception e) {
				// no-op
			}
		}

		userPreferences.saveIsCaloriControlReminderON(false);
	}

	private void turnAlarmRemindersOn() {
		for (ActivityTimeReminder reminder : reminders) {
			scheduleDailyReminderNotification(reminder);
		}

		userPreferences.saveIsCaloriControlReminderON(true);
	}

	// ///////////////////////////////////////
	// ALARM / NOTIFICATION REMINDER
	// ///////////////////////////////////////

	/**
	 * Schedule a daily notification on {@link ActivityTimeReminder} selected time.
	 */
	private void scheduleDailyReminderNotification(ActivityTimeReminder reminder) {
		// Set the alarm to start at the right time
		DateTime reminderTime = new DateTime()
				.withTime(reminder.getHour(), reminder.getMinute(), 0, 0);

		// withTime keeps today's date; if that moment has passed, the first alarm moves to
		// tomorrow, e.g. at 14:00 a 09:30 reminder first fires tomorrow at 09:30.
		if (reminderTime.isBeforeNow()) {
			reminderTime = reminderTime.plusDays(1);
		}

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires on wall-clock time and wakes the device; INTERVAL_DAY sets a repeat
		// interval of one day.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getMillis(),
				AlarmManager.INTERVAL_DAY, getReminderIntent(reminder));
	}

	private PendingIntent getReminderIntent(ActivityTimeReminder reminder) {
		// Set up an intent that goes to the CaloriControlReminderReceiver BroadcastReceiver
		Intent intent = new Intent(this, CaloriControlReminderReceiver.class);
		intent.putExtra("reminder", reminder);

		// PendingIntent matching ignores extras, so using the reminder id as request code keeps
		// each reminder's alarm separate and lets cancel find the one scheduled for it.
		return PendingIntent.getBroadcast(this, reminder.getId(), intent, 0);
	}
}
