// Stand-in for com.google.android.gms.ads.InterstitialAd (ad library, not rebuilt).
// Loads and shows nothing. Only what mirabex.ads.ManagerAds calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// no ad network: nothing is loaded
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
