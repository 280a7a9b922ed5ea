// Stand-in for the Chartboost SDK's logging levels (the SDK is not served here).
package com.chartboost.sdk.Libraries;

public final class CBLogging {
	public enum Level {
		ALL
	}
}
