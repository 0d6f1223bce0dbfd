/*
 * Checks the reminder screen that toggles daily reminders. Switching on stores the preference and
 * schedules one repeating alarm per stored reminder. Picking a new time in the radial picker
 * updates both the row and the stored reminder and reschedules, a fired alarm posts one
 * notification, and switching off cancels every alarm. A second test covers fewer stored reminders
 * and none at all.
 */
package pl.dalvirix.caloricontrol.activity.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestHost;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class CaloriControlReminderActivityTest {

    /**
     * Expects exactly three daily RTC_WAKEUP alarms and matches each to its stored reminder
     * through the reminder carried in the alarm's intent. The lookup uses id minus one as a list
     * index, so reminders must have ids 1 to 3 in list order. Times are compared as minutes of the
     * day; for example 21:45 gives 21 * 60 + 45 = 1305.
     */
    private static void assertScheduledAt(ShadowAlarmManager alarms, List<ActivityTimeReminder> reminders) {
        assertEquals(3, alarms.getScheduledAlarms().size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // A daily alarm's next firing lies at most one day ahead; the lower bound leaves one
            // minute of slack before the current time.
            assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            ActivityTimeReminder reminder = (ActivityTimeReminder) shadowOf(alarm.operation).getSavedIntent()
                    .getSerializableExtra("reminder");
            DateTime time = new DateTime(alarm.getTriggerAtMs());
            ActivityTimeReminder stored = reminders.get(reminder.getId() - 1);
            assertEquals(stored.getHour() * 60 + stored.getMinute(), time.getHourOfDay() * 60 + time.getMinuteOfHour());
        }
    }

    @Test
    public void togglingAndPickingTimesScheduleDailyAlarmsThatNotify() throws Exception {
        TestHost.prepareDatabase();
        CaloriControlReminderActivity activity = Robolectric.buildActivity(CaloriControlReminderActivity.class).setup().get();
        PreferencesDBRepository repository = new PreferencesDBRepository(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals("08:00", ((TextView) activity.findViewById(R.id.tv_hours_1)).getText().toString());
        assertEquals("13:00", ((TextView) activity.findViewById(R.id.tv_hours_3)).getText().toString());
        assertEquals("19:00", ((TextView) activity.findViewById(R.id.tv_hours_5)).getText().toString());

        activity.findViewById(R.id.tb_on_off).performClick();
        assertTrue(new UserPreferenceManager(activity).isCaloriControlReminderON());
        // The three rows shown and the three alarms both come from the first three stored
        // reminders.
        assertScheduledAt(alarms, repository.getFirstReminders(3));

        activity.findViewById(R.id.tv_hours_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a support fragment found by its tag after the looper has run the
        // transaction that adds it.
        android.support.v4.app.Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("radial_time_picker");
        ((RadialPickerLayout) picker.getView().findViewById(R.id.time_picker)).setTime(21, 45);
        picker.getView().findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21:45", ((TextView) activity.findViewById(R.id.tv_hours_3)).getText().toString());
        // The second stored reminder belongs to the tv_hours_3 row, so rows 1, 3 and 5 match
        // reminders 0, 1 and 2.
        ActivityTimeReminder second = repository.getFirstReminders(3).get(1);
        assertEquals(21 * 60 + 45, second.getHour() * 60 + second.getMinute());
        assertScheduledAt(alarms, repository.getFirstReminders(3));

        // Sending the PendingIntent delivers the alarm, and idling lets the work it triggers run
        // and post its notification.
        alarms.getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(activity.getString(R.string.reminder_notification_text),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        activity.findViewById(R.id.tb_on_off).performClick();
        assertFalse(new UserPreferenceManager(activity).isCaloriControlReminderON());
        // Switching off cancels all three alarms, leaving none scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void fewerRemindersFillTheirRowsAndNoneClosesTheScreen() throws Exception {
        TestHost.prepareDatabase();
        PreferencesDBRepository repository = new PreferencesDBRepository(RuntimeEnvironment.getApplication());
        // activityReminderDAO is a field of the repository; deleting the third reminder leaves
        // two, and the screen must still fill the second row and stay open.
        repository.activityReminderDAO.delete(repository.getFirstReminders(3).get(2));
        CaloriControlReminderActivity activity = Robolectric.buildActivity(CaloriControlReminderActivity.class).setup().get();
        assertEquals("13:00", ((TextView) activity.findViewById(R.id.tv_hours_3)).getText().toString());
        assertFalse(activity.isFinishing());

        repository.activityReminderDAO.delete(repository.getFirstReminders(3));
        // With no reminders left, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(CaloriControlReminderActivity.class).setup().get().isFinishing());
    }
}
