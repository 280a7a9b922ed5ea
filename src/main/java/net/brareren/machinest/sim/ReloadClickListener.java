/*
 * Refills the magazine when the reload label is tapped. It clears red, resets currentAmmo, plays
 * the insertion sound and lays out the rounds with loadMagazine, which hides the label. It then
 * slides red up into place.
 */
package net.brareren.machinest.sim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class ReloadClickListener implements View.OnClickListener {

	// Reference to the activity
	private Ha_FN activity;

	ReloadClickListener(Ha_FN a) {
		activity = a;
	}

	@Override
	public void onClick(View reload) {
		activity.red.removeAllViews();
		activity.currentAmmo = activity.magazineSize;
		activity.redInStreamId = activity.redInSound.play(activity.redInSoundID, 1, 1, 0, 0, 1);
		activity.reloadCount++;

		activity.loadMagazine(activity.currentAmmo, activity.bulletRedResources);
		// red starts 300 px lower and eases up over 1.2 s.
		TranslateAnimation bulleta = new TranslateAnimation(0.0f,0.0f,300,0.0f);
		bulleta.setDuration(1200);
		bulleta.setInterpolator(new AccelerateDecelerateInterpolator());
		activity.red.startAnimation(bulleta);
	}

}
