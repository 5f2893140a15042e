/*
 * Static helpers that act on the phone: place a call, send a text, and add or remove a launcher
 * shortcut that opens the dashboard. Both shortcut methods build their target intent through one
 * shared helper, so a removal carries the same intent as the earlier add.
 */
package mirabex.apps.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import mirabex.apps.callblocker.ActivityDashboard;

public class ControlPhoneAction {

	/**
	 * Starts the call directly (ACTION_CALL), so the app needs the CALL_PHONE permission.
	 */
	public static void makeCall(Activity activity, String number) {
		// The number goes unencoded into a tel: URI, so for "0901" the data is "tel:0901".
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		activity.startActivity(callIntent);
	}

	public static void sendSMS(String number, String text) {
		SmsManager sms = SmsManager.getDefault();
		// Null sent and delivery intents mean the app gets no report of whether the message went
		// out.
		sms.sendTextMessage(number, null, text, null, null);
	}

	/**
	 * The intent the launcher shortcut opens; add and delete must use the same one.
	 */
	static Intent shortcutIntent(Context context) {
		Intent intent = new Intent(context, ActivityDashboard.class);
		intent.setAction(Intent.ACTION_MAIN);
		return intent;
	}

	public static void addShortcut(Context context, String name, int iconResId) {
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent(context));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(addIntent);
	}

	public static void deleteShortCut(Context context, String name) {
		// The name passed here must equal the one given to addShortcut.
		Intent delIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		delIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent(context));
		delIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		context.sendBroadcast(delIntent);
	}
}
