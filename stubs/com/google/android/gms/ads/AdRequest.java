// Stand-in for the ads SDK's ad request (the SDK is not served here): it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		/** Adds a test device. */
		public Builder b(String device) {
			// The device is dropped, unlike the real builder, which records it.
			return this;
		}

		/** Builds the request. */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
