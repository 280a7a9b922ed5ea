/*
 * Starts the MK burst chain. MkBurstStep and MkBurstFollowUp follow on shotButton, and only the
 * third link sets firing back to true.
 */
package net.brareren.machinest.sim;

final class MkBurstTask implements Runnable {

	final MK activity;	

	MkBurstTask(MK activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// First shot of a three-shot burst; shots are fireDelay apart.
		activity.firing = false;
		activity.fireShot();
		activity.shotButton.postDelayed(new MkBurstStep(this),
				activity.fireDelay);
	}
}
