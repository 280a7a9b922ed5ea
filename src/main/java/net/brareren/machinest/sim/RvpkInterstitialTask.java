/*
 * Rvpk's delayed interstitial check. It keeps no reference to the activity and reads only MA's
 * static field.
 */
package net.brareren.machinest.sim;

final class RvpkInterstitialTask implements Runnable {
	RvpkInterstitialTask(Rvpk rvpk) {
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
