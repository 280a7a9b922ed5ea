/*
 * Starts the Rvpk burst chain posted on shotButton. The second shot, the third shot and
 * RvpkBurstEndTask follow, each holding the one before it.
 */
package net.brareren.machinest.sim;

final class RvpkBurstTask   implements Runnable {  
	final Rvpk activity;
	
	RvpkBurstTask(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * First burst shot. It clears shooting and schedules the second shot one fireDelay later.
	 */
	public final void run() {
		this.activity.shooting = false;
		this.activity.shoot();
		this.activity.shotButton.postDelayed(new RvpkBurstSecondShot(this),
				this.activity.fireDelay);
	}
}
