// Stand-in for the ads SDK's banner sizes (the SDK is not served here).
package com.google.android.gms.ads;

public final class AdSize {
	/** The smart banner size. */
	public static final AdSize g = new AdSize();
}
