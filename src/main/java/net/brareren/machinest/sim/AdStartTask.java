/*
 * Calls MA.showInterstitial() only when MA.interstitialAd.a() returns true; the MK argument is
 * ignored.
 */
package net.brareren.machinest.sim;

final class AdStartTask implements Runnable {
	
	AdStartTask(MK activity) {
		
	}

	@Override
	public final void run() {
		if (MA.interstitialAd.a()){
		MA.showInterstitial();}
	}
}
