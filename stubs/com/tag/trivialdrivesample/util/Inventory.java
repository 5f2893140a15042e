// Stand-in for com.tag.trivialdrivesample.util.Inventory (in-app billing helper, not rebuilt).
// The stand-in's inventory holds no purchase; only code in this package (a test) can put one in.
package com.tag.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory() {
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
