package net.brareren.machinest.sim;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drives full-auto fire. While the button is held, repeatFire runs every shotDelay. A non-null
 * holdHandler marks an active hold.
 */
final class FireTouchListener implements View.OnTouchListener {
    private Handler holdHandler;
    private Runnable repeatFire;
    private M268_TIGER tiger;

    FireTouchListener(M268_TIGER tiger) {
        this.tiger = tiger;
        final FireTouchListener s = this;
        this.repeatFire = new Runnable() {
            @Override
            public final void run() {
                // The loop keeps ticking in every mode but only fires in mode 1 with ammo left.
                // The first shot comes one shotDelay after touch-down, not at once.
                if (s.tiger.ammo != 0 && s.tiger.fireMode == 1) {
                    s.tiger.fire();
                }
                FireTouchListener.this.holdHandler.postDelayed(this, s.tiger.shotDelay);
            }
        };
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while the button is unclickable, for example during a reload or a
        // burst.
        if (this.tiger.shotButton.isClickable()) {
            switch (event.getAction()) {
                // 0 is ACTION_DOWN. A second down during an active hold is consumed without
                // starting another loop.
                case 0:
                    if (this.holdHandler != null) {
                        return true;
                    }
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.tiger.okImage.setRotation(this.tiger.recoilRange / 4.0f);
                    }
                    this.holdHandler = new Handler();
                    this.holdHandler.postDelayed(this.repeatFire, this.tiger.shotDelay);
                    break;
                // 1 is ACTION_UP. It stops the loop and turns okImage back. An up with no hold
                // running is consumed.
                case 1:
                    if (this.holdHandler == null) {
                        return true;
                    }
                    this.holdHandler.removeCallbacks(this.repeatFire);
                    this.holdHandler = null;
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.tiger.okImage.setRotation((-this.tiger.recoilRange) / 4.0f);
                        break;
                    }
                    break;
                default:
                    return false;
            }
            return false;
        }
        return false;
    }
}
