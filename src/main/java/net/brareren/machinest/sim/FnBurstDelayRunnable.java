/*
 * Runs as the third link of a chain posted on fireButton, and reaches the Ha_FN activity by
 * walking back through the step and first runnables it holds.
 */
package net.brareren.machinest.sim;

/**
 * Third and last burst shot. Sets busy and schedules the reset after half a fireInterval: 45 ms,
 * or 225 ms in slow mode.
 */
final class FnBurstDelayRunnable implements Runnable {
											final FnBurstStepRunnable fnBurstStepRunnable;

											FnBurstDelayRunnable(FnBurstStepRunnable afs) {
												fnBurstStepRunnable = afs;
											}
											@Override
											public void run() {
												fnBurstStepRunnable.fnBurstRunnable.activity.fireShot();
												// busy is set after the shot, and the reset task
												// leaves it set. Only the first runnable of a burst
												// clears it.
												fnBurstStepRunnable.fnBurstRunnable.activity.busy = true;
												fnBurstStepRunnable.fnBurstRunnable.activity.fireButton.postDelayed(new FnBurstResetRunnable(this), fnBurstStepRunnable.fnBurstRunnable.activity.fireInterval / 2);
											}
										}
