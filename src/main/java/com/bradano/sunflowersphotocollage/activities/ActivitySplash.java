/*
 * Shows the launch screen: it makes an app folder on external storage, starts the AdMob and
 * AppLovin interstitials loading, and on first launch schedules a reminder alarm. A background
 * thread reveals the wrapper and a spinning loader after 3 s, then swaps the loader for the next
 * button 3 s later. Pressing next shows whichever interstitial is ready, AdMob first, and every
 * route ends by starting ActivityStartNew and finishing this screen, either at once or when the ad
 * is closed.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.receivers.AlarmReceiver;
import com.bradano.sunflowersphotocollage.utils.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Calendar;

public class ActivitySplash extends Activity {

	protected boolean _isActive = true;
	protected int splash_time = 3000;

	Context m_context;

	Global m_global;

	ImageButton btn_next;

	LinearLayout ll_wrapper;

	ImageView loading;

	InterstitialAd mInterstitialAdEntrance;
	AdRequest adRequest1;
	private com.applovin.adview.AppLovinInterstitialAdDialog appLovinEntrance;

	/**
	 * Creates the AppLovin interstitial dialog, whose hidden callback carries the user on to
	 * ActivityStartNew; onCreate calls this before wiring the next button, so appLovinEntrance is
	 * set by the time a click checks it.
	 */
	private void LoadAppLovinEntrance() {
		appLovinEntrance = AppLovinInterstitialAd.create(
				AppLovinSdk.getInstance(this), this);

		appLovinEntrance.setAdDisplayListener(new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd ad) {

			}

			@Override
			public void adHidden(AppLovinAd ad) {
				Intent intent = new Intent(ActivitySplash.this,
						ActivityStartNew.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		m_global = (Global) getApplication();

		// The folder is named after the app_name string under the external storage root; mkdirs
		// also creates missing parents, and the check skips it when the folder already exists.
		File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name));

		if (!f.exists())
			f.mkdirs();

		MobileAds.initialize(this,
				getResources().getString(R.string.admob_app_id));

		AppLovinSdk.initializeSdk(this);
		LoadAppLovinEntrance();

		mInterstitialAdEntrance = new InterstitialAd(ActivitySplash.this);
		mInterstitialAdEntrance.setAdUnitId(getResources().getString(
				R.string.admob_intersitial_all_1));
		// Closing the AdMob ad requests a fresh ad and then moves on to ActivityStartNew;
		// adRequest1 is assigned below before the first load, so it is set by the time this runs.
		mInterstitialAdEntrance.setAdListener(new AdListener() {
			public void onAdClosed() {
				mInterstitialAdEntrance.loadAd(adRequest1);
				Intent intent = new Intent(ActivitySplash.this,
						ActivityStartNew.class);
				startActivity(intent);
				finish();
			}
		});
		adRequest1 = new AdRequest.Builder().build();
		mInterstitialAdEntrance.loadAd(adRequest1);

		// first_time_pref reads as true when absent, so the alarm is scheduled only until the flag
		// is written false right after, and apply saves it asynchronously.
		SharedPreferences myPrefs = getSharedPreferences("myAppPrefs",
				MODE_PRIVATE);
		boolean firstTime = myPrefs.getBoolean("first_time_pref", true);

		if (firstTime) {

			startNotificationAlarm();

			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putBoolean("first_time_pref", false);
			editor.apply();
		}

		ll_wrapper = (LinearLayout) findViewById(R.id.splash_ll_rotation_wrapper);
		loading = (ImageView) findViewById(R.id.loading_splash);
		btn_next = (ImageButton) findViewById(R.id.btn_next);

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitialAdEntrance.isLoaded()) {
					mInterstitialAdEntrance.show();
				} else if (appLovinEntrance.isAdReadyToDisplay()) {                // If an ad is available, display it.
					appLovinEntrance.show();
				} else {
					Intent intent = new Intent(ActivitySplash.this, ActivityStartNew.class);
					startActivity(intent);
					finish();
				}
			}
		});

		final Animation rotateAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rotate);
		rotateAnimation.setDuration(5000);

		// Timeline from start: at 3 s the wrapper and spinning loader appear, and at about 6 s the
		// loader is removed and btn_next appears. View changes are posted because this worker
		// thread must not touch views directly, and an interrupted sleep is ignored so the
		// timeline just continues.
		Thread splashscreen = new Thread() {

			@Override
			public void run() {

				try {
					sleep(3000);
				} catch (Exception e) {
				}

				// View.post rather than getHandler().post, since getHandler() returns null once
				// the activity closes and its views are detached.
				ll_wrapper.post(new Runnable() {
					public void run() {
						ll_wrapper.setVisibility(LinearLayout.VISIBLE);
					}
				});

				loading.post(new Runnable() {
					public void run() {
						loading.setVisibility(ImageView.VISIBLE);
						loading.startAnimation(rotateAnimation);
					}
				});

				try {
					sleep(3000);
				} catch (Exception e) {
				}

				loading.post(new Runnable() {
					public void run() {
						loading.clearAnimation();
						loading.setVisibility(ImageView.GONE);
					}
				});

				btn_next.post(new Runnable() {
					public void run() {
						btn_next.setVisibility(ImageButton.VISIBLE);
					}
				});

			}

		};
		splashscreen.start();

	}

	/**
	 * Schedules AlarmReceiver for 19:30 three days from today: the hour and minute are replaced
	 * but seconds and milliseconds stay from now, then 259,200,000 ms are added. Example: launched
	 * Monday at 10:15:42, it fires Thursday at 19:30:42. The same time is stored as
	 * next_alarm_time, and from KitKat on setExact is used because set may be delayed by the
	 * system there.
	 */
	public void startNotificationAlarm() {

		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		SharedPreferences myPrefs = getSharedPreferences(
				"myAppPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 30);
		editor.putLong("next_alarm_time",
				calendar.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000);
		editor.apply();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(
					AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000,
					pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000,
					pendingIntent);
		}
	}

	/**
	 * Consumes every touch by returning true; only ACTION_DOWN clears _isActive.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_isActive = false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
