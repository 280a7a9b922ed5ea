/*
 * The first shot fires when the task runs and the next two follow shotInterval ms apart. Half an
 * interval after the third shot, the button is clickable again and okImage tilts back by
 * gunRotation/5. With shotInterval 100 that is shots at 0, 100 and 200 ms and the reset at 250 ms.
 */
package net.brareren.machinest.sim;

// fires the three shots of a burst, then re-enables the shot button
final class ShotRepeater implements Runnable {
	private Hot_V owner;
	ShotRepeater(Hot_V activity) {
		this.owner = activity;
	}
	@Override
	public void run() {
		owner.firing = false;
		owner.fireShot();
		owner.shotButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				owner.fireShot();
				owner.shotButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						owner.fireShot();
						owner.firing = true;
						owner.shotButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								owner.shotButton.setClickable(true);
								owner.okImage.setRotation(-owner.gunRotation / 5);
							}
						}, owner.shotInterval / 2);
					}
				}, owner.shotInterval);
			}
		}, owner.shotInterval);

	}
}
