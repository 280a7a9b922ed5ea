package net.brareren.machinest.sim;

/**
 * Posted once, 500 ms after onCreate.
 */
final class AmmoCheckTask implements Runnable {
	AmmoCheckTask(Hot_V owner) {
	}

	@Override
	public void run() {
		if (MA.interstitialAd.a()) {
			MA.showInterstitial();
		}
	}

}
