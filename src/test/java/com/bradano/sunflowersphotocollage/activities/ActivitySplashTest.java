/*
 * Checks the splash screen's first-launch work, its later-launch path and leaving before its timer
 * ends. The preferences named "myAppPrefs" hold the first_time_pref flag and the next_alarm_time
 * value the splash stores. The AlarmManager shadow shows what was scheduled.
 */
package com.bradano.sunflowersphotocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.receivers.AlarmReceiver;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

    @Test
    public void firstLaunchMakesTheFolderSchedulesTheReminderAndNextOpensTheStartScreen() throws Exception {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);

        assertTrue(MyAwesomeWizardHelper.getApplicationFolder(splash).isDirectory());
        // The reminder is expected three days ahead at 19:30 local time; the one-minute tolerance
        // covers the seconds field and the time taken since launch.
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 19);
        expected.set(Calendar.MINUTE, 30);
        expected.add(Calendar.DAY_OF_MONTH, 3);
        long stored = prefs.getLong("next_alarm_time", 0);
        assertTrue(Math.abs(stored - expected.getTimeInMillis()) < 60000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The scheduled alarm fires at the stored time and delivers its Intent to AlarmReceiver.
        assertEquals(stored, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        View next = splash.findViewById(R.id.btn_next);
        // Next starts hidden and appears after a delay; tapping it starts the start screen and
        // finishes the splash.
        assertEquals(View.GONE, next.getVisibility());
        Screens.waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        assertEquals(ActivityStartNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchSchedulesNothing() {
        // commit writes synchronously, so the flag is in place before the splash reads it.
        prefs.edit().putBoolean("first_time_pref", false).commit();

        Robolectric.setupActivity(ActivitySplash.class);

        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(prefs.contains("next_alarm_time"));
    }

    @Test
    public void leavingBeforeTheTimerEndsCrashesNothing() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on another thread, such as a timer's, would reach the default handler, which
        // here records it; the old handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();

            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            // Sleeping 3.5 s in real time gives a timer started by the splash the chance to fire
            // after the activity is destroyed.
            Thread.sleep(3500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        assertNull(crash.get());
    }
}
