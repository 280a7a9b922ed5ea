/*
 * Drives hold-to-fire on the Rvpk trigger. A down press creates a Handler that runs the repeating
 * task every fireDelay, and an up or a cancel removes it. touchHandler is the state shared by
 * onTouch and the task: non-null means a hold is live, and it is set back to null so that the next
 * press starts fresh. The trigger image tilts forward by a quarter of rotationScale on press and
 * back by the same amount on release.
 */
package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class RvpkFireTouchListener implements View.OnTouchListener
{
	/**
	 * Created once per hold and set to null when the hold ends; the repeating task reposts itself
	 * through it.
	 */
	private Handler touchHandler;
	private Rvpk activity;
	

	/**
	 * Repeats every fireDelay for as long as the hold lasts. It reschedules itself even when it
	 * does not fire: in other modes, or with ammo at 0.
	 */
	private Runnable run = new Runnable() {

		final public void run() {
			
			if (activity.ammo != 0 && activity.fireMode == 1) {
				activity.shoot();
			}
		 
			// Posting on touchHandler is what lets removeCallbacks on that same handler stop the
			// repeat.
			touchHandler.postDelayed(this, activity.fireDelay);
			
		}
	};

	RvpkFireTouchListener(Rvpk rvpk) {
		super();
		activity = rvpk;
	}

	/**
	 * A press is ignored while shotButton is not clickable, for example during a burst or a
	 * reload; a release or a cancelled touch always ends the hold. Early exits return true; every
	 * other path returns false.
	 */
	public final boolean onTouch(View button, MotionEvent event) {
		// Example: a down while a burst has made shotButton unclickable skips the switch and
		// returns false, while an up still reaches it.
		if (activity.shotButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
			switch (event.getAction()) {
			// A non-null handler means a hold is already running, so a second down is ignored.
			// The first shot comes one fireDelay after the press, not at once.
			case MotionEvent.ACTION_DOWN: {
				if (touchHandler != null) {
					return true;
				}
				// setRotation exists only from API 11, so older devices skip the tilt but still
				// fire.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					activity.okImage.setRotation(activity.rotationScale / 4.0f);
				}
				touchHandler = new Handler();
				touchHandler.postDelayed(run, activity.fireDelay);
				break;
			}
			// A release or a cancel stops the repeat and clears the handler so the next press can
			// start a new hold.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (touchHandler == null) {
					return true;
				}
				touchHandler.removeCallbacks(run);
				touchHandler = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					activity.okImage.setRotation(-activity.rotationScale / 4.0f);
				}
				break;
			}
			}
		}
		return false;
	}
}
