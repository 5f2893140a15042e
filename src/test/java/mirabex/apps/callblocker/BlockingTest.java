/*
 * Robolectric tests that send the phone's own broadcasts (phone state, outgoing call, incoming
 * SMS) to the app's receivers and check the outcome. They look at ended calls counted by
 * DeviceTelephony, rows in the call and SMS history tables, the device call log and SMS inbox,
 * started services and activities, and the app's "call_block_new_sms" broadcast. Each test starts
 * from one settings row written in setUp. Options are then changed through updateSettingBlockCall,
 * updateSettingBlockSms and updateSettingDefault, and the blocker is switched on or off through
 * TextEnable.
 */
package mirabex.apps.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.model.SmsBlockedItem;
import mirabex.stubs.DeviceDataProvider;
import mirabex.stubs.DeviceTelephony;

/** Call and SMS blocking: the phone's call and SMS broadcasts reach the manifest receivers. */
@RunWith(HostRunner.class)
public class BlockingTest {
	private static final String SPAM = "0987654321";
	private Application app;
	private DatabaseHanler db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHanler(app);
		// the default row, as ActivityDashboard.initSetting makes it
		db.insertSetting(new Setting("", "", 17, 1, 1));
	}

	@Test
	public void blacklistedCallIsEndedRecordedAndWipedFromCallLog() {
		// Mode 0x11 sets call mode 1, so the ring is ended and recorded with status 0x10, which is
		// the mode with its low four bits cleared.
		db.insertBlackListItem(new BlackListItem(SPAM, "Spam", 0x11));
		DeviceDataProvider.addCallLog(SPAM);
		DeviceDataProvider.addCallLog("0911222333");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, SPAM);
		assertEquals(1, DeviceTelephony.endedCalls());
		List<CallBlockedItem> history = db.getCallBlockItem(null, null, null, null, null);
		assertEquals(1, history.size());
		assertEquals(SPAM, history.get(0).getPhoneNumber());
		assertEquals(0x10, history.get(0).getStatus());
		// The app also broadcasts the blocked number, which is what lets an open profile refresh.
		assertEquals(SPAM, lastNews().getStringExtra("phonenumber"));

		// Once the phone is back to idle, the blocked number's entries are removed from the call
		// log while other callers' entries stay.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(0, count("content://call_log/calls", "number =?", SPAM));
		assertEquals(1, count("content://call_log/calls", "number =?", "0911222333"));
		// a ring without the number extra does not reuse the last caller's number
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
		assertEquals(1, DeviceTelephony.endedCalls());
		assertEquals(1, db.getCallBlockItem(null, null, null, null, null).size());
	}

	@Test
	public void disabledBlockerLetsBlacklistedCallRing() {
		// Writing "0" turns the blocker off. The SMS test later writes "1" to turn it back on.
		TextEnable.fTextCreate("0", app);
		db.insertBlackListItem(new BlackListItem(SPAM, "Spam", 0x11));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, SPAM);
		assertEquals(0, DeviceTelephony.endedCalls());
		assertTrue(db.getCallBlockItem(null, null, null, null, null).isEmpty());
	}

	@Test
	public void unknownCallerIsBlockedOnlyWithOptionAndWhenNotInContactsOrSim() {
		DeviceDataProvider.addContact("Anna", "0911000001");
		DeviceDataProvider.addSimEntry("Binh", "0933000003");
		db.updateSettingBlockCall(0);
		// With call option 0 an unknown number rings through. Option 0x01 then blocks it, but not
		// numbers found in contacts or on the SIM.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0922000002");
		db.updateSettingBlockCall(0x01);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0911000001");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0933000003");
		assertEquals(0, DeviceTelephony.endedCalls());
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0922000002");
		assertEquals(1, DeviceTelephony.endedCalls());
		List<CallBlockedItem> history = db.getCallBlockItem(null, null, null, null, null);
		assertEquals(1, history.size());
		assertEquals("0922000002", history.get(0).getPhoneNumber());
	}

	@Test
	public void callPrefixListBlocksOnlyWithPrefixOption() {
		db.insertHeaderPhoneCall(new HeaderPhone("0120"));
		db.updateSettingBlockCall(0);
		// The prefix list is ignored until option 0x04. After that only numbers starting with 0120
		// are ended, not 0980120345, which holds it in the middle.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01201234567");
		db.updateSettingBlockCall(0x04);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0988123456");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0980120345");
		assertEquals(0, DeviceTelephony.endedCalls());
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01201234567");
		assertEquals(1, DeviceTelephony.endedCalls());
		List<CallBlockedItem> history = db.getCallBlockItem(null, null, null, null, null);
		assertEquals(1, history.size());
		assertEquals("01201234567", history.get(0).getPhoneNumber());
	}

	@Test
	public void outgoingSecretCodeReopensDashboard() {
		outgoing("0987654321");
		assertNull(shadowOf(app).getNextStartedActivity());
		// The code ends the outgoing call and opens the dashboard, while an ordinary number starts
		// nothing.
		outgoing("*777*1234");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityDashboard.class.getName(), started.getComponent().getClassName());
		assertEquals(1, DeviceTelephony.endedCalls());
	}

	@Test
	public void overlayButtonAddsAndRemovesCallerOnBlacklist() {
		// Option 0x02 shows the overlay icon for unknown callers, started with the name "unknown".
		db.updateSettingBlockCall(0x02);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0944555666");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceIcon.class.getName(), started.getComponent().getClassName());
		assertEquals("unknown", started.getStringExtra("name"));

		ServiceController<ServiceIcon> controller = Robolectric.buildService(ServiceIcon.class, started)
				.create().startCommand(0, 1);
		ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
		// The overlay is the most recently added window view.
		View button = windows.getViews().get(windows.getViews().size() - 1);
		// A tap while the number is not listed adds it with the caller name the service was given.
		button.performClick();
		List<BlackListItem> black = db.getBlackListItem(null, null, null, null, null);
		assertEquals(1, black.size());
		assertEquals("0944555666", black.get(0).getPhoneNumber());
		assertEquals("unknown", black.get(0).getName());
		// the next ring looks the number up again: now a tap removes it
		controller.startCommand(0, 2);
		button.performClick();
		assertTrue(db.getBlackListItem(null, null, null, null, null).isEmpty());
		// dragging the icon moves it and changes nothing
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 4, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 4, 5, 0));
		// Idle runs any click queued by the touch sequence, so the unchanged table shows the drag
		// was not taken as a tap.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db.getBlackListItem(null, null, null, null, null).isEmpty());
		// a sticky restart hands no intent: the service stops instead of crashing
		controller.get().onStartCommand(null, 0, 3);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());

		// The call going idle stops the overlay service.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(ServiceIcon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	// the on/off switch, and a blacklist match blocked with the number's own SMS mode
	@Test
	public void blacklistedSmsFollowsSwitchAndItsOwnMode() {
		// the default SMS mode stays Reject (0x11); SPAM's own mode is Block and keep
		db.insertBlackListItem(new BlackListItem(SPAM, "Spam", 0x12));
		// 0x13 carries SMS mode 3, which lets the message through.
		db.insertBlackListItem(new BlackListItem("0966777888", "Friend", 0x13));
		DeviceDataProvider.addContact("Chi", "0911222333");
		DeviceDataProvider.addInboxSms(SPAM, "Win a prize now");
		DeviceDataProvider.addInboxSms("0911222333", "See you");
		final List<String> messagingApp = new ArrayList<String>();
		// Registered by the test, this receiver counts SMS broadcasts that get past the app's
		// receiver, so a blocked message leaves the count unchanged.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				messagingApp.add(intent.getAction());
			}
		}, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

		// A sender saved in contacts and not on the blacklist passes through.
		sms("0911222333", "See you");
		assertEquals(1, messagingApp.size());
		TextEnable.fTextCreate("0", app);
		sms(SPAM, "Win a prize now");
		assertEquals(2, messagingApp.size());
		// With the blocker off even the blacklisted sender passes, and its inbox copy stays.
		assertEquals(1, count("content://sms/inbox", "address =?", SPAM));
		assertTrue(db.getSmsBlockItem(null, null, null, null, null).isEmpty());
		TextEnable.fTextCreate("1", app);
		sms("0966777888", "Let through");
		assertEquals(3, messagingApp.size());
		assertTrue(db.getSmsBlockItem(null, null, null, null, null).isEmpty());
		sms(SPAM, "Win a prize now");
		assertEquals(3, messagingApp.size());
		// the receiver returns at once; the inbox copy goes 3 s later
		assertEquals(1, count("content://sms/inbox", "address =?", SPAM));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, count("content://sms/inbox", "address =?", SPAM));
		assertEquals(1, count("content://sms/inbox", "address =?", "0911222333"));
		ArrayList<SmsBlockedItem> history = db.getSmsBlockItem(null, null, null, null, null);
		assertEquals(1, history.size());
		assertEquals(SPAM, history.get(0).getPhoneNumber());
		assertEquals("Win a prize now", history.get(0).getContent());
		Intent news = lastNews();
		// Type 2 marks a blocked SMS, and the text travels as "messenger".
		assertEquals(2, news.getIntExtra("receivetype", 0));
		assertEquals("Win a prize now", news.getStringExtra("messenger"));
	}

	@Test
	public void smsContentListBlocksOnlyWithContentOption() {
		db.updateSettingDefault(0x12);
		db.insertContentSmsBlock(new ContentSmsBlock("lottery"));
		db.updateSettingBlockSms(0);
		// Option 0 ignores the content list. With 0x02 only the message containing "lottery" is
		// recorded.
		sms("0955000111", "Your lottery prize");
		db.updateSettingBlockSms(0x02);
		sms("0955000111", "Lunch at noon");
		assertTrue(db.getSmsBlockItem(null, null, null, null, null).isEmpty());
		sms("0955000111", "Your lottery prize");
		ArrayList<SmsBlockedItem> history = db.getSmsBlockItem(null, null, null, null, null);
		assertEquals(1, history.size());
		assertEquals("Your lottery prize", history.get(0).getContent());
	}

	// the SMS prefix list follows the prefix option (0x04) alone
	@Test
	public void smsPrefixListBlocksOnlyWithPrefixOption() {
		db.updateSettingDefault(0x12);
		db.insertHeaderPhoneSms(new HeaderPhone("0120"));
		DeviceDataProvider.addContact("Dung", "01201234567");
		DeviceDataProvider.addContact("Em", "0988123456");
		// 0x03 sets only the 0x01 and 0x02 bits, so the prefix list stays off and nothing is
		// recorded.
		db.updateSettingBlockSms(0x03);
		sms("01201234567", "Hello");
		sms("0988123456", "Hello");
		assertTrue(db.getSmsBlockItem(null, null, null, null, null).isEmpty());
		db.updateSettingBlockSms(0x04);
		sms("01201234567", "Hello");
		sms("0988123456", "Hello");
		sms("0980120345", "Hello");
		ArrayList<SmsBlockedItem> history = db.getSmsBlockItem(null, null, null, null, null);
		// The 0120 sender is blocked even though it is saved in contacts. 0980120345 holds the
		// prefix only in the middle.
		assertEquals(1, history.size());
		assertEquals("01201234567", history.get(0).getPhoneNumber());
	}

	/**
	 * Sends a phone-state change and runs the main looper so the receiver's work finishes before
	 * the asserts. A null number leaves the incoming-number extra out.
	 */
	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null)
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void outgoing(String number) {
		// Ordered, as the platform sends this action, so a receiver can change or cancel the call
		// through the result data.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sms(String from, String text) {
		// An ordered broadcast, so the app's receiver can abort it and keep it from later
		// receivers. "pdus" holds one raw PDU.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, text) }), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent lastNews() {
		Intent news = null;
		// Keeps the last matching intent among all broadcasts the app sent, or null when there
		// were none.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("call_block_new_sms".equals(intent.getAction()))
				news = intent;
		return news;
	}

	private int count(String uri, String selection, String arg) {
		// Counts the rows of a content provider that match a one-argument selection.
		Cursor cursor = app.getContentResolver().query(Uri.parse(uri), null, selection, new String[] { arg }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** A GSM SMS-DELIVER PDU; text in the 7-bit default alphabet (letters, digits, space). */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // SMSC: the phone's own
		out.write(0x04); // SMS-DELIVER, no more messages
		// The sender's length counts digits, not bytes.
		out.write(from.length());
		out.write(0x81);
		// Digits are packed two per byte, low nibble first. "098" gives 0x90 then 0xF8, with 0xF
		// filling an odd length.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
			out.write(high << 4 | (from.charAt(i) - '0'));
		}
		out.write(0x00); // PID
		out.write(0x00); // DCS: 7-bit
		out.write(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		// The user data length counts characters, not packed bytes.
		out.write(text.length());
		int bits = 0;
		int value = 0;
		// Packs seven bits per character, least significant first. For "Hi", 0x48 and 0x69 combine
		// to 0x34C8, which writes 0xC8 and leaves 0x34.
		for (int i = 0; i < text.length(); i++) {
			value |= (text.charAt(i) & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(value & 0xFF);
				value >>>= 8;
				bits -= 8;
			}
		}
		// Writes the leftover bits, 0x34 in that example, as a final byte.
		if (bits > 0)
			out.write(value);
		return out.toByteArray();
	}
}
