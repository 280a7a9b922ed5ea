/*
 * Calls MA.showInterstitial only when MA.interstitialAd.a() returns true. The owner passed in is
 * not kept.
 */
package net.brareren.machinest.sim;

/**
 * Posted once, 500 ms after onCreate.
 */
final class InterstitialCheckTask implements Runnable {
	InterstitialCheckTask(Hot_V owner) {
	}

	@Override
	public void run() {
		if (MA.interstitialAd.a()) {
			MA.showInterstitial();
		}
	}

}
