/*
 * Simulates firing a machine gun on screen. Each shot plays a sound, kicks the gun image, shows a
 * muzzle flame and a flash overlay, ejects a spinning casing, and can pulse the camera torch,
 * vibrate, and remove a bullet image from the magazine column. onCreate wires views, sound pools
 * and listeners, and fills the magazine half a second later; onWindowFocusChanged places views
 * from the measured gun image and builds the shared slide animations that later shots reuse. A
 * shoot press reaches fireShot through one of three fire modes, while ammo, the reload prompt's
 * visibility and shellLayout's children track the magazine, and a refill (clear shellLayout, then
 * fillMagazine) resets all three.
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

/**
 * Serves as the click listener for the shoot button, the menu toggles, the settings and mode
 * buttons and the main layout; its state lives in instance fields changed on the UI thread by
 * clicks, posted runnables and animation callbacks.
 */
public class M240_BEASTT extends Activity implements View.OnClickListener {

    /**
     * Counts playReloadSlide calls across launches: onCreate loads it from the "bf" preferences
     * under "lus", and every shot writes the incremented value back.
     */
    private static int launchCount;
    /**
     * Milliseconds the camera torch stays on per shot in ejectCasing before the posted runnable
     * switches it off.
     */
    private static int flashDelay = 40;

	/**
	 * Set false when a burst's first shot fires and true after its third shot.
	 */
	boolean reloading;

	/**
	 * Cycled 1 → 2 → 3 → 1 by the mode button: 1 repeats shots while the shoot button is held, 2
	 * fires once per click, 3 fires three shots per click.
	 */
	int fireMode = 1;

	ImageView okImage;

	/**
	 * Milliseconds between repeated or burst shots, also used as the length of the magazine bounce
	 * and, divided by three, of the pulse kick; 100 normally, 500 in slow mode.
	 */
	int fireDelay = 100;
    /**
     * Ids returned by SoundPool.load in onCreate; loading is asynchronous, so a play call made
     * before a sound has loaded gives no sound.
     */
    private int fireSoundId = 1, emptySoundId = 1;
    int reloadSoundId = 1;

    /**
     * Opened in onResume and released in onPause; while it is null, ejectCasing skips the torch
     * pulse.
     */
    Camera camera = null;

    private float spacing;
    /**
     * Pixels the pulse view is pushed back per shot, 8.24% of the gun image width, so 82 for a
     * 1000 px wide image.
     */
    private float slideDistance;
    /**
     * Shared by every shot and rebuilt on each window focus change; it lifts the magazine column
     * by a quarter of recoilOffset.
     */
    private TranslateAnimation slideOutAnim;
    /**
     * Shared kick of the pulse view; slideOut replaces its listener on each call, so only the
     * latest listener starts the return.
     */
    private TranslateAnimation recoilAnim;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label5;
    private TextView label6;
    private boolean unusedFlag;
    private RelativeLayout mainLayout;
    /**
     * With this on, fireShot runs every effect without checking the count and removes no bullet
     * images, but the count still falls and the reload prompt still appears at zero.
     */
    private boolean autoReload;
    private boolean flashOn;
    private boolean fireAnimOn;
    private RelativeLayout optionsLayout;
    private RelativeLayout adLayout;
    private boolean vibrateOn;
    private boolean slowMode;
    private ImageButton settingsButton;
    private PackageManager packageManager;
    private TextView headerText;
    private Typeface typeface;

    private RelativeLayout animLayout;
    RelativeLayout shellLayout;
    private Typeface reloadTypeface;
    private TextView reloadText;
    private ImageView zezImage;
    /**
     * Size of one bullet image; fillMagazine recomputes it from the gun image on every refill.
     */
    private int shellWidth;
    private int shellHeight;

    private TranslateAnimation recoilReturnAnim;

    Camera.Parameters cameraParams;
    private Context context;

    /**
     * Start box of each ejected casing, computed in onWindowFocusChanged from the gun image size
     * and screen height.
     */
    private int casingWidth;
    private int casingHeight;
    private int casingLeft;
    private int casingTop;

    private ImageButton autoReloadToggle;
    private ImageButton flashToggle;
    private ImageButton slowToggle;
    private ImageButton vibrateToggle;
    private ImageButton animToggle;
    private AnimationDrawable flashAnim;
    ImageView flashView;

    Button shootButton;
    /**
     * Side menu; close() and toggle() decide whether back, taps on the main layout, settings and
     * the menu key open or shut it.
     */
    private SLD slideMenu;
    private SharedPreferences prefs;
    private Vibrator vibrator;
    /**
     * Each sound gets its own pool so a shot, the empty click and the reload sound never compete
     * for the same streams.
     */
    private SoundPool shotSoundPool,emptySoundPool,openSoundPool,closeSoundPool;
    SoundPool reloadSoundPool;
    private RelativeLayout gunLayout;


    int reloadStreamId;
    /**
     * Pixels, 6.24% of gun width; also sets the okImage tilt (a quarter of it on press, a quarter
     * or a fifth the other way on release).
     */
    float recoilOffset;
    /**
     * Starts at defaultMagazines and increases by one on every refill.
     */
    int magazineCount;
    RelativeLayout munitionLayout;
    private float layoutWidth;
    private ImageView bulletView;
    int bulletDrawable = R.drawable.ao_red_1;
    private int shellDrawable = R.drawable.bullet1_shll;
    ImageView pulseView;
    private int defaultMagazines=3;
    /**
     * magazineSize must exceed 15 because fillMagazine divides by magazineSize - 15; with 50 the
     * column holds 35 images and ammo counts down from 50.
     */
    int magazineSize=50,ammo=50;
    /**
     * Current timings; slow mode replaces them with the base values times a factor, and turning it
     * off copies the base values back.
     */
    private int spinDuration=150;
    private int travelDuration=500;
    private int recoilDuration=160;
    private int vibrateMs=75;
    /**
     * Base values that slow mode scales and restores; they are never changed themselves.
     */
    private int baseSpinDuration=150;
    private int baseRecoilTime=150;
    private int baseTravelDuration=500;
    private int baseRecoilDuration=160;
    private int baseVibrate=70;
    private int baseVibrateMs=75;
    private int baseTravelAlt=500;
    private int baseFrameDuration=100,baseFrameAlt=60;
    private int altFireDelay=300;
    /**
     * Box of each muzzle flame, computed in onWindowFocusChanged.
     */
    private int flameTop,flameLeft,flameWidth,flameHeight;

    /**
     * Index of the last flame frame shown; spawnFlash advances it before use, so the first flame
     * uses the second frame.
     */
    private int fireFrameIndex=0;

	private static final int  [] fireFrames={R.drawable.gunf1,R.drawable.gunf2,R.drawable.gunf3};


    /**
     * Adds one short-lived muzzle flame over the gun when the flame toggle is on. It wraps a
     * one-frame, one-shot AnimationDrawable in a new ImageView inside its own RelativeLayout, adds
     * that to finAnim, and posts the wrapper's removal after frames × frameDuration ms (1 × 60 =
     * 60 ms). The frame index advances even with the toggle off.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void spawnFlash() {
        fireFrameIndex++;
        // Wraps 0 → 1 → 2 → 0 across the three frames.
        if(fireFrameIndex>=fireFrames.length){fireFrameIndex=0;}

        int resouk = fireFrames[fireFrameIndex];

        if(fireAnimOn){
            flashAnim = new AnimationDrawable();
            flashAnim.setOneShot(true);

            Drawable frame = getResources().getDrawable(resouk);
            flashAnim.addFrame(frame, frameDuration);
            final ImageView muzimg = new ImageView(M240_BEASTT.this);
            final RelativeLayout relu = new RelativeLayout(M240_BEASTT.this);

            RelativeLayout.LayoutParams lac = new RelativeLayout.LayoutParams(flameWidth, flameHeight);

            lac.topMargin = flameTop;
            lac.leftMargin = flameLeft;
            muzimg.setLayoutParams(lac);
            Random generator = new Random();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                // nextInt(3) - 1 tilts the flame by -1, 0 or 1 degree so consecutive flames
                // differ; setRotation needs Honeycomb or later.
                muzimg.setRotation(generator.nextInt(3) - 1);
            }

            // Raised here and lowered by the removal runnable, so it counts flames still on
            // screen.
            activeFlames++;

            relu.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout) M240_BEASTT.this.findViewById(R.id.finAnim)).addView(relu);
            // Every wrapper gets the same id; none of the shown code looks a wrapper up by it.
            relu.setId(2222);
            relu.addView(muzimg);
            muzimg.setBackgroundDrawable(flashAnim);
            flashAnim.setVisible(false, true);

            flashAnim.start();

            // Runs on the UI thread once the flame's single frame has played, hiding the view and
            // detaching its wrapper so finAnim does not keep growing.
            muzimg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    muzimg.setVisibility(View.INVISIBLE);
                    activeFlames--;
                    if(relu.getChildCount()!=0){
                        relu.removeAllViews();
                        relu.clearAnimation();
                        relu.clearDisappearingChildren();
                    }
                    ((RelativeLayout) M240_BEASTT.this.findViewById(R.id.finAnim)).removeView(relu);

                }
            }, flashAnim.getNumberOfFrames()*frameDuration);

        }

    }

    int activeFlames;


    /**
     * Kicks the given view back by slideDistance over a third of fireDelay (33 ms normally, 166 ms
     * in slow mode) and holds it there; when that ends, pulseView rather than the given view
     * returns over 40 ms. recoilAnim and recoilReturnAnim are built in onWindowFocusChanged, so
     * this needs that method to have run first.
     */
    final void  slideOut(View image){
        recoilAnim.setDuration(fireDelay / 3);
        recoilAnim.setFillAfter(true);

        image.startAnimation(recoilAnim);
        final M240_BEASTT news = this;
        // Setting the listener right after startAnimation still catches the end, because the
        // animation only begins on the view's next draw.
        recoilAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                news.recoilReturnAnim.setDuration(40);
                news.recoilReturnAnim.setFillAfter(true);

                news.pulseView.startAnimation(news.recoilReturnAnim);}
        });
    }

    private ImageView gunImage;

    /**
     * Runs on every shot: stores the incremented launchCount with a synchronous commit, bounces
     * the magazine column up with an overshoot over fireDelay ms, then kicks the pulse view
     * through slideOut.
     */
    private void playReloadSlide(){

        launchCount++;
        prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("lus",launchCount);
        ed.commit();
        slideOutAnim.setDuration(fireDelay);
        // No fill-after, so the column snaps back to its place when the bounce ends.
        slideOutAnim.setFillAfter(false);
        slideOutAnim.setInterpolator(new OvershootInterpolator());
        shellLayout.startAnimation(slideOutAnim);
        slideOut(pulseView);

    }
    /**
     * Fires one round unless the reload prompt is showing. With auto reload every effect runs
     * whatever the count; otherwise a positive count runs the effects and a count of zero or less
     * plays only the empty click. Either way ammo then drops by one, and reaching zero shows the
     * prompt and plays the empty click, so the last round is followed at once by that click and
     * every later call while the prompt shows plays it again.
     */
    final void fireShot() {

        if(munitionLayout.getChildCount()>=0){

            if(reloadText.getVisibility()==View.INVISIBLE){

                    // Index of the image to remove: with 35 images at indices 0..34, ammo 35
                    // removes index 34 and ammo 1 removes index 0, so the column empties from its
                    // last-added image.
                    int bno = ammo-1;
                if(autoReload){
                    animateGunRecoil();
                    flashMuzzle();
                    playReloadSlide();
                    ejectCasing();
                    shotSoundPool.play(
                            fireSoundId, 1, 1, 0, 0, 1);
                }else{if (ammo >0) {

                    ejectCasing();
                    animateGunRecoil();

                    // Shots fired while ammo is 50 down to 36 remove nothing, since only 35 images
                    // exist.
                    if(ammo<=35){shellLayout.removeViewAt(bno);}
                    playReloadSlide();
                    flashMuzzle();
                    shotSoundPool.play(
                            fireSoundId, 1, 1, 0, 0, 1);
                } else {

                    emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1); //ak muni je prazdne
                }


                // Runs in both the firing and the empty branch.
                ammo--;}}

            if(ammo==0){
                reloadText.setVisibility(View.VISIBLE);
            }

            if(reloadText.getVisibility()==View.VISIBLE&&ammo==0){

                emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
            }
        }

    }

    /**
     * Vibrates when enabled and shows the flash overlay for 50 ms; fireShot calls this before
     * decrementing, so the last round (ammo 1) still flashes.
     */
    private void flashMuzzle() {

        if(vibrateOn){vibrator.vibrate(vibrateMs);}

        if(ammo>0){
            flashView.setVisibility(View.VISIBLE);
            M240_BEASTT news = this;
            flashView.postDelayed(
                    new Runnable() {
                        public void run() {
                            news.flashView.setVisibility(View.INVISIBLE);
                        }
                    }, 50);
        }

    }
    /**
     * Length of one flame frame; 60 ms in both normal and slow mode.
     */
    private  int frameDuration=60;
    boolean recoiling;
    /**
     * Becomes true when a return leg ends; animateGunRecoil then plays kick and return, otherwise
     * only the return. It starts false, so the first shot plays just the return leg.
     */
    boolean returning;

    /**
     * Moves animLayout through a two-leg recoil. public1 turns it 0.2 degrees about a point on its
     * left edge two heights below its top and shifts it 12 px left over half of recoilDuration;
     * public2 reverses both over recoilDuration + 150 ms. Normally that is 80 ms out and 310 ms
     * back; in slow mode 320 ms out, 790 ms shift back and 740 ms turn back. spawnFlash runs once
     * per call, either from public1's start or directly when public2 runs alone.
     */
    private void animateGunRecoil() {

        if(!slowMode){
            AnimationSet public1 = new AnimationSet(true);
            AnimationSet public2 = new AnimationSet(true);

            RotateAnimation spasmRotate=new RotateAnimation(0,-0.2f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation forBack=new TranslateAnimation(0,-12,0,0f);


            forBack.setDuration(recoilDuration/2);

            spasmRotate.setDuration(recoilDuration/2);



            public1.addAnimation(spasmRotate);
            public1.addAnimation(forBack);

            public1.setFillAfter(false);
            public1.setFillBefore(true);


            RotateAnimation spasmRotateBack=new RotateAnimation(-0.2f,0,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation forBackBack=new TranslateAnimation(-12,0,0,0f);

            forBackBack.setDuration(recoilDuration+150);
            spasmRotateBack.setDuration(recoilDuration+150);

            public2.addAnimation(spasmRotateBack);
            public2.addAnimation(forBackBack);

            public2.setFillAfter(false);
            public2.setFillBefore(true);

            if(returning){
                animLayout.startAnimation(public1);

            }
            else{
                animLayout.startAnimation(public2);
                spawnFlash();


            }

            final M240_BEASTT news = this;
            // Listeners attached after startAnimation still receive its callbacks because the
            // animation starts on the next draw.
            public1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    news.returning=false;

                    spawnFlash();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    news.animLayout.startAnimation(public2);
                    news.recoiling=true;


                    news.animLayout.startAnimation(public2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            public2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    news.recoiling=true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    news.returning=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });



        }

        else{
            // The slow path repeats the normal one with a 100 ms longer return turn and re-enables
            // the shoot button when the return leg ends.
            AnimationSet  public1 = new AnimationSet(true);
            AnimationSet public2 = new AnimationSet(true);

            RotateAnimation spasmRotate=new RotateAnimation(0,-0.2f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation forBack=new TranslateAnimation(0,-12,0,0f);


            forBack.setDuration(recoilDuration/2);

            spasmRotate.setDuration(recoilDuration/2);



            public1.addAnimation(spasmRotate);
            public1.addAnimation(forBack);

            public1.setFillAfter(false);
            public1.setFillBefore(true);


            RotateAnimation spasmRotateBack=new RotateAnimation(-0.2f,0,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 2f);
            TranslateAnimation forBackBack=new TranslateAnimation(-12,0,0,0f);

            forBackBack.setDuration(recoilDuration+150);
            spasmRotateBack.setDuration(recoilDuration+100);

            public2.addAnimation(spasmRotateBack);
            public2.addAnimation(forBackBack);

            public2.setFillAfter(false);
            public2.setFillBefore(true);

            if(returning){
                animLayout.startAnimation(public1);

            }
            else{
                animLayout.startAnimation(public2);
                spawnFlash();


            }

            final M240_BEASTT news = this;
            public1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    news.returning=false;

                    spawnFlash();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    news.animLayout.startAnimation(public2);
                    news.recoiling=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            public2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    news.recoiling=true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-enables the button as well as the burst's own re-enable, so in slow mode
                    // a burst can be followed sooner.
                    news.shootButton.setClickable(true);
                    news.returning=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });



        }

    }


	/**
	 * Pulses the camera torch and throws one casing. The pulse needs a flash-capable device, the
	 * torch toggle and an open camera; it turns the torch on, starts preview and switches it off
	 * flashDelay ms later. The casing starts at the ejection box and spins about its centre in
	 * spinDuration-ms turns (repeat count 50). Over travelDuration ms it moves to a random spot 2
	 * to 3 parent heights down, between 0.4 of the parent width left and 0.1 right, and stays
	 * there until cleared.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void ejectCasing() {

        Random generator = new Random();
        boolean flashSupported = packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (flashSupported && flashOn && camera != null) {

            cameraParams=camera.getParameters();

            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    // onPause can release and null the camera during the wait, so setParameters
                    // only runs while it is still open.
                    if (camera != null)
                        camera.setParameters(cameraParams);
                }
            }, flashDelay);
        }


        final ImageView casingView = new ImageView(M240_BEASTT.this);
        RelativeLayout.LayoutParams laka=new RelativeLayout.LayoutParams(casingWidth, casingHeight);
        laka.leftMargin=casingLeft;
        laka.topMargin=casingTop;

        casingView.setLayoutParams(laka);
        casingView.setImageResource(shellDrawable);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // nextInt(70) - 50 tilts each axis by -50 to 19 degrees so casings look different.
            casingView.setRotationX(generator.nextInt(70)-50);
            casingView.setRotationY(generator.nextInt(70)-50);
        }

        final RelativeLayout auraLayout=(RelativeLayout) findViewById(R.id.caura_lay);
        auraLayout.addView(casingView);

        AnimationSet giva = new AnimationSet(true);
        RotateAnimation spin1= new RotateAnimation(0, 360,		Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin1.setInterpolator(new Interpolator(){
                  @Override
                  public float getInterpolation(float x) {
                      return(0);
                  }
              }
        );

        spin1.setInterpolator(new AccelerateDecelerateInterpolator());
        spin1.setDuration(spinDuration);
        // A negative offset of 0 to 49 ms shifts each casing's spin phase so casings don't turn in
        // step.
        spin1.setStartOffset(-generator.nextInt(50));

        spin1.setRepeatCount(50);
        giva.addAnimation(spin1);
        // toX is -nextFloat/2 + 0.1, which lies in (-0.4, 0.1] of the parent width; toY is 2 +
        // nextFloat, which lies in [2, 3) parent heights, so each casing leaves the layout
        // downward.
        TranslateAnimation prelet = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, ((float) generator.nextFloat()/-2f)+0.1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 2.0f+generator.nextFloat());
        prelet.setDuration(travelDuration);

        giva.addAnimation(prelet);
        giva.setFillAfter(true);

        casingView.startAnimation(giva);

        giva.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keep the number of flying casings bounded.
                int chv = auraLayout.getChildCount();
                // More than 12 children means this casing is at least the 13th; removeAllViews
                // takes it too, so the layout restarts empty.
                if(chv>12){
                    auraLayout.removeAllViews();
                    auraLayout.clearAnimation();
                    auraLayout.clearDisappearingChildren();
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    // Lays out the magazine's bullet images in columns of (ammo - 15) below each other.
    public final void fillMagazine(int homj,int fertWander){

        // Resets the count to a full magazine and hides the reload prompt; callers clear
        // shellLayout first because this method only adds images. misa is 35 with magazineSize 50.
        ammo = magazineSize;
        int misa = ammo-15;

        // homj splits into full columns and a remainder: callers pass 35, giving one column and no
        // remainder, so 35 images; 80 would give 2 columns and 10 left over, a full column of 35
        // and then 10 more. A homj below misa adds nothing.
        int columns = homj/misa;

        int rows = homj%misa;

        // These must already be measured; a zero width gives zero-sized bullets, so onCreate
        // delays the first fill by 500 ms.
        float fsr = gunImage.getMeasuredWidth();
        float muj = mainLayout.getMeasuredWidth();

        reloadText.setVisibility(View.INVISIBLE);

        // A main layout of 1200 px or wider gets bullets 8.6% of the gun width instead of 6.6%, so
        // 86 or 66 px for a 1000 px gun.
        if(muj>=1200){
            shellWidth = (int) (fsr*0.08610364f);
            shellHeight = (int) (gunImage.getMeasuredHeight()*0.043819f);
        }

        else{
            shellWidth = (int) (fsr*0.06610364f);
            shellHeight = (int) (gunImage.getMeasuredHeight()*0.040819f);
        }

        // Ids start at 1000 and rise by one per image so each image can align with and sit below
        // the previous id; every refill restarts at 1000, which relies on shellLayout having been
        // cleared.
        int msk = 1000;

        int rg =0;
        while(columns>0){
            int wanter =0;

            // Only the last column, and only when there is a remainder, holds fewer than misa
            // images.
            if(columns==1&&(rows!=0)){
                wanter=1;
            }
            if(wanter==1){
                rg=0;
                while(rg<Math.min(misa, rows)){

                    bulletView = new ImageView(M240_BEASTT.this);

                    bulletView.setId(msk);

                    bulletView.setImageResource(fertWander);

                    RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(shellWidth, shellHeight);

                    bulletView.setAdjustViewBounds(true);

                    // The first image of a column is placed by left margin at the top of
                    // shellLayout; every later one is chained below the image before it.
                    if(rg==0){
                        lay.leftMargin = (int) (fsr*0.3764292f);
                    }
                    else{
                        lay.addRule(RelativeLayout.ALIGN_LEFT,bulletView.getId()-1);

                        lay.addRule(RelativeLayout.BELOW,bulletView.getId()-1);
                    }
                    bulletView.setLayoutParams(lay);

                    shellLayout.addView(bulletView);
                    msk++;
                    rg++;
                }}

            else{

                rg=0;
                while(rg<misa){

                    bulletView = new ImageView(M240_BEASTT.this);
                    bulletView.setId(msk);

                    bulletView.setImageResource(fertWander);
                    RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(shellWidth, shellHeight);

                    bulletView.setAdjustViewBounds(true);

                    if(rg==0){
                        if(columns==1){
                            lay.leftMargin = (int) (fsr*0.3764292f);
                        }
                        else{
                            lay.leftMargin = (int) (fsr*0.3764292f);
                        }
                    }
                    else{
                        lay.addRule(RelativeLayout.ALIGN_LEFT,bulletView.getId()-1);

                        lay.addRule(RelativeLayout.BELOW,bulletView.getId()-1);

                    }
                    bulletView.setLayoutParams(lay);

                    shellLayout.addView(bulletView);

                    msk++;

                    rg++;

                }}
            // Loops once per full column, ending with the remainder column.
            columns--;}

    }

    /**
     * When slideMenu.close() returns false, strips mainLayout's children (the while clears them in
     * a single pass once more than five exist) and lets the activity handle back; when it returns
     * true, the press only toggles the menu.
     */
    @Override
    public void onBackPressed() {

        if(!slideMenu.close()){

                for(int i=0;i<20;i++){
                    while(mainLayout.getChildCount()>5){

                        mainLayout.removeAllViews();
                        mainLayout.clearAnimation();
                        mainLayout.clearDisappearingChildren();

                    }}
            super.onBackPressed();}

        else{slideMenu.toggle();}

    }
    /**
     * Dispatches every click from the shoot button, menu toggles, settings, mode button and main
     * layout by view id.
     */
    @Override
    public void onClick(View button) {
        switch (button.getId()) {

            case R.id.main_ley:
                // Same test as in onBackPressed; a true result toggles the menu, and mainLayout
                // stops taking clicks until settings makes it clickable again.
                if(slideMenu.close()){slideMenu.toggle();mainLayout.setClickable(false);}

                break;


            case R.id.b1:

                // Turning auto reload on also refills the magazine: it clears shellLayout, lays
                // out 35 images, counts a magazine and hides the prompt; turning it off only
                // clears the flag.
                if(!autoReload){
                    final M240_BEASTT news = this;
                    autoReloadToggle.setImageResource(R.drawable.check_onn);
                    autoReload = true;
                    news.shootButton.setClickable(true);

                    news.shellLayout.removeAllViews();

                    ammo = magazineSize;
                    int misa = ammo-15;
                    magazineCount++;
                    news.fillMagazine(misa,bulletDrawable);

                    news.reloadText.setVisibility(View.INVISIBLE);


                }

                else{
                    autoReloadToggle.setImageResource(R.drawable.check_of);
                    autoReload = false;
                }
                break;




            case R.id.b2:
                if(!flashOn){
                    flashToggle.setImageResource(R.drawable.check_onn);
                    flashOn = true;}

                else{flashToggle.setImageResource(R.drawable.check_of);
                    flashOn = false;}
                break;



            case R.id.b3:

                // Slow mode scales timings from the base values: spin 150 → 450, recoil 160 → 640,
                // travel 500 → 3000, vibration 75 → 150 ms (the shift by one doubles it) and shot
                // delay 100 → 500 ms. Turning it off copies the base values back.
                if(!slowMode){
                    slowToggle.setImageResource(R.drawable.check_onn);
                    slowMode=true;

                    spinDuration = baseSpinDuration*3;
                    recoilDuration = baseRecoilDuration*4;
                    travelDuration = baseTravelDuration*6;
                    vibrateMs=baseVibrateMs<<1;
                    fireDelay = baseFrameDuration*5;
                    frameDuration=baseFrameAlt;
                }

                else{
                    slowToggle.setImageResource(R.drawable.check_of);
                    slowMode=false;


                    spinDuration = baseSpinDuration;
                    travelDuration = baseTravelDuration;
                    recoilDuration = baseRecoilDuration;
                    vibrateMs = baseVibrateMs;
                    fireDelay = baseFrameDuration;
                    frameDuration = baseFrameAlt;
                }
                break;


            case R.id.b4:
                if(!vibrateOn){
                    vibrateToggle.setImageResource(R.drawable.check_onn);
                    vibrateOn = true;
                }

                else{vibrateToggle.setImageResource(R.drawable.check_of);
                    vibrateOn = false;}
                break;


            case R.id.b5:
                if(!fireAnimOn){
                    animToggle.setImageResource(R.drawable.check_onn);
                    fireAnimOn = true;
                }

                else{animToggle.setImageResource(R.drawable.check_of);
                    fireAnimOn = false;}
                break;

            // Manual refill: clear, reset the count and lay out 35 images; unlike the reload
            // prompt it plays no sound or animation.
            case R.id.magaz:
                shellLayout.removeAllViews();

                ammo = magazineSize;
                int miserable = ammo-15;
                magazineCount++;
                fillMagazine(miserable,bulletDrawable);
                break;

            case R.id.buttonShot:
                // A press with no rounds plays the empty click; in mode 2 fireShot plays it itself.
                if(ammo==0&&fireMode!=2){

                    emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
                }

                if(fireMode==2){
                    fireShot();}
                // Burst tilts okImage by a quarter of recoilOffset first; on Honeycomb or later
                // only.
                if(fireMode==3){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        okImage.setRotation(recoilOffset/4);
                    }
                    if(ammo>0){
                        // Burst: three shots, then the button is enabled again.
                        final  Button b1= shootButton;

                        b1.setClickable(false);
                        final M240_BEASTT newsk = this;
                        // Shots fire fireDelay, 2×fireDelay and 3×fireDelay after the click, and
                        // the button returns at 3.5×fireDelay: 350 ms normally, 1750 ms in slow
                        // mode. All three run even if the count reaches zero mid-burst; fireShot
                        // then plays the empty click.
                        b1.postDelayed(
                                new Runnable() {
                                    public void run() {reloading=false;

                                        fireShot();
                                        b1.postDelayed(new Runnable() {
                                            public void run() {

                                                fireShot();
                                                b1.postDelayed(new Runnable() {
                                                    public void run() {

                                                        fireShot();


                                                        newsk.reloading=true;
                                                        b1.postDelayed(new Runnable() {
                                                            public void run() {

                                                                b1.setClickable(true);

                                                                okImage.setRotation(-recoilOffset/5);
                                                            }
                                                        }, fireDelay/2);

                                                    }
                                                }, fireDelay);
                                            }}, fireDelay);
                                    }
                                }, fireDelay);


                    }}

                break;

            // Opening the menu makes mainLayout clickable so a tap outside the menu reaches the
            // main_ley case.
            case R.id.settings:

                slideMenu.toggle();mainLayout.setClickable(true);
                break;


            // Each icon shows the mode being switched to: semi for 2, burst for 3, full auto for
            // 1.
            case R.id.button1:
                switch(fireMode){
                    case 1:
                        fireMode = 2;
                        fireModeButton.setImageResource(R.drawable.fire_one_semi_autov);
                        break;
                    case 2:
                        fireMode = 3;
                        fireModeButton.setImageResource(R.drawable.fire_burstv);
                        break;

                    case 3:
                        fireModeButton.setImageResource(R.drawable.fire_full_autov);
                        fireMode = 1;
                        break;
                }
                break;



        }
    }


    private ImageView fireModeButton;
    private App app;
    /**
     * Finds the views, creates five sound pools, loads sounds, styles the menu text, sets the
     * default toggles and installs the reload-prompt and shoot-button listeners. Sizes and
     * positions come later from onWindowFocusChanged, once views are measured.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.m240z);

        context=this;

        this.shootButton = (Button)this.findViewById(R.id.buttonShot);
        // Routes the volume keys to the music stream, which every pool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        packageManager = context.getPackageManager();
        this.vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        getSystemService(AUDIO_SERVICE);

        this.fireModeButton = (ImageView)findViewById(R.id.button1);

        prefs = getSharedPreferences("bf", Context.MODE_PRIVATE);

        int lus = prefs.getInt("lus", 0);

        // Restores the persisted counter so it keeps rising across launches.
        launchCount = prefs.getInt("lus",0);

        // Two streams let at most two shot sounds overlap during full auto; a further play stops
        // an older stream to make room.
        this.shotSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        this.emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        reloadSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        closeSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        openSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        adLayout = (RelativeLayout) findViewById(R.id.ad_rel);
        app= (App) getApplication();
        // Hands the banner container to the application object's attachBanner.
        app.attachBanner(adLayout);




        fireSoundId =shotSoundPool.load(this, R.raw.m240, 1);
        emptySoundId = emptySoundPool.load(this, R.raw.empty, 1);
        reloadSoundId = reloadSoundPool.load(this, R.raw.machine_reload, 1);

        closeSoundPool.load(this,R.raw.rpk_close,1);
        closeSoundPool.load(this,R.raw.rpk_open,1);

        pulseView = (ImageView) findViewById(R.id.repid);

        shellLayout = (RelativeLayout) findViewById(R.id.redenikRel);

        munitionLayout = (RelativeLayout) findViewById(R.id.munGenley);
        menuScroll = (ScrollView) findViewById(R.id.srclMenu);
        animLayout = (RelativeLayout) findViewById(R.id.animFor);
        findViewById(R.id.finAnim);


        mainLayout = (RelativeLayout) findViewById(R.id.main_ley);
        slideMenu = (SLD) findViewById(R.id.slide);
        findViewById(R.id.tab2);
        findViewById(R.id.tab1);
        settingsButton = (ImageButton) findViewById(R.id.settings);
        optionsLayout= (RelativeLayout) findViewById(R.id.options_rel);
        flashView = (ImageView) findViewById(R.id.whhite);
        findViewById(R.id.nbv);


        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

        label1 = (TextView) findViewById(R.id.t1);
        label2 = (TextView) findViewById(R.id.t2);
        label3 = (TextView) findViewById(R.id.t3);
        label5 = (TextView) findViewById(R.id.t5);
        label6 = (TextView) findViewById(R.id.t6);
        headerText = (TextView) findViewById(R.id.headerid);
        zezImage=  (ImageView) findViewById(R.id.zez);

        autoReloadToggle =(ImageButton) findViewById(R.id.b1);
        flashToggle=(ImageButton) findViewById(R.id.b2);
        slowToggle=(ImageButton) findViewById(R.id.b3);
        vibrateToggle=(ImageButton) findViewById(R.id.b4);
        animToggle=(ImageButton) findViewById(R.id.b5);

        reloadTypeface = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
        this.gunLayout = (RelativeLayout) findViewById(R.id.gun_lay);
        this.gunImage = (ImageView) findViewById(R.id.imageGun);

        okImage = (ImageView) findViewById(R.id.imageOK);

        reloadText = (TextView) findViewById(R.id.textReload);
        reloadText.setText(R.string.RELOAD);

        autoReloadToggle.setOnClickListener(this);
        flashToggle.setOnClickListener(this);
        slowToggle.setOnClickListener(this);
        vibrateToggle.setOnClickListener(this);
        animToggle.setOnClickListener(this);
        this.shootButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        mainLayout.setClickable(false);

        fireModeButton.setOnClickListener(this);


        label1.setTextColor(getResources().getColor(R.color.sivv));
        label2.setTextColor(getResources().getColor(R.color.sivv));
        label3.setTextColor(getResources().getColor(R.color.sivv));
        label5.setTextColor(getResources().getColor(R.color.sivv));
        label6.setTextColor(getResources().getColor(R.color.sivv));
        label1.setTypeface(typeface);
        label2.setTypeface(typeface);
        label3.setTypeface(typeface);
        label5.setTypeface(typeface);
        label6.setTypeface(typeface);
        headerText.setTypeface(typeface);
        reloadText.setTypeface(reloadTypeface);

        label1.setMaxLines(1);
        label2.setMaxLines(1);
        label3.setMaxLines(1);
        label5.setMaxLines(1);
        label6.setMaxLines(1);
        headerText.setMaxLines(1);
        reloadText.setMaxLines(1);


        // Defaults: flame animation on, auto reload, torch, vibration and slow mode off.
        flashOn=false;
        fireAnimOn=true;
        autoReload = false;
        unusedFlag = false;
        vibrateOn = false;
        slowMode=false;
        reloadText.setVisibility(View.INVISIBLE);
        // magazineCount starts at 3 and each refill adds one.
        magazineCount = defaultMagazines;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Tapping the prompt refills the magazine, slides the column up from 300 px below over 1.2
        // s, plays the reload sound and kicks the pulse view 2050 ms later.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shellLayout.removeAllViews();

                ammo = magazineSize;
                int muniCount = ammo-15;
                magazineCount++;
                fillMagazine(muniCount,bulletDrawable);

                TranslateAnimation reloadAppear = new TranslateAnimation(0,0,300,0);
                reloadAppear.setDuration(1200);
                reloadAppear.setInterpolator(new AccelerateDecelerateInterpolator());

                shellLayout.startAnimation(reloadAppear);
                reloadStreamId = reloadSoundPool.play(reloadSoundId, 1, 1, 0, 0, 1);

                pulseView.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        slideOut(pulseView);
                    }

                }, 2050);


            }

        });



        // Drives full auto. onTouch returns false after handling, so the button's normal click
        // also fires, which is how modes 2 and 3 shoot.
        shootButton.setOnTouchListener(new View.OnTouchListener() {

            // Non-null only while a press is held; it doubles as the pressed flag, so a second
            // DOWN is consumed and an UP without a prior DOWN is ignored.
            private Handler handler;
            final M240_BEASTT news = M240_BEASTT.this;
            // Repeats shots while the button is held in full-auto mode.
            Runnable repeater = new Runnable() {
                @Override
                public void run() {

                    // The first shot comes fireDelay after the press, so in mode 1 a tap shorter
                    // than 100 ms fires nothing. The runnable reschedules itself even when it does
                    // not fire, and it reads fireDelay on every tick, so toggling slow mode while
                    // holding changes the rate.
                    if(news.ammo!=0&&news.fireMode==1){
                        news.fireShot();
                    }

                    handler.postDelayed(this, news.fireDelay);

                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // While a burst runs the button is not clickable and presses are ignored; a release
                // or a cancelled touch always stops the repeater.
                if(news.shootButton.isClickable()||event.getAction()!=MotionEvent.ACTION_DOWN){

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            if (handler != null) return true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                news.okImage.setRotation((float) (news.recoilOffset / 4));
                            }
                            handler = new Handler();
                            handler.postDelayed(repeater, news.fireDelay);

                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (handler == null) return true;
                            handler.removeCallbacks(repeater);
                            handler = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                news.okImage.setRotation((float) (-news.recoilOffset / 4));
                            }
                            break;


                    }
                }


                return false;
            }
        });


        zezImage.setVisibility(View.INVISIBLE);

        reloadText.setGravity(Gravity.CENTER);
        final M240_BEASTT news = this;
        // The first fill waits 500 ms so gunImage has been measured; ammo is still 50, so 35
        // images.
        gunImage.postDelayed(
                new Runnable() {
                    public void run() {

                        news.fillMagazine(news.ammo - 15, news.bulletDrawable);
                        // Makes the button clickable unless munitionLayout holds exactly ammo - 25
                        // (25) children.
                        if(news.munitionLayout.getChildCount()!=news.ammo-25){news.shootButton.setClickable(true);}
                    }
                }, 500);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(MA.interstitialAd.a())MA.showInterstitial();
            }
        }, 500);


    }

    /**
     * Frees the native resources of all five sound pools before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        shotSoundPool.release();
        emptySoundPool.release();
        reloadSoundPool.release();
        closeSoundPool.release();
        openSoundPool.release();

        super.onDestroy();

    }
    /**
     * The menu key toggles the side menu and consumes the event; every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:

                this.slideMenu.toggle();
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }}

    private ScrollView menuScroll;

	/**
	 * Pauses every pool's active streams and releases the camera so other apps can use it while
	 * this one is in the background.
	 */
	@Override
	protected void onPause() {
		this.shotSoundPool.autoPause();
		this.emptySoundPool.autoPause();
		reloadSoundPool.autoPause();
		closeSoundPool.autoPause();
		openSoundPool.autoPause();

		super.onPause();
		if(camera!=null){
			camera.release();
			camera=null;
		}

	}
	/**
	 * Camera.open() gives the first back-facing camera, or null when the device has none; either
	 * way ejectCasing checks for null before the torch pulse.
	 */
	@Override
	protected void onResume() {
		this.shotSoundPool.autoResume();
		this.emptySoundPool.autoResume();
		reloadSoundPool.autoResume();
		closeSoundPool.autoResume();
		openSoundPool.autoResume();

		super.onResume();
		if(camera==null){
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Held by another app, or access denied: no torch until the next resume.
			}}

	}

	/**
	 * Runs on every focus gain and loss. It measures gunImage (width fsr, height sjz) and the
	 * layouts, sizes and places views as fractions of those measurements, and rebuilds the shared
	 * recoil and slide animations. Vertical positions assume the gun image is centred:
	 * (screenHeight - sjz) / 2 + fraction × sjz - 1.
	 */
	@SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        float fsr = gunImage.getMeasuredWidth();
        float sjz = gunImage.getMeasuredHeight();

        spacing = (int) (sjz*0.0624292f);

        gunLayout.getMeasuredWidth();

        // A full-width strip 1.5% of the gun width tall, e.g. 15 px for a 1000 px gun.
        RelativeLayout.LayoutParams vz = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.01509965f*fsr));

        zezImage.setLayoutParams(vz);


        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        boolean isConnected = netInfo != null && netInfo.isConnected();

        // Shown only when a network is connected; nothing here hides it again once shown.
        if(isConnected){zezImage.setVisibility(View.VISIBLE);
        }

        slideDistance = (int) (fsr*0.0824292f);


        // For a 1000 px gun this is 62, so slideOutAnim lifts the column by 15.5 px.
        recoilOffset = (int) (fsr*0.0624292f);

        recoilAnim = new TranslateAnimation(0,-slideDistance,0, 0);

        recoilReturnAnim = new TranslateAnimation(-slideDistance,0,0, 0);

        slideOutAnim = new TranslateAnimation(0,0,0, -recoilOffset/4);

        new TranslateAnimation(0, 0, 0, spacing * 2);
        new TranslateAnimation(0, 0, spacing * 2, 0);

        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams((int) (0.01903364f * fsr), (int) (0.0801695f * sjz));
        okParams.leftMargin = (int) (0.28591818f * fsr);
        // Example: screen 1080 px and gun 600 px tall give 240 + 323.26 - 1, so a top margin of
        // 562.
        okParams.topMargin = (int) ((screenHeight - sjz) / 2 + 0.5387627f * sjz - 1);
        okImage.setLayoutParams(okParams);

        RelativeLayout.LayoutParams shootParams = new RelativeLayout.LayoutParams((int) (0.14503364f * fsr), (int) (0.3271695f * sjz));
        shootParams.leftMargin = (int) (0.2359182f * fsr);
        // Same layout rule: 240 + 245.26 - 1 gives 484 for a 1080 px screen and a 600 px gun.
        shootParams.topMargin = (int) ((screenHeight - sjz) / 2 + 0.4087627f * sjz - 1);
        shootButton.setLayoutParams(shootParams);

        RelativeLayout.LayoutParams pulseParams = new RelativeLayout.LayoutParams((int) (0.01603364f * fsr), (int) (0.0361695f * sjz));
        pulseParams.leftMargin = (int) (0.3700292f * fsr);
        pulseParams.topMargin = (int) ((screenHeight - sjz) / 2 + 0.4603653f * sjz - 1);
        pulseView.setLayoutParams(pulseParams);

        // Casings start at 37.6% of the gun width, the same left margin fillMagazine gives the
        // bullet column.
        casingWidth = (int) (0.097909f * fsr);
        casingHeight = (int) (0.0369593f * sjz);
        casingLeft = (int) (0.3764292f * fsr);
        casingTop = (int) ((screenHeight - sjz) / 2 + 0.3799009f * sjz - 1);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        // Magazine column is bottom-aligned and 54.95% of the display height, so 593 px on a 1080
        // px display.
        RelativeLayout.LayoutParams jak = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(height*0.5495f));

        jak.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shellLayout.setLayoutParams(jak);

        float menuWidth = mainLayout.getMeasuredWidth();
        float menuHeight = mainLayout.getMeasuredHeight();
        float slideWidth = mainLayout.getMeasuredWidth();
        float slideHeight = mainLayout.getMeasuredHeight();

        layoutWidth = munitionLayout.getMeasuredWidth();
        munitionLayout.getMeasuredHeight();


        // The menu is 30% of the munition layout width, or 40% when that width is 700 px or less;
        // 600 px gives 240.
        FrameLayout.LayoutParams scB = new FrameLayout.LayoutParams((int) (0.3000364f*layoutWidth), FrameLayout.LayoutParams.MATCH_PARENT);
        menuScroll.setLayoutParams(scB);

        if(layoutWidth<=700){

            FrameLayout.LayoutParams scB2 = new FrameLayout.LayoutParams((int) (0.4000364f*layoutWidth), FrameLayout.LayoutParams.MATCH_PARENT);
            menuScroll.setLayoutParams(scB2);}

        // Half of the screen height not covered by the main layout; each menu margin adds this to
        // a fraction of the layout height.
        float whiteSpace = (screenHeight - menuHeight)/2;
        // Each toggle is 24.3% wide and 14.1% tall of the main layout; every toggle after b1 is
        // chained below the one before by id.
        RelativeLayout.LayoutParams scB1 = new RelativeLayout.LayoutParams((int) (0.2426036f * menuWidth),(int) (0.1411695f * menuHeight));
        scB1.topMargin = (int) ((whiteSpace + menuHeight*0.017963000f)-1);


        autoReloadToggle.setLayoutParams(scB1);



        RelativeLayout.LayoutParams scB2 = new RelativeLayout.LayoutParams((int) (0.2426036f * menuWidth),(int) (0.141170f * menuHeight));

        scB2.addRule(RelativeLayout.BELOW,R.id.b1);
        scB2.topMargin = (int) ((whiteSpace + menuHeight*0.017963000f)-1);

        flashToggle.setLayoutParams(scB2);

        RelativeLayout.LayoutParams scB3 = new RelativeLayout.LayoutParams((int) (0.2426036f * menuWidth), (int) (0.141170f * menuHeight));
        scB3.addRule(RelativeLayout.BELOW,R.id.b2);
        scB3.topMargin = (int) ((whiteSpace + menuHeight*0.017963000f)-1);
        slowToggle.setLayoutParams(scB3);


        RelativeLayout.LayoutParams scB4 = new RelativeLayout.LayoutParams((int) (0.2426036f * menuWidth), (int) (0.141170f * menuHeight));
        scB4.addRule(RelativeLayout.BELOW,R.id.b3);

        scB4.topMargin = (int) ((whiteSpace + menuHeight*0.017963000f)-1);
        vibrateToggle.setLayoutParams(scB4);

        RelativeLayout.LayoutParams scB5 = new RelativeLayout.LayoutParams((int) (0.2426036f * menuWidth), (int) (0.141170f * menuHeight));
        scB5.addRule(RelativeLayout.BELOW,R.id.b4);
        scB5.topMargin = (int) ((whiteSpace + menuHeight*0.017963000f)-1);


        animToggle.setLayoutParams(scB5);


        RelativeLayout.LayoutParams mi = new RelativeLayout.LayoutParams((int)(0.9926037f*slideWidth), (int)(0.1811700f*slideHeight));
        label1.setLayoutParams(mi);

        float h =0.5926036f; float w = 0.0911695f;

        RelativeLayout.LayoutParams lm = new RelativeLayout.LayoutParams((int)(h*slideWidth), (int)(w*slideHeight));
        lm.addRule(RelativeLayout.BELOW,R.id.t1);
        lm.topMargin = (int) ((whiteSpace + slideHeight*0.0269627f)-1);
        label2.setLayoutParams(lm);

        RelativeLayout.LayoutParams lk = new RelativeLayout.LayoutParams((int)(h*slideWidth), (int)(w*slideHeight));
        lk.addRule(RelativeLayout.BELOW,R.id.t2);
        lk.topMargin = (int) ((whiteSpace + slideHeight*0.0649627f)-1);

        label3.setLayoutParams(lk);

        RelativeLayout.LayoutParams m0 = new RelativeLayout.LayoutParams((int)(h*slideWidth), (int)(w*slideHeight));
        m0.addRule(RelativeLayout.BELOW,R.id.t3);
        m0.topMargin = (int) ((whiteSpace + slideHeight*0.0689627f)-1);
        label5.setLayoutParams(m0);

        RelativeLayout.LayoutParams m1 = new RelativeLayout.LayoutParams((int)(h*slideWidth), (int)(w*slideHeight));

        m1.addRule(RelativeLayout.BELOW,R.id.t5);
        m1.topMargin = (int) ((whiteSpace + slideHeight*0.0659627f)-1);

        label6.setLayoutParams(m1);

        // setTextSize(float) uses sp. A 1920 px wide layout gives 24 for labels; a 1000 px one
        // gives 25 from the /40 branch.
        if (menuWidth > 1300) {

            label1.setTextSize(1f * slideWidth / 80);
            label2.setTextSize(1f * slideWidth / 80);
            label3.setTextSize(1f * slideWidth / 80);
            label5.setTextSize(1f * slideWidth / 80);
            label6.setTextSize(1f * slideWidth / 80);

            headerText.setTextSize(1f * slideWidth / 62);

            reloadText.setTextSize(1f * slideWidth / 57);

        } else {
            label1.setTextSize(1f * slideWidth / 40);
            label2.setTextSize(1f * slideWidth / 40);
            label3.setTextSize(1f * slideWidth / 40);
            label5.setTextSize(1f * slideWidth / 40);
            label6.setTextSize(1f * slideWidth / 40);
            headerText.setTextSize(1f * slideWidth / 32);
            reloadText.setTextSize(1f * slideWidth / 25);
        }

        // Narrow layouts override the previous sizes: 600 px gives labels 24, header 40 and reload
        // prompt 60.
        if (menuWidth <= 680) {
            {
                label1.setTextSize(1f * slideWidth / (20 + 5));
                label2.setTextSize(1f * slideWidth / (20 + 5));
                label3.setTextSize(1f * slideWidth / (20 + 5));
                label5.setTextSize(1f * slideWidth / (20 + 5));
                label6.setTextSize(1f * slideWidth / (20 + 5));
                headerText.setTextSize(1f * slideWidth / (20 - 5));
                reloadText.setTextSize(1f * slideWidth / (10));
            }
        }


        RelativeLayout.LayoutParams mXn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mXn.topMargin = (int) (whiteSpace+ slideHeight * 0.778962700f - 1);
        optionsLayout.setLayoutParams(mXn);

        // h and w are reused here as pixel sizes: 19.2% of the width and 30.2% of the height for
        // the settings button.
        h = (float)(slideWidth*0.19236363f);
        w = (float)(slideHeight*0.302363640f);

        RelativeLayout.LayoutParams buttChan = new RelativeLayout.LayoutParams((int) h, (int) w);
        buttChan.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsButton.setLayoutParams(buttChan);

        RelativeLayout.LayoutParams mt8 = new RelativeLayout.LayoutParams((int) (0.152363640f*slideWidth), (int) (0.152363640f*slideHeight));

        mt8.addRule(RelativeLayout.LEFT_OF,R.id.settings);
        mt8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fireModeButton.setLayoutParams(mt8);

        // Flames start at 90% of the gun width; with a 1080 px screen and a 600 px gun the top is
        // 240 + 170.44 - 1, so 409.
        flameWidth = (int) (fsr * 0.09910364f);
        flameHeight = (int) (sjz * 0.2400819f);
        flameLeft = (int) (fsr * 0.9000819f);
        flameTop = (int) ((screenHeight - sjz) / 2 + (sjz * 0.2840627f) - 1);

        // fillMagazine recomputes these on every refill from its own fractions.
        shellWidth = (int) (fsr * 0.02410364f);
        shellHeight = (int) (sjz * 0.1000819f);

        gunImage.getMeasuredWidth();

    }
}
