package net.brareren.machinest.sim;

import android.view.animation.Animation;

import net.brareren.machinest.R;

final class Rvpk$15   implements Animation.AnimationListener {
	private Rvpk activity;

	Rvpk$15(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * When the raise ends, shooting and the magazine are enabled again. 150 ms later the close
	 * sound plays and the full feed image returns. setVisibility(0) is View.VISIBLE. closeStreamId
	 * keeps the stream ID that play() returns.
	 */
	public final void onAnimationEnd(Animation animation) {
		this.activity.shotButton.setClickable(true);
		this.activity.magazineView.setClickable(true);
		this.activity.magazineView.postDelayed(
				 
						new Runnable() {

							final public void run() {
								Rvpk$15.this.activity.closeStreamId = Rvpk$15.this.activity.boltSounds
										.play(Rvpk$15.this.activity.closeSoundId,
												1.0F, 1.0F, 0, 0, 1.0F);
								Rvpk$15.this.activity.ammoInView
										.setImageResource(R.drawable.ao_in_test3);
								Rvpk$15.this.activity.ammoInView
										.setVisibility(0);
								Rvpk$15.this.activity.ammoView
										.setVisibility(0);
							}
						}, 150);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
