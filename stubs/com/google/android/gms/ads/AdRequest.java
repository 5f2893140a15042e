// Stand-in for com.google.android.gms.ads.AdRequest (ad library, not rebuilt).
// Only what mirabex.ads.ManagerAds calls: new AdRequest.Builder().build(). It asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

	AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
