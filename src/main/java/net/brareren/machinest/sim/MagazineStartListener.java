/*
 * Begins a reload when the magazine-open animation starts. It sets reloading, which stops the
 * magazine reopening, plays the magazine-out sound into magOutStreamId, locks the shot button and
 * sets reloadStage to 1.
 */
package net.brareren.machinest.sim;

import android.view.animation.Animation;

final class MagazineStartListener implements Animation.AnimationListener {
    private M268_TIGER tiger;

    MagazineStartListener(M268_TIGER tiger) {
        this.tiger = tiger;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.tiger.reloading = true;
        this.tiger.magOutStreamId = this.tiger.ammoOutPool.play(this.tiger.ammoOutSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        this.tiger.shotButton.setClickable(false);
        this.tiger.reloadStage = 1;
    }
}
