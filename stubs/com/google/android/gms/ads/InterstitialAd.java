// Stand-in for Google Mobile Ads' InterstitialAd: ad services are not rebuilt here. There is no ad
// network, so every load fails with ERROR_CODE_NO_FILL, no ad is ever loaded and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}
	public void setAdUnitId(String adUnitId) {
	}
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
	/**
	 * An unset listener throws here; Mobile Ads doesn't.
	 */
	public void loadAd(AdRequest adRequest) {
		adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}
	public boolean isLoaded() {
		return false;
	}
	public void show() {
	}
}
