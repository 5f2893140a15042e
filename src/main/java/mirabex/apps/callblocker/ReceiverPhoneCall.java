/*
 * Handles phone-state and outgoing-call broadcasts to screen incoming calls against the app's
 * rules and to open the app from a dial code. When the phone rings, ringingCall stores the caller
 * in static fields, may start an overlay service, then runs the blacklist, unknown-caller and
 * prefix rules. Once a rule blocks the call, blockModeCall ignores later rules. Blocking can end
 * the call, reply by SMS, silence the ringer or hide the call screen, and the call is logged in
 * the app database. On the later idle state, endCall stops the overlay, restores any saved ringer
 * mode and removes the blocked number from the system call log.
 */
package mirabex.apps.callblocker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.utility.FileUtility;

/**
 * Static fields carry state from the ringing broadcast to the idle broadcast, which may arrive on
 * a different receiver instance.
 */
public class ReceiverPhoneCall extends BroadcastReceiver {
	private static final String TAG = "Phone call";
		
	Intent mIntent;
	Context context = null;
	private ITelephony telephonyService;
	private ListenerPhone mListenerPhone;
	
	private Cursor CPhones;
	private Cursor CSim;
	
	/**
	 * Number of the call being handled. It is kept until the next ringing broadcast that carries a
	 * number.
	 */
	static String incomingNumber;
	
	
	/**
	 * Ringer mode saved before silencing, where -1 means nothing is saved. Only the first
	 * silencing in a call records the user's mode, and endCall restores it.
	 */
	static int modeCall = -1;
	/**
	 * Becomes 1 once a rule has blocked the current call. It is reset on each ringing and read by
	 * blockModeCall and by endCall.
	 */
	static int checkbock = 0;
	
	
	/**
	 * Uses the same action as the SMS update. receivetype 1 marks a call, and the intent also
	 * carries the number and the current default mode.
	 */
	void updateViewWhenReceiveCall()
	{
		Intent intent_call = new Intent("call_block_new_sms");
		intent_call.setPackage(context.getPackageName());
		intent_call.putExtra("receivetype", 1);
		intent_call.putExtra("phonenumber", incomingNumber);
		intent_call.putExtra("callmode", getSettingDefaultModeCall());
		context.sendBroadcast(intent_call);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e(TAG, "receive call");
		
		this.context = context;
		mIntent = intent;
		
		Log.e(TAG, "check out going call");
		
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
			Log.e(TAG, "Received Outgoing Call");
			// Dialling a number that starts with *777* ends that outgoing call and opens the
			// dashboard instead.
			if (phoneNumber.startsWith("*777*")) {

				try {

					mListenerPhone = new ListenerPhone(context, intent);

					// getITelephony is a private method of the telephony object's class, so it is
					// found with getDeclaredMethod and opened with setAccessible before being
					// invoked.
					Class<?> c = Class.forName(mListenerPhone.getMtelephony().getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					telephonyService = (ITelephony) m.invoke(mListenerPhone.getMtelephony());
					telephonyService.endCall();

				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent1 = new Intent(context, ActivityDashboard.class);
				Log.i(TAG, "Starting ShaDoW Main Activity");
				// A receiver's context is not an activity, so starting one requires a new task.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
			
		}
		else
		{
			

			if (TextEnable.getEnableApp(context) == 1) {
				Log.e(TAG, "app enable");
				mListenerPhone = new ListenerPhone(context, intent);
				
				try {
					Class<?> c;
					
					c = Class.forName(mListenerPhone.getMtelephony().getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
		
					telephonyService = (ITelephony) m
							.invoke(mListenerPhone.getMtelephony());
					
					// Both methods run for every phone-state broadcast, and each acts only when
					// its own state, ringing or idle, holds.
					ringingCall(intent);
					endCall(intent);
					
					
					
				} catch (Exception e) {
				
					e.printStackTrace();
				}
				
			}else
			{
				Log.e(TAG, "app disable");
			}
		
		}
	
		
		
	}
	/**
	 * xoa so chan trong lich su
	 */
	private void deleteNumberBlockInCallLog(Context mContext,
			String number) {

		try {

			// Blocks the calling thread for three seconds so that the finished call is in the log
			// before the search runs.
			Thread.sleep(3000);
			Cursor cursor = mContext.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, null,
					CallLog.Calls.NUMBER + " =? ", new String[] { number },
					"_id DESC");

			// Deletes every log row with exactly this number, not only the latest call.
			while (cursor.moveToNext()) {
				Log.e(TAG, "delete number = " + number);
				int idOfRowToDelete = cursor.getInt(
						cursor.getColumnIndex("_id")); // ID of the row to be
														// deleted.
				mContext.getContentResolver().delete(
						Uri.withAppendedPath(CallLog.Calls.CONTENT_URI,
								String.valueOf(idOfRowToDelete)), "", null);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * so sanh du lieu trong black list
	 */
	private void BlockBlacklist(String incomingNumber) {

		DatabaseHanler db = new DatabaseHanler(context);

		String phone = incomingNumber;
		// Uses the same tail rule as for SMS: "+84912345678" becomes "912345678" and "0912345678"
		// becomes "12345678". Only containment is tested here, not equality with the full number.
		if (phone.contains("+")) {
			if (phone.length() > 5)
				phone = phone.substring(4);
		} else {
			if (phone.length() > 5)
				phone = phone.substring(2);
		}
		ArrayList<String> alBlack = new ArrayList<String>();

		List<BlackListItem> ListBlack = db.getBlackListItem(null, null, null, null, null);
		if (ListBlack.size() != 0) {
			for (BlackListItem blackListItem : ListBlack) {
				if (blackListItem.getPhoneNumber().contains(phone)) {
					blockModeCall(blackListItem.getMode());
					checkbock = 1;
				}
			}
		}
	}

	/**
	 * Blocks with the default mode when the number matches no contact and no SIM entry exactly. An
	 * error while reading the SIM book skips the block.
	 */
	private void BlockUnknowContact(String incomingNumber) {
		String contactNumber = null;
		String SimNumber = null;
		int CheckNumber = 0;

		// Check contact
		CPhones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				Phone.NUMBER + "=?",
				new String[] { incomingNumber }, null);
		while (CPhones.moveToNext()) {
			contactNumber = CPhones.getString(CPhones
					.getColumnIndex(Phone.NUMBER));
			if (incomingNumber.contentEquals(contactNumber)) {
				CheckNumber = 1;
			}
		}
		CPhones.close();

		// Check Sim
		Uri simUri = Uri.parse("content://icc/adn");
		CSim = context.getContentResolver().query(simUri, null,
				Phone.NUMBER + "=?", new String[] { incomingNumber }, null);

		try {

			while (CSim.moveToNext()) {
				SimNumber = CSim.getString(CSim.getColumnIndex("number"));
				if (incomingNumber.contentEquals(SimNumber)) {
					CheckNumber = 1;
				}
			}
			CSim.close();
			if (CheckNumber == 0) {

				blockModeCall(getSettingDefaultModeCall());
				checkbock = 1;
			}

		} catch (Exception ex) {

		}
	}

	// Kiem tra xem so dien thoai da co trong danh ba
	private String fGetName(String incomingNumber) {
		// Returns the display name of the first contact whose number equals the caller exactly, or
		// null when there is none.
		String contactName = null;
		String result = null;
		Cursor CPhones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				Phone.NUMBER + "=?",
				new String[] { incomingNumber }, null);
		if (CPhones.moveToNext()) {
			contactName = CPhones.getString(CPhones
					.getColumnIndex(Phone.DISPLAY_NAME));
			result = contactName;
		}
		CPhones.close();
		return result;
	}

	/*
	 * lay mode trong setting
	 */

	private int getSettingDefaultCall(){
		// Call rule bit mask: 0x01 blocks unknown callers, 0x02 shows the caller overlay, and 0x04
		// blocks by number prefix.
		DatabaseHanler db = new DatabaseHanler(context);
		Setting mSetting = db.getSetting(null);
		int defaultcall = mSetting.getBlockCallSetting();
		return defaultcall;
		
	}
	/**
	 * This is the same default mode the SMS receiver reads; calls use its high four bits.
	 */
	private int getSettingDefaultModeCall()
	{
		DatabaseHanler db = new DatabaseHanler(context);
		Setting mSetting = db.getSetting(null);
		int modecall = mSetting.getDefaultModel();
		return modecall;
		
	}
	private void blockModeCall(int status) {
		// a call already blocked by one rule is not blocked again by the next
		if (checkbock == 1)
			return;
		try {
			// Refreshes the telephony interface. If this fails, the one fetched in onReceive stays
			// in use.
			Class<?> c = Class.forName(mListenerPhone.getMtelephony().getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(mListenerPhone.getMtelephony());
		} catch (Exception ex) {
		}
		Log.e(TAG, " status =" +(status & 0xF0));
		// The high four bits choose the action. 0x10 and 0x30 send a headset-hook key release and
		// end the call. 0x20 does the same and then texts the caller. 0x40 ends the call and texts
		// without the key event. 0x50 silences the ringer, and 0x60 silences it and then shows the
		// home screen. Any other value does nothing.
		switch (status & 0xF0) {
			//decline
		case 0x10: {
					
					// The key event goes out as an ordered media-button broadcast before endCall
					// is invoked.
					Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent k = new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_HEADSETHOOK);
					i.putExtra(Intent.EXTRA_KEY_EVENT, k);
					context.sendOrderedBroadcast(i, null);
					telephonyService.endCall();
				}
				break;
		case 0x20: //putAsBusing
		{
			Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent k = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			i.putExtra(Intent.EXTRA_KEY_EVENT, k);
			context.sendOrderedBroadcast(i, null);
			telephonyService.endCall();
			// The reply goes to the number as received, through the default SMS manager.
			SmsManager smsmanager = SmsManager.getDefault();
			smsmanager.sendTextMessage(incomingNumber, null, "I'm busing",
					null, null);
		}
		break;

		case 0x30: //declineAdnBusing
		{
			Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent k = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			i.putExtra(Intent.EXTRA_KEY_EVENT, k);
			context.sendOrderedBroadcast(i, null);
			telephonyService.endCall();
		}
		break;

		case 0x40: {
			telephonyService.endCall();
			SmsManager smsmanager = SmsManager.getDefault();
			smsmanager.sendTextMessage(incomingNumber, null, "I'm busing",
					null, null);

		}
		break;

		case 0x50: {
			// Silence the ringer
			AudioManager audiomanage = (AudioManager) context
					.getSystemService(context.AUDIO_SERVICE);
			// The mode is saved only while the field is -1, so a second silencing in the same call
			// cannot overwrite the user's mode with silent.
			if (modeCall == -1)
				modeCall = audiomanage.getRingerMode();
			audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		}
		break;
		
		case 0x60: {
			AudioManager audiomanage = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
			if (modeCall == -1)
				modeCall = audiomanage.getRingerMode();
			audiomanage.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			try {
				// Pauses half a second on the calling thread before the home screen is brought up
				// over the call screen.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HideScreen(context);
		}
		break;
		}
	}

	/**
	 * Starts the launcher's home screen in a new task, using the field context rather than the
	 * argument.
	 */
	private void HideScreen(Context hideContext) {
		mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_HOME);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
		
	}

	/**
	 * Builds a notification that opens the call history on tap, clears itself when tapped, and
	 * plays the default sound and vibration. It always uses id 0, so each new notification
	 * replaces the last.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context,
				ActivityCallHistory.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.notify(0, notification);
	}

	/**
	 * Acts only once the phone is idle again. It stops the overlay, puts back a saved ringer mode
	 * and resets the saved value, then removes the blocked number from the call log if a rule
	 * fired.
	 */
	void endCall(Intent intent) {
		int isIdle = mListenerPhone.fIdleCall();
		
		if (isIdle == 1) {
			Log.e(TAG, "end call");
			
			Intent intent1 = new Intent(context, ServiceIcon.class);
			context.stopService(intent1);
			
			
			if (modeCall != -1) {
				// Restore the saved ringer mode

				AudioManager audiomanage1 = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
				audiomanage1.setRingerMode(modeCall);
				modeCall = -1;
			}

			if (checkbock != 0) {
				deleteNumberBlockInCallLog(context, incomingNumber);
			}
		}
	}

	/**
	 * When the phone rings, takes the number from the broadcast, resets the block flag, and runs
	 * the rules that the settings enable.
	 */
	void ringingCall(Intent intent) {
		
		int isRinging = mListenerPhone.fIncomingCall();

		if (isRinging == 1) {
			
			if (FileUtility.checkStringNotNull(intent
					.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))) {

				incomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			} else {
				// khong co so goi den: khong dung lai so cua cuoc goi truoc
				return;
			}
			// The flag is cleared only after a new number is known, so the idle step of this call
			// sees only this call's result.
			checkbock = 0;
			
			
			if((getSettingDefaultCall() & 0x02) == 2)
			{
				Intent intent1 = new Intent(context, ServiceIcon.class);
				intent1.putExtra("phonenumber", incomingNumber);
				// Callers with no matching contact are shown as "unknown".
				if(fGetName(incomingNumber) == null)
				{
					intent1.putExtra("name", "unknown");
				}else{
					intent1.putExtra("name", fGetName(incomingNumber));
				}
				context.startService(intent1);
			}
		
			
		
			
			// Rules run only if the default mode has a call action: 0x20 runs them, 0x02 does not.
			if ((getSettingDefaultModeCall() & 0xF0) != 0 ) {
				BlockBlacklist(incomingNumber);
				if((getSettingDefaultCall() & 0x01) == 1)
				{
					BlockUnknowContact(incomingNumber);
				}
			
				if((getSettingDefaultCall() & 0x04) == 4)
				{
					DatabaseHanler db = new DatabaseHanler(context);
					if(db.getHeaderPhones("headerPhoneCall", null, null, null, null, null)!=null)
					{
						ArrayList<String> headerPrefixes = new ArrayList<String>();
					
					
						List<HeaderPhone> ListHeader = db.getHeaderPhones("headerPhoneCall", null, null, null, null, null);
						
						for (int i = 0; i < ListHeader.size(); i++) {
							String header = ListHeader.get(i).getHeader();
							
							// Tests the raw number prefix; the first matching prefix blocks the
							// call and stops the loop.
							if (incomingNumber.startsWith(header)) {
								blockModeCall(getSettingDefaultModeCall());
								checkbock = 1;
								break;
							}
						}	
					}
					
				}
				getSettingDefaultCall();
				
				
				
			}

			if (checkbock == 1) { 
			
			
				Calendar cal = Calendar.getInstance();

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String datetime = df.format(cal.getTime());
				
				
				DatabaseHanler db = new DatabaseHanler(context);
				// The log entry records the call part of the default mode, even when the mode
				// applied came from a matching blacklist entry.
				CallBlockedItem item = new CallBlockedItem(incomingNumber,datetime, getSettingDefaultModeCall() & 0xF0);
				db.insertCallBlockItem(item);
				// Then tells the app's screens about the new entry.
				updateViewWhenReceiveCall();
				
			}
		}
	}
}
