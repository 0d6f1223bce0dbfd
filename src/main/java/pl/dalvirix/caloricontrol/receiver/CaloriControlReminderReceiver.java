package pl.dalvirix.caloricontrol.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.HomeActivity;

/**
 * Receives the reminder alarms set by CaloriControlReminderActivity and posts a notification that
 * reminds the user to fill in the diary. A tap on it opens Home. Each alarm replaces the previous
 * notification.
 */
public class CaloriControlReminderReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent homeIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_notification_text))
                .setContentIntent(homeIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
