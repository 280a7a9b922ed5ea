package net.brareren.machinest.sim;

final class Rvpk$11   implements Runnable {  
	final Rvpk activity;
	
	Rvpk$11(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * First burst shot. It clears shooting and schedules the second shot one fireDelay later.
	 */
	public final void run() {
		this.activity.shooting = false;
		this.activity.shoot();
		this.activity.shotButton.postDelayed(new Rvpk$11$1(this),
				this.activity.fireDelay);
	}
}
