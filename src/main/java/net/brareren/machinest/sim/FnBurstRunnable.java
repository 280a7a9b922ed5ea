/*
 * Starts a three-shot Ha_FN burst. Each runnable posts the next on fireButton and passes itself
 * on, so the later links reach activity through it.
 */
package net.brareren.machinest.sim;

/**
 * First of the three burst shots. Clears busy and schedules the second shot fireInterval later.
 */
final class FnBurstRunnable implements Runnable {
				final Ha_FN activity;
				FnBurstRunnable(Ha_FN fn){
					activity = fn;
				}
				@Override
				public void run() {
					activity.busy = false;
					activity.fireShot();
					activity.fireButton.postDelayed(new FnBurstStepRunnable(this), activity.fireInterval);
				}
			}
