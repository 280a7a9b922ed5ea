package net.brareren.machinest.sim;

final class Rvpk$11$1   implements Runnable {

	final Rvpk$11 firstShot;
	
	Rvpk$11$1(Rvpk$11 firstShot) {
		this.firstShot = firstShot;
	}

	/**
	 * Second burst shot. It schedules the third shot one fireDelay later.
	 */
	public final void run() {
		this.firstShot.activity.shoot();
		this.firstShot.activity.shotButton.postDelayed(new Rvpk$11$1$1(this),
				this.firstShot.activity.fireDelay);
	}
}
