/*
 * An Android photo-editing screen that shows Session.currentBitmap in backImage and lets the user
 * drag, rotate, pinch-scale and fade it. It also stacks movable image and text stickers over it,
 * replaces the effect overlay from the camera, the gallery or a blank drawable, and saves or
 * shares the composed saveLayout. Four gesture detectors feed their listeners, which update the
 * shared fields centerX, centerY, rotation, scale and alpha; backImage's touch handler then
 * rebuilds imageMatrix from those fields. Sticker views live in drawParent and in the static
 * stickerViews list, and selectedSticker and selectedText track which one is in edit mode. Most
 * buttons call loadInterstitial() and then either show the interstitial and defer their action to
 * its listener, or act at once when no ad is loaded. onCreate must finish first, because the
 * handlers use the ad object, detectors and views it creates.
 */
package com.Bravirex.NightPhotoEditor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import java.util.List;

import unnamed.AppConfig;
import unnamed.PermissionHelper;
import unnamed.StickerAdapter;
import unnamed.TextDialog;
import unnamed.ResourceHelper;
import unnamed.TextSticker;
import unnamed.ImageSticker;
import unnamed.AdEventListener;
import unnamed.AdRequestInfo;
import unnamed.FullScreenAd;
import unnamed.AdsSetup;
import unnamed.CanvasView;
import unnamed.PanDetector;
import unnamed.RotateDetector;
import unnamed.AlphaDetector;
import unnamed.AdCallbacks;
import unnamed.Session;

/**
 * The activity's own onClick and onTouch overrides do nothing; every working handler is an
 * anonymous listener set in onCreate or a method named in the layout.
 */
public class EditActivity extends Activity implements OnClickListener, OnTouchListener{

	/**
	 * Holds the sticker and text layers in stacking order, and onTop moves a view to the end. The
	 * field is static, so every instance of this activity shares it, and onCreate replaces it with
	 * a new empty list.
	 */
	public static ArrayList<View> stickerViews;
	public static int selectedStickerIndex = -1;
	public static int selectedTextIndex = -1;

	/**
	 * Screen size in pixels, read in onCreate and again in onActivityResult. It places tempMatrix,
	 * and onActivityResult compares it with 720x1280 to decide whether camera photos get rotated.
	 */
	static int screenHeight, screenWidth;
	final Context activity = this;
	private int sessionId;
	/**
	 * Static overlay view that shows Session.pendingBitmap at startup and later the camera or
	 * gallery result, or the none drawable.
	 */
	public static ImageView effectImage = null;
	Intent backEffectIntent;

	private FullScreenAd interstitialAd;
	private AdRequestInfo adRequest;

	private ImageView backImage,saveButton,homeButton,fontButton,shareButton,noneButton;
	public static Typeface font;
	private ImageView galleryButton,camView,stickerToggle,backgroundView;
	private ActionBar.LayoutParams layoutParams;
	HorizontalScrollView menuScroll,bgMenuScroll,hScroll;
	private HorizontalScrollView stickerScroll;
	LinearLayout menuLayout,bgStickerLayout,bottomLayout1;
	private LayoutInflater inflater;
	RecyclerView recyclerView;
	private String savedPath="";
	/**
	 * Set just before the picker starts, so that onActivityResult knows the result came from the
	 * gallery and skips the camera rotation step.
	 */
	private boolean isGallery = false;
	/**
	 * When true, onBackPressed finishes without asking; both discard handlers reset it to false.
	 */
	boolean isSaved = false;

	private RelativeLayout drawArea, saveLayout, saveLayout2;
	private TextSticker selectedText;
	AlertDialog.Builder dialogBuilder;
	private TextDialog textDialog;
	private int leftBound,rightBound;
	int scrollTarget;
	private ViewGroup drawParent;

	private RotateDetector rotateDetector;
	private PanDetector panDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Intrinsic size of backImage's drawable. The matrix code uses it to find the centre of the
	 * scaled image, both as rotation pivot and as centring offset.
	 */
	private int baseWidth,baseHeight;
	private ResourceHelper resourceHelper;
	private ImageSticker selectedSticker;
	private CanvasView canvasView;

	private ImageView beardButton,carnivalButton,nightStickerButton,crownButton,womenHatButton;
	private ImageView loveButton,girlButton,glassButton,menHatButton,menHairButton;
	/**
	 * selectedBitmap holds the most recent overlay bitmap, either the processed camera or gallery
	 * image or the decoded none drawable.
	 */
	private Bitmap originalBitmap,selectedBitmap;
	private Animation blinkAnimation;
	private RelativeLayout bottomBar;
	private AlphaDetector alphaDetector;
	private String stickerCategory;
	private StickerAdapter stickerAdapter;
	private String interstitialId;
	/**
	 * The saveLayout drawing cache taken during the last saveImage() call, which is the bitmap
	 * compressed to JPEG.
	 */
	private Bitmap cachedBitmap;


	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window format, the no-title feature and the fullscreen flag are set before
		// setContentView, because requestWindowFeature is rejected once content has been added.
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		statusBarHeight = getStatusBarHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		Log.d("mSetwidth" + screenWidth, "mSetwidth " + screenWidth);
		Display display = getWindowManager().getDefaultDisplay();
		// Fixes the screen point where backImage's centre is placed. With a 1080x1920 display,
		// centerX = 1080 / 2.3 ≈ 469.6 and centerY = 960, so the image starts somewhat left of the
		// horizontal middle.
		centerX = (display.getWidth() / 2.3f);
		centerY = display.getHeight() / 2.0f;
		setContentView(R.layout.welcom);
		// Converts 50 dp to pixels for the current density, so it is 150 px on a screen with
		// density 3.
		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		canvasView = new CanvasView(getApplicationContext());
		resourceHelper = new ResourceHelper(getResources());
		effectImage=(ImageView)findViewById(R.id.effect_img);
		// A pending bitmap from the previous screen becomes the overlay. The field is cleared at
		// the end of onCreate, so a later recreation of the activity does not apply it again.
		if (Session.pendingBitmap != null)
		setEffectImage(Session.pendingBitmap);
		// Session.currentBitmap must be non-null here. Integer division is used: for a 1080x1920
		// screen and a 900x1200 bitmap the translation is (540 - 300, 960 - 400) = (240, 560).
		tempMatrix.postTranslate(screenWidth / 2 - Session.currentBitmap.getWidth() / 3,
				screenHeight / 2 -  Session.currentBitmap.getHeight() / 3);
		bottomLayout1 = (LinearLayout)findViewById(R.id.linBottom1);
		dialogBuilder = new AlertDialog.Builder(this);
		saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
		saveLayout2 = (RelativeLayout) findViewById(R.id.rlsave2);
		saveLayout2.setVisibility(View.INVISIBLE);
		backImage = (ImageView) findViewById(R.id.back_img);
		drawParent = (ViewGroup) backImage.getParent();

		saveButton = (ImageView) findViewById(R.id.save);
		noneButton = (ImageView) findViewById(R.id.None);
		galleryButton = (ImageView) findViewById(R.id.Gallery);
		camView = (ImageView) findViewById(R.id.CamView);
		shareButton = (ImageView) findViewById(R.id.share);
		homeButton = (ImageView) findViewById(R.id.Home);
		fontButton = (ImageView) findViewById(R.id.font);
		bottomBar = (RelativeLayout) findViewById(R.id.rlsave1);
		// A fresh list for this instance; any stickers recorded by an earlier instance are dropped
		// from it.
		stickerViews = new ArrayList<View>();
		drawArea = (RelativeLayout) findViewById(R.id.relAllDraw);

		backImage.setImageBitmap(Session.currentBitmap);
		originalBitmap = Session.currentBitmap;
		// currentImage refers to the same view as backImage, and its Y-axis rotation is reset to
		// zero.
		currentImage = backImage ;
		currentImage.setRotationY(0.0f);
		stickerViews = new ArrayList<View>();
		drawArea = (RelativeLayout) findViewById(R.id.relAllDraw);
		// backImage must already hold a drawable, which it does once Session.currentBitmap is set
		// above, or getIntrinsicHeight fails.
		Drawable d = backImage.getDrawable();
		baseHeight = d.getIntrinsicHeight();
		baseWidth = d.getIntrinsicWidth();
		// Half the scaled size of the image. Translating by (centerX - w, centerY - h) after
		// scaling puts the image centre at (centerX, centerY). With an 800x600 drawable, scale 1
		// and centre (469.6, 960), the offset is (69.6, 660).
		float w = baseWidth * scale / 2.0f;
		float h = baseHeight * scale / 2.0f;
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate(centerX - w, centerY - h);
		backImage.setImageMatrix(imageMatrix);
		// Each detector gets a listener that changes one of the transform fields. The fields take
		// effect only when backImage's touch handler rebuilds the matrix.
		scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		rotateDetector = new RotateDetector(getApplicationContext(), new RotateListener());
		panDetector = new PanDetector(getApplicationContext(), new PanListener());
		alphaDetector = new AlphaDetector(getApplicationContext(), new AlphaListener());
		textDialog = new TextDialog(this);
		// Runs when the text dialog returns a value for a given TextSticker. If
		// TextDialog.getText() is empty the sticker shows "Welcome"; otherwise it shows the
		// inputText argument.
		textDialog.setOnTextEnteredListener(new TextDialog.OnTextEnteredListener() {
			@Override
			public void onTextEntered(View view, String inputText) {
				final String inputText1;
				// The emptiness test reads TextDialog's static getter, while the text that is
				// displayed comes from the inputText parameter.
				inputText1 = TextDialog.getText();
				loadInterstitial();
				// When interstitialAd.isLoaded() returns true, the interstitial is shown and the text
				// is applied only in the listener's onAdClosed(); otherwise it is applied right away.
				// The same split between a deferred action and an immediate one recurs in the
				// handlers below.
				if (interstitialAd.isLoaded()) {
					showInterstitial();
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
							// Code to be executed when the interstitial ad is closed.
							if (inputText1.equals("")){
								((TextSticker) view).setText("Welcome");
							} else {
								((TextSticker) view).setText(inputText);
							}
							// Colour, typeface and size are read from TextDialog's static getters
							// at the moment the text is applied, which in this branch is after onAdClosed()
							// runs.
							int color = TextDialog.getTextColor();
							Typeface font = TextDialog.getTypeface();
							float size = TextDialog.getTextSize();
							((TextSticker) view).setTextcolor(color);
							((TextSticker) view).setTextFont(font);
							((TextSticker) view).setTextSize(size);
						}
					});
				} else {
					// The same apply-text steps as in onAdClosed, run at once because no
					// interstitial was loaded.
					if (inputText1.equals("")) {
						((TextSticker) view).setText("Welcome");
					} else {
						((TextSticker) view).setText(inputText);
					}
					int color = TextDialog.getTextColor();
					Typeface font = TextDialog.getTypeface();
					float size = TextDialog.getTextSize();
					((TextSticker) view).setTextcolor(color);
					((TextSticker) view).setTextFont(font);
					((TextSticker) view).setTextSize(size);
				}
			}
		});
		// Each touch on the background image first ends edit mode on both the current sticker and
		// the current text, so their handles stop showing. It then feeds the event to all four
		// detectors and redraws. Returning true consumes the event, so the view keeps receiving
		// the move and up events that a gesture needs.
		backImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (selectedText != null)
					selectedText.setInEdit(false);
				if (selectedSticker != null)
					selectedSticker.setInEdit(false);
				scaleDetector.onTouchEvent(e);
				rotateDetector.onTouchEvent(e);
				panDetector.onTouchEvent(e);
				alphaDetector.onTouchEvent(e);
				// The matrix is rebuilt from scratch on every event, so the stored fields are the
				// only state. Scale comes first, then rotation about (w, h), which is the centre
				// of the scaled image at the origin, then the move to (centerX, centerY). With an
				// 800x600 drawable at scale 2, the pivot is (800, 600), the centre of the
				// 1600x1200 result.
				float w = baseWidth * scale / 2.0f;
				float h = baseHeight * scale / 2.0f;
				imageMatrix.reset();
				imageMatrix.postScale(scale, scale);
				imageMatrix.postRotate(rotation, w, h);
				imageMatrix.postTranslate(centerX - w, centerY - h);
				backImage.setImageMatrix(imageMatrix);
				// The AlphaListener keeps alpha clamped to 0..255, so it maps directly to the
				// view's image alpha.
				backImage.setImageAlpha(alpha);
				return true;
			}
		});
		nightStickerButton = (ImageView)findViewById(R.id.sticker1);
		carnivalButton = (ImageView)findViewById(R.id.sticker2);
		crownButton = (ImageView)findViewById(R.id.sticker7);
		glassButton = (ImageView)findViewById(R.id.sticker9);
		womenHatButton = (ImageView)findViewById(R.id.sticker11);
		loveButton = (ImageView)findViewById(R.id.sticker14);
		beardButton = (ImageView)findViewById(R.id.sticker15);
		menHairButton = (ImageView)findViewById(R.id.sticker16);
		menHatButton = (ImageView)findViewById(R.id.sticker17);
		girlButton = (ImageView)findViewById(R.id.sticker19);
		hScroll = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		hScroll.setVisibility(View.INVISIBLE);
		// Static typeface loaded from the app's assets; other classes can read it through
		// EditActivity.font.
		font = Typeface.createFromAsset(getAssets(), "fonts/AdventPro-ExtraLight.ttf");
		menuScroll = (HorizontalScrollView)findViewById(R.id.horizontalMenu);
		bgMenuScroll = (HorizontalScrollView)findViewById(R.id.bghorizontalMenu);
		bgStickerLayout =(LinearLayout)findViewById(R.id.bgslayout);
		menuLayout = (LinearLayout)findViewById(R.id.layout_menu);
		inflater = LayoutInflater.from(getBaseContext());
		// Full-width layout params with a fixed height of 100 pixels.
		layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 100);
		// Inflates the same layout that setContentView used into a separate, unattached view tree.
		welcomeView = inflater.inflate(R.layout.welcom, null);
		stickerToggle = (ImageView)findViewById(R.id.stickerV);
		menuScroll.setVisibility(View.INVISIBLE);
		bottomBar.setVisibility(View.INVISIBLE);
		backgroundView =(ImageView)findViewById(R.id.background);
		bgStickersButton =(ImageView)findViewById(R.id.bgstickers);
		stickerScroll = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		stickerScroll.setVisibility(View.INVISIBLE);
		bgStickerLayout.setVisibility(View.INVISIBLE );
		saveLayout2.setVisibility(View.INVISIBLE);
		leftBound=stickerScroll.getLeft();
		rightBound=stickerScroll.getRight();
		// Shrinks a view to 90% around its centre and back. With a 150 ms duration, three repeats
		// and REVERSE mode, the animation plays four times for 600 ms in total and ends at full
		// size.
		blinkAnimation = new ScaleAnimation(
				1, 0.9f, // Start and end values for the X axis scaling
				1, 0.9f, // Start and end values for the Y axis scaling
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		blinkAnimation.setDuration(150); // animation duration
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(3);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		originalBitmap = Session.currentBitmap;
		// Creates the interstitial with the unit id from R.string.interstial and sends a first
		// request; the loadInterstitial() call after it sends another one.
		adRequest = new AdRequestInfo.Builder()
				.build();
		AdsSetup.initialize(this, "");
		interstitialId = getString(R.string.interstial);
		interstitialAd = new FullScreenAd(this);
		interstitialAd.setAdUnitId(interstitialId);
		interstitialAd.loadAd(adRequest);
		loadInterstitial();
		// Save ends edit mode on the selected sticker and text, then saves either after the
		// interstitial closes or at once. After an ad-driven save, a new ad is requested.
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				if (selectedText != null) {
					selectedText.setInEdit(false);
				}
				loadInterstitial();
				if (interstitialAd.isLoaded()) {
					showInterstitial();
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
							// Code to be executed when the interstitial ad is closed.
							saveImage();
							loadInterstitial();
						}
					});
				} else {
					saveImage();
				}
			}
		});
		// Home hides every bottom menu, resets menuState to 0 and ends edit mode, then asks
		// whether to save before leaving for WelcomeActivity.
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backgroundView.setBackgroundResource(0);
				stickerToggle.setBackgroundResource(0);
				menuScroll.setVisibility(View.INVISIBLE);
				bgStickerLayout.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				stickerScroll.setVisibility(View.INVISIBLE);
				bgMenuScroll.setVisibility(View.INVISIBLE);
				saveLayout2.setVisibility(View.INVISIBLE);
				menuState = 0;
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				if (selectedText != null) {
					selectedText.setInEdit(false);
				}
				final Dialog dialog = new Dialog(EditActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.exit);
				TextView textView = (TextView) dialog.findViewById(R.id.textView);
				textView.setText("Do you want to save this Image ?");
				textView.setGravity(Gravity.CENTER);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				dialog.setCancelable(true);
				Button discard_btn = (Button) dialog.findViewById(R.id.button1);
				Button ok_cancel_btn = (Button) dialog.findViewById(R.id.button2);
				Button ok_btn = (Button) dialog.findViewById(R.id.button);
				/**hit Ok button **/
				ok_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// If saveImage() returns null, the dialog stays open and the user stays on
						// this screen. Otherwise WelcomeActivity is started with CLEAR_TOP and
						// NEW_TASK and this activity finishes.
						if (saveImage() == null)
							return;
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});
				// Discard marks the image unsaved, closes the dialog and starts WelcomeActivity,
				// after the ad if one was loaded. Unlike the OK path, this path does not call
				// finish().
				discard_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						isSaved = false;
						dialog.cancel();
						loadInterstitial();
						if (interstitialAd.isLoaded()) {
							showInterstitial();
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
									// Code to be executed when the interstitial ad is closed.
									Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									loadInterstitial();
								}
							});
						} else {
							Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});
				ok_cancel_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();

			}
		});
		fontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addTextLayer();
			}
		});
		// Toggles the save strip and the background menu together, keyed on the strip's current
		// visibility.
		bgStickersButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(saveLayout2.getVisibility() == View.INVISIBLE){
					saveLayout2.setVisibility(View.VISIBLE);
					bgMenuScroll.setVisibility(View.VISIBLE);
				}else{
					saveLayout2.setVisibility(View.INVISIBLE);
					bgMenuScroll.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Loads R.drawable.none into selectedBitmap and uses it as both the image and the
		// background of the overlay, replacing any earlier camera or gallery result.
		noneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLayout2.setVisibility(View.INVISIBLE);
				selectedBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.none);
				effectImage.setImageBitmap(selectedBitmap);
				effectImage.setBackgroundResource(R.drawable.none);
			}
		});
		// Share ends edit mode, copies the saveLayout drawing cache into Session.currentBitmap and
		// then starts shareView. The cache is enabled only long enough to take the snapshot.
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				if (selectedText != null) {
					selectedText.setInEdit(false);
				}
				saveLayout.setDrawingCacheEnabled(true);
				Session.currentBitmap =Bitmap.createBitmap(saveLayout.getDrawingCache());
				saveLayout.setDrawingCacheEnabled(false);
				loadInterstitial();
				if (interstitialAd.isLoaded()) {
					showInterstitial();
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
							// Code to be executed when the interstitial ad is closed.
							Intent in = new Intent(getApplicationContext(),shareView.class);
							startActivity(in);
							loadInterstitial();
						}
					});
				} else {
					Intent in = new Intent(getApplicationContext(),shareView.class);
					startActivity(in);
				}
			}
		});
		// Opens the sticker menu when the background menu is showing (menuState 1 with
		// bgStickerLayout visible) or when nothing is open (menuState 0 with menuScroll hidden).
		// In any other state, such as the sticker menu already open, it hides every menu and sets
		// menuState back to 0.
		stickerToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				if (selectedText != null) {
					selectedText.setInEdit(false);
				}
				stickerToggle.setBackgroundResource(R.drawable.bgstickers);
				backgroundView.setBackgroundResource(0);
				if ((menuState == 1 && bgStickerLayout.getVisibility() == View.VISIBLE)  || (menuState == 0 && (menuScroll.getVisibility() == View.INVISIBLE))) {
					bottomBar.setVisibility(View.VISIBLE);
					menuScroll.setVisibility(View.VISIBLE);
					bgStickerLayout.setVisibility(View.INVISIBLE);
					saveLayout2.setVisibility(View.INVISIBLE);
					stickerScroll.setVisibility(View.INVISIBLE);
					menuState = 1;
				} else {
					bottomBar.setVisibility(View.INVISIBLE);
					menuScroll.setVisibility(View.INVISIBLE);
					stickerToggle.setBackgroundResource(0);
					bgStickerLayout.setVisibility(View.INVISIBLE);
					saveLayout2.setVisibility(View.INVISIBLE);
					stickerScroll.setVisibility(View.INVISIBLE);
					menuState = 0;
				}


			}
		});
		// Cleared here so that the bitmap handed over by the previous screen is used only once.
		Session.pendingBitmap = null;
	}

	/**
	 * Hides the save strip, then opens the camera chooser with request code 1, after the
	 * interstitial if one is loaded. isGallery is set to false first so that onActivityResult
	 * treats the result as a camera photo.
	 */
	@SuppressLint("WrongConstant")
	public void onCamera(View v) {
		saveLayout2.setVisibility(View.INVISIBLE);
		loadInterstitial();
		if (interstitialAd.isLoaded()) {
			showInterstitial();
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
					// Code to be executed when the interstitial ad is closed.
					isGallery = false;
					startActivityForResult(getCameraIntent(), 1);
					loadInterstitial();
				}
			});
		} else {
			isGallery = false;
			startActivityForResult(getCameraIntent(), 1);
		}
	}

	/**
	 * Same flow as onCamera, but it opens the image picker and sets isGallery to true, which turns
	 * off the rotation step in onActivityResult.
	 */
	public void onGallery(View v) {
		saveLayout2.setVisibility(View.INVISIBLE);
		loadInterstitial();
		if (interstitialAd.isLoaded()) {
			showInterstitial();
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
					// Code to be executed when the interstitial ad is closed.
					isGallery = true;
					startActivityForResult(getGalleryIntent(), 1);
					loadInterstitial();
				}
			});
		} else {
			isGallery = true;
			startActivityForResult(getGalleryIntent(), 1);
		}
	}

	/**
	 * Makes one explicit ACTION_IMAGE_CAPTURE intent for each installed activity that handles it,
	 * each with EXTRA_OUTPUT set when a cache Uri exists. At least one handler must exist: with
	 * none, allIntents.get(-1) throws IndexOutOfBoundsException.
	 */
	public Intent getCameraIntent() {
		Uri outputUri = createOutputUri();
		List<Intent> allIntents = new ArrayList<>();

		PackageManager packageManager = getPackageManager();

		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
		for (ResolveInfo res : listCam) {
			Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(res.activityInfo.packageName);
			if (outputUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			}
			allIntents.add(intent);
		}

		// The main chooser intent is the last handler, unless one of them is
		// com.android.documentsui.DocumentsActivity. With handlers A, B and C and no documents UI,
		// C is the main intent and A and B become the initial intents.
		Intent mainIntent = allIntents.get(allIntents.size() - 1);
		for (Intent intent : allIntents) {
			if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
				mainIntent = intent;
				break;
			}
		}
		// Removes the main intent from the extras so that it does not appear twice in the chooser.
		allIntents.remove(mainIntent);

		Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

		return chooserIntent;
	}

	/**
	 * Create a file Uri for saving an image or any other.
	 */
	private Uri createOutputUri() {
		// Returns the same fixed file name inside the external cache directory on every call. Each
		// capture therefore overwrites the last one, and resolveResultUri can rebuild the
		// identical Uri later. Returns null when there is no external cache directory.
		File outputDir = getExternalCacheDir();
		return outputDir != null ? Uri.fromFile(new File(outputDir.getPath(), " img.jpg")): null;
	}

	/**
	 * Treats the result as a camera capture when data is null, when it carries no data Uri, or
	 * when its action is ACTION_IMAGE_CAPTURE. In those cases it returns the cache file Uri. A
	 * picker result with a content Uri and no action returns that content Uri instead.
	 */
	public Uri resolveResultUri(Intent data) {
		boolean isCamera = true;
		if (data != null && data.getData() != null) {
			String action = data.getAction();
			isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		return isCamera ? createOutputUri() : data.getData();
	}

	public Intent getGalleryIntent() {
		Uri outputUri = createOutputUri();
		List<Intent> allIntents = new ArrayList<>();

		PackageManager packageManager = getPackageManager();

		// ACTION_GET_CONTENT limited to image MIME types. The handler lookup and chooser assembly
		// match getCameraIntent, including the need for at least one handler.
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
		for (ResolveInfo res : listGallery) {
			Intent intent = new Intent(galleryIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(res.activityInfo.packageName);
			allIntents.add(intent);
		}

		Intent mainIntent = allIntents.get(allIntents.size() - 1);
		for (Intent intent : allIntents) {
			if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
				mainIntent = intent;
				break;
			}
		}
		allIntents.remove(mainIntent);

		Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");

		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

		return chooserIntent;
	}

	/**
	 * Retries the camera for request code 1 and the picker for request code 2 when the grant check
	 * passes. The gallery check also gets the decor view so that PermissionHelper can notify the
	 * user; other request codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: { //for Camera
				boolean isPermissionsGranted = PermissionHelper.hasPermissions(this, grantResults);
				if (isPermissionsGranted) {
					onCamera(camView);
				}
				break;
			}
			case 2: { //for Gallery
				boolean isPermissionsGranted = PermissionHelper.hasPermissionsOrNotify(this, getWindow().getDecorView(), grantResults);
				if (isPermissionsGranted){
					onGallery(galleryButton);
				}
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored and leave the overlay unchanged.
		if (resultCode == RESULT_OK) {
			Uri resultUri = resolveResultUri(data);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			// getImageRotation returns 1 for landscape or square files and 2 for portrait. Only 1
			// triggers the 90° turn below.
			int rotate = getImageRotation(resultUri);
			rotateMatrix = new Matrix();
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();


				// Rotation is applied only on screens of at least 720x1280 and only to camera
				// results. A 4000x3000 capture on a 1080x1920 screen turns into 3000x4000; on an
				// 800x480 screen it stays as it is.
				if (screenWidth >= 720 && screenHeight >= 1280) {
					if (isGallery) {
						rotateMatrix.postRotate(0);
					} else {
						if (rotate == 1) {
							rotateMatrix.postRotate(90);
						} else {
							rotateMatrix.postRotate(0);
						}
					}
				}
				// Applies the rotation, makes a mutable ARGB_8888 copy and limits the longer side
				// to 700 px. The rotated 3000x4000 example ends at 525x700.
				selectedBitmap = Bitmap.createBitmap(bitmap,0,0,imageWidth,imageHeight,rotateMatrix,false);
				selectedBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
				selectedBitmap = scaleBitmap(selectedBitmap, 700);
			} catch (IOException exception) {
				exception.printStackTrace();
			}
			effectImage.setImageBitmap(selectedBitmap);
		}
	}

	// Returns 2 when the image file is taller than wide, otherwise 1.
	private int getImageRotation(Uri uri) {
		int result = 1;

		// inJustDecodeBounds reads only the image header, so no pixel memory is allocated. The
		// path comes from uri.getPath(), so it refers to the real file only for file Uris. Any
		// exception keeps the default of 1.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			File imageFile = new File(uri.getPath());
			BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
			if (options.outHeight > options.outWidth) {
				result = 2;
			}
		} catch (Exception ignored) {}
		return result;
	}

	/**
	 * Wraps the bitmap in a BitmapDrawable with this activity's resources, so that density scaling
	 * follows the display.
	 */
	private void setEffectImage(Bitmap bitmap) {
		effectImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Fits the longer side to wantedWidth and keeps the aspect ratio, truncating the other side.
	 * 1400x700 (ratio 2) becomes 700x350, and 600x900 (ratio about 0.667) becomes 466x700. A
	 * square takes the else branch and becomes 700x700. Smaller images are enlarged too, since
	 * nothing checks the current size.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
		float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
		int width = wantedWidth;
		int height = width;
		if (aspectRatio > 1) {
			width = wantedWidth;
			height = (int) (width / aspectRatio);
		} else {
			height = wantedWidth;
			width = (int) (height * aspectRatio);
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Adds the focus movement to the image centre; the change shows up when the touch handler
	 * rebuilds imageMatrix.
	 */
	class PanListener extends PanDetector.Listener {
		@Override
		public boolean onMove(PanDetector detector) {
			PointF d = detector.getFocusDelta();
			centerX += d.x;
			centerY += d.y;
			return true;
		}
	}

	class RotateListener extends RotateDetector.Listener {
		@Override
		public boolean onRotate(RotateDetector detector) {
			// The reported rotation delta is subtracted, so the stored angle turns in the opposite
			// sense to the detector's value.
			rotation -= detector.getRotationDelta();
			return true;
		}
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scale accumulates multiplicatively and is clamped to 0.1..10. Scale 8 with a factor
			// of 1.5 gives 12, which is clamped to 10.
			scale *= detector.getScaleFactor();
			scale = Math.max(0.1f, Math.min(scale, 10.0f));
			return true;
		}
	}

	class AlphaListener extends AlphaDetector.Listener {
		@Override
		public boolean onChange(AlphaDetector detector) {
			// Alpha accumulates and is clamped to 0..255, the range that setImageAlpha takes. 250
			// + 20 becomes 255.
			alpha += detector.getDelta();
			if (alpha > 255)
				alpha = 255;
			else if (alpha < 0) alpha = 0;
			return true;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns false, so any view using the activity itself as its touch listener does not consume
	 * events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Closes every menu and resets menuState before calling onBackPressed, which may then show the
	 * save dialog.
	 */
	public void BackPressed(View view) {
		backgroundView.setBackgroundResource(0);
		stickerToggle.setBackgroundResource(0);
		menuScroll.setVisibility(View.INVISIBLE);
		bgStickerLayout.setVisibility(View.INVISIBLE);
		bottomBar.setVisibility(View.INVISIBLE);
		stickerScroll.setVisibility(View.INVISIBLE);
		bgMenuScroll.setVisibility(View.INVISIBLE );
		saveLayout2.setVisibility(View.INVISIBLE);
		menuState = 0;
		onBackPressed();
	}

	/**
	 * Highlights the background button and clears the other highlights. It opens the background
	 * sticker layout when nothing is open (menuState 0 with that layout hidden) or when the
	 * sticker menu is showing (menuState 1 with menuScroll visible). Otherwise it hides all menus,
	 * clears the highlight and sets menuState to 0.
	 */
	@SuppressLint("WrongConstant")
	public void bgs_onclick(View v) {
		fontButton.setBackgroundResource(0);
		bgStickersButton.setBackgroundResource(0);
		backgroundView.setBackgroundResource(R.drawable.bgstickers);
		stickerToggle.setBackgroundResource(0);

		if ((menuState == 0 && (bgStickerLayout.getVisibility() == View.INVISIBLE) || (menuState == 1 && (menuScroll.getVisibility() == View.VISIBLE)))) {
			bottomBar.setVisibility(View.VISIBLE);
			menuScroll.setVisibility(View.INVISIBLE);
			bgStickerLayout.setVisibility(View.VISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			menuState = 1;
		} else {
			bottomBar.setVisibility(View.INVISIBLE);
			menuScroll.setVisibility(View.INVISIBLE);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			saveLayout2.setVisibility(View.INVISIBLE);
			backgroundView.setBackgroundResource(0);
			stickerScroll.setVisibility(View.INVISIBLE);
			menuState = 0;
		}
	}

	private int imageWidth,imageHeight;
	int iconSize;
	/**
	 * The current sticker picker dialog. addSticker cancels it after a pick, so showStickerDialog
	 * must have set it before any item is clicked.
	 */
	private Dialog stickerDialog;
	private ImageView currentImage;

	/**
	 * Drawable resource ids shown as a grid in a sticker dialog; btm_onclick chooses which array
	 * goes with which category button.
	 */
	int[] animalIds = {R.drawable.anm1,R.drawable.anm2,R.drawable.anm3,R.drawable.anm4,R.drawable.anm5,R.drawable.anm6,R.drawable.anm7,R.drawable.anm8,R.drawable.anm9,
			R.drawable.anm10,R.drawable.anm11,R.drawable.anm12,R.drawable.anm13,R.drawable.anm14,R.drawable.anm15,R.drawable.anm16,R.drawable.anm17,R.drawable.anm18,
			R.drawable.anm19,R.drawable.anm20,R.drawable.anm21,R.drawable.anm22,R.drawable.anm23,R.drawable.anm24,R.drawable.anm25,R.drawable.anm26,R.drawable.anm27,
			R.drawable.anm28,R.drawable.anm29,R.drawable.anm30};
	int[] tiaraIds = {
			R.drawable.tiara1,R.drawable.tiara2,R.drawable.tiara3,R.drawable.tiara4,R.drawable.tiara5
	};
	int[] flowerIds = {
			R.drawable.flwr1,R.drawable.flwr2,R.drawable.flwr3,R.drawable.flwr4,R.drawable.flwr5,
			R.drawable.flwr6,R.drawable.flwr7,R.drawable.flwr8,R.drawable.flwr9,R.drawable.flwr10,
	};
	int[] spackleIds = {
			R.drawable.spck1,R.drawable.spck2,R.drawable.spck3,R.drawable.spck4,R.drawable.spck5,R.drawable.spck6
	};
	int[] girlIds = {
			R.drawable.grls1,R.drawable.grls2,R.drawable.grls3,R.drawable.grls4,R.drawable.grls5,
			R.drawable.grls6,R.drawable.grls7,R.drawable.grls8,R.drawable.grls9,R.drawable.grls10,
			R.drawable.grls11,R.drawable.grls12,R.drawable.grls13,R.drawable.grls14,R.drawable.grls15,
			R.drawable.grls16,R.drawable.grls17,R.drawable.grls18,R.drawable.grls19,R.drawable.grls20,
			R.drawable.grls21,R.drawable.grls22,R.drawable.grls23,R.drawable.grls24,R.drawable.grls25,
			R.drawable.grls26,R.drawable.grls27,R.drawable.grls28,R.drawable.grls29,R.drawable.grls30
	};
	int[] womenHatIds = {
			R.drawable.cap1,R.drawable.cap2,R.drawable.cap3,R.drawable.cap4,R.drawable.cap5
	};
	int[] loveIds = {
			R.drawable.hrt1,R.drawable.hrt2,R.drawable.hrt3,R.drawable.hrt4,R.drawable.hrt5,
			R.drawable.hrt6,R.drawable.hrt7,R.drawable.hrt8,R.drawable.hrt9,R.drawable.hrt10
	};
	int[] beardIds = {
			R.drawable.beard1,R.drawable.beard2,R.drawable.beard3,R.drawable.beard4,R.drawable.beard5
	};
	int[] hairIds = {
			R.drawable.hair1,R.drawable.hair2,R.drawable.hair3,R.drawable.hair4,R.drawable.hair5
	};
	int[] menHatIds = {
			R.drawable.cap11,R.drawable.cap22,R.drawable.cap33,R.drawable.cap44,R.drawable.cap55
	};

	/**
	 * Image alpha for backImage, starting fully opaque and kept within 0..255 by AlphaListener.
	 */
	private int alpha = 255;
	private Matrix rotateMatrix;
	private ImageView bgStickersButton;
	/**
	 * The centre, rotation and scale of backImage. onCreate sets the centre, the gesture listeners
	 * change all four, and the touch handler reads them to build imageMatrix.
	 */
	private float centerX = 0.0f, centerY = 0.0f;
	private Matrix imageMatrix=new Matrix();
	private float rotation = 0.0f, scale = 1.0f;
	/**
	 * Records whether a bottom menu is open (1) or none is (0). The toggle handlers combine it
	 * with view visibility to decide between opening and closing.
	 */
	private int menuState =0;
	private Toast toast = null;
	private Matrix tempMatrix = new Matrix();
	private View welcomeView = null;
	int statusBarHeight;

	/**
	 * Opens a full-screen, transparent dialog with the given title and a three-column grid of
	 * stickerIds. Back cancels it, but a touch outside does not. Its back button closes it, after
	 * an ad if one is loaded. A tap on a grid item goes through bindStickerAdapter to addSticker.
	 */
	private void showStickerDialog(final int[] stickerIds,final String stickerName) {
		stickerDialog = new Dialog(this,R.style.dialog_style);
		stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		stickerDialog.setContentView(R.layout.recycle);
		stickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		stickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		stickerDialog.setCancelable(true);
		stickerDialog.setCanceledOnTouchOutside(false);
		stickerDialog.show();
		TextView title = (TextView) stickerDialog.findViewById(R.id.Title);
		title.setText(stickerName);
		LinearLayout backButton = (LinearLayout) stickerDialog.findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadInterstitial();
				if (interstitialAd.isLoaded()) {
					showInterstitial();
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
							// Code to be executed when the interstitial ad is closed.
							stickerDialog.cancel();
							loadInterstitial();
						}
					});
				} else {
					stickerDialog.cancel();
				}
			}
		});

		recyclerView = (RecyclerView)stickerDialog.findViewById(R.id.recycler_view);
		// A new adapter for each dialog. bindStickerAdapter has to run after this assignment
		// because it attaches the click listener to the field.
		stickerAdapter = new StickerAdapter(stickerIds);
		recyclerView.setLayoutManager(new GridLayoutManager(this,3));
		recyclerView.setAdapter(stickerAdapter);
		bindStickerAdapter();
		stickerDialog.show();
	}

	@SuppressLint("WrongConstant")
	public void btm_onclick(View v) {

		// Each branch sets the category title, scrolls menuScroll so the tapped button is centred,
		// hides the other strips and opens that category's dialog. With a button left of 600,
		// width 100 and a scroll width of 1000, the target is 600 - 500 + 50 = 150. The ids are
		// distinct, so only one branch runs.
		if(v.getId() == R.id.sticker1){
			stickerCategory = "Night Photos";
			scrollTarget = nightStickerButton.getLeft() - menuScroll.getWidth() / 2 + nightStickerButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			stickerScroll.setVisibility(View.INVISIBLE);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			// This category, and those for sticker9, sticker15 and sticker16, opens its dialog
			// directly without an interstitial.
			showStickerDialog(animalIds,stickerCategory);
		}
		if(v.getId() == R.id.sticker2){
			stickerCategory = "Carnival Photos";
			scrollTarget = carnivalButton.getLeft() - menuScroll.getWidth() / 2 + carnivalButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
				interstitialAd.setAdListener(new AdEventListener() {
					@Override
					public void onAdLoaded() {
						Log.i("Ads", "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.i("Ads", "onAdFailedToLoad");
					}

					// In this and the other ad branches of this method, the dialog is opened from
					// onAdOpened(), not onAdClosed(), so it is created while the interstitial is up.
					// onAdClosed() only requests the next ad.
					@Override
					public void onAdOpened() {
						// The button labelled Carnival shows the tiaraIds set.
						showStickerDialog(tiaraIds,stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(tiaraIds,stickerCategory);
			}
		}
		if(v.getId() == R.id.sticker7){
			stickerCategory = "Crown Photos";
			scrollTarget = crownButton.getLeft() - menuScroll.getWidth() / 2 + crownButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						// The Crown category shows the flowerIds set.
						showStickerDialog(flowerIds,stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(flowerIds,stickerCategory);
			}
		}
		if(v.getId() == R.id.sticker9){
			stickerCategory = "Glass Photos";
			scrollTarget = glassButton.getLeft() - menuScroll.getWidth() / 2 + glassButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			// The Glass category shows the spackleIds set.
			showStickerDialog(spackleIds,stickerCategory);
		}
		if(v.getId() == R.id.sticker11){
			stickerCategory = "Women Hat Photos";
			scrollTarget = womenHatButton.getLeft() - menuScroll.getWidth() / 2 + womenHatButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						showStickerDialog(womenHatIds,stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(womenHatIds,stickerCategory);
			}
		}
		if(v.getId() == R.id.sticker14){
			stickerCategory = "Love Photos";
			scrollTarget = loveButton.getLeft() - menuScroll.getWidth() / 2 + loveButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget, 0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						showStickerDialog(loveIds, stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(loveIds, stickerCategory);
			}
		}
		if(v.getId() == R.id.sticker15){
			stickerCategory = "Beard Photos";
			scrollTarget = beardButton.getLeft() - menuScroll.getWidth() / 2 + beardButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			showStickerDialog(beardIds,stickerCategory);

		}
		if(v.getId() == R.id.sticker16){
			stickerCategory = "Men Hair Photos";
			scrollTarget = menHairButton.getLeft() - menuScroll.getWidth() / 2 + menHairButton.getWidth() / 2 ;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			showStickerDialog(hairIds,stickerCategory);
		}
		if(v.getId() == R.id.sticker17){
			stickerCategory = "Men Hat Photos";
			scrollTarget = menHatButton.getLeft() - menuScroll.getWidth() / 2 + menHatButton.getWidth() / 2 ;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						showStickerDialog(menHatIds,stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(menHatIds,stickerCategory);
			}
		}
		if(v.getId() == R.id.sticker19){
			stickerCategory = "Girl Photos";
			scrollTarget = girlButton.getLeft() - menuScroll.getWidth() / 2 + girlButton.getWidth() / 2;
			menuScroll.smoothScrollTo(scrollTarget,0);
			bgStickerLayout.setVisibility(View.INVISIBLE);
			stickerScroll.setVisibility(View.INVISIBLE);
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						showStickerDialog(girlIds,stickerCategory);
						Log.i("Ads", "onAdOpened");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i("Ads", "onAdLeftApplication");
					}

					@Override
					public void onAdClosed() {
						Log.i("Ads", "onAdClosed");
						// Code to be executed when the interstitial ad is closed.
						loadInterstitial();
					}
				});
			} else {
				showStickerDialog(girlIds,stickerCategory);
			}
		}
	}

	public void btmbg_onclick(View v) {
		// Each of the four background buttons starts BackEffectActivity with EXTRA_SESSION_ID set
		// to 1, 2, 3 or 4, after the interstitial closes if one is loaded. Only the first branch
		// uses a local intent; the others store it in backEffectIntent.
		if(v.getId() == R.id.bgsticker1){
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						// Code to be executed when the interstitial ad is closed.
						sessionId = 1;
						Intent intent = new Intent(getApplicationContext(), BackEffectActivity.class);
						intent.putExtra("EXTRA_SESSION_ID", sessionId);
						startActivity(intent);
						Log.i("Ads", "onAdClosed");
						loadInterstitial();
					}
				});
			} else {
				sessionId=1;
				Intent intent = new Intent(getApplicationContext(), BackEffectActivity.class);
				intent.putExtra("EXTRA_SESSION_ID", sessionId);
				startActivity(intent);
			}
		}
		if(v.getId() == R.id.bgsticker2){
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						// Code to be executed when the interstitial ad is closed.
						sessionId = 2;
						backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
						backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
						startActivity(backEffectIntent);
						Log.i("Ads", "onAdClosed");
						loadInterstitial();
					}
				});
			} else {
				sessionId=2;
				backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
				backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
				startActivity(backEffectIntent);
			}
		}
		if(v.getId() == R.id.bgsticker3){
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						// Code to be executed when the interstitial ad is closed.
						sessionId = 3;
						backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
						backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
						startActivity(backEffectIntent);
						Log.i("Ads", "onAdClosed");
						loadInterstitial();
					}
				});
			} else {
				sessionId=3;
				backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
				backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
				startActivity(backEffectIntent);
			}
		}
		if(v.getId() == R.id.bgsticker4){
			loadInterstitial();
			if (interstitialAd.isLoaded()) {
				showInterstitial();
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
						// Code to be executed when the interstitial ad is closed.
						sessionId = 4;
						backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
						backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
						startActivity(backEffectIntent);
						Log.i("Ads", "onAdClosed");
						loadInterstitial();
					}
				});
			} else {
				sessionId=4;
				backEffectIntent = new Intent(getApplicationContext(), BackEffectActivity.class);
				backEffectIntent.putExtra("EXTRA_SESSION_ID", sessionId);
				startActivity(backEffectIntent);
			}
		}
	}

	/**
	 * Puts a new image sticker with the given drawable over the photo, records it in stickerViews,
	 * selects it and closes the picker dialog.
	 */
	private void addSticker(int resID) {
		final ImageSticker sticker = new ImageSticker(this);
		sticker.setImageResource(resID);
		sticker.setOperationListener(new ImageSticker.OperationListener() {
			@Override
			public void onTop(ImageSticker sticker) {
				// Moves the sticker to the end of stickerViews; for example, [A, B, C] with
				// onTop(A) becomes [B, C, A]. Only the list changes here, not the child order in
				// drawParent.
				int index = stickerViews.indexOf(sticker);
				if (index != stickerViews.size() - 1) {
					stickerViews.add(stickerViews.remove(index));
				}
			}

			@Override
			public void onEdit(ImageSticker sticker) {
				if (selectedText != null)
					selectedText.setInEdit(false);
				// selectedSticker is dereferenced without a null check. Any sticker raising this
				// event was selected when it was added, so the field has been set by then.
				selectedSticker.setInEdit(false);
				selectedSticker = sticker;
				selectedSticker.setInEdit(true);
			}

			@Override
			public void onDeleteClick() {
				// Removes the sticker both from the list and from backImage's parent, which is the
				// same group as drawParent.
				stickerViews.remove(sticker);
				ViewGroup parent = (ViewGroup) backImage.getParent();
				parent.removeView(sticker);
			}
		});
		// Each sticker view covers the whole drawing area and draws itself inside it.
		drawParent.addView(sticker, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		stickerViews.add(sticker);
		selectSticker(sticker);
		// Requires stickerDialog to be the dialog that produced this pick.
		stickerDialog.cancel();
	}

	/**
	 * Ends edit mode on the previous sticker and text, then makes the given sticker the only one
	 * in edit mode.
	 */
	private void selectSticker(ImageSticker sticker) {
		if (selectedSticker != null) {
			selectedSticker.setInEdit(false);
		}
		if (selectedText != null)
			selectedText.setInEdit(false);
		selectedSticker = sticker;
		selectedSticker.setInEdit(true);
	}

	private void bindStickerAdapter() {
		// Must be called after stickerAdapter is assigned in showStickerDialog.
		stickerAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// The value passed to onItemClick goes straight to addSticker, which sets it as a
				// drawable resource ID. The adapter must therefore report resource IDs here.
				addSticker(position);
			}
		});
	}

	/**
	 * Looks up the platform's status_bar_height dimension and converts it to pixels. Returns 0
	 * when the system does not define it.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Both session flags are set before the dialog appears, so they stay set even if the user
		// then cancels.
		Session.exitRequested = true;
		Session.backPressed = true;
		// An already-saved image finishes at once; otherwise the user chooses between saving,
		// discarding or staying.
		if (isSaved) {
			finish();
		} else {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.exit);
			TextView textView = (TextView) dialog.findViewById(R.id.textView);
			textView.setText("Do you want to save this Image ?");
			textView.setGravity(Gravity.CENTER);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			Button discard_btn = (Button) dialog.findViewById(R.id.button1);
			Button ok_cancel_btn = (Button) dialog.findViewById(R.id.button2);
			Button ok_btn = (Button) dialog.findViewById(R.id.button);
			//hit OK button
			ok_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A failed save returns early and keeps the dialog and the activity open; the
					// activity finishes only after a successful write.
					if (saveImage() == null)
						return;
					dialog.cancel();
					finish();
				}
			});
			discard_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Discard finishes the activity, after the interstitial closes when one is
					// loaded.
					loadInterstitial();
					if (interstitialAd.isLoaded()) {
						showInterstitial();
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
								// Code to be executed when the interstitial ad is closed.
								isSaved = false;
								dialog.cancel();
								finish();
								loadInterstitial();
							}
						});
					} else {
						isSaved = false;
						dialog.cancel();
						finish();
					}
				}
			});
			ok_cancel_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Creates a text sticker on the R.drawable.tr background and opens the text dialog bound to it
	 * at once, then adds it to stickerViews and drawParent and selects it. The dialog's listener
	 * in onCreate fills in the text, colour, font and size later.
	 */
	private void addTextLayer() {
		stickerScroll.setVisibility(View.INVISIBLE);
		final TextSticker textLayer = new TextSticker(this,Color.BLACK, 0L);
		textLayer.setImageResource(R.drawable.tr);
		textLayer.setOperationListener(new TextSticker.OperationListener() {
			@Override
			public void onTop(TextSticker sticker) {
				int index = stickerViews.indexOf(sticker);
				if (index != stickerViews.size() - 1) {
					stickerViews.add(stickerViews.remove(index));
				}
			}

			// Tapping an existing text sticker rebinds the shared text dialog to that sticker, so
			// the next entry edits it.
			@Override
			public void onClick(TextSticker sticker) {
				textDialog.setTextSticker(sticker);
				textDialog.show();
			}

			@Override
			public void onEdit(TextSticker sticker) {
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				// selectedText is dereferenced without a null check; selectText has set it since
				// this sticker was added.
				selectedText.setInEdit(false);
				selectedText = sticker;
				selectedText.setInEdit(true);

			}

			@Override
			public void onDeleteClick() {
				// Uses the textLayer captured when the sticker was created, not a parameter, to
				// remove it from the list and the view tree.
				stickerViews.remove(textLayer);
				ViewGroup parent = (ViewGroup) backImage.getParent();
				parent.removeView(textLayer);
			}
		});
		textDialog.setTextSticker(textLayer);
		textDialog.show();
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		stickerViews.add(textLayer);
		drawParent.addView(textLayer, params);
		selectText(textLayer);
	}

	/**
	 * Ends edit mode on the current image and text stickers, then puts the given text sticker into
	 * edit mode.
	 */
	private void selectText(TextSticker text) {
		if (selectedSticker != null)
			selectedSticker.setInEdit(false);
		if (selectedText != null)
			selectedText.setInEdit(false);
		selectedText = text;
		selectedText.setInEdit(true);
	}

	/**
	 * Renders saveLayout's drawing cache to a JPEG at quality 100 under
	 * Pictures/AppConfig.folderName, named IMG_ plus a yyyyMMdd_HHmmss timestamp, and has the
	 * media scanner index it. Returns the path, or null after showing "Save failed" when the folder
	 * cannot be created or the file cannot be written. Two saves within the same second write to
	 * the same name.
	 */
	public String saveImage() {
		String savepath = null;

		// Edit mode is turned off before the capture, so the saved image reflects the stickers'
		// non-edit state.
		if (selectedText != null) {
			selectedText.setInEdit(false);
		}

		if (selectedSticker != null)
			selectedSticker.setInEdit(false);
		saveLayout.setDrawingCacheEnabled(true);
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.folderName);

		// The folder is created when missing. If creation fails, the method reports the failure
		// and falls through to return null.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
			Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
		} else {
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			File outputFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			Log.e("PATH", outputFile.getAbsolutePath());
			saveLayout.setDrawingCacheEnabled(true);
			// The JPEG is written from saveLayout's drawing cache, so it holds the photo, the
			// overlay and every sticker inside that layout.
			cachedBitmap = saveLayout.getDrawingCache();

			try {
				FileOutputStream fileOutStr = new FileOutputStream(outputFile);
				// When compress returns false, it is turned into an IOException so that the same
				// failure handling runs and the method returns null.
				if (!cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr))
					throw new IOException("JPEG not written");
				// The drawing cache is released only on the success path; the success message
				// appears before the stream is flushed and closed.
				saveLayout.setDrawingCacheEnabled(false);
				Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
				fileOutStr.flush();
				fileOutStr.close();
			} catch (FileNotFoundException e) {
				Log.e("GREC", e.getMessage(), e);
				Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
				return null;
			} catch (IOException e) {
				Log.e("GREC", e.getMessage(), e);
				Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
				return null;
			}

			// The path is stored only after the file has been written.
			savedPath = outputFile.getAbsolutePath();

			// Indexing runs asynchronously. The callback just logs the path and Uri, so the method
			// returns before the scan finishes.
			MediaScannerConnection.scanFile(activity, new String[]{
					outputFile.getAbsolutePath()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}

					});
			savepath =  outputFile.getAbsolutePath();
		}
		return savepath;

	}

	// implementation of button "Face Flip"
	public void onClickFaceFlip(View v) {

		// A -1 scale on X mirrors the bitmap left to right; a second tap mirrors it back.
		Matrix matrixForFlip = new Matrix();
		matrixForFlip.postScale(-1, 1);
		// get original image of the photo
		Bitmap myImg = ((BitmapDrawable) backImage
				.getDrawable()).getBitmap();
		// set up fliped bitmap to ImageView
		backImage.setImageBitmap(Bitmap.createBitmap(
				myImg, 0, 0, myImg.getWidth(), myImg.getHeight(),
				matrixForFlip, true));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}
	/**
	 * Calls interstitialAd.show() only when isLoaded() returns true. When both isLoaded() and
	 * isLoading() return false, it sends a fresh request instead.
	 */
	public void showInterstitial() {
		// If no ad is loaded and no request is in progress, a new request is made so that a later
		// call can show one.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			adRequest = new AdRequestInfo.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Builds a new request on each call. Callers run it before every isLoaded() check and again
	 * after each onAdClosed().
	 */
	private void loadInterstitial() {
		// Replaces adRequest and starts a load; callers then check isLoaded() at once and show the
		// ad only if one is already there.
		adRequest = new AdRequestInfo.Builder().build();
		interstitialAd.loadAd(adRequest);
		Log.d("appp load", "loading 1");
	}

	AdCallbacks.Listener loadListener = new AdCallbacks.Listener() {

	};

	AdCallbacks.Listener closeListener = new AdCallbacks.Listener() {

	};
}
