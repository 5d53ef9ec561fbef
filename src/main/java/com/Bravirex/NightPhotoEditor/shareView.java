/*
 * Shows the edited photo held in Session.currentBitmap and offers 26 preset effects as a strip of
 * thumbnails. The screen can also save, share or set the photo as wallpaper, or leave it. A
 * thumbnail click stores an effect index, and applyEffectChain renders the unchanged currentBitmap
 * through that effect plus an offset and a scale filter into the back image. Save, share and
 * wallpaper each take a snapshot of saveLayout's drawing cache, so what is written is what that
 * layout currently shows. Save, the folder button and home-discard first try a full-screen ad and
 * do their work in its close callback, or do it at once when no ad is loaded.
 */
package com.Bravirex.NightPhotoEditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdCallbacks;
import unnamed.AdEventListener;
import unnamed.AdRequestInfo;
import unnamed.AdsSetup;
import unnamed.AppConfig;
import unnamed.EffectList;
import unnamed.FilterChain;
import unnamed.FilterRenderer;
import unnamed.FullScreenAd;
import unnamed.ImageSticker;
import unnamed.OffsetFilter;
import unnamed.ScaleFilter;
import unnamed.Session;
import unnamed.TextSticker;
import unnamed.ThumbnailFactory;

public class shareView extends Activity implements View.OnClickListener, View.OnTouchListener
{

	RelativeLayout drawArea;
	/**
	 * Source of every effect render; it is set only in onCreate from Session, so choosing a new
	 * effect replaces the previous one instead of stacking on it.
	 */
	Bitmap currentBitmap = null;
	/**
	 * 50 dp in pixels for this display, for example 150 px at density 3.
	 */
	int toolSize;
	LinearLayout bottomBar;
	private ImageView backImage,saveButton;
	private ImageView colorButton, effectsButton, effectImage;
	private EffectList effectList;
	/**
	 * Index passed to effectList.getEffect; -1 means the original image with no preset effect.
	 */
	private int effectIndex;
	private ImageView myFolderButton, shareButton, wallsetButton;
	private Bitmap wallpaperBitmap;
	private WallpaperManager wallpaperManager;
	private ImageView homeButton;
	RelativeLayout saveLayout;
	AlertDialog.Builder dialogBuilder;
	private Bitmap savedBitmap;
	private TextSticker textEditView;
	private ImageSticker stickerView;

	HorizontalScrollView effectScroll;
	private ActionBar.LayoutParams thumbParams;
	private LayoutInflater inflater;
	LinearLayout menuLayout;
	/**
	 * When true, back closes the screen at once without the save prompt; both discard buttons set
	 * it to false.
	 */
	boolean finishOnBack = false;

	private Animation clickAnimation;

	public static int lastEffectIndex = -1;
	public static int currentEffectIndex = -1;
	/**
	 * Passed to OffsetFilter and ScaleFilter on every render; nothing here changes them, so each
	 * chain uses 0 and 1.
	 */
	private float filterValue = 0f;
	private float filterScale = 1f;

	/**
	 * Filled from the default display's metrics in onCreate; static, so the last created instance
	 * sets them.
	 */
	static int screenWidth, screenHeight;
	/**
	 * Recreated as an empty list on each onCreate, which drops views held by an earlier instance.
	 */
	public static ArrayList<View> effectViews;

	/**
	 * Holds the activity so anonymous listeners, such as the media scan in saveImageToGallery, can
	 * reach it.
	 */
	final Context context = this;
	/**
	 * Set only after a JPEG has been written; stays empty until then.
	 */
	private String lastSavedPath = "";
	
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// requestWindowFeature must run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Reads the system status_bar_height dimension; 0 if the platform does not define it.
		statusBarHeight = getStatusBarHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		Log.d("mSetwidth" + screenWidth, "mSetwidth " + screenWidth);
		setContentView(R.layout.startview);
		// Converts 50 dp to pixels using the display density.
		toolSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		effectList = new EffectList(getApplicationContext());
		effectImage = (ImageView) findViewById(R.id.effect_img);
		bottomBar = (LinearLayout) findViewById(R.id.linBottom1);

		dialogBuilder = new AlertDialog.Builder(this);

		saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
		backImage = (ImageView) findViewById(R.id.back_img);
		saveButton = (ImageView) findViewById(R.id.save);

		wallsetButton = (ImageView) findViewById(R.id.wallset);
		colorButton = (ImageView) findViewById(R.id.color);
		shareButton = (ImageView) findViewById(R.id.share);
		homeButton = (ImageView) findViewById(R.id.Home);
		effectViews = new ArrayList<View>();
		drawArea = (RelativeLayout) findViewById(R.id.relAllDraw);
		menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
		inflater = LayoutInflater.from(getBaseContext());
		// Full width and a fixed 100 px height.
		thumbParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, 100);
		effectsButton = (ImageView) findViewById(R.id.effects);
		myFolderButton = (ImageView) findViewById(R.id.myfolder);
		effectScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		effectsButton.setBackgroundResource(R.drawable.bgstickers);

		// Shrinks to 90% around the view's centre; with 3 repeats in reverse mode it plays four
		// 150 ms legs (shrink, grow, shrink, grow), 600 ms in all.
		clickAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		clickAnimation.setDuration(150);
		clickAnimation.setInterpolator(new LinearInterpolator());
		clickAnimation.setRepeatCount(3);
		clickAnimation.setRepeatMode(Animation.REVERSE);

		// The view shows the session bitmap while currentBitmap keeps the same object as the
		// render source.
		backImage.setImageBitmap(Session.currentBitmap);
		currentBitmap = Session.currentBitmap;
		currentBitmap = Session.currentBitmap;
		effectScroll.setVisibility(View.VISIBLE);
		// Thumbnails use a copy fitted into 150 px; a 1200x900 photo becomes 150x113.
		addEffectThumbnails(scaleBitmapToFit(currentBitmap, 150.0f, false));

		// The ad object must exist before any button handler runs, because each one calls isLoaded
		// on it.
		adRequest = new AdRequestInfo.Builder().build();
		AdsSetup.initialize(this, "");
		adUnitId = getString(R.string.interstial);
		interstitialAd = new FullScreenAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(adRequest);
		loadInterstitialAd();

		// Saving waits for the ad to close when one is ready; otherwise it writes at once.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Both sticker kinds leave edit mode before the layout is captured.
				if (textEditView != null) {
					textEditView.setInEdit(false);
				}
				if (stickerView != null) {
					stickerView.setInEdit(false);
				}
				loadInterstitialAd();
				if (interstitialAd.isLoaded()) {
					showInterstitialAd();
					// The listener is attached after show, and its onAdClosed performs the save
					// and then queues the next ad.
					interstitialAd.setAdListener(new AdEventListener() {
						@Override
						public void onAdLoaded() {
							Log.i("Ads", "onAdLoaded");
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							Log.i("Ads", "onAdFailedToLoad");
						}

						@Override
						public void onAdOpened() {
							Log.i("Ads", "onAdOpened");
						}

						@Override
						public void onAdLeftApplication() {
							Log.i("Ads", "onAdLeftApplication");
						}

						@Override
						public void onAdClosed() {
							Log.i("Ads", "onAdClosed");
							saveImageToGallery();
							loadInterstitialAd();
						}
					});
				} else {
					saveImageToGallery();
				}

			}
		});

		// Opens a three-button prompt: save and go home, discard and go home, or cancel.
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(shareView.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.exit);
				TextView txtmsg = (TextView) dialog.findViewById(R.id.textView);
				txtmsg.setText("Do you want to save this Image ?");
				txtmsg.setGravity(Gravity.CENTER);
				dialog.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCancelable(true);

				Button btnDiscard = (Button) dialog.findViewById(R.id.button1);
				Button btnCancel = (Button) dialog.findViewById(R.id.button2);
				Button btnOK = (Button) dialog.findViewById(R.id.button);

				btnOK.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("WrongConstant")
					@Override
					public void onClick(View v) {
						// A null path means the save failed; the dialog and this screen stay open
						// so the user can retry.
						if (saveImageToGallery() == null)
							return;
						dialog.cancel();
						Intent i = new Intent(getApplicationContext(),
								WelcomeActivity.class);
						// CLEAR_TOP with NEW_TASK brings an existing WelcomeActivity forward and
						// removes the activities above it.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();
					}
				});
				// Goes home without saving, after the ad when one is loaded, otherwise at once.
				btnDiscard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finishOnBack = false;
						dialog.cancel();
						loadInterstitialAd();
						if (interstitialAd.isLoaded()) {
							showInterstitialAd();
							interstitialAd.setAdListener(new AdEventListener() {
								@Override
								public void onAdLoaded() {
									Log.i("Ads", "onAdLoaded");
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									Log.i("Ads", "onAdFailedToLoad");
								}

								@Override
								public void onAdOpened() {
									Log.i("Ads", "onAdOpened");
								}

								@Override
								public void onAdLeftApplication() {
									Log.i("Ads", "onAdLeftApplication");
								}

								@Override
								public void onAdClosed() {
									Log.i("Ads", "onAdClosed");
									Intent intent = new Intent(getApplicationContext(),
											WelcomeActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									loadInterstitialAd();
								}
							});
						}else {
							Intent i = new Intent(
									getApplicationContext(),
									WelcomeActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}

					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

				dialog.show();

			}
		});
		
		// Opens MyPhotoActivity, after the ad closes when one is ready, with the same permission
		// check in both branches.
		myFolderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				loadInterstitialAd();
				if (interstitialAd.isLoaded()) {
					showInterstitialAd();
					interstitialAd.setAdListener(new AdEventListener() {
						@Override
						public void onAdLoaded() {
							Log.i("Ads", "onAdLoaded");
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							Log.i("Ads", "onAdFailedToLoad");
						}

						@Override
						public void onAdOpened() {
							Log.i("Ads", "onAdOpened");
						}

						@Override
						public void onAdLeftApplication() {
							Log.i("Ads", "onAdLeftApplication");
						}

						@Override
						public void onAdClosed() {
							Log.i("Ads", "onAdClosed");
							// The request is made when read storage is missing on API 23 or later;
							// with it granted, MyPhotoActivity opens directly. Code 112 identifies
							// this request.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
							{
								ActivityCompat.requestPermissions(shareView.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 112);
							} else {
							// CLEAR_TOP removes activities above an existing MyPhotoActivity; the
							// EXIT extra is read by that activity.
							startActivity(new Intent(shareView.this, MyPhotoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true));
							}
							loadInterstitialAd();
						}
					});
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(shareView.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 112);
					} else {
					startActivity(new Intent(shareView.this, MyPhotoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true));
					}
				}

			}
		});
		wallsetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                                
				// Drops the old reference before a new drawing-cache snapshot is taken.
				if (wallpaperBitmap != null) {
					wallpaperBitmap = null;
				}

				saveLayout.setDrawingCacheEnabled(true);
				wallpaperBitmap = saveLayout.getDrawingCache();
				if (wallpaperManager != null) {
					wallpaperManager = null;
				}
				wallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());

				// One offset step in each direction, with the suggested size equal to the
				// snapshot, keeps the image from being scrolled across home screens.
				wallpaperManager.setWallpaperOffsetSteps(1, 1);
				wallpaperManager.suggestDesiredDimensions(
						wallpaperBitmap.getWidth(),
						wallpaperBitmap.getHeight());
				try {
					// setBitmap can throw IOException, which picks the failure toast; either way
					// the shared toast field is shown.
					wallpaperManager.setBitmap(wallpaperBitmap);
					toast = Toast.makeText(getApplicationContext(), "Setwall Done",
							Toast.LENGTH_SHORT);
				} catch (IOException e) {
					toast = Toast.makeText(getApplicationContext(), "Setwall failed",
							Toast.LENGTH_SHORT);
				}
				toast.show();
				// Turning the cache off releases the snapshot; setBitmap has already consumed it
				// by this point.
				saveLayout.setDrawingCacheEnabled(false);
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Captures the layout as currently displayed, including the chosen effect.
				saveLayout.setDrawingCacheEnabled(true);
				Bitmap bmp = saveLayout.getDrawingCache();

				// Every share overwrites the same DCIM/Camera/image.jpg; createNewFile does
				// nothing when the file already exists. The chooser opens only if writing worked.
				File f = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/DCIM/Camera/image.jpg");
				try {
					f.getParentFile().mkdirs();
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					// A false return from compress is turned into an exception so the catch
					// reports it and skips the chooser.
					if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fo))
						throw new IOException("JPEG not written");
					fo.close();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
					saveLayout.setDrawingCacheEnabled(false);
					return;
				}

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				// The text extra carries a store link built from this app's package name.
				share.putExtra(Intent.EXTRA_TEXT,
						"http://play.google.com/store/apps/details?id="
								+ getPackageName());
				// A plain file Uri pointing at the shared JPEG.
				Uri uri = Uri.fromFile(new File(f.getAbsolutePath()));
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share via"));
				saveLayout.setDrawingCacheEnabled(false);

			}
		});


		effectsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Copies the displayed image into Session.currentBitmap before showing the effect
				// strip again.
				effectsButton.setBackgroundResource(R.drawable.bgstickers);
				effectScroll.setVisibility(View.VISIBLE);
				refreshBackImage();

			}
		});

		// Cleared only after the back image and thumbnails have been set from Session.currentBitmap.
		Session.pendingBitmap = null;

	}

	/**
	 * Copies the back image's drawing cache into a new bitmap, so Session.currentBitmap stays usable
	 * after caching is switched off again. The copy holds whatever effect is shown, but
	 * currentBitmap is not updated, so later effects still start from the image the screen opened
	 * with.
	 */
	public void refreshBackImage() {
		backImage.setDrawingCacheEnabled(true);
		backImage.buildDrawingCache();
		Session.currentBitmap = backImage.getDrawingCache();
		Session.currentBitmap = Bitmap.createBitmap(Session.currentBitmap, 0, 0, Session.currentBitmap.getWidth(), Session.currentBitmap.getHeight());
		backImage.setImageBitmap(Session.currentBitmap);
		backImage.setDrawingCacheEnabled(false);
	}

	/**
	 * Writes the saveLayout snapshot as a full-quality JPEG under Pictures/AppConfig.folderName
	 * and returns its absolute path, or null on any failure. Names are IMG_ plus a timestamp to
	 * the second, so two saves in the same second reuse one name and the later one replaces the
	 * earlier file.
	 */
	@SuppressLint("WrongConstant")
	public String saveImageToGallery() {
		String imagePath = null;

		saveLayout.setDrawingCacheEnabled(true);

			File file = new File(Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.folderName);

			// mkdirs runs only when the folder is missing; if it cannot be created, imagePath
			// stays null and the method returns null.
			if (!file.exists() && !file.mkdirs()) {
					Log.d("MyCameraApp", "failed to create directory");
					Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
			} else {
				
					File file2 = new File(file.getPath() + File.separator
							+ "IMG_"
							+ new SimpleDateFormat("yyyyMMdd_HHmmss")
									.format(new Date()) + ".jpg");
					Log.e("PATH",file2.getAbsolutePath());
					saveLayout.setDrawingCacheEnabled(true);
					savedBitmap = saveLayout.getDrawingCache();
					try {
						FileOutputStream output = new FileOutputStream(file2);
						// Quality 100 asks the JPEG encoder for its highest setting.
						if (!savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								output))
							throw new IOException("JPEG not written");
						// The cache is switched off right after encoding, since the bitmap is no
						// longer needed.
						saveLayout.setDrawingCacheEnabled(false);

						Toast t = Toast.makeText(getApplicationContext(),
								"Saved Successfully", Toast.LENGTH_SHORT);
						t.show();
						output.flush();
						output.close();
					} catch (FileNotFoundException ex) {
						Log.e("GREC", ex.getMessage(), ex);
						Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
						return null;
					} catch (IOException ex) {
						Log.e("GREC", ex.getMessage(), ex);
						Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
						return null;
					}
					// Reached only after the stream is closed without an exception.
					lastSavedPath = file2.getAbsolutePath();
					// Scanning registers the new file with the media store so gallery apps list
					// it; the callback only logs.
					MediaScannerConnection.scanFile(context,
							new String[] { file2.getAbsolutePath() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path
											+ ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});

					imagePath = file2.getAbsolutePath();
			}

		return imagePath;
	}

	/**
	 * Scales srcBitmap to fit inside a destSize square, keeping its aspect ratio; filter selects
	 * bilinear filtering in createScaledBitmap. A 600x1200 source with destSize 150 gives scale
	 * 0.125 and a 75x150 result. The smaller scale always wins, so the longer side becomes
	 * destSize and the shorter one rounds to the nearest pixel.
	 */
	public static Bitmap scaleBitmapToFit(Bitmap srcBitmap, float destSize,
			boolean filter) {
		// Compute the scaling factors to fit the new height and width,
		// respectively, and keep the aspect ratio by using the smaller one.
		float xScale = destSize / srcBitmap.getWidth();
		float yScale = destSize / srcBitmap.getHeight();
		float scale = Math.min(xScale, yScale);

		int width = Math.round(srcBitmap.getWidth() * scale);
		int height = Math.round(srcBitmap.getHeight() * scale);
		if (width > height) {
			width = Math.round(srcBitmap.getWidth() * scale);
			height = Math.round(srcBitmap.getHeight() * scale);
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height,
				filter);

		return scaledBitmap;
	}

		/**
		 * Fills the bottom strip: first a thumbnail of the plain image bound to index -1, then one
		 * per effect with indexes 0 to 25. Strip position equals index + 1.
		 */
		private void addEffectThumbnails(Bitmap thumbImage) {
			ThumbnailFactory effectThumbnailHelper = new ThumbnailFactory(
					getApplicationContext());

			// We put the normal image as the first thumbnail.
			ImageView thumb = effectThumbnailHelper.createThumbnail(
					thumbImage, null, effectClickListener(-1));
			thumb.setMaxWidth(50);

			// The plain-image thumbnail goes straight into bottomBar and so does not get the
			// edit_bacground background that addBottomView sets.
			bottomBar.addView(thumb);
			thumb.setScaleType(ImageView.ScaleType.CENTER);
			thumb.setPadding(5, 5, 5, 5);

			// the effect list holds 26 effects
			for (int i = 0; i < 26; i++) {

				// Each call renders that effect on the small bitmap, which keeps the 26 previews
				// cheap.
				addEffectThumbnail(effectThumbnailHelper, thumbImage, i);
			}

		}

		/**
		 * Builds a chain of the chosen effect (left out for -1), the offset filter and the scale
		 * filter, in that order, and renders currentBitmap through it. Since the input is always
		 * currentBitmap, each choice starts over from the opening image.
		 */
		void applyEffectChain() {
			FilterChain drawEffectChain = new FilterChain();

			if (this.effectIndex != -1) {
				drawEffectChain.addFilter(effectList.getEffect(effectIndex));
			}

			drawEffectChain.addFilter(new OffsetFilter(filterValue));

			drawEffectChain.addFilter(new ScaleFilter(filterScale));

			// The renderer is given this activity as its context, and a new one is made for each
			// render.
			FilterRenderer drawFilter = new FilterRenderer(this);

			drawFilter.setImage(currentBitmap);
			drawFilter.setFilter(drawEffectChain);

			drawFilter.render();

			Bitmap renderedBitmap = drawFilter.getResultBitmap();
			// Only the view changes; currentBitmap and Session are left as they were.
			setBackImage(renderedBitmap);
		}

	/**
	 * Adds a thumbnail that previews effect i and applies it to the full image when tapped.
	 */
	public void addEffectThumbnail(ThumbnailFactory effectThumbnailHelper,
			Bitmap thumbImage, int i) {
		ImageView thumb = effectThumbnailHelper.createThumbnail(
				thumbImage, effectList.getEffect(i), effectClickListener(i));
		thumb.setMaxWidth(50);
		thumb.setPadding(5, 5, 5, 5);
		addBottomView(thumb);
	}

	/**
	 * Each thumbnail gets its own listener holding its own index.
	 */
	private View.OnClickListener effectClickListener(final int i) {
		return view -> onEffectChosen(i, view);

	}

	/**
	 * The tapped view is not used; only the index decides the render.
	 */
	public void onEffectChosen(int effectIndex, View view) {
		this.effectIndex = effectIndex;

		applyEffectChain();

	}

	void setBackImage(Bitmap result_image) {
		backImage.setImageBitmap(result_image);
	}

	/**
	 * Sets the thumbnail background and appends it, so call order decides the order in the strip.
	 */
	public void addBottomView(ImageView _view) {
		_view.setBackgroundResource(R.drawable.edit_bacground);
		bottomBar.addView(_view);
	}

	private int statusBarHeight;

	/**
	 * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
	 * is missing, and then this method returns 0 too.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Marks Session as returned by back before either path runs, so both flags stay set even
	 * if the user then just closes the dialog.
	 */
	@Override
	public void onBackPressed() {

		Session.backPressed = true;
		Session.exitRequested = true;
		// Normally false, which sends control to the save prompt.
		if (finishOnBack) {
			finish();
		} else {
			
			final Dialog dialog = new Dialog(shareView.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.exit);
			TextView txtmsg = (TextView) dialog.findViewById(R.id.textView);
			txtmsg.setText("Do you want to save this Image ?");
			txtmsg.setGravity(Gravity.CENTER);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(true);

			Button btnDiscard = (Button) dialog.findViewById(R.id.button1);
			Button btnCancel = (Button) dialog.findViewById(R.id.button2);
			Button btnOK = (Button) dialog.findViewById(R.id.button);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A failed save returns early and leaves the prompt open.
					if (saveImageToGallery() == null)
						return;
					dialog.cancel();
					finish();
				}
			});
			// Closes without saving; the activity finishes, so the flags set above reach whatever
			// screen comes next.
			btnDiscard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishOnBack = false;
					dialog.cancel();
					finish();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();

		}

	}

	/**
	 * The activity's own click handler does nothing; every button gets its own listener in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Has the View parameter an XML onClick attribute needs, and only forwards to onBackPressed.
	 */
	public void BackPressed(View view) {
		onBackPressed();
	}

	/**
	 * Returning false leaves touch events unconsumed, so the view's own handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	// ads
	private String adUnitId;
	private AdRequestInfo adRequest;
	private FullScreenAd interstitialAd;

	/**
	 * Shows the ad if one is loaded; otherwise starts a new load, but only when none is already
	 * running.
	 */
	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			adRequest = new AdRequestInfo.Builder().build();
			interstitialAd.loadAd(adRequest);

		}
	}

	/**
	 * Starts a load with a fresh request on each call; interstitialAd must already exist, so this
	 * works only after onCreate has created it.
	 */
	private void loadInterstitialAd() {

		adRequest = new AdRequestInfo.Builder().build();
		interstitialAd.loadAd(adRequest);
		Log.d("appp load", "loading 1");
	}

	AdCallbacks.Listener adLoadListener = new AdCallbacks.Listener() {

	};

	AdCallbacks.Listener adCloseListener = new AdCallbacks.Listener() {

	};

	/**
	 * Shared by the wallpaper handler, which assigns it in both branches before showing it.
	 */
	private Toast toast = null;
}
