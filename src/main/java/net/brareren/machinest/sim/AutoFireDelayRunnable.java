package net.brareren.machinest.sim;

/**
 * Third and last burst shot. Sets busy and schedules the reset after half a fireInterval: 45 ms,
 * or 225 ms in slow mode.
 */
final class AutoFireDelayRunnable implements Runnable {
											final AutoFireStepRunnable autoFireStepRunnable;

											AutoFireDelayRunnable(AutoFireStepRunnable afs) {
												autoFireStepRunnable = afs;
											}
											@Override
											public void run() {
												autoFireStepRunnable.autoFireRunnable.activity.fireShot();
												autoFireStepRunnable.autoFireRunnable.activity.busy = true;
												autoFireStepRunnable.autoFireRunnable.activity.fireButton.postDelayed(new AutoFireResetRunnable(this), autoFireStepRunnable.autoFireRunnable.activity.fireInterval / 2);
											}
										}
