package net.brareren.machinest.sim;

import android.view.animation.Animation;

final class Rvpk$14   implements Animation.AnimationListener {
	
	private Rvpk activity;

	Rvpk$14(Rvpk rvpk) {
		this.activity = rvpk;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Drop start marks a reload and plays the removal sound. Shooting stays disabled until Rvpk$15
	 * re-enables it when the raise ends.
	 */
	public final void onAnimationStart(Animation animation) {
		this.activity.reloading = true;
		this.activity.reloadStreamId = this.activity.removeAmmoSounds.play(
				this.activity.removeAmmoStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
		this.activity.shotButton.setClickable(false);
		this.activity.reloadPhase = 1;
	}
}
