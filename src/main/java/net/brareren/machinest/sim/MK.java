/*
 * Drives an on-screen gun: each shot plays a sound, removes one round from a column of shell
 * images, throws a spinning casing view, recoils animLayout, and can show whiteFlash, vibrate or
 * pulse the camera torch. ammoLeft and magazineSize are the shared ammo state; fireShot spends
 * rounds, while populateShells, the b1 and magaz clicks and ReloadClickListener refill them.
 * fireMode picks the trigger path: mode 1 repeats through FireTouchListener while the button is
 * held, mode 2 fires once per click, and mode 3 hands off to MkBurstTask. onWindowFocusChanged
 * must run before the first shot, because it sizes every effect from the measured gun image and
 * creates recoilAnim. The SoundPools live from onCreate to onDestroy and pause with the activity,
 * and the camera is held only between onResume and onPause.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

import net.brareren.machinest.R;

public class MK extends Activity implements View.OnClickListener {
	/**
	 * Opened in onResume and released in onPause; null while paused or after Camera.open() failed,
	 * which ejectCasing and FlashOffTask both check.
	 */
	Camera camera = null;
	/**
	 * Set in onWindowFocusChanged to (int)(h * 0.0624292), where h is the measured gun image
	 * height.
	 */
	private float rowOffset;

	/**
	 * Holds one ImageView per drawn round; populateShells fills it with ids counting up from 1000,
	 * fireShot removes the child at index ammoLeft - 1, and recordLaunch bounces the whole layout.
	 */
	RelativeLayout shellLayout;
	private ImageView shellView;
	/**
	 * onCreate overwrites this with the id that firePool.load returns, which play() needs.
	 */
	private int fireSoundId = 1;
	RelativeLayout ammoLayout;
	/**
	 * Measured width of ammoLayout; onWindowFocusChanged gives menuScroll 30% of it, or 40% when
	 * it is 700 px or less.
	 */
	private float menuWidth;
	private float slideDistance;

	private Typeface amuroFont;
	private Typeface reloadFont;

	private TextView reloadLabel;
	private SLD slideMenu;
	/**
	 * Selects the startRecoil branch; the b3 click sets it together with the timings below.
	 */
	private boolean slowMode;
	private ScrollView menuScroll;
	int reloadSoundId = 1;
	private boolean vibrateOn;
	private RelativeLayout optionsLayout;
	private RelativeLayout mainLayout;
	private boolean toggle1On;
	private TextView headerLabel;
	private boolean ready;
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label5;
	private TextView label6;
	private boolean shellAnimOn;
	private ImageView networkIcon;
	private boolean flashOn;
	/**
	 * Timings in ms that the effects read. The b3 click rebuilds them from the *Base fields:
	 * normal mode copies the bases, slow mode scales them, e.g. spinDuration 150 × 3 = 450 and
	 * driftDuration 500 × 6 = 3000.
	 */
	private int spinDuration = 150;
	private int driftDuration = 500;
	private int slideDuration = 160;
	private int vibrateMs = 75;
	/**
	 * Used as the recoil duration in recordLaunch, the repeat period of FireTouchListener and the
	 * delay before a burst starts; slow mode raises it from 80 to 80 × 5 = 400.
	 */
	int fireDelay = 80;

	/**
	 * Stays 60 in both modes, because b3 sets it to frameBase either way.
	 */
	private int frameDuration = 60;

	/**
	 * The b3 click reads spinBase, driftBase, slideBase, vibrateBase, fireBase and frameBase from
	 * these.
	 */
	private int spinBase = 150;
	private int spinSlowBase = 150;
	private int driftBase = 500;
	private int slideBase = 160;
	private int shakeBase = 70;
	private int vibrateBase = 75;
	private int fireDelayBase = 500;
	private int fireBase = 80;
	private int frameBase = 60;
	private int slowFrameBase = 300;

	private RelativeLayout gunLayout;
	/**
	 * (int)(w * 0.0624292) from onWindowFocusChanged. okIcon turns by kickStep / 4 degrees on
	 * press and back on release, and recoilAnim lifts shellLayout by kickStep / 4 px; e.g. w 1000
	 * gives 62, so 15.5.
	 */
	float kickStep;
	private AnimationDrawable frameAnim;
	/**
	 * 1, 2 or 3; button1 cycles it 1 → 2 → 3 → 1. onClick and FireTouchListener decide what each
	 * value does.
	 */
	int fireMode = 1;
	private TranslateAnimation recoilAnim;
	private Context context;
	int shellImage = R.drawable.ao_red_4;
	/**
	 * With magazineSize 50 the refill calls pass ammoLeft - 15 = 35 to populateShells, so only 35
	 * shell views exist; fireShot removes a view only once ammoLeft is 35 or less, which keeps
	 * index ammoLeft - 1 in range.
	 */
	int magazineSize = 50;
	int ammoLeft = 50;
	/**
	 * Starting value of reloadCount, which each refill increments.
	 */
	private int initialRounds = 2;
	private Vibrator vibrator;
	/**
	 * How long the torch stays on per shot, in ms, before FlashOffTask turns it off.
	 */
	private static int flashDelay = 40;
	private ImageButton toggle1Button;
	private ImageButton toggle2Button;
	private ImageButton toggle3Button;
	private ImageButton toggle4Button;
	private ImageButton toggle5Button;
	Button shotButton;
	private ImageButton settingsButton;
	private PackageManager packageManager;
	ImageView okIcon;
	boolean firing;
	private RelativeLayout animLayout;
	boolean animReady;
	private RelativeLayout adLayout;
	private App app;
	private ImageView gunImage;
	ImageView whiteFlash;
	private ImageView fireModeIcon;
	int openSoundId;
	SoundPool reloadPool;
	private SoundPool emptyPool;
	private SoundPool firePool;
	/**
	 * True between recoil cycles. It starts false, so the first startRecoil skips the kick and
	 * plays only the return half; that half's end sets it true, and later shots start with the
	 * kick.
	 */
	boolean animIdle;
	private int emptySoundId = 1;

	/**
	 * Static shot total; onCreate loads it from key "lus" in preferences "bf", and recordLaunch
	 * stores it back after every shot.
	 */
	private static int launchCount;
	/**
	 * Muzzle frames cycled by playGunFrame. frameIndex is advanced before use, so the first call
	 * shows index 1 and the sequence runs 1, 2, 0, 1, and so on.
	 */
	private static final int[] gunFrames = { R.drawable.gunf4, R.drawable.gunf5,
			R.drawable.gunf6 };
	/**
	 * Muzzle frame rectangle, computed in onWindowFocusChanged from the gun image size.
	 */
	private int frameTop;
	private int frameLeft;
	private int frameWidth;
	private int frameHeight;
	int reloadStream;
	private int frameIndex = 0;
	private SoundPool rpkClosePool;
	SoundPool rpkOpenPool;
	int openStream;
	int reloadCount;
	/**
	 * Number of muzzle frame holders still attached to finAnim; playGunFrame adds one per frame
	 * and its delayed runnable subtracts it again.
	 */
	int activeFrames;
	/**
	 * Casing start rectangle, set in onWindowFocusChanged; dotWidth and dotHeight size the shell
	 * views and are recomputed by each populateShells call.
	 */
	private int casingTop;
	private int casingLeft;
	private int dotWidth;
	private int dotHeight;
	private int casingWidth;
	private int casingHeight;
	private SharedPreferences prefs;

	/**
	 * Plays one frame of the muzzle fire effect when shellAnimOn is set. Each call adds a
	 * holder to finAnim and schedules its own removal.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void playGunFrame() {
		frameIndex++;
		if (frameIndex >= gunFrames.length)
			frameIndex = 0;
		final int frame = gunFrames[frameIndex];

		if (shellAnimOn) {
			// A new one-shot drawable with a single frame on each call, so the removal delay below
			// is frameDuration × 1 = 60 ms.
			frameAnim = new AnimationDrawable();
			frameAnim.setOneShot(true);
			frameAnim.addFrame(getResources().getDrawable(frame), frameDuration);
			final ImageView frameView = new ImageView(this);
			final RelativeLayout holder = new RelativeLayout(this);
			RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			frameParam.topMargin = frameTop;
			frameParam.leftMargin = frameLeft;
			frameView.setLayoutParams(frameParam);
			Random rand = new Random();

			final MK activity = this;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				frameView.setRotation(rand.nextInt(3) - 1);

			activeFrames += 1;

			holder.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Each frame gets its own holder in finAnim, so overlapping shots can show several
			// frames at once without sharing a view.
			RelativeLayout cont = (RelativeLayout) findViewById(R.id.finAnim);
			cont.addView(holder);
			holder.setId(2222);
			holder.addView(frameView);
			frameView.setBackgroundDrawable(frameAnim);
			frameAnim.setVisible(false, true);
			frameAnim.start();

			// Removes the holder once the one-shot animation is done. The delay is frame count ×
			// frameDuration, so the frame goes away right after it has been shown.
			frameView.postDelayed(new Runnable() {

				@Override
				public void run() {
					frameView.setVisibility(View.INVISIBLE);
					activity.activeFrames -= 1;
					if (holder.getChildCount() != 0) {
						holder.removeAllViews();
						holder.clearAnimation();
						holder.clearDisappearingChildren();
					}
					cont.removeView(holder);
				}

			}, frameDuration * frameAnim.getNumberOfFrames());

		}
	}

	/**
	 * Called once per fired round: it persists the incremented shot total, then bounces
	 * shellLayout up by kickStep / 4 px and back over fireDelay ms with an overshoot. recoilAnim
	 * is created in onWindowFocusChanged, so that method must have run first.
	 */
	private void recordLaunch() {
		launchCount += 1;
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("lus", launchCount);
		edit.commit();

		recoilAnim.setDuration(fireDelay);
		// fillAfter false puts the layout back at its rest position when the bounce ends.
		recoilAnim.setFillAfter(false);
		recoilAnim.setInterpolator(new OvershootInterpolator());
		shellLayout.startAnimation(recoilAnim);
	}

	/**
	 * Fires one round while the reload label is hidden. With toggle1On it plays every effect
	 * without touching ammoLeft or the shell views, so the ammo never runs down; otherwise it
	 * spends a round, or clicks empty at zero, and shows the reload label once the count reaches
	 * 0.
	 */
	final void fireShot() {
		if (ammoLayout.getChildCount() >= 0) {
			// 4 is View.INVISIBLE: shots go through only while the reload label is hidden, and
			// populateShells hides it on each refill.
			if (reloadLabel.getVisibility() == 4) {
				int shellIndex = ammoLeft - 1;
				if (toggle1On) {
					startRecoil();
					flashAndVibrate();	
					recordLaunch();
					ejectCasing();
					firePool.play(fireSoundId, 1, 1, 0, 0, 1);
				} else {
					if (ammoLeft > 0) {
						ejectCasing();
						startRecoil();
						// Views exist only for rounds 1 to 35, so rounds 50 down to 36 fire
						// without removing one; at ammoLeft 35 index 34 goes, and at ammoLeft 1
						// index 0.
						if (ammoLeft <= 35) {
							shellLayout.removeViewAt(shellIndex);
						}
						recordLaunch();
						flashAndVibrate();
						firePool.play(fireSoundId, 1, 1, 0, 0, 1);
					} else {
						emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
					}
					// Runs on both branches. When it reaches 0 the label below becomes visible and
					// the guard above skips this block, so this method does not take the count
					// under 0.
					ammoLeft -= 1;
				}
			}
			if (ammoLeft == 0) {
				reloadLabel.setVisibility(View.VISIBLE);
			}
			// 0 is View.VISIBLE, so the shot that empties the gun also clicks, and every later
			// call at zero clicks again.
			if (reloadLabel.getVisibility() == 0 && ammoLeft == 0) {
				emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
			}
		}
	}

	/**
	 * Called before fireShot decrements ammoLeft, so the last round (ammoLeft 1) still flashes;
	 * whiteFlash stays up for 50 ms. The vibration lasts vibrateMs: 75 ms, or 150 ms in slow mode.
	 */
	private void flashAndVibrate() {
		if (vibrateOn)
			vibrator.vibrate(vibrateMs);
		if (ammoLeft > 0) {
			whiteFlash.setVisibility(View.VISIBLE);
			final MK activity = this;
			whiteFlash.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.whiteFlash.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Plays a two-part recoil on animLayout: a kick that tilts it -0.2 degrees about a point at
	 * its left edge two of its own heights down while moving it 17 px left, then a return to rest.
	 * With slideDuration 160 the kick takes 80 ms and the return 310 ms; slow mode gives 320 and
	 * 790. Each call leads to one playGunFrame on either path, and durations are read per call, so
	 * a b3 toggle applies from the next shot.
	 */
	private void startRecoil() {
		if (!slowMode) {
			final AnimationSet lightKick = new AnimationSet(true);
			final AnimationSet lightReturn = new AnimationSet(true);
			RotateAnimation rotate = new RotateAnimation(0, -0.2f,
					Animation.ABSOLUTE, 0f,
					Animation.RELATIVE_TO_SELF, 2f);
			final TranslateAnimation shift = new TranslateAnimation(0, -17,
					0, 0);
			shift.setDuration(slideDuration / 2);
			rotate.setDuration(slideDuration / 2);
			lightKick.addAnimation(rotate);
			lightKick.addAnimation(shift);
			lightKick.setFillAfter(false);
			lightKick.setFillBefore(true);

			RotateAnimation reverseRotate = new RotateAnimation(-0.2f, 0,
					Animation.ABSOLUTE, 0f,
					Animation.RELATIVE_TO_SELF, 2f);
			final TranslateAnimation reverseShift = new TranslateAnimation(
					-17, 0, 0, 0);
			reverseShift.setDuration(slideDuration + 150);
			reverseRotate.setDuration(slideDuration + 150);
			lightReturn.addAnimation(reverseRotate);
			lightReturn.addAnimation(reverseShift);
			lightReturn.setFillAfter(false);
			lightReturn.setFillBefore(true);

			// A shot during a cycle restarts only the return and shows its frame directly, since
			// the new kick, whose start listener would show it, is not started.
			if (animIdle) {
				animLayout.startAnimation(lightKick);
			} else {
				animLayout.startAnimation(lightReturn);
				playGunFrame();
			}

			// The listeners are attached after startAnimation; a view animation starts on the next
			// draw, so onAnimationStart still reaches them.
			final MK activity = this;
			lightKick.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					activity.animIdle = false;
					playGunFrame();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animLayout.startAnimation(lightReturn);
					animReady = true;
					animLayout.startAnimation(lightReturn);
				}
			});
			lightReturn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animReady = true;

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					activity.animIdle = true;
				}
			});

		} else {
			// Slow-mode variant with the same shapes, except that the return rotation runs 100 ms
			// past slideDuration instead of 150, the kick's end starts the return once, and the
			// return's end makes shotButton clickable again.
			final AnimationSet lightKick = new AnimationSet(true);
			final AnimationSet lightReturn = new AnimationSet(true);
			RotateAnimation rotate = new RotateAnimation(0, -0.2f,
					Animation.ABSOLUTE, 0f,
					Animation.RELATIVE_TO_SELF, 2f);
			final TranslateAnimation shift = new TranslateAnimation(0, -17,
					0, 0);
			shift.setDuration(slideDuration / 2);
			rotate.setDuration(slideDuration / 2);
			lightKick.addAnimation(rotate);
			lightKick.addAnimation(shift);
			lightKick.setFillAfter(false);
			lightKick.setFillBefore(true);

			RotateAnimation reverseRotate = new RotateAnimation(-0.2f, 0,
					Animation.ABSOLUTE, 0f,
					Animation.RELATIVE_TO_SELF, 2f);
			final TranslateAnimation reverseShift = new TranslateAnimation(
					-17, 0, 0, 0);
			reverseShift.setDuration(slideDuration + 150);
			reverseRotate.setDuration(slideDuration + 100);
			lightReturn.addAnimation(reverseRotate);
			lightReturn.addAnimation(reverseShift);
			lightReturn.setFillAfter(false);
			lightReturn.setFillBefore(true);

			if (animIdle) {
				animLayout.startAnimation(lightKick);
			} else {
				animLayout.startAnimation(lightReturn);
				playGunFrame();
			}
			final MK activity = this;
			lightKick.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					activity.animIdle = false;
					playGunFrame();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animLayout.startAnimation(lightReturn);
					animReady = true;
				}
			});
			lightReturn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animReady = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					shotButton.setClickable(true);
					activity.animIdle = true;
				}
			});
		}
	}

	Camera.Parameters cameraParams;
	/**
	 * Ejects one spinning casing from the casing position. It optionally pulses the torch for
	 * flashDelay (40 ms).
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectCasing() {
		Random rand = new Random();
		// The torch needs all three: a flash on the device, the b2 option on, and a camera that
		// onResume managed to open.
		if (packageManager.hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH) && flashOn && camera != null) {
			// Kept in the field so FlashOffTask can switch these same parameters back off.
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

			camera.setParameters(cameraParams);

			camera.startPreview();

			new Handler().postDelayed(new FlashOffTask(this), flashDelay);
		}
		final ImageView casingView = new ImageView(this);
		RelativeLayout.LayoutParams casingParam = new RelativeLayout.LayoutParams(
				casingWidth, casingHeight);
		casingParam.leftMargin = casingLeft;
		casingParam.topMargin = casingTop;
		casingView.setLayoutParams(casingParam);

		casingView.setImageResource(casingImage);

		// nextInt(70) - 50 gives a tilt from -50 to 19 degrees on each axis, so casings start at
		// varied angles.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			casingView.setRotationX(rand.nextInt(70) - 50);
			casingView.setRotationY(rand.nextInt(70) - 50);
		}
		final RelativeLayout cont = (RelativeLayout) findViewById(R.id.caura_lay);
		cont.addView(casingView);
		AnimationSet set = new AnimationSet(true);
		RotateAnimation rotateCasing = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotateCasing.setInterpolator(new Interpolator() {

			@Override
			public float getInterpolation(float arg0) {
				return 0;
			}
		});
		rotateCasing.setInterpolator(new AccelerateDecelerateInterpolator());
		rotateCasing.setDuration(spinDuration);
		// A negative offset of 0 to 49 ms starts the spin part-way through a turn; 50 repeats of
		// spinDuration outlast the drift in both modes (e.g. 150 ms turns against a 500 ms drift).
		rotateCasing.setStartOffset(-rand.nextInt(50));
		rotateCasing.setRepeatCount(50);
		set.addAnimation(rotateCasing);

		// Moves by parent fractions: x ends between -0.4 and 0.1 of the parent width (0.1 minus
		// half of a random value in [0, 1)), and y ends 2 to 3 parent heights down, so the casing
		// leaves the container at the bottom.
		TranslateAnimation translateCasing = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.1f + rand.nextFloat()
						/ -2.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 2.0f + rand.nextFloat());

		translateCasing.setDuration(driftDuration);

		set.addAnimation(translateCasing);
		// fillAfter keeps the casing at its end position, so its view stays in caura_lay until the
		// cap below clears it.
		set.setFillAfter(true);
		casingView.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// Caps the container: when a casing starts while more than 12 views are present,
				// all of them are removed, the new casing included, so at most 13 pile up.
				if (cont.getChildCount() > 12) {
					cont.removeAllViews();
					cont.clearAnimation();
					cont.clearDisappearingChildren();
				}

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}

	private int casingImage = R.drawable.ammo_red4_shell;

	/**
	 * Draws the shell column and resets ammoLeft to magazineSize. The calls in this class pass num
	 * = ammoLeft - 15, normally 35, so bundleNum = 35, fullScreens = 35 / 35 = 1 and remainder =
	 * 0: one pass of 35 views. A num below bundleNum gives fullScreens 0 and draws nothing. Sizes
	 * come from the measured gun image, which is 0 before layout and would give 0-sized shells.
	 */
	public final void populateShells(int num, int shellimage) {
		ammoLeft = magazineSize;
		int bundleNum = ammoLeft - 15;
		int fullScreens = num / bundleNum;
		int remainder = num % bundleNum;
		float w = gunImage.getMeasuredWidth();
		float gy = mainLayout.getMeasuredWidth();

		reloadLabel.setVisibility(View.INVISIBLE);
		float h = gunImage.getMeasuredHeight();
		int op = 1000;

		// Layouts 1200 px or wider get relatively larger shells; e.g. with w 1000 a shell is 80 px
		// wide there and 66 px otherwise.
		if (gy >= 1200) {
			dotWidth = (int) (w * 0.080909f);
			dotHeight = (int) (h * 0.0369593f);
		} else {
			dotWidth = (int) (w * 0.06610364f);
			dotHeight = (int) (h * 0.040819f);
		}

		for (int j = 0; j < fullScreens; j++) {
			int bound = bundleNum;
			if (j == fullScreens - 1 && remainder != 0)
				bound = Math.min(bundleNum, remainder);
			for (int i = 0; i < bound; i++) {
				// Ids restart at 1000 on each call and each BELOW rule points at id - 1, so the
				// chain is unambiguous only when shellLayout holds no older shells; the refill
				// paths call removeAllViews first.
				shellView = new ImageView(this);
				shellView.setId(op);
				shellView.setImageResource(shellimage);
				RelativeLayout.LayoutParams dotParam = new RelativeLayout.LayoutParams(
						dotWidth, dotHeight);
				shellView.setAdjustViewBounds(true);
				if (i == 0) {
					// The first shell anchors the column at the same x as the casing start,
					// 0.4564292 of the gun width.
					dotParam.leftMargin = (int) (w * 0.4564292f);
				} else {
					// each following shell is stacked below the previous one
					int q2 = shellView.getId() - 1;
					dotParam.addRule(RelativeLayout.ALIGN_LEFT, q2);
					dotParam.addRule(RelativeLayout.BELOW, q2);
				}

				shellView.setLayoutParams(dotParam);

				shellLayout.addView(shellView);

				op += 1;
			}
		}
	}

	/**
	 * Back toggles the slide menu when slideMenu.close() is true; otherwise it empties mainLayout
	 * and leaves through the default handler.
	 */
	@Override
	public void onBackPressed() {
		if (!slideMenu.close()) {
			for (int i = 0; i < 20; i++) {
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
					mainLayout.clearAnimation();
					mainLayout.clearDisappearingChildren();
				}
			}
			super.onBackPressed();
		} else
			slideMenu.toggle();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// When close() is true, a tap on the main area toggles the menu and makes mainLayout
		// unclickable again; the settings case turns its clicks back on.
		case R.id.main_ley:
			if (slideMenu.close()) {
				slideMenu.toggle();
				mainLayout.setClickable(false);
			}
			break;
		// Cycles 1 → 2 → 3 → 1 and swaps the mode icon; the new mode applies from the next press.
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
		// Turning this option on also refills: shells redrawn, ammoLeft back to magazineSize,
		// reload label hidden and shot button enabled. Turning it off keeps the current count,
		// which fireShot then starts spending.
		case R.id.b1:
			if (!toggle1On) {
				toggle1Button.setImageResource(R.drawable.check_onn);
				toggle1On = true;
				shotButton.setClickable(true);
				shellLayout.removeAllViews();
				ammoLeft = magazineSize;

				reloadCount += 1;
				populateShells(ammoLeft - 15, shellImage);

				reloadLabel.setVisibility(View.INVISIBLE);
			} else {
				toggle1Button.setImageResource(R.drawable.check_of);
				toggle1On = false;
			}
			break;
		case R.id.b2:
			if (!flashOn) {
				toggle2Button.setImageResource(R.drawable.check_onn);
				flashOn = true;
			} else {
				toggle2Button.setImageResource(R.drawable.check_of);
				flashOn = false;
			}
			break;
		// Slow mode sets spin 450, drift 3000, slide 640, vibration 150 and fireDelay 400 ms;
		// turning it off restores the bases. Animations already running keep their old durations.
		case R.id.b3:

			if (!slowMode) {
				toggle3Button.setImageResource(R.drawable.check_onn);
				slowMode = true;
				spinDuration = spinBase * 3;
				driftDuration = driftBase * 6;
				slideDuration = slideBase * 4;
				vibrateMs = vibrateBase * 2;
				fireDelay = fireBase * 5;
				frameDuration = frameBase;

			} else {

				toggle3Button.setImageResource(R.drawable.check_of);
				slowMode = false;
				spinDuration = spinBase;
				driftDuration = driftBase;
				slideDuration = slideBase;
				vibrateMs = vibrateBase;
				fireDelay = fireBase;
				frameDuration = frameBase;
			}
			break;
		case R.id.b4:
			if (!vibrateOn) {
				toggle4Button.setImageResource(R.drawable.check_onn);
				vibrateOn = true;
			} else {
				toggle4Button.setImageResource(R.drawable.check_of);
				vibrateOn = false;
			}
			break;
		case R.id.b5:
			if (!shellAnimOn) {
				toggle5Button.setImageResource(R.drawable.check_onn);
				shellAnimOn = true;
			} else {
				toggle5Button.setImageResource(R.drawable.check_of);
				shellAnimOn = false;
			}
			break;

		// Refills with no slide or sound, unlike ReloadClickListener; populateShells also hides
		// the reload label.
		case R.id.magaz:
			shellLayout.removeAllViews();
			ammoLeft = magazineSize;
			reloadCount += 1;
			populateShells(ammoLeft - 15, shellImage);
			break;
		// Only mode 2 fires from the click itself. Mode 1 shots come from FireTouchListener while
		// the finger is down, so at zero ammo this click only plays the empty sound; mode 2 gets
		// that sound from fireShot instead.
		case R.id.buttonShot:
			if (ammoLeft == 0 && fireMode != 2) {
				emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			if (fireMode == 2)
				fireShot();
			// The burst is a chain of MkBurstTask, MkBurstStep and MkBurstFollowUp, each firing
			// once. The button stays disabled until ShotResetTask runs.
			if (fireMode == 3) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					okIcon.setRotation(kickStep / 4);
				}
				if (ammoLeft > 0) {
					shotButton.setClickable(false);
					shotButton.postDelayed(new MkBurstTask(this), fireDelay);
				}
			}
			break;
		// Toggles the menu and makes mainLayout clickable, so a tap on it can reach the main_ley
		// case.
		case R.id.settings:

			slideMenu.toggle();
			mainLayout.setClickable(true);

			break;

		}
	}

	/**
	 * Wires views and listeners, loads sounds and fonts and sets the starting option flags. The
	 * work that needs measured views is deferred: the first populateShells runs 500 ms later and
	 * AdStartTask 700 ms later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mksd);
		context = this;

		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);

		app = (App) getApplication();
		app.attachBanner(adLayout);

		shotButton = (Button) findViewById(R.id.buttonShot);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		packageManager = context.getPackageManager();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		getSystemService(AUDIO_SERVICE);
		fireModeIcon = (ImageView) findViewById(R.id.button1);

		// Restores the static shot total that recordLaunch keeps saving.
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		prefs.getInt("lus", 0);
		launchCount = prefs.getInt("lus", 0);

		// load() returns an id at once while decoding continues in the background; a play() before
		// decoding ends makes no sound.
		firePool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);//2 stream allocated
		emptyPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);		
		rpkClosePool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		rpkOpenPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		fireSoundId = firePool.load(this, R.raw.fire_mk, 1);
		emptySoundId = emptyPool.load(this, R.raw.empty, 1);
		reloadSoundId = reloadPool.load(this, R.raw.mk_reload, 1);
		rpkClosePool.load(this, R.raw.rpk_close, 1);
		openSoundId = rpkOpenPool.load(this, R.raw.rpk_open, 1);

		shellLayout = (RelativeLayout) findViewById(R.id.redenikRel);

		ammoLayout = (RelativeLayout) findViewById(R.id.munGenley);

		menuScroll = (ScrollView) findViewById(R.id.srclMenu);

		animLayout = (RelativeLayout) findViewById(R.id.animFor);
		animLayout = (RelativeLayout) findViewById(R.id.animFor);
		findViewById(R.id.finAnim);

		mainLayout = (RelativeLayout) findViewById(R.id.main_ley);

		slideMenu = (SLD) findViewById(R.id.slide);

		findViewById(R.id.tab2);

		findViewById(R.id.tab1);

		settingsButton = (ImageButton) findViewById(R.id.settings);

		optionsLayout = (RelativeLayout) findViewById(R.id.options_rel);
		whiteFlash = (ImageView) findViewById(R.id.whhite);
		findViewById(R.id.nbv);

		amuroFont = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		label1 = (TextView) findViewById(R.id.t1);
		label2 = (TextView) findViewById(R.id.t2);
		label3 = (TextView) findViewById(R.id.t3);
		label5 = (TextView) findViewById(R.id.t5);
		label6 = (TextView) findViewById(R.id.t6);
		headerLabel = (TextView) findViewById(R.id.headerid);
		networkIcon = (ImageView) findViewById(R.id.zez);
		toggle1Button = (ImageButton) findViewById(R.id.b1);
		toggle2Button = (ImageButton) findViewById(R.id.b2);
		toggle3Button = (ImageButton) findViewById(R.id.b3);
		toggle4Button = (ImageButton) findViewById(R.id.b4);
		toggle5Button = (ImageButton) findViewById(R.id.b5);

		reloadFont = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);

		gunImage = (ImageView) findViewById(R.id.imageGun);
		okIcon = (ImageView) findViewById(R.id.imageOK);
		reloadLabel = (TextView) findViewById(R.id.textReload);
		reloadLabel.setText(R.string.RELOAD);
		toggle1Button.setOnClickListener(this);
		toggle2Button.setOnClickListener(this);
		toggle3Button.setOnClickListener(this);
		toggle4Button.setOnClickListener(this);
		toggle5Button.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		mainLayout.setOnClickListener(this);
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
		headerLabel.setTypeface(amuroFont);
		reloadLabel.setTypeface(reloadFont);

		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		label5.setMaxLines(1);
		label6.setMaxLines(1);
		headerLabel.setMaxLines(1);
		reloadLabel.setMaxLines(1);
		// Starting options: muzzle frames on; torch, b1 mode, slow mode and vibration off.
		flashOn = false;
		shellAnimOn = true;
		toggle1On = false;
		ready = false;
		vibrateOn = false;
		slowMode = false;

		reloadLabel.setVisibility(View.INVISIBLE);
		reloadCount = initialRounds;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		reloadLabel.setOnClickListener(new ReloadClickListener(this));
		// The touch listener drives mode 1; it returns false on the press and release that it
		// handles, so onClick still runs for each tap.
		shotButton.setOnTouchListener(new FireTouchListener(this));

		networkIcon.setVisibility(View.INVISIBLE);
		reloadLabel.setGravity(Gravity.CENTER);

		final MK activity = this;
		gunImage.postDelayed(new Runnable() {
			@Override
			public void run() {

				activity.populateShells(activity.ammoLeft - 15,
						activity.shellImage);
				// Enables firing after the first fill unless ammoLayout has exactly ammoLeft - 25
				// children (25 when ammoLeft is 50).
				if (activity.ammoLayout.getChildCount() != activity.ammoLeft - 25) {
					activity.shotButton.setClickable(true);
				}
			}
		}, 500);
		new Handler().postDelayed(new AdStartTask(this), 700);

	}

	

	/**
	 * Frees the five SoundPools; none of them can play after this.
	 */
	@Override
	protected void onDestroy() {
		firePool.release();
		emptyPool.release();
		reloadPool.release();
		rpkClosePool.release();
		rpkOpenPool.release();
		super.onDestroy();
	}

	/**
	 * The hardware menu key toggles the slide menu and is consumed; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slideMenu.toggle();	
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * autoPause stops the streams of each pool and onResume's autoResume restarts them; releasing
	 * the camera lets other apps open it while this activity is paused.
	 */
	@Override
	protected void onPause() {
		firePool.autoPause();
		emptyPool.autoPause();
		reloadPool.autoPause();
		rpkClosePool.autoPause();
		rpkOpenPool.autoPause();
		super.onPause();
		// Camera.open() gives null on devices without a back-facing camera
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		firePool.autoResume();
		emptyPool.autoResume();
		reloadPool.autoResume();
		rpkClosePool.autoResume();
		rpkOpenPool.autoResume();
		super.onResume();
		// ejectCasing uses this camera for the torch.
		if (camera == null)
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}
	}

	/**
	 * Runs on every focus gain and loss and recomputes all geometry from the measured gun image (w
	 * × h) and mainLayout. Vertical positions use (screenHeight - h) / 2 + h × fraction - 1, a
	 * point inside a gun image centred on the screen height. Example: screenHeight 1080 and h 800
	 * give casingTop = 140 + 300.7 - 1 = 439.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		DisplayMetrics screenSize = getResources().getDisplayMetrics();
		int screenHeight = screenSize.heightPixels;
		ImageView wat = gunImage;
		float w = wat.getMeasuredWidth();
		float h = wat.getMeasuredHeight();
		rowOffset = (int) (h * 0.0624292f);
		gunLayout.getMeasuredWidth();
		RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (w * 0.01509965f));
		networkIcon.setLayoutParams(netParams);
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// The network strip shows only when an active connection exists; its height is about 1.5%
		// of the gun width.
		boolean connected = (info != null && info.isConnected()) ? true : false;
		if (connected) {
			networkIcon.setVisibility(View.VISIBLE);
		}
		slideDistance = (int) (w * 0.0824292f);
		kickStep = (int) (w * 0.0624292f);
		final TranslateAnimation animLeft = new TranslateAnimation(0,
				-slideDistance, 0, 0);
		final TranslateAnimation animRight = new TranslateAnimation(
				-slideDistance, 0, 0, 0);
		final float rows = rowOffset;
		// Depends on kickStep, so it exists only once this method has run; recordLaunch starts it
		// on every shot.
		recoilAnim = new TranslateAnimation(0, 0, 0, -kickStep / 4);
		new TranslateAnimation(0, 0, 0, rows * 2);
		new TranslateAnimation(0, 0, rows * 2, 0);

		RelativeLayout.LayoutParams imokParam = new RelativeLayout.LayoutParams(
				(int) (w * 0.01903364f), (int) (h * 0.0831695f));
		imokParam.leftMargin = (int) (w * 0.3959182f);
		imokParam.topMargin = (int) ((screenHeight - h) / 2 + (h * 0.4847627f) - 1f);
		okIcon.setLayoutParams(imokParam);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				(int) (w * 0.14503364f), (int) (h * 0.3271695f));
		p2.leftMargin = (int) (w * 0.3059182f);
		p2.topMargin = (int) ((screenHeight - h) / 2 + (h * 0.3987627f) - 1f);
		shotButton.setLayoutParams(p2);

		casingWidth = (int) (0.072909f * w);
		casingHeight = (int) (0.0309593f * h);
		casingLeft = (int) (0.4564292f * w);
		casingTop = (int) ((screenHeight - h) / 2 + (h * 0.3759009f) - 1f);

		// The shell column sits at the parent's bottom and is 58.95% of the display height tall.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		RelativeLayout.LayoutParams shellParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.5895f));
		shellParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shellLayout.setLayoutParams(shellParam);

		float mustx = mainLayout.getMeasuredWidth();
		float musty = mainLayout.getMeasuredHeight();
		float ammx = mainLayout.getMeasuredWidth();
		float ammy = mainLayout.getMeasuredHeight();
		menuWidth = ammoLayout.getMeasuredWidth();
		ammoLayout.getMeasuredHeight();
		// Menu width is 30% of ammoLayout, or 40% at 700 px or less; e.g. 1280 px gives 384 and
		// 600 px gives 240.
		FrameLayout.LayoutParams menuParam = new FrameLayout.LayoutParams(
				(int) (menuWidth * 0.3000364f), FrameLayout.LayoutParams.FILL_PARENT);
		menuScroll.setLayoutParams(menuParam);
		if (menuWidth <= 700f) {
			FrameLayout.LayoutParams menuParam2 = new FrameLayout.LayoutParams(
					(int) (menuWidth * 0.4000364f), FrameLayout.LayoutParams.FILL_PARENT);
			menuScroll.setLayoutParams(menuParam2);
		}
		RelativeLayout.LayoutParams optionsParam1 = new RelativeLayout.LayoutParams(
				(int) (mustx * 0.2426036f), (int) (musty * 0.1411695f));
		optionsParam1.topMargin = (int) ((screenHeight - musty) / 2 + (musty * 0.017963f) - 1f);
		toggle1Button.setLayoutParams(optionsParam1);

		RelativeLayout.LayoutParams optionsParam2 = new RelativeLayout.LayoutParams(
				(int) (mustx * 0.2426036f), (int) (musty * 0.14117f));
		optionsParam2.addRule(RelativeLayout.BELOW, R.id.b1);
		optionsParam2.topMargin = (int) ((screenHeight - musty) / 2 + (musty * 0.017963f) - 1f);
		toggle2Button.setLayoutParams(optionsParam2);

		RelativeLayout.LayoutParams optionsParam3 = new RelativeLayout.LayoutParams(
				(int) (mustx * 0.2426036f), (int) (musty * 0.14117f));
		optionsParam3.addRule(RelativeLayout.BELOW, R.id.b2);
		optionsParam3.topMargin = (int) ((screenHeight - musty) / 2 + (musty * 0.017963f) - 1f);
		toggle3Button.setLayoutParams(optionsParam3);

		RelativeLayout.LayoutParams optionsParam4 = new RelativeLayout.LayoutParams(
				(int) (mustx * 0.2426036f), (int) (musty * 0.14117f));
		optionsParam4.addRule(RelativeLayout.BELOW, R.id.b3);
		optionsParam4.topMargin = (int) ((screenHeight - musty) / 2 + (musty * 0.017963f) - 1f);
		toggle4Button.setLayoutParams(optionsParam4);

		RelativeLayout.LayoutParams optionsParam5 = new RelativeLayout.LayoutParams(
				(int) (mustx * 0.2426036f), (int) (musty * 0.14117f));
		optionsParam5.addRule(RelativeLayout.BELOW, R.id.b4);
		optionsParam5.topMargin = (int) ((screenHeight - musty) / 2 + (musty * 0.017963f) - 1f);
		toggle5Button.setLayoutParams(optionsParam5);

		RelativeLayout.LayoutParams labeParam1 = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.9926037f), (int) (ammy * 0.18117f));
		label1.setLayoutParams(labeParam1);

		RelativeLayout.LayoutParams labeParam2 = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.5926036f), (int) (ammy * 0.0911695f));
		labeParam2.addRule(RelativeLayout.BELOW, R.id.t1);
		labeParam2.topMargin = (int) ((screenHeight - ammy) / 2 + (ammy * 0.0269627f) - 1f);
		label2.setLayoutParams(labeParam2);

		labeParam2 = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.5926036f), (int) (ammy * 0.0911695f));
		labeParam2.addRule(RelativeLayout.BELOW, R.id.t2);
		labeParam2.topMargin = (int) ((screenHeight - ammy) / 2 + (ammy * 0.0649627f) - 1f);
		label3.setLayoutParams(labeParam2);

		labeParam2 = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.5926036f), (int) (ammy * 0.0911695f));
		labeParam2.addRule(RelativeLayout.BELOW, R.id.t3);
		labeParam2.topMargin = (int) ((screenHeight - ammy) / 2 + (ammy * 0.0689627f) - 1f);
		label5.setLayoutParams(labeParam2);

		labeParam2 = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.5926036f), (int) (ammy * 0.0911695f));
		labeParam2.addRule(RelativeLayout.BELOW, R.id.t5);

		labeParam2.topMargin = (int) ((screenHeight - ammy) / 2 + (ammy * 0.0659627f) - 1f);
		label6.setLayoutParams(labeParam2);
		// Text sizes, in sp, scale with mainLayout width: /80 above 1300 px, /40 otherwise, and
		// /25 at 680 px or less, which overrides the /40 step. Example: 1920 px gives labels 24,
		// header 31 and reload 33.7; 600 px also gives labels 24.
		if (mustx > 1300f) {
			label1.setTextSize((ammx * 1) / 80);
			label2.setTextSize((ammx * 1) / 80);
			label3.setTextSize((ammx * 1) / 80);
			label5.setTextSize((ammx * 1) / 80);
			label6.setTextSize((ammx * 1) / 80);
			headerLabel.setTextSize((ammx * 1) / 62);
			reloadLabel.setTextSize((ammx * 1) / 57);
		} else {
			label1.setTextSize((ammx * 1) / 40);
			label2.setTextSize((ammx * 1) / 40);
			label3.setTextSize((ammx * 1) / 40);
			label5.setTextSize((ammx * 1) / 40);
			label6.setTextSize((ammx * 1) / 40);
			headerLabel.setTextSize((ammx * 1) / 32);
			reloadLabel.setTextSize((ammx * 1) / 25);
		}
		if (mustx <= 680) {
			label1.setTextSize((ammx * 1) / 25);
			label2.setTextSize((ammx * 1) / 25);
			label3.setTextSize((ammx * 1) / 25);
			label5.setTextSize((ammx * 1) / 25);
			label6.setTextSize((ammx * 1) / 25);
			headerLabel.setTextSize((ammx * 1) / 15);
			reloadLabel.setTextSize((ammx * 1) / 10);
		}

		RelativeLayout.LayoutParams optionsParam =

		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		optionsParam.topMargin = (int) ((screenHeight - ammy) / 2 + (ammy * 0.7789627f) - 1f);
		optionsLayout.setLayoutParams(optionsParam);

		RelativeLayout.LayoutParams settingsParam = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.19236363f), (int) (ammy * 0.30236363f));
		settingsParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsButton.setLayoutParams(settingsParam);

		RelativeLayout.LayoutParams firemodeParam = new RelativeLayout.LayoutParams(
				(int) (ammx * 0.15236364f), (int) (ammy * 0.15236364f));
		firemodeParam.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		firemodeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fireModeIcon.setLayoutParams(firemodeParam);

		// Muzzle frame box of about 8.4% × 21% of the gun image, placed at 90% of its width.
		frameWidth = (int) (0.08410364f * w);
		frameHeight = (int) (0.2100819f * h);

		frameLeft = (int) (0.9000819f * w);
		frameTop = (int) ((screenHeight - h) / 2 + (h * 0.2400627f) - 1f);

		// These shell sizes last only until the next populateShells call, which computes its own.
		dotWidth = (int) (0.02410364f * w);
		dotHeight = (int) (0.1000819f * h);
		gunImage.getMeasuredWidth();

	}

	/**
	 * Mode 1 trigger: a press starts a repeater that calls fireShot every fireDelay ms until
	 * release. The first shot comes one fireDelay after the press, so a 50 ms tap at fireDelay 80
	 * fires nothing here; mode 2 shots come from onClick instead.
	 */
	static final class FireTouchListener implements View.OnTouchListener {

		private MK activity;
		/**
		 * Non-null exactly while a press is being tracked; this tells a repeated DOWN or a stray
		 * UP apart from a real press or release.
		 */
		private Handler handler;
		private Runnable repeater;
		FireTouchListener(MK act){
			activity = act;
			repeater = new Runnable() {
				@Override
				public void run() {
					// Mode and ammo are rechecked on every tick, so a mode change or an empty
					// magazine stops the shots without stopping the timer.
					if (activity.ammoLeft != 0 && activity.fireMode == 1)
						activity.fireShot();
					// The repeater reschedules itself even when it does not fire; only ACTION_UP or
					// ACTION_CANCEL stops it.
					handler.postDelayed(this, activity.fireDelay);
				}
			};
		}

		@Override
		public final boolean onTouch(View paramAnonymousView,
				MotionEvent paramAnonymousMotionEvent) {
			// A press is ignored while the button is unclickable, for example during a burst; a
			// release or a cancelled touch always stops the repeater.
			if (activity.shotButton.isClickable()
					|| paramAnonymousMotionEvent.getAction() != MotionEvent.ACTION_DOWN) {
				switch (paramAnonymousMotionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A second DOWN while a press is already tracked is consumed and changes
					// nothing.
					if (handler == null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							activity.okIcon.setRotation(activity.kickStep / 4);
						}
						handler = new Handler();
						handler.postDelayed(repeater, activity.fireDelay);
						break;
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (handler != null) {
						handler.removeCallbacks(repeater);
						handler = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							activity.okIcon.setRotation(-activity.kickStep / 4);
						}
						break;
					}
					return true;
				default:
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Tap on the reload label: refills to magazineSize and redraws the shells, slides the column
	 * up from 200 px over 1.2 s, and plays the reload sound at the slide's start and the open
	 * sound at its end. populateShells hides the label, which lets fireShot run again; the stream
	 * ids go to reloadStream and openStream.
	 */
	static final class ReloadClickListener implements View.OnClickListener {
		private MK activity;

		ReloadClickListener(MK activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {

			activity.shellLayout.removeAllViews();
			activity.ammoLeft = activity.magazineSize;

			activity.reloadCount += 1;
			activity.populateShells(activity.ammoLeft - 15,
					activity.shellImage);
			TranslateAnimation reloadShells = new TranslateAnimation(0.0F,
					0.0F, 200.0F, 0.0F);
			reloadShells.setDuration(1200L);
			reloadShells.setInterpolator(new AccelerateDecelerateInterpolator());
			activity.shellLayout.startAnimation(reloadShells);
			reloadShells.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation paramAnonymousAnimation) {
					activity.reloadStream = activity.reloadPool.play(
							activity.reloadSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}

				@Override
				public void onAnimationRepeat(Animation paramAnonymousAnimation) {
				}

				@Override
				public void onAnimationEnd(Animation paramAnonymousAnimation) {
					activity.openStream = activity.rpkOpenPool.play(
							activity.openSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			});
		}
	}

	/**
	 * Turns the torch off, using the cameraParams that ejectCasing assigned.
	 */
	static final class FlashOffTask implements Runnable {

		private MK activity;

		FlashOffTask(MK activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			// cameraParams was assigned before this task was posted; if onPause has released the
			// camera meanwhile, only the parameters object changes.
			activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			if (activity.camera != null)
				activity.camera.setParameters(activity.cameraParams);
		}
	}
}
