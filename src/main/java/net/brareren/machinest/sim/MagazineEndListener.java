/*
 * Ends a reload when the magazine-close animation finishes. It makes the shot button and the
 * magazine clickable again, then 150 ms later plays the magazine-in sound and keeps its stream id
 * in magInStreamId. toggleMagazine attaches a new instance to the close animation on every call.
 */
package net.brareren.machinest.sim;

import android.view.animation.Animation;

class MagazineEndListener implements Animation.AnimationListener {
    private M268_TIGER tiger;

    MagazineEndListener(M268_TIGER tiger) {
        this.tiger = tiger;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tiger.shotButton.setClickable(true);
        this.tiger.magazineView.setClickable(true);
        final MagazineEndListener l = this;
        this.tiger.magazineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.tiger.magInStreamId = l.tiger.magInPool.play(l.tiger.magInSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }, 150L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
