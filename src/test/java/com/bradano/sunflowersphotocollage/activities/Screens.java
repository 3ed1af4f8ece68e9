package com.bradano.sunflowersphotocollage.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bradano.sunflowersphotocollage.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Moves through the app's screens as a user does.
 */
final class Screens {

    /** Launches the splash and taps Next; Next works before it shows, which spares the wait. */
    static ActivityStartNew openStartScreen() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        splash.findViewById(R.id.btn_next).performClick();
        return (ActivityStartNew) next(splash);
    }

    /** Shows the activity that the given one started last. */
    static Activity next(Activity from) {
        // Each started intent is handed out once; with none left, null fails in show.
        return show(shadowOf(from).getNextStartedActivity());
    }

    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the activity visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: the splash timer and Picasso take real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds: 15 s of looper time, 7.5 s real.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked again so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
