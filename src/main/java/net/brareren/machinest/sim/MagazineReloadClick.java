/*
 * Refills the magazine when the reload text is tapped: clears the bullet views, resets ammoLeft,
 * counts the reload and draws 35 new bullets through loadMagazine. It then plays the reload sound
 * and keeps its stream id in reloadStreamId.
 */
package net.brareren.machinest.sim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class MagazineReloadClick implements View.OnClickListener {

	private Hot_V owner;

	MagazineReloadClick(Hot_V owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.gunFeedLayout.removeAllViews();
		owner.ammoLeft = owner.magazineSize;
		owner.reloadCount++;
		owner.loadMagazine(owner.ammoLeft - 15, owner.shellId);
		// The feed starts 100 px below its place and eases back up over 1500 ms.
		TranslateAnimation myAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 100, Animation.ABSOLUTE, 0);
		myAnim.setDuration(1500);
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		myAnim.setInterpolator(interpolator);
		owner.gunFeedLayout.startAnimation(myAnim);
		// make the reload sound
		owner.reloadStreamId = owner.reloadSound.play(owner.redInSoundId, 1, 1, 0, 0, 1);
	}

}
