package net.brareren.machinest.sim;

/**
 * Ends the burst. Makes fireButton clickable again, which re-enables FireTouchListener too, and
 * rests the trigger at -kickRotation/5 degrees.
 */
final class AutoFireResetRunnable implements Runnable {
											private AutoFireDelayRunnable autoFireDelayRunnable;

											AutoFireResetRunnable(AutoFireDelayRunnable afdr) {
												autoFireDelayRunnable = afdr;
											}
											@Override
											public void run() {
												autoFireDelayRunnable.autoFireStepRunnable.autoFireRunnable.activity.fireButton.setClickable(true);

												autoFireDelayRunnable.autoFireStepRunnable.autoFireRunnable.activity.triggerImage.setRotation(-autoFireDelayRunnable.autoFireStepRunnable.autoFireRunnable.activity.kickRotation/5);
											}
										}
