/*
 * Runs a whole reload from one tap by calling toggleMagazine twice, with the second call posted on
 * magazineView.
 */
package net.brareren.machinest.sim;

import android.view.View;

final class RvpkReloadClickListener   implements View.OnClickListener  {
 
	private Rvpk activity;

	RvpkReloadClickListener(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * Drops the magazine, then raises it 800 ms later, after the 500 ms drop has finished.
	 * magazineBusy blocks further taps until the raise has run. A magazine already dropped by hand
	 * is only raised.
	 */
	public final void onClick(View view) {
		if (!this.activity.magazineBusy) {
			this.activity.toggleMagazine();

			// If the first toggle left magazineClosed true, no second toggle is posted and
			// magazineBusy stays false.
			if (!this.activity.magazineClosed) {
				this.activity.magazineBusy = true;
				this.activity.magazineView.postDelayed(
						new Runnable() {
							final public void run() {
								activity.toggleMagazine();
								activity.magazineBusy = false;
							}
						}, 800);
			}
		}
	}
}
