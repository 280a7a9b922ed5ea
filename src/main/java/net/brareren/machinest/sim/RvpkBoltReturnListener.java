/*
 * Chains a second animation onto the first: when the animation it listens to ends, repidView
 * slides back using the activity's slideInAnim.
 */
package net.brareren.machinest.sim;

import android.view.animation.Animation;

final class RvpkBoltReturnListener   implements Animation.AnimationListener {
	
	private Rvpk activity;
	  
	RvpkBoltReturnListener(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * Returns repid to rest over a fixed 40 ms, regardless of fireDelay or slow mode.
	 */
	public final void onAnimationEnd(Animation animation) {
		this.activity.slideInAnim.setDuration( 40);
		// Fill-after keeps repidView at the end position once the return has finished.
		this.activity.slideInAnim.setFillAfter(true);
		this.activity.repidView.startAnimation(this.activity.slideInAnim);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
