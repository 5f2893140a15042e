package com.tag.trivialdrivesample.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mirabex.apps.callblocker.ActivityActiveApplication;
import mirabex.apps.callblocker.CheckValidUser;
import mirabex.apps.callblocker.HostRunner;
import mirabex.apps.callblocker.R;
import mirabex.apps.utility.FileUtility;

/**
 * Buy full version: the billing stand-in answers unpaid; only this test turns the store to
 * paid (an owned full version in the inventory) to see the licence file written.
 */
@RunWith(HostRunner.class)
@Config(shadows = BuyTest.ShadowStore.class, instrumentedPackages = "com.tag.trivialdrivesample.util")
public class BuyTest {
	static final String ITEM_SKU = "activate_full_version_call_blocker";

	/** The store's inventory: empty, or holding the bought full version when paid. */
	@Implements(IabHelper.class)
	public static class ShadowStore {
		static boolean paid;

		@Implementation
		protected Inventory queryInventory() {
			Inventory inventory = new Inventory();
			if (paid)
				inventory.mPurchaseMap.put(ITEM_SKU, new Purchase(ITEM_SKU));
			return inventory;
		}
	}

	@Test
	public void buyStaysUnpaidUntilTheStoreHoldsThePurchase() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowStore.paid = false;
		Activity buy = Robolectric.buildActivity(ActivityActiveApplication.class).setup().get();
		buy.findViewById(R.id.btBuyFullVersion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(context.getFileStreamPath("readit.txt").exists());
		assertFalse(CheckValidUser.checkIsActivated(context));

		// the store now holds the purchase: opening the buy screen restores it
		ShadowStore.paid = true;
		Robolectric.buildActivity(ActivityActiveApplication.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", new FileUtility().LoadContentFile(context, "readit.txt"));
		assertTrue(CheckValidUser.checkIsActivated(context));
	}
}
