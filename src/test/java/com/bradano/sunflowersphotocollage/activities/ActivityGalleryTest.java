/*
 * Checks the gallery reached from the start screen and from the editor, its long-press menu, the
 * preview screen and the wallpaper screen. Collages are written straight into the app folder as
 * small green PNGs, so the gallery finds them without running the editor; the one written second,
 * collage_2, is listed first. Most checks read started Intents and toasts from the shadows without
 * running the target screens. The wallpaper test instead taps Done and reads back the bitmap the
 * WallpaperManager shadow received.
 */
package com.bradano.sunflowersphotocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.BitmapHelper;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The gallery, the preview and the wallpaper screen, reached from the start screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityGalleryTest {

    private final ActivityStartNew start = Screens.openStartScreen();

    /**
     * The collage is 60 by 40, not the screen's shape, so the wallpaper test can see the result
     * rescaled to the screen size.
     */
    private String collage(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(MyAwesomeWizardHelper.getApplicationFolder(start), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ActivityGallery openGallery() {
        start.findViewById(R.id.start_btn_gallery).performClick();
        return (ActivityGallery) Screens.next(start);
    }

    private ActivityPreview openPreview(int position) {
        ActivityGallery gallery = openGallery();
        gallery.grid_view.performItemClick(null, position, position);
        return (ActivityPreview) Screens.next(gallery);
    }

    /** Long-presses a cell and picks an item of its menu. */
    private void choose(ActivityGallery gallery, int position, int item) {
        // Idling first lays out the grid, so getChildAt finds the cell. The menu is an AlertDialog
        // whose item index picks the action: 0 wallpaper, 1 share, 2 delete, as the tests below
        // use them.
        shadowOf(Looper.getMainLooper()).idle();
        gallery.grid_view.showContextMenuForChild(gallery.grid_view.getChildAt(position));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The second idle runs any work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Share goes through a chooser that wraps an ACTION_SEND intent; this checks both and returns
     * the inner one.
     */
    private Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void emptyGallerySaysThereAreNone() {
        ActivityGallery gallery = openGallery();

        // With no files the gallery only toasts and sets no adapter.
        assertEquals("You don't have any pictures saved. Create one and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(gallery.grid_view.getAdapter());
    }

    @Test
    public void galleryListsNewestFirstAndBackOrHomeLeaveIt() throws Exception {
        String older = collage("collage_1.png");
        String newer = collage("collage_2.png");

        ActivityGallery gallery = openGallery();
        assertEquals(newer, gallery.grid_view.getAdapter().getItem(0));
        assertEquals(older, gallery.grid_view.getAdapter().getItem(1));
        // Opened from the start screen, which sets gallery_from_start_flag, Back is hidden and
        // Home just finishes without starting anything.
        assertEquals(View.GONE, gallery.btn_back.getVisibility());
        gallery.btn_home.performClick();
        assertTrue(gallery.isFinishing());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Without the flag, as when the editor opens it, Back shows and finishes the gallery.
        ActivityGallery fromEditor = (ActivityGallery) Screens.show(new Intent(start, ActivityGallery.class));
        assertEquals(View.VISIBLE, fromEditor.btn_back.getVisibility());
        fromEditor.btn_back.performClick();
        assertTrue(fromEditor.isFinishing());
        assertNull(shadowOf(fromEditor).getNextStartedActivity());
    }

    @Test
    public void longPressSetsAsWallpaperSharesAndDeletes() throws Exception {
        String older = collage("collage_1.png");
        String newer = collage("collage_2.png");
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        ActivityGallery gallery = openGallery();

        // Cell 1 holds the older collage, so wallpaper gets its path; share on cell 0 then sends
        // the newer one as a file Uri.
        choose(gallery, 1, 0);
        assertEquals(older, shadowOf(gallery).getNextStartedActivity().getStringExtra("wallpaper_image_path"));
        choose(gallery, 0, 1);
        assertEquals("file://" + newer, shared(shadowOf(gallery).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        choose(gallery, 0, 2);
        // Delete removes the file, toasts and leaves one cell.
        assertFalse(new File(newer).exists());
        assertEquals("Image removed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.grid_view.getAdapter().getCount());

        // Removing the file outside the gallery makes the next delete fail. The toast says so, and
        // the cell stays, still shareable under the same path.
        new File(older).delete();
        choose(gallery, 0, 2);
        assertEquals("Image removal unsuccessful.", ShadowToast.getTextOfLatestToast());
        choose(gallery, 0, 1);
        assertEquals("file://" + older, shared(shadowOf(gallery).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void previewStartsAtTheTappedCollageAndActsOnTheOneShowing() throws Exception {
        String older = collage("collage_1.png");
        collage("collage_2.png");

        ActivityPreview preview = openPreview(1);
        // The preview's slider starts at the tapped position, and both buttons then act on the
        // collage at that position.
        assertEquals(1, preview.slider_layout.getCurrentPosition());
        preview.btn_share.performClick();
        assertEquals("file://" + older, shared(shadowOf(preview).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM).toString());
        preview.btn_set_as_wallpaper.performClick();
        assertEquals(older, shadowOf(preview).getNextStartedActivity().getStringExtra("wallpaper_image_path"));
        preview.btn_back.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void doneSetsTheCroppedCollageScaledToTheScreenAsWallpaper() throws Exception {
        collage("collage_1.png");
        ActivityPreview preview = openPreview(0);
        preview.btn_set_as_wallpaper.performClick();
        ActivityWallpaper wallpaper = (ActivityWallpaper) Screens.next(preview);
        // Idling runs the work the wallpaper screen posted while starting, before Done is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        wallpaper.btn_done.performClick();

        // The bitmap set matches the screen size despite the 60 by 40 source, and its centre keeps
        // the collage's green.
        Bitmap set = shadowOf(WallpaperManager.getInstance(start)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(BitmapHelper.getScreenWidth(start), set.getWidth());
        assertEquals(BitmapHelper.getScreenHeight(start), set.getHeight());
        assertEquals(Color.GREEN, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
        assertEquals("Your new wallpaper has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(wallpaper.isFinishing());
    }
}
