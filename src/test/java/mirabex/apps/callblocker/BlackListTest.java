/*
 * Robolectric tests that drive the blacklist screen, the mode dialogs, the quick action popups and
 * the contact profile, then check the database and the list rows. A stored mode keeps the call
 * mode (picked row + 1) in its high four bits and the SMS mode in its low four. The helpers below
 * share one pattern: perform a click, run the main looper with idle, then read views or rows back.
 */
package mirabex.apps.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.SmsBlockedItem;

/** The blacklist screen, its quick actions and the contact profile. */
@RunWith(HostRunner.class)
public class BlackListTest {
	/**
	 * Opened on the same application context as the activities, so rows inserted here are the ones
	 * the screens read.
	 */
	final DatabaseHanler db = new DatabaseHanler(RuntimeEnvironment.getApplication());

	@Test
	public void addFromDashboardAndMoveException() {
		db.insertBlackListItem(new BlackListItem("0903", "Ex", 0));
		Activity home = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		((ListView) home.findViewById(R.id.lvHomeManager)).performItemClick(null, 2, 2);
		Activity a = Robolectric.buildActivity(ActivityShowBlackListItem.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		add(a, "0901", 0, 1);
		add(a, "0902", 2, 0);
		add(a, "0901", 4, 2);
		// Call row 0 gives mode 1, shifted to 0x10, and SMS row 1 gives 2, so the mode is 0x12.
		// The repeated "0901" with rows 4 and 2 is expected to leave it unchanged.
		assertEquals(0x12, mode("0901"));
		assertEquals(0x31, mode("0902"));
		assertEquals(3, db.getBlackListItem(null, null, null, null, null).size());
		ListView lv = (ListView) a.findViewById(R.id.lvBlackList);
		// Only nonzero modes are listed here, so the exception entry 0903 is left out.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("0901", text(row(lv, 0), R.id.tvPhoneNumber));
		assertEquals(R.drawable.modecall1, icon(row(lv, 0)));
		// The icon follows the high four bits: 0x12 shows call mode 1, and 0x31 shows call mode 3.
		assertEquals(R.drawable.modecall3, icon(row(lv, 1)));

		a.findViewById(R.id.btnExceptionList).performClick();
		ListView ex = (ListView) a.findViewById(R.id.lvExceptionList);
		assertEquals("0903", text(row(ex, 0), R.id.tvPhoneNumber));
		// The fourth popup item moves the exception to the blacklist with mode 17 (0x11).
		quick(row(ex, 0).findViewById(R.id.linearShowAction), 3);
		assertEquals(17, mode("0903"));
		a.findViewById(R.id.btnBlackList).performClick();
		// The list grows to three only after the button reloads both lists.
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void quickActions() {
		db.insertBlackListItem(new BlackListItem("0901", "Ann", 0x12));
		db.insertBlackListItem(new BlackListItem("0902", "", 0x21));
		db.insertBlackListItem(new BlackListItem("0903", "", 0));
		db.insertBlackListItem(new BlackListItem("0904", "", 0));
		db.insertBlackListItem(new BlackListItem("0905", "", 1)); // as the in-call overlay adds it
		// Blacklist rows are 0901, 0902 and 0905 in that order, and the exception list holds 0903
		// and 0904.
		Activity a = Robolectric.buildActivity(ActivityShowBlackListItem.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvBlackList);

		quick(row(lv, 1).findViewById(R.id.imgView), 0);
		// Calling from the blacklist asks for confirmation first, unlike the exception list's call
		// below.
		ok();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0902", call.getDataString());

		quick(row(lv, 0).findViewById(R.id.imgView), 2);
		ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvModeCallInDialog);
		// Row 4 is call mode 5, so 0x12 becomes 0x52 with its SMS bits kept.
		modes.performItemClick(null, 4, 4);
		idle();
		assertEquals(0x52, mode("0901"));
		assertEquals(3, lv.getAdapter().getCount());

		quick(row(lv, 1).findViewById(R.id.imgView), 4);
		ok();
		// mode returns -1 when no row matches, so the delete removed 0902.
		assertEquals(-1, mode("0902"));
		assertEquals(2, lv.getAdapter().getCount());
		// 0905 (no call mode) takes the deleted row's view without its call-mode icon
		assertEquals("0905", text(row(lv, 1), R.id.tvPhoneNumber));
		assertEquals(null, ((ImageView) row(lv, 1).findViewById(R.id.imgCallMode)).getDrawable());

		a.findViewById(R.id.btnExceptionList).performClick();
		ListView ex = (ListView) a.findViewById(R.id.lvExceptionList);
		// Exception list actions run at once, without a confirmation dialog.
		quick(row(ex, 1).findViewById(R.id.linearShowAction), 0);
		assertEquals("tel:0904", shadowOf(a).getNextStartedActivity().getDataString());
		quick(row(ex, 1).findViewById(R.id.linearShowAction), 1);
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:0904", sms.getDataString());
		quick(row(ex, 0).findViewById(R.id.linearShowAction), 2);
		assertEquals(-1, mode("0903"));
		// Deleting the first exception shifts 0904 up into row 0.
		assertEquals("0904", text(row(ex, 0), R.id.tvPhoneNumber));

		quick(row(lv, 0).findViewById(R.id.imgView), 1);
		ok();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("0901", chat.getStringExtra("phonenumber"));
		quick(row(lv, 0).findViewById(R.id.imgView), 3);
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityContactProfile.class.getName(), profile.getComponent().getClassName());
		// The profile receives the whole item, serialized in a bundle under "item".
		BlackListItem item = (BlackListItem) profile.getBundleExtra("bundle").getSerializable("item");
		assertEquals("0901", item.getPhoneNumber());
	}

	@Test
	public void profileShowsEditsAndDeletes() {
		db.insertBlackListItem(new BlackListItem("0901", "", 0x12));
		db.insertCallBlockItem(new CallBlockedItem("0901", "2020-01-02 10:00:00", 1));
		db.insertCallBlockItem(new CallBlockedItem("0901", "2020-01-01 10:00:00", 1));
		// The 0999 call is newer but belongs to another number, so the profile must still show the
		// 2020-01-02 call.
		db.insertCallBlockItem(new CallBlockedItem("0999", "2020-03-01 10:00:00", 1));
		db.insertSmsBlockItem(new SmsBlockedItem("0901", "2020-02-01 09:00:00", 1, "hi"));
		Activity a = profile();
		assertEquals("0901", text(a, R.id.tvLastCallBlocked));
		assertEquals("2020-01-02 10:00:00", text(a, R.id.tvTimeLastCallBlocked));
		assertEquals("2020-02-01 09:00:00", text(a, R.id.tvTimeLastSmsBlocked));

		// The first tap on imgEditPhone opens the edit fields, and the second saves them.
		a.findViewById(R.id.imgEditPhone).performClick();
		((TextView) a.findViewById(R.id.edtEditName)).setText("Bob");
		((TextView) a.findViewById(R.id.edtEditPhone)).setText("0933");
		a.findViewById(R.id.imgEditPhone).performClick();
		// The edit replaces the stored number, so the row is found under 0933.
		assertEquals("Bob", db.getBlackListItem(null, "phoneNumber = ?", new String[] { "0933" }, null, null).get(0).getName());
		assertEquals("0933", text(a, R.id.tvPhoneProfile));

		a.findViewById(R.id.btnModeCall).performClick();
		((ListView) a.findViewById(R.id.lvModeCall)).performItemClick(null, 2, 2);
		// Row 2 is call mode 3, so 0x12 becomes 0x32. The SMS row 2 then makes 0x33.
		assertEquals(0x32, mode("0933"));
		a.findViewById(R.id.btnModeSms).performClick();
		((ListView) a.findViewById(R.id.lvModeSms)).performItemClick(null, 2, 2);
		assertEquals(0x33, mode("0933"));

		shadowOf(a).clickMenuItem(R.id.action_delete);
		// Deleting asks for confirmation, then returns to the blacklist screen.
		ok();
		assertEquals(-1, mode("0933"));
		assertEquals(ActivityShowBlackListItem.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// a number kept with its +84 prefix finds its own last blocked call
		db.insertBlackListItem(new BlackListItem("+84901234567", "", 0x12));
		db.insertCallBlockItem(new CallBlockedItem("+84901234567", "2020-04-01 10:00:00", 1));
		assertEquals("2020-04-01 10:00:00", text(profile(), R.id.tvTimeLastCallBlocked));
	}

	@Test
	public void profileUpdatesOnBlockedCallAndSms() {
		db.insertBlackListItem(new BlackListItem("0901", "", 0x12));
		Activity a = profile();
		String call = text(a, R.id.tvTimeLastCallBlocked), sms = text(a, R.id.tvTimeLastSmsBlocked);
		// Broadcasts about another number must leave both time labels as they were.
		blocked(1, "0999");
		blocked(2, "0999");
		assertEquals(call, text(a, R.id.tvTimeLastCallBlocked));
		assertEquals(sms, text(a, R.id.tvTimeLastSmsBlocked));
		blocked(1, "0901");
		// A blocked call for the shown number refreshes only the call label, to a timestamp in
		// this pattern.
		assertTrue(text(a, R.id.tvTimeLastCallBlocked).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(sms, text(a, R.id.tvTimeLastSmsBlocked));
		assertEquals("0901", text(a, R.id.tvLastCallBlocked));
		blocked(2, "0901");
		assertNotEquals(sms, text(a, R.id.tvTimeLastSmsBlocked));
		assertEquals("0901", text(a, R.id.tvLastSmsBlocked));
	}

	/**
	 * Opens the profile for the first blacklist row returned. Its callers keep a single row in the
	 * table.
	 */
	Activity profile() {
		Bundle b = new Bundle();
		b.putSerializable("item", db.getBlackListItem(null, null, null, null, null).get(0));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityContactProfile.class).putExtra("bundle", b);
		return Robolectric.buildActivity(ActivityContactProfile.class, i).setup().get();
	}

	void blocked(int type, String number) {
		// Type 1 is a blocked call and 2 a blocked SMS. Setting the package keeps the broadcast
		// inside the app.
		Intent i = new Intent("call_block_new_sms").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(i.putExtra("receivetype", type).putExtra("phonenumber", number));
		idle();
	}

	// Adds a number as the screen does: call mode dialog, then SMS mode dialog
	void add(Activity a, String number, int callRow, int smsRow) {
		((TextView) a.findViewById(R.id.edtAddPhone)).setText(number);
		a.findViewById(R.id.btnAdd).performClick();
		// The screen starts the call mode dialog, and that intent builds it so its "mode" extra is
		// kept.
		Activity d = Robolectric.buildActivity(ActivityCallSetting.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((ListView) d.findViewById(R.id.lvModeCallInDialog)).performItemClick(null, callRow, callRow);
		// Delivers the dialog's broadcast, whose receiver then starts the SMS mode dialog picked
		// up next.
		idle();
		d = Robolectric.buildActivity(ActivityShowSmsSetting.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((ListView) d.findViewById(R.id.lvCallMode)).performItemClick(null, smsRow, smsRow);
		idle();
	}

	int mode(String number) {
		List<BlackListItem> l = db.getBlackListItem(null, "phoneNumber = ?", new String[] { number }, null, null);
		// Exactly one row yields its mode. No row yields -1 and two rows yield -3, so a duplicate
		// makes the asserts fail.
		return l.size() == 1 ? l.get(0).getMode() : -l.size() - 1;
	}

	// Taps the anchor, then the k-th row of the quick action popup
	static void quick(View anchor, int k) {
		anchor.performClick();
		// The popup's content view is the row container, so child k is the k-th item added.
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.getChildAt(k).performClick();
		idle();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static View row(ListView lv, int i) {
		idle();
		// getChildAt counts laid-out children, so this assumes the list fits on screen. Calling
		// idle first lets a new adapter lay out.
		return lv.getChildAt(i);
	}

	static int icon(View row) {
		// Gives the resource id the call-mode drawable was built from.
		return shadowOf(((ImageView) row.findViewById(R.id.imgCallMode)).getDrawable()).getCreatedFromResId();
	}

	static String text(Object v, int id) {
		// Accepts an activity or a row view, so one helper reads both screens and list rows.
		View view = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
