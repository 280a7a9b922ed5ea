package net.brareren.machinest.sim;

import android.view.View;

/**
 * A tap on the RELOAD prompt opens the magazine, then closes it 800 ms later, after the 400 ms
 * open animation has finished. magazineBusy prevents another open until that delayed close runs.
 */
final class ReloadClickListener implements View.OnClickListener {
    private M268_TIGER tiger;

    ReloadClickListener(M268_TIGER tiger) {
        this.tiger = tiger;
    }

    @Override
    public final void onClick(View v) {
        if (!this.tiger.magazineBusy) {
            this.tiger.toggleMagazine();
            this.tiger.magazineBusy = true;
        }
        if (!this.tiger.magazineClosed) {
            final ReloadClickListener listener = this;
            this.tiger.magazineView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    listener.tiger.toggleMagazine();
                    listener.tiger.magazineBusy = false;
                }
            }, 800L);
        }
    }
}
