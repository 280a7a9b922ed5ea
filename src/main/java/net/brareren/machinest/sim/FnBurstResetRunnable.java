/*
 * Runs as the last link of the Ha_FN burst chain. It reaches the activity by walking back through
 * the delay, step and first runnables.
 */
package net.brareren.machinest.sim;

/**
 * Ends the burst. Makes fireButton clickable again, which re-enables FireTouchListener too, and
 * rests the trigger at -kickRotation/5 degrees.
 */
final class FnBurstResetRunnable implements Runnable {
											private FnBurstDelayRunnable fnBurstDelayRunnable;

											FnBurstResetRunnable(FnBurstDelayRunnable afdr) {
												fnBurstDelayRunnable = afdr;
											}
											@Override
											public void run() {
												// Nothing else is undone here: busy keeps the value
												// that the third shot gave it.
												fnBurstDelayRunnable.fnBurstStepRunnable.fnBurstRunnable.activity.fireButton.setClickable(true);

												fnBurstDelayRunnable.fnBurstStepRunnable.fnBurstRunnable.activity.triggerImage.setRotation(-fnBurstDelayRunnable.fnBurstStepRunnable.fnBurstRunnable.activity.kickRotation/5);
											}
										}
