/*
 * Simulates firing and reloading a rifle on screen. Taps and holds on the fire button reach
 * fireShot, which spends ammo and plays sounds. It also starts the recoil animation, a muzzle
 * flash and an ejected casing, and can pulse the camera torch and the vibrator. Reloading is two
 * calls to toggleMagazine, eject then insert, whose sounds and slide animation are chained by
 * delays. onCreate binds views and loads sounds, while onWindowFocusChanged builds the slide and
 * magazine animations and sizes the gun parts from measured views, so firing and reloading need it
 * to have run first.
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

import net.brareren.machinest.R;

import java.util.Random;

/**
 * Everything here runs on the main thread, because delayed steps go through View.postDelayed or
 * Handlers created on the main thread. The shared flags and counters below are therefore not
 * touched concurrently.
 */
public class FAL_sa extends Activity implements View.OnClickListener {

    /**
     * How long, in ms, the torch stays on per shot before the runnable posted by ejectCasing
     * switches the flash mode back off.
     */
    private static int torchDelay = 40;
    /**
     * Last frame used from muzzleFrames. spawnMuzzleFlash advances it before reading, so starting
     * from 0 it picks index 1, then 0, then 1, alternating the two frames.
     */
    private int muzzleFrameIndex = 0;
    /**
     * Fire mode, cycled 1 → 2 → 3 → 1 by the button1 image. Mode 1 repeats shots while the button
     * is held, mode 2 fires once per click and mode 3 fires two spaced shots per click.
     */
    int fireMode = 1;
    private int bulletImage = R.drawable.bullet1_shll;
    /**
     * Rounds loaded by each insert in toggleMagazine and when option b1 is turned on.
     */
    private int magazineSize = 30;
    /**
     * Read only once, to seed reloadCount in onCreate.
     */
    private int burstCount = 2;
    /**
     * Current timings in ms, used by the animations, the vibration and the fire cadence. The b3
     * handler sets them from the *Base fields below, scaled when turning on and unscaled when
     * turning off, so the Base fields hold the defaults.
     */
    private int particleDuration = 150;
    private int recoilDuration = 500;
    private int slideDuration = 160;
    private int vibrateDuration = 75;
    /**
     * Gap in ms before the first held-fire shot, between held-fire repeats and between the steps
     * of a mode 3 burst. animateSlideOut also runs for fireDelay / 3.
     */
    int fireDelay = 90;
    private int muzzleFrameDuration = 60;
    /**
     * Defaults for the current timings. The b3 handler only reads them.
     */
    private int particleDurationBase = 150;
    private int altParticleDuration = 150;
    private int recoilDurationBase = 500;
    private int slideDurationBase = 160;
    private int altVibrateDuration = 70;
    private int vibrateDurationBase = 75;
    private int altRecoilDuration = 500;
    private int fireDelayBase = 90;
    private int muzzleFrameDurationBase = 60;
    private int altSlideDuration = 300;
    /**
     * Opened in onResume, then released and nulled in onPause. It stays null when opening fails,
     * and ejectCasing then skips the torch.
     */
    Camera camera = null;
    /**
     * Set when the eject animation starts and cleared when toggleMagazine inserts. An eject
     * request is ignored while it is set.
     */
    public boolean reloading;
    /**
     * Toggled by b2. ejectCasing pulses the torch only when it is set and the device reports a
     * camera flash.
     */
    private boolean flashlightEnabled;
    /**
     * Toggled by b1. When set, fireShot fires without checking or spending ammo.
     */
    private boolean option1Enabled;
    private boolean option3Enabled;
    /**
     * Toggled by b3 together with the slowed timings. animateRecoil checks it to pick the branch
     * whose return animation makes the fire button clickable again.
     */
    private boolean option4Enabled;
    /**
     * Toggled by b4. flashShotIndicator vibrates for vibrateDuration only when it is set.
     */
    private boolean option5Enabled;
    /**
     * Toggled by b5 and on by default. spawnMuzzleFlash draws nothing unless it is set.
     */
    private boolean option6Enabled;
    /**
     * Whether the magazine is seated. True means toggleMagazine will eject, false means it will
     * insert. Starts true.
     */
    boolean magazineSeated = true;
    private int fireSoundId = 1;
    private int emptySoundId = 1;
    private PackageManager packageManager;
    private Vibrator vibrator;
    /**
     * Counter kept in preferences file bf under key lus. onCreate loads it, and saveLaunchCount
     * adds one and writes it back on every fired shot. Being static, it is shared by all instances
     * of this activity in the process.
     */
    private static int launchCount;
    private SharedPreferences prefs;
    private AnimationDrawable muzzleAnimation;
    private SLD slidingMenu;
    /**
     * Starts at burstCount (2) in onCreate and gains one on each insert.
     */
    private int reloadCount;
    /**
     * Starts at 30 because magazineSize is declared above it and field initializers run in
     * declaration order. Moving this line above magazineSize would start it at 0.
     */
    int ammo = magazineSize;
    private RelativeLayout adLayout;
    private RelativeLayout menuLayout;
    /**
     * Set in onWindowFocusChanged from the gun image height. Twice this value is how far the
     * magazine moves down on eject.
     */
    private float slideOffset;
    /**
     * Horizontal travel in px of the slide animations built in onWindowFocusChanged.
     */
    private float slideDistance;
    private TranslateAnimation slideForwardAnim;
    private TranslateAnimation slideBackAnim;
    private TranslateAnimation ammoAnimUp;
    private TranslateAnimation magazineAnimIn;
    private TranslateAnimation ammoAnimDown;
    private ScrollView menuScroll;
    private float menuWidth;
    private RelativeLayout mainLayout;
    private RelativeLayout animatedLayout;
    private SoundPool emptySoundPool;
    /**
     * Plays the magazine-out sound in toggleMagazine.
     */
    SoundPool sndShotPool;
    private Context context;
    private ImageButton settingsButton;
    private SoundPool fireSoundPool;
    private TextView label1;
    private ImageButton optionButton1;
    private ImageButton optionButton2;
    private ImageButton optionButton3;
    private ImageButton optionButton4;
    private ImageButton optionButton5;
    private RelativeLayout optionsLayout;
    private TextView label2;
    private TextView label3;
    private TextView label5;
    private TextView label6;
    private TextView headerText;
    private Typeface amuroTypeface;
    private TextView reloadText;
    private ImageView gunImage;
    /**
     * Size and margins of each casing view made by ejectCasing, computed in onWindowFocusChanged
     * from the gun image.
     */
    private int casingHeight;
    private int casingLeftMargin;
    private int casingTopMargin;
    private RelativeLayout gunLayout;
    private Typeface reloadTypeface;
    private ImageView networkIndicator;
    Camera.Parameters cameraParams;
    SoundPool sndMagInPool;
    SoundPool sndChamberPool;
    int magOutSoundId = 1;
    int magInSoundId = 1;
    int chamberSoundId;
    int magOutStreamId;
    int magInStreamId;
    int chamberStreamId;
    ImageView magazineImage;
    /**
     * Derived from the gun image width in px. It is then used as degrees when okImage is rotated
     * by shotAngle / 4, and as px in ammoAnimUp.
     */
    float shotAngle;
    ImageView muzzleFlashImage;
    private int casingWidth;
    ImageView reloadIcon;
    boolean slideSequence;
    boolean slideMoving;
    /**
     * False until the first slideStay animation ends. When true, animateRecoil plays the short
     * slideForward push-back before the return, and the start of that step clears it again.
     */
    boolean slideBack;
    ImageView okImage;
    boolean reloadLock;
    Button fireButton;
    private App app;
    private ImageView fireModeImage;
    /**
     * The two frames spawnMuzzleFlash alternates between.
     */
    private static final int[] muzzleFrames = new int[]{R.drawable.muz4v, R.drawable.muz5v};
    /**
     * Muzzle flash box, computed in onWindowFocusChanged from the gun image's measured size.
     */
    private int muzzleWidth;
    private int muzzleHeight;
    private int muzzleLeftMargin;
    private int muzzleTopMargin;
    boolean autoFiring;
    int reloadState;

    /**
     * Adds a short-lived muzzle flash view to the finAnim layout when option5Enabled is set. The
     * view shows one frame of a one-shot AnimationDrawable for muzzleFrameDuration. A runnable
     * posted for the animation's total length then hides the view and removes its holder, so each
     * call creates and disposes one holder and one view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void spawnMuzzleFlash() {
        // Pre-increments and wraps at muzzleFrames.length. So 0 becomes 1, and 1 becomes 2, which
        // fails the bound and wraps to 0.
        muzzleFrameIndex = (++muzzleFrameIndex < muzzleFrames.length) ? muzzleFrameIndex : 0;
        int frameId = muzzleFrames[muzzleFrameIndex];
        if (option5Enabled) {
            muzzleAnimation = new AnimationDrawable();
            muzzleAnimation.setOneShot(true); // animation expires after showing all the frames
            muzzleAnimation.addFrame(getResources().getDrawable(frameId), muzzleFrameDuration);
            final ImageView flashView = new ImageView(this); // new image view
            final RelativeLayout flashHolder = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(muzzleWidth, muzzleHeight);
            params.topMargin = muzzleTopMargin;
            params.leftMargin = muzzleLeftMargin;
            flashView.setLayoutParams(params);

            // Picks a tilt of -1, 0 or 1 degree for the flash, since nextInt(3) yields 0 to 2.
            Random rand = new Random();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // rotation
                // is only available from Honeycomb on
                flashView.setRotation(rand.nextInt(3) - 1);
            }

            // Counts flash views still on screen; the removal runnable below takes one off.
            muzzleActive++;

            flashHolder.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Each flash gets its own holder in the finAnim layout. Flashes from rapid shots can
            // therefore overlap, and each is removed on its own.
            RelativeLayout stage = (RelativeLayout) findViewById(R.id.finAnim);
            stage.addView(flashHolder);
            flashHolder.setId(2222);
            flashHolder.addView(flashView);

            flashView.setBackgroundDrawable(muzzleAnimation);
            muzzleAnimation.setVisible(false, true);
            muzzleAnimation.start();
            final FAL_sa owner = this;
            // Runs once the one-shot animation has played all its frames (60 ms * 1 frame); hides
            // the view and removes its holder.
            flashView.postDelayed(new Runnable() {
                public final void run() {
                    flashView.setVisibility(View.INVISIBLE);
                    owner.muzzleActive--;
                    // Empties the holder before detaching it from stage, so nothing from this
                    // flash stays in the layout.
                    if (flashHolder.getChildCount() != 0) {
                        flashHolder.removeAllViews();
                        flashHolder.clearAnimation();
                        flashHolder.clearDisappearingChildren();
                    }
                    stage.removeView(flashHolder);
                }
            }, muzzleFrameDuration * muzzleAnimation.getNumberOfFrames());
        }
    }

    /**
     * Plays the slide translation on the given view for a third of fireDelay, then slideBackAnim
     * returns it over 40 ms. Needs onWindowFocusChanged to have created both animations. The
     * return step always targets reloadIcon, which is also the view both callers pass.
     */
    final void animateSlideOut(View gun) {
        // Integer division: at the default fireDelay of 90 this is 30 ms. With b3 on, fireDelay is
        // 450 and this is 150 ms.
        slideForwardAnim.setDuration(fireDelay / 3);
        // fillAfter holds the shifted position until slideBackAnim takes over. slideBackAnim
        // starts from the same -slideDistance, so the view does not jump back between the two
        // steps.
        slideForwardAnim.setFillAfter(true);
        gun.startAnimation(slideForwardAnim);
        final FAL_sa owner = this;
        slideForwardAnim.setAnimationListener(new Animation.AnimationListener() { // listener
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) { //(bolt comes back)
                slideBackAnim.setDuration(40);
                slideBackAnim.setFillAfter(true);
                owner.reloadIcon.startAnimation(slideBackAnim);
            }

        });
    }

    /**
     * Two-step reload driven by magazineSeated. With the magazine seated it plays the eject
     * animation. Otherwise it plays the insert animation and refills ammo at once. Called from the
     * magazine view and, twice with 800 ms between, from the reload text.
     */
    final void toggleMagazine() {
        final View magazine = magazineImage;
        // The eject animation moves the magazine down by 2 × slideOffset over 500 ms. fillAfter
        // below keeps it there until the insert animation moves it back.
        magazineAnimIn.setDuration(500);
        magazineAnimIn.setAnimationListener(new Animation.AnimationListener() {
            private FAL_sa owner = FAL_sa.this;

            public void onAnimationStart(Animation animation) {
                // Marks a reload in progress, plays the magazine-out sound, sets reloadState to 1
                // and blocks the fire button until the insert animation ends.
                owner.reloading = true;
                owner.magOutStreamId = owner.sndShotPool.play(
                        owner.magOutSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                owner.fireButton.setClickable(false);
                owner.reloadState = 1;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
                // Once moved down, the magazine view shows drawable fal_magazinee_ao until the
                // insert chain restores fal_mag.
                owner.magazineImage.setImageResource(R.drawable.fal_magazinee_ao);
            }
        });
        magazineAnimIn.setFillAfter(true);
        // The insert animation moves the magazine from 2 × slideOffset back to 0 over 500 ms.
        ammoAnimDown.setDuration(500);
        ammoAnimDown.setFillAfter(true);
        ammoAnimDown.setAnimationListener(new Animation.AnimationListener() {
            private FAL_sa owner = FAL_sa.this;

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // After the insert animation, the fire button and magazine become clickable again and
            // a chain of delays follows. 150 ms later the magazine-in sound plays and fal_mag is
            // shown, 200 ms after that the chamber sound plays, and 300 ms after that the slide
            // animation runs. From the start of the insert that is about 500 + 150 + 200 + 300 =
            // 1150 ms.
            public final void onAnimationEnd(Animation animation) {
                owner.fireButton.setClickable(true);
                owner.magazineImage.setClickable(true);
                owner.magazineImage.postDelayed(new Runnable() {
                    public final void run() {
                        owner.magInStreamId = owner.sndMagInPool.play(
                                owner.magInSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

                        owner.magazineImage.setImageResource(R.drawable.fal_mag);

                        owner.magazineImage.postDelayed(new Runnable() {
                            public final void run() {
                                owner.chamberStreamId = owner.sndChamberPool
                                        .play(owner.chamberSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                                owner.reloadIcon.postDelayed(new Runnable() {
                                    public final void run() {
                                        owner.animateSlideOut(owner.reloadIcon);
                                    }
                                }, 300);
                            }
                        }, 200);
                    }
                }, 150);
            }
        });

        // Seated: eject, unless a reload is already marked. Not seated: insert, which refills
        // ammo, clears reloading and hides the reload prompt at once, before the 500 ms animation
        // has finished.
        if (magazineSeated) {
            if (!reloading) {
                magazine.startAnimation(magazineAnimIn);
                magazineSeated = false;
            }
        } else {
            magazine.startAnimation(ammoAnimDown);
            magazineSeated = true;
            reloading = false;
            reloadText.setVisibility(View.INVISIBLE);
            // Rounds left before the eject are not added; ammo becomes exactly magazineSize (30).
            ammo = magazineSize;
            reloadCount++;
        }
    }

    int muzzleActive;

    /**
     * Called once per fired shot. It adds one to launchCount and stores it with commit(), which
     * writes synchronously on the main thread, then plays the slide animation on reloadIcon.
     */
    private void saveLaunchCount() {
        launchCount++;
        prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lus", launchCount);
        editor.commit();
        animateSlideOut(reloadIcon);

        ammoAnimUp.setDuration(fireDelay);
        ammoAnimUp.setFillAfter(false);
    }

    /**
     * Handles one trigger pull. While the reload prompt is hidden it fires: with b1 on it always
     * fires and leaves ammo alone, otherwise it fires only when ammo is above 0 and then
     * decrements. Example with ammo 1 and b1 off: the shot fires with its sound, ammo becomes 0,
     * the prompt appears and the empty sound plays as well. Each later call finds the prompt
     * visible, fires nothing and plays the empty sound again.
     */
    final void fireShot() {
        if (menuLayout.getChildCount() >= 0) {
            // A visible reload prompt blocks firing. The prompt is shown in the same call that
            // brings ammo to 0.
            if (reloadText.getVisibility() == View.INVISIBLE) {
                if (option1Enabled) {
                    animateRecoil();
                    flashShotIndicator();
                    saveLaunchCount();
                    ejectCasing();
                    fireSoundPool.play(fireSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

                } else {
                    if (ammo > 0) {
                        // ejectCasing, animateRecoil and flashShotIndicator all run before the
                        // decrement. On the last round, flashShotIndicator therefore still sees
                        // ammo above 0 and shows the flash image.
                        ejectCasing();
                        animateRecoil();
                        saveLaunchCount();
                        flashShotIndicator();
                        fireSoundPool.play(fireSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    } else {
                        emptySoundPool.play(emptySoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    ammo--;
                }
            }

            if (ammo == 0) {
                reloadText.setVisibility(View.VISIBLE);
            }

            if ((reloadText.getVisibility() == View.VISIBLE) && (ammo == 0)) {
                emptySoundPool.play(emptySoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }

    }

    /**
     * Vibrates when b4 is on. When ammo is above 0, it also shows the muzzleFlashImage overlay for
     * 50 ms before a posted runnable hides it.
     */
    private void flashShotIndicator() {

        if (option4Enabled) {
            vibrator.vibrate(vibrateDuration);

        }
        if (ammo > 0) {
            muzzleFlashImage.setVisibility(View.VISIBLE);
            final FAL_sa owner = this;
            muzzleFlashImage.postDelayed(new Runnable() {
                public final void run() {
                    owner.muzzleFlashImage.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }

    /**
     * Tilts and shifts animatedLayout as recoil. slideForward rotates it to -0.4° and moves it 10
     * px left over half of slideDuration, and slideStay returns both over slideDuration + 150 ms.
     * When slideBack is false only slideStay plays, jumping to the tilted pose through fillBefore,
     * and the flash spawns at once. When it is true, slideForward plays first, its start spawns
     * the flash and its end starts slideStay, so each call spawns one flash.
     */
    private void animateRecoil() {
        if (!option3Enabled) {

            AnimationSet slideForward = new AnimationSet(true); // slide
            AnimationSet slideStay = new AnimationSet(true);
            // The pivot sits at x 0 and at twice the layout's own height on y, so the small
            // rotation swings the layout about a point below it.
            RotateAnimation fasterDown = new RotateAnimation(0, -0.4f, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation movefasterDown = new TranslateAnimation(0, -10, 0, 0);
            // At the default slideDuration of 160 this step lasts 80 ms. With b3 on, slideDuration
            // is 640 and it lasts 320 ms.
            movefasterDown.setDuration(slideDuration / 2);
            fasterDown.setDuration(slideDuration / 2);
            slideForward.addAnimation(fasterDown);
            slideForward.addAnimation(movefasterDown);
            slideForward.setFillAfter(false);
            slideForward.setFillBefore(true);

            RotateAnimation fasterup = new RotateAnimation(-0.4f, 0.0f, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation moveFasterup = new TranslateAnimation(-10, 0, 0, 0);
            // 160 + 150 = 310 ms by default, 790 ms with b3 on.
            moveFasterup.setDuration(slideDuration + 150);
            RotateAnimation startFasterup = fasterup;
            startFasterup.setDuration(slideDuration + 150);
            slideStay.addAnimation(startFasterup);
            slideStay.addAnimation(moveFasterup);
            slideStay.setFillAfter(false);
            slideStay.setFillBefore(true);


            if (slideBack) {
                animatedLayout.startAnimation(slideForward);
            } else {
                animatedLayout.startAnimation(slideStay);
                spawnMuzzleFlash();
            }
            final FAL_sa owner = this;

            // The animation only begins on the next frame, so listeners attached after
            // startAnimation still receive its start. The sets are new on each call, so each
            // shot's listeners belong to its own animations.
            slideForward.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    owner.slideBack = false;
                    owner.spawnMuzzleFlash();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // Chains slideStay after the push-back. slideStay's end sets slideBack, so the
                // next shot again starts with the push-back.
                public final void onAnimationEnd(Animation animation) {
                    owner.animatedLayout.startAnimation(slideStay);
                    owner.slideMoving = true;
                    owner.animatedLayout.startAnimation(slideStay);
                }

            });

            slideStay.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    owner.slideMoving = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    owner.slideBack = true;
                }

            });

        } else {

            // Same sequence with the slowed timings. slideForward takes 320 ms, while in slideStay
            // the rotation lasts slideDuration + 100 (740 ms) and the shift slideDuration + 150
            // (790 ms). Unlike the other branch, slideStay's end here makes the fire button
            // clickable again.
            AnimationSet slideForward = new AnimationSet(true); // slide
            AnimationSet slideStay = new AnimationSet(true);
            RotateAnimation fasterDown = new RotateAnimation(0, -0.4f, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation movefasterDown = new TranslateAnimation(0, -10, 0, 0);
            movefasterDown.setDuration(slideDuration / 2);
            fasterDown.setDuration(slideDuration / 2);
            slideForward.addAnimation(fasterDown);
            slideForward.addAnimation(movefasterDown);
            slideForward.setFillAfter(false);
            slideForward.setFillBefore(true);

            RotateAnimation fasterup = new RotateAnimation(-0.4f, 0.0f, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation moveFasterup = new TranslateAnimation(-10, 0, 0, 0);
            moveFasterup.setDuration(slideDuration + 150);
            RotateAnimation startFasterup = fasterup;
            startFasterup.setDuration(slideDuration + 100);
            slideStay.addAnimation(startFasterup);
            slideStay.addAnimation(moveFasterup);
            slideStay.setFillAfter(false);
            slideStay.setFillBefore(true);

            if (slideBack) {
                animatedLayout.startAnimation(slideForward);

            } else {
                animatedLayout.startAnimation(slideStay);
                spawnMuzzleFlash();
            }

            final FAL_sa owner = this;

            slideForward.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    owner.slideBack = false;
                    owner.spawnMuzzleFlash();

                }

                public void onAnimationRepeat(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    owner.animatedLayout.startAnimation(slideStay);
                    owner.slideMoving = true;

                }

            });

            slideStay.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    owner.slideMoving = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    owner.fireButton.setClickable(true);
                    owner.slideBack = true;
                }

            });

        }

    }

    /**
     * Per shot, this may flash the torch for torchDelay ms, then throws a casing image from the
     * casing box. The casing is a spinning, randomly tilted ImageView added to the caura_lay layer
     * that falls two to three layer heights while drifting sideways. Casings are not removed when
     * their animation ends: fillAfter leaves them at the end point, and the layer is emptied in
     * bulk once it holds more than 12.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void ejectCasing() {
        Random rand = new Random(); // random position of bullet particle
        // All three must hold: the package manager reports flash hardware, b2 is on, and a camera
        // was obtained in onResume.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashlightEnabled
                && camera != null) {

            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();

            new Handler().postDelayed(new Runnable() {
                private FAL_sa owner = FAL_sa.this;

                public final void run() {
                    owner.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    // onPause may have released and nulled the camera during the 40 ms wait, so
                    // the camera is checked again before the off mode is applied.
                    if (owner.camera != null)
                        owner.camera.setParameters(owner.cameraParams);
                }
            }, torchDelay); // 40 MS
        }

        final ImageView bulletParticle = new ImageView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(casingWidth, casingHeight);
        params.leftMargin = casingLeftMargin;
        params.topMargin = casingTopMargin;
        bulletParticle.setLayoutParams(params);

        bulletParticle.setImageResource(bulletImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Tilts around X and around Y by -50 to 19 degrees each, since nextInt(70) yields 0 to
            // 69.
            bulletParticle.setRotationX(rand.nextInt(70) - 50);
            bulletParticle.setRotationY(rand.nextInt(70) - 50);
        }
        final RelativeLayout casingLayer = (RelativeLayout) findViewById(R.id.caura_lay);
        casingLayer.addView(bulletParticle);

        AnimationSet anim = new AnimationSet(true);
        // Spins a full turn about the casing's center (type 1 is Animation.RELATIVE_TO_SELF, pivot
        // 0.5, 0.5). One turn takes particleDuration ms: 150 by default, 450 with b3 on.
        RotateAnimation rotate = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
        rotate.setInterpolator(new Interpolator() {
            public float getInterpolation(float v) {
                return 0;
            }
        });
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setDuration(particleDuration);
        // A start offset of 0 to -49 ms starts each casing's spin partway into a turn, so
        // consecutive casings spin out of phase.
        rotate.setStartOffset(-rand.nextInt(50));
        rotate.setRepeatCount(50);
        anim.addAnimation(rotate);
        // Moves right by 0.1 − r/2 of the parent width and down by 2 + s of the parent height,
        // with r and s in [0, 1). The drift therefore lies above -0.4 and up to 0.1 widths, and
        // the drop between 2 and 3 heights. Example: r = 0.5 and s = 0.25 give -0.15 widths and
        // 2.25 heights over recoilDuration (500 ms, or 3000 with b3 on).
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.1f + (-rand.nextFloat() / 2),
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                (2 + rand.nextFloat()));
        translate.setDuration(recoilDuration);
        anim.addAnimation(translate);

        anim.setFillAfter(true);

        bulletParticle.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Checked as each casing starts. When the layer holds more than 12 views all are
                // removed, the casing just started among them; for example, the 13th casing's
                // start clears the layer.
                if (casingLayer.getChildCount() > 12) {

                    casingLayer.removeAllViews();
                    casingLayer.clearAnimation();
                    casingLayer.clearDisappearingChildren();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {

            }

        });

    }

    /**
     * When slidingMenu.close() returns false, mainLayout is emptied if it holds more than five
     * children and the default back handling runs. When it returns true, the press only toggles
     * slidingMenu.
     */
    @Override
    public void onBackPressed() {
        if (!slidingMenu.close()) {

            for (int i = 0; i < 20; i++) {
                while (mainLayout.getChildCount() > 5) {

                    mainLayout.removeAllViews();
                    mainLayout.clearAnimation();
                    mainLayout.clearDisappearingChildren();
                }
            }
            super.onBackPressed();
        } else
            slidingMenu.toggle();
    }

    /**
     * Dispatches clicks, by id, on every view registered in onCreate: the main layout, option
     * buttons b1 to b5, the magazine, the fire button, the settings button and the fire-mode
     * image.
     */
    @Override
    public void onClick(View param) {
        switch (param.getId()) {

            // mainLayout is only clickable after settings has toggled the menu. A tap on it
            // toggles the menu again when close() returns true, then switches the tap target off.
            case R.id.main_ley:
                if (slidingMenu.close()) {
                    slidingMenu.toggle();
                    mainLayout.setClickable(false);

                }
                break;
            case R.id.b1:
                // Turning b1 on refills ammo to magazineSize, makes the fire button and magazine
                // clickable and hides the reload prompt. Turning it off keeps the current ammo.
                if (!option1Enabled) {
                    optionButton1.setImageResource(R.drawable.check_onn);
                    option1Enabled = true;
                    int base = magazineSize;
                    ammo = base;
                    fireButton.setClickable(true);
                    magazineImage.setClickable(true);
                    reloadText.setVisibility(View.INVISIBLE);
                } else {
                    optionButton1.setImageResource(R.drawable.check_of);
                    option1Enabled = !option1Enabled;
                }
                break;
            case R.id.b2:
                if (!flashlightEnabled) {
                    optionButton2.setImageResource(R.drawable.check_onn);
                    flashlightEnabled = !flashlightEnabled;
                } else {
                    optionButton2.setImageResource(R.drawable.check_of);
                    flashlightEnabled = !flashlightEnabled;
                }
                break;
            case R.id.b3:
                // Scales the timings from their bases: particle 3 × 150 = 450 ms, recoil 6 × 500 =
                // 3000 ms, slide 160 << 2 = 640 ms, vibration 75 << 1 = 150 ms and fire delay 90 ×
                // 5 = 450 ms. The muzzle frame stays at 60 ms. The held-fire loop picks up the new
                // fireDelay at its next post.
                if (!option3Enabled) {
                    optionButton3.setImageResource(R.drawable.check_onn);
                    option3Enabled = !option3Enabled;
                    particleDuration = 3 * particleDurationBase;
                    recoilDuration = 6 * recoilDurationBase;
                    slideDuration = slideDurationBase << 2;
                    vibrateDuration = altVibrateDuration;
                    vibrateDuration = vibrateDurationBase << 1;
                    fireDelay = fireDelayBase * 5;
                    muzzleFrameDuration = muzzleFrameDurationBase;
                } else {
                    // Turning b3 off restores each timing to its base value.
                    optionButton3.setImageResource(R.drawable.check_of);
                    option3Enabled = !option3Enabled;
                    particleDuration = particleDurationBase;
                    recoilDuration = recoilDurationBase;
                    slideDuration = slideDurationBase;
                    vibrateDuration = altVibrateDuration;
                    vibrateDuration = vibrateDurationBase;
                    fireDelay = fireDelayBase;
                    muzzleFrameDuration = muzzleFrameDurationBase;
                }
                break;
            case R.id.b4:
                if (!option4Enabled) {
                    optionButton4.setImageResource(R.drawable.check_onn);
                    option4Enabled = !option4Enabled;
                } else {
                    optionButton4.setImageResource(R.drawable.check_of);
                    option4Enabled = !option4Enabled;
                }
                break;
            case R.id.b5:
                if (!option5Enabled) {
                    optionButton5.setImageResource(R.drawable.check_onn);
                    option5Enabled = !option5Enabled;
                } else {
                    optionButton5.setImageResource(R.drawable.check_of);
                    option5Enabled = !option5Enabled;
                }
                break;
            case R.id.magaz:
                toggleMagazine();
                break;
            case R.id.buttonShot:

                // Plays whenever the magazine is empty; in mode 2 fireShot plays it itself.
                if (ammo == 0 && fireMode != 2) {
                    emptySoundPool.play(emptySoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }

                if (fireMode == 2) {
                    fireShot();
                }
                // Mode 3 burst at the default fireDelay of 90: the fire button goes unclickable,
                // the first shot fires at 90 ms and the second at 180 ms. At 225 ms (90 + 90 + 45)
                // the button is clickable again and okImage turns back. With b3 on, fireDelay is
                // 450 and these times become 450, 900 and 1125 ms.
                if (fireMode == 3) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        okImage.setRotation(shotAngle / 4);

                    // Nothing is scheduled when ammo is 0; the empty sound has already played
                    // above.
                    if (ammo > 0) {
                        fireButton.setClickable(false);
                        fireButton.postDelayed(new Runnable() {
                            public final void run() {
                                autoFiring = false;
                                fireShot();
                                fireButton.postDelayed(new Runnable() {
                                    public final void run() {
                                        fireShot();
                                        autoFiring = true;
                                        fireButton.postDelayed(new Runnable() {
                                            public final void run() {
                                                fireButton.setClickable(true);
                                                okImage.setRotation(-shotAngle / 4);
                                            }
                                        }, fireDelay / 2);
                                    }
                                }, fireDelay);
                            }
                        }, fireDelay);
                    }

                }
                break;
            // Toggling the menu from the settings button makes mainLayout clickable, so the next
            // tap on it reaches the main_ley case.
            case R.id.settings:
                slidingMenu.toggle();
                mainLayout.setClickable(true);

                break;
            case R.id.button1:
                // Each click advances the mode and shows its image: 1 to 2, 2 to 3, 3 back to 1.
                // Any other value is left unchanged.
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
                    default:
                        break;
                }
        }

    }

    /**
     * Binds views, sound pools, the stored counter, fonts and listeners. Sizes and the slide and
     * magazine animations are left to onWindowFocusChanged, which must run before a shot or a
     * reload can animate.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.faxl);

        context = this;
        adLayout = (RelativeLayout) findViewById(R.id.ad_rel);


        app = (App) getApplication();
        app.attachBanner(adLayout);
        fireButton = ((Button) findViewById(R.id.buttonShot));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        packageManager = context.getPackageManager();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        fireModeImage = (ImageView) findViewById(R.id.button1);

        prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);
        // launchCount is static and is overwritten here with the stored value on every creation.
        prefs.getInt("lus", 0);
        launchCount = prefs.getInt("lus", 0);

        // The pools for the fire, empty and magazine-out sounds allow two streams each, and the
        // magazine-in and chamber pools one. So at most two fire sounds play at once during rapid
        // shots.
        fireSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        sndShotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        sndMagInPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sndChamberPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // load returns at once and decodes in the background. The returned ids are what the later
        // play calls use.
        fireSoundId = fireSoundPool.load(this, R.raw.fn_fal_fire, 1);
        emptySoundId = emptySoundPool.load(this, R.raw.empty, 1);
        magOutSoundId = sndShotPool.load(this, R.raw.fn_ammo_out, 1);
        magInSoundId = sndMagInPool.load(this, R.raw.fn_ammo_in, 1);
        chamberSoundId = sndChamberPool.load(this, R.raw.chamber8, 1);

        reloadIcon = (ImageView) findViewById(R.id.repid);

        menuLayout = (RelativeLayout) findViewById(R.id.munGenley);
        menuScroll = (ScrollView) findViewById(R.id.srclMenu);

        animatedLayout = (RelativeLayout) findViewById(R.id.animFor);
        animatedLayout = (RelativeLayout) findViewById(R.id.animFor);
        RelativeLayout stage = (RelativeLayout) findViewById(R.id.finAnim);
        mainLayout = (RelativeLayout) findViewById(R.id.main_ley);

        slidingMenu = (SLD) findViewById(R.id.slide);
        findViewById(R.id.tab2);
        findViewById(R.id.tab1);

        settingsButton = (ImageButton) findViewById(R.id.settings);
        optionsLayout = (RelativeLayout) findViewById(R.id.options_rel);

        muzzleFlashImage = (ImageView) findViewById(R.id.whhite);

        findViewById(R.id.nbv);
        amuroTypeface = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
        label1 = (TextView) findViewById(R.id.t1);
        label2 = (TextView) findViewById(R.id.t2);
        label3 = (TextView) findViewById(R.id.t3);
        label5 = (TextView) findViewById(R.id.t5);
        label6 = (TextView) findViewById(R.id.t6);
        headerText = (TextView) findViewById(R.id.headerid);
        networkIndicator = (ImageView) findViewById(R.id.zez);

        optionButton1 = (ImageButton) findViewById(R.id.b1);
        optionButton2 = (ImageButton) findViewById(R.id.b2);
        optionButton3 = (ImageButton) findViewById(R.id.b3);
        optionButton4 = (ImageButton) findViewById(R.id.b4);
        optionButton5 = (ImageButton) findViewById(R.id.b5);

        reloadTypeface = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");

        magazineImage = (ImageView) findViewById(R.id.magaz);
        gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);
        gunImage = (ImageView) findViewById(R.id.imageGun);
        okImage = (ImageView) findViewById(R.id.imageOK);
        reloadText = (TextView) findViewById(R.id.textReload);
        reloadText.setText(R.string.RELOAD);

        magazineImage.setOnClickListener(this);

        optionButton1.setOnClickListener(this);
        optionButton2.setOnClickListener(this);
        optionButton3.setOnClickListener(this);
        optionButton4.setOnClickListener(this);
        optionButton5.setOnClickListener(this);
        fireButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) must follow it to keep
        // mainLayout inert until settings toggles the menu.
        mainLayout.setOnClickListener(this);
        mainLayout.setClickable(false);
        fireModeImage.setOnClickListener(this);

        label1.setTextColor(getResources().getColor(R.color.sivv));
        label2.setTextColor(getResources().getColor(R.color.sivv));
        label3.setTextColor(getResources().getColor(R.color.sivv));
        label5.setTextColor(getResources().getColor(R.color.sivv));
        label6.setTextColor(getResources().getColor(R.color.sivv));

        label1.setTypeface(amuroTypeface);
        label2.setTypeface(amuroTypeface);
        label3.setTypeface(amuroTypeface);
        label5.setTypeface(amuroTypeface);
        label6.setTypeface(amuroTypeface);
        headerText.setTypeface(amuroTypeface);
        reloadText.setTypeface(reloadTypeface);
        label1.setMaxLines(1);
        label2.setMaxLines(1);
        label3.setMaxLines(1);
        label5.setMaxLines(1);
        label6.setMaxLines(1);
        headerText.setMaxLines(1);
        reloadText.setMaxLines(1);
        // Initial option states, with only b5's muzzle flash on. None of these flags is read from
        // preferences, so every creation starts from these values.
        flashlightEnabled = false;
        option5Enabled = true;
        option1Enabled = false;
        option6Enabled = false;
        option4Enabled = false;
        option3Enabled = false;
        reloadText.setVisibility(View.INVISIBLE);
        reloadCount = this.burstCount;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // One tap runs a whole reload: eject now, then insert 800 ms later, after the 500 ms eject
        // animation. reloadLock is held from the eject until the delayed insert runs, and further
        // taps do nothing until then. A magazine ejected by hand is only inserted.
        reloadText.setOnClickListener(new View.OnClickListener() {
            private FAL_sa owner = FAL_sa.this;

            public final void onClick(View view) {
                if (!owner.reloadLock) {
                    owner.toggleMagazine();
                    if (!owner.magazineSeated) {
                        owner.reloadLock = true;
                        owner.magazineImage.postDelayed(new Runnable() {
                            public final void run() {
                                owner.toggleMagazine();
                                owner.reloadLock = false;
                            }
                        }, 800);
                    }
                }
            }
        });
        // Full-auto hold handling; a press counts only while the fire button is clickable.
        // ACTION_DOWN starts repeatRunnable after fireDelay and ACTION_UP or ACTION_CANCEL stops
        // it, even while the button is unclickable. Both break out to return false, so the Button
        // still gets the event and its click reaches onClick. A repeated DOWN or an UP with no
        // running handler is consumed with true.
        fireButton.setOnTouchListener(new View.OnTouchListener() {
            private FAL_sa owner = FAL_sa.this;
            // Non-null exactly while a hold is in progress. It is what tells a first ACTION_DOWN
            // from a repeated one.
            private Handler handler;

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (owner.fireButton.isClickable() || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            if (handler == null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    owner.okImage.setRotation(owner.shotAngle / 4);

                                handler = new Handler();
                                // okImage tilts by shotAngle / 4 on press and back on release. The
                                // first held shot in mode 1 fires only after fireDelay, not on
                                // touch: holding 400 ms at fireDelay 90 fires at 90, 180, 270 and
                                // 360 ms, four shots.
                                handler.postDelayed(this.repeatRunnable, owner.fireDelay);
                                break;
                            }

                            return true;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (handler != null) {
                                handler.removeCallbacks(this.repeatRunnable);
                                handler = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    owner.okImage.setRotation(-owner.shotAngle / 4);
                                break;
                            }

                            return true;

                    }

                }

                return false;

            }

            private Runnable repeatRunnable = new Runnable() {
                @Override
                public final void run() {
                    // Reposts itself on every run, so the loop continues until ACTION_UP or
                    // ACTION_CANCEL removes it. In modes 2 and 3, or with ammo at 0, the ticks do
                    // nothing.
                    if ((owner.ammo != 0) && (owner.fireMode == 1)) {
                        owner.fireShot();
                    }
                    handler.postDelayed(this, owner.fireDelay);
                }
            };

        });

        // Hidden here and set visible only by onWindowFocusChanged when a connected network is
        // found.
        this.networkIndicator.setVisibility(View.INVISIBLE);
        this.reloadText.setGravity(Gravity.CENTER);

        // Half a second after creation, calls MA.showInterstitial when MA.interstitialAd.a()
        // returns true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (MA.interstitialAd.a())
                    MA.showInterstitial();

            }
        }, 500);

    }

    /**
     * Releases the five sound pools. The camera has already been released by onPause, which runs
     * before onDestroy.
     */
    @Override
    protected void onDestroy() {
        fireSoundPool.release();
        emptySoundPool.release();
        sndShotPool.release();
        sndMagInPool.release();
        sndChamberPool.release();
        super.onDestroy();
    }

    /**
     * The menu key toggles slidingMenu and reports the key as handled; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled;

        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:

                slidingMenu.toggle();
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, keyEvent);

        }

        return handled;
    }

    /**
     * Pauses the active streams in the five pools and releases the camera so other apps can open
     * it; onResume reverses both.
     */
    @Override
    protected void onPause() {
        fireSoundPool.autoPause();
        emptySoundPool.autoPause();
        sndShotPool.autoPause();
        sndMagInPool.autoPause();
        sndChamberPool.autoPause();
        super.onPause();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Resumes the paused streams and reopens the camera if none is held. Camera.open() without an
     * argument returns null when the device has no back-facing camera, which leaves camera null.
     */
    @Override
    protected void onResume() {
        fireSoundPool.autoResume();
        emptySoundPool.autoResume();
        sndShotPool.autoResume();
        sndMagInPool.autoResume();
        sndChamberPool.autoResume();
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
     * Sizes and places the gun parts and the menu from measured views and rebuilds the slide and
     * magazine animations. It recomputes everything on each focus gain and loss. Gun parts use
     * fractions of the gun image's measured width and height. Vertical positions add (screen
     * height − gun height) / 2, the gap above a vertically centered gun image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int originalHeight = metrics.heightPixels;
        float width = this.gunImage.getMeasuredWidth();
        float height = this.gunImage.getMeasuredHeight();
        // (int) truncates: for a gun image 500 px high, 500 × 0.0424292 = 21.2 gives 21, so the
        // magazine moves 42 px.
        slideOffset = (int) (height * 0.0424292f);
        float gunLayoutHeight = this.gunLayout.getMeasuredWidth();
        // A full-width strip whose height is 1.5 % of the gun width, 15 px for a gun image 1000 px
        // wide.
        RelativeLayout.LayoutParams networkIndicatorParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                (int) (width * 0.01509965f));
        this.networkIndicator.setLayoutParams(networkIndicatorParams);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, hence the null check
        // before isConnected.
        boolean isConnected = (ni != null) && (ni.isConnected());

        if (isConnected)
            networkIndicator.setVisibility(View.VISIBLE);

        // For a gun image 1000 px wide, slideDistance = 82 px and shotAngle = 62, so okImage
        // rotates by 15.5 degrees on a press.
        slideDistance = (int) (width * 0.0824292f);
        shotAngle = (int) (width * 0.0624292f);
        // The slide pair moves left by slideDistance and back, and the magazine pair moves down by
        // 2 × slideOffset and up again. Each focus change replaces these fields with new
        // instances.
        slideForwardAnim = new TranslateAnimation(0, -this.slideDistance, 0, 0);
        slideBackAnim = new TranslateAnimation(-this.slideDistance, 0, 0, 0);
        float slideOffsetup = slideOffset;
        ammoAnimUp = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -shotAngle / 4f);
        magazineAnimIn = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideOffsetup * 2f);
        ammoAnimDown = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, slideOffsetup * 2f, Animation.ABSOLUTE, 0);
        // Magazine box of 6.5 % by 34.1 % of the gun image. Example with screen height 720 and a
        // 1000 × 500 gun: width 65 px, height 170 px, left margin 384 px. The top margin is (720 −
        // 500) / 2 + 242.2 − 1, which truncates to 351 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (width * 0.065408f), (int) (height * 0.3407354f));
        params.leftMargin = (int) (width * 0.3844292f);
        float topMarginmg = (float) (originalHeight - height) / 2f;
        params.topMargin = (int) (topMarginmg + (height * 0.4843653f) - 1);
        this.magazineImage.setLayoutParams(params);
        // okImage, fireButton and reloadIcon follow the same pattern as the magazine, each with
        // its own fractions.
        params = new RelativeLayout.LayoutParams((int) (width * 0.01403364f),
                (int) (height * 0.1191695f));
        params.leftMargin = (int) (width * 0.32991818f);
        params.topMargin = (int) ((originalHeight - height) / 2f + (height * 0.4887627f) - 1);
        this.okImage.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (width * 0.09503364f),
                (int) (height * 0.3271695f));
        params.leftMargin = (int) (width * 0.28591818f);
        params.topMargin = (int) ((originalHeight - height) / 2f + (height * 0.4087627f) - 1);

        this.fireButton.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (width * 0.01603364f),
                (int) (height * 0.0391695f));
        params.leftMargin = (int) (width * 0.4400092f);
        params.topMargin = (int) ((originalHeight - height) / 2f + (height * 0.4063653f) - 1);
        this.reloadIcon.setLayoutParams(params);

        // Casing spawn box for ejectCasing.
        casingWidth = (int) (width * 0.097909f);
        casingHeight = (int) (height * 0.0369593f);
        casingLeftMargin = (int) (width * 0.2894292f);
        casingTopMargin = (int) ((originalHeight - height) / 2f + (height * 0.3799009f) - 1);
        float mainWidth, mainHeight,mainLayoutWidth,mainLayoutHeight;

        mainWidth = mainLayout.getMeasuredWidth();
        mainHeight = this.mainLayout.getMeasuredHeight();

        mainLayoutWidth = this.mainLayout.getMeasuredWidth();
        mainLayoutHeight = this.mainLayout.getMeasuredHeight();
        this.menuWidth = this.menuLayout.getMeasuredWidth();
        this.menuLayout.getMeasuredHeight();
        // The menu's scroll column takes 30 % of the menu layout width, or 40 % when that width is
        // 700 px or less. So 1280 gives 384 px and 600 gives 240 px.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                (int) (this.menuWidth * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
        this.menuScroll.setLayoutParams(scrollParams);
        if (menuWidth <= 700f) {
            scrollParams = new FrameLayout.LayoutParams((int) (this.menuWidth * 0.4000364f),
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.menuScroll.setLayoutParams(scrollParams);
        }
        // The five option buttons share one size and one top-margin formula. Each after the first
        // is placed below the previous one by id, so their order in the column comes from these
        // BELOW rules.
        params = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f),
                (int) (mainHeight * 0.1411695f));
        params.topMargin = (int) ((originalHeight - mainHeight) / 2f + (mainHeight * 0.017963f) - 1);
        this.optionButton1.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f),
                (int) (mainHeight * 0.14117f));
        params.addRule(RelativeLayout.BELOW, R.id.b1);
        params.topMargin = (int) ((originalHeight - mainHeight) / 2f + (mainHeight * 0.017963f) - 1);
        this.optionButton2.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f),
                (int) (mainHeight * 0.14117f));
        params.addRule(RelativeLayout.BELOW, R.id.b2);
        params.topMargin = (int) ((originalHeight - mainHeight) / 2f + (mainHeight * 0.017963f) - 1);
        this.optionButton3.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f),
                (int) (mainHeight * 0.14117f));
        params.addRule(RelativeLayout.BELOW, R.id.b3);
        params.topMargin = (int) ((originalHeight - mainHeight) / 2f + (mainHeight * 0.017963f) - 1);
        this.optionButton4.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f),
                (int) (mainHeight * 0.14117f));
        params.addRule(RelativeLayout.BELOW, R.id.b4);
        params.topMargin = (int) ((originalHeight - mainHeight) / 2f + (mainHeight * 0.017963f) - 1);
        this.optionButton5.setLayoutParams(params);


        // label1 spans nearly the full width. label2 to label6 are stacked below it by BELOW
        // rules, each with its own small top-margin fraction.
        params = new RelativeLayout.LayoutParams(
                (int) (mainLayoutWidth * 0.9926037f),
                (int) (mainLayoutHeight * 0.18117f));
        this.label1.setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(
                (int) (mainLayoutWidth * 0.5926036f),
                (int) (mainLayoutHeight * 0.0911695f));
        params.addRule(RelativeLayout.BELOW, R.id.t1);
        params.topMargin = (int) ((originalHeight - mainLayoutHeight) / 2f + (mainLayoutHeight * 0.0269627f) - 1);
        this.label2.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (mainLayoutWidth * 0.5926036f),
                (int) (mainLayoutHeight * 0.0911695f));
        params.addRule(RelativeLayout.BELOW, R.id.t2);
        params.topMargin = (int) ((originalHeight - mainLayoutHeight) / 2f + (mainLayoutHeight * 0.0649627f) - 1);
        this.label3.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (mainLayoutWidth * 0.5926036f),
                (int) (mainLayoutHeight * 0.0911695f));
        params.addRule(RelativeLayout.BELOW, R.id.t3);
        params.topMargin = (int) ((originalHeight - mainLayoutHeight) / 2f + (mainLayoutHeight * 0.0689627f) - 1);
        this.label5.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((int) (mainLayoutWidth * 0.5926036f),
                (int) (mainLayoutHeight * 0.0911695f));
        params.addRule(RelativeLayout.BELOW, R.id.t5);
        params.topMargin = (int) ((originalHeight - mainLayoutHeight) / 2f + (mainLayoutHeight * 0.0659627f) - 1);
        this.label6.setLayoutParams(params);

        // setTextSize(float) takes sp. Widths above 1300 use width / 80 for labels, / 62 for the
        // header and / 57 for the reload prompt; otherwise the divisors are 40, 32 and 25.
        // Example: a width of 1920 gives 24, about 31 and about 33.7.
        if (mainWidth > 1300) {
            label1.setTextSize(1 * mainLayoutWidth / 80);
            label2.setTextSize(1 * mainLayoutWidth / 80);
            label3.setTextSize(1 * mainLayoutWidth / 80);
            label5.setTextSize(1 * mainLayoutWidth / 80);
            label6.setTextSize(1 * mainLayoutWidth / 80);
            headerText.setTextSize(1 * mainLayoutWidth / 62);
            reloadText.setTextSize(1 * mainLayoutWidth / 57);
        } else {
            label1.setTextSize(1 * mainLayoutWidth / 40);
            label2.setTextSize(1 * mainLayoutWidth / 40);
            label3.setTextSize(1 * mainLayoutWidth / 40);
            label5.setTextSize(1 * mainLayoutWidth / 40);
            label6.setTextSize(1 * mainLayoutWidth / 40);
            headerText.setTextSize(1 * mainLayoutWidth / 32);
            reloadText.setTextSize(1 * mainLayoutWidth / 25);
        }
        // Applied after the branch above, so for widths of 680 or less these divisors win.
        // Example: 640 gives labels 25.6, header about 42.7 and reload prompt 64.
        if (mainWidth <= 680) {
            label1.setTextSize(1 * mainLayoutWidth / 25);
            label2.setTextSize(1 * mainLayoutWidth / 25);
            label3.setTextSize(1 * mainLayoutWidth / 25);
            label5.setTextSize(1 * mainLayoutWidth / 25);
            label6.setTextSize(1 * mainLayoutWidth / 25);
            headerText.setTextSize(1 * mainLayoutWidth / 15);
            reloadText.setTextSize(1 * mainLayoutWidth / 10);

        }
        // optionsLayout fills its parent but starts 77.9 % of the main layout's height down, plus
        // the same centering term as the other margins.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = (int) ((originalHeight - mainLayoutHeight) / 2f + (mainLayoutHeight * 0.7789627f) - 1); //optionsLayout
        this.optionsLayout.setLayoutParams(params);
        // settingsButton sits at the right edge, and fireModeImage sits left of it on the bottom
        // edge.
        params = new RelativeLayout.LayoutParams((int) (mainLayoutWidth * 0.19236363f),
                (int) (mainLayoutHeight * 0.30236363f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.settingsButton.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams((int) (mainLayoutWidth * 0.15236364f),
                (int) (mainLayoutHeight * 0.15236364f));
        params.addRule(RelativeLayout.LEFT_OF, R.id.settings);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.fireModeImage.setLayoutParams(params);

        // Muzzle flash box for spawnMuzzleFlash, computed from the same gun image size and
        // centering term.
        muzzleWidth = (int) (width * 0.08610364f);
        muzzleHeight = (int) (height * 0.2400819f);
        muzzleLeftMargin = (int) (width * 0.9100819f);
        muzzleTopMargin = (int) ((originalHeight - height) / 2f + (height * 0.2840627f) - 1);


        gunLayoutHeight = this.gunImage.getMeasuredWidth();


    }

}
