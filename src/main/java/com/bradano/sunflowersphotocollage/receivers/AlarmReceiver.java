/*
 * When the alarm fires, stores a next alarm time three days ahead in the preferences that
 * AlarmBootReceiver reads. Only while "notifivcation_shown" is false, it sets that flag and posts
 * a notification that opens ActivitySplash. Once the flag is true, this receiver posts nothing
 * more and AlarmBootReceiver no longer re-arms the alarm.
 */
package com.bradano.sunflowersphotocollage.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.activities.ActivitySplash;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    private SharedPreferences myPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        PendingIntent pIntent = PendingIntent.getActivity(context, 42, new Intent(context, ActivitySplash.class), 0);

        Intent alarm_intent = new Intent(context, AlarmReceiver.class);
        PendingIntent.getBroadcast(context, 42, alarm_intent, 0);

        Calendar calendar = Calendar.getInstance();

        myPrefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = myPrefs.edit();

        // next alarm three days from now
        editor.putLong("next_alarm_time", calendar.getTimeInMillis() + 259200000L);
        editor.apply();

        boolean is_shown = myPrefs.getBoolean("notifivcation_shown", false);

        if (!is_shown) {

            // The flag is set before the notification is posted, so any later firing skips this
            // block.
            editor.putBoolean("notifivcation_shown", true);
            editor.apply();

            String title = context.getResources().getString(R.string.app_name);
            String content = context.getResources().getString(R.string.notification_text_content);

            Notification n;
            // API 10 up to below 17 calls getNotification; other versions call build(). Both
            // chains set the same title, text, icon, default sound, light and auto-cancel. The
            // vibrate pattern means no delay, 100 ms on, 300 ms off, then 300 ms on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                n = new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon).setVibrate(new long[]{0, 100, 300, 300}).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setLights(0xFF0000FF, 3000, 3000).setAutoCancel(true).setContentIntent(pIntent).getNotification();
            } else {
                n = new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon).setVibrate(new long[]{0, 100, 300, 300}).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setLights(0xFF0000FF, 3000, 3000).setAutoCancel(true).setContentIntent(pIntent).build();
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 0 means a new post replaces any earlier notification of this app still
            // showing.
            notificationManager.notify(0, n);
        }
    }
}
