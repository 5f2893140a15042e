// Stand-in for com.tag.trivialdrivesample.util.Purchase (in-app billing helper, not rebuilt).
// The stand-in never makes one; only code in this package (a test) can. Only what ActivityActiveApplication calls.
package com.tag.trivialdrivesample.util;

public class Purchase {
	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
