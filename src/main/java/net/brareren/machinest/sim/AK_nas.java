/*
 * Simulates a firearm on screen: each shot plays sounds, slide and sway animations, an optional
 * vibration, a white flash, a short camera-torch flash, a muzzle-flash view and an ejected shell,
 * while a magazine count decides when a reload is needed. onCreate binds views and loads five
 * SoundPools, and onWindowFocusChanged sizes views as fractions of the measured gun image and
 * builds the slide animations, so it must run before the first shot or reload. A shot runs fire,
 * then torchFlash, slideGun, showShotFlash and recordShot, and recordShot starts playRecoil, whose
 * end starts the return animation and spawnShellAnimation. onClick and a touch listener route
 * option toggles, fire modes and reloads, and all callbacks share the ammo, flag and timing fields
 * on the UI thread.
 */
package net.brareren.machinest.sim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.brareren.machinest.R;

import java.util.Random;

public class AK_nas extends Activity implements View.OnClickListener {

	// shots fired, persisted under "lus"
	private static int firedCount;
	/**
	 * Milliseconds the torch stays on in torchFlash before the delayed runnable switches it off.
	 */
	private static int flashDuration = 40;

	//bools
	private boolean torchEnabled;
	/**
	 * When true, fire never decrements the magazine, and turning it on refills the magazine and
	 * hides the reload label; playRecoil also ejects a shell for every shot while it is set.
	 */
	private boolean opt1On;
	private boolean vibrateOn;
	private boolean opt2On;
	private boolean opt6On;
	private boolean shellOn;
	boolean reloading;
	/**
	 * True from the start to the end of the reload animation; the reload label's click listener
	 * ignores taps while it is set.
	 */
	public boolean reloadActive;
	/**
	 * Set when a reload starts and cleared when the next slide animation ends, so only the slide
	 * cycle that follows a reload plays the chamber sound.
	 */
	boolean recoiling;
	boolean slideIdentifier;
	/**
	 * Chooses which sway set slideGun starts: it starts false, so the first shot runs only the
	 * backward set, and the backward set's end sets it to true.
	 */
	boolean slideBack;
	//animations
	TranslateAnimation slide;
	private AnimationDrawable shellAnim;
	/**
	 * Moves the slide image from -slideDistance back to 0, started when slide ends.
	 */
	private TranslateAnimation recoilAnimation;
	//imageviews
	ImageView slideImage;
	ImageView whiteFlash;
	ImageView crossHairImage;
	ImageView rotMagazine;
	private ImageView gunBlankImage;
	private ImageView rad;
	private ImageView ammoLabelImg;
	private ImageView fireModeImage;
	//buttons
	private ImageButton settingsButton;
	private ImageButton opt1;
	private ImageButton opt2;
	private ImageButton opt3;
	private ImageButton opt4;
	private ImageButton opt5;
	//relative layouts
	private RelativeLayout ammoBagEffect;
	private RelativeLayout mainLay;
	private RelativeLayout adLayout;
	private RelativeLayout munGenley;
	private RelativeLayout options_rel;
	private RelativeLayout gun_lay;
	private RelativeLayout caura_lay;
	//labels
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label5;
	private TextView label6;
	private TextView headerLabel;
	TextView reloadInAction;
	//buttons text
	Button shootButton;
	private ScrollView scr;
	private Typeface tf;
	private Typeface reloadTypeface;
	private App app;
	private SLD sl;
	private Context context;
	private Vibrator vibrator;
	private SharedPreferences pref;
	private PackageManager pm;
	private SoundPool sp;
	private SoundPool sp2;
	SoundPool spOpen;
	SoundPool sp2cham;
	SoundPool sp3in;
	Camera.Parameters param;
	Camera camera = null;

	private float menuWidth;
	private float recoilHeight;
	private float slideDistance;
	float recoil;

	/**
	 * 1 repeats shots while the button is held through the touch listener, 2 fires one shot per
	 * click, and 3 fires a three-shot burst; button1 cycles 1→2→3→1.
	 */
	int fireMode = 1;
	int slided;
	int openStreamId;
	int chamberStreamId;
	int inStreamId;
	int reloadCount;
	/**
	 * Number of muzzle-flash views on screen, raised in playMuzzleFlash and lowered when each view
	 * is removed.
	 */
	int shellCount;
	private int shellDrawable = R.drawable.bullet1_shll;
	/**
	 * Magazine capacity; both a finished reload and enabling opt1On refill ammoInMagazine to this
	 * value.
	 */
	int totalAmmo = 30;
	/**
	 * Rounds left. fire decrements it after each normal-mode attempt, and reaching 0 shows the
	 * reload label that blocks further shots.
	 */
	int ammoInMagazine = 30;
	private int ammoStartOffset = 2;
	/**
	 * The timing fields below hold their normal values; the b3 toggle multiplies them, and
	 * toggling it off restores them from the base fields.
	 */
	private int ejectSpinDuration = 150;
	private int ejectFallDuration = 500;
	private int swayDuration = 160;
	private int vibrateDuration = 75;
	int recDuration = 120;
	private int muzzleFlashFrameDuration = 60;
	private int baseEjectSpin = 150;
	private int baseSpinExtra = 150;
	private int baseFallDuration = 500;
	private int baseSwayDuration = 160;
	private int baseVibrate = 70;
	private int baseVibrateDuration = 75;
	private int baseFallExtra = 500;
	private int baseMuzzleDelay = 120;
	private int baseMuzzleFrame = 60;
	private int baseSlideExtra = 300;
	private int rotateOutDuration = 200;
	private int slideBackDuration = 300;
	private int slideOffset = 100;
	private int rotateBackDuration = 200;
	private int rotateOffset = 1600;
	private int slideOrigDuration = 800;
	private int slideOrigOffset = 900;

	/**
	 * Size and position of each ejected shell, set in onWindowFocusChanged from the gun image
	 * size.
	 */
	private int ammoWidth;
	private int ammoHeight;
	private int ammoLeft;
	private int ammoTop;
	/**
	 * Size and position of the muzzle-flash view, also derived from the gun image in
	 * onWindowFocusChanged.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellTopMargin;
	private int shellX;

	/**
	 * Each ID is replaced in onCreate by the value SoundPool.load returns, and it is valid only
	 * with the pool that loaded it: shellSoundId with sp, unModeSoundId with sp2, and so on.
	 */
	private int shellSoundId = 1;
	private int unModeSoundId = 1;
	int slotOpenId = 1;
	int slotOpenCham = 1;
	int slotOpenIn;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void playMuzzleFlash() {
		// Shows the muzzle flash only while the b5 option is on, which it is by default.
		if(shellOn){

			// A new one-shot drawable with a single frame is built for each shot, so overlapping
			// shots do not share animation state.
			shellAnim = new AnimationDrawable();
			shellAnim.setOneShot(true);
			shellAnim.addFrame(getResources().getDrawable(R.drawable.gunf4), muzzleFlashFrameDuration);
			final ImageView shellMut = new ImageView(this);
			final RelativeLayout shl = new RelativeLayout(this);
			RelativeLayout.LayoutParams rec = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
			rec.topMargin = shellTopMargin;
			rec.leftMargin = shellX;
			shellMut.setLayoutParams(rec);
			Random r = new Random();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				shellMut.setRotation(r.nextInt(6)-1);
			shellCount++;
			RelativeLayout.LayoutParams fdsfds = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			shl.setLayoutParams(fdsfds);

			final RelativeLayout finali = (RelativeLayout) findViewById(R.id.finAnim);
			finali.addView(shl);
			// Every wrapper gets the same ID, so several flashes alive at once share it.
			shl.setId(2222);
			shl.addView(shellMut);
			shellMut.setBackgroundDrawable(shellAnim);
			shellAnim.setVisible(false, true);
			shellAnim.start();
			// Removal waits frame duration times frame count, 60*1 = 60 ms by default, then hides
			// the view, lowers shellCount and detaches the wrapper from finAnim.
			shellMut.postDelayed(new Runnable() {
				@Override
				public void run() {
					shellMut.setVisibility(ImageView.INVISIBLE);
					shellCount--;
					if(!(shl.getChildCount()==0)){
						shl.removeAllViews();
						shl.clearAnimation();
						shl.clearDisappearingChildren();
					}
					finali.removeView(shl);
				}
			}, muzzleFlashFrameDuration*(shellAnim.getNumberOfFrames()));
		}}


	/**
	 * Moves the view back by slideDistance over backDuration and keeps it there with fillAfter;
	 * recordShot passes recDuration/2 and a finished reload passes recDuration*2. The listener is
	 * attached after startAnimation, which works because the animation only begins on the next
	 * drawing pass.
	 */
	final void playRecoil(final View view, final int backDuration){
			slide.setFillAfter(true);
			slide.setDuration(backDuration);

			view.startAnimation(slide);
			slide.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					if (recoiling) {
						chamberStreamId  = sp2cham.play(slotOpenCham, 1, 1, 0, 0, 1);
					}
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Default recDuration 120 gives 240 ms here after a reload and 60 ms after a
					// shot. The two values can only match if recDuration is 0, so the duration
					// reliably marks the reload cycle.
					if(slide.getDuration()==recDuration*2){
						recoilAnimation.setDuration(recDuration*2);
						recoilAnimation.setFillAfter(true);

						slideImage.startAnimation(recoilAnimation);
					}else {

						recoilAnimation.setDuration(recDuration/2);
						recoilAnimation.setFillAfter(true);

						slideImage.startAnimation(recoilAnimation);
					}
					// After a reload the magazine equals totalAmmo, so the post-reload cycle
					// ejects no shell; only real shots do, and every shot with opt1On, which keeps
					// the magazine full.
					if (ammoInMagazine != totalAmmo || opt1On) {
						// On API 15, fire spawns the shell itself at the moment of the shot, so
						// this end callback skips it to avoid a second shell.
						if(!(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1))
							spawnShellAnimation();
					}
					// Cleared here so later shot cycles stay silent in onAnimationStart.
					recoiling = false;
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {

				}
			});

	}

	/**
	 * Animates the magazine out and back in, then refills it and cycles the slide. With the
	 * default timings, rotateOut runs 0–200 ms, slideOut 100–400 ms, slideIn 900–1700 ms and
	 * rotateIn 1600–1800 ms. slideIn and rotateIn undo slideOut and rotateOut, so the magazine
	 * ends where it began. The b3 option roughly doubles each value, which ends the set at about
	 * 3600 ms.
	 */
	final void playReload(){
			rotMagazine.setImageResource(R.drawable.ak_72_mag);

			AnimationSet reload = new AnimationSet(true);
			reload.setFillAfter(true);
			reload.setFillBefore(true);
			// AnimationSet(true) makes every child share this interpolator, so each phase eases in
			// and out.
			reload.setInterpolator(new AccelerateDecelerateInterpolator());
			RotateAnimation rotateOut = new RotateAnimation(0, -30, 0.7f, 0.3f);
			rotateOut.setDuration(rotateOutDuration);
			TranslateAnimation slideOut = new TranslateAnimation(0,100, 0, 700);
			slideOut.setDuration(slideBackDuration);
			slideOut.setStartOffset(slideOffset);
			TranslateAnimation slideIn = new TranslateAnimation(0,-100, 0, -700);
			slideIn.setDuration(slideOrigDuration);
			slideIn.setStartOffset(slideOrigOffset);
			RotateAnimation rotateIn = new RotateAnimation(0, 30, 0.7f, 0.3f);
			rotateIn.setDuration(rotateBackDuration);
			rotateIn.setStartOffset(this.rotateOffset);
			reload.addAnimation(rotateOut);
			reload.addAnimation(slideOut);
			reload.addAnimation(slideIn);
			reload.addAnimation(rotateIn);
			reload.setAnimationListener(new Animation.AnimationListener() {


				@Override
				public void onAnimationStart(Animation arg0) {
					// The start callback plays the open sound and blocks both the magazine and the
					// shoot button until the end callback, so no shot or second reload can
					// interleave.
					openStreamId = spOpen.play(slotOpenId, 1, 1, 0, 0, 1);
					recoiling = true;
					reloadActive = true;
					rotMagazine.setClickable(false);
					shootButton.setClickable(false);
					slided = 1;

					rotMagazine.postDelayed(new Runnable() {

						@Override
						public void run() {
							// The loaded magazine image appears 600 ms in, while the magazine is
							// off-screen at the default timings.
							rotMagazine.setImageResource(R.drawable.ak_72_magazine_ammovc);
						}
					}, 600);

				}
				@Override
				public void onAnimationRepeat(Animation arg0) {

				}
				@Override
				public void onAnimationEnd(Animation arg0) {

					shootButton.setClickable(true);
					rotMagazine.setClickable(true);
					reloadActive = false;

					reloadInAction.setVisibility(View.INVISIBLE);
					// The refill happens only when the animation ends, so shots are blocked for
					// the whole reload.
					ammoInMagazine = totalAmmo;

					rotMagazine.setClickable(true);


					inStreamId = sp3in.play(slotOpenIn, 1, 1, 0, 0, 1);

					reloadCount++;
					// The reload's slide cycle starts 150 ms after the insert sound; its duration
					// of recDuration*2 is what playRecoil's end callback uses to pick the slow
					// return.
					rotMagazine.postDelayed(new Runnable() {

						@Override
						public void run() {
							playRecoil(slideImage, recDuration*2);

						}
					}, 150);
				}
			});

			rotMagazine.startAnimation(reload);

			// This runs right after startAnimation, not after the reload, and it removes every
			// shell view that spawnShellAnimation left in caura_lay.
			caura_lay.removeAllViews();
			caura_lay.clearAnimation();
			caura_lay.clearDisappearingChildren();

		}
	/**
	 * Counts the shot, writes the total to the "bf" preferences under "lus" with a blocking commit
	 * on every shot, then starts the short recoil cycle with recDuration/2 (60 ms by default).
	 */
	private void recordShot() {
		firedCount++;

		pref = getSharedPreferences("bf", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("lus",firedCount);
		editor.commit();
		playRecoil(slideImage, recDuration/2);

	}

	/**
	 * Nothing fires while the reload label is visible; after the ammo check, the label and the
	 * empty sound appear once the count reaches 0. Example: with one round left, the shot plays,
	 * the count drops to 0, the label appears and the empty sound follows the shot sound at once.
	 */
	final void fire(){
		if(ammoBagEffect.getChildCount()>= 0){
			if (reloadInAction.getVisibility() == View.INVISIBLE){
				// In this mode the count is never touched, so the reload label never appears from
				// shooting.
				if(opt1On){
					torchFlash();
					slideGun();
					showShotFlash();
					recordShot();
					if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
						spawnShellAnimation();
					}

					caura_lay.clearDisappearingChildren();
					sp.play(shellSoundId, 1, 1, 0, 0, 1);
				}
				else {
					// An empty magazine plays only the empty sound, and the count is still
					// decremented after the check.
					if (ammoInMagazine > 0) {
						torchFlash();
						slideGun();
						recordShot();
						showShotFlash();
						if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
							spawnShellAnimation();
						sp.play(shellSoundId, 1, 1, 0, 0, 1);
					}
					else
						sp2.play(unModeSoundId, 1, 1, 0, 0, 1);
					ammoInMagazine --;
				}
			}
			if (ammoInMagazine ==0) {
				reloadInAction.setVisibility(View.VISIBLE);
			}
			if (reloadInAction.getVisibility() == View.VISIBLE && ammoInMagazine ==0)
				sp2.play(unModeSoundId, 1, 1, 0, 0, 1);
		}
	}

	/**
	 * Vibrates for vibrateDuration if enabled, and shows the white overlay for 50 ms. fire calls
	 * this before it decrements, so the last round still flashes.
	 */
	private void showShotFlash() {
		if (vibrateOn) {
			vibrator.vibrate(vibrateDuration);
			}if (ammoInMagazine >0) {
				whiteFlash.setVisibility(View.VISIBLE);

					whiteFlash.postDelayed(new Runnable() {
								@Override
								public void run() {
									whiteFlash.setVisibility(View.INVISIBLE);
							}
						}, 50);
		}
	}

	/**
	 * Sways the ammoBagEffect view by rotating it 0.1° and moving it 7 px left, then back again.
	 * The forward set takes swayDuration/2, 80 ms by default, and the backward set takes
	 * swayDuration+150, 310 ms. When shots come faster than the sway, slideBack is still false, so
	 * each shot restarts the backward set and plays the muzzle flash directly. The b3 branch
	 * differs in two ways: its backward rotation uses +100, and its backward end makes the shoot
	 * button clickable again.
	 */
	private void slideGun() {
		if(!opt2On){
		final AnimationSet slideForward = new AnimationSet(true);
		final AnimationSet slideBackwards = new AnimationSet(true);

		// The rotation pivots at x 0 px and at y twice the view's own height, so the tilt swings
		// about a point below the view.
		RotateAnimation nachog2 = new RotateAnimation(0, -0.1f, 0, 0, Animation.RELATIVE_TO_SELF, 2.0f);
		TranslateAnimation nachog3 = new TranslateAnimation(0, -7, 0, 0);
		nachog3.setDuration(swayDuration/2);
		nachog2.setDuration(swayDuration/2);

		slideForward.addAnimation(nachog2);
		slideForward.addAnimation(nachog3);
		slideForward.setFillAfter(false);
		slideForward.setFillBefore(true);

		RotateAnimation nachog6 = new RotateAnimation(-0.1f, 0, 0, 0, Animation.RELATIVE_TO_SELF, 2.0f);
		TranslateAnimation nachog7 = new TranslateAnimation(-7, 0, 0, 0);
		nachog7.setDuration(swayDuration+150);
		nachog6.setDuration(swayDuration+150);
		slideBackwards.addAnimation(nachog6);
		slideBackwards.addAnimation(nachog7);
		slideBackwards.setFillAfter(false);
		slideBackwards.setFillBefore(true);

	// The forward set plays the muzzle flash from its start callback, and the backward-only path
	// plays it here, so each path flashes once.
	if(slideBack){
		ammoBagEffect.startAnimation(slideForward);
	}else {
		ammoBagEffect.startAnimation(slideBackwards);

		playMuzzleFlash();
	}
		slideForward.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation){
				ammoBagEffect.startAnimation(slideBackwards);
				slideIdentifier = true;
				ammoBagEffect.startAnimation(slideBackwards);

			}
			@Override
			public void onAnimationRepeat(Animation animation){}
			@Override
			public void onAnimationStart(Animation animation){
				slideBack = false;
				playMuzzleFlash();
			}


		});

		slideBackwards.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationEnd(Animation animation){
				slideBack = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation){}
			@Override
			public void onAnimationStart(Animation animation) {
				slideIdentifier = true;
			}
		});
		}
		else {
			final AnimationSet slideForward = new AnimationSet(true);
			final AnimationSet slideBackwards = new AnimationSet(true);

			RotateAnimation nachog2 = new RotateAnimation(0, -0.1f, 0, 0, Animation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation nachog3 = new TranslateAnimation(0, -7, 0, 0);
			nachog3.setDuration(swayDuration/2);
			nachog2.setDuration(swayDuration/2);

			slideForward.addAnimation(nachog2);
			slideForward.addAnimation(nachog3);
			slideForward.setFillAfter(false);
			slideForward.setFillBefore(true);

			RotateAnimation nachog6 = new RotateAnimation(-0.1f, 0, 0, 0, Animation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation nachog7 = new TranslateAnimation(-7, 0, 0, 0);
			nachog7.setDuration(swayDuration+150);
			nachog6.setDuration(swayDuration+100);
			slideBackwards.addAnimation(nachog6);
			slideBackwards.addAnimation(nachog7);
			slideBackwards.setFillAfter(false);
			slideBackwards.setFillBefore(true);

		if(slideBack){
			ammoBagEffect.startAnimation(slideForward);
		}else {
			ammoBagEffect.startAnimation(slideBackwards);

			playMuzzleFlash();
		}
			slideForward.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation){
					ammoBagEffect.startAnimation(slideBackwards);

					slideIdentifier = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation){}
				@Override
				public void onAnimationStart(Animation animation){

					slideBack = false;
					playMuzzleFlash();
				}


			});

			slideBackwards.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation){
					shootButton.setClickable(true);
					slideBack = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation){}
				@Override
				public void onAnimationStart(Animation animation) {
					slideIdentifier = true;
				}
			});		}
	}

	/**
	 * Runs only when the device reports a camera flash, the b2 option is on and onResume opened a
	 * camera. The torch goes on and is switched off flashDuration (40 ms) later. The delayed
	 * runnable checks for null again because onPause may release the camera in between.
	 */
	private void torchFlash(){

		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&&torchEnabled&&camera!=null){

		param = camera.getParameters();
        	param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(param);

            camera.startPreview();
            // switch the torch off again after a short flash
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    if (camera != null)
                        camera.setParameters(param);
                }
            }, flashDuration);
    }
}

	/**
	 * Adds a shell image at the ammo position inside caura_lay, then spins it and drops it out of
	 * the parent. These views are not removed here; they stay until playReload clears caura_lay.
	 */
	private void spawnShellAnimation()
	{
		Random hd = new Random();
	    final ImageView shellView = new ImageView(this);
	    final RelativeLayout.LayoutParams shellParam = new RelativeLayout.LayoutParams(
	    		ammoWidth,ammoHeight);

	    shellParam.leftMargin = ammoLeft;
	    shellParam.topMargin = ammoTop ;

	    shellView.setLayoutParams(shellParam);
	    shellView.setImageResource(shellDrawable);

	    caura_lay.addView(shellView);

	    final AnimationSet set = new AnimationSet(true);


	    RotateAnimation rotateAnim = new RotateAnimation(0,360,
	    		Animation.RELATIVE_TO_SELF,
	    		0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
	    rotateAnim.setInterpolator(new Interpolator() {

			@Override
			public float getInterpolation(float arg0) {
				return 0;
			}
		});
	    rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
	    rotateAnim.setDuration(ejectSpinDuration);
	    // A negative offset of 0–49 ms starts each shell's spin at a different phase, and the 50
	    // repeats keep it spinning for the whole fall.
	    rotateAnim.setStartOffset(-hd.nextInt(50));
	    rotateAnim.setRepeatCount(50);

	    	// X ends between 0.1 and -0.4 parent widths, from 0.1 minus half of a value in [0,1).
	    	// Y ends 2 to 3 parent heights down, so the shell leaves the screen within
	    	// ejectFallDuration.
	    	TranslateAnimation translateAnim= new TranslateAnimation
		    (TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT,(0.1f+hd.nextFloat()/-2.0f),
			TranslateAnimation.RELATIVE_TO_PARENT,0,
			TranslateAnimation.RELATIVE_TO_PARENT,2.0f+hd.nextFloat());


	    translateAnim.setDuration(ejectFallDuration);


	    set.addAnimation(rotateAnim);
	    set.addAnimation(translateAnim);

			// fillAfter keeps the shell at its final off-screen spot rather than jumping back to
			// the ejection port.
			set.setFillAfter(true);
	    shellView.startAnimation(set);
	}

	/**
	 * When sl.close() is false, the activity removes all children of mainLay if it holds more than
	 * five, then finishes through the default back handling; otherwise the back press only toggles
	 * sl.
	 */
	@Override
	public void onBackPressed() {
		if (!sl.close()){
				   for (int i=0;i<20;i++)
						while(mainLay.getChildCount()>5){
						mainLay.removeAllViews();
							mainLay.clearAnimation();
							mainLay.clearDisappearingChildren();
						}
				 super.onBackPressed();
				 return;
		}
		sl.toggle();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_ley:
			if(sl.close()){
				sl.toggle();
				// Settings makes mainLay clickable so a tap outside can close sl; this turns it
				// off again.
				mainLay.setClickable(false);
			}
			break;
		case R.id.b1:
			if (!opt1On) {
				opt1.setImageResource(R.drawable.check_onn);
				opt1On = true;
				ammoInMagazine = totalAmmo;
				shootButton.setClickable(true);
				rotMagazine.setClickable(true);
				reloadInAction.setVisibility(View.INVISIBLE);
			} else {
				opt1.setImageResource(R.drawable.check_of);
				opt1On = false;
			}
			break;
		case R.id.b2:
			if (!torchEnabled) {
				opt2.setImageResource(R.drawable.check_onn);
				torchEnabled = true;
			} else {
				opt2.setImageResource(R.drawable.check_of);
				torchEnabled = false;
			}
			break;
		case R.id.b3:
			if (!opt2On) {
				opt3.setImageResource(R.drawable.check_onn);
				opt2On = true;
				// Example with the base values: spin 450 ms, fall 3000 ms, sway 640 ms, vibration
				// 150 ms and recDuration 600 ms. recDuration also spaces burst and held-trigger
				// shots, so these rise fivefold as well.
				ejectSpinDuration = baseEjectSpin*3;
				ejectFallDuration = baseFallDuration*6;
				swayDuration = baseSwayDuration<<2;
				vibrateDuration = baseVibrateDuration<<1;
				recDuration = baseMuzzleDelay*5;
				muzzleFlashFrameDuration = baseMuzzleFrame;
				rotateOutDuration = 400;
				slideBackDuration = 300*2;
				slideOffset = 200;
				rotateBackDuration = 400;
				rotateOffset = 1600*2;
				slideOrigDuration = 800*2;
				slideOrigOffset = 900*2;
			} else {
				opt3.setImageResource(R.drawable.check_of);
				opt2On = false;
				ejectSpinDuration = baseEjectSpin;
				ejectFallDuration = baseFallDuration;
				swayDuration = baseSwayDuration;
				vibrateDuration = baseVibrateDuration;
				recDuration = baseMuzzleDelay;
				muzzleFlashFrameDuration = baseMuzzleFrame;
				rotateOutDuration = 200;
				slideBackDuration = 300;
				slideOffset = 100;
				rotateBackDuration = 200;
				rotateOffset = 1600;
				slideOrigDuration = 800;
				slideOrigOffset = 900;
			}
			break;
		case R.id.b4:
			if (!vibrateOn) {
				opt4.setImageResource(R.drawable.check_onn);
				vibrateOn = true;
			} else {
				opt4.setImageResource(R.drawable.check_of);
				vibrateOn = false;
			}
			break;
		case R.id.b5:
			if (!shellOn) {

				opt5.setImageResource(R.drawable.check_onn);
				shellOn = true;
			} else {
				opt5.setImageResource(R.drawable.check_of);
				shellOn = false;
			}
			break;
		case R.id.magaz:
			playReload();
			break;
		case R.id.buttonShot:
			// Mode 2 is left out because its own fire call already plays the empty sound when the
			// magazine is empty. Mode 1 does nothing else on click, since held-trigger firing
			// comes from the touch listener.
			if (ammoInMagazine ==0&&fireMode!=2)
				sp2.play(unModeSoundId, 1, 1, 0, 0, 1);
			if(fireMode==2){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					crossHairImage.setRotation(-recoil/4);
				fire();
				crossHairImage.postDelayed(new Runnable() {

					@Override
					public void run() {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							crossHairImage.setRotation(-recoil/4);
						}
				},  recDuration);
			}
			// With default timings the burst fires at 120, 240 and 360 ms, and the button becomes
			// clickable again at 420 ms. With fewer than three rounds, fire handles the gap: the
			// shot that empties the magazine shows the reload label, and later calls only play the
			// empty sound.
			if (fireMode==3) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						crossHairImage.setRotation(recoil/4);
					if(ammoInMagazine>0){
						// three-round burst
						shootButton.setClickable(false);
						shootButton.postDelayed(new Runnable() {

							@Override
							public void run() {
								reloading = false;
								fire();
								shootButton.postDelayed(new Runnable() {

									@Override
									public void run() {
										fire();
										shootButton.postDelayed(new Runnable() {

											@Override
											public void run() {
												fire();
												reloading = true;
												shootButton.postDelayed(new Runnable() {

													@Override
													public void run() {
														shootButton.setClickable(true);
														if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
															crossHairImage.setRotation(-recoil/4);
													}
												}, recDuration/2);

											}
										}, recDuration);

									}
								}, recDuration);
							}

						}, recDuration);
					}}
			break;
		case R.id.settings:
			// Opens or closes sl and lets a tap on mainLay close it again, as handled in the
			// main_ley case.
			sl.toggle();
			mainLay.setClickable(true);
			break;

		case R.id.button1:
			// The image set in each case names the mode being switched to.
			switch (fireMode) {
			case 1:
				fireMode = 2;
				fireModeImage.setImageResource(R.drawable.fire_one_semi_autov);
				break;
			case 2:
				fireMode = 3;
				fireModeImage.setImageResource(R.drawable.fire_burstv);

				break;
			case 3:
				fireModeImage.setImageResource(R.drawable.fire_full_autov);

				fireMode = 1;

				break;
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ak_7x2);
		context = this;
		shootButton = (Button) findViewById(R.id.buttonShot);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
		app = (App) getApplication();
		// The ad layout is passed to the application object, whose pause, resume and destroy calls
		// are tied to this activity's lifecycle below.
		app.attachBanner(adLayout);

		pm = context.getPackageManager();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		getSystemService(Context.AUDIO_SERVICE);

		fireModeImage = (ImageView) findViewById(R.id.button1);


		pref = getSharedPreferences("bf", MODE_PRIVATE);
		pref.getInt("lus", 0);
		// Restores the shot total saved by recordShot; it is a static field, so a new instance
		// reads it back.
		firedCount = pref.getInt("lus", 0);
		// Each sound has its own pool; the shot and empty sounds allow two overlapping streams,
		// and the chamber and insert sounds allow one.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
		sp2 = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
		spOpen = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
		sp2cham = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
		sp3in = new SoundPool(1, AudioManager.STREAM_MUSIC,0);

		shellSoundId = sp.load(this, R.raw.ak72, 1);
		unModeSoundId = sp2.load(this, R.raw.empty, 1);
		slotOpenId = spOpen.load(this, R.raw.ak_open_m, 1);
		slotOpenCham = sp2cham.load(this, R.raw.ak_cham, 1);
		slotOpenIn = sp3in.load(this, R.raw.ak_in, 1);
		ammoLabelImg = (ImageView) findViewById(R.id.ammoIn);
		ammoLabelImg.setScaleType(ImageView.ScaleType.FIT_XY);
		caura_lay = (RelativeLayout) findViewById(R.id.caura_lay);
		slideImage = (ImageView) findViewById(R.id.repid);
		munGenley = (RelativeLayout) findViewById(R.id.munGenley);
		scr =(ScrollView) findViewById(R.id.srclMenu);
		ammoBagEffect = (RelativeLayout) findViewById(R.id.animFor);
		findViewById(R.id.finAnim);
		mainLay = (RelativeLayout) findViewById(R.id.main_ley);

		sl = (SLD) findViewById(R.id.slide);

		findViewById(R.id.tab2);

		findViewById(R.id.tab1);

		settingsButton = (ImageButton) findViewById(R.id.settings);

		options_rel = (RelativeLayout) findViewById(R.id.options_rel);

		whiteFlash = (ImageView) findViewById(R.id.whhite);

		findViewById(R.id.nbv);
		tf = Typeface.createFromAsset(getAssets(),"fonts/amuro.ttf");

		label1 = (TextView) findViewById(R.id.t1);
		label2 = (TextView) findViewById(R.id.t2);
		label3 = (TextView) findViewById(R.id.t3);
		label5 = (TextView) findViewById(R.id.t5);
		label6 = (TextView) findViewById(R.id.t6);
		headerLabel = (TextView) findViewById(R.id.headerid);
		rad = (ImageView) findViewById(R.id.zez);
		opt1 = (ImageButton) findViewById(R.id.b1);
		opt2 = (ImageButton) findViewById(R.id.b2);
		opt3 = (ImageButton) findViewById(R.id.b3);
		opt4 = (ImageButton) findViewById(R.id.b4);
		opt5 = (ImageButton) findViewById(R.id.b5);

		reloadTypeface = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
		rotMagazine = (ImageView) findViewById(R.id.magaz);

		gun_lay = (RelativeLayout) findViewById(R.id.gun_lay);
		gunBlankImage = (ImageView) findViewById(R.id.imageGun);
		crossHairImage = (ImageView) findViewById(R.id.imageOK);

		reloadInAction = (TextView) findViewById(R.id.textReload);
		reloadInAction.setText(R.string.RELOAD);
		rotMagazine.setOnClickListener(this);

		opt1.setOnClickListener(this);
		opt2.setOnClickListener(this);
		opt3.setOnClickListener(this);
		opt4.setOnClickListener(this);
		opt5.setOnClickListener(this);
		shootButton.setOnClickListener(this);

		settingsButton.setOnClickListener(this);
		mainLay.setOnClickListener(this);
		mainLay.setClickable(false);
		fireModeImage.setOnClickListener(this);
		label1.setTextColor(getResources().getColor(R.color.sivv));
		label2.setTextColor(getResources().getColor(R.color.sivv));
		label3.setTextColor(getResources().getColor(R.color.sivv));
		label5.setTextColor(getResources().getColor(R.color.sivv));
		label6.setTextColor(getResources().getColor(R.color.sivv));

		label1.setTypeface(tf);
		label2.setTypeface(tf);
		label3.setTypeface(tf);
		label5.setTypeface(tf);
		label6.setTypeface(tf);

		headerLabel.setTypeface(tf);
		reloadInAction.setTypeface(reloadTypeface);

		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		label5.setMaxLines(1);
		label6.setMaxLines(1);
		headerLabel.setMaxLines(1);
		reloadInAction.setMaxLines(1);
		// Defaults: only the muzzle-flash option starts on; torch, infinite ammo, vibration and
		// the b3 timings start off.
		torchEnabled = false;
		shellOn = true;
		opt1On = false;
		opt6On = false;
		vibrateOn = false;
		opt2On = false;
		reloadInAction.setVisibility(View.INVISIBLE);
		reloadCount = ammoStartOffset;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Tapping the reload label also starts a reload, but not while one is already running.
		reloadInAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!reloadActive)
					playReload();
			}
		});

		// holding the trigger fires repeatedly in full-auto mode
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			// ACTION_DOWN starts a repeat every recDuration and ACTION_UP or ACTION_CANCEL stops it.
			// The first shot comes only after one recDuration. Returning false lets the click still
			// reach onClick.
			@Override public boolean onTouch(View v, MotionEvent event) {
				// A press is ignored while the button is not clickable, as during a burst or a
				// reload; a release or a cancelled touch always stops the repeat.
				if(!shootButton.isClickable()&&event.getAction()==MotionEvent.ACTION_DOWN)return false;
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A second press while a repeat is pending is consumed without scheduling
					// another.
					if (mHandler != null) return true;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						crossHairImage.setRotation(recoil/4);
					mHandler = new Handler();
					mHandler.postDelayed(mAction, recDuration);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// removeCallbacks comes before mHandler is cleared, so mAction never runs with
					// a null handler.
					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler = null;
					// Restores the crosshair only if it still shows the held-trigger tilt.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						if(crossHairImage.getRotation()==recoil/4)
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								crossHairImage.setRotation(-recoil/4);
					break;
				}
				return false;
			}
			// Shoots only in mode 1 with rounds left, but it reschedules itself every recDuration
			// in any case until the touch ends. An empty magazine therefore keeps it ticking
			// without firing.
			Runnable mAction = new Runnable() {
				@Override public void run() {
					if(!(ammoInMagazine ==0)&&fireMode==1){
						fire();
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							crossHairImage.setRotation(recoil/4);
					}
					mHandler.postDelayed(this, recDuration);
				}
			};
		});

		rad.setVisibility(View.INVISIBLE);
		reloadInAction.setGravity(Gravity.CENTER);

		new Handler().postDelayed(new Runnable() {


			@Override
			public void run() {

				if(MA.interstitialAd.a())
				{
					MA.showInterstitial();
				}
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		// Releases all five pools; no play call may follow, so this must come after every sound
		// use.
		sp.release();
		sp2.release();
		spOpen.release();
		sp2cham.release();
		sp3in.release();

		app.destroyAd();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// The menu key opens or closes sl and consumes the event.
		case KeyEvent.KEYCODE_MENU:
			sl.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pauses every active stream in each pool; onResume resumes them.
		sp.autoPause();
		sp2.autoPause();
		spOpen.autoPause();
		sp2cham.autoPause();
		sp3in.autoPause();
		app.pauseAd();

		super.onPause();
		// Releasing the camera frees it for other apps, and the null lets torchFlash skip until
		// onResume reopens it.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		}

	@Override
	protected void onResume() {
		sp.autoResume();
		sp2.autoResume();
		spOpen.autoResume();
		sp2cham.autoResume();
		sp3in.autoResume();

		app.resumeAd();


		super.onResume();
        if (camera == null) {
            try {
                // Camera.open() returns null when the device has no back-facing camera, which
                // leaves the torch disabled.
                camera = Camera.open();
            } catch (RuntimeException e) {
                // Held by another app, or access denied: no torch until the next resume.
            }
        }}

	@SuppressWarnings("deprecation")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int height = getResources().getDisplayMetrics().heightPixels;
		float gunWidth = gunBlankImage.getMeasuredWidth();
		float gunHeight = gunBlankImage.getMeasuredHeight();
	    // Uses gunHeight where slideDistance and recoil below use gunWidth with the same factor.
	    recoilHeight = (int)(gunHeight*0.0624292f);

		gun_lay.getMeasuredWidth();

		RelativeLayout.LayoutParams radManager = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,(int)(gunWidth*0.01509965f));
		rad.setLayoutParams(radManager);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// The bar is shown only when a network is connected; it stays hidden otherwise, as set in
		// onCreate.
		if (netInfo != null && netInfo.isConnected()) {
			rad.setVisibility(View.VISIBLE);}

		slideDistance = (int)(gunWidth*0.0624292f);
		// For a gunWidth of 1600 this gives 99, so the slide moves 99 px and the crosshair tilts
		// by 99/4 = 24.75 degrees.
		recoil = (int)(gunWidth*0.0624292f);

		// Rebuilt on every focus change, which replaces the objects playRecoil uses for the next
		// shot or reload.
		slide = new TranslateAnimation(0, -slideDistance, 0, 0);
		recoilAnimation = new TranslateAnimation(-slideDistance,0,0,0);
		float slideDepth = recoilHeight;
		new TranslateAnimation(0, 0, 0, slideDepth*2);
		new TranslateAnimation(0, 0, slideDepth*2, 0);

		RelativeLayout.LayoutParams rec = new RelativeLayout.LayoutParams(
				(int)(gunWidth*0.18160336f),(int)(gunHeight*0.0895695f));

		rec.leftMargin = (int)(gunWidth * 0.3690292f);
		rec.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.2103653f -1);


		slideImage.setLayoutParams(rec);


		RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(
				(int)(gunWidth * 0.14160337f),(int)(gunHeight*0.0961695f));
			t.leftMargin = (int)(gunWidth * 0.3240292f);
			t.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.2203653f -1);
			ammoLabelImg.setLayoutParams(t);

			RelativeLayout.LayoutParams rlM = new RelativeLayout.LayoutParams(
					(int)(gunWidth*0.123408f),(int)(gunHeight*0.4007354f));
			rlM.leftMargin = (int)(gunWidth * 0.3744292f);
			rlM.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.3343653f-1);


			rotMagazine.setLayoutParams(rlM);

		RelativeLayout.LayoutParams cross = new RelativeLayout.LayoutParams(
				(int)(gunWidth*0.01403364f),(int)(gunHeight*0.0791695f));
			cross.leftMargin = (int)(gunWidth * 0.3209182f);
			cross.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.3337627f-1);

			crossHairImage.setLayoutParams(cross);

			RelativeLayout.LayoutParams xOut = new RelativeLayout.LayoutParams(
					(int)(gunWidth*0.09503364f),(int)(gunHeight*0.3271695f));
				xOut.leftMargin = (int)(gunWidth * 0.2709182f);
				xOut.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.2437627f-1);
			shootButton.setLayoutParams(xOut);


		RelativeLayout.LayoutParams lpq = new RelativeLayout.LayoutParams(
				(int)(gunWidth*0.090408f),(int)(gunHeight*0.0800695f));
			lpq.leftMargin = (int)(gunWidth * 0.3874292f);
			lpq.topMargin = (int)((height - gunHeight)/2 +gunHeight * 0.5353653f-1);

		ammoWidth = (int)(gunWidth*0.087909f);
		ammoHeight = (int)(gunHeight*0.0329593f);
		ammoLeft = (int)(gunWidth * 0.3724292f);
		ammoTop = (int)((height - gunHeight)/2 +gunHeight * 0.2443653f-1);

		float mainWidth = mainLay.getMeasuredWidth();
		float mainHeight = mainLay.getMeasuredHeight();
		float componentWidth = mainLay.getMeasuredWidth();
		float componentHeight = mainLay.getMeasuredHeight();

		menuWidth = munGenley.getMeasuredWidth();
		munGenley.getMeasuredHeight();

		FrameLayout.LayoutParams optionLayoutParams = new FrameLayout.LayoutParams(
				(int)(menuWidth*0.3000364f),FrameLayout.LayoutParams.FILL_PARENT);

		scr.setLayoutParams(optionLayoutParams);

		// A menu of 700 px or less gets 40 percent of its width instead of 30.
		if(menuWidth<=700){
			FrameLayout.LayoutParams adLP = new FrameLayout.LayoutParams(
					(int)(menuWidth*0.4000364f),FrameLayout.LayoutParams.FILL_PARENT);
			scr.setLayoutParams(adLP);
		}

		RelativeLayout.LayoutParams opt1Param = new RelativeLayout.LayoutParams(
				(int)(mainWidth*0.2426036f),(int)(mainHeight*0.1411695f));
		// Each option button is stacked BELOW the previous one, and each gets this same top
		// margin.
		opt1Param.topMargin = (int)((height - mainHeight)/2 +mainHeight * 0.017963f-1);
		opt1.setLayoutParams(opt1Param);

		RelativeLayout.LayoutParams opt2Param = new RelativeLayout.LayoutParams(
				(int)(mainWidth*0.2426036f),(int)(mainHeight*0.14117f));
		opt2Param.addRule(RelativeLayout.BELOW, R.id.b1);
		opt2Param.topMargin = (int)((height - mainHeight)/2 +mainHeight * 0.017963f-1);
		opt2.setLayoutParams(opt2Param);

		RelativeLayout.LayoutParams opt3Param = new RelativeLayout.LayoutParams(
				(int)(mainWidth*0.2426036f),(int)(mainHeight*0.14117f));
		opt3Param.addRule(RelativeLayout.BELOW, R.id.b2);
		opt3Param.topMargin = (int)((height - mainHeight)/2 +mainHeight * 0.017963f-1);
		opt3.setLayoutParams(opt3Param);

		RelativeLayout.LayoutParams opt4Param = new RelativeLayout.LayoutParams(
				(int)(mainWidth*0.2426036f),(int)(mainHeight*0.14117f));
		opt4Param.addRule(RelativeLayout.BELOW, R.id.b3);
		opt4Param.topMargin = (int)((height - mainHeight)/2 +mainHeight * 0.017963f-1);
		opt4.setLayoutParams(opt4Param);

		RelativeLayout.LayoutParams opt5Param = new RelativeLayout.LayoutParams(
				(int)(mainWidth*0.2426036f),(int)(mainHeight*0.14117f));
		opt5Param.addRule(RelativeLayout.BELOW, R.id.b4);
		opt5Param.topMargin = (int)((height - mainHeight)/2 +mainHeight * 0.017963f-1);
		opt5.setLayoutParams(opt5Param);

		RelativeLayout.LayoutParams label1Params = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.9926037f),(int)(componentHeight*0.18117f));
		label1.setLayoutParams(label1Params);

		RelativeLayout.LayoutParams label2Params = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.5926036f),(int)(componentHeight*0.0911695f));
		label2Params.addRule(RelativeLayout.BELOW, R.id.t1);
		label2Params.topMargin = (int)((height - componentHeight)/2+componentHeight * 0.0269627f -1);
		label2.setLayoutParams(label2Params);

		RelativeLayout.LayoutParams label3Params = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.5926036f),(int)(componentHeight*0.0911695f));
		label3Params.addRule(RelativeLayout.BELOW, R.id.t2);
		label3Params.topMargin = (int)((height - componentHeight)/2+componentHeight * 0.0649627f -1);
		label3.setLayoutParams(label3Params);

		RelativeLayout.LayoutParams label5Params = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.5926036f),(int)(componentHeight*0.0911695f));
		label5Params.addRule(RelativeLayout.BELOW, R.id.t3);
		label5Params.topMargin = (int)((height - componentHeight)/2+componentHeight * 0.0689627f -1);
		label5.setLayoutParams(label5Params);

		RelativeLayout.LayoutParams label6Params= new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.5926036f),(int)(componentHeight*0.0911695f));
		label6Params.addRule(RelativeLayout.BELOW, R.id.t5);
		label6Params.topMargin = (int)((height - componentHeight)/2+componentHeight * 0.0659627f -1);


		label6.setLayoutParams(label6Params);

		// Text sizes are a fraction of the layout width, passed as scaled sp units. 1920 px gives
		// 1920/80 = 24 for the labels, while 1300 px or less uses /40. Widths of 680 px or less
		// then override this with /25, so 600 px also gives 24.
		if(mainWidth>1300){
			label1.setTextSize(componentWidth*1/80);
			label2.setTextSize(componentWidth*1/80);
			label3.setTextSize(componentWidth*1/80);
			label5.setTextSize(componentWidth*1/80);
			label6.setTextSize(componentWidth*1/80);
			headerLabel.setTextSize(componentWidth*1/62);
			reloadInAction.setTextSize(componentWidth*1/57);


		}
		else {

			label1.setTextSize(componentWidth*1/40);
			label2.setTextSize(componentWidth*1/40);
			label3.setTextSize(componentWidth*1/40);
			label5.setTextSize(componentWidth*1/40);
			label6.setTextSize(componentWidth*1/40);
			headerLabel.setTextSize(componentWidth*1/32);
			reloadInAction.setTextSize(componentWidth*1/25);
		}
			if(mainWidth<=680){
			label1.setTextSize(componentWidth*1/25);
			label2.setTextSize(componentWidth*1/25);
			label3.setTextSize(componentWidth*1/25);
			label5.setTextSize(componentWidth*1/25);
			label6.setTextSize(componentWidth*1/25);
			headerLabel.setTextSize(componentWidth*1/15);
			reloadInAction .setTextSize(componentWidth*1/10);
		}

		RelativeLayout.LayoutParams refreshTP= new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// The options panel starts near the bottom, at about 78 percent of the layout height below
		// the centred top.
		refreshTP.topMargin = (int)((height - componentHeight)/2+componentHeight * 0.7789627f-1);
		options_rel.setLayoutParams(refreshTP);

		RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.19236363f),(int)(componentHeight*0.30236363f));
		// The settings button sits at the right edge, and the fire-mode image sits just left of it
		// at the bottom.
		lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsButton.setLayoutParams(lpp);


		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int)(componentWidth*0.15236364f),(int)(componentHeight*0.15236364f));
		lp2.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fireModeImage.setLayoutParams(lp2);

		// The muzzle flash sits at 85 percent of the gun width, near the right end of the gun
		// image.
		shellWidth = (int)(gunWidth*0.08410364f);
		shellHeight =  (int)(gunHeight*0.2400819f);
		shellX =  (int)(gunWidth*0.8500819f);
		shellTopMargin = (int)((height - gunHeight)/2 +gunHeight*0.1640627f-1);
		gunBlankImage.getMeasuredWidth();

	}
}
