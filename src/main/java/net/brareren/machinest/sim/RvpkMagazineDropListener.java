/*
 * Starts the Rvpk reload when the magazine drop animation begins; the end and repeat callbacks do
 * nothing.
 */
package net.brareren.machinest.sim;

import android.view.animation.Animation;

final class RvpkMagazineDropListener   implements Animation.AnimationListener {
	
	private Rvpk activity;

	RvpkMagazineDropListener(Rvpk rvpk) {
		this.activity = rvpk;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Drop start marks a reload and plays the removal sound. Shooting stays disabled until
	 * RvpkMagazineRaiseListener re-enables it when the raise ends.
	 */
	public final void onAnimationStart(Animation animation) {
		this.activity.reloading = true;
		// removeAmmoStreamId goes in as play()'s sound ID, and the stream ID that play() returns
		// is stored in reloadStreamId.
		this.activity.reloadStreamId = this.activity.removeAmmoSounds.play(
				this.activity.removeAmmoStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
		this.activity.shotButton.setClickable(false);
		this.activity.reloadPhase = 1;
	}
}
