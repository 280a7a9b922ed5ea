package net.brareren.machinest.sim;

final class Rvpk$1 implements Runnable {
	Rvpk$1(Rvpk rvpk) {
	}

	/**
	 * Shows the interstitial only when a() reports it ready; otherwise nothing happens.
	 */
	public final void run() {
		if (MA.interstitialAd.a()) {
			MA.showInterstitial();
		}

	}
}
