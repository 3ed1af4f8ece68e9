/*
 * Shows the images in the app-named folder on external storage as a slider the user pages by hand,
 * opened at the index passed in preview_image_path. The path list is rebuilt here from that
 * folder, and slides are added in the same order, so slider position i and pathArray index i name
 * the same image. The wallpaper and share buttons use the slider's current position to pick a path
 * and pass it to ActivityWallpaper or to a send chooser.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;

import java.io.File;
import java.util.ArrayList;

public class ActivityPreview extends Activity {
    ImageButton btn_back;
    ImageButton btn_set_as_wallpaper;
    ImageButton btn_share;
    File myDir;
    String root;
    /**
     * Slider index to open at; 0 when the extra is missing.
     */
    int selected_image_path_id;
    SliderLayout slider_layout;
    ArrayList<String> pathArray = new ArrayList<>();

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        Intent intent = getIntent();
        // The value is a position, not a path: ActivityGallery puts the tapped grid position here.
        if (intent.hasExtra("preview_image_path")) {
            this.selected_image_path_id = intent.getIntExtra("preview_image_path", 0);
        } else {
            this.selected_image_path_id = 0;
        }
        this.root = Environment.getExternalStorageDirectory().toString();
        this.myDir = new File(this.root + File.separator + getResources().getString(R.string.app_name));
        // The folder is read again here, and slides are added in this list's order.
        this.pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(this.myDir);
        this.slider_layout = (SliderLayout) findViewById(R.id.preview_slider);
        for (int i = 0; i < this.pathArray.size(); i++) {
            DefaultSliderView defSlider = new DefaultSliderView(this);
            defSlider.image("file://" + this.pathArray.get(i)).setScaleType(BaseSliderView.ScaleType.CenterInside);
            this.slider_layout.addSlider(defSlider);
        }
        // Set after all slides are added, so the index has a slide to land on.
        this.slider_layout.setCurrentPosition(this.selected_image_path_id);
        // Picks the Stack transformer from the slider library's presets.
        this.slider_layout.setPresetTransformer(SliderLayout.Transformer.Stack);
        // Auto-cycling is stopped so slides change by the user's swipes rather than on a timer.
        this.slider_layout.stopAutoCycle();
        this.btn_back = (ImageButton) findViewById(R.id.preview_btn_back);
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivityPreview.this.finish();
            }
        });
        this.btn_set_as_wallpaper = (ImageButton) findViewById(R.id.preview_btn_set_as_wallpaper);
        this.btn_set_as_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The current slider position indexes pathArray directly, because slides were
                // added in that list's order.
                String wallPath = ActivityPreview.this.pathArray.get(ActivityPreview.this.slider_layout.getCurrentPosition());
                Intent wallpaperIntent = new Intent(ActivityPreview.this, ActivityWallpaper.class);
                wallpaperIntent.putExtra("wallpaper_image_path", wallPath);
                ActivityPreview.this.startActivity(wallpaperIntent);
            }
        });
        this.btn_share = (ImageButton) findViewById(R.id.preview_btn_share);
        this.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Intent shareimage = new Intent(Intent.ACTION_SEND);
                shareimage.setType("*/*");
                shareimage.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + ActivityPreview.this.pathArray.get(ActivityPreview.this.slider_layout.getCurrentPosition())));
                shareimage.putExtra(Intent.EXTRA_TEXT, "I have shared this using " + ActivityPreview.this.getString(R.string.app_name) + " app, download it at http://play.google.com/store/apps/details?id=" + ActivityPreview.this.getPackageName());
                ActivityPreview.this.startActivity(Intent.createChooser(shareimage, "Share Collage"));
            }
        });
    }

    @Override // android.app.Activity
    protected void onStop() {
        // Auto-cycling is stopped again when the screen leaves view, before the superclass call.
        this.slider_layout.stopAutoCycle();
        super.onStop();
    }
}
