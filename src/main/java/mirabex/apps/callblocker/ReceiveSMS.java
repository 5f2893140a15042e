/*
 * Checks each incoming SMS, when the app is enabled, against blocking rules kept in the app
 * database: blacklist, unknown sender, banned content and number prefixes. The rules share the
 * joined message text, the sender and a checkblock flag held in fields. blockModeSMS does nothing
 * once checkblock is 1, so after one rule has blocked a message, later rules in the same pass take
 * no action. Blocking either deletes the SMS from the system inbox after a delay, or deletes it,
 * stores it in the app's own table and broadcasts an update to the app's screens.
 */
package mirabex.apps.callblocker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.model.SmsBlockedItem;

/**
 * Per-message state lives in instance fields. The service that registers this receiver reuses one
 * instance for every SMS, so values from the previous message stay until they are overwritten.
 */
@SuppressLint("SimpleDateFormat")
public class ReceiveSMS extends BroadcastReceiver {
	final String TAG = "RECEIVE SMS";
	final String ACTION = "android.provider.Telephony.SEND_SMS";
	Calendar dt;
	public static int MSG_TPE;
	String MSG_TYPE;
	
	Context mContext;
	String messageBody = null;
	String phoneNumber = null;

	/**
	 * Set to 1 once a rule has blocked the current message. It is reset at the start of each SMS
	 * and read by blockModeSMS, so later rules do nothing.
	 */
	int checkblock = 0;
	
	/**
	 * Becomes 1 when a message is stored in the app's table, and is passed on to listeners.
	 * Nothing in this class sets it back to 0.
	 */
	int saveapp = 0;
	/**
	 * The broadcast is limited to this package, and receivetype 2 marks it as an SMS. It carries
	 * the sender, the body, the saveapp flag and the current default mode.
	 */
	void updateViewWhenReceiveSMS()
	{
		Log.e(TAG, "da send broadcast");
		
		Intent intent_sms = new Intent("call_block_new_sms");
		intent_sms.setPackage(mContext.getPackageName());
		intent_sms.putExtra("receivetype", 2);
		intent_sms.putExtra("phonenumber", phoneNumber);
		intent_sms.putExtra("messenger", messageBody);
		intent_sms.putExtra("saveapp", saveapp);
		intent_sms.putExtra("modesms", getSettingDefaultModeSMS());
		mContext.sendBroadcast(intent_sms);
	}
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		DatabaseHanler db = new DatabaseHanler(context);
		MSG_TYPE = intent.getAction();
		// Nothing is checked unless the action is an incoming SMS and the app's enable switch
		// reads 1.
		if (MSG_TYPE.equals("android.provider.Telephony.SMS_RECEIVED") && TextEnable.getEnableApp(context) == 1) {
			try {
				dt = Calendar.getInstance();
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				// A long SMS arrives as several PDUs. Their bodies are joined in order into one
				// text, which the content and inbox-delete steps use.
				messageBody = "";

				SmsMessage[] msgs = new SmsMessage[pdus.length];
				android.util.Log.e(TAG, "1");
				for (int i = 0; i < msgs.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					messageBody += msgs[i].getMessageBody();
					System.out.println(messageBody);
					if (msgs[i] != null) {
						phoneNumber = msgs[i].getOriginatingAddress();
					}
				}
				android.util.Log.e(TAG, " tin nhan =" + messageBody + " sodt = "
						+ phoneNumber);	
				// Clears the flag left over from the previous message, which the shared instance
				// would otherwise still hold.
				checkblock = 0;
				// The default mode packs the SMS action in the low four bits and the call action
				// in the high four. With 0x21, SMS mode is 1 and the rules run; with 0x20 every
				// SMS rule is skipped.
				if ((getSettingDefaultModeSMS() & 0x0F) != 0) { 
					BlockBlacklist(phoneNumber);
					// The SMS rule setting is a bit mask: 0x01 blocks senders missing from
					// contacts and SIM, 0x02 blocks by content, and 0x04 blocks by number prefix.
					if((getSettingDefaultSMS() & 0x01) == 1)
					{
						BlockUnknowContact(phoneNumber);
					}
					if((getSettingDefaultSMS() & 0x02) == 2) 
					{
						ArrayList<String> alContent = new ArrayList<String>();
						
						List<ContentSmsBlock> listContent = db.getContentSmsBlocks(null, null, null, null, null);
						if (listContent.size()!= 0){
							for(int i = 0; i<listContent.size();i++)
							{
								String content = listContent.get(i).getContent();
								// Case-sensitive substring test. The first stored phrase found in
								// the joined body triggers the block and ends handling of this
								// message.
								if(messageBody.contains(content))
								{
									blockModeSMS(getSettingDefaultModeSMS());
									return ;
								}
							}
							
							
						}
					}	
					
					
					// The prefix is tested against the raw sender string, so it must be written in
					// the same form the network delivers, for example with or without a plus sign.
					if((getSettingDefaultSMS() & 0x04) == 4 && db.getHeaderPhones("headerPhoneSms", null, null, null, null, null)!=null){
						ArrayList<String> headerSMS = new ArrayList<String>();
						List<HeaderPhone> ListHeader = db.getHeaderPhones("headerPhoneSms", null, null, null, null, null);
						
						for (int i = 0; i < ListHeader.size(); i++) {
							String header = ListHeader.get(i).getHeader();
							
							if (phoneNumber.startsWith(header)) {
								blockModeSMS(getSettingDefaultModeSMS());
								checkblock = 1;
								return ;
							}
						}
					}	
				
			
				
					
				}
				if (checkblock == 1) {
					

					Calendar cal = Calendar.getInstance();

					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String datetime = df.format(cal.getTime());
				
				
				}
			
				
			} catch (Exception e) {
				// Any failure, such as a missing pdus extra, ends handling of this SMS without
				// blocking it.
				e.printStackTrace();
			}
		}
	}

	/*
	 * so sanh du lieu trong black list
	 */
	private void BlockBlacklist(String incomingNumber) {

		DatabaseHanler db = new DatabaseHanler(mContext);

		// Strips a leading code before comparing: four characters when there is a plus
		// ("+84912345678" becomes "912345678"), otherwise two ("0912345678" becomes "12345678").
		// Numbers of five characters or fewer are kept whole.
		String phone = incomingNumber;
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
				// An entry matches if it contains that tail or equals the raw sender. Each match
				// passes the entry's own mode, but after the first block the guard in blockModeSMS
				// turns later calls into no-ops.
				if (blackListItem.getPhoneNumber().contains(phone)|| blackListItem.getPhoneNumber().equals(phoneNumber)) {
					blockModeSMS(blackListItem.getMode());
					checkblock = 1;
				}
				
			}
		}
	}
	
	/**
	 * Creates a new database helper on each call, so every rule check reads the current settings
	 * row.
	 */
	private int getSettingDefaultSMS(){
		DatabaseHanler db = new DatabaseHanler(mContext);
		
		Setting mSetting = db.getSetting(null);
		int blockSmsSetting = mSetting.getBlockSmsSetting();
		return blockSmsSetting;
		
	}
	private int getSettingDefaultModeSMS()
	{
		DatabaseHanler db = new DatabaseHanler(mContext);
		Setting mSetting = db.getSetting(null);
		int DefaultModeSms = mSetting.getDefaultModel();
		return DefaultModeSms;
	}
	/*
	 * block a so dien thoai
	 */
	private void blockModeSMS(int status) {
		// a SMS already blocked by one rule is not blocked again by the next
		if (checkblock == 1)
			return;
		DatabaseHanler db = new DatabaseHanler(mContext);
		
		Toast.makeText(mContext, "+block1"+status, Toast.LENGTH_LONG).show();

		// Only the low four bits choose the action. 1 deletes the message from the inbox, 2
		// deletes it and keeps a copy in the app's blocked list, and any other value leaves the
		// SMS in place.
		int mode = status & 0x0F;
		Toast.makeText(mContext, "+block1"+mode, Toast.LENGTH_LONG).show();
		switch (mode) {

		case 1: // decline
			deleteSMS(mContext, messageBody, phoneNumber); //delete sms tren` inbox
			
			break;
		case 2: // putAsIread
			deleteSMS(mContext, messageBody, phoneNumber);
			//luu lai sms
			fInsertSMS(phoneNumber,messageBody,SmsBlockedItem.RECEIVE,db);
			// Set before the broadcast so that listeners learn the message was saved.
			saveapp = 1;
			updateViewWhenReceiveSMS();
			break;
		
		}
	}
	/**
	 * Stores the message as a blocked item of the given type, stamped with the current time to the
	 * minute in the form yyyy-MM-dd HH:mm.
	 */
	private void fInsertSMS( String phoneNumber,
			String messageBody,int type,DatabaseHanler dbh) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String datetime = df.format(cal.getTime());
		SmsBlockedItem item= new SmsBlockedItem(phoneNumber,datetime, type,messageBody);
		dbh.insertSmsBlockItem(item);
	}
	/**
	 * abortBroadcast stops an ordered SMS broadcast from reaching lower-priority receivers. The
	 * inbox row is removed three seconds later on the main thread, which gives the message time to
	 * be written first.
	 */
	public void deleteSMS(final Context context, final String message, final String number) {
		abortBroadcast();
		// cho 3 giay de tin nhan vao inbox roi moi xoa, khong chan luong chinh
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uriSms = Uri.parse("content://sms/inbox");
					// Finds inbox rows with exactly this sender and full body, newest first, and
					// deletes only the newest. If none is found, nothing is removed.
					Cursor c = context.getContentResolver().query(uriSms, null,
							"address =? and body =?",
							new String[] { number, message }, "_id DESC");
					if (c != null && c.moveToFirst()) {

						// The first column is read as the row id for the delete URI.
						long id = c.getLong(0);
						context.getContentResolver().delete(
								Uri.parse("content://sms/" + id), null, null);
					}
					if (c != null)
						c.close();

				} catch (Exception e) {
					// Any failure in the query or delete shows a toast instead of propagating.
					Toast.makeText(context, "Could not delete SMS from inbox", Toast.LENGTH_LONG).show();
				}
			}
		}, 3000);
	}
	/**
	 * Treats the sender as known only if the contacts provider or the SIM phone book holds exactly
	 * the same string. A contact saved as "0912345678" does not match "+84912345678". An unknown
	 * sender is blocked with the default mode.
	 */
	private void BlockUnknowContact(String incomingNumber) {
		Cursor CPhones;
		Cursor CSim;
		String contactNumber = null;
		String SimNumber = null;
		int CheckNumber = 0;

		// Check contact
		CPhones = mContext.getContentResolver().query(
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
		CSim = mContext.getContentResolver().query(simUri, null,
				Phone.NUMBER + "=?", new String[] { incomingNumber }, null);
		while (CSim.moveToNext()) {
			SimNumber = CSim.getString(CSim.getColumnIndex("number"));
			if (incomingNumber.contentEquals(SimNumber)) {
			
				CheckNumber = 1;
			}
		}
		CSim.close();
		if (CheckNumber == 0) {
			blockModeSMS(getSettingDefaultModeSMS());
			checkblock = 1;
		}
	}
	
}
