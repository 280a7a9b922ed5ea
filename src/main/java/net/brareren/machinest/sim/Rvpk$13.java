package net.brareren.machinest.sim;

import android.view.View;

final class Rvpk$13   implements View.OnClickListener  {
 
	private Rvpk activity;

	Rvpk$13(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * Drops the magazine, then raises it 800 ms later, after the 500 ms drop has finished.
	 * magazineBusy blocks further drops until the raise is scheduled to run.
	 */
	public final void onClick(View view) {
		if (!this.activity.magazineBusy) {
			this.activity.toggleMagazine();
			this.activity.magazineBusy = true;
		}

		if (!this.activity.magazineClosed) {
			this.activity.magazineView.postDelayed(
					new Runnable() {
						final public void run() {
							Rvpk$13.this.activity.toggleMagazine();
							Rvpk$13.this.activity.magazineBusy = false;
						}
					}, 800);
		}
	}
}
