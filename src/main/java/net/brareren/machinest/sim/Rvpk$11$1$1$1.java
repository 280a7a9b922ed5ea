package net.brareren.machinest.sim;

final class Rvpk$11$1$1$1  implements Runnable {
	private Rvpk$11$1$1 thirdShot;
	
	Rvpk$11$1$1$1(Rvpk$11$1$1 thirdShot) {
		this.thirdShot = thirdShot;
	}

	/**
	 * Ends the burst. The button is clickable again and the trigger image is tilted to
	 * -rotationScale / 5.
	 */
	public final void run() {
		this.thirdShot.secondShot.firstShot.activity.shotButton.setClickable(true);
		this.thirdShot.secondShot.firstShot.activity.okImage
				.setRotation(-this.thirdShot.secondShot.firstShot.activity.rotationScale / 5);
	}
}
