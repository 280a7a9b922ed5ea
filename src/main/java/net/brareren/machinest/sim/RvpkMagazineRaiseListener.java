/*
 * Finishes the Rvpk reload when the magazine raise animation ends, undoing the shotButton lock
 * that RvpkMagazineDropListener set when the drop started.
 */
package net.brareren.machinest.sim;

import android.view.View;
import android.view.animation.Animation;

import net.brareren.machinest.R;

final class RvpkMagazineRaiseListener   implements Animation.AnimationListener {
	private Rvpk activity;

	RvpkMagazineRaiseListener(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * When the raise ends, shooting and the magazine are enabled again. 150 ms later the close
	 * sound plays and the full feed image returns. closeStreamId keeps the stream ID that play()
	 * returns.
	 */
	public final void onAnimationEnd(Animation animation) {
		this.activity.shotButton.setClickable(true);
		this.activity.magazineView.setClickable(true);
		// The buttons unlock at once and only the sound and the images wait the 150 ms, so a shot
		// can land before the close sound plays.
		this.activity.magazineView.postDelayed(
				 
						new Runnable() {

							final public void run() {
								// boltSounds is the pool here, with closeSoundId played at full
								// volume on both channels, priority 0, no loop and normal rate.
								activity.closeStreamId = activity.boltSounds
										.play(activity.closeSoundId,
												1.0F, 1.0F, 0, 0, 1.0F);
								activity.ammoInView
										.setImageResource(R.drawable.ao_in_test3);
								activity.ammoInView
										.setVisibility(View.VISIBLE);
								activity.ammoView
										.setVisibility(View.VISIBLE);
							}
						}, 150);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
