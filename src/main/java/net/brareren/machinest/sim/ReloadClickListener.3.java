package net.brareren.machinest.sim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Tap on the reload label. It refills the magazine and rebuilds the shell column, which also hides
 * the label and reopens firing. The shells then slide up from 200 px below over 1.2 s, with the
 * reload sound at the start and the open sound at the end.
 */
final class ReloadClickListener implements View.OnClickListener {
	private MK activity;

	ReloadClickListener(MK activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.shellLayout.removeAllViews();
		activity.ammoLeft = activity.magazineSize;
		
		activity.reloadCount += 1;
		activity.populateShells(activity.ammoLeft - 15,
				activity.shellImage);
		TranslateAnimation reloadShells = new TranslateAnimation(0.0F,
				0.0F, 200.0F, 0.0F);
		reloadShells.setDuration(1200L);
		reloadShells.setInterpolator(new AccelerateDecelerateInterpolator());
		activity.shellLayout.startAnimation(reloadShells);
		reloadShells.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnonymousAnimation) {
				activity.reloadStream = activity.reloadPool.play(
						activity.reloadSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}

			@Override
			public void onAnimationRepeat(Animation paramAnonymousAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnonymousAnimation) {
				activity.openStream = activity.rpkOpenPool.play(
						activity.openSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
		});
	}
}
