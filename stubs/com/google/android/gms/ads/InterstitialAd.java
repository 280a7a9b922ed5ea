// Stand-in for the ads SDK's interstitial (the SDK is not served here): it is ready once an
// ad is loaded, and showing it closes it at once, so that it is no longer ready.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Ready at once, unlike the real ad, which loads over the network and may fail.
		loaded = true;
	}

	/** Whether an ad is loaded and ready to show. */
	public boolean a() {
		return loaded;
	}

	/** Shows the ad, which closes at once. */
	public void b() {
		loaded = false;
		if (listener != null) {
			listener.c();
		}
	}
}
