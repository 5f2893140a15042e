/*
 * Drives the dashboard, the clock service and the settings screens through their views, then
 * checks what they leave in the database, in the app's small files (spendtime.txt, readit.txt,
 * history_limited) and in sent broadcasts. Each test gets fresh app, files and db handles. The
 * helper clockAt changes the JVM default time zone so that Calendar-based code sees a chosen hour,
 * and restoreZone puts the zone back. The clock service has to be created before tick() sends
 * ACTION_TIME_TICK, because tick() only idles the main looper to run whatever receivers are
 * registered.
 */
package mirabex.apps.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.model.SmsBlockedItem;
import mirabex.apps.utility.FileUtility;

/** Boot and clock (trial clock, history purge) and settings. */
@RunWith(HostRunner.class)
public class ClockSettingsTest {
	/**
	 * 24 * 3600 is int arithmetic (86400), and the long factor 1000L makes the product the long
	 * 86,400,000.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	final Application app = RuntimeEnvironment.getApplication();
	final FileUtility files = new FileUtility();
	final DatabaseHanler db = new DatabaseHanler(app);
	/**
	 * JUnit builds a new instance for each test, so this captures the zone before that test's
	 * clockAt changes it.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Without this, a shifted zone would leak into later tests in the same JVM and move their
		// dates.
		TimeZone.setDefault(zone);
	}

	@Test
	public void ticksEndTheTrialUnlessActivated() {
		ActivityDashboard home = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		// While the trial is running, tile 3 opens the call history screen.
		assertEquals(ActivityCallHistory.class.getName(), tile(home, 3));
		// The dashboard's setup queued this service start, and creating the service lets the next
		// tick reach it.
		startClockService();
		tick();
		// One tick adds 60 to the stored spend time.
		assertEquals(60, CheckValidUser.getSpendTime(app));

		// 21540 + 60 = 21600 after the next tick, and from that value on all six tiles (0 to 5)
		// open ActivityActiveApplication.
		files.SaveContentFile(app, "spendtime.txt", "21540");
		tick();
		assertEquals(21600, CheckValidUser.getSpendTime(app));
		// A newly built dashboard is used to read the tile targets again after the spend time
		// changed.
		home = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		for (int i = 0; i < 6; i++)
			assertEquals(ActivityActiveApplication.class.getName(), tile(home, i));

		// A "1" in readit.txt restores the normal tile even though the spend time stays at 21600.
		files.SaveContentFile(app, "readit.txt", "1");
		home = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		assertEquals(ActivityCallHistory.class.getName(), tile(home, 3));
	}

	@Test
	public void bootStartsClockAndOneWeekLimitPurgesAtMidnight() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the boot receiver, which is expected to queue exactly this service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ServiceDateTimeChange.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ServiceDateTimeChange.class, service).create();

		// Setting the clock to 00:00:05 first means daysAgo gives dates at that same wall-clock
		// time in the shifted zone.
		clockAt(0);
		db.insertCallBlockItem(new CallBlockedItem("111", daysAgo(8), 0));
		db.insertCallBlockItem(new CallBlockedItem("222", daysAgo(6), 0));
		db.insertSmsBlockItem(new SmsBlockedItem("111", daysAgo(8), 0, "old"));
		db.insertSmsBlockItem(new SmsBlockedItem("222", daysAgo(6), 0, "new"));
		saveHistorySetting(R.id.rbOneWeek);
		// At noon nothing is purged, even with the one-week limit saved.
		tickAt(12);
		assertEquals("111,222,111,222", history());
		// At midnight, rows older than the limit go from both tables: 111 (8 days old) is removed
		// and 222 (6 days old) stays.
		tickAt(0);
		assertEquals("222,222", history());

		// saved with nothing checked: one week stays the limit
		saveHistorySetting(-1);
		// 333 is 8 days old, so the midnight purge removing it shows that seven days is still the
		// limit.
		db.insertCallBlockItem(new CallBlockedItem("333", daysAgo(8), 0));
		tickAt(0);
		assertEquals("222,222", history());

		// a stored 0 falls back to the default 30 days
		files.SaveContentFile(app, "history_limited", "0");
		tickAt(0);
		assertEquals("222,222", history());
		// The purge rewrote the 0 as 30, and 222 at 6 days is inside 30 days, so it stays.
		assertEquals("30", files.LoadContentFile(app, "history_limited"));
	}

	@Test
	public void settingsPagesStoreTheirChoices() {
		ActivityDashboard home = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
		tile(home, 4);
		// Tile 4's started intent is what the settings activity is built from.
		ActivitySettings settings = Robolectric
				.buildActivity(ActivitySettings.class, shadowOf(home).getNextStartedActivity()).setup().get();

		// passcode: saved when the old one matches, refused when it does not
		settingsItem(settings, 0);
		// With no passcode stored, an empty old value is accepted, and the flipper goes back to
		// child 0, the item list.
		savePasscode(settings, "", "1234");
		assertEquals(0, settings.vflipMain.getDisplayedChild());
		settingsItem(settings, 0);
		// The wrong old code keeps the passcode page (child 1) open and leaves "1234" stored.
		savePasscode(settings, "0000", "5678");
		assertEquals(1, settings.vflipMain.getDisplayedChild());
		assertEquals("1234", db.getSetting(null).getPassCode());
		// The home menu item returns to the item list before the next page is opened.
		shadowOf(settings).clickMenuItem(android.R.id.home);

		// call page: third default mode goes into the high nibble
		settingsItem(settings, 1);
		((RadioButton) settings.rgrChooseDefault.getChildAt(2)).performClick();
		// Radio index 2 puts 3 into the high nibble, and the low nibble stays 1.
		assertEquals(0x31, db.getSetting(null).getDefaultModel());
		shadowOf(settings).clickMenuItem(android.R.id.home);

		// SMS page: second default mode in the low nibble, option bits toggled
		settingsItem(settings, 2);
		settings.ll2.performClick();
		settings.ll4.performClick();
		settings.ll6.performClick();
		Setting stored = db.getSetting(null);
		// ll2 sets the low nibble to 2, so 0x31 becomes 0x32, while the high nibble from the call
		// page is kept.
		assertEquals(0x32, stored.getDefaultModel());
		// Clicking ll4 and ll6 leaves the SMS option bits at 0x04.
		assertEquals(0x04, stored.getBlockSmsSetting());
		shadowOf(settings).clickMenuItem(android.R.id.home);

		// history-limit dialog shows the stored 30 days and saves one week
		settingsItem(settings, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((RadioButton) dialog.findViewById(R.id.rbOneMonth)).isChecked());
		dialog.findViewById(R.id.rbOneWeek).performClick();
		dialog.findViewById(R.id.btnSaveSetingHistory).performClick();
		assertEquals("7", files.LoadContentFile(app, "history_limited"));
		// Saving also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	// an edit of a content word or an SMS prefix is what blocking then uses
	@Test
	public void smsPrefixIsAddedOnceEvenWhenACallPrefixAndSmsListEditsAreStored() {
		// The call-prefix table already holds 0120, and the SMS prefix list starts empty.
		db.insertSetting(new Setting("", "", 0x12, 1, 0x06));
		db.insertHeaderPhoneCall(new HeaderPhone("0120"));
		db.insertContentSmsBlock(new ContentSmsBlock("casino bonus"));
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		settingsItem(settings, 2);
		editFirstRow(settings.lvsmsContentBlock, R.id.tvsmsSettingContent, "casino chips");
		settings.btSmsContentHeader.performClick();
		// Adding 0120 twice and then an empty entry stores only one SMS prefix, even though 0120
		// already exists as a call prefix.
		for (String entry : new String[] { "0120", "0120", "" }) {
			settings.btSmsHeaderAdd.performClick();
			saveDialog(entry);
		}
		assertEquals(1, db.getHeaderPhones("headerPhoneSms", null, null, null, null, null).size());
		ListView list = settings.lvSmsHeader;
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvsmsSettingheader);
		assertEquals("0120", row.getText().toString());
		editFirstRow(list, R.id.tvsmsSettingheader, "0130");

		// The edits reach the database, replacing the rows rather than adding new ones.
		assertEquals("casino chips", db.getContentSmsBlocks(null, null, null, null, null).get(0).getContent());
		assertEquals("0130", db.getHeaderPhones("headerPhoneSms", null, null, null, null, null).get(0).getHeader());
		// The old word and old prefix no longer block, and the edited ones do, so the only rows
		// left are one SMS for "casino chips" and one for prefix 0130.
		BlockingTest.sms("0955000111", "casino bonus");
		BlockingTest.sms("01201234567", "Hello");
		BlockingTest.sms("0955000111", "casino chips");
		BlockingTest.sms("01301234567", "Hello");
		assertEquals("0955000111,01301234567", history());
	}

	@Test
	public void fakeIconReplacesTheLauncherShortcutAndKeepsItsIcon() {
		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		settingsItem(settings, 4);
		// The fake-name field starts with the current launcher name.
		assertEquals("Call Blocker", settings.edtFakeName.getText().toString());
		settings.edtFakeName.setText("Notes");
		settings.imgApplyFakeName.performClick();
		// Applying a name removes the old shortcut and installs the new name with the normal icon.
		assertEquals("-Call Blocker +Notes:ic_launcher", shortcuts());

		settings.findViewById(R.id.rbtFakeIcon5).performClick();
		settings.imgSaveFakeIcon.performClick();
		// Saving icon radio 5 removes both known names and reinstalls "Notes" with fakeicon6.
		assertEquals("-Call Blocker -Notes +Notes:fakeicon6", shortcuts());
		// a new name keeps the chosen icon
		settings.edtFakeName.setText("Memo");
		settings.imgApplyFakeName.performClick();
		assertEquals("-Call Blocker -Notes +Memo:fakeicon6", shortcuts());
	}

	String tile(ActivityDashboard home, int position) {
		ListView list = home.lvHomeManager;
		// A freshly built row view stands in for the clicked child. The result is null when the
		// click started no activity.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent started = shadowOf(home).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	void startClockService() {
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(ServiceDateTimeChange.class, service).create();
	}

	void tick() {
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Calendar reads the real clock (ShadowSystemClock does not move it): a zone is picked
	// in which the wall clock now reads hour:00:05.
	void clockAt(int hour) {
		// Example: at 10:00:00 UTC, now % DAY is 36,000,000. For hour 0 this gives 5,000 -
		// 36,000,000 = -35,995,000, which normalizes to 50,405,000. That is over half a day, so it
		// becomes -35,995,000 (UTC-09:59:55), where the wall clock reads 00:00:05. Keeping the
		// offset within ±12 hours lets it fit the int that SimpleTimeZone takes.
		long offset = ((hour * 3600000L + 5000 - new Date().getTime() % DAY) % DAY + DAY) % DAY;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "clock"));
	}

	void tickAt(int hour) {
		clockAt(hour);
		tick();
	}

	String daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		// The date is formatted in the current default zone, so it follows any clockAt shift, to
		// minute precision.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime());
	}

	String history() {
		List<String> numbers = new ArrayList<String>();
		// Calls come first and then SMS, each in id order, joined by commas. The result is "" when
		// both tables are empty.
		for (CallBlockedItem item : db.getCallBlockItem(null, null, null, "id", null))
			numbers.add(item.getPhoneNumber());
		for (SmsBlockedItem item : db.getSmsBlockItem(null, null, null, "id", null))
			numbers.add(item.getPhoneNumber());
		return String.join(",", numbers);
	}

	void saveHistorySetting(int choice) {
		Activity screen = Robolectric.buildActivity(ActivityHistorySetting.class).setup().get();
		// -1 saves the screen without checking any radio button.
		if (choice != -1)
			screen.findViewById(choice).performClick();
		screen.findViewById(R.id.btnSaveSetingHistory).performClick();
		// Saving is expected to close the screen.
		assertTrue(screen.isFinishing());
	}

	// Taps the first row's text and saves a new value in its edit dialog
	void editFirstRow(ListView list, int text, String value) {
		list.getAdapter().getView(0, null, list).findViewById(text).performClick();
		saveDialog(value);
	}

	void saveDialog(String entry) {
		// The add and edit dialogs both take their text in txtCheckCode and confirm with cmdLeft.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtCheckCode)).setText(entry);
		dialog.findViewById(R.id.cmdLeft).performClick();
	}

	void settingsItem(ActivitySettings settings, int position) {
		ListView list = settings.lvSettingHomeManager;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	void savePasscode(ActivitySettings settings, String old, String code) {
		settings.edtOldPassword.setText(old);
		settings.edtNewPassword.setText(code);
		settings.edtConfirmPassword.setText(code);
		// The confirmation is always set equal to the new code, so only the old-code check can
		// refuse the save.
		settings.ibtnSavePassword.performClick();
	}

	String shortcuts() {
		StringBuilder seen = new StringBuilder();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			String name = sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			// Each uninstall adds " -name", and each install adds " +name:icon".
			if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(sent.getAction()))
				seen.append(" -").append(name);
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				Intent.ShortcutIconResource icon = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
				// The icon is the resource entry after '/', so "pkg:drawable/ic_launcher" gives
				// "ic_launcher".
				seen.append(" +").append(name).append(':')
						.append(icon.resourceName.substring(icon.resourceName.indexOf('/') + 1));
			}
		}
		// Clearing means the next call reports only the broadcasts sent after this one.
		shadowOf(app).clearBroadcastIntents();
		// trim drops the leading space of the first entry, and an empty log gives "".
		return seen.toString().trim();
	}
}
