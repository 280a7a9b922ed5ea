package net.brareren.machinest.sim;

final class AutoFireStep implements Runnable {
	
	final AutoFireTask task;
	
	AutoFireStep(AutoFireTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.fireShot();
		// Second burst shot, then the third shot fireDelay later.
		task.activity.shotButton.postDelayed(new AutoFireFollowUp(this), task.activity.fireDelay);
	}
}
