/*
 * Drives an on-screen gun simulator: presses on the shoot button lead to fire(), which checks the
 * round count and the reload prompt, then plays the shot sound and starts the shell, recoil,
 * muzzle-flash and ammo-window effects. Reloading is a two-step drop and reseat of the magazine in
 * toggleMagazine, which refills ammoCount and blocks or frees the shoot button through its
 * clickable state. The option buttons in the side menu flip flags and timing fields that the
 * effect methods read again on each shot. onWindowFocusChanged measures the gun image, sizes every
 * overlay and builds the translate animations, so shots and reloads rely on it having run first.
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
 * Registered as the click listener for the magazine, the five option buttons, the shoot button,
 * the settings tab, the main layout and the fire-mode icon; onClick tells them apart by view id.
 */
public class HK_GE extends Activity implements View.OnClickListener {
	/**
	 * Muzzle-fire images cycled by spawnMuzzleFire; the index wraps at the array length, so frames
	 * can be added here without other changes.
	 */
	private static final int[] gunFrames = { R.drawable.gunf4, R.drawable.gunf5,
			R.drawable.gunf6, };
	/**
	 * Static running total of fired rounds, stored under key "lus" in the "bf" preferences on
	 * every shot and read back in onCreate.
	 */
	private static int launchCount;
	/**
	 * How long, in ms, the camera torch stays lit per shot before ejectShell's runnable turns it
	 * off.
	 */
	private static int flashDelay = 40;
	private int muzzleFrameIndex = 0;
	private float panelWidth, slideDistance, slideOffset;
	private AnimationDrawable finishAnim;
	private SharedPreferences prefs;
	private TranslateAnimation magazineUpAnim, magazineDownAnim;
	private TextView reloadText;
	private ImageButton settingsTab, b1, b2, b3, b4, b5;
	private Typeface font;
	private TextView t1, t2, t3, t5, t6, headerLabel;
	private RelativeLayout animFor, finAnim, mainLayout, adLayout, ammo_lay, jonyLyt;
	private ScrollView srcll_menu;
	private boolean flashOn, shellEjectOn, option1On, vibrateOn;
	private TranslateAnimation reloadDownAnim;
	TranslateAnimation recoilBackAnim;
	private TranslateAnimation recoilDown;
	private SLD sideMenu;
	private Vibrator vibe;
	private SoundPool sp, emptPool;
	private SoundPool extraAmmoInPool;
	private boolean slowMode;

	/**
	 * Set when the magazine drop animation starts and cleared when the reseat begins; while it is
	 * set, toggleMagazine will not start a second drop.
	 */
	public boolean reloading;
	private PackageManager pm;
	private Typeface reloadFont;
	private Context context;
	private ImageView bstr;
	private ImageView gun_image;
	private RelativeLayout gun_lay;
	Button Buttonshoot;
	Camera.Parameters p;
	/**
	 * The shell and fire sizes and positions stay zero until onWindowFocusChanged measures the
	 * gun; magazineSize is the count that each reload and the b1 option refill ammoCount to.
	 */
	private int shellImage = R.drawable.bullet1_shll, magazineSize = 50,
			defaultShots = 1, shellWidth, shellHeight, shellLeft, shellTop,
			fireWidth, fireHeight, fireLeft, fireTop;
	/**
	 * Rounds left. fire() lowers it by one per shot while b1's option is off, and once it reaches
	 * zero the reload prompt blocks further shots; toggleMagazine and b1 set it back to
	 * magazineSize.
	 */
	int ammoCount = 50;
	private App app;

	private boolean reloadLocked;
	int stage;

	SoundPool sound_ammo_out;
	SoundPool sound_ammo_in;
	float rotationUnit;
	int streamIdAmA, streamIdAmIn;

	ImageView ammoIn, whhite, magazine;
	boolean animCompleted, slideComplete;

	/**
	 * Unscaled timings in ms; the b3 handler copies them, scaled in slow mode and unchanged
	 * otherwise, into the working durations below.
	 */
	private int baseSpinDuration = 150, baseBurstSpin = 150,
			baseRandomDuration = 500, baseRecoilDuration = 160,
			baseVibrateDuration = 70, baseBurstVibrate = 75,
			baseBurstRandom = 500, baseShotInterval = 100,
			baseMuzzleFlashDuration = 60, baseBurstFrameDuration = 300;

	/**
	 * Working durations read on every shot by ejectShell, animateRecoil and flashMuzzle; only the
	 * b3 handler changes them.
	 */
	private int muzzleSpinDuration = 150, randomDuration = 500,
			recoilDuration = 160, vibrateDuration = 75;
	/**
	 * Gap between automatic shots in ms. It also spaces the burst, sets the bolt kick length in
	 * refreshAmmoDisplay and the length of the ammo-window bob there.
	 */
	int shotInterval = 100;
	private int frameDuration = 60;
	Camera camera = null;

	boolean shooting;

	private int streamId = 1, empSoundId = 1;
	int streamReId = 1, streamReidI = 1;

	/**
	 * True while the magazine is in the gun; toggleMagazine reads it to choose between dropping
	 * and reseating, then flips it.
	 */
	boolean magazineSeated = true;
	ImageView okImage;
	ImageView reloadImage;
	int activeFires;

	/**
	 * Advances the muzzle frame on every call, even when the animations are off. The index is
	 * bumped before use: 0 becomes 1, so the first shot shows gunf5, then gunf6, then wraps to
	 * gunf4. The fire view lives for frameDuration × frames, 60 × 1 = 60 ms.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnMuzzleFire() {
		muzzleFrameIndex++;
		if (muzzleFrameIndex >= gunFrames.length) {
			muzzleFrameIndex = 0;
		}
		int muzzleFlashImage = gunFrames[muzzleFrameIndex];
		// shellEjectOn, toggled by b5, gates only this muzzle fire; ejectShell throws a shell on
		// every shot whatever its value.
		if (shellEjectOn == true) {
			// A fresh one-frame drawable per shot, held in finishAnim until the next shot replaces
			// it.
			finishAnim = new AnimationDrawable();
			finishAnim.setOneShot(true);
			finishAnim.addFrame(getResources().getDrawable(muzzleFlashImage),
					frameDuration);

			final ImageView fireView = new ImageView(this);
			final RelativeLayout fireLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					fireWidth, fireHeight);
			params.topMargin = fireTop;
			params.leftMargin = fireLeft;
			fireView.setLayoutParams(params);

			Random ra2 = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(3) - 1 gives a tilt of -1, 0 or 1 degree for each fire view.
				fireView.setRotation(ra2.nextInt(3) - 1);
			}
			// activeFires counts fire views on screen; the removal runnable undoes this increment.
			activeFires++;
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			fireLayout.setLayoutParams(params2);
			// Each fire view goes into finAnim inside its own wrapper layout, so the delayed
			// runnable can remove the whole wrapper in one call.
			final RelativeLayout spe = (RelativeLayout) findViewById(R.id.finAnim);
			spe.addView(fireLayout);

			fireLayout.setId(2222);
			fireLayout.addView(fireView);

			fireView.setBackgroundDrawable(finishAnim);
			finishAnim.setVisible(false, true);
			finishAnim.start();
			// remove the fire view once the one-shot animation has played
			fireView.postDelayed(new Runnable() {
				@Override
				public void run() {
					fireView.setVisibility(View.INVISIBLE);
					activeFires--;

					if (fireLayout.getChildCount() != 0) {

						fireLayout.removeAllViews();
						fireLayout.clearAnimation();
						fireLayout.clearDisappearingChildren();
					}
					spe.removeView(fireLayout);
				}
			}, frameDuration * finishAnim.getNumberOfFrames());
		}
	}

	/**
	 * Two-phase reload. While magazineSeated is true it hides ammoIn and drops the magazine.
	 * Otherwise it slides the magazine back up, refills, and clears the reload state.
	 */
	final void toggleMagazine() {
		// toAnim drops the magazine by twice slideDistance and fromAnim brings it back up from
		// there; both are built in onWindowFocusChanged, so this must not run before the window
		// has had focus.
		final ImageView mazs = magazine;
		final TranslateAnimation toAnim = reloadDownAnim;
		final TranslateAnimation fromAnim = magazineDownAnim;

		// Durations and listeners are set again on each call, replacing those of the previous
		// call; each phase lasts 500 ms.
		toAnim.setDuration(500);

		reloadDownAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				// reloading and the disabled shoot button last until the reseat: reloading is
				// cleared in the else branch below, and the button is freed when the return
				// animation ends.
				reloading = true;
				streamIdAmA = sound_ammo_out.play(streamReId, 1, 1, 0, 0, 1);
				Buttonshoot.setClickable(false);
				stage = 1;

			}
		});

		// fillAfter keeps the magazine drawn at the dropped position until the return animation
		// replaces it.
		reloadDownAnim.setFillAfter(true);

		magazineDownAnim.setDuration(500);
		magazineDownAnim.setFillAfter(true);

		magazineDownAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {

				// The ammo-in sound and the full ammo image follow 150 ms after the magazine is
				// back in place, 650 ms after the reseat began.
				Buttonshoot.setClickable(true);
				mazs.setClickable(true);
				mazs.postDelayed(new Runnable() {
					@Override
					public void run() {
						streamIdAmIn = sound_ammo_in.play(streamReidI, 1, 1, 0,
								0, 1);
						ammoIn.setImageResource(R.drawable.ao_hk_4);
						ammoIn.setVisibility(View.VISIBLE);
					}
				}, 150);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
		});
		// A seated magazine whose drop has already started keeps magazineVisible true, so such a
		// call only hides ammoIn and changes no state.
		boolean magazineVisible = magazineSeated;

		if (magazineVisible) {
			ammoIn.setVisibility(View.INVISIBLE);

			if (!reloading) {
				mazs.startAnimation(toAnim);
				magazineVisible = false;
			}
		} else {
			// Reseat: the refill and the hidden prompt take effect at once, while shooting stays
			// blocked until the 500 ms return animation ends.
			mazs.startAnimation(fromAnim);
			magazineVisible = true;
			reloading = false;
			reloadText.setVisibility(View.INVISIBLE);
			ammoCount = magazineSize;
			shotCount++;
		}
		magazineSeated = magazineVisible;

	}

	/**
	 * Called once per fired round, before fire() lowers ammoCount, so its switch sees the count
	 * that still includes the round being fired. It also bumps and saves the shot total, kicks
	 * reloadImage back and bobs ammoIn.
	 */
	private void refreshAmmoDisplay() {
		launchCount += 1;
		// commit() writes the new total synchronously before returning, so the saved value is
		// updated on every shot.
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("lus", launchCount);
		edit.commit();
		final ImageView reloadImage1 = reloadImage;
		// The kick lasts a third of the shot interval, e.g. 100 / 3 = 33 ms normally and 500 / 3 =
		// 166 ms in slow mode. It then springs back in a fixed 40 ms.
		recoilDown.setDuration(shotInterval / 3);

		recoilDown.setFillAfter(true);
		// The listener is attached after startAnimation but before the first frame is drawn, so it
		// still gets the end callback that starts the 40 ms spring-back.
		reloadImage1.startAnimation(recoilDown);
		recoilDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {

				recoilBackAnim.setDuration(40);
				recoilBackAnim.setFillAfter(true);
				reloadImage1.startAnimation(recoilBackAnim);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		// ammoIn rises by rotationUnit / 5 px over one shot interval and, with fillAfter false,
		// jumps back when done; a rotationUnit of 62 gives 62 / 5 = 12.4 px.
		magazineUpAnim.setDuration(shotInterval);
		magazineUpAnim.setFillAfter(false);
		ammoIn.startAnimation(magazineUpAnim);
		// Cases are rounds before this shot: with 4 left the window shows avo_hk_3, with 2
		// avo_hk_1xc, and on the last round ammoIn is hidden. Counts above 4, including the
		// unchanged count under b1's option, leave the image as it is.
		switch (ammoCount) {
		case 1:
			ammoIn.setVisibility(View.INVISIBLE);
			finAnim.clearAnimation();
			finAnim.clearDisappearingChildren();
			break;

		case 2:
			ammoIn.setImageResource(R.drawable.avo_hk_1xc);
			break;

		case 3:
			ammoIn.setImageResource(R.drawable.avo_hk_2);
			break;

		case 4:
			ammoIn.setImageResource(R.drawable.avo_hk_3);
			break;
		}
	}

	int fireMode = 1;

	private int shotCount;

	boolean reloadGuard;

	/**
	 * One shot. With b1's option on rounds are not counted; otherwise a loaded gun fires and an
	 * empty one plays the empty sound, and in both cases the local count drops by one. Nothing
	 * fires while the reload prompt is visible.
	 */
	final void fire() {

		if (ammo_lay.getChildCount() < 0) {

			return;
		}
		// Works on a local copy written back at the end, so the effect methods called in between
		// still read the count from before the shot.
		int ammo = ammoCount;
		if (reloadText.getVisibility() == View.INVISIBLE) {
			if (option1On) {
				animateRecoil();
				flashMuzzle();
				refreshAmmoDisplay();
				ejectShell();
				sp.play(streamId, 1f, 1f, 0, 0, 1);
			} else {
				if (ammo > 0) {
					ejectShell();
					animateRecoil();
					refreshAmmoDisplay();
					flashMuzzle();
					sp.play(streamId, 1f, 1f, 0, 0, 1);
				} else {
					emptPool.play(empSoundId, 1f, 1f, 0, 0, 1f);
				}
				ammo--;
			}
		}
		// Reaching zero shows the prompt, and the shot that uses the last round also plays the
		// empty sound right after the fire sound. Example: ammoCount 1 fires, ammo becomes 0, the
		// prompt appears and the empty sound plays; later calls skip firing and replay only the
		// empty sound.
		if (ammo == 0) {
			this.reloadText.setVisibility(View.VISIBLE);
		}
		if ((reloadText.getVisibility() == View.VISIBLE) && ammo == 0) {
			emptPool.play(empSoundId, 1f, 1f, 0, 0, 1f);
		}

		ammoCount = ammo;

	}

	/**
	 * Vibrates for vibrateDuration when b4 is on, then shows the whhite overlay for 50 ms. Since
	 * fire() calls this before lowering ammoCount, the count is still positive for any shot fired
	 * in counting mode.
	 */
	private void flashMuzzle() {
		if (vibrateOn == true) {
			vibe.vibrate(vibrateDuration);

		}
		if (ammoCount > 0) {
			whhite.setVisibility(View.VISIBLE);
			whhite.postDelayed(new Runnable() {
				@Override
				public void run() {
					whhite.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Kicks animFor 15 px left and -0.1 degrees over half of recoilDuration, then returns it over
	 * recoilDuration + 150 ms: 80 ms out and 310 ms back normally, 320 ms and 790 ms in slow mode.
	 * New animation sets are built on every call.
	 */
	private void animateRecoil() {
		if (!slowMode) {

			AnimationSet fas = new AnimationSet(true);
			final AnimationSet backAnimSet = new AnimationSet(true);
			// The rotation pivots at x = 0 px and y = twice the view's own height.
			RotateAnimation rootAnim1 = new RotateAnimation(0.0f, -0.1f,
					RotateAnimation.ABSOLUTE, 0.0f,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation transAnim1 = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -15.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			transAnim1.setDuration(recoilDuration / 2);

			rootAnim1.setDuration(recoilDuration / 2);
			fas.addAnimation(rootAnim1);
			fas.addAnimation(transAnim1);
			fas.setFillAfter(false);
			fas.setFillBefore(true);
			RotateAnimation rootAnimReturn = new RotateAnimation(-0.1f, 0.0f,
					RotateAnimation.ABSOLUTE, 0.0f,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation transAnimReturn = new TranslateAnimation(
					Animation.ABSOLUTE, -15.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			transAnimReturn.setDuration(recoilDuration + 150);

			rootAnimReturn.setDuration(recoilDuration + 150);
			backAnimSet.addAnimation(rootAnimReturn);
			backAnimSet.addAnimation(transAnimReturn);
			backAnimSet.setFillAfter(false);
			backAnimSet.setFillBefore(true);
			// animCompleted starts false and is set only when a return set finishes. So the first
			// shot, and any shot during a return, plays only the return set and shows the fire
			// directly. Otherwise the kick runs and shows it from its start callback.
			if (animCompleted) {
				animFor.startAnimation(fas);
			} else {
				animFor.startAnimation(backAnimSet);
				spawnMuzzleFire();
			}

			// These listeners are attached after startAnimation, before the first frame, so the
			// kick's start callback still sets animCompleted false and spawns the fire.
			fas.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					animFor.startAnimation(backAnimSet);
					slideComplete = true;
					animFor.startAnimation(backAnimSet);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					animCompleted = false;
					spawnMuzzleFire();
				}
			});
			backAnimSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					animCompleted = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					slideComplete = true;
				}
			});
		} else {
			// Slow mode builds the same kick and return, except that the return rotation lasts
			// recoilDuration + 100 ms, 740 ms against the 790 ms translation.
			AnimationSet fab = new AnimationSet(true);
			final AnimationSet backAnimSet = new AnimationSet(true);
			RotateAnimation rootAnim1 = new RotateAnimation(0.0f, -0.1f,
					RotateAnimation.ABSOLUTE, 0.0f,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation transAnim1 = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -15.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			transAnim1.setDuration(recoilDuration / 2);

			rootAnim1.setDuration(recoilDuration / 2);
			fab.addAnimation(rootAnim1);
			fab.addAnimation(transAnim1);
			fab.setFillAfter(false);
			fab.setFillBefore(true);
			RotateAnimation rootAnimReturn = new RotateAnimation(-0.1f, 0.0f,
					RotateAnimation.ABSOLUTE, 0.0f,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			TranslateAnimation transAnimReturn = new TranslateAnimation(
					Animation.ABSOLUTE, -15.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			transAnimReturn.setDuration(recoilDuration + 150);

			rootAnimReturn.setDuration(recoilDuration + 100);
			backAnimSet.addAnimation(rootAnimReturn);
			backAnimSet.addAnimation(transAnimReturn);
			backAnimSet.setFillAfter(false);
			backAnimSet.setFillBefore(true);
			if (animCompleted) {
				animFor.startAnimation(fab);
			} else {
				animFor.startAnimation(backAnimSet);
				spawnMuzzleFire();
			}

			fab.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					animFor.startAnimation(backAnimSet);
					slideComplete = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					animCompleted = false;
					spawnMuzzleFire();
				}
			});
			backAnimSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					// In slow mode the fire button is re-enabled here too, once the return has
					// finished.
					Buttonshoot.setClickable(true);

					animCompleted = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					slideComplete = true;
				}
			});

		}

	}

	/**
	 * Per shot, lights the camera torch briefly when b2 is on and a camera is open, then throws a
	 * new shell image from shellLeft and shellTop across caura_lay.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectShell() {
		Random ra = new Random();
		PackageManager pMag = pm;

		boolean hasCameraFlash = pMag
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		// camera is opened in onResume and released in onPause, so it can be null here; the
		// feature check skips devices without a flash.
		if (hasCameraFlash && flashOn == true && camera != null) {

			p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
			camera.startPreview();
			// The runnable checks camera again because onPause may release it during the 40 ms
			// wait.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					if (camera != null)
						camera.setParameters(p);
				}
			}, flashDelay);
		}
		ImageView shell = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		params.leftMargin = shellLeft;
		params.topMargin = shellTop;
		shell.setLayoutParams(params);
		shell.setImageResource(shellImage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// nextInt(70) - 50 gives a tilt from -50 to 19 degrees on each axis.
			shell.setRotationX(ra.nextInt(70) - 50);
			shell.setRotationY(ra.nextInt(70) - 50);
		}
		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.caura_lay);
		outerLayout.addView(shell);

		final AnimationSet animSet = new AnimationSet(true);
		RotateAnimation spin = new RotateAnimation(0.0f, 360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		spin.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float v) {
				return 0;
			}
		});
		spin.setInterpolator(new AccelerateDecelerateInterpolator());

		spin.setDuration(muzzleSpinDuration);
		// The spin's start is shifted 0 to 49 ms earlier, varying it from shell to shell.
		spin.setStartOffset(-ra.nextInt(50));
		spin.setRepeatCount(50);
		animSet.addAnimation(spin);

		// Horizontal travel is 0.1 minus up to half the parent width, so between -0.4 and 0.1 of
		// it; vertical travel is 2 to 3 parent heights downward, well past the parent's bottom
		// edge.
		TranslateAnimation fly = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.1f - ra.nextFloat() / 2, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, ra.nextFloat() + 2.0f);
		fly.setDuration(randomDuration);

		animSet.addAnimation(fly);
		// fillAfter leaves each shell drawn at its end point; the view itself stays in caura_lay
		// until the child-count rule below clears it.
		animSet.setFillAfter(true);
		shell.startAnimation(animSet);
		final RelativeLayout auraLayout = outerLayout;

		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

				// Shell views are never removed one by one. Once caura_lay holds more than 12
				// children everything in it is cleared, including the shell just added and
				// anything else placed there.
				if ((auraLayout.getChildCount() > 12)) {

					auraLayout.removeAllViews();
					auraLayout.clearAnimation();
					auraLayout.clearDisappearingChildren();
				}
			}

		});
	}

	/**
	 * When sideMenu.close() returns true the back key only toggles the side menu. Otherwise
	 * mainLayout is emptied if it holds more than five children, and the activity goes back as
	 * usual.
	 */
	public void onBackPressed() {
		if (!sideMenu.close()) {

			for (int i = 0; i < 20; i++) {

				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
					mainLayout.clearAnimation();
					mainLayout.clearDisappearingChildren();
				}
			}
			super.onBackPressed();
		} else {
			sideMenu.toggle();
		}
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		// Paired with the settings case: that case toggles the menu and makes mainLayout
		// clickable; this one toggles it again when close() returns true and makes mainLayout
		// unclickable.
		case R.id.main_ley:

			if (sideMenu.close()) {
				sideMenu.toggle();
				mainLayout.setClickable(false);
			}
			break;
		// b1 stops fire() from counting rounds. Turning it on refills to magazineSize, frees the
		// shoot button and magazine, shows the full ammo image and hides the prompt; turning it
		// off keeps the current count.
		case R.id.b1:
			if (option1On == false) {
				b1.setImageResource(R.drawable.check_onn);
				option1On = true;
				ammoCount = magazineSize;
				Buttonshoot.setClickable(true);
				magazine.setClickable(true);
				ammoIn.setImageResource(R.drawable.ao_hk_4);
				ammoIn.setVisibility(View.VISIBLE);
				reloadText.setVisibility(View.INVISIBLE);
				break;
			} else {
				b1.setImageResource(R.drawable.check_of);
				option1On = false;
				break;
			}
		// b2 gates the camera torch in ejectShell.
		case R.id.b2:
			if (flashOn == false) {
				b2.setImageResource(R.drawable.check_onn);
				flashOn = true;
				break;
			} else {
				b2.setImageResource(R.drawable.check_of);
				flashOn = false;
				break;
			}
		// Slow mode lengthens the timings from the base values: spin 150 × 3 = 450 ms, shell
		// flight 500 × 6 = 3000 ms, recoil 160 << 2 = 640 ms, vibration 75 << 1 = 150 ms, shot
		// interval 100 × 5 = 500 ms. frameDuration is the same in both branches.
		case R.id.b3:
			if (slowMode == false) {
				b3.setImageResource(R.drawable.check_onn);
				slowMode = true;
				muzzleSpinDuration = baseSpinDuration * 3;
				randomDuration = baseRandomDuration * 6;
				recoilDuration = baseRecoilDuration << 2;
				vibrateDuration = baseBurstVibrate << 1;
				shotInterval = baseShotInterval * 5;
				frameDuration = baseMuzzleFlashDuration;
				break;
			} else {
				b3.setImageResource(R.drawable.check_of);
				slowMode = false;
				muzzleSpinDuration = baseSpinDuration;
				randomDuration = baseRandomDuration;
				recoilDuration = baseRecoilDuration;
				vibrateDuration = baseBurstVibrate;
				shotInterval = baseShotInterval;
				frameDuration = baseMuzzleFlashDuration;

				break;
			}
		// b4 gates the vibration in flashMuzzle.
		case R.id.b4:
			if (vibrateOn == false) {
				b4.setImageResource(R.drawable.check_onn);
				vibrateOn = true;
				break;
			} else {
				b4.setImageResource(R.drawable.check_of);
				vibrateOn = false;
				break;
			}
		// b5's flag is read only by spawnMuzzleFire, where it turns the muzzle fire on or off.
		case R.id.b5:
			if (shellEjectOn == false) {
				b5.setImageResource(R.drawable.check_onn);
				shellEjectOn = true;
				break;
			} else {
				b5.setImageResource(R.drawable.check_of);
				shellEjectOn = false;
				break;

			}
		// Each tap on the magazine runs one phase: a drop if it is seated, a reseat if not.
		case R.id.magaz:
			toggleMagazine();
			break;
		// Mode 2 fires once per click and mode 3 starts a burst; in mode 1 the click adds nothing,
		// because the touch listener set up in onCreate does the repeating. An empty gun plays the
		// empty sound here in modes 1 and 3, while in mode 2 fire() plays it.
		case R.id.buttonShot:
			if (ammoCount == 0 && fireMode != 2) {
				emptPool.play(empSoundId, 1f, 1f, 0, 0, 1f);
			}
			{
				if (fireMode == 2)
					fire();
			}

			if (fireMode == 3) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					okImage.setRotation((float) (rotationUnit / 4));
				}
				// Three fire() calls at 1, 2 and 3 shot intervals after the click. The button
				// stays disabled until half an interval after the last one: 350 ms in total, 1750
				// ms in slow mode.
				if (ammoCount > 0) {
					Buttonshoot.setClickable(false);

					// three-round burst, one shot per interval
					Buttonshoot.postDelayed(new Runnable() {

						@Override
						public void run() {
							shooting = false;
							fire();

							Buttonshoot.postDelayed(new Runnable() {
								@Override
								public void run() {

									fire();
									Buttonshoot.postDelayed(new Runnable() {

										@Override
										public void run() {
											fire();
											shooting = true;
											Buttonshoot
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	Buttonshoot
																			.setClickable(true);
																	okImage.setRotation((float) (-rotationUnit / 4));

																}
															},
															shotInterval / 2);
										}
									}, shotInterval);

								}
							}, shotInterval);
						}
					}, shotInterval);
				}

			}
			break;
		case R.id.settings:

			sideMenu.toggle();
			mainLayout.setClickable(true);
			break;

		// Cycles 1 → 2 → 3 → 1, and the icon shows the mode just chosen: semi-auto for 2, burst
		// for 3, full-auto for 1.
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

		}
	}

	private ImageView fireModeIcon;

	/**
	 * Binds views, loads sounds, sets the default options and installs the reload-prompt and
	 * shoot-button listeners. The sizes and the animations used by shots and reloads come later,
	 * in onWindowFocusChanged.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hkv);

		context = this;

		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
		app = (App) getApplication();
		app.attachBanner(adLayout);

		Buttonshoot = (Button) findViewById(R.id.buttonShot);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pm = context.getPackageManager();
		vibe = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
		getSystemService(AUDIO_SERVICE);

		fireModeIcon = (ImageView) findViewById(R.id.button1);
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		prefs.getInt("lus", 0);

		launchCount = prefs.getInt("lus", 0);

		// All five pools play on the music stream, which setVolumeControlStream ties to the volume
		// keys. load returns sound ids, kept in streamId, empSoundId, streamReId and streamReidI;
		// play returns stream ids, kept in streamIdAmA and streamIdAmIn.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		sound_ammo_out = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		sound_ammo_in = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		extraAmmoInPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		streamId = sp.load(this, R.raw.fire_new3, 1);
		empSoundId = emptPool.load(this, R.raw.empty, 1);

		streamReId = sound_ammo_out.load(this, R.raw.hk_ammo_out, 1);
		streamReidI = sound_ammo_in.load(this, R.raw.hk_ammo_in, 1);

		extraAmmoInPool.load(this, R.raw.hk_ammo_in, 1);
		ammoIn = (ImageView) findViewById(R.id.ammoIn);
		findViewById(R.id.pokAmmo);
		ammoIn.setScaleType(ImageView.ScaleType.FIT_XY);

		reloadImage = (ImageView) findViewById(R.id.repid);
		ammo_lay = (RelativeLayout) findViewById(R.id.munGenley);
		srcll_menu = ((ScrollView) findViewById(R.id.srclMenu));

		animFor = (RelativeLayout) findViewById(R.id.animFor);
		animFor = (RelativeLayout) findViewById(R.id.animFor);
		finAnim = (RelativeLayout) findViewById(R.id.finAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_ley);
		sideMenu = (SLD) findViewById(R.id.slide);

		findViewById(R.id.tab2);
		findViewById(R.id.tab1);
		settingsTab = (ImageButton) findViewById(R.id.settings);

		jonyLyt = (RelativeLayout) findViewById(R.id.options_rel);
		whhite = (ImageView) findViewById(R.id.whhite);
		findViewById(R.id.nbv);
		// get font
		font = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

		// text labels
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		headerLabel = (TextView) findViewById(R.id.headerid);
		bstr = (ImageView) findViewById(R.id.zez);

		b1 = (ImageButton) findViewById(R.id.b1);
		b2 = (ImageButton) findViewById(R.id.b2);
		b3 = (ImageButton) findViewById(R.id.b3);
		b4 = (ImageButton) findViewById(R.id.b4);
		b5 = (ImageButton) findViewById(R.id.b5);

		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");

		magazine = (ImageView) findViewById(R.id.magaz);
		gun_lay = (RelativeLayout) findViewById(R.id.gun_lay);
		gun_image = (ImageView) findViewById(R.id.imageGun);
		okImage = (ImageView) findViewById(R.id.imageOK);
		reloadText = (TextView) findViewById(R.id.textReload);
		reloadText.setText(R.string.RELOAD);
		magazine.setOnClickListener(this);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		Buttonshoot.setOnClickListener(this);

		settingsTab.setOnClickListener(this);

		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);

		fireModeIcon.setOnClickListener(this);
		t1.setTextColor(this.getResources().getColor(R.color.sivv));
		t2.setTextColor(this.getResources().getColor(R.color.sivv));
		t3.setTextColor(this.getResources().getColor(R.color.sivv));
		t5.setTextColor(this.getResources().getColor(R.color.sivv));
		t6.setTextColor(this.getResources().getColor(R.color.sivv));

		t1.setTypeface(font);
		t2.setTypeface(font);
		t3.setTypeface(font);
		t5.setTypeface(font);
		t6.setTypeface(font);
		headerLabel.setTypeface(font);
		reloadText.setTypeface(reloadFont);

		t1.setMaxLines(1);
		t2.setMaxLines(1);
		t3.setMaxLines(1);
		t5.setMaxLines(1);
		t6.setMaxLines(1);
		headerLabel.setMaxLines(1);
		reloadText.setMaxLines(1);

		// Defaults: only the muzzle fire is on; counting-free mode, torch, vibration and slow mode
		// start off.
		flashOn = false;
		shellEjectOn = true;
		option1On = false;
		reloadLocked = false;
		vibrateOn = false;
		slowMode = false;

		reloadText.setVisibility(View.INVISIBLE);
		shotCount = defaultShots;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		reloadText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap drops the magazine. Because magazineSeated is then false, the reseat
				// runs 800 ms later, after the 500 ms drop has ended. reloadGuard keeps further
				// taps from doing anything until then. A magazine dropped by hand is only reseated.
				if (!reloadGuard) {
					toggleMagazine();
					if (!magazineSeated) {
						reloadGuard = true;
						magazine.postDelayed(new Runnable() {

							@Override
							public void run() {
								toggleMagazine();
								reloadGuard = false;
							}
						}, 800);
					}
				}
			}
		});

		Buttonshoot.setOnTouchListener(new View.OnTouchListener() {

			// keeps firing while the trigger is held in full-auto mode
			private final Runnable repeatRunnable = new Runnable() {

				@Override
				public void run() {

					if (ammoCount != 0 && fireMode == 1) {
						fire();

					}

					// Reposts itself every shotInterval until UP or CANCEL removes it. It fires only
					// in mode 1 with rounds left, so holding in another mode keeps it ticking
					// without effect.
					handler.postDelayed(this, shotInterval);

				}
			};

			// Non-null while the trigger is held: it marks a running repeat, so a second DOWN is
			// consumed without starting another, and UP uses it to cancel.
			private Handler handler;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press is ignored while the button is unclickable, i.e. during a magazine drop
				// or a three-round burst; a release or a cancelled touch always stops the repeat.
				if (Buttonshoot.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (handler != null)
							return true;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

							// A press tilts okImage by rotationUnit / 4 degrees, e.g. 62 / 4 =
							// 15.5.
							okImage.setRotation((float) (rotationUnit / 4));

						}
						handler = new Handler();
						// The first automatic shot comes one interval after the press: 100 ms, or
						// 500 ms in slow mode.
						handler.postDelayed(repeatRunnable, shotInterval);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (handler == null)
							return true;
						handler.removeCallbacks(repeatRunnable);
						handler = null;

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// On release okImage is set to -rotationUnit / 4 only if it still
							// shows the pressed angle of +rotationUnit / 4.
							if (okImage.getRotation() == (float) (rotationUnit / 4)) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

									okImage.setRotation((float) (-rotationUnit / 4));

								}
							}
						}
						break;

					}
					// Returning false lets the button's own touch handling go on, so onClick still
					// runs for the same tap and handles modes 2 and 3.
					return false;
				}
				return false;
			}

		});

		// bstr stays hidden until onWindowFocusChanged finds an active, connected network.
		bstr.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (MA.interstitialAd.a()) {
					MA.showInterstitial();
				}
			}
		}, 500);

	}

	/**
	 * Releases all five pools; no sound can play after this.
	 */
	protected void onDestroy() {
		sp.release();
		emptPool.release();
		sound_ammo_out.release();
		sound_ammo_in.release();
		extraAmmoInPool.release();
		super.onDestroy();
	}

	/**
	 * The menu key toggles the side menu and is consumed; every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventHandled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			sideMenu.toggle();
			eventHandled = true;
			break;
		default:
			eventHandled = super.onKeyDown(keyCode, event);

		}
		return eventHandled;
	}

	/**
	 * Pauses the active streams and releases the camera so other apps can open it; onResume
	 * reopens it.
	 */
	protected void onPause() {
		sp.autoPause();
		emptPool.autoPause();
		sound_ammo_out.autoPause();
		sound_ammo_in.autoPause();
		extraAmmoInPool.autoPause();
		super.onPause();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * autoResume restarts only the streams that autoPause paused.
	 */
	protected void onResume() {
		sp.autoResume();
		emptPool.autoResume();
		sound_ammo_out.autoResume();
		sound_ammo_in.autoResume();
		extraAmmoInPool.autoResume();
		super.onResume();

		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}
		}

	}

	/**
	 * Runs on every focus change, gain or loss, and each time rebuilds the recoil, ammo and
	 * magazine animations and resets every overlay's size and margins from the measured gun and
	 * menu views. Widths and x positions scale with gunWidth, heights and y positions with
	 * gunHeight, and y positions start from (height - gunHeight) / 2, the offset of a gun centered
	 * in the screen height.
	 */
	@Override
	public void onWindowFocusChanged(boolean arg0) {
		super.onWindowFocusChanged(arg0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels;

		float gunWidth = gun_image.getMeasuredWidth();
		float gunHeight = gun_image.getMeasuredHeight();
		// Example for a 1000 × 600 gun: slideDistance = 37, so the magazine drops 74 px;
		// slideOffset = 82, the bolt's kick distance; rotationUnit = 62.
		slideDistance = (int) (gunHeight * 0.0624292f);
		gun_lay.getMeasuredWidth();
		RelativeLayout.LayoutParams paramsf = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (gunWidth * 0.01509965f));
		// bstr spans the parent's width and is 1.5% of gunWidth tall, 15 px for a 1000 px gun.
		bstr.setLayoutParams(paramsf);

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		if (activeNetwork != null && activeNetwork.isConnected()) {
			bstr.setVisibility(View.VISIBLE);
		}
		slideOffset = (int) (gunWidth * 0.0824292f);
		rotationUnit = (int) (gunWidth * 0.0624292f);

		float slideCompleted = slideOffset;
		// recoilDown shifts reloadImage left by slideOffset and recoilBackAnim brings it back;
		// refreshAmmoDisplay chains the two.
		recoilDown = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -slideCompleted, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		recoilBackAnim = new TranslateAnimation(Animation.ABSOLUTE,
				-slideCompleted, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
				0.0f, Animation.ABSOLUTE, 0.0f);

		// reloadDownAnim moves down by slideD × 2 and magazineDownAnim moves up from there to 0;
		// toggleMagazine uses them as drop and reseat.
		float slideD = slideDistance;
		magazineUpAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -rotationUnit / 5);

		reloadDownAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, slideD * 2.0f);
		magazineDownAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, slideD * 2.0f,
				Animation.ABSOLUTE, 0.0f);
		int magWidth = (int) (gunWidth * 0.090408f);
		int magHeight = (int) (gunHeight * 0.5407354f);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				magWidth, magHeight);
		int zalive = (int) (gunWidth * 0.3814292f);
		params6.leftMargin = zalive;
		// Example with a screen 1080 px tall and a gun 600 px tall: 240 + 239.6 - 1 = 478.6, so
		// the magazine's top margin is 478.
		params6.topMargin = (int) ((height - gunHeight) / 2 + gunHeight
				* 0.3993653f - 1);
		magazine.setLayoutParams(params6);
		int orangeWidth = (int) (gunWidth * 0.01503364f);
		int orangeHeight = (int) (gunHeight * 0.1191695f);
		RelativeLayout.LayoutParams paramsWel = new RelativeLayout.LayoutParams(
				orangeWidth, orangeHeight);
		int pomus = (int) (gunWidth * 0.3359182f);
		paramsWel.leftMargin = pomus;
		paramsWel.topMargin = (int) ((height - gunHeight) / 2 + gunHeight
				* 0.5467627f - 1);
		okImage.setLayoutParams(paramsWel);
		int flipWidth = (int) (gunWidth * 0.09503364f);
		int flipHeight = (int) (gunHeight * 0.3871695f);
		RelativeLayout.LayoutParams paramsFlip = new RelativeLayout.LayoutParams(
				flipWidth, flipHeight);
		int milano = (int) (gunWidth * 0.28591818f);
		paramsFlip.leftMargin = milano;
		paramsFlip.topMargin = (int) ((height - gunHeight) / 2 + gunHeight
				* 0.4587627f - 1);
		Buttonshoot.setLayoutParams(paramsFlip);
		int reloadWidth = (int) (gunWidth * 0.01603364f);
		int reloadHeight = (int) (gunHeight * 0.0361695f);
		RelativeLayout.LayoutParams paramsLoad = new RelativeLayout.LayoutParams(
				reloadWidth, reloadHeight);
		int banana = (int) (gunWidth * 0.3700292f);
		paramsLoad.leftMargin = banana;
		paramsLoad.topMargin = (int) ((height - gunHeight) / 2 + gunHeight
				* 0.4303653f - 1);
		reloadImage.setLayoutParams(paramsLoad);
		int ammoWidth = (int) (gunWidth * 0.055f);
		int ammoHeight = (int) (gunHeight * 0.2200695f);
		RelativeLayout.LayoutParams paramsAmo = new RelativeLayout.LayoutParams(
				ammoWidth, ammoHeight);
		int mammon = (int) (gunWidth * 0.3990292f);
		paramsAmo.leftMargin = mammon;
		paramsAmo.topMargin = (int) ((height - gunHeight) / 2 + gunHeight
				* 0.2953653f - 1);
		ammoIn.setLayoutParams(paramsAmo);
		// Shell start box for ejectShell: 9.8% by 3.7% of the gun, left edge at 28.9% of its
		// width; 97 × 22 px for a 1000 × 600 gun.
		shellWidth = (int) (gunWidth * 0.097909f);
		shellHeight = (int) (gunHeight * 0.0369593f);
		shellLeft = (int) (gunWidth * 0.2894292f);
		shellTop = (int) ((height - gunHeight) / 2 + gunHeight * 0.3799009f - 1);
		///options and menu
		float menuWidth = mainLayout.getMeasuredWidth();
		float menuHeight = mainLayout.getMeasuredHeight();
		///options
		float optionWidth = mainLayout.getMeasuredWidth();
		float optionHeight = mainLayout.getMeasuredHeight();
		panelWidth = ammo_lay.getMeasuredWidth();
		ammo_lay.getMeasuredHeight();

		// The menu takes 30% of ammo_lay's width, or 40% when that width is 700 px or less: 576 px
		// of 1920, 280 px of 700.
		FrameLayout.LayoutParams pm = new FrameLayout.LayoutParams(
				(int) (panelWidth * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
		srcll_menu.setLayoutParams(pm);
		if (panelWidth <= 700) {
			FrameLayout.LayoutParams pms = new FrameLayout.LayoutParams(
					(int) (panelWidth * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);
			srcll_menu.setLayoutParams(pms);
		}
		int modeWidth = (int) (menuWidth * 0.2426036f);
		int modeHeight = (int) (menuHeight * 0.1411695f);
		RelativeLayout.LayoutParams paramsMode1 = new RelativeLayout.LayoutParams(
				modeWidth, modeHeight);
		float pada = menuHeight * 0.017963f;
		// b1 to b5 are stacked with BELOW rules; each also gets a top margin of (height - layout
		// height) / 2 plus 1.8% of the layout height, minus 1.
		paramsMode1.topMargin = (int) ((height - menuHeight) / 2 + pada - 1);
		b1.setLayoutParams(paramsMode1);
		float gunoWidth, gunoHeight;
		gunoWidth = optionWidth;
		gunoHeight = optionHeight;
		int pinWidth = (int) (gunoWidth * 0.2426036f);
		int pinHeight = (int) (optionHeight * 0.14117f);
		RelativeLayout.LayoutParams paramsMode2 = new RelativeLayout.LayoutParams(
				pinWidth, pinHeight);
		paramsMode2.addRule(RelativeLayout.BELOW, R.id.b1);
		float pond = gunoHeight * 0.017963f;

		paramsMode2.topMargin = (int) ((height - gunoHeight) / 2 + pond - 1);
		b2.setLayoutParams(paramsMode2);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.2426036f), (int) (optionHeight * 0.14117f));
		params.addRule(RelativeLayout.BELOW, R.id.b2);
		float yaw = gunoHeight * 0.017963f;

		params.topMargin = (int) ((height - gunoHeight) / 2 + yaw - 1);
		b3.setLayoutParams(params);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.2426036f), (int) (optionHeight * 0.14117f));
		params3.addRule(RelativeLayout.BELOW, R.id.b3);
		float pan = gunoHeight * 0.017963f;

		params3.topMargin = (int) ((height - gunoHeight) / 2 + pan - 1);
		b4.setLayoutParams(params3);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.2426036f), (int) (optionHeight * 0.14117f));
		params4.addRule(RelativeLayout.BELOW, R.id.b4);
		float tamble = gunoHeight * 0.017963f;

		params4.topMargin = (int) ((height - gunoHeight) / 2 + tamble - 1);
		b5.setLayoutParams(params4);

		// text options
		RelativeLayout.LayoutParams paramst1 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.9926037f), (int) (optionHeight * 0.18117f));

		t1.setLayoutParams(paramst1);
		RelativeLayout.LayoutParams paramst2 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.5926036f), (int) (optionHeight * 0.0911695f));
		paramst2.addRule(RelativeLayout.BELOW, R.id.t1);
		float key = gunoHeight * 0.0269627f;

		paramst2.topMargin = (int) ((height - gunoHeight) / 2 + key - 1);

		t2.setLayoutParams(paramst2);
		RelativeLayout.LayoutParams paramst3 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.5926036f), (int) (optionHeight * 0.0911695f));
		paramst3.addRule(RelativeLayout.BELOW, R.id.t2);
		float lion = gunoHeight * 0.0649627f;

		paramst3.topMargin = (int) ((height - gunoHeight) / 2 + lion - 1);

		t3.setLayoutParams(paramst3);
		RelativeLayout.LayoutParams paramst5 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.5926036f), (int) (optionHeight * 0.0911695f));
		paramst5.addRule(RelativeLayout.BELOW, R.id.t3);
		float wolf = gunoHeight * 0.0689627f;

		paramst5.topMargin = (int) ((height - gunoHeight) / 2 + wolf - 1);

		t5.setLayoutParams(paramst5);
		RelativeLayout.LayoutParams paramst6 = new RelativeLayout.LayoutParams(
				(int) (gunoWidth * 0.5926036f), (int) (optionHeight * 0.0911695f));
		paramst6.addRule(RelativeLayout.BELOW, R.id.t5);
		float fox = gunoHeight * 0.0659627f;

		paramst6.topMargin = (int) ((height - gunoHeight) / 2 + fox - 1);
		t6.setLayoutParams(paramst6);

		// setTextSize takes sp. Examples for the option labels: 1400 px gives 17.5, 1000 px gives
		// 25, and 680 px gives 27.2, because the block below replaces the else branch's sizes for
		// widths up to 680.
		if (gunoWidth > 1300) {
			t1.setTextSize(1 * gunoWidth / 80);
			t2.setTextSize(1 * gunoWidth / 80);
			t3.setTextSize(1 * gunoWidth / 80);
			t5.setTextSize(1 * gunoWidth / 80);
			t6.setTextSize(1 * gunoWidth / 80);
			headerLabel.setTextSize(1 * gunoWidth / 62);
			reloadText.setTextSize(1 * gunoWidth / 57);

		} else {
			t1.setTextSize(1 * gunoWidth / 40);
			t2.setTextSize(1 * gunoWidth / 40);
			t3.setTextSize(1 * gunoWidth / 40);
			t5.setTextSize(1 * gunoWidth / 40);
			t6.setTextSize(1 * gunoWidth / 40);
			headerLabel.setTextSize(1 * gunoWidth / 32);
			reloadText.setTextSize(1 * gunoWidth / 25);
		}
		if (gunoWidth <= 680) {
			t1.setTextSize(1 * gunoWidth / 25);
			t2.setTextSize(1 * gunoWidth / 25);
			t3.setTextSize(1 * gunoWidth / 25);
			t5.setTextSize(1 * gunoWidth / 25);
			t6.setTextSize(1 * gunoWidth / 25);
			headerLabel.setTextSize(1 * gunoWidth / 15);
			reloadText.setTextSize(1 * gunoWidth / 10);
		}
		RelativeLayout.LayoutParams paramofSin = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		float tablet = menuHeight * 0.7789627f;

		// jonyLyt fills its parent but starts 77.9% down the menu height, plus the same centering
		// offset.
		paramofSin.topMargin = (int) ((height - menuHeight) / 2 + tablet - 1);
		jonyLyt.setLayoutParams(paramofSin);
		RelativeLayout.LayoutParams paramsBat = new RelativeLayout.LayoutParams(
				(int) (menuWidth * 0.19236363f),
				(int) (menuHeight * 0.30236363f));
		// The settings tab is pinned to the right edge, and the fire-mode icon sits left of it
		// along the bottom.
		paramsBat.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsTab.setLayoutParams(paramsBat);
		RelativeLayout.LayoutParams paramsFFi = new RelativeLayout.LayoutParams(
				(int) (menuWidth * 0.15236364f),
				(int) (menuHeight * 0.15236364f));
		paramsFFi.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		paramsFFi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fireModeIcon.setLayoutParams(paramsFFi);

		// Fire views are 8.4% of gunWidth by 24% of gunHeight: 84 × 144 px for a 1000 × 600 gun.
		fireWidth = (int) (gunWidth * 0.08410364f);
		fireHeight = (int) (gunHeight * 0.2400819f);
		// The muzzle fire shows 85% across the gun.
		fireLeft = (int) (gunWidth * 0.8500819f);
		// Example with a screen 1080 px tall and a gun 600 px tall: 240 + 116.4 - 1 = 355.4, so
		// fire views start 355 px down.
		fireTop = (int) ((height - gunHeight) / 2 + gunHeight * 0.1940627f - 1);
		gun_image.getMeasuredWidth();

	}

}
