package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-auto firing while the button is held. The first shot comes fireDelay after touch-down, then
 * one every fireDelay, for as long as fireMode is 1 and rounds remain.
 */
final class FireTouchListener implements View.OnTouchListener {

	private MK activity;
	private Handler handler;
	private Runnable repeater;
	FireTouchListener(MK act){
		activity = act;
		repeater = new Runnable() {
			@Override
			public void run() {
				if (activity.ammoLeft != 0 && activity.fireMode == 1)
					activity.fireShot();
				// The repeater reschedules itself even when it does not fire; only ACTION_UP stops
				// it.
				handler.postDelayed(this, activity.fireDelay);
			}
		};
	}
	
	@Override
	public final boolean onTouch(View paramAnonymousView,
			MotionEvent paramAnonymousMotionEvent) {
		// Touches are ignored while the button is unclickable, for example during a burst.
		if (activity.shotButton.isClickable()) {
			switch (paramAnonymousMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A null handler means the button is not held. A second DOWN while held is
				// consumed without starting another repeater.
				if (handler == null) {
					if (Build.VERSION.SDK_INT >= 11) {
						activity.okIcon.setRotation(activity.kickStep / (float) 4);
					}
					handler = new Handler();
					handler.postDelayed(repeater, activity.fireDelay);
					break;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (handler != null) {
					handler.removeCallbacks(repeater);
					handler = null;
					if (Build.VERSION.SDK_INT >= 11) {
						activity.okIcon.setRotation(-activity.kickStep / (float) 4);
					}
					break;
				}
				return true;
			default:
				break;
			}
		}
		// Returning false lets the click still reach MK.onClick.
		return false;
	}
}
