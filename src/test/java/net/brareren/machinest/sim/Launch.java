/*
 * Gives the tests one way to drive the screens. main builds MA, a tap on a gun button starts a
 * screen, and follow or followed opens that screen. idle then advances the main looper clock so
 * that posted tasks and animation frames run. Touches are dispatched as MotionEvents on the views
 * themselves, so a view that takes no clicks ignores them. Shot counts come from shared
 * preferences, so tests compare before and after values.
 */
package net.brareren.machinest.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import net.brareren.machinest.R;

/**
 * Opens screens as the app does, MA first and then the screen that one of its buttons starts,
 * and taps them as a user does. Animation frames run as the clock advances.
 */
final class Launch {
	private Launch() {
	}

	static ActivityController<MA> main() {
		// This is set before any screen is built, so every screen opened afterwards gets frames
		// only as idle moves the clock.
		ShadowChoreographer.setPaused(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return show(Robolectric.buildActivity(MA.class, launcher));
	}

	/** The screen that the last tap on {@code from} started, opened and given window focus. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		return followed(from).get();
	}

	static ActivityController<? extends Activity> followed(Activity from)
			throws ClassNotFoundException {
		// This takes the next started intent off the queue, so each started screen can be followed
		// once; if nothing was started, the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component, so the intent must name its target
		// explicitly.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return show(Robolectric.buildActivity(type, intent));
	}

	/**
	 * Starts the screen, lets it lay out, then gives it window focus. A finger opened it, so its
	 * window is in touch mode, as on a device.
	 */
	private static <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
		// setup runs create, start, post-create, resume and visible. The 20 ms idle lets the
		// paused choreographer run a frame, so the first layout happens.
		screen.setup();
		idle(20);
		screen.get().getWindow().getDecorView().requestFocusFromTouch();
		return screen.windowFocusChanged(true);
	}

	/** Taps a gun button on MA and returns its screen, just opened. */
	static Activity open(Gun gun) throws ClassNotFoundException {
		MA main = main().get();
		tap(main, gun.button);
		return follow(main);
	}

	/** A gun screen settled past its start-up posts. */
	static Activity gun(Gun gun) throws ClassNotFoundException {
		Activity screen = open(gun);
		// 800 ms gets past the interstitial check posted at 500 ms and the belt fill, which needs
		// up to 600 ms.
		idle(800);
		return screen;
	}

	/** Lets {@code ms} pass in small steps, so that what a task posts runs in its time too. */
	static void idle(long ms) {
		// Example: idle(12) advances 5, 5, then 2 ms, running the tasks due in each slice before
		// the next one starts.
		for (long step = 0; step < ms; step += 5) {
			ShadowLooper.idleMainLooper(Math.min(5, ms - step), TimeUnit.MILLISECONDS);
		}
	}

	/** A finger's tap on the view: nothing happens where it does not take clicks. */
	static void tap(Activity screen, int id) {
		// Passing 0 makes the press a tap, with the up sent straight after the down.
		press(screen.findViewById(id), 0);
	}

	/** A key pressed and let go. */
	static void key(Activity screen, int code) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(20);
	}

	/** Holds the trigger down for {@code ms}, then lets it go. */
	static void hold(Activity screen, long ms) {
		press(screen.findViewById(R.id.buttonShot), ms);
	}

	/** One touch event on the trigger: a finger going down, lifting, or a cancelled gesture. */
	static void touch(Activity screen, int action) {
		long now = SystemClock.uptimeMillis();
		screen.findViewById(R.id.buttonShot)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static void press(View view, long ms) {
		long down = SystemClock.uptimeMillis();
		// Both events share the down time, so the up closes the gesture that the down began.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle(ms);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 1, 1, 0));
		// The click runs once the frame that the touch asked for has been drawn.
		idle(20);
	}

	/** Sets the fire mode by tapping button1 from mode 1. */
	static void mode(Activity screen, int mode) {
		// Each tap moves on one mode, so mode 1 taps nothing and mode 3 taps twice; the screen
		// must be in mode 1 to start.
		for (int i = 1; i < mode; i++) {
			tap(screen, R.id.button1);
		}
	}

	/** The shots counted so far, as MA reads them. */
	static int shots() {
		// 0 is returned when nothing has been stored yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences("bf", 0).getInt("lus", 0);
	}

	static boolean reloadShown(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textReload)).getVisibility() == View.VISIBLE;
	}

	/** Fires a full load in single shots (mode 2). */
	static void empty(Activity screen, Gun gun) {
		// Each tap goes through press and its 20 ms idle, so each shot is counted before the next
		// tap.
		for (int i = 0; i < gun.rounds; i++) {
			tap(screen, R.id.buttonShot);
		}
	}

	/** Whether any of the screen's sound pools played the raw sound. */
	static boolean played(Activity screen, int raw) throws IllegalAccessException {
		// Only fields declared on the screen's own class are scanned, and only those typed exactly
		// SoundPool; a null pool is skipped.
		for (Field field : screen.getClass().getDeclaredFields()) {
			if (field.getType() == SoundPool.class) {
				field.setAccessible(true);
				SoundPool pool = (SoundPool) field.get(screen);
				if (pool != null && shadowOf(pool).wasResourcePlayed(raw)) {
					return true;
				}
			}
		}
		return false;
	}
}
