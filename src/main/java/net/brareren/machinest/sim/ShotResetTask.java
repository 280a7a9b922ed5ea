/*
 * Makes MK's shot button clickable again and turns okIcon by -kickStep / 5, reaching the activity
 * through parentTask.step.task.activity.
 */
package net.brareren.machinest.sim;

import android.os.Build;

final class ShotResetTask implements Runnable {
	
	private MkBurstFollowUp parentTask;

	ShotResetTask (MkBurstFollowUp parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public final void run() {
		parentTask.step.task.activity.shotButton.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			parentTask.step.task.activity.okIcon
					.setRotation(-parentTask.step.task.activity.kickStep / 5);
		}
	}
}
