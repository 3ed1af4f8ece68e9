/*
 * Drives the collage flow from the start screen: chooser, editor, layout swap, photo picks, drag
 * and save, then on into the gallery. Each test gets a fresh start screen from the field
 * initializer and walks forward with Screens.next, which yields the screen that the given one
 * opened. Photos are solid-colour PNGs in the cache dir, so pixel checks on the saved collage show
 * which photo covers each spot.
 */
package com.bradano.sunflowersphotocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCollageMainTest {

    /**
     * JUnit builds a new instance for each test, so every test starts from its own start screen.
     */
    private final ActivityStartNew start = Screens.openStartScreen();

    /** Start screen, Collage: the editor without a layout hands over to the chooser. */
    private ActivityLayoutGrid openChooser() {
        start.findViewById(R.id.start_btn_collage).performClick();
        Activity editor = Screens.next(start);
        // The editor opened without a layout finishes at once, and the screen it opened, the
        // chooser, is returned.
        assertTrue(editor.isFinishing());
        return (ActivityLayoutGrid) Screens.next(editor);
    }

    /**
     * Writes a 100 by 100 bitmap of one colour as a PNG named after the colour value and returns
     * its file Uri.
     */
    private Uri photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(start.getCacheDir(), color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private void touch(ActivityCollageMain editor, int action, float x) {
        // Sent to the frame, the event is offered to children from the top down; the overlay does
        // not take it, so the photo added last does.
        editor.collage_frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    @Test
    public void chooserShowsEveryOverlayAndOpensAnEditorOrHandsTheChoiceBack() throws Exception {
        ActivityLayoutGrid chooser = openChooser();
        // The chooser grid holds one cell per overlay, three here.
        assertEquals(3, chooser.gridView.getCount());
        // Each cell shows its overlay's white frame in place of the loading placeholder.
        Screens.waitFor(() -> ((BitmapDrawable) ((ImageView) chooser.gridView.getChildAt(2)).getDrawable()).getBitmap().getPixel(0, 0) == Color.WHITE);
        // Position 1 picks the second overlay, asset 2.png; without the
        // show_chooser_from_grid_click extra the chooser starts a new editor with it and finishes.
        chooser.gridView.performItemClick(null, 1, 1);
        assertEquals("file:///android_asset/grid_overlays/2.png", shadowOf(chooser).getNextStartedActivity().getStringExtra("grid_item_no"));
        assertTrue(chooser.isFinishing());

        // With the extra set, the chooser returns the pick as its result and starts nothing.
        ActivityLayoutGrid picker = (ActivityLayoutGrid) Screens.show(new Intent(start, ActivityLayoutGrid.class).putExtra("show_chooser_from_grid_click", true));
        picker.gridView.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("file:///android_asset/grid_overlays/3.png", shadowOf(picker).getResultIntent().getStringExtra("grid_item_no"));
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void editorPutsDraggedPhotosUnderTheOverlayAndSavesTheCollage() throws Exception {
        ActivityLayoutGrid chooser = openChooser();
        chooser.gridView.performItemClick(null, 0, 0);
        ActivityCollageMain editor = (ActivityCollageMain) Screens.next(chooser);
        ShadowActivity shadowEditor = shadowOf(editor);

        editor.findViewById(R.id.collage_btn_layout).performClick();
        // The layout request is shown as a real chooser, and its result is fed back through
        // receiveResult, as the system would do once the chooser finishes.
        Intent layoutRequest = shadowEditor.getNextStartedActivityForResult().intent;
        ActivityLayoutGrid picker = (ActivityLayoutGrid) Screens.show(layoutRequest);
        picker.gridView.performItemClick(null, 1, 1);
        shadowEditor.receiveResult(layoutRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Red is added first and blue second, so blue lies above red and both lie below the
        // overlay.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            editor.findViewById(R.id.collage_btn_add_photo).performClick();
            Intent pick = shadowEditor.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowEditor.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(color)));
        }
        // Picasso loads asynchronously, so the test waits until the overlay and the second photo
        // both have drawables.
        Screens.waitFor(() -> editor.overlay.getDrawable() != null
                && ((ImageView) editor.collage_frame.getChildAt(1)).getDrawable() != null);
        // The blue photo lies on top; dragged half the area right, the red one shows on the left.
        touch(editor, MotionEvent.ACTION_DOWN, 10);
        // For example, with side 480 the move from 10 to 250 sets blue's translation to 240, so
        // blue covers x 240 to 480 and red shows from 0 to 240.
        touch(editor, MotionEvent.ACTION_MOVE, 10 + editor.side / 2f);
        touch(editor, MotionEvent.ACTION_UP, 10 + editor.side / 2f);

        editor.findViewById(R.id.collage_btn_save).performClick();

        // The app folder was empty before, so exactly one file means a single save.
        List<String> saved = MyAwesomeWizardHelper.getAllFilesInFolder(MyAwesomeWizardHelper.getApplicationFolder(editor));
        assertEquals(1, saved.size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.get(0)));
        assertEquals("Collage saved.", ShadowToast.getTextOfLatestToast());
        Bitmap collage = BitmapFactory.decodeFile(saved.get(0));
        int side = editor.side;
        // The quarter and three-quarter points fall in windows on either side, while the centre
        // and corner are white where the overlay draws its frame.
        assertEquals(Color.RED, collage.getPixel(side / 4, side / 2));
        assertEquals(Color.BLUE, collage.getPixel(side * 3 / 4, side / 2));
        assertEquals(Color.WHITE, collage.getPixel(side / 2, side / 2));
        assertEquals(Color.WHITE, collage.getPixel(2, 2));

        ActivityGallery gallery = (ActivityGallery) Screens.next(editor);
        // The gallery lists the newest collage first, so the new one is item 0.
        assertEquals(saved.get(0), gallery.grid_view.getAdapter().getItem(0));
        // Home in a gallery opened by the editor starts the start screen and finishes the gallery,
        // while the editor stays open.
        gallery.btn_home.performClick();
        assertEquals(ActivityStartNew.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
        assertFalse(editor.isFinishing());
    }
}
