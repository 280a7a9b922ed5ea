/*
 * Simulates firing a gun on screen. A shot button fires, and the magazine and a RELOAD prompt
 * reload it. A side menu toggles unlimited ammo, torch flashes, slow motion, vibration and the
 * muzzle-fire image. onCreate binds the views, creates five SoundPools, loads the sounds and wires
 * the listeners. onWindowFocusChanged then sizes and places the parts from the measured gun image
 * and builds the magazine animations that toggleMagazine needs. Every shot, whether from the hold
 * loop, a single tap or the three-shot burst chain, goes through fire(). All of these paths share
 * ammo, the slow-mode timings and the shot button's clickable flag, which acts as the lock during
 * reloads and bursts.
 */
package net.brareren.machinest.sim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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

public class M268_TIGER extends Activity implements View.OnClickListener {

    /**
     * Opened on "bf" in onCreate and again by recordShot on each shot; its key "lus" holds
     * launchCount.
     */
    private SharedPreferences prefs;
    /**
     * The Application cast to App; onCreate passes it the ad layout through attachBanner.
     */
    private App app;

    /**
     * Shows one flame image at the muzzle for flashFrameMs, but only while shellsEnabled (the b5
     * toggle) is set. Each call wraps a fresh ImageView in its own RelativeLayout inside finAnim,
     * placed by the flash geometry from onWindowFocusChanged. A delayed task removes that wrapper
     * again, so flames from quick shots overlap instead of sharing one view. recoilAnimation calls
     * it when the kick starts, or directly when a shot lands mid-recoil.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void spawnMuzzleFire() {
        if (shellsEnabled) {
            // Replaced on every call; the removal delay below reads this call's frame count when
            // it is posted, so a later flame cannot change it.
            fireAnimation = new AnimationDrawable();
            fireAnimation.setOneShot(true);

            Drawable fireFrame = getResources().getDrawable(R.drawable.gunf5);
            fireAnimation.addFrame(fireFrame, flashFrameMs);

            final ImageView fireView;
            final RelativeLayout llfl = new RelativeLayout(this);
            fireView = new ImageView(this);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
            layoutParams.topMargin = flashTop;
            layoutParams.leftMargin = flashLeft;
            fireView.setLayoutParams(layoutParams);

            Random random = new Random();
            // nextInt(3) gives 0, 1 or 2, so each flame is tilted by -1, 0 or 1 degree.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                fireView.setRotation(random.nextInt(3) - 1);

            // Counts flames on screen; the removal task subtracts one, so the count is back at 0
            // once every posted removal has run.
            activeFires++;
            RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            llfl.setLayoutParams(fl);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.finAnim);
            layout.addView(llfl);
            llfl.setId(2222);

            llfl.addView(fireView);
            fireView.setBackgroundDrawable(fireAnimation);

            fireAnimation.setVisible(false, true);
            fireAnimation.start();
            final M268_TIGER tiger = this;
            // The delay spans the whole drawable, frames times frame length. With one frame and 60
            // ms that is 60 ms, or 60 ms in slow mode too, because flashFrameMs stays at its base
            // value.
            fireView.postDelayed(new Runnable() {
                public void run() {
                    // Hides the image, then empties and detaches its wrapper, so spent wrappers do
                    // not pile up in finAnim.
                    fireView.setVisibility(View.INVISIBLE);
                    tiger.activeFires--;
                    if (llfl.getChildCount() != 0) {
                        llfl.removeAllViews();
                        llfl.clearAnimation();
                        llfl.clearDisappearingChildren();
                    }
                    layout.removeView(llfl);
                }
            }, flashFrameMs * fireAnimation.getNumberOfFrames());
        }
    }

    /**
     * Cleared when a burst's first shot fires and set after its third; the burst tasks are the
     * only code that writes it.
     */
    boolean shooting;
    /**
     * Interval between automatic shots, used by the hold-to-fire loop and the burst chain. It is
     * 60 ms normally and 300 ms in slow mode.
     */
    int shotDelay = 60;
    /**
     * Built in onWindowFocusChanged to raise the magazine by a quarter of recoilRange; recordShot
     * keeps its length equal to shotDelay, which is 60 ms or 300 ms.
     */
    TranslateAnimation magazineDownAnim;
    /**
     * Move the magazine down by twice reloadOffset and back up. Both are rebuilt on every focus
     * change, which is why toggleMagazine sets their durations and listeners on each call.
     */
    TranslateAnimation magazineOpenAnim;
    TranslateAnimation magazineCloseAnim;

    /**
     * Magazine touch sequence.
     */
    final void toggleMagazine() {
        // Durations and listeners are set on each call because the animation objects may have been
        // replaced since the last toggle. The open's start runs MagazineStartListener, which marks
        // reloading and locks the shot button. The close's end runs MagazineEndListener, which
        // unlocks it. fillAfter keeps the magazine drawn at its end position between the two.
        magazineOpenAnim.setDuration(400);
        magazineOpenAnim.setAnimationListener(new MagazineStartListener(this));
        magazineOpenAnim.setFillAfter(true);

        magazineCloseAnim.setDuration(400);
        magazineCloseAnim.setFillAfter(true);
        magazineCloseAnim.setAnimationListener(new MagazineEndListener(this));

        // Closed and not reloading: open it. While reloading is set, a tap on the closed magazine
        // does nothing.
        if (magazineClosed) {
            if (!reloading) {
                magazineView.startAnimation(magazineOpenAnim);
                magazineClosed = false;
            }
        } else {
            // Open: close it. The reload state is cleared and RELOAD hidden at once, without
            // waiting for the animation, so fire() works again as soon as MagazineEndListener
            // unlocks the button.
            magazineView.startAnimation(magazineCloseAnim);
            magazineClosed = true;
            reloading = false;
            reloadText.setVisibility(View.INVISIBLE);
            // Refills to capacity however many rounds were left, so 10 left becomes 55, not 65.
            ammo = magazineCapacity;
            // Counts closes on top of the startMode seed of 1; after two reloads it is 3.
            shotCount++;
        }
    }


    /**
     * Tapping it calls toggleMagazine through onClick; MagazineEndListener makes it clickable
     * again after a close.
     */
    ImageView magazineView;
    /**
     * Tilted to +recoilRange/4 degrees when a press or burst begins and to -recoilRange/4 when it
     * ends.
     */
    ImageView okImage;
    /**
     * 1 fires repeatedly while the button is held, 2 fires once per tap, 3 fires a three-shot
     * burst; button1 cycles 1, 2, 3 and back to 1.
     */
    int fireMode = 1;
    /**
     * Its measured width becomes screenWidth, which sets the width of the menu scroll view.
     */
    private RelativeLayout munitionLayout;
    /**
     * The layout that recoilAnimation shakes on each shot.
     */
    private RelativeLayout animLayout;
    /**
     * Base timings. The slow-mode toggle sets the working durations to multiples of these and
     * restores them when switched off.
     */
    private final int baseVibrateMs = 70;
    private final int baseFlashFrameMs = 60;
    private final int baseSpinDuration = 150;
    private final int baseDriftDuration = 500;
    private final int baseSpare = 300;
    private final int basePanelSwing = 160;
    private final int baseDriftSpare = 500;
    private final int baseVibrateSpare = 75;
    private final int baseFireInterval = 60;
    private final int baseRecoilMs = 150;
    /**
     * Image resource used for each ejected casing in spawnCasing.
     */
    private int shellDrawable = R.drawable.bullet1_shll;
    /**
     * The value ammo is refilled to on each magazine close and when rapid mode is switched on.
     */
    private int magazineCapacity = 55;
    /**
     * Rounds left. Outside rapid mode, fire() takes one per shot, and reaching 0 shows RELOAD.
     */
    int ammo = 55;
    /**
     * Seeds shotCount in onCreate.
     */
    private int startMode = 1;
    /**
     * Working copies of the base timings. The animation code reads these, not the bases, and the
     * b3 toggle rewrites them.
     */
    private int flashFrameMs = 60;
    private int auraSpinDuration = 150;
    private int auraDriftDuration = 500;
    private int panelSwingDuration = 160;
    /**
     * Starts at 75, equal to baseVibrateSpare, which is the value the b3 toggle restores.
     */
    private int vibrateMs = 75;
    /**
     * Muzzle-flame position and size in pixels, filled in by onWindowFocusChanged and read by
     * spawnMuzzleFire.
     */
    private int flashTop;
    private int flashLeft;
    private int flashWidth;
    private int flashHeight;
    /**
     * Parameters fetched and changed by spawnCasing; FlashOffTask reuses the same object to turn
     * the torch off.
     */
    Camera.Parameters cameraParams;
    /**
     * Opened in onResume, then released and nulled in onPause; when it is null there is no torch,
     * and spawnCasing and FlashOffTask both check for that.
     */
    Camera camera = null;

    /**
     * Adds one to the static launchCount and stores it under "lus". commit writes before
     * returning, so each shot is on disk at once, and onCreate reads the value back, so the tally
     * survives restarts. It also keeps the magazine lift animation at shotDelay length.
     */
    private void recordShot() {
        launchCount++;
        prefs = getSharedPreferences("bf", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lus", launchCount);
        editor.commit();
        magazineDownAnim.setDuration(shotDelay);
        magazineDownAnim.setFillAfter(false);
    }

    /**
     * Fires one round. While RELOAD is showing, nothing happens except the empty click at zero
     * ammo. Rapid mode always fires and leaves ammo alone. Otherwise a round with ammo left runs
     * casing, recoil, count, flash and sound, and every call that gets past the RELOAD check takes
     * one from ammo.
     */
    final void fire() {
        if (munitionLayout.getChildCount() >= 0) {
            // A visible RELOAD marks an empty, not yet reloaded magazine, so no shot effects run.
            if (reloadText.getVisibility() == View.INVISIBLE) {
                if (rapidMode) {
                    recoilAnimation();
                    flashMuzzle();
                    recordShot();
                    spawnCasing();
                    firePool.play(fireSoundId, 1, 1, 0, 0, 1);

                } else {
                    if (ammo > 0) {
                        spawnCasing();
                        recoilAnimation();
                        recordShot();
                        flashMuzzle();
                        firePool.play(fireSoundId, 1, 1, 0, 0, 1);
                    } else
                        emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
                    // Decremented after the effects, so flashMuzzle above still sees the round
                    // being fired: from 1 the flash shows, then ammo drops to 0.
                    ammo--;
                }
            }

            // The last round both fires and raises RELOAD. With ammo 1, the shot plays, ammo
            // becomes 0, RELOAD appears and the empty click below plays in the same call.
            if(ammo == 0)
                reloadText.setVisibility(View.VISIBLE);


            // Later calls while RELOAD is up only replay this click, which is how mode 2 taps on
            // an empty gun make a sound.
            if (reloadText.getVisibility() == View.VISIBLE) {
                if (ammo == 0)
                    emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Flash overlay that flashMuzzle shows for 50 ms per shot.
     */
    private ImageView muzzleFlashView;

    /**
     * Vibrates for vibrateMs when enabled, 75 ms or 150 ms in slow mode, and shows the flash
     * overlay while a round is counted. fire() calls it before taking the round, so the ammo check
     * here sees the shot being fired.
     */
    private void flashMuzzle() {
        if (vibrateEnabled)
            vibrator.vibrate(vibrateMs);

        if (ammo > 0) {
            muzzleFlashView.setVisibility(View.VISIBLE);
            final M268_TIGER tiger = this;
            // Hidden again after a fixed 50 ms, which slow mode does not scale.
            muzzleFlashView.postDelayed(new Runnable() {
                public void run() {
                    tiger.muzzleFlashView.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }


    /**
     * True at start. toggleMagazine flips it, and ReloadClickListener reads it to tell whether its
     * own tap opened the magazine.
     */
    boolean magazineClosed = true;
    /**
     * Set by b1; while true, fire() neither checks nor lowers ammo.
     */
    private boolean rapidMode;

    /**
     * Kicks animLayout back 15 px with a tiny rotation, then eases it forward again. With the
     * default 160 ms swing, the kick lasts 80 ms and the return 310 ms. In slow mode the swing is
     * 640 ms, giving 320 ms and 790 ms.
     */
    private void recoilAnimation() {
        // New sets are built for each shot and chained by their listeners: the kick ends, the
        // return starts, the return ends, and animAtRest becomes true again.
        if (!slowMode) {
            final AnimationSet recoil = new AnimationSet(true);
            final AnimationSet recoilBack = new AnimationSet(true);

            // Pivot at x 0 and at twice the layout's own height on y, so the -0.1 degree turn is a
            // slight dip about a point below the layout.
            final RotateAnimation recoilRot = new RotateAnimation(0, -0.1f, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2f);
            final TranslateAnimation recoilHoriz = new TranslateAnimation(0, -15, 0, 0);
            recoilHoriz.setDuration(panelSwingDuration / 2);

            recoilRot.setDuration(panelSwingDuration / 2);
            recoil.addAnimation(recoilRot);
            recoil.addAnimation(recoilHoriz);
            // No fillAfter, so the layout is drawn at rest as soon as a set ends.
            recoil.setFillAfter(false);
            recoil.setFillBefore(true);

            final RotateAnimation rotBack = new RotateAnimation(-0.1f, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2f);
            final TranslateAnimation transBack = new TranslateAnimation(-15, 0, 0, 0);
            transBack.setDuration(panelSwingDuration + 150);
            rotBack.setDuration(panelSwingDuration + 150);
            recoilBack.addAnimation(rotBack);
            recoilBack.addAnimation(transBack);
            recoilBack.setFillAfter(false);
            recoilBack.setFillBefore(true);

            // animAtRest starts false, so the first shot, and any shot fired while a recoil is
            // still running, goes straight to the return motion and shows the fire here. The
            // kick's own onAnimationStart shows it otherwise.
            if (animAtRest) {
                animLayout.startAnimation(recoil);
            } else {
                animLayout.startAnimation(recoilBack);
                spawnMuzzleFire();
            }
            // Listeners are attached after startAnimation. This works because the start callback
            // fires only when the view next draws, after this method has returned.
            recoil.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    animLayout.startAnimation(recoilBack);
                    recoilDone = true;
                    animLayout.startAnimation(recoilBack);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // Marks the gun as moving and shows the flame at the moment the kick begins, so
                // the two line up.
                public void onAnimationStart(Animation animation) {
                    animAtRest = false;
                    spawnMuzzleFire();
                }
            });
            recoilBack.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Set when the return finishes; the next shot then starts with the kick.
                    animAtRest = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    recoilDone = true;
                }
            });


        } else {
            // The slow-mode variant differs only in a 100 ms longer rotate-back (vs 150 ms
            // translate) and in re-enabling the shot button when the return finishes.
            final AnimationSet recoil = new AnimationSet(true);
            final AnimationSet recoilBack = new AnimationSet(true);

            final RotateAnimation recoilRot = new RotateAnimation(0, -0.1f, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2f);
            final TranslateAnimation recoilHoriz = new TranslateAnimation(0, -15, 0, 0);
            recoilHoriz.setDuration(panelSwingDuration / 2);
            recoilRot.setDuration(panelSwingDuration / 2);

            recoil.addAnimation(recoilRot);
            recoil.addAnimation(recoilHoriz);
            recoil.setFillAfter(false);
            recoil.setFillBefore(true);

            final RotateAnimation rotBack = new RotateAnimation(-0.1f, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2f);
            final TranslateAnimation transBack = new TranslateAnimation(-15, 0, 0, 0);
            transBack.setDuration(panelSwingDuration + 150);
            rotBack.setDuration(panelSwingDuration + 100);
            recoilBack.addAnimation(rotBack);
            recoilBack.addAnimation(transBack);

            recoilBack.setFillAfter(false);
            recoilBack.setFillBefore(true);

            if (animAtRest)
                animLayout.startAnimation(recoil);

            else {
                animLayout.startAnimation(recoilBack);

                spawnMuzzleFire();
            }

            recoil.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    animLayout.startAnimation(recoilBack);
                    recoilDone = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    animAtRest = false;
                    spawnMuzzleFire();

                }
            });
            recoilBack.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // In slow mode, the end of each return also makes the shot button clickable
                    // again.
                    shotButton.setClickable(true);
                    animAtRest = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    recoilDone = true;
                }
            });


        }

    }

    /**
     * Stream ids returned by the last SoundPool.play of the magazine-out and magazine-in sounds,
     * set by the magazine listeners.
     */
    int magOutStreamId;
    int magInStreamId;
    /**
     * Set in onWindowFocusChanged to 6.24% of the gun's width, truncated. A 1000 px wide gun gives
     * 62, so okImage tilts by 15.5 degrees either way.
     */
    float recoilRange;
    private float offsetX;
    /**
     * 6.24% of the gun's height, truncated; the magazine open animation moves twice this, so a 500
     * px tall gun gives 31 and a 62 px drop.
     */
    private float reloadOffset;
    private boolean recoilDone;

    /**
     * Ejects one casing per shot and flashes the torch when asked. The casing is a new ImageView
     * in caura_lay at the shell geometry from onWindowFocusChanged. It spins and falls out of the
     * layout with a random sideways drift. A start listener clears the layout once it fills up.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void spawnCasing() {
        final Random random = new Random();
        // Torch only when the device reports a flash, the b2 toggle is on and onResume got a
        // camera. FlashOffTask turns it off 40 ms later through a new main-thread Handler.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashEnabled
                && camera != null) {
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();

            new Handler().postDelayed(new FlashOffTask(this), flashDelay);
        }

        // aura is fixed at 1, so the rotations below come out as nextInt(70) - 50, from -50 to 19
        // degrees.
        int aura = 1;
        final ImageView auraImage = new ImageView(this);
        RelativeLayout.LayoutParams auraParams = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
        auraParams.leftMargin = shellLeft;
        auraParams.topMargin = shellTop;
        auraImage.setLayoutParams(auraParams);
        auraImage.setImageResource(shellDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            auraImage.setRotationX(random.nextInt(20 + aura * 50) - aura * 50);
            auraImage.setRotationY(random.nextInt(20 + aura * 50) - aura * 50);
        }

        final RelativeLayout auraLayout;
        auraLayout = (RelativeLayout) findViewById(R.id.caura_lay);
        auraLayout.addView(auraImage);

        final AnimationSet auraAnimation = new AnimationSet(true);

        final RotateAnimation spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        spinAnimation.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                return 0.0f;
            }
        });
        spinAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimation.setDuration((long) (auraSpinDuration));
        // A negative start offset of up to 49 ms starts each spin partway through, so casings do
        // not all turn at the same angle.
        spinAnimation.setStartOffset(-random.nextInt(50));

        // The spin repeats 50 times at auraSpinDuration each, so it keeps turning for the whole
        // 500 ms drift, or 3000 ms in slow mode.
        spinAnimation.setRepeatCount(50);
        auraAnimation.addAnimation(spinAnimation);

        final TranslateAnimation drift;
        // X ends anywhere from 0.4 parent widths left to 0.1 right, and y ends 2 to 3 parent
        // heights down, past the bottom. With draws of 0.6 and 0.5, the casing ends 0.2 widths
        // left and 2.5 heights down.
        drift = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, aura * 0.1f + random.nextFloat() / -2, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 2 + random.nextFloat());

        drift.setDuration((long) (auraDriftDuration));
        auraAnimation.addAnimation(drift);
        // fillAfter keeps each casing at its off-screen end point, so spent casings stay in the
        // layout until the cleanup below.
        auraAnimation.setFillAfter(true);
        auraImage.startAnimation(auraAnimation);
        auraAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Called when the animation finishes.
            }

            public void onAnimationRepeat(Animation animation) {
                // Called when the animation repeats.
            }

            public void onAnimationStart(Animation animation) {
                // More than 12 children, that is a 13th casing, clears all of them, the one just
                // starting included.
                if (auraLayout.getChildCount() > 12) {
                    auraLayout.removeAllViews();
                    auraLayout.clearAnimation();
                    auraLayout.clearDisappearingChildren();
                }
            }
        });
    }

    /**
     * When sideMenu.close() returns false, removes all of mainLayout's children if it holds more
     * than five and leaves through the default back handling. When it returns true, toggles the
     * menu instead and stays.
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
            return;
        }
        sideMenu.toggle();
    }

    /**
     * Handles every tap the activity registered itself for, chosen by view id: the main layout,
     * the magazine, the five toggles b1 to b5, the shot button, settings and the fire-mode icon.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_ley:
                // When sideMenu.close() returns true, toggles the menu and makes mainLayout
                // unclickable again, undoing what the settings case set.
                if (sideMenu.close()) {
                    sideMenu.toggle();
                    mainLayout.setClickable(false);
                }
                break;

            case R.id.magaz:
                toggleMagazine();
                break;

            case R.id.b1:
                // Turning rapid mode on ends any reload at once: full magazine, both views
                // clickable and RELOAD hidden. Turning it off keeps the current ammo.
                if (!rapidMode) {
                    rapidButton.setImageResource(R.drawable.check_onn);
                    rapidMode = true;
                    ammo = magazineCapacity;
                    shotButton.setClickable(true);
                    magazineView.setClickable(true);
                    reloadText.setVisibility(View.INVISIBLE);
                } else {
                    rapidButton.setImageResource(R.drawable.check_of);
                    rapidMode = false;
                }

                break;

            case R.id.b2:
                // Read by spawnCasing on each shot.
                if (!flashEnabled) {
                    flashButton.setImageResource(R.drawable.check_onn);
                    flashEnabled = true;
                } else {
                    flashButton.setImageResource(R.drawable.check_of);
                    flashEnabled = false;
                }

                break;

            case R.id.b3:
                if (!slowMode) {
                    slowButton.setImageResource(R.drawable.check_onn);
                    slowMode = true;

                    // Slow mode slows everything: spin 450 ms, drift 3000 ms, recoil swing 640 ms,
                    // vibration 150 ms, shot interval 300 ms. Switching it off restores 150, 500,
                    // 160, 75 and 60.
                    auraSpinDuration = baseSpinDuration * 3;
                    auraDriftDuration = baseDriftDuration * 6;
                    panelSwingDuration = basePanelSwing * 4;
                    vibrateMs = baseVibrateSpare * 2;
                    shotDelay = baseFireInterval * 5;
                    flashFrameMs = baseFlashFrameMs;

                } else {
                    slowButton.setImageResource(R.drawable.check_of);
                    slowMode = false;

                    flashFrameMs = baseFlashFrameMs;
                    auraSpinDuration = baseSpinDuration;
                    auraDriftDuration = baseDriftDuration;
                    panelSwingDuration = basePanelSwing;
                    vibrateMs = baseVibrateSpare;
                    shotDelay = baseFireInterval;
                }


                break;

            case R.id.b4:
                // Read by flashMuzzle on each shot.
                if (!vibrateEnabled) {
                    vibrateButton.setImageResource(R.drawable.check_onn);
                    vibrateEnabled = true;
                } else {
                    vibrateButton.setImageResource(R.drawable.check_of);
                    vibrateEnabled = false;
                }

                break;

            case R.id.b5:
                // Read only by spawnMuzzleFire, which draws the flame image.
                if (!shellsEnabled) {
                    shellButton.setImageResource(R.drawable.check_onn);
                    shellsEnabled = true;
                } else {
                    shellButton.setImageResource(R.drawable.check_of);
                    shellsEnabled = false;
                }

                break;

            case R.id.buttonShot:
                // This click sounds when ammo is 0. In mode 2, fire() plays it itself.
                if (ammo == 0 && fireMode != 2)
                    emptyPool.play(emptySoundId, 1, 1, 0, 0, 1);
                // Mode 2 fires once per tap. Mode 1 taps fire nothing here, since that mode fires
                // only from the hold loop in FireTouchListener.
                if (fireMode == 2)
                    fire();

                if (fireMode == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        okImage.setRotation(recoilRange / 4f);

                    // Locks the button and starts the chain BurstTask, BurstStepTask,
                    // BurstDelayTask, BurstReleaseTask. At 60 ms, shots land at 60, 120 and 180
                    // ms, and the button unlocks at 210 ms; in slow mode the times are 300, 600,
                    // 900 and 1050 ms. Ammo is checked only here, so with 2 left, the third call
                    // only plays the empty click.
                    if (ammo > 0) {
                        shotButton.setClickable(false);
                        shotButton.postDelayed(new BurstTask(this), shotDelay);
                    }
                }
                break;

            // Toggles the menu and lets mainLayout take taps, which the main_ley case then uses to
            // close it.
            case R.id.settings:
                sideMenu.toggle();
                mainLayout.setClickable(true);
                break;

            case R.id.button1:
                // Each case shows the icon for the mode it switches to.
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

            default:
                break;
        }
    }

    private Context context;
    /**
     * The five menu toggles; each swaps between the check_onn and check_of images as its flag
     * flips.
     */
    private ImageButton rapidButton;
    private ImageButton flashButton;
    private ImageButton slowButton;
    private ImageButton vibrateButton;
    private ImageButton shellButton;

    private ImageButton settingsButton;
    /**
     * Flipped by b3, b2, b4 and b5; onCreate starts them all false except shellsEnabled.
     */
    private boolean slowMode;
    private boolean flashEnabled;
    private boolean vibrateEnabled;
    private boolean shellsEnabled;
    /**
     * Root layout, clickable only after the settings case until the main_ley case turns it off
     * again.
     */
    private RelativeLayout mainLayout;
    /**
     * Shown when ammo reaches 0. fire() treats it being visible as the empty state, and tapping it
     * reloads through ReloadClickListener.
     */
    private TextView reloadText;
    /**
     * Package-visible so the burst tasks and listeners can lock and unlock it; FireTouchListener
     * checks its clickable flag on every press.
     */
    Button shotButton;
    private ImageView gunImage;
    /**
     * Each sample has its own pool and id; the ids start at 1 and are replaced by the load()
     * results in onCreate.
     */
    private SoundPool firePool;
    private int fireSoundId = 1;
    private SoundPool emptyPool;
    /**
     * Also used by MagazineStartListener and MagazineEndListener to play the magazine sounds.
     */
    SoundPool ammoOutPool;
    SoundPool magInPool;
    private int emptySoundId = 1;
    int ammoOutSoundId = 1;
    int magInSoundId = 1;
    /**
     * Set to 1 by MagazineStartListener when an open begins.
     */
    int reloadStage;
    private SoundPool extraPool;
    private TextView titleText1;
    private TextView titleText2;
    private TextView titleText3;
    private TextView titleText5;
    private TextView titleText6;
    private TextView headerText;
    private Typeface fontAmuro;
    private Typeface fontReload;
    /**
     * Slide-out menu, driven through close() and toggle() by onBackPressed, onKeyDown and the
     * settings and main_ley clicks.
     */
    private SLD sideMenu;
    private ScrollView menuScroll;
    private RelativeLayout adLayout;
    private ImageView fireModeIcon;
    private Vibrator vibrator;
    /**
     * Measured width of munitionLayout; 700 px or less gets a wider menu.
     */
    private float screenWidth;
    /**
     * Casing size and position in pixels, from onWindowFocusChanged.
     */
    private int shellWidth;
    private int shellHeight;
    private int shellLeft;
    private int shellTop;
    private RelativeLayout optionsLayout;
    /**
     * The most recent flame drawable; spawnMuzzleFire replaces it for every flame.
     */
    AnimationDrawable fireAnimation;
    /**
     * True from the start of a magazine open until the next close; toggleMagazine will not open
     * while it is set.
     */
    public boolean reloading;
    /**
     * Starts false; it becomes false when a kick starts and true when a return ends.
     * recoilAnimation picks the kick or the return from it.
     */
    boolean animAtRest;
    private boolean shotFlag;
    /**
     * Static, so every instance of the activity in the process shares it; stored as "lus".
     */
    private static int launchCount;
    private ImageView networkIcon;
    /**
     * Torch-on time in ms before FlashOffTask runs.
     */
    private static final int flashDelay = 40;
    private RelativeLayout gunLayout;
    PackageManager packageManager;
    /**
     * Seeded from startMode, then counts magazine closes.
     */
    private int shotCount;
    /**
     * Flames currently on screen; each spawnMuzzleFire adds one and its removal task takes it
     * away.
     */
    int activeFires;
    /**
     * Set by ReloadClickListener for the 800 ms between its open and its delayed close.
     */
    boolean magazineBusy;


    /**
     * setContentView must come before any findViewById. Then binds views, loads the sounds,
     * attaches the ad banner, wires listeners, sets the toggle defaults and posts InitDelayTask
     * for 500 ms later. Sizes and animations are left to onWindowFocusChanged, because views are
     * not measured yet.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m268v);
        context = this;


        shotButton = (Button) findViewById(R.id.buttonShot);
        // Hardware volume keys adjust the music stream that all the pools play on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        packageManager = this.context.getPackageManager();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        getSystemService(AUDIO_SERVICE);
        fireModeIcon = (ImageView) findViewById(R.id.button1);


        prefs = getSharedPreferences("bf", MODE_PRIVATE);
        prefs.getInt("lus", 0);
        // launchCount is static, but it is reloaded from storage here so a new process continues
        // the count.
        launchCount = prefs.getInt("lus", 0);


        // Each pool limits its own streams: two at a time for the firing, empty and magazine-out
        // sounds, one for the magazine-in and extra pools.
        firePool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptyPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        ammoOutPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        magInPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        extraPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);


        adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
        app = (App) getApplication();
        app.attachBanner(adLayout);


        // load() is asynchronous, so a play before a sample has finished loading makes no sound.
        fireSoundId = firePool.load(this, R.raw.fire_new_2, 1);
        emptySoundId = emptyPool.load(this, R.raw.empty, 1);
        ammoOutSoundId = ammoOutPool.load(this, R.raw.hk_ammo_out, 1);
        magInSoundId = magInPool.load(this, R.raw.m268_in, 1);
        magInPool.load(this, R.raw.rpk_open, 1);


        munitionLayout = (RelativeLayout) findViewById(R.id.munGenley);
        menuScroll = (ScrollView) findViewById(R.id.srclMenu);


        animLayout = (RelativeLayout) findViewById(R.id.animFor);

        animLayout = (RelativeLayout) findViewById(R.id.animFor);
        findViewById(R.id.finAnim);
        mainLayout = (RelativeLayout) findViewById(R.id.main_ley);
        sideMenu = (SLD) findViewById(R.id.slide);

        findViewById(R.id.tab2);
        findViewById(R.id.tab1);

        settingsButton = (ImageButton) findViewById(R.id.settings);
        optionsLayout = (RelativeLayout) findViewById(R.id.options_rel);
        muzzleFlashView = (ImageView) findViewById(R.id.whhite);
        findViewById(R.id.nbv);

        fontAmuro = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
        titleText1 = (TextView) findViewById(R.id.t1);
        titleText2 = (TextView) findViewById(R.id.t2);
        titleText3 = (TextView) findViewById(R.id.t3);
        titleText5 = (TextView) findViewById(R.id.t5);
        titleText6 = (TextView) findViewById(R.id.t6);
        headerText = (TextView) findViewById(R.id.headerid);

        networkIcon = (ImageView) findViewById(R.id.zez);
        rapidButton = (ImageButton) findViewById(R.id.b1);
        flashButton = (ImageButton) findViewById(R.id.b2);
        slowButton = (ImageButton) findViewById(R.id.b3);
        vibrateButton = (ImageButton) findViewById(R.id.b4);
        shellButton = (ImageButton) findViewById(R.id.b5);

        fontReload = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");

        magazineView = (ImageView) findViewById(R.id.magaz);
        gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);
        gunImage = (ImageView) findViewById(R.id.imageGun);
        okImage = (ImageView) findViewById(R.id.imageOK);
        reloadText = (TextView) findViewById(R.id.textReload);
        reloadText.setText(R.string.RELOAD);


        magazineView.setOnClickListener(this);
        rapidButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        vibrateButton.setOnClickListener(this);
        shellButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        // mainLayout starts unclickable; the settings case turns it on.
        mainLayout.setClickable(false);
        fireModeIcon.setOnClickListener(this);


        titleText1.setTextColor(getResources().getColor(R.color.sivv));
        titleText2.setTextColor(getResources().getColor(R.color.sivv));
        titleText3.setTextColor(getResources().getColor(R.color.sivv));
        titleText5.setTextColor(getResources().getColor(R.color.sivv));
        titleText6.setTextColor(getResources().getColor(R.color.sivv));
        titleText1.setTypeface(fontAmuro);
        titleText2.setTypeface(fontAmuro);
        titleText3.setTypeface(fontAmuro);
        titleText5.setTypeface(fontAmuro);
        titleText6.setTypeface(fontAmuro);
        headerText.setTypeface(fontAmuro);

        reloadText.setTypeface(fontReload);
        titleText1.setMaxLines(1);
        titleText2.setMaxLines(1);
        titleText3.setMaxLines(1);
        titleText5.setMaxLines(1);
        titleText6.setMaxLines(1);
        headerText.setMaxLines(1);
        reloadText.setMaxLines(1);


        flashEnabled = false;
        shellsEnabled = true;
        rapidMode = false;

        shotFlag = false;
        vibrateEnabled = false;
        slowMode = false;
        reloadText.setVisibility(View.INVISIBLE);


        shotCount = startMode;
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        reloadText.setOnClickListener(new ReloadClickListener(this));
        // The shot button has both a click and a touch listener; on its normal path the touch
        // listener returns false, so taps still reach onClick.
        shotButton.setOnTouchListener(new FireTouchListener(this));
        networkIcon.setVisibility(View.INVISIBLE);
        reloadText.setGravity(Gravity.CENTER);
        // Runs on the main thread half a second after creation.
        new Handler().postDelayed(new InitDelayTask(this), 500);
    }

    /**
     * Releases every pool; none of them can play after this.
     */
    protected void onDestroy() {
        firePool.release();
        emptyPool.release();
        ammoOutPool.release();
        magInPool.release();
        extraPool.release();
        super.onDestroy();
    }


    /**
     * The hardware menu key opens or closes the side menu instead of the system menu.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                sideMenu.toggle();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Pauses all active streams and gives up the camera while this screen is in the background.
     */
    protected void onPause() {
        firePool.autoPause();
        emptyPool.autoPause();
        ammoOutPool.autoPause();
        magInPool.autoPause();
        extraPool.autoPause();
        super.onPause();
        // Camera.open() yields null on devices without a back-facing camera
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Resumes the streams that onPause paused, and reopens the camera if it was released.
     */
    protected void onResume() {
        firePool.autoResume();
        emptyPool.autoResume();
        ammoOutPool.autoResume();
        magInPool.autoResume();
        extraPool.autoResume();
        super.onResume();
        if (camera == null)
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                // Held by another app, or access denied: no torch until the next resume.
            }
    }

    /**
     * Lays out the gun's parts as fractions of the measured gun image, and the menu as fractions
     * of mainLayout. It runs each time focus is gained or lost, so it runs again after the first
     * layout. Vertical positions treat the gun image as centred on the screen: top = (screen
     * height - gun height) / 2 + a fraction of the gun height. It also builds the magazine
     * animations that toggleMagazine and recordShot use.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int localHeight = getResources().getDisplayMetrics().heightPixels;


        int localGunWidth = gunImage.getMeasuredWidth();
        int localGunHeight = gunImage.getMeasuredHeight();


        reloadOffset = (int) (localGunHeight * 0.0624292f);
        gunLayout.getMeasuredWidth();

        // Network strip: full width and 1.5% of the gun width tall. It is shown if a network is
        // connected when focus changes, and this method never hides it.
        RelativeLayout.LayoutParams NETParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (localGunWidth * 0.01509965f));
        networkIcon.setLayoutParams(NETParams);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            networkIcon.setVisibility(View.VISIBLE);
        }
        offsetX = (int) (localGunWidth * 0.0824292f);


        recoilRange = (int) (localGunWidth * 0.0624292f);
        new TranslateAnimation(0, -offsetX, 0, 0);
        new TranslateAnimation(-offsetX, 0, 0, 0);

        float liftRange = reloadOffset;


        magazineDownAnim = new TranslateAnimation(0, 0, 0, -recoilRange / 4f);

        magazineOpenAnim = new TranslateAnimation(0, 0, 0, liftRange * 2f);
        magazineCloseAnim = new TranslateAnimation(0, 0, liftRange * 2f, 0);


        // Worked example, with a 1080 px screen and a 600 px tall gun: the centring term is 240,
        // so the magazine top is 240 + 275.6 - 1, truncated to 514.
        RelativeLayout.LayoutParams magParams = new RelativeLayout.LayoutParams((int) (localGunWidth * 0.074408f), (int) (localGunHeight * 0.3407354f));
        magParams.leftMargin = (int) (localGunWidth * 0.3924292f);
        magParams.topMargin = (int) (((float) localHeight - localGunHeight) / 2.0f + localGunHeight * 0.4593653f - 1);
        magazineView.setLayoutParams(magParams);
        RelativeLayout.LayoutParams oksParams = new RelativeLayout.LayoutParams((int) (localGunWidth * 0.01403364f), (int) (localGunHeight * 0.0671695f));
        oksParams.leftMargin = (int) (localGunWidth * 0.3539182f);
        oksParams.topMargin = (int) (((float) localHeight - localGunHeight) / 2.0f + localGunHeight * 0.5227627f - 1);
        okImage.setLayoutParams(oksParams);

        RelativeLayout.LayoutParams tankParams = new RelativeLayout.LayoutParams((int) (localGunWidth * 0.09503364f), (int) (localGunHeight * 0.3271695f));
        tankParams.leftMargin = (int) (localGunWidth * 0.31591818f);
        tankParams.topMargin = (int) (((float) localHeight - localGunHeight) / 2.0f + localGunHeight * 0.4087627f - 1);
        // The shot button covers a rectangle over the gun, about 9.5% of its width by 33% of its
        // height.
        shotButton.setLayoutParams(tankParams);

        shellWidth = (int) (localGunWidth * 0.067909f);
        shellHeight = (int) (localGunHeight * 0.0289593f);
        shellLeft = (int) (localGunWidth * 0.3944292f);
        shellTop = (int) (((float) localHeight - localGunHeight) / 2.0f + localGunHeight * 0.3849009f - 1);

        // Menu and title sizes both read mainLayout, so locMenu* and locMun* hold the same values.
        int locMenuWid = mainLayout.getMeasuredWidth();
        int locMenuHeight = mainLayout.getMeasuredHeight();

        int locMunWidth = mainLayout.getMeasuredWidth();
        int locMunHeight = mainLayout.getMeasuredHeight();


        screenWidth = munitionLayout.getMeasuredWidth();
        munitionLayout.getMeasuredHeight();

        FrameLayout.LayoutParams munsiteParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
        menuScroll.setLayoutParams(munsiteParams);

        // Narrow screens get a wider menu: 1280 px gives a 384 px menu, while 640 px gives 256 px
        // instead of 192.
        if (screenWidth <= 700f) {
            FrameLayout.LayoutParams betterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);
            menuScroll.setLayoutParams(betterParams);


        }

        // Each toggle is about 24% of the layout width and 14% of its height, and the later ones
        // stack with BELOW plus the same top margin. When mainLayout is as tall as the screen, the
        // centring term is 0, so a 1080 px height gives a margin of 18 px.
        RelativeLayout.LayoutParams b1Params = new RelativeLayout.LayoutParams((int) (locMenuWid * 0.2426036f), (int) (locMenuHeight * 0.1411695f));
        b1Params.topMargin = (int) (((float) localHeight - locMenuHeight) / 2.0f + locMenuHeight * 0.017963f - 1);
        rapidButton.setLayoutParams(b1Params);


        RelativeLayout.LayoutParams b2Params = new RelativeLayout.LayoutParams((int) (locMenuWid * 0.2426036f), (int) (locMenuHeight * 0.14117f));
        b2Params.addRule(RelativeLayout.BELOW, R.id.b1);
        b2Params.topMargin = (int) (((float) localHeight - locMenuHeight) / 2.0f + locMenuHeight * 0.017963f - 1);
        flashButton.setLayoutParams(b2Params);


        RelativeLayout.LayoutParams b3Params = new RelativeLayout.LayoutParams((int) (locMenuWid * 0.2426036f), (int) (locMenuHeight * 0.14117f));
        b3Params.addRule(RelativeLayout.BELOW, R.id.b2);
        b3Params.topMargin = (int) (((float) localHeight - locMenuHeight) / 2.0f + locMenuHeight * 0.017963f - 1);
        slowButton.setLayoutParams(b3Params);


        RelativeLayout.LayoutParams b4Params = new RelativeLayout.LayoutParams((int) (locMenuWid * 0.2426036f), (int) (locMenuHeight * 0.14117f));
        b4Params.addRule(RelativeLayout.BELOW, R.id.b3);
        b4Params.topMargin = (int) (((float) localHeight - locMenuHeight) / 2.0f + locMenuHeight * 0.017963f - 1);
        vibrateButton.setLayoutParams(b4Params);


        RelativeLayout.LayoutParams b5Params = new RelativeLayout.LayoutParams((int) (locMenuWid * 0.2426036f), (int) (locMenuHeight * 0.14117f));
        b5Params.addRule(RelativeLayout.BELOW, R.id.b4);
        b5Params.topMargin = (int) (((float) localHeight - locMenuHeight) / 2.0f + locMenuHeight * 0.017963f - 1);
        shellButton.setLayoutParams(b5Params);


        RelativeLayout.LayoutParams t1Params = new RelativeLayout.LayoutParams((int) (locMunWidth * 0.9926037f), (int) (locMunHeight * 0.18117f));
        titleText1.setLayoutParams(t1Params);

        RelativeLayout.LayoutParams t2Params = new RelativeLayout.LayoutParams((int) (locMunWidth * 0.5926036f), (int) (locMunHeight * 0.0911695f));
        t2Params.addRule(RelativeLayout.BELOW, R.id.t1);
        t2Params.topMargin = (int) (((float) localHeight - locMunHeight) / 2.0f + locMunHeight * 0.0269627f - 1);
        titleText2.setLayoutParams(t2Params);


        RelativeLayout.LayoutParams t3Params = new RelativeLayout.LayoutParams((int) (locMunWidth * 0.5926036f), (int) (locMunHeight * 0.0911695f));
        t3Params.addRule(RelativeLayout.BELOW, R.id.t2);
        t3Params.topMargin = (int) (((float) localHeight - locMunHeight) / 2.0f + locMunHeight * 0.0649627f - 1);
        titleText3.setLayoutParams(t3Params);


        RelativeLayout.LayoutParams t5Params = new RelativeLayout.LayoutParams((int) (locMunWidth * 0.5926036f), (int) (locMunHeight * 0.0911695f));
        t5Params.addRule(RelativeLayout.BELOW, R.id.t3);
        t5Params.topMargin = (int) (((float) localHeight - locMunHeight) / 2.0f + locMunHeight * 0.0689627f - 1);
        titleText5.setLayoutParams(t5Params);


        RelativeLayout.LayoutParams t6Params = new RelativeLayout.LayoutParams((int) (locMunWidth * 0.5926036f), (int) (locMunHeight * 0.0911695f));
        t6Params.addRule(RelativeLayout.BELOW, R.id.t5);
        t6Params.topMargin = (int) (((float) localHeight - locMunHeight) / 2.0f + locMunHeight * 0.0659627f - 1);
        titleText6.setLayoutParams(t6Params);

        // Text sizes are in sp, scaled to the layout width. Above 1300 px, titles use width / 80
        // (1920 gives 24); otherwise width / 40 (1000 gives 25). At 680 px or less, the block
        // below overrides this with width / 25 (600 gives 24).
        if (locMenuWid > 1300f) {
            titleText1.setTextSize(locMunWidth * 1.0f / 80.0f);
            titleText2.setTextSize(locMunWidth * 1.0f / 80.0f);
            titleText3.setTextSize(locMunWidth * 1.0f / 80.0f);
            titleText5.setTextSize(locMunWidth * 1.0f / 80.0f);
            titleText6.setTextSize(locMunWidth * 1.0f / 80.0f);
            headerText.setTextSize(locMunWidth * 1.0f / 62.0f);
            reloadText.setTextSize(locMunWidth * 1.0f / 57.0f);
        } else {
            titleText1.setTextSize(locMunWidth * 1.0f / 40.0f);
            titleText2.setTextSize(locMunWidth * 1.0f / 40.0f);
            titleText3.setTextSize(locMunWidth * 1.0f / 40.0f);
            titleText5.setTextSize(locMunWidth * 1.0f / 40.0f);
            titleText6.setTextSize(locMunWidth * 1.0f / 40.0f);
            headerText.setTextSize(locMunWidth * 1.0f / 32.0f);
            reloadText.setTextSize(locMunWidth * 1.0f / 25.0f);
        }
        if (locMenuWid <= 680f) {
            titleText1.setTextSize(locMunWidth * 1.0f / 25.0f);
            titleText2.setTextSize(locMunWidth * 1.0f / 25.0f);
            titleText3.setTextSize(locMunWidth * 1.0f / 25.0f);
            titleText5.setTextSize(locMunWidth * 1.0f / 25.0f);
            titleText6.setTextSize(locMunWidth * 1.0f / 25.0f);
            headerText.setTextSize(locMunWidth * 1.0f / 15.0f);
            reloadText.setTextSize(locMunWidth * 1.0f / 10.0f);
        }

        RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The options area starts about 78% of the way down the layout.
        optionsParams.topMargin = (int) (((float) localHeight - locMunHeight) / 2.0f + locMunHeight * 0.7789627f - 1);
        optionsLayout.setLayoutParams(optionsParams);

        RelativeLayout.LayoutParams settParams = new RelativeLayout.LayoutParams((int) (0.19236363f * locMunWidth), (int) (0.30236363f * locMunHeight));
        settParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsButton.setLayoutParams(settParams);

        RelativeLayout.LayoutParams firemParams = new RelativeLayout.LayoutParams((int) (0.15236364f * locMunWidth), (int) (0.15236364f * locMunHeight));
        firemParams.addRule(RelativeLayout.LEFT_OF, R.id.settings);
        firemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fireModeIcon.setLayoutParams(firemParams);

        // Used by spawnMuzzleFire for every flash it creates.
        flashWidth = (int) (0.08410364f * localGunWidth);
        flashHeight = (int) (localGunHeight * 0.2400819f);
        // A 1000 px wide gun gives a flame 84 px wide, 890 px from the left.
        flashLeft = (int) (localGunWidth * 0.8900819f);
        flashTop = (int) (((float) localHeight - localGunHeight) / 2.0f + localGunHeight * 0.2840627f - 1);
        gunImage.getMeasuredWidth();
    }

    /**
     * Drives the hold-to-fire loop. A press while the button is clickable posts repeatFire to run
     * shotDelay later. repeatFire fires in mode 1 while ammo is left, then posts itself again,
     * until a release or cancel removes it. holdHandler is non-null exactly while a loop is
     * pending.
     */
    static final class FireTouchListener implements View.OnTouchListener {
        private Handler holdHandler;
        private Runnable repeatFire;
        private M268_TIGER tiger;

        FireTouchListener(M268_TIGER tiger) {
            this.tiger = tiger;
            final FireTouchListener s = this;
            this.repeatFire = new Runnable() {
                @Override
                public final void run() {
                    // The first shot comes shotDelay after the press, not at it. Holding 200 ms at
                    // 60 ms fires at 60, 120 and 180 ms, three shots, and a tap shorter than 60 ms
                    // fires none.
                    if (s.tiger.ammo != 0 && s.tiger.fireMode == 1) {
                        s.tiger.fire();
                    }
                    // Reposts whatever the mode or ammo, reading shotDelay each time, so switching
                    // slow mode during a hold changes the rate from the next shot. In modes 2 and
                    // 3 the loop keeps running but never fires.
                    FireTouchListener.this.holdHandler.postDelayed(this, s.tiger.shotDelay);
                }
            };
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // A press is ignored while the button is unclickable, for example during a reload or a
            // burst; a release or a cancelled touch always stops the loop.
            if (this.tiger.shotButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
                switch (event.getAction()) {
                    // A second down during an active hold is consumed without starting another
                    // loop.
                    case MotionEvent.ACTION_DOWN:
                        if (this.holdHandler != null) {
                            return true;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            this.tiger.okImage.setRotation(this.tiger.recoilRange / 4.0f);
                        }
                        // Each hold gets a new Handler on the main thread.
                        this.holdHandler = new Handler();
                        this.holdHandler.postDelayed(this.repeatFire, this.tiger.shotDelay);
                        break;
                    // A release or a cancel stops the loop and turns okImage back. An up with no
                    // hold running is consumed.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.holdHandler == null) {
                            return true;
                        }
                        this.holdHandler.removeCallbacks(this.repeatFire);
                        // Clearing it lets the next press start a new loop.
                        this.holdHandler = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            this.tiger.okImage.setRotation((-this.tiger.recoilRange) / 4.0f);
                            break;
                        }
                        break;
                    default:
                        return false;
                }
                // Returning false lets the button's own click handling run, which is how onClick
                // receives mode 2 and mode 3 taps.
                return false;
            }
            return false;
        }
    }

    /**
     * A tap on the RELOAD prompt opens the magazine, then closes it 800 ms later, after the 400 ms
     * open animation has finished. magazineBusy makes further taps do nothing until that delayed
     * close runs. A magazine opened by hand is only closed.
     */
    static final class ReloadClickListener implements View.OnClickListener {
        private M268_TIGER tiger;

        ReloadClickListener(M268_TIGER tiger) {
            this.tiger = tiger;
        }

        @Override
        public final void onClick(View v) {
            if (!this.tiger.magazineBusy) {
                this.tiger.toggleMagazine();
                if (!this.tiger.magazineClosed) {
                    this.tiger.magazineBusy = true;
                    final ReloadClickListener listener = this;
                    // The delayed toggle normally takes the close branch, which refills ammo and
                    // hides RELOAD.
                    this.tiger.magazineView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            listener.tiger.toggleMagazine();
                            listener.tiger.magazineBusy = false;
                        }
                    }, 800L);
                }
            }
        }
    }

    /**
     * Turns the torch off by setting flash mode "off" on the parameters that spawnCasing changed.
     * It applies them only if the camera has not been released since, because onPause nulls it.
     */
    static class FlashOffTask implements Runnable {
        private M268_TIGER tiger;

        FlashOffTask(M268_TIGER tiger) {
            this.tiger = tiger;
        }

        @Override
        public void run() {
            this.tiger.cameraParams.setFlashMode("off");
            if (this.tiger.camera != null)
                this.tiger.camera.setParameters(this.tiger.cameraParams);
        }
    }
}
