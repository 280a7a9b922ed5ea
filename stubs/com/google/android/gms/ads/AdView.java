// Stand-in for the ads SDK's banner view (the SDK is not served here): an empty View that
// the app can place in a layout; loading, resuming, pausing and destroying do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	/**
	 * The real view throws unless the size and unit id are set first; this stub skips that check.
	 */
	public void loadAd(AdRequest request) {
	}

	/** Resume. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Destroy. */
	public void c() {
	}
}
