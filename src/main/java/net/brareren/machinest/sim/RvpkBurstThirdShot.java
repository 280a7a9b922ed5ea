/*
 * Third link of the Rvpk burst chain. It is built from the second shot and reaches the activity
 * through secondShot.firstShot.
 */
package net.brareren.machinest.sim;

final class RvpkBurstThirdShot    implements Runnable {

		
	final RvpkBurstSecondShot secondShot;

	RvpkBurstThirdShot(RvpkBurstSecondShot secondShot) {
		this.secondShot = secondShot;
	}

	/**
	 * Third and last shot. It sets shooting and re-enables the button half a fireDelay later: 50
	 * ms, or 250 in slow mode.
	 */
	public final void run() {
		this.secondShot.firstShot.activity.shoot();
		// shooting is set only after this last shot; RvpkBurstTask cleared it before the first.
		this.secondShot.firstShot.activity.shooting = true;
		this.secondShot.firstShot.activity.shotButton.postDelayed(
				new RvpkBurstEndTask(this), this.secondShot.firstShot.activity.fireDelay / 2);
	}
}
