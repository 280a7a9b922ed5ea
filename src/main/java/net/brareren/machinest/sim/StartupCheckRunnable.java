/*
 * Calls MA.showInterstitial() when MA.interstitialAd.a() returns true. The activity argument is
 * not kept.
 */
package net.brareren.machinest.sim;

final class StartupCheckRunnable implements Runnable {
				@Override
				public void run() {
					if(MA.interstitialAd.a()){
					       MA.showInterstitial();
					}
				}
				StartupCheckRunnable(Ha_FN activity){
				}
			}
