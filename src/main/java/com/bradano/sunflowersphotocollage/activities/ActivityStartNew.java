/*
 * Home screen with five buttons, each opening one destination: the collage editor, the bundled
 * open-source licence page, the more_apps_link address, a rating popup, or the gallery. The exit
 * confirmation dialog is built once in onCreate and only shown from onBackPressed, so the back key
 * never leaves this screen without a Yes. The rating popup routes ratings below 4 to an email to
 * the contact address and higher ones to the rate_link address.
 */
package com.bradano.sunflowersphotocollage.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

import com.bradano.sunflowersphotocollage.R;
import com.bradano.sunflowersphotocollage.utils.Global;

public class ActivityStartNew extends Activity {

	AlertDialog.Builder exit_yes_no_dialog;

	LinearLayout root;
	private ImageButton btn_collage;
	private ImageButton btn_info;
	private ImageButton btn_more_apps;
	private ImageButton btn_rate;
	private ImageButton btn_gallery;

	Context m_context;
	Global m_global;

	/**
	 * Builds but does not show the exit dialog; it is non-cancelable so back or outside touches
	 * cannot dismiss it, and Yes finishes this activity while No only closes the dialog.
	 */
	public void initializeExitDialog(Context c) {
		exit_yes_no_dialog = new AlertDialog.Builder(c);
		exit_yes_no_dialog
				.setMessage("Are you sure you want to exit application?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
	}

	/**
	 * Relies on initializeExitDialog having run in onCreate; Builder.show creates a new dialog
	 * from the stored builder on each press.
	 */
	@Override
	public void onBackPressed() {

		exit_yes_no_dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_new);

		m_context = this;
		m_global = (Global) getApplication();

		root = (LinearLayout) findViewById(R.id.start_root);
		btn_collage = (ImageButton) findViewById(R.id.start_btn_collage);
		btn_info = (ImageButton) findViewById(R.id.start_btn_info);
		btn_more_apps = (ImageButton) findViewById(R.id.start_btn_more_apps);
		btn_rate = (ImageButton) findViewById(R.id.start_btn_rate);
		btn_gallery = (ImageButton) findViewById(R.id.start_btn_gallery);

		initializeExitDialog(m_context);

		btn_collage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityStartNew.this,
						ActivityCollageMain.class);
				startActivity(intent);
			}
		});

		btn_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				displayLicensesAlertDialog();

			}

		});

		btn_more_apps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getResources().getString(R.string.more_apps_link))));
			}
		});

		btn_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				// The popup is rebuilt on each press, so the rating and button state reset every
				// time; the transparent window background lets the layout's own shape show.
				final Dialog rate_dialog = new Dialog(ActivityStartNew.this);

				rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				rate_dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				rate_dialog.setContentView(R.layout.popup_dialog_rate);
				final RatingBar ratingBar = (RatingBar) rate_dialog
						.findViewById(R.id.rate_popup_rating_bar);
				ratingBar.setProgress(4);
				final ImageButton rate_btn_contact = (ImageButton) rate_dialog
						.findViewById(R.id.rate_popup_btn_contact);
				final ImageButton rate_btn_rate = (ImageButton) rate_dialog
						.findViewById(R.id.rate_popup_btn_rate);
				ImageButton rate_btn_cancel = (ImageButton) rate_dialog
						.findViewById(R.id.rate_popup_btn_cancel);
				// Assumes the progress drawable is a LayerDrawable with at least three layers;
				// layers 1 and 2 get grey (96,96,96) and layer 0 white, each with SRC_ATOP so only
				// the star shapes are tinted.
				LayerDrawable stars = (LayerDrawable) ratingBar
						.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(Color.rgb(96, 96, 96),
						PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(1).setColorFilter(Color.rgb(96, 96, 96),
						PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(0).setColorFilter(Color.rgb(255, 255, 255),
						PorterDuff.Mode.SRC_ATOP);

				// The rating listener is attached only after setProgress, so it does not run for
				// the starting value and these two lines set the initial state instead.
				rate_btn_contact.setVisibility(View.GONE);
				rate_btn_rate.setVisibility(View.VISIBLE);

				ratingBar
						.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {
								// Ratings below 4 swap in the contact button, and 4 or more the
								// rate button; for example 3.5 shows contact and 4.0 shows rate.
								if (rating < 4.0) {
									rate_btn_contact.setVisibility(View.VISIBLE);
									rate_btn_rate.setVisibility(View.GONE);
								} else {
									rate_btn_contact.setVisibility(View.GONE);
									rate_btn_rate.setVisibility(View.VISIBLE);
								}

							}
						});

				rate_btn_contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

						String email_address = getResources().getString(R.string.contact_mail_adress);
						String mail_subject = getResources().getString(R.string.app_name)
								+ " " + getResources().getString(R.string.contact_mail_subject);
						String chooser_title = getResources().getString(R.string.contact_mail_chooser_title);

						// SENDTO with a mailto URI limits the chooser to mail apps; the subject is
						// the app name, a space, then the contact_mail_subject string.
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("mailto:" + email_address));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, mail_subject);
						startActivity(Intent.createChooser(emailIntent,
								chooser_title));
						rate_dialog.dismiss();
					}
				});

				rate_btn_rate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(getResources().getString(
										R.string.rate_link))));

						rate_dialog.dismiss();
					}
				});

				rate_btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

						rate_dialog.dismiss();
					}
				});

				rate_dialog.show();

			}
		});

		btn_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityStartNew.this,
						ActivityGallery.class);
				// The boolean extra under gallery_from_start_flag marks that the gallery was
				// opened from this screen.
				intent.putExtra("gallery_from_start_flag", true);
				startActivity(intent);
			}
		});

	}

	/**
	 * The licence_dialog layout must have a WebView as its root for the cast; it loads the bundled
	 * asset page, and the dialog, kept in mLicenceDialog, closes on OK since that button has no
	 * listener of its own.
	 */
	private void displayLicensesAlertDialog() {
		WebView view = (WebView) LayoutInflater.from(this).inflate(
				R.layout.licence_dialog, null);
		view.loadUrl("file:///android_asset/open_source_licenses.html");
		mLicenceDialog = new android.app.AlertDialog.Builder(m_context)
				.setTitle(getString(R.string.action_licenses))
				.setView(view)
				.setPositiveButton(android.R.string.ok, null)        // android.R.string.ok is a standard "OK" button string
				.show();
	}

	android.app.AlertDialog mLicenceDialog;
}
