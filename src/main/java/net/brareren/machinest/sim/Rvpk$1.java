package net.brareren.machinest.sim;

final class Rvpk$1 implements Runnable {
	Rvpk$1(Rvpk rvpk) {
	}

	/**
	 * Shows the interstitial only when isReady reports true; otherwise nothing happens.
	 */
	public final void run() {
		if (MA.interstitialAd.isReady()) {
			MA.showInterstitial();
		}

	}
}
