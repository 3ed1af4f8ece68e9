/*
 * Shows the collages saved in the app-named folder on external storage as a grid. Tapping an item
 * opens ActivityPreview, and a long press opens a context menu to set the image as wallpaper,
 * share it or delete it. The path list read at creation is what grid positions index into, both
 * for the adapter and for the menu actions. Back, home and the system back key all go through
 * onBackClick, which shows an AdMob interstitial if one is loaded, else an AppLovin one if ready,
 * else none. The ad close callbacks and the no-ad branch all reach fromGalleryAdsEnd, where the
 * static INTERSTITIAL_CURRENT, set just before, decides between finishing and restarting the home
 * screen.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.adapters.AdapterGallery;
import com.bradano.sunflowersphotocollage.utils.Global;
import com.bradano.sunflowersphotocollage.utils.MyAwesomeWizardHelper;
import com.bradano.sunflowersphotocollage.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

public class ActivityGallery extends Activity {
    public static final String INTERSTITIAL_TO_BACK = "back";
    public static final String INTERSTITIAL_TO_HOME = "home";
    /**
     * Records which exit was asked for. It is static, so it is shared across instances, and it is
     * read later, after an ad closes, in fromGalleryAdsEnd.
     */
    public static String INTERSTITIAL_CURRENT = INTERSTITIAL_TO_BACK;
    AdRequest adRequest1;
    AdView admob_banner;
    private AppLovinInterstitialAdDialog appLovinFromGallery;
    ImageButton btn_back;
    ImageButton btn_home;
    AdapterGallery gallery_adapter;
    GridView grid_view;
    View home_offset;
    InterstitialAd mInterstitialAdFromGallery;
    Context m_context;
    Global m_global;
    File myDir;
    String root;
    /**
     * Set from gallery_from_start_flag in the launching intent; when true, both exits just finish
     * this screen.
     */
    boolean is_previous_start = false;
    /**
     * Absolute paths of the saved images, where index i matches grid position i; the context menu
     * actions rely on that match.
     */
    ArrayList<String> pathArray = new ArrayList<>();

    /**
     * Builds the AppLovin interstitial that onBackClick falls back to. Hiding it continues to
     * fromGalleryAdsEnd, so the exit waits until the user dismisses the ad.
     */
    private void LoadAppLovinFromGallery() {
        this.appLovinFromGallery = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        this.appLovinFromGallery.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override // com.applovin.sdk.AppLovinAdDisplayListener
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override // com.applovin.sdk.AppLovinAdDisplayListener
            public void adHidden(AppLovinAd appLovinAd) {
                ActivityGallery.this.fromGalleryAdsEnd();
            }
        });
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        LoadAppLovinFromGallery();
        // The AdMob interstitial is the first choice on exit. When it closes, it requests a new ad
        // and then finishes the exit.
        this.mInterstitialAdFromGallery = new InterstitialAd(this);
        this.mInterstitialAdFromGallery.setAdUnitId(getResources().getString(R.string.admob_intersitial_all_1));
        this.mInterstitialAdFromGallery.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                ActivityGallery.this.mInterstitialAdFromGallery.loadAd(ActivityGallery.this.adRequest1);
                ActivityGallery.this.fromGalleryAdsEnd();
            }
        });
        // adRequest1 is assigned before the first load and is reused by the close listener above
        // for reloads. That listener fires only after a shown ad closes, by which time this field
        // is set.
        this.adRequest1 = new AdRequest.Builder().build();
        this.mInterstitialAdFromGallery.loadAd(this.adRequest1);
        this.m_context = this;
        // The cast throws ClassCastException unless the running Application object is a Global.
        this.m_global = (Global) getApplication();
        this.btn_back = (ImageButton) findViewById(R.id.gallery_btn_back);
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Back is recorded before the shared exit path, because fromGalleryAdsEnd may run
                // later from an ad callback.
                ActivityGallery.INTERSTITIAL_CURRENT = ActivityGallery.INTERSTITIAL_TO_BACK;
                ActivityGallery.this.onBackClick();
            }
        });
        this.btn_home = (ImageButton) findViewById(R.id.gallery_btn_home);
        this.btn_home.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Home is recorded before the shared exit path, so that fromGalleryAdsEnd,
                // possibly run after an ad closes, restarts the home screen.
                ActivityGallery.INTERSTITIAL_CURRENT = ActivityGallery.INTERSTITIAL_TO_HOME;
                ActivityGallery.this.onBackClick();
            }
        });
        // Without the extra, is_previous_start stays false and the back button stays visible.
        if (getIntent().hasExtra("gallery_from_start_flag")) {
            this.is_previous_start = getIntent().getBooleanExtra("gallery_from_start_flag", false);
        }
        this.home_offset = findViewById(R.id.home_offset);
        // When opened from the start screen there is nothing to go back to, so only home is shown.
        if (this.is_previous_start) {
            this.btn_back.setVisibility(View.GONE);
            this.home_offset.setVisibility(View.GONE);
        }
        // Saved collages are read from a folder named after the app at the root of external
        // storage, as in root/app_name.
        this.root = Environment.getExternalStorageDirectory().toString();
        this.myDir = new File(this.root + File.separator + getResources().getString(R.string.app_name));
        this.pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(this.myDir);
        this.grid_view = (GridView) findViewById(R.id.gallery_grid);
        // With no saved files, no adapter, click listener or context menu is set and the grid
        // stays empty; a toast explains why.
        if (!this.pathArray.isEmpty()) {
            this.gallery_adapter = new AdapterGallery(this.pathArray, this.m_context);
            this.grid_view.setAdapter(this.gallery_adapter);
            this.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override // android.widget.AdapterView.OnItemClickListener
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent previewIntent = new Intent(ActivityGallery.this, ActivityPreview.class);
                    // The extra carries the grid position, not a path. ActivityPreview reads it as
                    // an int and uses it as the slider index into a list it rebuilds from the same
                    // folder.
                    previewIntent.putExtra("preview_image_path", position);
                    ActivityGallery.this.startActivity(previewIntent);
                }
            });
            // Registering makes a long press on an item open the menu built in
            // onCreateContextMenu, with the item's position in the menu info.
            registerForContextMenu(this.grid_view);
        } else {
            Utils.showToast(this.m_context, "You don't have any pictures saved. Create one and try again.");
        }
        // The banner is requested whether or not any images were found.
        this.admob_banner = (AdView) findViewById(R.id.gallery_adview);
        AdRequest admob_banner_request = new AdRequest.Builder().build();
        this.admob_banner.loadAd(admob_banner_request);
        this.admob_banner.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                // The banner is shown only after it loads; the grid's bottom alignment is then
                // swapped for sitting above the banner.
                ActivityGallery.this.admob_banner.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ActivityGallery.this.grid_view.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.gallery_adview);
                ActivityGallery.this.grid_view.setLayoutParams(params);
                super.onAdLoaded();
            }
        });
    }

    @Override // android.app.Activity, android.view.View.OnCreateContextMenuListener
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Context Menu");
        // Every item gets the same group, order and id, so onContextItemSelected tells them apart
        // by title alone.
        menu.add(0, v.getId(), 0, "Set As Wallpaper");
        menu.add(0, v.getId(), 0, "Share Picture");
        menu.add(0, v.getId(), 0, "Delete");
        menu.add(0, v.getId(), 0, "Cancel");
    }

    @Override // android.app.Activity
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getTitle() == "Delete") {
            // Delete removes the image's MediaStore row and, on success, rebuilds the grid from
            // the shortened list.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            String deletePath = this.pathArray.get(info.position);
            File fdelete = new File(URI.create("file://" + deletePath.replace(" ", "%20")));
            ContentResolver contentResolver = getContentResolver();
            boolean result = deleteFileFromMediaStore(contentResolver, fdelete);
            // The path leaves the list only when the delete succeeds and the grid is rebuilt, so
            // list and grid stay in step for later actions by position.
            if (result) {
                this.pathArray.remove(info.position);
                this.grid_view.setAdapter(new AdapterGallery(this.pathArray, this.m_context));
                Toast.makeText(this, "Image removed successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Image removal unsuccessful.", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getTitle() == "Set As Wallpaper") {
            // Passes the path to ActivityWallpaper; the list and grid are left as they are.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            String wallPath = this.pathArray.get(info.position);
            Intent wallpaperIntent = new Intent(this.m_context, ActivityWallpaper.class);
            wallpaperIntent.putExtra("wallpaper_image_path", wallPath);
            startActivity(wallpaperIntent);
        } else if (item.getTitle() == "Share Picture") {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Intent shareimage = new Intent(Intent.ACTION_SEND);
            shareimage.setType("*/*");
            shareimage.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.pathArray.get(info.position)));
            shareimage.putExtra(Intent.EXTRA_TEXT, "I have shared this using " + getString(R.string.app_name) + " app, download it at http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareimage, "Share Collage"));
        } else if (item.getTitle() != "Cancel") {
            return false;
        }
        return true;
    }

    /**
     * Deletes the MediaStore row whose _data column equals the file's path. It tries the canonical
     * form first, and the absolute form only if the first delete matched nothing and the two forms
     * differ, as with a symlink or "..". If getCanonicalPath throws, the absolute path is used for
     * the first try. It returns true when either call reports at least one deleted row.
     */
    private boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                result = contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
        if (result != 0) {
            return true;
        }
        return false;
    }

    /**
     * Back, or any exit when the screen was opened from the start screen, just finishes. Otherwise
     * home launches ActivityStartNew and then finishes this screen.
     */
    private void fromGalleryAdsEnd() {
        if (INTERSTITIAL_CURRENT.equals(INTERSTITIAL_TO_BACK) || this.is_previous_start) {
            finish();
            return;
        }
        Intent i = new Intent(this, ActivityStartNew.class);
        // The home screen starts as a new task, with every screen above it cleared.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Exit gate: it shows AdMob if loaded, else AppLovin if ready, else goes straight to
     * fromGalleryAdsEnd. When an ad shows, the exit is put off until that ad's close callback.
     */
    private void onBackClick() {
        if (this.mInterstitialAdFromGallery.isLoaded()) {
            this.mInterstitialAdFromGallery.show();
        } else if (this.appLovinFromGallery.isAdReadyToDisplay()) {
            this.appLovinFromGallery.show();
        } else {
            fromGalleryAdsEnd();
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The system back key acts like the back button, so it finishes rather than going home.
        INTERSTITIAL_CURRENT = INTERSTITIAL_TO_BACK;
        onBackClick();
    }
}
