/*
 * Robolectric tests for the app's alarm receivers: each test writes state into the "myAppPrefs"
 * shared preferences, sends a broadcast, drains the main looper, then reads the shadow
 * notification and alarm managers. The reminder broadcast should post one notification and move
 * the next alarm three days ahead. The boot broadcast should schedule from the stored time unless
 * the shown flag is set.
 */
package com.bradano.sunflowersphotocollage.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bradano.sunflowersphotocollage.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    /**
     * 86,400,000 ms; the last factor is long, so the product is long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
     * assertions read their effects.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderNotifiesOnlyTheFirstTimeAndMovesTheNextAlarm() {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

        broadcast(new Intent(app, AlarmReceiver.class));

        Notification notification = notifications.getNotification(0);
        assertEquals("Photo Collage", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ActivitySplash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(prefs.getBoolean("notifivcation_shown", false));
        // The next alarm must be three days out within one minute, e.g. now + 259,200,000 ms ±
        // 60,000.
        assertTrue(Math.abs(prefs.getLong("next_alarm_time", 0) - System.currentTimeMillis() - 3 * DAY) < 60000);

        app.getSystemService(NotificationManager.class).cancelAll();
        // Zeroing the stored time lets the later "> now" check prove the second broadcast rewrote
        // it, even though it posts nothing.
        prefs.edit().putLong("next_alarm_time", 0).commit();
        broadcast(new Intent(app, AlarmReceiver.class));

        assertEquals(0, notifications.size());
        assertTrue(prefs.getLong("next_alarm_time", 0) > System.currentTimeMillis());
    }

    @Test
    public void bootSchedulesAtTheStoredTimeOrAfterTodaysWhenItPassed() {
        long stored = System.currentTimeMillis() + 2 * DAY;
        prefs.edit().putLong("next_alarm_time", stored).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(stored, alarms.getNextScheduledAlarm().getTriggerAtMs());

        // A time one day past falls back to today at 19:45; seconds and millis are not cleared,
        // hence the one-minute tolerance.
        prefs.edit().putLong("next_alarm_time", System.currentTimeMillis() - DAY).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 19);
        today.set(Calendar.MINUTE, 45);
        assertTrue(Math.abs(alarms.getNextScheduledAlarm().getTriggerAtMs() - today.getTimeInMillis()) < 60000);
    }

    @Test
    public void bootSchedulesNothingOnceTheNotificationWasShown() {
        prefs.edit().putBoolean("notifivcation_shown", true).commit();

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Null means no alarm was scheduled at all.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
