/*
 * Lets the user crop an image, given by file path in the wallpaper_image_path extra, and set the
 * result as the device wallpaper. The image is loaded scaled to the screen and shown in a
 * free-aspect crop view; Done crops, rescales the crop to the screen size and hands it to
 * WallpaperManager, finishing only on success.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.BitmapHelper;
import com.bradano.sunflowersphotocollage.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ActivityWallpaper extends Activity {

	CropImageView crop_image_view;

	ImageButton btn_back;
	ImageButton btn_done;

	WallpaperManager wallpaperManager;

	int screenWidth;
	int screenHeight;

	String path;

	String bitmapPath;

	URL url;

	Uri uri;

	Bitmap b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_wallpaper);

		path = getIntent().getStringExtra("wallpaper_image_path");

		crop_image_view = (CropImageView) findViewById(R.id.wallpaper_CropImageView);
		btn_back = (ImageButton) findViewById(R.id.wallpaper_btn_back);
		btn_done = (ImageButton) findViewById(R.id.wallpaper_btn_done);

		screenWidth = BitmapHelper.getScreenWidth(this);
		screenHeight = BitmapHelper.getScreenHeight(this);

		// The path is wrapped as a file URL and turned back into a path through Uri.getPath before
		// loading at screen size; if the URL cannot be built, the trace is printed and b stays
		// null when it is given to the crop view.
		try {
			url = new URL("file://" + path);
			uri = Uri.parse(url.toString());
			b = BitmapHelper.loadBitmap(uri.getPath(), screenWidth,
					screenHeight);

			b = BitmapHelper.resizeBitmap(b, screenWidth, screenHeight);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		crop_image_view.setImageBitmap(b);
		crop_image_view.setGuidelines(1);
		crop_image_view.setFixedAspectRatio(false);

		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				// On IOException the user is told and the method returns before the success toast,
				// leaving this screen open so they can try again.
				try {

					Bitmap croppedImage = crop_image_view.getCroppedImage();
					croppedImage = BitmapHelper.resizeBitmap(croppedImage,
							BitmapHelper.getScreenWidth(ActivityWallpaper.this),
							BitmapHelper
									.getScreenHeight(ActivityWallpaper.this));
					myWallpaperManager.setBitmap(croppedImage);

				} catch (IOException e) {
					e.printStackTrace();
					Utils.showToast(ActivityWallpaper.this, "The wallpaper could not be set.");
					return;
				}

				Toast.makeText(ActivityWallpaper.this,
						"Your new wallpaper has been set", Toast.LENGTH_SHORT)
						.show();

				finish();

			}
		});

		wallpaperManager = WallpaperManager.getInstance(this);

	}

	/**
	 * When the wallpaper manager reports positive desired minimum dimensions, the image is centred
	 * on a new bitmap of that size before being set; otherwise it is set as is. The toast goes
	 * through runOnUiThread so it shows even if this runs off the UI thread.
	 */
	private void applyWallpaper(Bitmap wallpaperImage) {

		try {
			if (wallpaperManager.getDesiredMinimumWidth() > 0
					&& wallpaperManager.getDesiredMinimumHeight() > 0) {
				Bitmap blank = BitmapHelper.createNewBitmap(
						wallpaperManager.getDesiredMinimumWidth(),
						wallpaperManager.getDesiredMinimumHeight());
				Bitmap overlayed = BitmapHelper.overlayIntoCentre(blank,
						wallpaperImage);
				wallpaperManager.setBitmap(overlayed);
			} else {
				wallpaperManager.setBitmap(wallpaperImage);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ActivityWallpaper.this,
						"Your new wallpaper has been set.", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

}
