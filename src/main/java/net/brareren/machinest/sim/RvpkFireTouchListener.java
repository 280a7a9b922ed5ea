package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class RvpkFireTouchListener implements View.OnTouchListener
{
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
	public final boolean onTouch(View button, MotionEvent ski) {
		boolean clickOn = true;
		
		if (activity.shotButton.isClickable() || ski.getAction() != 0) {
			switch (ski.getAction()) {
			// 0 is ACTION_DOWN. A non-null handler means a hold is already running, so a second
			// down is ignored. The first shot comes one fireDelay after the press, not at once.
			case 0: {
				if (touchHandler != null) {
					return clickOn;
				}
				if (Build.VERSION.SDK_INT >= 11) {
					activity.okImage.setRotation(activity.rotationScale / 4.0f);
				}
				touchHandler = new Handler();
				touchHandler.postDelayed(run, activity.fireDelay);
				break;
			}
			// 1 is ACTION_UP and 3 ACTION_CANCEL. Each stops the repeat and clears the handler so
			// the next press can start a new hold.
			case 1:
			case 3: {
				if (touchHandler == null) {
					return clickOn;
				}
				touchHandler.removeCallbacks(run);
				touchHandler = null;
				if (Build.VERSION.SDK_INT >= 11) {
					activity.okImage.setRotation(-activity.rotationScale / 4.0f);
				}
				break;
			}
			}
		}
		return false;
	}
}
