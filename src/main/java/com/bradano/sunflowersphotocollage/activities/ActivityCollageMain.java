/*
 * Runs the collage editor. Opened with a "grid_item_no" extra, it sizes a square frame to the
 * shorter screen side, loads that overlay with Picasso and wires the four buttons; opened without
 * it, it hands over to the layout chooser and finishes. Layout and photo picks come back through
 * onActivityResult, told apart by REQUEST_LAYOUT and REQUEST_PHOTO. Each picked photo becomes a
 * new ImageView inserted below the overlay and moved by the one shared drag listener. Save draws
 * the frame with its photos and overlay into a bitmap of the same side, writes it as a PNG and
 * opens the gallery.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.BitmapHelper;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;
import com.bradano.sunflowersphotocollage.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collage editor: the user's photos lie under the chosen layout overlay, each dragged into a
 * window with one finger, and Save writes the collage as a PNG into the app folder.
 */
public class ActivityCollageMain extends Activity {
    /**
     * Request codes that tell onActivityResult whether a returned Intent carries a layout or a
     * photo.
     */
    static final int REQUEST_LAYOUT = 1;
    static final int REQUEST_PHOTO = 2;
    ImageButton btn_back;
    ImageButton btn_layout;
    ImageButton btn_add_photo;
    ImageButton btn_save;
    FrameLayout collage_frame;
    ImageView overlay;
    Context m_context;
    /**
     * Edge length in pixels of the square collage area, set in onCreate; photos are loaded and the
     * saved bitmap created at this size.
     */
    int side;

    /**
     * Moves the touched photo with the finger.
     */
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        // Offset between the finger's raw screen position and the view's translation at
        // touch-down, so a move keeps the grabbed point under the finger. For example, a finger at
        // 300 over a view already shifted 50 stores 250, and a move to 400 then sets translation
        // 150. One listener instance serves every photo, so these hold only the current drag's
        // state.
        float startX;
        float startY;

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.startX = event.getRawX() - v.getTranslationX();
                this.startY = event.getRawY() - v.getTranslationY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(event.getRawX() - this.startX);
                v.setTranslationY(event.getRawY() - this.startY);
            }
            // Returning true claims the gesture, so the MOVE events that follow DOWN are delivered
            // to this view.
            return true;
        }
    };

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Opened without a layout (from the start screen): the chooser comes first and opens a
        // new editor on the layout tapped.
        if (!getIntent().hasExtra("grid_item_no")) {
            startActivity(new Intent(this, ActivityLayoutGrid.class));
            // The return skips the layout setup, since this instance has already finished and
            // never shows its views.
            finish();
            return;
        }
        setContentView(R.layout.activity_collage_main);
        this.m_context = this;
        this.collage_frame = (FrameLayout) findViewById(R.id.collage_frame);
        this.overlay = (ImageView) findViewById(R.id.collage_overlay);
        // The collage area is a square as wide as the screen's shorter side.
        this.side = Math.min(BitmapHelper.getScreenWidth(this), BitmapHelper.getScreenHeight(this));
        // The size is set before any photo is added, because addPhoto and saveCollage size
        // everything by side.
        this.collage_frame.getLayoutParams().width = this.side;
        this.collage_frame.getLayoutParams().height = this.side;
        showOverlay(getIntent().getStringExtra("grid_item_no"));
        this.btn_back = (ImageButton) findViewById(R.id.collage_btn_back);
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivityCollageMain.this.finish();
            }
        });
        this.btn_layout = (ImageButton) findViewById(R.id.collage_btn_layout);
        this.btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Intent gridIntent = new Intent(ActivityCollageMain.this, ActivityLayoutGrid.class);
                // With this extra the chooser returns the tapped layout as its result instead of
                // starting a new editor.
                gridIntent.putExtra("show_chooser_from_grid_click", true);
                ActivityCollageMain.this.startActivityForResult(gridIntent, REQUEST_LAYOUT);
            }
        });
        this.btn_add_photo = (ImageButton) findViewById(R.id.collage_btn_add_photo);
        this.btn_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Asks the system picker for an image; the chosen content Uri arrives here as
                // data.getData().
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ActivityCollageMain.this.startActivityForResult(pickIntent, REQUEST_PHOTO);
            }
        });
        this.btn_save = (ImageButton) findViewById(R.id.collage_btn_save);
        this.btn_save.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivityCollageMain.this.saveCollage();
            }
        });
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LAYOUT) {
            // Replaces only the overlay image; photos already added stay where they are.
            showOverlay(data.getStringExtra("grid_item_no"));
        } else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
            addPhoto(data.getData());
        }
    }

    private void showOverlay(String gridItem) {
        Picasso.with(this.m_context).load(gridItem).noFade().into(this.overlay);
    }

    /**
     * Puts the photo, cropped to the whole collage area, under the overlay, which stays the last
     * child; dragging it shows its part in another window.
     */
    private void addPhoto(Uri uri) {
        ImageView photo = new ImageView(this);
        photo.setOnTouchListener(this.dragListener);
        // Index childCount - 1 inserts just before the last child, so each new photo lands above
        // the earlier ones: with the overlay alone it goes at 0, and the next photo at 1.
        this.collage_frame.addView(photo, this.collage_frame.getChildCount() - 1, new FrameLayout.LayoutParams(this.side, this.side));
        // Resizing and then centre-cropping fills the square exactly, cutting the longer side of
        // the photo. Picasso loads asynchronously, so the view can stay empty for a moment.
        Picasso.with(this.m_context).load(uri).resize(this.side, this.side).centerCrop().noFade().into(photo);
    }

    /**
     * Names the file by the time, so the newest collage comes first in the gallery's reverse
     * order, and has the media scanner index it.
     */
    private void saveCollage() {
        Bitmap collage = BitmapHelper.createNewBitmap(this.side, this.side);
        // Drawing the frame renders its children in order, photos first and then the overlay, each
        // photo at its dragged translation.
        this.collage_frame.draw(new Canvas(collage));
        File file = new File(MyAwesomeWizardHelper.getApplicationFolder(this), "collage_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Utils.showToast(this.m_context, "The collage could not be saved.");
            return;
        }
        // Scanning makes the new file visible to other media apps; no completion callback is
        // needed.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        Utils.showToast(this.m_context, "Collage saved.");
        // Started without gallery_from_start_flag, the gallery shows its Back button, and this
        // editor stays open underneath.
        startActivity(new Intent(this, ActivityGallery.class));
    }
}
