/*
 * Runs the gun screen: the gun image, a column of round views in red, the fire button, sounds, a
 * torch pulse and the sliding settings panel sm. onCreate binds views, loads sounds and listeners
 * and posts the first loadMagazine, and onWindowFocusChanged then sizes every part from the
 * measured gun image. Each shot goes through fireShot, which calls spawnShell, playSwingAnimation
 * (which calls flashMuzzle), showShotFlash and saveLaunchAndBounce, then updates currentAmmo and
 * the reload label. fireMode picks what triggers fireShot: onClick in semi mode, FnBurstRunnable
 * in burst mode, and FireTouchListener's repeating handler in full auto. These helpers are given
 * this activity and use its package-private fields.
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

import net.brareren.machinest.R;

import java.util.Random;

public class Ha_FN extends Activity implements View.OnClickListener {

	/**
	 * Total shots across launches. onCreate reads it from preferences file "bf", key "lus", and
	 * saveLaunchAndBounce writes it back after every shot. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static int launchCount;
	/**
	 * Muzzle flash frames, which flashMuzzle cycles through one per flash.
	 */
	private static final int[] muzzleFrames = {
			R.drawable.muz1v,
			R.drawable.muz2v,
			R.drawable.muz3v};
	// delay before the torch is switched off again
	private static int torchOffDelay = 40;
	private SharedPreferences prefs;
	/**
	 * Rebuilt on every onWindowFocusChanged. Every shot reconfigures and restarts this same
	 * instance.
	 */
	private TranslateAnimation bounceAnim;

	private SLD sm;
	private Context context;
	private Vibrator vibrator;
	private SoundPool fireSound;
	private SoundPool emptySound;
	private SoundPool openSound;
	private SoundPool closeSound;
	private ImageButton settingsButton;
	private ImageButton r1;
	private ImageButton r2;
	private ImageButton r3;
	private ImageButton r4, r5;
	private Typeface fontColt;
	private TextView t1, t2, t3, t5, t6, headerID;
	private RelativeLayout mainLayout;
	private RelativeLayout main_relative;
	private RelativeLayout adLayout;
	private RelativeLayout gun;
	private RelativeLayout opt;
	private ScrollView scrll;
	private boolean autoReload;
	private boolean vibrateOn;
	private boolean slowMode;
	private boolean auxFlag;
	private boolean muzzleEffectOn;
	private ImageView fireModeIcon;
	private PackageManager pm;
	private Typeface fontReload;
	/**
	 * Camera parameters from the last torch pulse. FlashOffRunnable reads them, and spawnShell
	 * sets them before it posts that runnable.
	 */
	Camera.Parameters cp;
	private boolean torchOn;
	private int imgBulletX;
	private int imgBulletY;
	private RelativeLayout gun_lay;
	private int casingHeight;
	private int casingLeft;
	private int casingTop;
	private int casingWidth;
	private int muzH;
	private int muzX;
	private int muzY;
	private int muzW;
	private int closeSoundID;
	/**
	 * Package-private so FireTouchListener can tilt it on press and release.
	 */
	ImageView triggerImage;
	private ImageView gunimg;
	private ImageView zezImg;
	private ImageView imgShellGreen;
	private TextView reload;
	private ImageView safetyImage;
	boolean busy;
	private App app;
	SoundPool redInSound;
	/**
	 * Truncated fraction of the gun width, set in onWindowFocusChanged. A quarter of it is the
	 * trigger tilt and the height of the red bounce.
	 */
	float kickRotation;
	int redInStreamId;
	/**
	 * Starts at strtCount and rises by one on each refill from b1, magaz or ReloadClickListener.
	 */
	int reloadCount;
	/**
	 * Muzzle flash views currently on screen. flashMuzzle adds one per flash, and its delayed
	 * cleanup takes it off again 60 ms later.
	 */
	int activeMuzzles;
	ImageView whiteflash;
	RelativeLayout red;
	boolean atRest;
	/**
	 * Chooses the recoil phase in playSwingAnimation. It is true once a return phase has finished,
	 * so the next shot starts with the kick. It is false while a kick or return is running, and at
	 * launch.
	 */
	boolean animDone;
	/**
	 * Package-private: FireTouchListener checks isClickable on it, and burst mode and the
	 * slow-mode recoil toggle it.
	 */
	Button fireButton;
	private float max_def_width;
	private float shellImageHeight;
	private float baseTransX;
	private float dragViewLocationX;

	/**
	 * Incremented before use, so the first flash shows frame 1, then 2, 0, 1 and so on.
	 */
	private int muzzleIndex = 0;
	/**
	 * 1 is full auto, 2 semi-automatic and 3 burst, matching the icons that onClick's button1 case
	 * sets. That case cycles the modes 1, 2, 3, 1.
	 */
	int fireMode = 1;
	int bulletRedResources = R.drawable.ao_red_2;
	private int shellResources = R.drawable.bullet2_shll;	// drawable for the shell casing
	/**
	 * Number of round views in a full magazine. Every refill resets currentAmmo to this value.
	 */
	int magazineSize=40;
	/**
	 * Rounds left. fireShot lowers it by one per pull unless autoReload is on.
	 */
	int currentAmmo=40;
	private int strtCount=2;
	private int spinDuration=150;
	private int flsh_anim_duration=500;
	private int shoot_anim_duration=160;
	private int vibrateDuration=75;
	/**
	 * Also the bounce duration in saveLaunchAndBounce. Slow mode sets it to 450.
	 */
	int fireInterval = 90;        //low value, rapidfire
	private int frameDuration = 60;
	/**
	 * The base values are the normal-speed timings. Slow mode scales them, and turning slow mode
	 * off restores them.
	 */
	private int baseSpinDuration = 150;
	private int altSpinDuration = 150;
	private int baseShellFallDuration = 500;
	private int baseShootAnimDuration = 160;
	private int altVibrateDuration = 70;
	private int baseVibrateDuration = 75;
	private int altFallDuration = 500;
	private int baseFireInterval = 90;
	private int baseFrameDuration = 60;
	private int altDelay = 300;
	/**
	 * Opened in onResume and released in onPause. It is null while paused, or when no camera could
	 * be opened.
	 */
	Camera camera = null;
	private int fireSoundId=1;
	private int empSoundId=1;
	int redInSoundID=1;
	private int opensoundID=1;						//SAFETY SOUND RELATED
	/**
	 * True while the safety image sits at its resting place. Each tap on the image flips it.
	 */
	private boolean gunSwitchState=true;

	/**
	 * Shows one muzzle flash when muzzleEffectOn is set. The flash is a one-frame
	 * AnimationDrawable on a new ImageView of muzW by muzH at (muzX, muzY), wrapped in a new
	 * RelativeLayout that is added to finAnim. A post on the view removes the wrapper after frames
	 * × frameDuration, which is 1 × 60 = 60 ms.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void flashMuzzle(){
		// Advances even while the effect is off, so the frame order carries on when it is turned
		// back on.
		muzzleIndex++; // Increment the muzzleIndex
		if (muzzleIndex >= muzzleFrames.length) // If the muzzleIndex reached the array size
			muzzleIndex = 0; // reset it to 0;
		final int resId = muzzleFrames[muzzleIndex];
		if(muzzleEffectOn == true){
			final AnimationDrawable frameAnimation = new AnimationDrawable();
			frameAnimation.setOneShot(true);
			frameAnimation.addFrame(getResources().getDrawable(resId), frameDuration);
			final ImageView imageView = new ImageView(this);
			final RelativeLayout Dummyringlayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams dumb2 = new RelativeLayout.LayoutParams(muzW, muzH);
			dumb2.topMargin = muzY;
			dumb2.leftMargin = muzX;
			imageView.setLayoutParams(dumb2);
			Random r = new Random();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(3) - 1 gives a tilt of -1, 0 or 1 degree per flash.
				imageView.setRotation(r.nextInt(3)-1);
			}
			activeMuzzles++;
			RelativeLayout.LayoutParams dummyringLayParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT );

			Dummyringlayout.setLayoutParams(dummyringLayParam);
			final RelativeLayout ll = (RelativeLayout)findViewById(R.id.finAnim);
			ll.addView(Dummyringlayout);
			Dummyringlayout.setId(2222);
			Dummyringlayout.addView(imageView);
			imageView.setBackgroundDrawable(frameAnimation);
			frameAnimation.setVisible(false , true);
			frameAnimation.start();
			final Ha_FN activity = this;
			// Each run captures its own Dummyringlayout and ll, so it removes only the wrapper
			// this call added. The delay is 60 ms in both speeds, since slow mode leaves
			// frameDuration at its base.
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView.setVisibility(View.INVISIBLE);
					activity.activeMuzzles--;
					if(Dummyringlayout.getChildCount()!=0){
						Dummyringlayout.removeAllViews();
						Dummyringlayout.clearAnimation();
						Dummyringlayout.clearDisappearingChildren();
					}
					ll.removeView(Dummyringlayout);
				}
			}, frameAnimation.getNumberOfFrames() * frameDuration);
		}
	}

	/**
	 * Adds the shot to the persisted launch total, and commit() blocks until it is written. It
	 * then bounces red with bounceAnim for fireInterval, so the bounce ends before the next
	 * automatic shot: 90 ms, or 450 ms in slow mode.
	 */
	private void saveLaunchAndBounce() {
		launchCount++;
		// Reopens the same "bf" preferences that onCreate read the count from.
		prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("lus", launchCount);
		editor.commit();
		// Not a copy: the duration and interpolator set here stay on bounceAnim for the next shot.
		TranslateAnimation animacio2 = bounceAnim;
		animacio2.setDuration(fireInterval);
		animacio2.setFillAfter(false);
		animacio2.setInterpolator(new OvershootInterpolator());
		red.startAnimation(animacio2);
	}

	/**
	 * Fires one round, but only while the reload label is hidden. With autoReload set, rounds
	 * are neither removed nor counted. Otherwise a loaded shot removes the last round view, an
	 * empty one only plays the empty sound, and either way currentAmmo drops by one.
	 */
	final void fireShot() {
		if(gun.getChildCount() >= 0){
			// The reload label serves as the empty flag. Once it is shown at zero, it blocks every
			// shot until a refill hides it again.
			if(reload.getVisibility()==View.INVISIBLE){
				// Count before this shot. The last round view sits at child index redCount - 1,
				// for example index 39 with 40 rounds, so rounds leave from the end that was added
				// last.
				int redCount=currentAmmo;
				if(autoReload==true){
					playSwingAnimation();
					showShotFlash();
					saveLaunchAndBounce();
					spawnShell();
					fireSound.play(fireSoundId, 1, 1, 0, 0, 1);
				}
				else{
					if (currentAmmo > 0) {
						spawnShell();
						playSwingAnimation();
						if(redCount<=40){
							red.removeViewAt(redCount-1);
						}
						saveLaunchAndBounce();
						// showShotFlash runs before the decrement, so the last round (currentAmmo
						// 1) still gets the white flash.
						showShotFlash();
						fireSound.play(fireSoundId, 1, 1, 0, 0, 1);
					}
					else{
						emptySound.play(empSoundId, 1, 1, 0, 0, 1);
					}
					currentAmmo = currentAmmo - 1;
				}
			}

			// With autoReload on, currentAmmo is not changed above, so it stays at whatever the
			// last refill set.
			if(currentAmmo==0){
				reload.setVisibility(View.VISIBLE);
			}
			// Fires right after the last round. For example, currentAmmo 1 fires and drops to 0,
			// the label appears, and the empty click plays after the shot sound.
			if(reload.getVisibility()==View.VISIBLE&&currentAmmo==0){
				emptySound.play(empSoundId, 1, 1, 0, 0, 1);
			}
		}
	}

	// vibrates and briefly shows the white shot flash
	private void showShotFlash() {
		// vibrateDuration is 75 ms, or 150 ms in slow mode.
		if(vibrateOn){
			vibrator.vibrate(vibrateDuration);
		}
		// The white flash stays visible for 50 ms in both speeds.
		if(currentAmmo > 0){
			whiteflash.setVisibility(View.VISIBLE);
			final Ha_FN activity = this;
			whiteflash.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.whiteflash.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Plays the recoil on mainLayout in two phases. The kick (animacio) moves it 11 px left and
	 * turns it -0.3° about a point at its left edge, twice its height down, over
	 * shoot_anim_duration / 2. The return (animacio3) takes shoot_anim_duration + 150, so at the
	 * normal 160 ms that is 80 ms out and 310 ms back. If animDone is false, the shot restarts the
	 * return and calls flashMuzzle itself. Otherwise the kick starts and flashes in its start
	 * callback. At the 90 ms full-auto interval the 310 ms return is usually still running, so
	 * most rapid shots take the first path.
	 */
	private void playSwingAnimation() {
		if(slowMode != true){
			final AnimationSet animacio = new AnimationSet(true);
			final AnimationSet animacio3 = new AnimationSet(true);
			RotateAnimation uhfsdi = new RotateAnimation(0.0f, -0.3f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f );
			TranslateAnimation translate = new TranslateAnimation(0.0f, -11.0f, 0.0f, 0.0f);
			translate.setDuration(shoot_anim_duration/2);
			uhfsdi.setDuration(shoot_anim_duration/2);
			animacio.addAnimation(uhfsdi);
			animacio.addAnimation(translate);
			animacio.setFillAfter(false);
			animacio.setFillBefore(true);

			RotateAnimation ananim = new RotateAnimation(-0.3f, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f );
			TranslateAnimation translate1 = new TranslateAnimation(-11.0f, 0.0f, 0.0f, 0.0f);
			translate1.setDuration(shoot_anim_duration+150);
			ananim.setDuration(shoot_anim_duration+150);
			animacio3.addAnimation(ananim);
			animacio3.addAnimation(translate1);
			animacio3.setFillAfter(false);
			animacio3.setFillBefore(true);
			if(animDone){
				mainLayout.startAnimation(animacio);
			}
			else{
				mainLayout.startAnimation(animacio3);
				flashMuzzle();
			}
			animacio.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					animDone = false;
					flashMuzzle();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Chains the return phase directly after the kick.
					mainLayout.startAnimation(animacio3);
					atRest = true;
					mainLayout.startAnimation(animacio3);
				}
			});
			animacio3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					atRest = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animDone = true;
				}
			});
		}
		else{           //SLOW MO ANIM
			// Slow mode uses the same two phases, but the return turn is 50 ms shorter than its
			// slide. With the 640 ms slow base, the kick takes 320 ms, the slide back 790 ms and
			// the turn back 740 ms.
			final AnimationSet animacio = new AnimationSet(true);
			final AnimationSet animacio3 = new AnimationSet(true);
			RotateAnimation uhfsdi = new RotateAnimation(0.0f, -0.3f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f );
			TranslateAnimation translate = new TranslateAnimation(0.0f, -11.0f, 0.0f, 0.0f);
			translate.setDuration(shoot_anim_duration/2);
			uhfsdi.setDuration(shoot_anim_duration/2);
			animacio.addAnimation(uhfsdi);
			animacio.addAnimation(translate);
			animacio.setFillAfter(false);
			animacio.setFillBefore(true);

			RotateAnimation ananim = new RotateAnimation(-0.3f, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f );
			TranslateAnimation translate1 = new TranslateAnimation(-11.0f, 0.0f, 0.0f, 0.0f);
			translate1.setDuration(shoot_anim_duration+150);
			ananim.setDuration(shoot_anim_duration+100);
			animacio3.addAnimation(ananim);
			animacio3.addAnimation(translate1);
			animacio3.setFillAfter(false);
			animacio3.setFillBefore(true);
			if(animDone){
				mainLayout.startAnimation(animacio);
			}
			else{
				mainLayout.startAnimation(animacio3);
				flashMuzzle();
			}
			animacio.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					animDone = false;
					flashMuzzle();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					mainLayout.startAnimation(animacio3);
					atRest = true;
				}
			});
			animacio3.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					atRest = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Only this slow-mode return sets fireButton clickable when it ends.
					fireButton.setClickable(true);
					animDone = true;
				}
			});
		}
	}

	/**
	 * Ejects one spent casing from (casingLeft, casingTop). If torchOn is set and the device has a
	 * flash, it also pulses the torch; camera must then be open, which onResume does. cp is left in
	 * the field for FlashOffRunnable to reuse.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnShell() {
		Random r = new Random();
		// Torch pulse: the torch turns on here, and FlashOffRunnable turns it off torchOffDelay
		// (40 ms) later through this thread's Handler. It is skipped while camera is null.
		if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			if (torchOn && camera != null)  {
				cp = camera.getParameters();
				cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cp);
				camera.startPreview();

				Handler handler = new Handler();
				handler.postDelayed(new FlashOffRunnable(this), torchOffDelay);
			}
		}

		ImageView imgShell = new ImageView(this);

		RelativeLayout.LayoutParams gunParam2 = new  RelativeLayout.LayoutParams(casingWidth,casingHeight);
		gunParam2.leftMargin = casingLeft;
		gunParam2.topMargin = casingTop;
		imgShell.setLayoutParams(gunParam2);
		imgShell.setImageResource(shellResources);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// nextInt(70) - 50 tilts the casing by a value from -50 to 19 degrees on each axis.
			imgShell.setRotationX((r.nextInt(70)-50));
			imgShell.setRotationY((r.nextInt(70)-50));
		}

		final RelativeLayout Dummyringlayout1 = (RelativeLayout)findViewById(R.id.caura_lay);
		Dummyringlayout1.addView(imgShell);

		AnimationSet animacio = new AnimationSet(true);
		RotateAnimation uhfsdi = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		uhfsdi.setInterpolator(new Interpolator(){
			@Override
			public float getInterpolation(float arg0) {
				return 0;
			}
		});
		uhfsdi.setInterpolator(new AccelerateDecelerateInterpolator());
		// Each spin takes spinDuration, 150 ms or 450 ms in slow mode. It starts up to 49 ms
		// early, at random, so casings spin out of step.
		uhfsdi.setDuration(spinDuration);
		uhfsdi.setStartOffset(-(r.nextInt(50)));
		uhfsdi.setRepeatCount(50);
		animacio.addAnimation(uhfsdi);

		// Moves the casing in units of the parent's size. x ends between -0.4 and 0.1 widths, and
		// y ends between 2 and 3 heights down, over flsh_anim_duration (500 ms, or 3000 ms in slow
		// mode). Fill-after holds the casing at that end point.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,(r.nextFloat()/-2)+0.100f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,2+r.nextFloat());
		translate.setDuration(flsh_anim_duration);
		animacio.setFillAfter(true);
		animacio.addAnimation(translate);
		imgShell.startAnimation(animacio);
		animacio.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// Bounds the casing pile: once caura_lay has more than 12 children, all of them
				// are removed, including the casing just started.
				if(Dummyringlayout1.getChildCount()>12){
					Dummyringlayout1.removeAllViews();
					Dummyringlayout1.clearAnimation();
					Dummyringlayout1.clearDisappearingChildren();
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

	// lays out the rounds of the magazine in columns of magazineSize
	public final void loadMagazine(int amount, int drawable) {
		// Always refills to magazineSize, whatever amount is. amount only decides how many round
		// views are drawn.
		currentAmmo = magazineSize;
		// full is amount / magazineSize and partial is the remainder. With 40 that gives one
		// column of 40. With 100 it gives two columns of 40 and 20, because the last column is cut
		// to the remainder. Any amount below magazineSize gives zero columns and no views.
		int full = amount / currentAmmo;
		int partial = (amount % currentAmmo);
		// The sizes come from measured views, so this must run after layout. onCreate delays the
		// first call by 500 ms.
		float gunLayW = gunimg.getMeasuredWidth();
		float rmW = main_relative.getMeasuredWidth();
		reload.setVisibility(TextView.INVISIBLE);

		float gunLayH = gunimg.getMeasuredHeight();
		// Wide screens, where main_relative is at least 1200 px, get larger round views.
		if(rmW>=1200){
			imgBulletY = (int) (0.043819f*gunLayH);
			imgBulletX = (int) (0.09610364f*gunLayW);
		}else{
			imgBulletY = (int) (0.040819f*gunLayH);
			imgBulletX = (int) (0.06610364f*gunLayW);
		}

		// View ids count up from 1000 across all columns, so each round finds the one before it by
		// id - 1.
		int margin = 1000;
		for (int rowIdx = 0; rowIdx < full; rowIdx++) {
			boolean partialRowShellsLoaded = false;
			if (rowIdx == full - 1 && partial != 0) {
				partialRowShellsLoaded = true;
			}
			int shellCount = currentAmmo;
			if (partialRowShellsLoaded) {
				shellCount = Math.min(currentAmmo, partial);
			}
			int c = 0;
			while (c < shellCount) {
				//view
				imgShellGreen = new ImageView(this);
				imgShellGreen.setId(margin);
				margin++;
				imgShellGreen.setImageResource(drawable);
				RelativeLayout.LayoutParams gunParam2 = new  RelativeLayout.LayoutParams(imgBulletX, imgBulletY);
				//layout
				imgShellGreen.setAdjustViewBounds(true);
				// The first round of every column gets the same left margin and no alignment rule.
				// Each later round is placed below the one before it.
				if (c == 0) {
					gunParam2.leftMargin = (int)(0.3864292f*gunLayW);

				} else {
					gunParam2.addRule(RelativeLayout.ALIGN_LEFT, imgShellGreen.getId() - 1);
					gunParam2.addRule(RelativeLayout.BELOW, imgShellGreen.getId() - 1);
				}
				imgShellGreen.setLayoutParams(gunParam2);
				red.addView(imgShellGreen);
				c = c + 1;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When sm.close() returns false, main_relative is emptied if it holds more than five
		// children, and the activity goes back. When it returns true, sm is toggled and the
		// activity stays.
		if (!sm.close()) {
			for(int i =0; i<20; i++){
				while(main_relative.getChildCount()>5){
					main_relative.removeAllViews();
					main_relative.clearAnimation();
					main_relative.clearDisappearingChildren();
				}
			}
			super.onBackPressed();
		} else {
			sm.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A tap on the main area while sm.close() is true toggles sm and makes the area inert
		// again. The settings case makes it clickable.
		case R.id.main_ley:
			if (sm.close()) {
				sm.toggle();
				main_relative.setClickable(false);
			}
			break;
		case R.id.b1://infinite ammo
			// Turning autoReload on refills the magazine, re-enables the fire button and hides the
			// reload label. Turning it off keeps the current rounds.
			if ( autoReload == false){
				r1.setImageResource(R.drawable.check_onn);
				autoReload=true;
				fireButton.setClickable(true);
				red.removeAllViews();
				currentAmmo = magazineSize;
				reloadCount++;
				loadMagazine(currentAmmo, bulletRedResources);
				reload.setVisibility(TextView.INVISIBLE);
			}
			else{
				r1.setImageResource(R.drawable.check_of);
				autoReload=false;
			}
			break;
		// Only sets the flag. spawnShell reads it on the next shot.
		case R.id.b2://torch
			if ( torchOn == false){
				r2.setImageResource(R.drawable.check_onn);
				torchOn=true;
			}
			else{
				r2.setImageResource(R.drawable.check_of);
				torchOn=false;
			}
			break;
		case R.id.b3://slow mo
			// Slow mode sets spin to 450 ms, casing fall to 3000 ms, the shoot animation to 640 ms
			// (160 << 2), vibration to 150 ms (75 << 1) and fireInterval to 450 ms. frameDuration
			// stays at 60.
			if (slowMode == false){
				r3.setImageResource(R.drawable.check_onn);
				slowMode=true;
				spinDuration = baseSpinDuration * 3;
				int altSpin = altSpinDuration;
				flsh_anim_duration = baseShellFallDuration * 6;
				shoot_anim_duration = baseShootAnimDuration << 2;
				int altVibrate = altVibrateDuration;
				vibrateDuration = baseVibrateDuration << 1;
				int altFall = altFallDuration;
				fireInterval = baseFireInterval * 5;
				frameDuration = baseFrameDuration;
				int altDelayValue = altDelay;
			}
			else{
				r3.setImageResource(R.drawable.check_of);
				slowMode=false;
				spinDuration = baseSpinDuration;
				int altSpin = altSpinDuration;
				flsh_anim_duration = baseShellFallDuration;
				shoot_anim_duration = baseShootAnimDuration;
				int altVibrate = altVibrateDuration;
				vibrateDuration = baseVibrateDuration;
				fireInterval = baseFireInterval;
				int altDelayValue = altDelay;
				int altFall = altFallDuration;
				frameDuration = baseFrameDuration;
			}
			break;
		case R.id.b4://vibration
			if (vibrateOn == false){
				r4.setImageResource(R.drawable.check_onn);
				vibrateOn=true;
			}
			else{
				r4.setImageResource(R.drawable.check_of);
				vibrateOn=false;
			}
			break;
		case R.id.b5:  //muzzle flash effect
			if (muzzleEffectOn == false){
				r5.setImageResource(R.drawable.check_onn);
				muzzleEffectOn=true;
			}
			else{
				r5.setImageResource(R.drawable.check_of);
				muzzleEffectOn=false;
			}
			break;
		case R.id.magaz:
			// Refills without the insertion sound or the slide that ReloadClickListener adds.
			// loadMagazine hides the reload label.
			red.removeAllViews();
			currentAmmo = magazineSize;
			reloadCount++;
			loadMagazine(currentAmmo, bulletRedResources);
			break;
		case R.id.buttonShot://shoot
			// Plays the empty click here for modes 1 and 3, since in mode 2 fireShot plays it
			// itself. In mode 1 a click fires nothing: full-auto shots come from
			// FireTouchListener.
			if(currentAmmo==0&&fireMode!=2){
				emptySound.play(empSoundId, 1, 1, 0, 0, 1);
			}

			if (fireMode == 2) {
				//semi
				fireShot();
			}
			if (fireMode == 3) {
				//burst
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					triggerImage.setRotation(kickRotation/4);
				}
				// Burst mode. The button stays unclickable, which also blocks FireTouchListener,
				// while FnBurstRunnable and its chain fire at 1, 2 and 3 times fireInterval (90,
				// 180 and 270 ms). They re-enable it at 3.5 times (315 ms).
				if(currentAmmo>0){
					fireButton.setClickable(false);
					fireButton.postDelayed(new FnBurstRunnable(this), fireInterval);
				}
			}
			break;
		case R.id.settings:
			sm.toggle();
			main_relative.setClickable(true);
			break;
		case R.id.button1:
			if(fireMode == 1){
				fireMode = 2;
				fireModeIcon.setImageResource(R.drawable.fire_one_semi_autov);
			}else if(fireMode == 2){
				fireMode = 3;
				fireModeIcon.setImageResource(R.drawable.fire_burstv);
			}else if(fireMode == 3){
				fireModeIcon.setImageResource(R.drawable.fire_full_autov);
				fireMode = 1;
			}
			break;
		case R.id.gun_nsln:
			View v2 = safetyImage;
			// This local hides the field of the same name. The safety slides by baseTransX
			// (0.0454292 of the gun width), not by the field dragViewLocationX.
			float dragViewLocationX = baseTransX;
			float dragViewLocationY = 0;
			TranslateAnimation bulletLocation3 = new TranslateAnimation(0.0f, dragViewLocationX, 0.0f, dragViewLocationY);
			bulletLocation3.setDuration(110);
			// fillAfter keeps the image at its new place until the next tap slides it back, in 110
			// ms.
			bulletLocation3.setFillAfter(true);
			bulletLocation3.setFillBefore(true);
			TranslateAnimation bulletLocation4 = new TranslateAnimation(dragViewLocationX, 0.0f, dragViewLocationY, 0.0f);
			bulletLocation4.setDuration(110);
			bulletLocation4.setFillAfter(true);
			bulletLocation4.setFillBefore(true);
			// When gunSwitchState is true, the image slides out and the open sound plays. When it
			// is false, it slides back and the close sound plays.
			if(gunSwitchState==true){
				v2.startAnimation(bulletLocation3);
				gunSwitchState=false;
				openSound.play(this.opensoundID, 1, 1, 0, 0, 1);
			}else{
				v2.startAnimation(bulletLocation4);
				gunSwitchState=true;
				closeSound.play(this.closeSoundID, 1, 1, 0, 0, 1);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxn);
		context = this;

		adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
		app = (App)getApplication();
		app.attachBanner(adLayout);
		fireButton = ((Button) findViewById(R.id.buttonShot));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pm = context.getPackageManager();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(AUDIO_SERVICE);
		fireModeIcon = (ImageView) findViewById(R.id.button1);
		prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);
		prefs.getInt("lus", 0);
		// Restores the stored shot total that saveLaunchAndBounce keeps adding to.
		launchCount = prefs.getInt("lus", 0);

		// One SoundPool per sound. The fire, empty and insertion pools allow two overlapping
		// streams, and the safety pools allow one.
		fireSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		redInSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		openSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		closeSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// load returns the ids that play needs later. Loading is asynchronous, so a play that
		// comes before it finishes is silent.
		fireSoundId = fireSound.load(this, R.raw.minimi_2, 1);
		empSoundId = emptySound.load(this, R.raw.empty, 1);
		redInSoundID = redInSound.load(this, R.raw.red_in, 1);
		opensoundID = openSound.load(this, R.raw.fn_open_n, 1);
		closeSoundID= closeSound.load(this, R.raw.fn_close_n, 1);

		safetyImage = (ImageView)findViewById(R.id.gun_nsln);

		red = (RelativeLayout)findViewById(R.id.redenikRel);
		gun = (RelativeLayout)findViewById(R.id.munGenley);
		scrll = (ScrollView)findViewById(R.id.srclMenu);
		mainLayout = (RelativeLayout)findViewById(R.id.animFor);
		mainLayout = (RelativeLayout)findViewById(R.id.animFor);
		findViewById(R.id.finAnim);
		main_relative = (RelativeLayout)findViewById(R.id.main_ley);
		sm = (SLD) findViewById(R.id.slide);
		findViewById(R.id.tab2);
		findViewById(R.id.tab1);
		settingsButton = (ImageButton) findViewById(R.id.settings);
		opt = (RelativeLayout)findViewById(R.id.options_rel);
		whiteflash = (ImageView)findViewById(R.id.whhite);
		findViewById(R.id.nbv);
		fontColt = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		t1 = (TextView)findViewById(R.id.t1);
		t2 = (TextView)findViewById(R.id.t2);
		t3 = (TextView)findViewById(R.id.t3);
		t5 = (TextView)findViewById(R.id.t5);
		t6 = (TextView)findViewById(R.id.t6);
		headerID = (TextView)findViewById(R.id.headerid);
		zezImg = (ImageView)findViewById(R.id.zez);
		r1 = (ImageButton)findViewById(R.id.b1);
		r2 = (ImageButton)findViewById(R.id.b2);
		r3 = (ImageButton)findViewById(R.id.b3);
		r4 = (ImageButton)findViewById(R.id.b4);
		r5 = (ImageButton)findViewById(R.id.b5);
		fontReload = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
		gun_lay = (RelativeLayout)findViewById(R.id.gun_lay);
		gunimg = (ImageView)findViewById(R.id.imageGun);
		triggerImage = (ImageView)findViewById(R.id.imageOK);
		reload = (TextView)findViewById(R.id.textReload);
		reload.setText(R.string.RELOAD);

		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		r4.setOnClickListener(this);
		r5.setOnClickListener(this);
		fireButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		main_relative.setOnClickListener(this);
		// Stays inert until the settings button opens sm.
		main_relative.setClickable(false);
		fireModeIcon.setOnClickListener(this);
		safetyImage.setOnClickListener(this);
		t1.setTextColor(getResources().getColor(R.color.sivv));
		t2.setTextColor(getResources().getColor(R.color.sivv));
		t3.setTextColor(getResources().getColor(R.color.sivv));
		t5.setTextColor(getResources().getColor(R.color.sivv));
		t6.setTextColor(getResources().getColor(R.color.sivv));
		t1.setTypeface(fontColt);
		t2.setTypeface(fontColt);
		t3.setTypeface(fontColt);
		t5.setTypeface(fontColt);
		t6.setTypeface(fontColt);
		headerID.setTypeface(fontColt);
		reload.setTypeface(fontReload);
		t1.setMaxLines(1);
		t2.setMaxLines(1);
		t3.setMaxLines(1);
		t5.setMaxLines(1);
		t6.setMaxLines(1);
		headerID.setMaxLines(1);
		reload.setMaxLines(1);
		// Starting toggles: only the muzzle flash effect is on.
		torchOn=false;
		muzzleEffectOn=true;
		autoReload=false;
		auxFlag=false;
		vibrateOn=false;
		slowMode=false;
		reload.setVisibility(TextView.INVISIBLE);
		reloadCount=strtCount;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		reload.setOnClickListener(new ReloadClickListener(this));
		// Drives full-auto fire. Its touch handling returns false, so onClick still receives
		// buttonShot taps.
		fireButton.setOnTouchListener(new FireTouchListener(this));
		zezImg.setVisibility(TextView.INVISIBLE);
		reload.setGravity(Gravity.CENTER);

		// loadMagazine reads measured sizes, which are zero before the first layout pass. The 500
		// ms delay lets layout run first.
		gunimg.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMagazine(currentAmmo, bulletRedResources);
			}
		}, 500);

		Handler h = new Handler();
		h.postDelayed(new StartupCheckRunnable(this), 500);
	}

	@Override
	protected void onDestroy() {
		// After release the pools can no longer play, so this must come after every use.
		fireSound.release();
		emptySound.release();
		redInSound.release();
		openSound.release();
		closeSound.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		// The menu key opens or closes sm and consumes the event.
		case KeyEvent.KEYCODE_MENU:
			sm.toggle();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// autoPause pauses every active stream of each pool, and onResume resumes them.
		fireSound.autoPause();
		emptySound.autoPause();
		redInSound.autoPause();
		openSound.autoPause();
		closeSound.autoPause();
		super.onPause();
		// Releasing lets other apps open the camera. spawnShell and FlashOffRunnable both skip the
		// torch while camera is null.
		if(camera != null){
			camera.release();
		}
		camera = null;
	}

	@Override
	protected void onResume() {
		fireSound.autoResume();
		emptySound.autoResume();
		redInSound.autoResume();
		openSound.autoResume();
		closeSound.autoResume();
		super.onResume();
		// Camera.open() returns null on a device with no back camera, which leaves camera null and
		// the torch off.
		if(camera == null){
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}
		}
	}

	/**
	 * Runs on every focus change and recomputes all sizes from the measured gun image and the
	 * display; the decimals are fractions of gun width or height. It must run before the first
	 * shot, since bounceAnim and the muzzle and casing positions are set here.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Many top margins add (heightpx - gunLayH) / 2, which places parts as if the gun image
		// were centred vertically on the display. For example, with heightpx 1080 and a gun height
		// of 600 the offset is 240, so triggerImage's top is 240 + 0.5787627 × 600 - 1 ≈ 586 px.
		int heightpx=(getResources().getDisplayMetrics().heightPixels);

		float gunLayW = gunimg.getMeasuredWidth();
		float gunLayH = gunimg.getMeasuredHeight();

		shellImageHeight = (int) (0.0624292f*gunLayH);
		gun_lay.getMeasuredWidth();

		RelativeLayout.LayoutParams gunParam2 = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.01509965f*gunLayW));
		zezImg.setLayoutParams(gunParam2);

		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// zezImg becomes visible only when a network is connected, and nothing here hides it
		// again.
		boolean isConnected = networkInfo != null && networkInfo.isConnected();
		if(isConnected){
			zezImg.setVisibility(TextView.VISIBLE);
		}

		dragViewLocationX = (int) (0.0824292f*gunLayW);
		// Stored as a float but truncated first. A gun width of 1000 gives 62, so the trigger
		// tilts 15.5° and bounceAnim lifts red 15.5 px.
		kickRotation=(int) (0.0624292f*gunLayW);
		// Distance that the safety image slides in onClick.
		baseTransX=(int) (0.0454292f*gunLayW);
		TranslateAnimation bulletLocation3 = new TranslateAnimation(0.0f, -(dragViewLocationX), 0.0f, 0.0f);
		TranslateAnimation bulletLocation4 = new TranslateAnimation(-(dragViewLocationX), 0.0f, 0.0f, 0.0f);
		bounceAnim = new TranslateAnimation(0.0f,0.0f, 0.0f ,-(kickRotation/4));
		TranslateAnimation bulletLocation1back = new TranslateAnimation(0.0f,0.0f,0.0f,((shellImageHeight*2)));
		TranslateAnimation bulletLocation1 = new TranslateAnimation(0.0f,0.0f,((shellImageHeight*2)),0.0f);

		RelativeLayout.LayoutParams LP_IMGTRI = new RelativeLayout.LayoutParams((int) (0.01903364f*gunLayW), (int) (0.1001695f*gunLayH));
		LP_IMGTRI.leftMargin = (int) (0.3359182f*gunLayW);
		LP_IMGTRI.topMargin = (int) ((heightpx-gunLayH)/2 + 0.5787627f*gunLayH-1);
		triggerImage.setLayoutParams(LP_IMGTRI);

		RelativeLayout.LayoutParams LP_BFBTN = new RelativeLayout.LayoutParams((int) (0.14503364f*gunLayW), (int) (0.3271695f*gunLayH));
		LP_BFBTN.leftMargin = (int) (0.2759182f*gunLayW);
		LP_BFBTN.topMargin = (int) ((heightpx-gunLayH)/2 + 0.4487627f*gunLayH-1);
		fireButton.setLayoutParams(LP_BFBTN);

		// Start box for each casing in spawnShell.
		casingWidth =(int) (0.0879090f*gunLayW);
		casingHeight =(int) (0.0309593f*gunLayH);
		casingLeft =(int) (0.3764292f*gunLayW);
		casingTop =(int) ((heightpx-gunLayH)/2 + 0.3699009f*gunLayH-1);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int hgt = displaymetrics.heightPixels;
		// red is 54.95 % of the display height and aligned to the bottom, for example 593 px on a
		// 1080 px display.
		RelativeLayout.LayoutParams LP_RED = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (hgt*0.5495f));
		LP_RED.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		red.setLayoutParams(LP_RED);

		RelativeLayout.LayoutParams LP_GIMG = new RelativeLayout.LayoutParams((int) (0.158208f*gunLayW), (int) (0.3657354f*gunLayH));
		LP_GIMG.leftMargin = (int) (0.0124292f*gunLayW);
		LP_GIMG.topMargin = (int) ((heightpx-gunLayH)/2 + 0.3593653f*gunLayH-1);
		safetyImage.setLayoutParams(LP_GIMG);

		float relemain = main_relative.getMeasuredWidth();
		float defheig = main_relative.getMeasuredHeight();
		float mainLayW = main_relative.getMeasuredWidth();
		float mainLayH = main_relative.getMeasuredHeight();

		max_def_width = gun.getMeasuredWidth();
		gun.getMeasuredHeight();

		// The settings scroll panel is 30 % of gun's width, or 40 % when gun is 700 px or less.
		// For example, 600 px gives a 240 px panel.
		FrameLayout.LayoutParams LP_SCRL = new FrameLayout.LayoutParams((int) (0.3000364f*max_def_width), (int) FrameLayout.LayoutParams.MATCH_PARENT);
		scrll.setLayoutParams(LP_SCRL);
		if (max_def_width <= 700){
			LP_SCRL = new FrameLayout.LayoutParams((int) (0.4000364f*max_def_width), (int) FrameLayout.LayoutParams.MATCH_PARENT);
			scrll.setLayoutParams(LP_SCRL);
		}

		// r1 to r5 stack through BELOW rules, and each one also carries the same top margin.
		RelativeLayout.LayoutParams LP_BTN1 = new RelativeLayout.LayoutParams((int) (0.2426036f*relemain),(int) (0.1411695f*defheig));
		LP_BTN1.topMargin = (int) ((heightpx - defheig)/2 + 0.017963f*defheig-1);
		r1.setLayoutParams(LP_BTN1);

		RelativeLayout.LayoutParams LP_BTN2 = new RelativeLayout.LayoutParams((int) (0.2426036f*relemain),(int) (0.14117f*defheig));
		LP_BTN2.addRule(RelativeLayout.BELOW, R.id.b1);
		LP_BTN2.topMargin = (int) ((heightpx - defheig)/2 + 0.017963f*defheig-1);
		r2.setLayoutParams(LP_BTN2);

		RelativeLayout.LayoutParams LP_BTN3 = new RelativeLayout.LayoutParams((int) (0.2426036f*relemain), (int) (0.14117f*defheig));
		LP_BTN3.addRule(RelativeLayout.BELOW, R.id.b2);
		LP_BTN3.topMargin = (int) ((heightpx - defheig)/2 + 0.017963f*defheig-1);
		r3.setLayoutParams(LP_BTN3);

		RelativeLayout.LayoutParams LPr4 = new RelativeLayout.LayoutParams((int) (0.2426036f*relemain),(int) (0.14117f*defheig));
		LPr4.addRule(RelativeLayout.BELOW, R.id.b3);
		LPr4.topMargin = (int) ((heightpx - defheig)/2 + 0.017963f*defheig-1);
		r4.setLayoutParams(LPr4);

		RelativeLayout.LayoutParams LPr5 = new RelativeLayout.LayoutParams((int) (0.2426036f*relemain),(int) (0.14117f*defheig));
		LPr5.addRule(RelativeLayout.BELOW, R.id.b4);
		LPr5.topMargin = (int) (0.017963f*defheig + (heightpx - defheig)/2 - 1);
		r5.setLayoutParams(LPr5);

		RelativeLayout.LayoutParams LP_BTN1B = new RelativeLayout.LayoutParams((int) (0.9926037f*mainLayW), (int) (0.18117f*mainLayH));
		t1.setLayoutParams(LP_BTN1B);

		RelativeLayout.LayoutParams LP_BTN2B = new RelativeLayout.LayoutParams((int) (0.5926036f*mainLayW), (int) (0.0911695f*mainLayH));
		LP_BTN2B.addRule(RelativeLayout.BELOW, R.id.t1);
		LP_BTN2B.topMargin = (int) ((heightpx - mainLayH)/2 + 0.0269627f*mainLayH-1);
		t2.setLayoutParams(LP_BTN2B);

		RelativeLayout.LayoutParams LP_BTN3B = new RelativeLayout.LayoutParams((int) (0.5926036f*mainLayW), (int) (0.0911695f*mainLayH));
		LP_BTN3B.addRule(RelativeLayout.BELOW, R.id.t2);
		LP_BTN3B.topMargin = (int) ((heightpx - mainLayH)/2 + 0.0649627f*mainLayH-1);
		t3.setLayoutParams(LP_BTN3B);

		RelativeLayout.LayoutParams LPt5 = new RelativeLayout.LayoutParams((int) (0.5926036f*mainLayW), (int) (0.0911695f*mainLayH));
		LPt5.addRule(RelativeLayout.BELOW, R.id.t3);
		LPt5.topMargin = (int) ((heightpx - mainLayH)/2 + 0.0689627f*mainLayH-1);
		t5.setLayoutParams(LPt5);

		RelativeLayout.LayoutParams LPt6 = new RelativeLayout.LayoutParams((int) (0.5926036f*mainLayW), (int) (0.0911695f*mainLayH));
		LPt6.addRule(RelativeLayout.BELOW, R.id.t5);
		LPt6.topMargin = (int) ((heightpx - mainLayH)/2 + 0.0659627f*mainLayH-1);
		t6.setLayoutParams(LPt6);

		// Text sizes use the default sp unit and come from main_relative's width. Above 1300 px t1
		// gets width / 80, otherwise width / 40, and at 680 px or less the later block overrides
		// with width / 25. For example, 1280 px gives 32 and 600 px gives 24.
		if (mainLayW > 1300){
			t1.setTextSize(1.0f*mainLayW/80);
			t2.setTextSize(1.0f*mainLayW/80);
			t3.setTextSize(1.0f*mainLayW/80);
			t5.setTextSize(1.0f*mainLayW/80);
			t6.setTextSize(1.0f*mainLayW/80);
			headerID.setTextSize(1.0f*mainLayW/62);
			reload.setTextSize(1.0f*mainLayW/57);
		}else{
			t1.setTextSize(1.0f*mainLayW/40);
			t2.setTextSize(1.0f*mainLayW/40);
			t3.setTextSize(1.0f*mainLayW/40);
			t5.setTextSize(1.0f*mainLayW/40);
			t6.setTextSize(1.0f*mainLayW/40);
			headerID.setTextSize(1.0f*mainLayW/32);
			reload.setTextSize(1.0f*mainLayW/25);
		}

		if (mainLayW <= 680){
			t1.setTextSize(1.0f*mainLayW/25);
			t2.setTextSize(1.0f*mainLayW/25);
			t3.setTextSize(1.0f*mainLayW/25);
			t5.setTextSize(1.0f*mainLayW/25);
			t6.setTextSize(1.0f*mainLayW/25);
			headerID.setTextSize(1.0f*mainLayW/15);
			reload.setTextSize(1.0f*mainLayW/10);
		}

		RelativeLayout.LayoutParams LP_opt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_opt.topMargin = (int) ((heightpx - mainLayH)/2 + 0.7789627f*mainLayH-1);
		opt.setLayoutParams(LP_opt);

		RelativeLayout.LayoutParams LP_Action = new RelativeLayout.LayoutParams((int) (0.19236363f*mainLayW), (int) (0.30236363f*mainLayH));
		LP_Action.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsButton.setLayoutParams(LP_Action);

		RelativeLayout.LayoutParams LP_Shot = new RelativeLayout.LayoutParams((int) (0.15236364f*mainLayW), (int) (0.15236364f*mainLayH));
		LP_Shot.addRule(RelativeLayout.LEFT_OF, R.id.settings);
		LP_Shot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fireModeIcon.setLayoutParams(LP_Shot);

		// Position and size of each muzzle flash in flashMuzzle.
		muzW = (int) (0.08710364f*gunLayW);
		muzH = (int) (0.2300819f*gunLayH);
		muzX = (int) (0.8900819f*gunLayW);
		muzY = (int) ((heightpx-gunLayH)/2 + 0.2870627f*gunLayH-1);
		// loadMagazine recomputes imgBulletX and imgBulletY on every refill, replacing these
		// values.
		imgBulletX = (int) (0.02410364f*gunLayW);
		imgBulletY =(int) (0.1000819f*gunLayH);

		float gunImageLay = gunimg.getMeasuredWidth();
	}
}
