/*
 * A screen that sells the full version as an in-app item and records the purchase on the device.
 * onCreate reads the current activation state and starts the billing helper, and once setup
 * succeeds it queries owned items so an earlier purchase is restored. The buy button starts the
 * purchase flow unless the app is already marked as purchased. A found or newly bought item is
 * consumed, and a successful consume, or a response of 7, sets isPurchased, stores a preference
 * flag and writes the license file. onDestroy disposes the helper and sets it to null, and every
 * billing callback checks for null so that callbacks arriving after that do nothing.
 */
package mirabex.apps.callblocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.tag.trivialdrivesample.util.IabHelper;
import com.tag.trivialdrivesample.util.IabResult;
import com.tag.trivialdrivesample.util.Inventory;
import com.tag.trivialdrivesample.util.Purchase;

import mirabex.apps.utility.ApplicationConstants;
import mirabex.apps.utility.FileUtility;

public class ActivityActiveApplication extends Activity {
	SharedPreferences preferences;
	// debug
	static final String TAG = "Activity Active Application";

	/**
	 * Product id used both to launch the purchase flow and to look the item up in the inventory
	 * and in purchase results, so it must match the id of the billed product.
	 */
	static final String ITEM_SKU = "activate_full_version_call_blocker";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	/**
	 * Billing helper created in onCreate and set to null in onDestroy, which is the signal that
	 * all listeners check before acting.
	 */
	IabHelper mHelper;
	/**
	 * Gates buyClick: while true, the purchase flow is not launched and an error dialog is shown.
	 */
	Boolean isPurchased = false;
	Context mContext;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_application);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContext = this;

		// The starting state comes from CheckValidUser, not from the preference that saveData
		// writes.
		isPurchased = CheckValidUser.checkIsActivated(getApplicationContext());
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(ActivityActiveApplication.this,
				base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// The activity can be destroyed while setup is still running asynchronously, and
				// then the helper is already null.
				if (mHelper == null)
					return;
				// Setup xong: hoi hang da mua de khoi phuc lan mua truoc
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		findViewById(R.id.btBuyFullVersion).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						buyClick(v);
					}
				});
	}

	/**
	 * Purchase flow results come back here with RC_REQUEST, and they must be handed to the helper,
	 * or the purchase listener is never called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onDestroy() {
		try {
			Log.d(TAG, "Destroying helper.");
			if (mHelper != null)
				mHelper.dispose();
			// Set to null after dispose so that pending billing callbacks return early instead of
			// using a disposed helper.
			mHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * getPreferences stores the flag in this activity's own private preferences file; commit
	 * writes it synchronously before the license file is written with the value 1.
	 */
	void saveData() {
		SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
		spe.putBoolean("isPurchased", true);
		spe.commit();
		saveFileLicense(1);
	}

	void loadData() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		isPurchased = sp.getBoolean("isPurchased", false);
	}

	void complain(String message) {
		alert("Error: " + message);
	}

	void alertMessage(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/**
	 * Reports false when there is no active network at all, and otherwise whether that network is
	 * connected or still connecting.
	 */
	public boolean hasConnections() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.isConnectedOrConnecting();
		}
	}

	// User clicked the buy full version button
	public void buyClick(View v) {
		if (isPurchased) {
			complain("Your app had purchased!");
		} else {
			String payload = "aaaaE$^%&%^&%&JKJKHJKHJK";
			// The payload goes to the purchase flow, but verifyDeveloperPayload never compares it
			// with the returned purchase.
			mHelper.launchPurchaseFlow(this, ITEM_SKU, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}

	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				// response 7: the item is already owned
				if (result.getResponse() == 7) {
					isPurchased = true;
					saveData();
					alert("You are purchased, please restart app to apply");
				}
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			// Only the full version sku is consumed; a purchase of any other sku is left
			// unconsumed and does not mark the app as purchased.
			if (purchase.getSku().equals(ITEM_SKU)) {

				// bought the full version, so consume it
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				// Same already-owned handling as in the purchase listener, so a restored install
				// is activated without a new purchase.
				if (result.getResponse() == 7) {
					isPurchased = true;
					saveData();
					alert("You are purchased, please restart app to apply");
				}

			}

			// An owned full version item is consumed here, and marking the app as purchased waits
			// until the consume callback reports success.
			Purchase gasPurchase = inventory.getPurchase(ITEM_SKU);
			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {

				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
						mConsumeFinishedListener);
				return;
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null)
				return;
			// ITEM_SKU is the only item consumed, so the sku is not checked
			if (result.isSuccess()) {
				isPurchased = true;
				saveData();
				alert("You are purchased, please restart app to apply");
			} else {
				complain("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Accepts every purchase; the developer payload is not checked.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow is routed to onBackPressed, so it leads to the dashboard, and the super
		// call still runs afterwards.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Starts the dashboard explicitly and finishes this screen, instead of returning to
		// whatever activity opened it.
		Intent in = new Intent(mContext, ActivityDashboard.class);
		startActivity(in);
		finish();
	}

	public void saveFileLicense(int license) {
		FileUtility futil = new FileUtility();
		// The license folder is created before readit.txt is read through FileUtility, which uses
		// the activity context.
		FileUtility.createDirIfNotExists(ApplicationConstants.PATH_FOLDER_LICENSE);
		String old_file_in_app = futil.LoadContentFile(mContext,
				"readit.txt");
		// the license file is written only when it has no content yet
		if (!FileUtility.checkStringNotNull(old_file_in_app)
				&& !FileUtility.checkStringNotNull(old_file_in_app)) {
			futil.SaveContentFile(mContext,
					"readit.txt",
					String.valueOf(license));
		}
	}
}
