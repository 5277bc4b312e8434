// Stand-in for Google Mobile Ads' AdListener: ad services are not rebuilt here. Only the members
// MainActivity calls; both callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
	public void onAdFailedToLoad(int errorCode) {
	}
}
