/*
 * Third link of the MK burst chain. It reaches MK through step.task.activity and hands itself to
 * ShotResetTask, which runs after it.
 */
package net.brareren.machinest.sim;

final class MkBurstFollowUp implements Runnable {
	
	
	final MkBurstStep step;

	MkBurstFollowUp(MkBurstStep step) {
		this.step = step;
	}
	
	@Override
	public final void run() {
		
		step.task.activity.fireShot();
		step.task.activity.firing = true;
		// Re-enable follows the third shot by fireDelay / 2, which is 40 ms normally.
		step.task.activity.shotButton.postDelayed(new ShotResetTask(this), step.task.activity.fireDelay / 2);
		
	}
	
}
