/*
 * Handles boot and time-tick broadcasts. On boot it starts ServiceDateTimeChange. On each tick it
 * prunes blocked-call and blocked-SMS history older than the configured number of days, then adds
 * 60 seconds to the trial spend time. That spend time is written to both the sdcard and the
 * internal spendtime.txt files, which CheckValidUser.getSpendTime reads back, taking the larger of
 * the two.
 */
package mirabex.apps.callblocker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.utility.ApplicationConstants;
import mirabex.apps.utility.FileUtility;

@SuppressLint("SimpleDateFormat")
public class ReceiveDateTimeChange extends BroadcastReceiver {

	final String TAG = "Receive Date Time Change";

	@Override
	public void onReceive(Context context, Intent intent) {
		// compareTo returning 0 means the action string equals the constant.
		if (intent.getAction().compareTo(Intent.ACTION_BOOT_COMPLETED) == 0) {
			Log.e(TAG, "DemoReceiver.onReceive(ACTION_BOOT_COMPLETED)");
			context.startService(new Intent(context, ServiceDateTimeChange.class));
		} else if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
			// The day limit is read or reset first, so that a missing or zero setting is written
			// back as 30 before any pruning.
			int date_limited = getDateLimited(context);
			deleteHistoryOutOfDate(context, date_limited);
			// TIME_TICK den moi phut: cong 60 giay vao thoi gian dung thu
			updateLicenseFile(context, CheckValidUser.getSpendTime(context) + 60);
		} else {
			Log.e(TAG, "DateTimeChangeReceive.onReceive(" + intent.getAction() + ")");
		}
	}

	/**
	 * A tap opens ActivityDashboard with CLEAR_TOP and SINGLE_TOP set. Each call uses notification
	 * id 0, so a new notification replaces the previous one.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, ActivityDashboard.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;

		// Vibrate if vibrate is enabled
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);
	}

	private void updateLicenseFile(Context context, int value) {
		FileUtility futil = new FileUtility();
		// The same value goes to both files. Because getSpendTime takes the maximum, losing one
		// file does not lower the count. For example, with sdcard 600 and the internal file
		// missing, the next tick writes 660 to both.
		FileUtility.createDirIfNotExists(ApplicationConstants.PATH_FOLDER_LICENSE);
		futil.saveContentFileToSdCard(String.valueOf(value), ApplicationConstants.PATH_FOLDER_LICENSE, "spendtime.txt");
		futil.SaveContentFile(context, "spendtime.txt", String.valueOf(value));
	}

	void deleteHistoryOutOfDate(Context context, int date_limited) {
		Calendar cal = Calendar.getInstance();
		// Runs only on the tick at 00:00, so pruning happens once a day. For example, with a limit
		// of 30, the cutoff is 30 days before today at 00:00:00, and call and SMS rows whose
		// date_time is below it are deleted.
		if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
			cal.add(Calendar.DATE, -date_limited);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String last_out_date = sdf.format(cal.getTime());

			DatabaseHanler db = new DatabaseHanler(context);
			db.deleteCallBlockItem("date_time < ?", new String[] { last_out_date });
			db.deleteSmsBlockItem("date_time < ?", new String[] { last_out_date });
		}
	}

	/**
	 * Returns 30 when the file is missing, unparseable or holds 0, and writes 30 back to
	 * history_limited in those cases; any other parsed value is returned as it is.
	 */
	int getDateLimited(Context context) {
		FileUtility futil = new FileUtility();
		int limited_date = 30;
		try {
			limited_date = Integer.parseInt(futil.LoadContentFile(context, "history_limited"));
			if (limited_date == 0) {
				// write default to file
				limited_date = 30;
				futil.SaveContentFile(context, "history_limited", "" + limited_date);
			}
		} catch (Exception e) {
			// write default to file
			futil.SaveContentFile(context, "history_limited", "" + limited_date);
			e.printStackTrace();
		}

		return limited_date;
	}
}
