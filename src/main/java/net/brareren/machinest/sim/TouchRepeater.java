/*
 * Full-auto fire while the shot button is held. A press creates the handler and schedules
 * repeatTask, which fires its first shot one shotInterval later, not at the press. Release or
 * cancel removes the task and clears the handler. Because the handler doubles as the held flag, a
 * second press while held is consumed and ignored.
 */
package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class TouchRepeater implements View.OnTouchListener {
	private Hot_V owner;
	private Handler handler;
	private Runnable repeatTask;

	TouchRepeater(Hot_V owner) {
		this.owner = owner;
		repeatTask = new Runnable() {
			@Override
			public void run() {
				if (owner.ammoLeft != 0 && owner.fireMode == 1) {
					owner.fireShot();
				}
				// Reposts itself even when it does not fire, so the loop keeps running on empty or
				// in another fire mode until release.
				handler.postDelayed(this, owner.shotInterval);
			}
		};
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press counts only while the button is clickable; a release or a cancel always ends it.
		if (owner.shotButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (handler == null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						owner.okImage.setRotation(owner.gunRotation / 4);
					handler = new Handler();
					handler.postDelayed(repeatTask, owner.shotInterval);
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (handler != null) {
					handler.removeCallbacks(repeatTask);
					handler = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						owner.okImage.setRotation(-owner.gunRotation / 4);
				} else {
					return true;
				}
				break;
			default:
				break;
			}
		// Returning false lets the button process the event itself, so the click still reaches
		// onClick's buttonShot case. The true returns above consume duplicate presses and releases
		// instead.
		return false;
	}
}
