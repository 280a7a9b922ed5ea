/*
 * Last link of the Rvpk burst chain. It reaches the activity back through the third, second and
 * first shot tasks.
 */
package net.brareren.machinest.sim;

final class RvpkBurstEndTask  implements Runnable {
	private RvpkBurstThirdShot thirdShot;
	
	RvpkBurstEndTask(RvpkBurstThirdShot thirdShot) {
		this.thirdShot = thirdShot;
	}

	/**
	 * Ends the burst. The button is clickable again and the trigger image is tilted to
	 * -rotationScale / 5.
	 */
	public final void run() {
		// Only the button is re-enabled here; shooting keeps the true value that the third shot
		// set.
		this.thirdShot.secondShot.firstShot.activity.shotButton.setClickable(true);
		this.thirdShot.secondShot.firstShot.activity.okImage
				.setRotation(-this.thirdShot.secondShot.firstShot.activity.rotationScale / 5);
	}
}
