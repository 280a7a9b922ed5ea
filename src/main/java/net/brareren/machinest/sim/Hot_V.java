/*
 * Simulates a firearm on screen. A shot runs through fireShot, which plays the recoil animation,
 * muzzle flash, casing ejection, camera torch pulse and sound, and removes one bullet view from
 * gunFeedLayout. loadMagazine refills that layout with bullet views. onWindowFocusChanged derives
 * every size and position from the measured gun image and main layout, and stores the results in
 * fields that spawnMuzzleFire, ejectCasing, saveLaunchAndSlide and loadMagazine read later.
 * onClick toggles the settings flags and slow-motion durations, and cycles the fire mode. Full
 * auto comes from TouchRepeater, semi auto from onClick, and burst from ShotRepeater. onResume
 * opens the camera and onPause releases it.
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
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

import net.brareren.machinest.R;

public class Hot_V extends Activity implements OnClickListener {

	private Context context;
	/**
	 * Static, so it outlives the activity instance. onCreate reads it from the "bf" preferences
	 * key "lus", and saveLaunchAndSlide adds one and writes it back on every shot.
	 */
	private static int launchCount;
	private App app;
	private PackageManager packageManager;

	// sound variables
	private Vibrator vibrator;
	/**
	 * Each pool holds one sample. The ids that load returns are kept in fireSoundId, emptySoundId
	 * and redInSoundId, and play needs them.
	 */
	private SoundPool shotSound;
	private SoundPool emptySound;
	private SoundPool rpkCloseSound;
	private SoundPool rpkOpenSound;

	// Layout variables
	private ImageButton flashButton, slowButton, vibrateButton, animButton;
	private Typeface amuroFont;
	private TextView label1, label2, label3, label5, label6, headerText;
	private RelativeLayout animLayout, mainLayout, adLayout, optionsLayout;
	private ScrollView menuScroll;
	private ImageButton autoButton;

	/**
	 * onCreate sets animOn to true and the other flags to false. onClick flips autoReload,
	 * flashOn, slowMo, vibrateOn and animOn through buttons b1 to b5.
	 */
	private boolean autoReload, vibrateOn, flashOn, slowMo, idleFlag, animOn;

	private ImageView fireModeIcon;

	private SharedPreferences prefs;

	private Typeface reloadFont;
	/**
	 * Package-private so that FlashOffTask can read it. ejectCasing refills it from
	 * camera.getParameters() just before each torch pulse.
	 */
	Camera.Parameters cameraParams;

	/**
	 * All of these except frameIndex are pixel values written by onWindowFocusChanged.
	 * loadMagazine overwrites bulletWidth and bulletHeight with its own factors before it draws
	 * bullets.
	 */
	private int bulletWidth, bulletHeight, casingWidth, casingHeight, casingLeft,
			casingTop, fireLeft, fireTop, fireWidth, fireHeight,
			frameIndex = 0;

	private RelativeLayout gunLayout;

	private ImageView gunImage, netIcon, ammoIcon, pokGunImage;
	ImageView okImage;
	private TextView reloadText;
	private ImageButton settingsButton;

	/**
	 * firing is false for the whole of a ShotRepeater burst and true after it. The animateRecoil
	 * listeners set recoilDone and recoilReturned, and recoilReturned picks whether the next
	 * recoil plays the kick or only the return.
	 */
	boolean firing, recoilDone, recoilReturned;

	private float slideWidth, slideHeight, magazineWidth;
	private TranslateAnimation slideAnim;
	/**
	 * Holds (int)(0.0624292 × gunWidth); for example, gunWidth 1000 gives 62. It sets the slide
	 * distance (gunRotation/4) and the okImage tilt (/4 and /5).
	 */
	float gunRotation;

	/**
	 * reloadCount starts at initialReloads and goes up by one on each refill. fireCount goes up
	 * for each muzzle-fire image and down when its removal task runs.
	 */
	int reloadCount, fireCount;
	private SLD slider;
	private AnimationDrawable frameAnim;

	// 1 full auto, 2 semi auto, 3 burst
	int fireMode = 1;

	/**
	 * Stream id returned by reloadSound.play in MagazineReloadClick.
	 */
	int reloadStreamId;
	ImageView muzzleFlash;
	RelativeLayout magazineLayout, gunFeedLayout;
	Button shotButton;

	/**
	 * Drawable used for each bullet view; every refill passes it to loadMagazine.
	 */
	int shellId = R.drawable.bullet9v;
	private int casingId = R.drawable.bullet9_shll;

	/**
	 * Each refill draws magazineSize - 15 = 35 bullet views. fireShot only removes a view once
	 * ammoLeft is 35 or less, so the first 15 shots of a full magazine leave the visible column
	 * untouched.
	 */
	int magazineSize = 50;
	int ammoLeft = magazineSize;

	/**
	 * Working durations in ms. The slow-motion toggle in onClick rewrites them from the *Base
	 * values below.
	 */
	private int initialReloads = 1, spinDuration = 150, travelDuration = 500,
			recoilDuration = 160, vibrateMs = 75, frameDuration = 60;
	/**
	 * Sets the slide animation length, the gap between burst shots and the full-auto repeat
	 * period.
	 */
	int shotInterval = 100;

	/**
	 * Base values for the slow-motion toggle. With slow motion on: spin 150×3 = 450, travel 500×6
	 * = 3000, recoil 160<<2 = 640, vibrate 75<<1 = 150, shot 100×5 = 500.
	 */
	private int spinBase = 150, spinAlt = 150, travelBase = 500, recoilBase = 160, recoilAlt = 70, vibrateBase = 75, travelAlt = 500, shotBase = 100, frameBase = 60, frameAlt = 300;

	/**
	 * Cycled by spawnMuzzleFire, which advances the index before reading it, so the first shot
	 * uses frameIds[1].
	 */
	private static final int[] frameIds = { R.drawable.gunf4, R.drawable.gunf5,
			R.drawable.gunf6 };

	/**
	 * Time in ms that the torch stays on before FlashOffTask switches it off.
	 */
	private static int flashOffDelay = 40;

	/**
	 * Non-null only between a successful Camera.open in onResume and the release in onPause. While
	 * it is null, ejectCasing skips the torch.
	 */
	Camera camera = null;
	/**
	 * These hold 1 until onCreate stores the ids returned by SoundPool.load.
	 */
	private int fireSoundId = 1, emptySoundId = 1;
	int redInSoundId = 1;

	SoundPool reloadSound;

	/**
	 * Shows a short muzzle fire frame at the fire* position, which onWindowFocusChanged computes. Does
	 * nothing unless animOn.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnMuzzleFire() {
		// The index advances before it is read, so it wraps 1, 2, 0, 1 and so on. It also advances
		// when animOn is false.
		if (++frameIndex >= frameIds.length) {
			frameIndex = 0;
		}
		int drawId = frameIds[frameIndex];
		if (animOn) {
			// create frame anim and fill it
			frameAnim = new AnimationDrawable();
			frameAnim.setOneShot(true);
			frameAnim.addFrame(this.getResources().getDrawable(drawId),
					frameDuration);
			final ImageView fireView = new ImageView(this);
			final RelativeLayout fireHolder = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					fireWidth, fireHeight);
			params.topMargin = fireTop;
			params.leftMargin = fireLeft;
			fireView.setLayoutParams(params);

			final Hot_V activity = this;
			// On API 11 and later, each fire image is rotated by -1, 0 or 1 degree at random.
			Random rand = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				fireView.setRotation(rand.nextInt(3) - 1);
			}

			// Counts fire images still on screen. The removal task decrements it.
			fireCount++;
			fireHolder.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(R.id.finAnim))
					.addView(fireHolder);
			fireHolder.setId(2222);
			fireHolder.addView(fireView);

			fireView.setBackgroundDrawable(frameAnim);
			frameAnim.setVisible(false, true);
			frameAnim.start();
			// set a timer to remove them
			int delay = frameAnim.getNumberOfFrames() * frameDuration;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					fireView.setVisibility(View.INVISIBLE);
					activity.fireCount--;
					// Clears the holder's child only if one is still attached, then detaches the
					// holder itself from finAnim.
					if (fireHolder.getChildCount() != 0) {
						fireHolder.removeAllViews();
						fireHolder.clearAnimation();
						fireHolder.clearDisappearingChildren();
					}
					((RelativeLayout) findViewById(R.id.finAnim)).removeView(fireHolder);
				}
			};
			// Posted on fireView, so the delay is measured from the frame animation's start.
			fireView.postDelayed(r, delay);
		}
	}

	/**
	 * Writes the shot count synchronously with commit on every shot, then plays slideAnim on
	 * gunFeedLayout for shotInterval ms. slideAnim is built in onWindowFocusChanged, and the
	 * overshoot interpolator makes it bounce past its end before settling.
	 */
	private void saveLaunchAndSlide() {
		launchCount += 1;
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("lus", launchCount);
		editor.commit();

		slideAnim.setDuration(shotInterval);
		slideAnim.setFillAfter(false);
		slideAnim.setInterpolator(new OvershootInterpolator());
		gunFeedLayout.startAnimation(slideAnim);
	}

	/**
	 * Fires one round. It only shoots while the reload text is hidden. With autoReload on,
	 * ammoLeft is left unchanged; otherwise one bullet view and one round are removed.
	 */
	final void fireShot() {
		if (magazineLayout.getChildCount() >= 0) {

			if (reloadText.getVisibility() == View.INVISIBLE) {
				// index of the bullet view to remove
				int lastChild = ammoLeft - 1;

				if (autoReload) {
					// if autoreload is on, bullets remain indefinitely
					animateRecoil();
					flashMuzzle();
					saveLaunchAndSlide();
					ejectCasing();
					shotSound.play(fireSoundId, 1, 1, 0, 0, 1);
				} else {
					// otherwise, bullets are reduced
					if (ammoLeft > 0) {
						ejectCasing();
						animateRecoil();

						if (ammoLeft <= 35)
							gunFeedLayout.removeViewAt(lastChild);

						saveLaunchAndSlide();

						flashMuzzle();
						shotSound.play(fireSoundId, 1, 1, 0, 0, 1);

					}
					else {
						// if out of ammo, no bullets to remove
						emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
					}
					// After the shot that takes ammoLeft from 1 to 0, the reload text becomes
					// visible and the shooting block above is skipped. The count therefore stays
					// at 0 until a refill hides the text again.
					ammoLeft--; // and reduce the remaining
				}
			}

			// check for # of bullets left
			if (ammoLeft == 0) {
				reloadText.setVisibility(View.VISIBLE);
			}
			// and play empty if out of ammo
			if (reloadText.getVisibility() == View.VISIBLE && ammoLeft == 0) {
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}

		}
	}

	/**
	 * Vibrates on each shot when vibrateOn is set, and shows the white muzzle-flash view for 50 ms
	 * while rounds remain.
	 */
	private void flashMuzzle() {
		if (vibrateOn)
			vibrator.vibrate(vibrateMs);
		if (ammoLeft > 0) {
			muzzleFlash.setVisibility(View.VISIBLE);
			final Hot_V activity = this;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					activity.muzzleFlash.setVisibility(View.INVISIBLE);
				}

			};

			muzzleFlash.postDelayed(r, 50);
		}
	}

	/**
	 * Kick: a rotation to -0.2 degrees about a pivot at x 0 and y twice the layout's height, plus
	 * a 15 px move left, over recoilDuration/2 (80 ms normally). Return: the reverse, over
	 * recoilDuration + 150 (310 ms). The slow-motion branch differs in three ways: its return
	 * rotation lasts recoilDuration + 100, the kick's end starts the return once, and the return's
	 * end makes the shot button clickable again.
	 */
	private void animateRecoil() {
		if (!slowMo) {
			AnimationSet set = new AnimationSet(true);
			AnimationSet backSet = new AnimationSet(true);
			RotateAnimation rotateAnim = new RotateAnimation(0.0f, -0.2f,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation transAnim = new TranslateAnimation(0, -15, 0, 0);
			transAnim.setDuration(recoilDuration / 2);

			rotateAnim.setDuration(recoilDuration / 2);
			set.addAnimation(rotateAnim);
			set.addAnimation(transAnim);
			set.setFillAfter(false);
			set.setFillBefore(true);

			RotateAnimation rotateAnim2 = new RotateAnimation(-0.2f, 0.0f, 0,
					0, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation transAnim2 = new TranslateAnimation(-15, 0, 0, 0);
			transAnim2.setDuration(recoilDuration + 150);
			rotateAnim2.setDuration(recoilDuration + 150);
			backSet.addAnimation(rotateAnim2);
			backSet.addAnimation(transAnim2);
			backSet.setFillAfter(false);
			backSet.setFillBefore(true);

			// If the previous return has finished, the full kick plays and its start listener
			// spawns the fire image. If a shot lands mid-recoil, only the return is replayed, so
			// the fire image is spawned here instead.
			if (recoilReturned) {
				animLayout.startAnimation(set);

			} else {
				animLayout.startAnimation(backSet);
				spawnMuzzleFire();
			}

			final Hot_V activity = this;
			final AnimationSet returnSet = backSet;
			// The fire frame is tied to the start of the kick, so each kick shows one.
			set.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					activity.animLayout.startAnimation(returnSet);
					activity.recoilDone = true;
					activity.animLayout.startAnimation(returnSet);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					activity.recoilReturned = false;
					activity.spawnMuzzleFire();
				}
			});
			returnSet.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					activity.recoilReturned = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					activity.recoilDone = true;
				}
			});
		} else {
			AnimationSet set = new AnimationSet(true);
			AnimationSet backSet = new AnimationSet(true);
			RotateAnimation rotateAnim = new RotateAnimation(0.0f, -0.2f,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation transAnim = new TranslateAnimation(0, -15, 0, 0);
			transAnim.setDuration(recoilDuration / 2);

			rotateAnim.setDuration(recoilDuration / 2);
			set.addAnimation(rotateAnim);
			set.addAnimation(transAnim);
			set.setFillAfter(false);
			set.setFillBefore(true);

			RotateAnimation rotateAnim2 = new RotateAnimation(-0.2f, 0.0f, 0,
					0, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation transAnim2 = new TranslateAnimation(-15, 0, 0, 0);
			transAnim2.setDuration(recoilDuration + 150);
			// In slow motion recoilDuration is 640, so the kick takes 320 ms, the return slide 790
			// ms and the return rotation 740 ms.
			rotateAnim2.setDuration(recoilDuration + 100);
			backSet.addAnimation(rotateAnim2);
			backSet.addAnimation(transAnim2);
			backSet.setFillAfter(false);
			backSet.setFillBefore(true);

			if (recoilReturned) {
				animLayout.startAnimation(set);

			} else {
				animLayout.startAnimation(backSet);
				spawnMuzzleFire();
			}

			final Hot_V activity = this;
			final AnimationSet returnSet = backSet;
			set.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					activity.animLayout.startAnimation(returnSet);
					activity.recoilDone = true;

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					activity.recoilReturned = false;
					activity.spawnMuzzleFire();
				}
			});
			returnSet.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					// The shot button becomes clickable again here once the recoil return
					// finishes.
					activity.shotButton.setClickable(true);
					activity.recoilReturned = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					activity.recoilDone = true;
				}
			});
		}
	}

	/**
	 * Pulses the camera torch when the device has a flash, flashOn is set and a camera is open. It
	 * then throws an empty-casing image from the ejection port computed in onWindowFocusChanged;
	 * the casing spins and falls below the screen.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectCasing() {
		Random rand = new Random();

		// briefly switch the camera torch on
		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			if (flashOn && camera != null) {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview();
				// The Handler binds to the calling thread's looper, so FlashOffTask runs on the UI
				// thread after flashOffDelay (40 ms).
				Handler handler = new Handler();
				// switch it off again after flashOffDelay ms
				handler.postDelayed(new FlashOffTask(this), flashOffDelay);
			}
		}

		ImageView cartridge = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				casingWidth, casingHeight);
		params.leftMargin = casingLeft;
		params.topMargin = casingTop;
		cartridge.setLayoutParams(params);
		// set image to empty cartridge
		cartridge.setImageResource(casingId);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Tilts the casing by a random -50 to 19 degrees about the X and Y axes, so casings
			// look different.
			cartridge.setRotationX(rand.nextInt(70) - 50);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			cartridge.setRotationY(rand.nextInt(70) - 50);
		}

		// set info for animation
		final RelativeLayout auraLayout = (RelativeLayout) findViewById(R.id.caura_lay);
		auraLayout.addView(cartridge);

		AnimationSet set = new AnimationSet(true);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, (1.0f / 2.0f),
				Animation.RELATIVE_TO_SELF, (1.0f / 2.0f));
		rotateAnim.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float in) {
				return 0.000f;
			}
		});
		Interpolator inter = new AccelerateDecelerateInterpolator();

		rotateAnim.setInterpolator(inter);
		rotateAnim.setDuration(spinDuration);
		// A random negative offset of 0 to 49 ms, so successive casings do not spin in the same
		// phase. Each spin lasts spinDuration ms.
		rotateAnim.setStartOffset(-rand.nextInt(50));
		rotateAnim.setRepeatCount(50);

		// Moves x from 0 to 0.1 - r/2 parent widths (between -0.4 and 0.1) and y from 0 to 2 + r
		// parent heights (between 2 and 3). Since y ends two to three parent heights down, the
		// casing leaves through the bottom. setFillAfter keeps it at that end point.
		TranslateAnimation transAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.1f + rand.nextFloat() / -2,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				2.0f + rand.nextFloat());
		transAnim.setDuration(travelDuration);

		set.addAnimation(rotateAnim);
		set.addAnimation(transAnim);
		set.setFillAfter(true);
		cartridge.startAnimation(set);

		// check if it's time to dump the old casings
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				// Casings build up in caura_lay. Once there are more than 12 at the start of a
				// casing's animation, all of them are cleared, including the one just added.
				if (auraLayout.getChildCount() > 12) {
					auraLayout.removeAllViews();
					auraLayout.clearAnimation();
					auraLayout.clearDisappearingChildren();
				}
			}
		});
	}

	/**
	 * Rebuilds the visible bullet column. Rows are clipsToAdd = magazineSize - 15 = 35 long, and
	 * ammoLeft is reset to magazineSize whatever total is. For total 35: adds = 1 and carry = 0,
	 * giving one column of 35. For total 50: adds = 1 and carry = 15, and since the only pass is
	 * also the last, it draws 15. A total below 35 gives adds = 0 and draws nothing.
	 */
	public void loadMagazine(int total, int id) {
		// reset the mag
		ammoLeft = magazineSize;
		int clipsToAdd = ammoLeft - 15;
		int adds = total / clipsToAdd;
		int carry = total % clipsToAdd;
		// View ids start at 1000 and rise by one per bullet across passes. Each bullet after a
		// pass's first refers to the previous one by id - 1.
		int dropCount = 1000;

		float gWidth = gunImage.getMeasuredWidth();
		float gHeight = gunImage.getMeasuredHeight();

		reloadText.setVisibility(View.INVISIBLE);

		// Main layouts 1200 px wide or more use smaller factors. Both branches overwrite the
		// bullet size that onWindowFocusChanged set.
		if (mainLayout.getMeasuredWidth() >= 1200) {
			bulletWidth = (int) (0.05440364f * gWidth);
			bulletHeight = (int) (0.038819f * gHeight);
		} else {
			bulletWidth = (int) (0.06610364f * gWidth);
			bulletHeight = (int) (0.040819f * gHeight);
		}

		// one row per pass, the last row only takes the remainder
		for (int lastDrop = adds; lastDrop > 0; lastDrop--) {
			// A pass draws a full row unless it is the last pass (lastDrop 1) and there is a
			// remainder, in which case it draws min(35, carry).
			int toDraw = lastDrop == 1 && carry != 0 ? Math
					.min(clipsToAdd, carry) : clipsToAdd;
			for (int i = 0; i < toDraw; i++) {

				ammoIcon = new ImageView(this);
				ammoIcon.setId(dropCount);
				ammoIcon.setImageResource(id);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						bulletWidth, bulletHeight);

				ammoIcon.setAdjustViewBounds(true);
				// The first bullet of each pass is placed at 42.44% of the gun width. Each later
				// bullet is left-aligned with the previous one and placed directly below it,
				// forming a vertical column.
				if (i == 0) {
					// first child is left aligned
					int xPos = (int) (0.4244292f * gWidth);
					params.leftMargin = xPos;
				} else {

					// the others stack below the previous one
					params.addRule(
							RelativeLayout.ALIGN_LEFT,
							ammoIcon.getId() - 1);
					params.addRule(RelativeLayout.BELOW,
							ammoIcon.getId() - 1);
				}

				ammoIcon.setLayoutParams(params);
				gunFeedLayout.addView(ammoIcon); // add widget

				dropCount++;

			}
		}

	}

	@Override
	public void onBackPressed() {
		// When slider.close() returns false, clears mainLayout if it holds more than 5 children,
		// then finishes through the default back handling. Otherwise the back key toggles the
		// slider.
		if (!slider.close()) {
			int count = 20;
			for (int i = 0; i < count; i++) {
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
					mainLayout.clearAnimation();
					mainLayout.clearDisappearingChildren();
				}
			}
			super.onBackPressed();
		} else {
			slider.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Tapping the main area while slider.close() is true toggles the slider and makes the main
		// layout unclickable again. The settings case below sets it back to clickable.
		case R.id.main_ley:
			if (slider.close()) {
				slider.toggle();
				mainLayout.setClickable(false);
			}
			break;
		// Turning auto reload on refills the magazine to 35 visible bullets and hides the reload
		// text. Turning it off keeps the current count.
		case R.id.b1:
			if (autoReload == false) {
				autoButton.setImageResource(R.drawable.check_onn);
				autoReload = true;
				shotButton.setClickable(true);
				gunFeedLayout.removeAllViews();
				ammoLeft = magazineSize;
				reloadCount++;
				loadMagazine(ammoLeft - 15, shellId);
				reloadText.setVisibility(View.INVISIBLE);
				
			}else {
				autoButton.setImageResource(R.drawable.check_of);
				autoReload = false;
			}
			break;
		case R.id.b2:
			if (flashOn == false) {
				flashButton.setImageResource(R.drawable.check_onn);
				flashOn = true;
			} else {
				flashButton.setImageResource(R.drawable.check_of);
				flashOn = false;
			}
			break;
		// Slow motion scales every duration except frameDuration, which both branches set to
		// frameBase.
		case R.id.b3:
			if (slowMo == false) {
				slowButton.setImageResource(R.drawable.check_onn);
				slowMo = true;
				spinDuration = spinBase * 3;
				travelDuration = travelBase * 6;
				recoilDuration = recoilBase << 2;
				vibrateMs = vibrateBase << 1;
				shotInterval = shotBase * 5;
				frameDuration = frameBase;

			} else {
				slowButton.setImageResource(R.drawable.check_of);
				slowMo = false;
				spinDuration = spinBase;
				travelDuration = travelBase;
				recoilDuration = recoilBase;
				vibrateMs = vibrateBase;
				shotInterval = shotBase;
				frameDuration = frameBase;
			}
			break;
		case R.id.b4:
			if (vibrateOn == false) {
				vibrateButton.setImageResource(R.drawable.check_onn);
				vibrateOn = true;
			}

			else {
				vibrateButton.setImageResource(R.drawable.check_of);
				vibrateOn = false;
			}
			break;
		case R.id.b5:
			if (animOn == false) {
				animButton.setImageResource(R.drawable.check_onn);
				animOn = true;
			}

			else {
				animButton.setImageResource(R.drawable.check_of);
				animOn = false;
			}
			break;

		// The same refill as MagazineReloadClick, without its animation and sound.
		case R.id.magaz:
			gunFeedLayout.removeAllViews();
			ammoLeft = magazineSize;
			reloadCount++;
			loadMagazine(ammoLeft - 15, shellId);
			break;

		// Full-auto shots come from TouchRepeater, so this case only plays the empty sound when
		// out of ammo outside semi mode. Semi mode relies on fireShot's own empty sound.
		case R.id.buttonShot:
			if (ammoLeft == 0 && fireMode != 2) {
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			if (fireMode == 2) {
				fireShot();
			}
			// Burst: tilts okImage by gunRotation/4 and disables the button. ShotRepeater then
			// starts after shotInterval, fires three shots and makes the button clickable again.
			if (fireMode == 3) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					okImage.setRotation(gunRotation / 4);
				if (ammoLeft > 0) {
					shotButton.setClickable(false);
					// fire a burst of three shots
					shotButton.postDelayed(new ShotRepeater(this), shotInterval);
				}
			}
			break;
		case R.id.settings:
			slider.toggle();
			mainLayout.setClickable(true);
			break;

		case R.id.button1:
			// Cycles the fire mode 1 → 2 → 3 → 1 and swaps the icon to match.
			switch (fireMode) {
			case 1:
				fireMode = 2;
				fireModeIcon
						.setImageResource(R.drawable.fire_one_semi_autov);
				break;
			case 2:
				fireMode = 3;
				fireModeIcon.setImageResource(R.drawable.fire_burstv);
				break;
			case 3:
				fireModeIcon.setImageResource(R.drawable.fire_full_autov);
				fireMode= 1;
				break;
			}
			break;
		}// ends switch statement

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hovt);

		context = this;

		shotButton = (Button) findViewById(R.id.buttonShot);
		// let the volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
		app = (App) getApplication();
		app.attachBanner(adLayout);

		packageManager = context.getPackageManager();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		fireModeIcon = (ImageView) findViewById(R.id.button1);

		// Opens the same "bf" preferences file that saveLaunchAndSlide writes to.
		prefs = getSharedPreferences("bf", MODE_PRIVATE);

		launchCount = prefs.getInt("lus", 0);

		// soundpool stuff
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		rpkCloseSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		rpkOpenSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		fireSoundId = shotSound.load(this, R.raw.m249_fire, 1);
		emptySoundId = emptySound.load(this, R.raw.empty, 1);
		redInSoundId = reloadSound.load(this, R.raw.red_in, 1);
		rpkCloseSound.load(this, R.raw.rpk_close, 1);
		rpkOpenSound.load(this, R.raw.rpk_open, 1);

		// load in layout elements
		pokGunImage = (ImageView) findViewById(R.id.pokGun);
		gunFeedLayout = (RelativeLayout) findViewById(R.id.redenikRel);
		magazineLayout = (RelativeLayout) findViewById(R.id.munGenley);
		menuScroll = (ScrollView) findViewById(R.id.srclMenu);

		animLayout = (RelativeLayout) findViewById(R.id.animFor);
		animLayout = (RelativeLayout) findViewById(R.id.animFor);
		RelativeLayout finLayout = (RelativeLayout) findViewById(R.id.finAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_ley);
		slider = (SLD) findViewById(R.id.slide);
		findViewById(R.id.tab2);
		findViewById(R.id.tab1);
		settingsButton = (ImageButton) findViewById(R.id.settings);
		optionsLayout = (RelativeLayout) findViewById(R.id.options_rel);
		muzzleFlash = (ImageView) findViewById(R.id.whhite);
		findViewById(R.id.nbv);
		amuroFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/amuro.ttf");
		label1 = (TextView) findViewById(R.id.t1);
		label2 = (TextView) findViewById(R.id.t2);
		label3 = (TextView) findViewById(R.id.t3);
		label5 = (TextView) findViewById(R.id.t5);
		label6 = (TextView) findViewById(R.id.t6);
		headerText = (TextView) findViewById(R.id.headerid);
		netIcon = (ImageView) findViewById(R.id.zez);
		autoButton = (ImageButton) findViewById(R.id.b1);
		flashButton = (ImageButton) findViewById(R.id.b2);
		slowButton = (ImageButton) findViewById(R.id.b3);
		vibrateButton = (ImageButton) findViewById(R.id.b4);
		animButton = (ImageButton) findViewById(R.id.b5);
		reloadFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/reload_font.ttf");
		gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);
		gunImage = (ImageView) findViewById(R.id.imageGun);
		okImage = (ImageView) findViewById(R.id.imageOK);

		reloadText = (TextView) findViewById(R.id.textReload);
		reloadText.setText(R.string.RELOAD);

		autoButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		animButton.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		// Stays unclickable until the settings button opens the slider.
		mainLayout.setClickable(false);

		fireModeIcon.setOnClickListener(this);

		label1.setTextColor(getResources().getColor(R.color.sivv));
		label2.setTextColor(getResources().getColor(R.color.sivv));
		label3.setTextColor(getResources().getColor(R.color.sivv));
	
		label5.setTextColor(getResources().getColor(R.color.sivv));
		label6.setTextColor(getResources().getColor(R.color.sivv));

		label1.setTypeface(amuroFont);
		label2.setTypeface(amuroFont);
		label3.setTypeface(amuroFont);
	
		label5.setTypeface(amuroFont);
		label6.setTypeface(amuroFont);

		headerText.setTypeface(amuroFont);


		reloadText.setTypeface(reloadFont);
		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		
		label5.setMaxLines(1);
		label6.setMaxLines(1);

		headerText.setMaxLines(1);


		reloadText.setMaxLines(1);

		
		flashOn = false;
		animOn = true;
		autoReload = false;
		idleFlag = false;
		vibrateOn = false;
		slowMo = false;

		reloadText.setVisibility(View.INVISIBLE);
		
		reloadCount = initialReloads;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Tapping the reload text refills the magazine, through MagazineReloadClick.
		reloadText.setOnClickListener(new MagazineReloadClick(this));

		// Holding the shot button drives full-auto fire through TouchRepeater.
		shotButton.setOnTouchListener(new TouchRepeater(this));
		
		netIcon.setVisibility(View.INVISIBLE);
		
		reloadText.setGravity(Gravity.CENTER);

		// create new magazine

		final Hot_V activity = this;
		// The first magazine is loaded after 500 ms. loadMagazine reads getMeasuredWidth and
		// getMeasuredHeight, which are 0 until the views have been laid out.
		gunImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				int presetAmmo = activity.ammoLeft - 15;
				activity.loadMagazine(presetAmmo, activity.shellId);
				// After loading, ammoLeft is 50, so the button becomes clickable unless
				// magazineLayout has exactly 25 children.
				if (activity.magazineLayout.getChildCount() != activity.ammoLeft - 25) {
					activity.shotButton.setClickable(true);
				}
			}
		}, 500);

		int pause = 500;
		final Handler handler = new Handler();
		handler.postDelayed(new InterstitialCheckTask(this), pause);

	}

	@Override
	protected void onDestroy() {
		// Frees every sound pool. None of them may be used after this.
		shotSound.release();
		emptySound.release();
		reloadSound.release();
		rpkCloseSound.release();
		rpkOpenSound.release();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		switch (keyCode) {
		// The menu key toggles the slider instead of opening an options menu.
		case KeyEvent.KEYCODE_MENU:
			slider.toggle();
			return true;
		default:
			return super.onKeyDown(keyCode, e);
		}
	}

	@Override
	protected void onPause() {
		// autoPause pauses all active streams in each pool, and onResume resumes them.
		shotSound.autoPause();
		emptySound.autoPause();
		reloadSound.autoPause();
		rpkCloseSound.autoPause();
		rpkOpenSound.autoPause();
		super.onPause();
		// release the camera immediately on pause event
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		shotSound.autoResume();
		emptySound.autoResume();
		reloadSound.autoResume();
		rpkCloseSound.autoResume();
		rpkOpenSound.autoResume();

		super.onResume();
		if (null == camera) {
			try {
				// Reopens the back camera on each resume if none is held. If this fails, camera
				// stays null and the torch stays off.
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}
		}

	}

	/**
	 * Runs on every focus gain or loss, and rewrites all geometry from the current measured sizes.
	 * Vertical positions add (sHeight - gunHeight)/2, which centres the gun on the screen height.
	 * For example, with sHeight 1920 and gunHeight 1000 the offset is 460, so casingTop =
	 * (int)(460 + 439.9 - 1) = 898.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// different screen sizes variables
		float magazineHeight, gunWidth, gunHeight, childWidth;
		int xPos, yPos, height;

		int sHeight = getResources().getDisplayMetrics().heightPixels;

		// initial gun layout size, do this first as other elements size depends
		// on it
		gunWidth = gunImage.getMeasuredWidth();
		gunHeight = gunImage.getMeasuredHeight();

		slideHeight = (int) (0.0624292f * gunHeight);

		childWidth = gunLayout.getMeasuredWidth(); // width of relative layout
													// holding gun
		height = (int) (0.01509965f * gunWidth);
		LayoutParams param1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		netIcon.setLayoutParams(param1);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = connectivityManager.getActiveNetworkInfo();

		// The network icon is made visible here when the active network is connected. onCreate hid
		// it, and nothing in this activity hides it again.
		boolean networkConnected = net != null && net.isConnected();
		if (networkConnected)
			netIcon.setVisibility(View.VISIBLE);

		// define slides
		slideWidth = (int) (0.0824292f * gunWidth);
		gunRotation = (int) (0.0624292f * gunWidth);

		slideAnim = new TranslateAnimation(0, -slideWidth, 0, 0);
		new TranslateAnimation(-slideWidth, 0, 0, 0);
		float slideByDistance = slideHeight;

		// The slide that saveLaunchAndSlide plays moves up by gunRotation/4. With gunRotation 62
		// that is 15.5 px, because gunRotation is a float.
		slideAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -gunRotation / 4);
		new TranslateAnimation(0.0f, 0.0f, 0.0f,
				slideByDistance * 2);

		new TranslateAnimation(0.0f, 0.0f, slideByDistance * 2,
				0.0f);

		// define location width and height for the bullet
		int width = (int) (0.01903364f * gunWidth);
		height = (int) (0.0701695f * gunHeight);
		int xPos2 = (int) (0.3099182f * gunWidth);
		yPos = (int) (((sHeight - gunHeight) / 2) + (0.5787627f * gunHeight) - 1);
		LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.leftMargin = xPos2;
		param.topMargin = yPos;
		okImage.setLayoutParams(param);

		// define location for pok gun
		width = (int) (0.065408f * gunWidth);
		height = (int) (0.0700695f * gunHeight);

		xPos = (int) (0.4204292f * gunWidth);
		yPos = (int) (((sHeight - gunHeight) / 2) + (0.3733653f * gunHeight) - 1);

		param = new RelativeLayout.LayoutParams(width, height);
		param.leftMargin = xPos;
		param.topMargin = yPos;
		pokGunImage.setLayoutParams(param);

		// define location for Shot Button
		width = (int) (0.14503364f * gunWidth);
		height = (int) (0.3271695f * gunHeight);
		xPos = (int) (0.2359182f * gunWidth);
		yPos = (int) (((sHeight - gunHeight) / 2) + (0.4087627f * gunHeight) -1);
		param = new LayoutParams(width, height);
		param.leftMargin = xPos;
		param.topMargin = yPos;
		shotButton.setLayoutParams(param);

		// size and position of the ejected casing
		casingWidth = (int) (0.072909f * gunWidth);
		casingHeight = (int) (0.0309593f * gunHeight);
		casingLeft = (int) (0.4064292f * gunWidth);
		casingTop = (int) (((sHeight - gunHeight) / 2) + (0.4399009f * gunHeight) - 1);

		RelativeLayout.LayoutParams params;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenHeight = displaymetrics.heightPixels;

		// The bullet feed takes the bottom 52.95% of the screen height.
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (screenHeight * 0.5295f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		gunFeedLayout.setLayoutParams(params);

		float mainWidth = mainLayout.getMeasuredWidth();
		float mainHeight = mainLayout.getMeasuredHeight();

		// define location width and height for the buttons

		magazineWidth = magazineLayout.getMeasuredWidth();
		magazineHeight = magazineLayout.getMeasuredHeight();

		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				(int) (0.3000364f * magazineWidth), LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(scrollParams);

		// Menus in narrow magazine layouts (700 px or less) get 40% of the width instead of 30%.
		if (magazineWidth <= 700) {
			scrollParams = new FrameLayout.LayoutParams(
					(int) (0.4000364f * magazineWidth),
					LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(scrollParams);
		}

		// The settings buttons b1 to b5 form a column, each placed below the previous one with the
		// same top margin.
		width = (int) (0.2426036f * mainWidth);
		height = (int) (0.1411695f * mainHeight);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				width, height);
		yPos = (int) (((sHeight - mainHeight) / 2) + (0.017963f * mainHeight) - 1);
		param2.topMargin = yPos; // all left side buttons
		autoButton.setLayoutParams(param2);

		width = (int) (0.2426036f * mainWidth);
		height = (int) (0.14117f * mainHeight);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				width, height);
		param3.addRule(RelativeLayout.BELOW, R.id.b1);
		yPos = (int) (((sHeight - mainHeight) / 2) + (0.017963f * mainHeight) - 1);
		param3.topMargin = yPos; // all left side buttons
		flashButton.setLayoutParams(param3);

		width = (int) (0.2426036f * mainWidth);
		height = (int) (0.14117f * mainHeight);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				width, height);
		param4.addRule(RelativeLayout.BELOW, R.id.b2);
		yPos = (int) (((sHeight - mainHeight) / 2) + (0.017963f * mainHeight) - 1);
		param4.topMargin = yPos; // all left side buttons
		slowButton.setLayoutParams(param4);


		width = (int) (0.2426036f * mainWidth);
		height = (int) (0.14117f * mainHeight);
		RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
				width, height);
		param5.addRule(RelativeLayout.BELOW, R.id.b3);

		param5.topMargin = (int) (((sHeight - mainHeight) / 2) + (0.017963f * mainHeight) - 1); // all left side buttons
		vibrateButton.setLayoutParams(param5);

		width = (int) (0.2426036f * mainWidth);
		height = (int) (0.14117f * mainHeight);
		RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(
				width, height);
		param6.addRule(RelativeLayout.BELOW, R.id.b4);
		yPos = (int) (((sHeight - mainHeight) / 2) + (0.017963f * mainHeight) - 1);
		param6.topMargin = yPos; // all left side buttons
		animButton.setLayoutParams(param6);

		// define location for full text desc
		width = (int) (0.9926037f * mainWidth);
		height = (int) (0.18117f * mainHeight);
		param = new RelativeLayout.LayoutParams(width, height);
		
		label1.setLayoutParams(param);

		width = (int) (0.5926036f * mainWidth);
		height = (int) (0.0911695f * mainHeight);
		param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.BELOW, R.id.t1);

		yPos = (int) (((sHeight - mainHeight) / 2) + (0.0269627f * mainHeight) - 1);
		param.topMargin = yPos;
		
		label2.setLayoutParams(param);

		width = (int) (0.5926036f * mainWidth);
		height = (int) (0.0911695f * mainHeight);
		param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.BELOW, R.id.t2);

		yPos = (int) (((sHeight - mainHeight) / 2) + (0.0649627f * mainHeight) - 1);
		param.topMargin = yPos;
		
		label3.setLayoutParams(param);

	
		width = (int) (0.5926036f * mainWidth);
		height = (int) (0.0911695f * mainHeight);
		param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.BELOW, R.id.t3);

		yPos = (int) (((sHeight - mainHeight) / 2) + (0.0689627f * mainHeight) - 1);
		param.topMargin = yPos;
		label5.setLayoutParams(param);

		width = (int) (0.5926036f * mainWidth);
		height = (int) (0.0911695f * mainHeight);
		param = new RelativeLayout.LayoutParams(width, height);
		param.addRule(RelativeLayout.BELOW, R.id.t5);

		yPos = (int) (((sHeight - mainHeight) / 2) + (0.0659627f * mainHeight) - 1);
		param.topMargin = yPos;
		label6.setLayoutParams(param);

		// Text sizes are in sp, scaled from the main layout width: width/80 above 1300 px,
		// otherwise width/40. Widths of 680 px or less then override with width/25; for example,
		// 600 px gives 24.
		if (mainWidth > 1300) {
			label1.setTextSize((mainWidth * 1.0f) / 80);
			label2.setTextSize((mainWidth * 1.0f) / 80);
			label3.setTextSize((mainWidth * 1.0f) / 80);
			
			label5.setTextSize((mainWidth * 1.0f) / 80);
			label6.setTextSize((mainWidth * 1.0f) / 80);

			headerText.setTextSize((mainWidth * 1.0f) / 62);

			reloadText.setTextSize((mainWidth * 1.0f) / 57);

		} else {
			label1.setTextSize((mainWidth * 1.0f) / 40);
			label2.setTextSize((mainWidth * 1.0f) / 40);
			label3.setTextSize((mainWidth * 1.0f) / 40);
			
			label5.setTextSize((mainWidth * 1.0f) / 40);
			label6.setTextSize((mainWidth * 1.0f) / 40);

			headerText.setTextSize((mainWidth * 1.0f) / 32);

			reloadText.setTextSize((mainWidth * 1.0f) / 25);

		}

		// small screens
		if (mainWidth <= 680) {
			label1.setTextSize((mainWidth * 1.0f) / 25);
			label2.setTextSize((mainWidth * 1.0f) / 25);
			label3.setTextSize((mainWidth * 1.0f) / 25);
			
			label5.setTextSize((mainWidth * 1.0f) / 25);
			label6.setTextSize((mainWidth * 1.0f) / 25);

			headerText.setTextSize((mainWidth * 1.0f) / 15);

			reloadText.setTextSize((mainWidth * 1.0f) / 10);

		}

		// options bar
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		yPos = (int) (((sHeight - mainHeight) / 2) + (0.7789627f * mainHeight) - 1);

		params.topMargin = yPos;

		optionsLayout.setLayoutParams(params);
		param = new RelativeLayout.LayoutParams((int) (0.19236363f * mainWidth),
				(int) (0.30236363f * mainHeight));

		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		settingsButton.setLayoutParams(param);

		// fire mode selector
		param = new RelativeLayout.LayoutParams((int) (0.15236364f * mainWidth),
				(int) (0.15236364f * mainHeight));

		param.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		fireModeIcon.setLayoutParams(param);
		
		// Geometry for spawnMuzzleFire.
		fireWidth = ( (int) (0.08410364f * gunWidth));
		fireHeight = ((int) (0.2100819f * gunHeight));
		fireLeft = ((int) (0.9200819f * gunWidth));
		fireTop = ((int) (((sHeight - gunHeight) / 2) + (0.3340627f * gunHeight) - 1));

		// These values hold only until the next loadMagazine call replaces them.
		bulletWidth = (int) (0.02410364f * gunWidth);
		bulletHeight = (int) (0.1000819f * gunHeight);

		gunImage.getMeasuredWidth();

	}
}
