/*
 * Simulates firing a light machine gun on screen. A touch or click on the shot button runs
 * shoot(), which chains recoil, white flash and vibration, bolt slide, shell ejection, optional
 * camera torch and sound, and uses up one round unless auto reload is on. Tapping the magazine
 * runs toggleMagazine(), which drops it on the first tap and raises and refills it on the next.
 * onWindowFocusChanged sizes every overlay from the measured gun image and builds the translate
 * animations that shooting and the magazine reuse, so those depend on it having run. Several Rvpk
 * helper classes get this activity and read or change its package-visible fields.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

import java.util.Random;

import net.brareren.machinest.R;

/**
 * One OnClickListener serves every button registered in onCreate. onClick picks the action from
 * the view id.
 */
public class Rvpk extends Activity implements View.OnClickListener {
	/**
	 * spawnMuzzleFire steps through these, one frame per shot. The entries are identical, so every
	 * shot shows gunf1.
	 */
	private static final int[] fireFrames = { R.drawable.gunf1,
			R.drawable.gunf1, R.drawable.gunf1 };

	/*
	 * Переменные.
	 */
	private static int launchCount;
	/**
	 * Milliseconds the camera torch stays on after a shot before RvpkFlashOffTask turns it off.
	 */
	private static int flashOffDelay = 40;
	/**
	 * Advanced before it is read, so the first shot uses index 1 and later shots cycle 2, 0, 1
	 * over the three entries.
	 */
	private int frameIndex = 0;
	/**
	 * 1 is full auto and uses the fire_full_autov icon, 2 is single shot and 3 is a three-round
	 * burst. Tapping the mode icon cycles 1, 2, 3 and back to 1.
	 */
	int fireMode = 1;
	private ImageView gunImage;
	ImageView repidView;
	boolean shooting;
	private ImageButton settingsButton;
	/**
	 * Set to the integer part of gunWidth * 0.0624292. It is reused as a pixel distance for the
	 * ammo feed nudge and as degrees for the burst-mode rotation of okImage.
	 */
	float rotationScale;
	private RelativeLayout gunLayout;
	/**
	 * How far in pixels the bolt view slides back on each shot: the integer part of gunWidth *
	 * 0.0824292, so 82 for a 1000 px gun.
	 */
	private float slideX;
	/**
	 * Measured width of ammoLayout. The settings scroll view takes 30% of it, or 40% when it is
	 * 700 px or less.
	 */
	private float menuWidth;
	ImageView okImage;
	int reloadStreamId;
	private TextView headerText;
	private TextView labelOne;
	private TextView labelTwo;
	private TextView labelThree;
	private TextView labelFive;
	private TextView labelSix;
	private ImageView connectionIcon;
	private RelativeLayout adLayout;
	private RelativeLayout animLayout;
	private RelativeLayout optionsLayout;
	private SoundPool fireSounds;
	private SoundPool emptySounds;
	SoundPool removeAmmoSounds;
	SoundPool boltSounds;

	private SoundPool spareSounds;

	private ImageButton reloadModeButton;
	private ImageButton vibrateButton;
	private ImageButton flashButton;
	private ImageButton slowModeButton;
	private ImageButton animationButton;
	private Vibrator vibrator;
	private TextView reloadText;
	private ImageView fireModeIcon;
	ImageView magazineView;
	private ImageView gunView;
	ImageView ammoView;
	ImageView ammoInView;
	private Context appContext;
	ImageView flashView;

	/**
	 * Holds the sample ID that load() returns in onCreate. The starting 1 is overwritten there
	 * before any play() call.
	 */
	private int fireSoundId = 1;
	private int emptySoundId = 1;
	int closeSoundId = 1;
	int removeAmmoStreamId = 1;
	private PackageManager packageManager;
	private TranslateAnimation slideOutAnim;
	private TranslateAnimation magazineDownAnim;
	private TranslateAnimation magazineUpAnim;
	private TranslateAnimation ammoInAnim;
	/**
	 * Integer part of gunHeight * 0.0624292. The magazine drops twice this, for example 2 * 37 =
	 * 74 px for a 600 px tall gun.
	 */
	private float slideDistance;
	private AnimationDrawable fireAnim;
	Button shotButton;
	private Typeface reloadFont;
	private Typeface textFont;

	TranslateAnimation slideInAnim;
	/**
	 * When true, shoot() fires without checking or using up ammo, so the magazine never empties.
	 */
	private boolean autoReload;
	/**
	 * Toggled by the b5 button. When false, spawnMuzzleFire adds no fire view, while recoil, flash
	 * and shells still run.
	 */
	private boolean animationsEnabled;
	public boolean reloading;
	/**
	 * Rises by one on each magazine raise in toggleMagazine. It starts from startCountDefault.
	 */
	private int reloadCount;
	private boolean flashEnabled;
	/**
	 * Opened in onResume and released and set to null in onPause. A null camera makes ejectShell
	 * skip the torch.
	 */
	Camera camera = null;
	private boolean idleFlag;

	Camera.Parameters cameraParams;
	private boolean vibrateEnabled;
	private boolean slowMode;
	private int shellWidth;
	private int shellHeight;
	private int shellLeft;
	private int shellTop;
	private int fireWidth;
	private int fireHeight;
	private int fireLeft;
	private int fireTop;
	private App appInstance;
	private SharedPreferences prefs;

	private RelativeLayout mainLayout;
	private RelativeLayout finAnimLayout;

	private ScrollView menuScroll;

	private RelativeLayout ammoLayout;
	/**
	 * Number of muzzle fire views currently on screen. It rises in spawnMuzzleFire and falls when
	 * a view's removal runs.
	 */
	int activeFires;
	/**
	 * True once the last unrecoil has ended. playRecoil starts a full recoil only when it is true,
	 * and recoil's start sets it back to false. It begins false, so the first shot runs only the
	 * return half.
	 */
	boolean reverseReady;
	boolean animDone;
	int closeStreamId;
	/**
	 * Set to 1 by RvpkMagazineDropListener when the magazine starts to drop.
	 */
	int reloadPhase;

	/**
	 * Round count that both the magazine raise and turning auto reload on restore ammo to.
	 */
	private int magazineSize = 50;
	/**
	 * Rounds left. In manual mode shoot() lowers it after each trigger pull, and at 0 the RELOAD
	 * text blocks further shots until the magazine is cycled.
	 */
	int ammo = 50;
	boolean magazineBusy;
	/**
	 * True while the magazine is up. toggleMagazine uses it to choose between drop and raise.
	 */
	boolean magazineClosed = true;

	/**
	 * Starting value for reloadCount set in onCreate.
	 */
	private int startCountDefault = 1;
	/**
	 * Current timings in milliseconds. The b3 slow-mode toggle rewrites them from the matching
	 * defaults below.
	 */
	private int shellSpinDuration = 150;
	private int travelDuration = 500;
	private int recoilDuration = 160;
	private int vibrateDuration = 75;
	int fireDelay = 100;
	private int frameDuration = 60;
	/**
	 * Reference values that slow mode scales from and that turning slow mode off restores.
	 */
	private int shellSpinDurationDefault = 150;
	private int shellSpinTimeDefault = 150;
	private int travelDurationDefault = 500;
	private int recoilDurationDefault = 160;
	private int spareValue70 = 70;
	private int vibrateDurationDefault = 75;
	private int spareValue500 = 500;
	private int fireDelayDefault = 100;
	private int frameDurationDefault = 60;
	private int spareValue300 = 300;
	/**
	 * Drawable used for every ejected shell.
	 */
	private int shellImageId = R.drawable.pkr_shll;

	private SLD slidingMenu;

	/**
	 * Adds one short-lived muzzle fire image at fireLeft/fireTop inside the finAnim layout and
	 * schedules its removal. It is called from playRecoil, either from recoil's start callback or
	 * directly when only the return half runs.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnMuzzleFire() {

		// Wraps to 0 once past the last entry, so the index stays within fireFrames.
		frameIndex++;

		if (frameIndex >= fireFrames.length) {
			frameIndex = 0;
		}

		final int frameRes = fireFrames[frameIndex];
		// With animations off nothing is created and activeFires is not touched, so it stays
		// balanced.
		if (animationsEnabled) {
			fireAnim = new AnimationDrawable();
			fireAnim.setOneShot(true);

			// A one-shot drawable with a single frame lasting frameDuration, 60 ms by default.
			fireAnim.addFrame(getResources().getDrawable(frameRes),
					frameDuration);

			final ImageView fireView = new ImageView(this);

			final RelativeLayout container = new RelativeLayout(this);

			// Size and position come from onWindowFocusChanged. Before that runs they are 0,
			// giving a zero-size view at the layout origin.
			RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(
					fireWidth, fireHeight);
			lpr.topMargin = fireTop;

			lpr.leftMargin = fireLeft;
			fireView.setLayoutParams(lpr);

			Random generator = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(3) - 1 gives -1, 0 or 1 degrees, so successive flashes tilt slightly
				// differently. Rotation needs API 11, so older devices show it upright.
				fireView.setRotation(generator.nextInt(3) - 1);
			}
			activeFires++;

			container.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			((RelativeLayout) findViewById(R.id.finAnim)).addView(container);
			container.setId(2222);

			// Each fire view gets its own wrapping container. The removal runnable then only has
			// to detach that container.
			container.addView(fireView);

			fireView.setBackgroundDrawable(fireAnim);
			fireAnim.setVisible(false, true);
			fireAnim.start();

			// Removal delay is frameDuration times frame count. With one frame that is 60 ms, and
			// slow mode leaves frameDuration unchanged.
			fireView.postDelayed(new Runnable() {

				@Override
				public void run() {

					// Hides the view and lowers the on-screen count before detaching its
					// container. removeView takes the instance, so the right container goes even
					// though all of them share one id.
					fireView.setVisibility(View.INVISIBLE);
					activeFires--;

					if (container.getChildCount() != 0) {
						container.removeAllViews();
						container.clearAnimation();
						container.clearDisappearingChildren();
					}
					((RelativeLayout) findViewById(R.id.finAnim)).removeView(container);
				}

			}, frameDuration * (fireAnim.getNumberOfFrames()));

		}
	}

	/**
	 * Flips the magazine between down and up. The first tap hides the ammo images and drops the
	 * magazine, and the next tap raises it and refills. Durations and listeners are set again on
	 * the shared animations each call, so onWindowFocusChanged must have created them first.
	 */
	final void toggleMagazine() {
		final View mv = magazineView;
		// Both moves last 500 ms in every mode. fillAfter keeps the magazine at the end of the
		// drop until the raise starts.
		magazineDownAnim.setDuration(500);
		magazineDownAnim.setAnimationListener(new RvpkMagazineDropListener(this));
		magazineDownAnim.setFillAfter(true);
		magazineUpAnim.setDuration(500);
		magazineUpAnim.setFillAfter(true);

		magazineUpAnim.setAnimationListener(new RvpkMagazineRaiseListener(this));

		// While reloading is still true the ammo images are hidden but the magazine stays up and
		// magazineClosed is unchanged.
		if (magazineClosed == true) {
			ammoInView.setVisibility(View.INVISIBLE);
			ammoView.setVisibility(View.INVISIBLE);
			// reloading is set by RvpkMagazineDropListener when the drop starts and cleared here on
			// the raise, so a second drop cannot begin mid-reload.
			if (reloading == false) {
				mv.startAnimation(magazineDownAnim);
				magazineClosed = false;
			}
		} else {

			// The raise is where the reload takes effect: the RELOAD text goes, ammo returns to
			// magazineSize and the reload count rises.
			mv.startAnimation(magazineUpAnim);
			magazineClosed = true;
			reloading = false;
			reloadText.setVisibility(View.INVISIBLE);
			ammo = magazineSize;
			reloadCount += 1;
		}

	}

	/**
	 * Per-shot bolt motion. repid slides back over fireDelay / 3 (33 ms by default, 166 in fast
	 * mode), then RvpkBoltReturnListener returns it. The feed image changes for the last rounds.
	 */
	private void playBoltAnimation() {
		// Each shot increments the static counter and writes it under key "lus" in the "bf"
		// preferences. commit() writes synchronously on the UI thread each time.
		launchCount++;
		prefs = getSharedPreferences("bf", MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("lus", launchCount);
		editor.commit();

		final View rd = repidView;
		// With fillAfter the bolt stays back until RvpkBoltReturnListener starts its return.
		slideOutAnim.setDuration(fireDelay / 3);
		slideOutAnim.setFillAfter(true);

		rd.startAnimation(slideOutAnim);

		// Attached after startAnimation. RvpkBoltReturnListener only reacts to onAnimationEnd,
		// which comes on a later draw pass.
		slideOutAnim.setAnimationListener(new RvpkBoltReturnListener(this));
		// The ammo feed image rises by rotationScale / 4 pixels over fireDelay. fillAfter is
		// false, so it jumps back when done, which reads as a per-round twitch.
		ammoInAnim.setDuration(fireDelay);

		ammoInAnim.setFillAfter(false);
		ammoInView.startAnimation(ammoInAnim);

		// In manual mode this runs before shoot() lowers ammo, so 1 means the last round. The feed
		// is hidden on the last round and switches to thinner images on the two before. In auto
		// reload ammo stays at its refill value and no case matches.
		switch (this.ammo) {
		case 1:
			ammoInView.setVisibility(View.INVISIBLE);
			finAnimLayout.clearAnimation();
			finAnimLayout.clearDisappearingChildren();

			break;
		case 2:
			ammoInView.setImageResource(R.drawable.ao_in_test1);
			break;
		case 3:
			ammoInView.setImageResource(R.drawable.ao_in_test2);
			break;
		}

	}

	/**
	 * Runs one shot cycle. Touch, click and burst paths all reach it. Shots only fire while the
	 * RELOAD text is hidden, and in manual mode the round count goes down by one per call.
	 */
	final void shoot() {

		if (ammoLayout.getChildCount() >= 0) {

			// A visible RELOAD text blocks firing entirely, which is how an empty magazine stops
			// the gun.
			if (reloadText.getVisibility() == View.INVISIBLE) {

				// Auto reload fires without checking or changing ammo.
				if (autoReload == true) {
					playRecoil();
					showMuzzleFlash();
					playBoltAnimation();

					ejectShell();
					fireSounds.play(fireSoundId, 1, 1, 0, 0, 1);

				} else {

					// With no rounds left only the empty sound plays, yet ammo is still lowered
					// afterwards.
					if (ammo > 0) {
						ejectShell();
						playRecoil();
						playBoltAnimation();
						showMuzzleFlash();
						fireSounds.play(fireSoundId, 1, 1, 0, 0, 1);

					} else {

						emptySounds.play(emptySoundId, 1, 1, 0, 0, 1);

					}
					// Example: with ammo 1 the shot fires, ammo becomes 0 and the check below
					// shows RELOAD.
					ammo--;
				}

			}

			// Reaching zero shows RELOAD at once, so the next call skips firing.
			if (ammo == 0) {
				reloadText.setVisibility(View.VISIBLE);
			}
			// On the shot that empties the magazine, and on every later call until reload, the
			// empty sound plays as well.
			if (reloadText.getVisibility() == View.VISIBLE) {
				if (ammo == 0) {

					emptySounds.play(emptySoundId, 1, 1, 0, 0, 1);

				}

			}
		}

	}

	/**
	 * Vibrates whenever vibration is on, even on an empty click. The white flash overlay only
	 * shows while rounds remain.
	 */
	private void showMuzzleFlash() {

		if (vibrateEnabled == true) {
			vibrator.vibrate(vibrateDuration);
		}

		// In manual mode this runs before ammo is lowered, so the last round still flashes. The
		// overlay hides 50 ms later.
		if (ammo > 0) {
			flashView.setVisibility(View.VISIBLE);

			flashView.postDelayed(new Runnable() {

				@Override
				public void run() {
					flashView.setVisibility(View.INVISIBLE);
				}

			}, 50);

		}

	}

	/**
	 * Two-phase kick. Recoil moves the gun 14 px left and rolls it -0.3 degrees about a pivot two
	 * heights below its top, over recoilDuration / 2. Unrecoil returns it over recoilDuration +
	 * 150. Defaults give 80 and 310 ms; slow mode gives 320 and 790 ms.
	 */
	private void playRecoil() {

		// Both branches build the same recoil. Slow mode differs in the return: the roll takes
		// recoilDuration + 100, 50 ms less than the slide, and the end of the return makes
		// shotButton clickable again.
		if (slowMode == false) {
			final AnimationSet recoil = new AnimationSet(true);
			final AnimationSet unrecoil = new AnimationSet(true);

			RotateAnimation roll;

			// Pivot x is the absolute pixel 0, the left edge. Pivot y is twice the view's own
			// height.
			roll = new RotateAnimation(0, -0.3f, Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slide = new TranslateAnimation(0, -14, 0, 0);
			slide.setDuration(recoilDuration / 2);
			roll.setDuration(recoilDuration / 2);

			recoil.addAnimation(roll);
			recoil.addAnimation(slide);

			recoil.setFillAfter(false);
			recoil.setFillBefore(true);

			RotateAnimation returnRoll = new RotateAnimation(-0.3f, 0,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
					2);

			TranslateAnimation returnSlide = new TranslateAnimation(-14, 0, 0,
					0);
			returnSlide.setDuration(recoilDuration + 150);
			returnRoll.setDuration(recoilDuration + 150);

			unrecoil.addAnimation(returnRoll);
			unrecoil.addAnimation(returnSlide);

			unrecoil.setFillAfter(false);
			unrecoil.setFillBefore(true);

			// When the last cycle has not finished, only the return runs. The muzzle fire is
			// spawned here because recoil's onAnimationStart, which normally spawns it, will not fire.
			if (reverseReady == true) {
				animLayout.startAnimation(recoil);
			} else {
				animLayout.startAnimation(unrecoil);
				spawnMuzzleFire();
			}

			// Set after startAnimation. The start and end callbacks come on later draw passes, so
			// they still reach this listener.
			recoil.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					animLayout.startAnimation(unrecoil);
					animDone = true;
					animLayout.startAnimation(unrecoil);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					reverseReady = false;
					spawnMuzzleFire();
				}
			});

			// Ending the return marks the gun ready for a full recoil on the next shot.
			unrecoil.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					reverseReady = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					animDone = true;
				}
			});
		} else {

			// Slow-mode copy. With recoilDuration 640 the kick lasts 320 ms, the slide back 790 ms
			// and the roll back 740 ms.
			final AnimationSet recoil = new AnimationSet(true);
			final AnimationSet unrecoil = new AnimationSet(true);

			RotateAnimation roll;

			roll = new RotateAnimation(0, -0.3f, Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slide = new TranslateAnimation(0, -14, 0, 0);
			slide.setDuration(recoilDuration / 2);
			roll.setDuration(recoilDuration / 2);
			recoil.addAnimation(roll);
			recoil.addAnimation(slide);

			recoil.setFillAfter(false);
			recoil.setFillBefore(true);

			RotateAnimation returnRoll = new RotateAnimation(-0.3f, 0,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
					2);

			TranslateAnimation returnSlide = new TranslateAnimation(-14, 0, 0,
					0);
			returnSlide.setDuration(  recoilDuration + 150);
			returnRoll.setDuration( recoilDuration + 100 );

			unrecoil.addAnimation(returnRoll);
			unrecoil.addAnimation(returnSlide);

			unrecoil.setFillAfter(false);
			unrecoil.setFillBefore(true);

			if (reverseReady == true) {
				animLayout.startAnimation(recoil);
			} else {
				animLayout.startAnimation(unrecoil);
				spawnMuzzleFire();
			}

			recoil.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					animLayout.startAnimation(unrecoil);
					animDone = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					reverseReady = false;
					spawnMuzzleFire();
				}
			});

			// Burst clicks in onClick make shotButton unclickable. In slow mode this end callback
			// turns it back on.
			unrecoil.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					shotButton.setClickable(true);
					reverseReady = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					animDone = true;
				}
			});

		}

	}

	/**
	 * Optionally pulses the camera torch, then adds one shell image to the caura_lay layout and
	 * flings it off with a spin and a random drift.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectShell() {
		Random gen = new Random();

		// Вспышка камеры на время выстрела.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashEnabled && camera != null) {

			// Needs the camera opened in onResume. cameraParams is shared with RvpkFlashOffTask, which reads
			// it to switch the torch off.
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();

			new Handler().postDelayed(new RvpkFlashOffTask(this), flashOffDelay);

		}

		// Shell size and start point come from onWindowFocusChanged and sit near the gun's
		// ejection port.
		final ImageView shell = new ImageView(this);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		lp.leftMargin = shellLeft;
		lp.topMargin = shellTop;
		shell.setLayoutParams(lp);

		shell.setImageResource(shellImageId);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// nextInt(70) - 50 gives -50 to 19 degrees on each axis, tilting each shell
			// differently. This is skipped before API 11.
			shell.setRotationX(gen.nextInt(70) - 50);
			shell.setRotationY(gen.nextInt(70) - 50);

		}

		// Shells pile up in this layout. The start callback below clears it once it holds too
		// many.
		final RelativeLayout camraLayout = (RelativeLayout) findViewById(R.id.caura_lay);
		camraLayout.addView(shell);

		final AnimationSet as = new AnimationSet(true);

		RotateAnimation ps = new RotateAnimation(0, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		ps.setInterpolator(new Interpolator() {

			@Override
			public float getInterpolation(float arg0) {
				return 0;
			}
		});
		ps.setInterpolator(new AccelerateDecelerateInterpolator());
		ps.setDuration(shellSpinDuration);
		// A random negative offset of up to 49 ms starts each spin partway through, so shells do
		// not rotate in step.
		ps.setStartOffset(-gen.nextInt(50));
		// Asks for 50 repeats of the 360 degree spin about the shell's centre.
		ps.setRepeatCount(50);
		as.addAnimation(ps);
		// Relative to the parent, the shell moves 0.1 minus half a random float sideways, so
		// between -0.4 and 0.1 widths, and 2 to 3 heights down, which carries it below the screen.
		// Example: nextFloat 0.5 gives -0.15 across.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0.1f + (gen.nextFloat() / -2),
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, gen.nextFloat() + 2);

		trans.setDuration(travelDuration);
		as.addAnimation(trans);
		// Shells stay at their end position until the prune below removes them.
		as.setFillAfter(true);

		shell.startAnimation(as);

		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

				// The new shell is already attached, so it is counted. Once more than 12 are
				// present, all of them are removed, including the new one.
				if (camraLayout.getChildCount() > 12) {
					camraLayout.removeAllViews();
					camraLayout.clearAnimation();
					camraLayout.clearDisappearingChildren();
				}
			}
		});

	}

	/**
	 * With the menu open, Back only closes it. Otherwise, if mainLayout holds more than 5
	 * children, all of them are removed before the normal Back handling runs.
	 */
	@Override
	public void onBackPressed() {

		if (slidingMenu.isOpened() == false) {
			for (int i = 0; i < 20; i++) {

				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
					mainLayout.clearAnimation();
					mainLayout.clearDisappearingChildren();
				}

			}
			super.onBackPressed();
		} else {
			slidingMenu.toggle();
		}

	}

	/**
	 * Dispatches on the clicked view's id. Toggles swap their check image between check_onn and
	 * check_of to match the new flag.
	 */
	@Override
	public void onClick(View ski) {
		switch (ski.getId()) {

		// mainLayout is made clickable only while the menu is open, so a tap on it closes the menu
		// and then stops catching taps.
		case R.id.main_ley:
			if (slidingMenu.isOpened()) {
				slidingMenu.toggle();
				mainLayout.setClickable(false);
			}

			break;

		// Turning auto reload on also ends any pending reload: ammo is refilled, the full feed
		// image and ammo views come back, RELOAD is hidden, and shot button and magazine become
		// clickable.
		case R.id.b1:
			if (autoReload == false) {
				reloadModeButton.setImageResource(R.drawable.check_onn);
				autoReload = true;
				ammo = magazineSize;
				shotButton.setClickable(true);

				magazineView.setClickable(true);
				ammoInView.setImageResource(R.drawable.ao_in_test3);
				ammoInView.setVisibility(View.VISIBLE);
				ammoView.setVisibility(View.VISIBLE);
				reloadText.setVisibility(View.INVISIBLE);

			} else {
				// Turning auto reload off leaves ammo as it is, so manual counting resumes from
				// the current value, 50 after a refill.
				reloadModeButton.setImageResource(R.drawable.check_of);
				autoReload = false;

			}
			break;
		case R.id.b2:

			// Only sets the flag. ejectShell also needs a camera flash feature and an opened
			// camera before it lights the torch.
			if (flashEnabled == false) {
				flashButton.setImageResource(R.drawable.check_onn);
				flashEnabled = true;
			} else {
				flashButton.setImageResource(R.drawable.check_of);
				flashEnabled = false;

			}
			break;
		case R.id.b3:

			// Every timing grows. Shell spin becomes 450, travel 3000, recoil 160 << 2 = 640, vibrate
			// 150 and fireDelay 500 ms; frameDuration stays 60.
			if (slowMode == false) {
				slowModeButton.setImageResource(R.drawable.check_onn);

				slowMode = true;
				shellSpinDuration = shellSpinDurationDefault * 3;
				travelDuration = travelDurationDefault * 6;
				recoilDuration = recoilDurationDefault << 2;
				vibrateDuration = vibrateDurationDefault << 1;
				fireDelay = fireDelayDefault * 5;
				frameDuration = frameDurationDefault;

			} else {
				slowModeButton.setImageResource(R.drawable.check_of);
				slowMode = false;
				shellSpinDuration = shellSpinDurationDefault;
				travelDuration = travelDurationDefault;
				recoilDuration = recoilDurationDefault;
				vibrateDuration = vibrateDurationDefault;
				fireDelay = fireDelayDefault;
				frameDuration = frameDurationDefault;

			}

			break;
		case R.id.b4:

			// Vibration applies from the next shot, through showMuzzleFlash.
			if (vibrateEnabled == false) {

				vibrateButton.setImageResource(R.drawable.check_onn);
				vibrateEnabled = true;

			} else {
				vibrateButton.setImageResource(R.drawable.check_of);
				vibrateEnabled = false;

			}

			break;
		case R.id.b5:

			// Muzzle fire views depend on this flag in spawnMuzzleFire.
			if (animationsEnabled == false) {

				animationButton.setImageResource(R.drawable.check_onn);
				animationsEnabled = true;

			} else {
				animationButton.setImageResource(R.drawable.check_of);
				animationsEnabled = false;
			}

			break;
		// The magazine image is itself the control that drops or raises the magazine.
		case R.id.magaz:
			toggleMagazine();
			break;
		case R.id.buttonShot:
			// In mode 2, shoot() plays the empty sound of an empty click itself.
			if (ammo == 0 && fireMode != 2) {

				emptySounds.play(emptySoundId, 1, 1, 0, 0, 1);

			}
			// Mode 1 shots come from RvpkFireTouchListener, not from clicks.
			if (fireMode == 2) {

				shoot();
			}

			// Burst mode tilts okImage by rotationScale / 4 degrees. For a 1000 px gun that is 62
			// / 4 = 15.5.
			if (fireMode == 3) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					okImage.setRotation(rotationScale / 4);
				}

				// The button stays unclickable while the burst task is pending, so taps cannot
				// stack bursts. An empty magazine starts nothing.
				if (ammo > 0) {
					shotButton.setClickable( false);

					// Очередь из трёх выстрелов.
					shotButton.postDelayed(new RvpkBurstTask(this), fireDelay);
				}
			}
			break;
		// Opening the menu makes mainLayout catch taps so a tap outside closes it.
		case R.id.settings:

			slidingMenu.toggle();
			mainLayout.setClickable(true);
			break;
		// Cycles the fire mode and its icon: 1 goes to 2, 2 to 3, and 3 back to 1.
		case R.id.button1:

			switch (fireMode) {
			case 1:
				fireMode = 2;
				fireModeIcon.setImageResource(R.drawable.fire_one_semi_autov);
				break;
			case 2:
				fireMode = 3;
				fireModeIcon.setImageResource(R.drawable.fire_burstv);
				break;
			case 3:
				fireModeIcon.setImageResource(R.drawable.fire_full_autov);
				fireMode = 1;
				break;
			}

			break;
		}

	}

	/**
	 * Inflates the rpkaz layout, looks up every view, loads sounds and fonts, wires listeners and
	 * sets default flags. Sizes and animations wait for onWindowFocusChanged, since views are not
	 * measured yet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rpkaz);

		this.appContext = this;
		// The shot button gets both a click listener and a touch listener, handled by onClick and
		// RvpkFireTouchListener.
		shotButton = (Button) findViewById(R.id.buttonShot);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
		appInstance = (App) getApplication();
		// Hands the ad container to the application object.
		appInstance.attachBanner(adLayout);

		packageManager = appContext.getPackageManager();
		vibrator = (Vibrator) getSystemService(Rvpk.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);

		fireModeIcon = (ImageView) findViewById(R.id.button1);

		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		prefs.getInt("lus", 0);

		// Restores the per-shot counter that playBoltAnimation keeps writing.
		launchCount = prefs.getInt("lus", 0);

		// One pool per sound type on the music stream. The fire and empty pools allow 2
		// overlapping streams, so rapid shots can overlap.
		fireSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		removeAmmoSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		boltSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		spareSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// load() returns sample IDs, not stream IDs. removeAmmoStreamId and closeSoundId hold the
		// sample IDs that RvpkMagazineDropListener and RvpkMagazineRaiseListener pass to play().
		fireSoundId = fireSounds.load(this, R.raw.rpk, 1);
		emptySoundId = emptySounds.load(this, R.raw.empty, 1);

		removeAmmoStreamId = removeAmmoSounds.load(this, R.raw.removeammo, 1);
		closeSoundId = boltSounds.load(this, R.raw.rpk_close, 1);

		boltSounds.load(this, R.raw.rpk_open, 1);

		// The ammo feed image is stretched with FIT_XY to the size set later in
		// onWindowFocusChanged.
		ammoInView = (ImageView) findViewById(R.id.ammoIn);
		ammoView = (ImageView) findViewById(R.id.pokAmmo);
		ammoInView.setScaleType(ImageView.ScaleType.FIT_XY);
		gunView = (ImageView) findViewById(R.id.pokGun);
		repidView = (ImageView) findViewById(R.id.repid);

		ammoLayout = (RelativeLayout) findViewById(R.id.munGenley);

		menuScroll = (ScrollView) findViewById(R.id.srclMenu);
		animLayout = (RelativeLayout) findViewById(R.id.animFor);

		animLayout = (RelativeLayout) findViewById(R.id.animFor);
		finAnimLayout = (RelativeLayout) findViewById(R.id.finAnim);

		mainLayout = (RelativeLayout) findViewById(R.id.main_ley);

		slidingMenu = (SLD) findViewById(R.id.slide);
		findViewById(R.id.tab2);
		findViewById(R.id.tab1);

		settingsButton = (ImageButton) findViewById(R.id.settings);

		optionsLayout = (RelativeLayout) findViewById(R.id.options_rel);
		flashView = (ImageView) findViewById(R.id.whhite);

		findViewById(R.id.nbv);

		textFont = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

		labelOne = (TextView) findViewById(R.id.t1);
		labelTwo = (TextView) findViewById(R.id.t2);
		labelThree = (TextView) findViewById(R.id.t3);
		labelFive = (TextView) findViewById(R.id.t5);
		labelSix = (TextView) findViewById(R.id.t6);
		headerText = (TextView) findViewById(R.id.headerid);
		connectionIcon = (ImageView) findViewById(R.id.zez);

		reloadModeButton = (ImageButton) findViewById(R.id.b1);
		flashButton = (ImageButton) findViewById(R.id.b2);
		slowModeButton = (ImageButton) findViewById(R.id.b3);
		vibrateButton = (ImageButton) findViewById(R.id.b4);
		animationButton = (ImageButton) findViewById(R.id.b5);
		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");
		magazineView = (ImageView) findViewById(R.id.magaz);

		gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);
		gunImage = (ImageView) findViewById(R.id.imageGun);
		okImage = (ImageView) findViewById(R.id.imageOK);
		reloadText = (TextView) findViewById(R.id.textReload);
		reloadText.setText(R.string.RELOAD);
		magazineView.setOnClickListener(this);
		reloadModeButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		animationButton.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);
		fireModeIcon.setOnClickListener(this);

		labelOne.setTextColor(getResources().getColor(R.color.sivv));
		labelTwo.setTextColor(getResources().getColor(R.color.sivv));
		labelThree.setTextColor(getResources().getColor(R.color.sivv));
		labelFive.setTextColor(getResources().getColor(R.color.sivv));
		labelSix.setTextColor(getResources().getColor(R.color.sivv));

		labelOne.setTypeface(textFont);
		labelTwo.setTypeface(textFont);
		labelThree.setTypeface(textFont);
		labelFive.setTypeface(textFont);
		labelSix.setTypeface(textFont);
		headerText.setTypeface(textFont);
		reloadText.setTypeface(reloadFont);

		labelOne.setMaxLines(1);
		labelTwo.setMaxLines(1);
		labelThree.setMaxLines(1);
		labelFive.setMaxLines(1);
		labelSix.setMaxLines(1);
		headerText.setMaxLines(1);
		reloadText.setMaxLines(1);

		// Defaults: no torch, muzzle fire on, manual reload, no vibration, normal speed.
		flashEnabled = false;
		animationsEnabled = true;
		autoReload = false;
		idleFlag = false;
		vibrateEnabled = false;
		slowMode = false;

		reloadText.setVisibility(View.INVISIBLE);
		reloadCount = startCountDefault;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Tapping the RELOAD text is handled by RvpkReloadClickListener.
		reloadText.setOnClickListener(new RvpkReloadClickListener(this));

		shotButton.setOnTouchListener(new RvpkFireTouchListener(this));

		connectionIcon.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);

		final Handler handlerr = new Handler();

		// The interstitial task runs 700 ms after creation on the main thread's handler.
		handlerr.postDelayed(new RvpkInterstitialTask(this), 700);

	}

	/**
	 * Releases all five sound pools before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {

		fireSounds.release();
		emptySounds.release();
		removeAmmoSounds.release();
		boltSounds.release();
		spareSounds.release();

		super.onDestroy();
	}

	/**
	 * The hardware menu key opens or closes the settings menu and is reported as handled. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Pauses active sound streams. The camera is released so it is free while the activity is in
	 * the background.
	 */
	@Override
	protected void onPause() {
		fireSounds.autoPause();
		emptySounds.autoPause();
		removeAmmoSounds.autoPause();
		boltSounds.autoPause();
		spareSounds.autoPause();
		super.onPause();

		// Setting the field to null lets onResume reopen the camera and makes ejectShell skip the
		// torch meanwhile.
		if (camera != null) {
			camera.release();
			camera = null;
		}

	}

	@Override
	protected void onResume() {
		fireSounds.autoResume();
		emptySounds.autoResume();
		removeAmmoSounds.autoResume();
		boltSounds.autoResume();
		spareSounds.autoResume();
		super.onResume();

		// Camera.open() opens the first back-facing camera or returns null. Either way ejectShell
		// checks camera before using it.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}

		}
	}

	/**
	 * Runs on every focus change, gained or lost, and rebuilds all layout params and the shared
	 * animations from measured sizes. Most vertical positions use (screenHeight - gunHeight) / 2 +
	 * gunHeight * f - 1, assuming the gun image is centred vertically.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final int screenHeight = dm.heightPixels;

		// Размеры и положение элементов считаются от размеров изображения оружия.
		final float gunWidth = gunImage.getMeasuredWidth();
		final float gunHeight = gunImage.getMeasuredHeight();

		// Example: a 600 px tall gun gives the integer part of 37.45, so 37.
		slideDistance = (int) (gunHeight * 0.0624292f);

		gunLayout.getMeasuredWidth();

		RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (gunWidth * 0.01509965f));
		connectionIcon.setLayoutParams(lpr);

		// The connection icon is shown only when an active network is connected. It is hidden in
		// onCreate and never hidden again here.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getActiveNetworkInfo();

		boolean connected = mWifi != null && mWifi.isConnected();
		if (connected) {
			connectionIcon.setVisibility(View.VISIBLE);
		}

		slideX = (int) (gunWidth * 0.0824292f);
		rotationScale = (int) (gunWidth * 0.0624292f);

		// Bolt out and back moves of slideX pixels along x. playBoltAnimation starts the outward
		// one.
		slideOutAnim = new TranslateAnimation(0, -slideX, 0, 0);

		slideInAnim = new TranslateAnimation(-slideX, 0, 0, 0);

		float offset = slideDistance;

		// Upward nudge of the ammo feed by a quarter of rotationScale pixels.
		ammoInAnim = new TranslateAnimation(0, 0, 0, -rotationScale / 4);

		// The drop and the raise move the magazine 2 * slideDistance, one the mirror of the other.
		magazineDownAnim = new TranslateAnimation(0, 0, 0, offset * 2f);

		magazineUpAnim = new TranslateAnimation(0, 0, offset * 2f, 0);

		RelativeLayout.LayoutParams magazineP = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.103408f), (int) (gunHeight * 0.5707354f));
		magazineP.leftMargin = (int) (gunWidth * 0.3794292f);
		// Example: screen 1080 and gun 600 give 240 + 320.6 - 1 = 559.6, so the magazine top is at
		// 559.
		magazineP.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.5343653f - 1);

		magazineView.setLayoutParams(magazineP);

		RelativeLayout.LayoutParams okButtonP = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.01403364f),
				(int) (gunHeight * 0.1091695f));

		okButtonP.leftMargin = (int) (gunWidth * 0.3059182f);
		okButtonP.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.6087627f - 1);

		okImage.setLayoutParams(okButtonP);

		RelativeLayout.LayoutParams shotP = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.09903364f), (int) (gunHeight * 0.3971695f));

		shotP.leftMargin = (int) (gunWidth * 0.2559182f);
		shotP.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.4687627f - 1);

		shotButton.setLayoutParams(shotP);

		RelativeLayout.LayoutParams rpk = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.01603364f),
				(int) (gunHeight * 0.0361695f));

		rpk.leftMargin = (int) (gunWidth * 0.3700292f);
		rpk.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.4903653f - 1);

		repidView.setLayoutParams(rpk);

		RelativeLayout.LayoutParams rpmm = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.055f), (int) (gunHeight * 0.1700695f));

		rpmm.leftMargin = (int) (gunWidth * 0.4094292f);
		rpmm.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.4003653f - 1);

		ammoInView.setLayoutParams(rpmm);

		RelativeLayout.LayoutParams rpmmp = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.090408f), (int) (gunHeight * 0.0800695f));

		rpmmp.leftMargin = (int) (gunWidth * 0.3874292f);
		rpmmp.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.5353653f - 1);

		ammoView.setLayoutParams(rpmmp);

		RelativeLayout.LayoutParams paran = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.080408f), (int) (gunHeight * 0.1350695f));

		paran.leftMargin = (int) (gunWidth * 0.3904292f);
		paran.topMargin = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.2833653f - 1);

		gunView.setLayoutParams(paran);
		// Shell start box used by ejectShell.
		shellWidth = (int) (gunWidth * 0.097909f);
		shellHeight = (int) (gunHeight * 0.0369593f);

		shellLeft = (int) (gunWidth * 0.2894292f);
		shellTop = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.3799009f - 1);

		final float dW = mainLayout.getMeasuredWidth();
		final float dH = mainLayout.getMeasuredHeight();

		final float mw = mainLayout.getMeasuredWidth();
		final float mh = mainLayout.getMeasuredHeight();

		menuWidth = ammoLayout.getMeasuredWidth();
		ammoLayout.getMeasuredHeight();

		// The settings scroll view width is 30% of ammoLayout, and the check below widens it to
		// 40% on narrow layouts. Example: 1280 gives 384 px and 600 gives 240 px.
		FrameLayout.LayoutParams menuLayLp1 = new FrameLayout.LayoutParams(
				(int) (menuWidth * 0.30003640f), FrameLayout.LayoutParams.MATCH_PARENT);

		menuScroll.setLayoutParams(menuLayLp1);

		if (menuWidth <= 700) {
			FrameLayout.LayoutParams menuLayLp2 = new FrameLayout.LayoutParams(
					(int) (menuWidth * 0.40003640f), FrameLayout.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(menuLayLp2);

		}

		// Menu toggles are 24% of mainLayout wide and about 14% tall. When mainLayout fills the
		// screen the top margin is 0.018 * dH - 1.
		RelativeLayout.LayoutParams button1 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * dW), (int) (0.14116950f * dH));

		button1.topMargin = (int) ((screenHeight - dH) / 2f
				+ 0.01796300f * dH - 1);
		reloadModeButton.setLayoutParams(button1);

		RelativeLayout.LayoutParams button2 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * dW), (int) (0.14117000f * dH));

		// Each later toggle sits below the one before with the same top margin, forming a column.
		button2.addRule(RelativeLayout.BELOW, R.id.b1);

		button2.topMargin = (int) ((screenHeight - dH) / 2f
				+ 0.01796300f * dH - 1);

		flashButton.setLayoutParams(button2);

		RelativeLayout.LayoutParams button3 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * dW), (int) (0.14117000f * dH));

		button3.addRule(RelativeLayout.BELOW, R.id.b2);

		button3.topMargin = (int) ((screenHeight - dH) / 2f
				+ 0.01796300f * dH - 1);

		slowModeButton.setLayoutParams(button3);

		RelativeLayout.LayoutParams button4 = new RelativeLayout.LayoutParams(
				(int) (0.2426036f * dW), (int) (0.14117000f * dH));

		button4.addRule(RelativeLayout.BELOW, R.id.b3);

		button4.topMargin = (int) ((screenHeight - dH) / 2f
				+ 0.01796300f * dH - 1);

		vibrateButton.setLayoutParams(button4);

		RelativeLayout.LayoutParams button5 = new RelativeLayout.LayoutParams(
				(int) (0.2426036f * dW), (int) (0.14117000f * dH));

		button5.addRule(RelativeLayout.BELOW, R.id.b4);

		button5.topMargin = (int) (dH * 0.01796300f
				+ (screenHeight - dH) / 2f - 1);

		animationButton.setLayoutParams(button5);

		// The first label spans almost the full width, and the others stack below it with slightly
		// different gaps.
		RelativeLayout.LayoutParams one = new RelativeLayout.LayoutParams(
				(int) (0.9926037f * mw), (int) (0.18117f * mh));

		labelOne.setLayoutParams(one);

		RelativeLayout.LayoutParams two = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * mw), (int) (0.0911695f * mh));

		two.addRule(RelativeLayout.BELOW, R.id.t1);

		two.topMargin = (int) ((screenHeight - mh) / 2f
				+ mh * 0.02696270f - 1);

		labelTwo.setLayoutParams(two);

		RelativeLayout.LayoutParams three = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * mw), (int) (0.0911695f * mh));

		three.addRule(RelativeLayout.BELOW, R.id.t2);

		three.topMargin = (int) ((screenHeight - mh) / 2f
				+ mh * 0.06496270f - 1);

		labelThree.setLayoutParams(three);

		RelativeLayout.LayoutParams four = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * mw), (int) (0.0911695f * mh));

		four.addRule(RelativeLayout.BELOW, R.id.t3);

		four.topMargin = (int) ((screenHeight - mh) / 2f
				+ mh * 0.06896270f - 1);

		labelFive.setLayoutParams(four);

		RelativeLayout.LayoutParams five = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * mw), (int) (0.0911695f * mh));

		five.addRule(RelativeLayout.BELOW, R.id.t5);

		five.topMargin = (int) ((screenHeight - mh) / 2f
				+ mh * 0.06596270f - 1);

		labelSix.setLayoutParams(five);

		// TextView.setTextSize(float) takes sp. Above 1300 px wide the divisors double, so text
		// does not grow as fast. Example: dW 1000 gives labels 25, header 31.25 and RELOAD 40.
		if (dW > 1300) {
			labelOne.setTextSize(dW * 1f / 80);
			labelTwo.setTextSize(dW * 1f / 80);
			labelThree.setTextSize(dW * 1f / 80);
			labelFive.setTextSize(dW * 1f / 80);
			labelSix.setTextSize(dW * 1f / 80);
			headerText.setTextSize(dW * 1f / 62);
			reloadText.setTextSize(dW * 1f / 57);

		} else {
			labelOne.setTextSize(dW * 1f / 40);
			labelTwo.setTextSize(dW * 1f / 40);
			labelThree.setTextSize(dW * 1f / 40);
			labelFive.setTextSize(dW * 1f / 40);
			labelSix.setTextSize(dW * 1f / 40);
			headerText.setTextSize(dW * 1f / 32);
			reloadText.setTextSize(dW * 1f / 25);

		}
		// Applied after the branch above, so layouts of 680 px or less get the larger /25, /15 and
		// /10 sizes.
		if (dW <= 680) {
			labelOne.setTextSize(dW * 1f / 25);
			labelTwo.setTextSize(dW * 1f / 25);
			labelThree.setTextSize(dW * 1f / 25);
			labelFive.setTextSize(dW * 1f / 25);
			labelSix.setTextSize(dW * 1f / 25);
			headerText.setTextSize(dW * 1f / 15);
			reloadText.setTextSize(dW * 1f / 10);

		}

		// The options block starts about 78% of the way down mainLayout.
		RelativeLayout.LayoutParams settingsBoxLay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		settingsBoxLay.topMargin = (int) ((screenHeight - mh) / 2f
				+ mh * 0.7789627f - 1);

		optionsLayout.setLayoutParams(settingsBoxLay);

		// The settings button is pinned to the right edge, and the fire mode icon sits to its left
		// along the bottom.
		RelativeLayout.LayoutParams mVolumePomerLay = new RelativeLayout.LayoutParams(
				(int) (0.19236363f * mw), (int) (0.30236363f * mh));

		mVolumePomerLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		settingsButton.setLayoutParams(mVolumePomerLay);

		RelativeLayout.LayoutParams settingsZonePram = new RelativeLayout.LayoutParams(
				(int) (0.15236364f * mw), (int) (0.15236364f * mh));

		settingsZonePram.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		settingsZonePram.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		fireModeIcon.setLayoutParams(settingsZonePram);

		// The muzzle fire shows at the right end of the gun, 89% across its width.
		fireWidth = (int) (gunWidth * 0.08410364f);
		fireHeight = (int) (gunHeight * 0.2400819f);

		fireLeft = (int) (gunWidth * 0.8900819f);
		fireTop = (int) ((screenHeight - gunHeight) / 2f
				+ gunHeight * 0.2640627f - 1);

		gunImage.getMeasuredWidth();

	}

}
