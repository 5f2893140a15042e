// Stand-in for com.google.android.gms.ads.AdView (ad library, not rebuilt).
// A plain View a layout can hold; it loads and shows nothing. Only what mirabex.ads.ManagerAds calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// no ad network: nothing is loaded
	}
}
