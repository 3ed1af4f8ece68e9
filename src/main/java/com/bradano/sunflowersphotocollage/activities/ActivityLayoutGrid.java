/*
 * Lets the user pick a collage layout from the PNG overlays in the grid_overlays asset folder. The
 * show_chooser_from_grid_click extra picks the mode. When it is false, a tap opens
 * ActivityCollageMain with the chosen overlay URL and finishes at once. When it is true, the URL
 * is set as the activity result and the screen leaves through onBackClick. That method, also used
 * for system back, shows an AdMob or AppLovin interstitial if one is ready. Both ad close
 * callbacks and the no-ad case end in fromGridAdsEnd, which finishes the screen.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.adapters.AdapterLayoutGrid;
import com.bradano.sunflowersphotocollage.custom_elements.GridViewItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityLayoutGrid extends Activity {
    AdRequest adRequest1;
    AdView admob_banner;
    private AppLovinInterstitialAdDialog appLovinFromGrid;
    GridView gridView;
    private AdapterLayoutGrid mAdapter;
    InterstitialAd mInterstitialAdFromGrid;
    /**
     * When true, a tap returns the choice to the caller instead of starting a new collage screen.
     */
    boolean choosedFromGridClickFlag = false;

    /**
     * Builds the AppLovin interstitial used when AdMob has no ad; hiding it finishes this screen.
     */
    private void LoadAppLovinFromGrid() {
        this.appLovinFromGrid = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        this.appLovinFromGrid.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override // com.applovin.sdk.AppLovinAdDisplayListener
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override // com.applovin.sdk.AppLovinAdDisplayListener
            public void adHidden(AppLovinAd appLovinAd) {
                ActivityLayoutGrid.this.fromGridAdsEnd();
            }
        });
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_grid);
        LoadAppLovinFromGrid();
        this.mInterstitialAdFromGrid = new InterstitialAd(this);
        this.mInterstitialAdFromGrid.setAdUnitId(getResources().getString(R.string.admob_intersitial_all_1));
        // After the AdMob interstitial closes, a new ad is requested and the screen finishes, so a
        // result set before showing the ad still reaches the caller.
        this.mInterstitialAdFromGrid.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                ActivityLayoutGrid.this.mInterstitialAdFromGrid.loadAd(ActivityLayoutGrid.this.adRequest1);
                ActivityLayoutGrid.this.fromGridAdsEnd();
            }
        });
        this.adRequest1 = new AdRequest.Builder().build();
        this.mInterstitialAdFromGrid.loadAd(this.adRequest1);
        Intent intent = getIntent();
        // With no extra, the flag stays false, so a tap starts a new collage.
        if (intent != null) {
            this.choosedFromGridClickFlag = intent.getBooleanExtra("show_chooser_from_grid_click", false);
        }
        this.gridView = (GridView) findViewById(R.id.grid_grid);
        this.admob_banner = (AdView) findViewById(R.id.grid_adview);
        AdRequest admob_banner_request = new AdRequest.Builder().build();
        this.admob_banner.loadAd(admob_banner_request);
        this.admob_banner.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                ActivityLayoutGrid.this.admob_banner.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ActivityLayoutGrid.this.gridView.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.grid_adview);
                ActivityLayoutGrid.this.gridView.setLayoutParams(params);
                super.onAdLoaded();
            }
        });
        // If the asset listing throws, the stack trace is printed and the grid gets no adapter, so
        // it shows nothing.
        try {
            this.mAdapter = new AdapterLayoutGrid(this, listFiles("grid_overlays"));
            this.gridView.setAdapter(this.mAdapter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!ActivityLayoutGrid.this.choosedFromGridClickFlag) {
                    System.out.println("Call from start");
                    Intent collageIntent = new Intent(ActivityLayoutGrid.this, ActivityCollageMain.class);
                    // The URL is built from the position, not from the listed file name: position
                    // 0 gives grid_overlays/1.png. A tap therefore resolves to the overlay named
                    // position+1, whatever item the adapter shows there.
                    collageIntent.putExtra("grid_item_no", "file:///android_asset/grid_overlays" + File.separator + (position + 1) + ".png");
                    ActivityLayoutGrid.this.startActivity(collageIntent);
                    // Finishes right away, with no interstitial, so this screen is not behind the
                    // collage screen.
                    ActivityLayoutGrid.this.finish();
                    return;
                }
                System.out.println("Call from ChoosedFromClickGrid");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("grid_item_no", "file:///android_asset/grid_overlays" + File.separator + (position + 1) + ".png");
                // The result is set first because leaving may wait for an interstitial to close.
                ActivityLayoutGrid.this.setResult(RESULT_OK, resultIntent);
                ActivityLayoutGrid.this.onBackClick();
            }
        });
    }

    /**
     * Lists the entry names in the asset folder and wraps each name containing .png in a
     * GridViewItem, in the order AssetManager returns them. A null listing gives an empty list,
     * and every name is logged whether it matches or not.
     */
    private List<GridViewItem> listFiles(String dirFrom) throws IOException {
        Resources res = getResources();
        AssetManager am = res.getAssets();
        String[] filelist = am.list(dirFrom);
        ArrayList<GridViewItem> tFiles = new ArrayList<>();
        if (filelist != null) {
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].contains(".png")) {
                    tFiles.add(new GridViewItem(filelist[i]));
                }
                Log.d("", filelist[i]);
            }
        }
        return tFiles;
    }

    /**
     * Both ad close callbacks and the no-ad branch of onBackClick end here.
     */
    private void fromGridAdsEnd() {
        finish();
    }

    /**
     * Shows AdMob if loaded, else AppLovin if ready, else finishes at once. When an ad shows,
     * finishing waits for its close callback.
     */
    private void onBackClick() {
        if (this.mInterstitialAdFromGrid.isLoaded()) {
            this.mInterstitialAdFromGrid.show();
        } else if (this.appLovinFromGrid.isAdReadyToDisplay()) {
            this.appLovinFromGrid.show();
        } else {
            fromGridAdsEnd();
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // System back also goes through the ad gate. It sets no result, so a caller in result mode
        // gets the default RESULT_CANCELED.
        onBackClick();
    }
}
