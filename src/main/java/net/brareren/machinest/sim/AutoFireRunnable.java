package net.brareren.machinest.sim;

/**
 * First of the three burst shots. Clears busy and schedules the second shot fireInterval later.
 */
final class AutoFireRunnable implements Runnable {
				final Ha_FN activity;
				AutoFireRunnable(Ha_FN fn){
					activity = fn;
				}
				@Override
				public void run() {
					activity.busy = false;
					activity.fireShot();
					activity.fireButton.postDelayed(new AutoFireStepRunnable(this), activity.fireInterval);
				}
			}
