/*
 * Runs 500 ms after onCreate and calls MA.showInterstitial only when MA.interstitialAd.a() returns
 * true.
 */
package net.brareren.machinest.sim;

final class InitDelayTask implements Runnable {
    InitDelayTask(M268_TIGER m268_TIGER) {
    }

    @Override
    public final void run() {
        if (MA.interstitialAd.a()) {
            MA.showInterstitial();
        }
    }
}
