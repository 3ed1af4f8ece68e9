/*
 * Checks the start screen's buttons and dialogs: the three buttons that open screens or links, the
 * licences dialog, the rating popup and the question asked on Back. Started Intents are read from
 * the activity's shadow without running their targets, and dialogs are read through ShadowDialog
 * and ShadowAlertDialog.
 */
package com.bradano.sunflowersphotocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.bradano.sunflowersphotocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartNewTest {

    private final ActivityStartNew start = Screens.openStartScreen();

    /**
     * Returns the Intent the click started, or null if none was started; each read takes that
     * Intent off the shadow's list.
     */
    private Intent tap(int id) {
        start.findViewById(id).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void collageGalleryAndMoreAppsOpenTheirScreens() {
        assertEquals(ActivityCollageMain.class.getName(), tap(R.id.start_btn_collage).getComponent().getClassName());

        Intent gallery = tap(R.id.start_btn_gallery);
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        // The start screen sets this flag, which makes the gallery hide its Back button, as the
        // gallery tests check.
        assertTrue(gallery.getBooleanExtra("gallery_from_start_flag", false));

        Intent moreApps = tap(R.id.start_btn_more_apps);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(start.getString(R.string.more_apps_link), moreApps.getDataString());
    }

    @Test
    public void infoShowsTheLicencesPage() throws Exception {
        tap(R.id.start_btn_info);

        // The dialog's view is a WebView loading the licences page from assets; opening the asset
        // checks that it is packaged.
        assertTrue(start.mLicenceDialog.isShowing());
        WebView page = (WebView) shadowOf(start.mLicenceDialog).getView();
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(start.getAssets().open("open_source_licenses.html"));
    }

    private Dialog openRating() {
        start.findViewById(R.id.start_btn_rate).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingUnderFourOffersContactElseRateAndCancelCloses() {
        Dialog rate = openRating();
        RatingBar stars = rate.findViewById(R.id.rate_popup_rating_bar);
        View contact = rate.findViewById(R.id.rate_popup_btn_contact);
        // Four stars is the default and hides Contact; dropping to three swaps Rate for Contact.
        assertEquals(4f, stars.getRating(), 0f);
        assertEquals(View.GONE, contact.getVisibility());
        stars.setRating(3);
        assertEquals(View.VISIBLE, contact.getVisibility());
        assertEquals(View.GONE, rate.findViewById(R.id.rate_popup_btn_rate).getVisibility());
        contact.performClick();
        // Contact starts a chooser wrapping a mailto SENDTO Intent to the contact_mail_adress
        // address with a fixed subject, and closes the popup.
        Intent email = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + start.getString(R.string.contact_mail_adress), email.getDataString());
        assertEquals("Photo Collage feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(rate.isShowing());

        rate = openRating();
        ((RatingBar) rate.findViewById(R.id.rate_popup_rating_bar)).setRating(5);
        rate.findViewById(R.id.rate_popup_btn_rate).performClick();
        assertEquals(start.getString(R.string.rate_link), shadowOf(start).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        rate = openRating();
        // Cancel closes the popup and starts nothing.
        rate.findViewById(R.id.rate_popup_btn_cancel).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backAsksAndOnlyYesCloses() {
        start.onBackPressed();
        // The negative answer keeps the screen; idling runs what the click posted before the
        // check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(start.isFinishing());

        start.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Only the positive answer finishes the start screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
