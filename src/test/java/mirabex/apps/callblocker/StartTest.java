/*
 * Each test starts from a fresh install given by HostRunner, builds the dashboard or another
 * screen with Robolectric, and reads the results back from the database, the app's files, the
 * started intents and the view tree. The helpers drain the main looper after acting, so posted
 * work has run before any assertion.
 */
package mirabex.apps.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.widget.ProviderWidget;
import mirabex.apps.utility.ApplicationConstants;
import mirabex.apps.utility.FileUtility;

/** Start and passcode lock (with the ads), home menu, about, widget and test screen. */
@RunWith(HostRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityDashboard dashboard() {
		ActivityDashboard a = Robolectric.buildActivity(ActivityDashboard.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Trimmed, so a trailing newline in the stored file does not break equality checks such as
	 * "30" or "0".
	 */
	private String file(String name) {
		return new FileUtility().getContentFileFromSdcard(app.getFilesDir().getPath(), name).trim();
	}

	/**
	 * Each digit picks its keypad button by resource name, e.g. "1299" clicks ibtnSecurityNumber1,
	 * 2, 9 and 9; the looper drains once after the last digit.
	 */
	private static void press(Activity a, String code) {
		for (char c : code.toCharArray())
			a.findViewById(a.getResources().getIdentifier("ibtnSecurityNumber" + c, "id", a.getPackageName()))
					.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Page 0 is the passcode keypad and page 1 the home list, as the tests below assert.
	 */
	private static int page(Activity a) {
		return ((ViewFlipper) a.findViewById(R.id.vflipMain)).getDisplayedChild();
	}

	// Fresh start, unpaid, so the ad stand-ins run through ManagerAds before and after setContentView.
	@Test
	public void freshStartSeedsSettingFilesAndService() {
		ActivityDashboard a = dashboard();
		assertEquals("", new DatabaseHanler(app).getSetting(null).getPassCode());
		assertEquals("30", file("history_limited.txt"));
		assertEquals("0", file("spendtime.txt"));
		assertTrue(new File(ApplicationConstants.PATH_FOLDER_LICENSE, "spendtime.txt").exists());
		// getNextStartedService takes the earliest service started and not yet read.
		assertEquals(ServiceDateTimeChange.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, page(a)); // no passcode: straight to the home list
		assertFalse(a.isFinishing());
	}

	@Test
	public void passcodeKeypadTrueFakeAndWrongCodes() {
		// The first start creates the stored setting; the codes written next are read by the
		// second start.
		dashboard();
		DatabaseHanler db = new DatabaseHanler(app);
		db.updateSettingPassCode("1234");
		db.updateSettingPassFakeCode("4321");

		ActivityDashboard a = dashboard();
		assertEquals(0, page(a));
		// A four-digit code that matches neither stored code keeps the keypad and leaves all four
		// entry markers unchecked.
		press(a, "1299");
		assertEquals(0, page(a));
		for (int id : new int[] { R.id.rabtnConfirm1, R.id.rabtnConfirm2, R.id.rabtnConfirm3, R.id.rabtnConfirm4 })
			assertFalse(((RadioButton) a.findViewById(id)).isChecked());

		// The fake code reports success, but its dialog's negative button opens a market link and
		// finishes the dashboard instead of showing the home list.
		press(a, "4321");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Login success!!!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertTrue(a.isFinishing());

		a = dashboard();
		assertEquals(0, page(a));
		// Only the true code flips to the home list.
		press(a, "1234");
		assertEquals(1, page(a));
		// the entered codes stay out of the system log
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("1234") || log.msg.contains("4321"));
	}

	@Test
	public void homeTilesToggleBlockerAndOpenScreens() {
		ActivityDashboard a = dashboard();
		// Tile 0 toggles the blocker: its label and the dataUseApp file go from enabled ("1") to
		// "0" and back.
		ListView list = (ListView) a.findViewById(R.id.lvHomeManager);
		assertEquals(1, TextEnable.getEnableApp(app));
		assertEquals(a.getString(R.string.dashboard_home_disable), tile0(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("0", file("dataUseApp"));
		assertEquals(a.getString(R.string.dashboard_home_enable), tile0(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1", file("dataUseApp"));
		assertEquals(a.getString(R.string.dashboard_home_disable), tile0(list));

		Class<?>[] screens = { ActivityActiveApplication.class, ActivityShowBlackListItem.class,
				ActivityCallHistory.class, ActivitySettings.class, ActivityAboutUs.class };
		// Tile i + 1 opens screens[i]; each click consumes one started intent, and the dashboard
		// ends up finishing.
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(list.getChildAt(i + 1), i + 1, 0);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(a.isFinishing());
	}

	/**
	 * The list has no child views until it is measured and laid out, so a fixed 480 by 800 layout
	 * runs before child 0 is read.
	 */
	private static String tile0(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(0).findViewById(R.id.tvNameManager)).getText().toString();
	}

	@Test
	public void aboutShowsNameAndUpReturnsToDashboard() {
		ActivityAboutUs a = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
		// The about page's first child under the content root holds the app name.
		ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(a.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());
		// Simulates the Up action in the action bar.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(ActivityDashboard.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	// The app was opened once (its start tells the widget the state), then the widget is put on the
	// home screen (onUpdate) and tapped: every tap must flip the blocker.
	@Test
	public void widgetTapTogglesBlocker() {
		dashboard();
		assertEquals(1, TextEnable.getEnableApp(app));
		// The widget id is kept for the system update broadcast below.
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ProviderWidget.class, R.layout.widget_enable_disable);
		Intent tap = new Intent("mirabex.apps.callblocker.widget.UPDATE_WIDGET");
		// Each UPDATE_WIDGET broadcast is a tap: "1" becomes "0" here, and the next one turns it
		// back to "1".
		app.sendBroadcast(tap);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", file("dataUseApp"));
		// a periodic update by the system is no tap
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", file("dataUseApp"));
		app.sendBroadcast(tap);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", file("dataUseApp"));
	}

	@Test
	public void testScreenResetsAndFillsDatabase() {
		DatabaseHanler db = new DatabaseHanler(app);
		// A passcode of 9999 and an old blacklist row are stored first, so the test screen's reset
		// can be seen replacing them.
		db.insertSetting(new Setting("9999", "", 17, 1, 1));
		db.insertBlackListItem(new BlackListItem("0999", "old", 1));
		db.close();
		Robolectric.buildActivity(ActivityTest.class).setup();
		db = new DatabaseHanler(app);
		// The old "0999" row is gone and the first row is the one the test screen inserts.
		assertEquals("06435599", db.getBlackListItem(null, null, null, null, null).get(0).getPhoneNumber());
		assertEquals(50, db.getCallBlockItem(null, null, null, null, null).size());
		assertEquals(50, db.getSmsBlockItem(null, null, null, null, null).size());
		assertEquals("123", db.getSetting(null).getPassCode());
	}
}
