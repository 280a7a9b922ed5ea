/*
 * Middle link of the three-shot Rvpk burst. firstShot is kept both to reach the activity and so
 * that later links can walk back through it.
 */
package net.brareren.machinest.sim;

final class RvpkBurstSecondShot   implements Runnable {

	final RvpkBurstTask firstShot;
	
	RvpkBurstSecondShot(RvpkBurstTask firstShot) {
		this.firstShot = firstShot;
	}

	/**
	 * Second burst shot. It schedules the third shot one fireDelay later.
	 */
	public final void run() {
		this.firstShot.activity.shoot();
		this.firstShot.activity.shotButton.postDelayed(new RvpkBurstThirdShot(this),
				this.firstShot.activity.fireDelay);
	}
}
