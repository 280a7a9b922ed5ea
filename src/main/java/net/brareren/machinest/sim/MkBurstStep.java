/*
 * Middle link of the MK burst chain. It holds MkBurstTask so that it and the later links can reach
 * its activity.
 */
package net.brareren.machinest.sim;

final class MkBurstStep implements Runnable {
	
	final MkBurstTask task;
	
	MkBurstStep(MkBurstTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.fireShot();
		// Second burst shot, then the third shot fireDelay later.
		task.activity.shotButton.postDelayed(new MkBurstFollowUp(this), task.activity.fireDelay);
	}
}
