/*
 * On any broadcast it receives, re-arms the alarm that triggers AlarmReceiver, unless the
 * "notifivcation_shown" preference is already true. It reads the next alarm time that
 * AlarmReceiver stores. If that time is before today's 19:30, it schedules the alarm 15 minutes
 * after 19:30; otherwise it schedules it at the stored time. Request code 42 and the same target
 * intent are used here and in AlarmReceiver.
 */
package com.bradano.sunflowersphotocollage.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent alarm_intent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 42, alarm_intent, 0);

        SharedPreferences myPrefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

        // With no stored time, the default of 99999999 ms is far earlier than today's 19:30, so
        // the first branch below is taken.
        long alarm_time = myPrefs.getLong("next_alarm_time", 99999999L);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Today's date at 19:30 local time; the seconds and milliseconds keep their current
        // values.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 30);

        boolean is_shown = myPrefs.getBoolean("notifivcation_shown", false);

        if (!is_shown) {
            if (alarm_time < calendar.getTimeInMillis()) {
                // stored time already passed: fire 15 minutes after today's 19:30
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, setExact is used, since plain set may be deferred there;
                    // older versions use set.
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmPendingIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmPendingIntent);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, alarm_time, alarmPendingIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, alarm_time, alarmPendingIntent);
                }
            }
        }
    }
}
