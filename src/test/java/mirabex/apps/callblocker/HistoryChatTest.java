/*
 * Tests the blocked-call and SMS history screen, its per-day call information screen, the SMS
 * long-press options and the chat screen. Each test seeds the database directly, builds the
 * activity, and then sends the package-local "call_block_new_sms" broadcast to imitate a newly
 * blocked call or SMS reaching the open screen. List contents are compared as strings, built by
 * asking the adapter for each row's view and joining the visible, non-button texts with spaces, so
 * date headers appear as rows or row prefixes. Starting other screens is checked through the
 * shadows' queued intents.
 */
package mirabex.apps.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.SmsBlockedItem;
import mirabex.stubs.DeviceDataProvider;

/** History (its info screen, SMS options) and chat. */
@RunWith(HostRunner.class)
public class HistoryChatTest {
	/**
	 * A to D are the four seeded numbers.
	 */
	static final String A = "0901111111", B = "0902222222", C = "0905555555", D = "0906666666";
	final Application app = RuntimeEnvironment.getApplication();
	final DatabaseHanler db = new DatabaseHanler(app);

	@Test
	public void historyGroupsByDayAndTakesNewCallsAndSms() {
		seed();
		ActivityCallHistory history = Robolectric.buildActivity(ActivityCallHistory.class).setup().get();
		ListView calls = (ListView) history.findViewById(R.id.listView1);
		ListView sms = (ListView) history.findViewById(R.id.lvMessengerHistory);
		// Yesterday's call comes under a "Yesterday" header. The three calls of 2014-09-28 follow
		// under their date, with the newest first.
		List<String> oldCalls = Arrays.asList("Yesterday", A + " Time: 08:15", "2014-09-28", A + " Time: 21:20",
				B + " Time: 15:40", A + " Time: 09:05");
		// Each SMS day gets its own date header, with the newer day first.
		List<String> oldSms = Arrays.asList("2014-09-30", C + " content: old one 21:20", "2014-09-27",
				D + " content: old two 07:00");
		assertEquals(oldCalls, rows(calls));
		assertEquals(oldSms, rows(sms));

		// one "Today" header and one row per call, newest first; the SMS list rebuilt once
		blockCall("0903333333");
		List<String> now = rows(calls);
		// The first call of today adds two rows: the "Today" header and the call.
		assertEquals(oldCalls.size() + 2, now.size());
		assertEquals("Today", now.get(0));
		assertTrue(now.get(1), now.get(1).startsWith("0903333333 Time: "));
		assertEquals(oldCalls, now.subList(2, now.size()));
		blockCall("0904444444");
		now = rows(calls);
		// The second call of today adds only its own row, above the earlier one.
		assertEquals(oldCalls.size() + 3, now.size());
		assertEquals("Today", now.get(0));
		assertTrue(now.get(1), now.get(1).startsWith("0904444444 Time: "));
		assertTrue(now.get(2), now.get(2).startsWith("0903333333 Time: "));
		assertEquals(oldCalls, now.subList(3, now.size()));

		blockSms("0908888888", "hello");
		now = rows(sms);
		assertEquals(oldSms.size() + 2, now.size());
		assertEquals("Today", now.get(0));
		assertTrue(now.get(1), now.get(1).startsWith("0908888888 content: hello "));
		assertEquals(oldSms, now.subList(2, now.size()));

		// the first SMS on a screen that showed "not found" reuses that row's view
		db.deleteSmsBlockItem(null, null);
		history = Robolectric.buildActivity(ActivityCallHistory.class).setup().get();
		// This button shows the SMS list. Idling runs the queued work before the broadcast
		// arrives.
		history.findViewById(R.id.btMessengerlistHistory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		sms = (ListView) history.findViewById(R.id.lvMessengerHistory);
		blockSms("0908888888", "again");
		// The count of child views is checked here, not the adapter count.
		assertEquals(2, sms.getChildCount());
	}

	@Test
	public void callRowOpensInfoOfThatDay() {
		seed();
		DeviceDataProvider.addContact("Anna", A);
		ActivityCallHistory history = Robolectric.buildActivity(ActivityCallHistory.class).setup().get();
		ListView calls = (ListView) history.findViewById(R.id.listView1);
		// Position 3 is A's 21:20 call, because index 2 is the "2014-09-28" header.
		calls.performItemClick(calls.getAdapter().getView(3, null, calls), 3, 3);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(ActivityCallHistoryInformation.class.getName(), open.getComponent().getClassName());
		assertTrue(history.isFinishing());

		Activity info = Robolectric.buildActivity(ActivityCallHistoryInformation.class, open).setup().get();
		// The information screen lists only A's calls on that date, oldest first, and leaves out
		// B's call and yesterday's call.
		assertEquals(Arrays.asList("2014-09-28", A + " Time: 09:05", A + " Time: 21:20"),
				rows((ListView) info.findViewById(R.id.listviewCallhistory)));
		Button call = (Button) info.findViewById(R.id.btCallInfoHistory);
		// The button counts the two calls listed for that day.
		assertEquals("CALL (2)", call.getText().toString());
		call.performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + A, dial.getDataString());

		info.findViewById(R.id.btInfoHistorySaveToContact).performClick();
		Intent insert = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
		assertEquals(A, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		info.findViewById(R.id.btInfoHistorySaveToExceptionList).performClick();
		List<BlackListItem> saved = db.getBlackListItem(null, null, null, null, null);
		assertEquals(1, saved.size());
		assertEquals(A, saved.get(0).getPhoneNumber());
		// The name comes from the contact added for A above.
		assertEquals("Anna", saved.get(0).getName());
		assertEquals(0, saved.get(0).getMode());

		info.findViewById(R.id.btMessengerInfoHistory).performClick();
		Intent chat = shadowOf(info).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(A, chat.getStringExtra("phonenumber"));

		// a day whose calls are gone shows an empty list
		info = Robolectric.buildActivity(ActivityCallHistoryInformation.class, new Intent(app,
				ActivityCallHistoryInformation.class).putExtra("phonenumber", B).putExtra("datetime", "2014-09-20 10:00"))
				.setup().get();
		// B has no calls on 2014-09-20.
		assertEquals(0, ((ListView) info.findViewById(R.id.listviewCallhistory)).getChildCount());
	}

	@Test
	public void smsLongPressCallsDeletesAndReplies() {
		seed();
		// Here C gets a second SMS with the same text as D's, on an older day.
		db.insertSmsBlockItem(new SmsBlockedItem(C, "2014-09-25 07:00", 0, "old two"));
		ActivityCallHistory history = Robolectric.buildActivity(ActivityCallHistory.class).setup().get();
		ListView sms = (ListView) history.findViewById(R.id.lvMessengerHistory);
		// Position 1 is C's 21:20 row, under the "2014-09-30" header.
		Dialog options = longPress(sms, 1);
		options.findViewById(R.id.btMessengerOutgoingcall).performClick();
		// This intent is read from the application's shadow, not the activity's.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + C, dial.getDataString());

		String row = D + " content: old two 07:00";
		// Position 3 is D's row, under the "2014-09-27" header.
		longPress(sms, 3).findViewById(R.id.btMessengerDelete).performClick();
		// Choosing no in the confirmation keeps the row, and yes below removes it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(rows(sms).contains(row));
		longPress(sms, 3).findViewById(R.id.btMessengerDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(rows(sms).contains(row));
		assertTrue(rows(sms).contains(C + " content: old one 21:20"));
		// only the pressed SMS goes, not C's with the same text
		assertEquals(2, db.getSmsBlockItem(null, null, null, null, null).size());

		longPress(sms, 1).findViewById(R.id.btMessengerSendSMS).performClick();
		Intent chat = shadowOf(history).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(C, chat.getStringExtra("phonenumber"));
		assertTrue(history.isFinishing());
	}

	@Test
	public void chatShowsThreadSendsReceivesAndLoadsMore() {
		String n = "0907777777";
		// The loop stores m0 to m15 at 2014-09-27 08:00 to 08:15, then m16 and m17 at 2014-09-28
		// 09:00 and 09:01. The type alternates with i % 2.
		for (int i = 0; i < 18; i++)
			db.insertSmsBlockItem(new SmsBlockedItem(n, i < 16 ? String.format("2014-09-27 08:%02d", i)
					: "2014-09-28 09:0" + (i - 16), i % 2, "m" + i));
		db.insertSmsBlockItem(new SmsBlockedItem(C, "2014-09-28 10:00", 0, "not this one"));
		ActivityController<ActivityChat> screen = Robolectric.buildActivity(ActivityChat.class,
				new Intent(app, ActivityChat.class).putExtra("phonenumber", n)).setup();
		Activity chat = screen.get();
		ListView list = (ListView) chat.findViewById(R.id.lvListChat);
		List<String> shown = rows(list);
		// Only the newest 15 of the 18 are shown, so the list starts at m3. Each first message of
		// a day carries its date, so m16 sits at index 16 - 3 = 13.
		assertEquals(15, shown.size());
		assertEquals("2014-09-27 " + n + " m3 08:03", shown.get(0));
		assertEquals(n + " m4 08:04", shown.get(1));
		assertEquals("2014-09-28 " + n + " m16 09:00", shown.get(13));

		((EditText) chat.findViewById(R.id.edtSmsContentSubmit)).setText(" see you ");
		chat.findViewById(R.id.imgSmsSubmit).performClick();
		assertEquals(n, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The typed text is sent trimmed to the thread's number.
		assertEquals("see you", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(16, list.getAdapter().getCount());
		// The sent message is appended at the end with its time.
		assertTrue(row(list, 15), row(list, 15).matches(n + " see you \\d\\d:\\d\\d"));

		blockSms(C, "other number");
		// An SMS from another number leaves the thread unchanged.
		assertEquals(16, list.getAdapter().getCount());
		blockSms("+84907777777", "incoming");
		// The +84 form of the thread's number is treated as the same thread and appended.
		assertEquals(17, list.getAdapter().getCount());
		assertTrue(row(list, 16), row(list, 16).matches(n + " incoming \\d\\d:\\d\\d"));

		// Running AsyncTask work inline means the load finishes before the looper idle below.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_container);
		// The refresh listener is read from the view's private field and called, just as a
		// pull-down gesture would.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener> getField(swipe, "mListener").onRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		shown = rows(list);
		// Now all 18 stored messages plus the sent and received ones are listed (20), and m16
		// moves to index 16.
		assertEquals(20, shown.size());
		assertEquals("2014-09-27 " + n + " m0 08:00", shown.get(0));
		assertEquals("2014-09-28 " + n + " m16 09:00", shown.get(16));
		// The first message of today carries today's date at the front of its row.
		assertTrue(shown.get(18), shown.get(18).startsWith(now("yyyy-MM-dd") + " "));
		assertFalse(swipe.isEnabled());

		// the closed chat no longer listens
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers())
			assertFalse(receiver.getIntentFilter().hasAction("call_block_new_sms"));
	}

	private void seed() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Three calls land on a fixed past day. The fourth is dated yesterday, relative to the
		// real clock, so that it shows under "Yesterday".
		db.insertCallBlockItem(new CallBlockedItem(A, "2014-09-28 09:05", 16));
		db.insertCallBlockItem(new CallBlockedItem(B, "2014-09-28 15:40", 32));
		db.insertCallBlockItem(new CallBlockedItem(A, "2014-09-28 21:20", 16));
		db.insertCallBlockItem(new CallBlockedItem(A,
				new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 08:15", 48));
		db.insertSmsBlockItem(new SmsBlockedItem(D, "2014-09-27 07:00", 0, "old two"));
		db.insertSmsBlockItem(new SmsBlockedItem(C, "2014-09-30 21:20", 0, "old one"));
	}

	// ReceiverPhoneCall: stores the blocked call, then updateViewWhenReceiveCall (call mode 1, SMS mode 2)
	private void blockCall(String number) {
		// 0x12 & 0xF0 = 0x10, so the call mode is stored in its high nibble.
		db.insertCallBlockItem(new CallBlockedItem(number, now("yyyy-MM-dd HH:mm"), 0x12 & 0xF0));
		send(new Intent("call_block_new_sms").putExtra("receivetype", 1).putExtra("phonenumber", number)
				.putExtra("callmode", 0x12));
	}

	// ReceiveSMS mode 2: fInsertSMS, then updateViewWhenReceiveSMS
	private void blockSms(String number, String body) {
		db.insertSmsBlockItem(new SmsBlockedItem(number, now("yyyy-MM-dd HH:mm"), 0, body));
		send(new Intent("call_block_new_sms").putExtra("receivetype", 2).putExtra("phonenumber", number)
				.putExtra("messenger", body).putExtra("saveapp", 1).putExtra("modesms", 0x12));
	}

	private void send(Intent intent) {
		// Setting the package keeps delivery to this app's receivers. Idling runs them before
		// returning.
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
	}

	private static Dialog longPress(ListView list, int position) {
		// The long-click listener is called directly, with the position also passed as the id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, position);
		return ShadowDialog.getLatestDialog();
	}

	private static void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		// Idling lets the click's work, such as a deletion and list refresh, finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(row(list, i));
		return rows;
	}

	/** The texts a row shows: the adapters hide a view by giving it zero-size layout params. */
	private static String row(ListView list, int position) {
		// Each visible text comes with a leading space, and trim removes the first one.
		return texts(list.getAdapter().getView(position, null, list)).trim();
	}

	private static String texts(View view) {
		String text = "";
		// Nested texts are collected depth-first in child order. Buttons and blank texts are
		// skipped.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text += texts(((ViewGroup) view).getChildAt(i));
		else if (view instanceof TextView && !(view instanceof Button) && view.getLayoutParams().width != 0
				&& ((TextView) view).getText().toString().trim().length() > 0)
			text = " " + ((TextView) view).getText().toString().trim();
		return text;
	}
}
