// Stand-in for com.startapp.android.publish.banner.Banner (ad library, not rebuilt).
// A plain View layouts can hold (view R.id.ads); it shows nothing. Only what mirabex.ads.ManagerAds calls.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

	public Banner(Context context) {
		super(context);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showBanner() {
	}
}
