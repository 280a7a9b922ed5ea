/*
 * Middle link of the Ha_FN burst chain: it fires, then posts FnBurstDelayRunnable with itself as
 * the way back to the activity.
 */
package net.brareren.machinest.sim;

/**
 * Second burst shot. It reaches the activity through the first runnable and schedules the third
 * shot fireInterval later.
 */
final class FnBurstStepRunnable implements Runnable {
										final FnBurstRunnable fnBurstRunnable;
										FnBurstStepRunnable(FnBurstRunnable af){
											fnBurstRunnable = af;
										}
										@Override
										public void run() {
											fnBurstRunnable.activity.fireShot();
											// Shots stay fireInterval apart because each link
											// posts the next only after its own shot.
											fnBurstRunnable.activity.fireButton.postDelayed(new FnBurstDelayRunnable(this), fnBurstRunnable.activity.fireInterval);
										}
									}
