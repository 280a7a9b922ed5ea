package net.brareren.machinest.sim;

/**
 * Second burst shot. It reaches the activity through the first runnable and schedules the third
 * shot fireInterval later.
 */
final class AutoFireStepRunnable implements Runnable {
										final AutoFireRunnable autoFireRunnable;
										AutoFireStepRunnable(AutoFireRunnable af){
											autoFireRunnable = af;
										}
										@Override
										public void run() {
											autoFireRunnable.activity.fireShot();
											autoFireRunnable.activity.fireButton.postDelayed(new AutoFireDelayRunnable(this), autoFireRunnable.activity.fireInterval);
										}
									}
