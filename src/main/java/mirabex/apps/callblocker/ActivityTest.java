/*
 * Seeds and inspects the call-blocker database, and holds handlers for editing settings and
 * showing the blacklist. onCreate shows the blacklist layout, deletes the database file named
 * "database_call_blocker", removes the blocked-call row with id 70, then runs InsertData, which
 * writes sample rows through DatabaseHanler and logs what it reads back. The settings handlers
 * keep call and SMS modes packed into one default-mode int: the call mode sits in bits 4-7 and the
 * SMS mode in the low four bits. getEventSetting needs initUpdateSetting to run first, and
 * getEvent needs getFormWidget to run first, because each uses view fields that the other one
 * assigns.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import mirabex.apps.callblocker.adapter.AdapterBlackList;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.model.SmsBlockedItem;

public class ActivityTest extends Activity {
	public static final String TAG = "TAG TEST";

	private RadioButton r11, r12, r13, r14, r15, r16, r21, r22, r23;

	private Button btnPassOk, btnFakePass;
	private EditText edtPass, edtFake;
	private ImageButton ibtnAdd;
	private EditText edtAdd;
	private LinearLayout layoutEnable;
	private ListView lvBlackListItem;

	private List<BlackListItem> listSearch = new ArrayList<BlackListItem>();
	private List<BlackListItem> BlackList = new ArrayList<BlackListItem>();
	private String columnsBlacklist[] = { "name", "phoneNumber" };
	private AdapterBlackList adaterBlackList;

	/**
	 * Built in a field initializer with this activity as its context, before onCreate runs;
	 * onCreate, deleteRowInData and InsertData all go through this handler.
	 */
	DatabaseHanler db = new DatabaseHanler(this);
	private String resultSearch = "";
	private RadioGroup group1, group2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewflipper_blacklist);
		// The file is deleted before the row delete and the inserts below, so this order decides
		// which data those calls see.
		deleteDatabase("database_call_blocker");
		deleteRowInData();
		InsertData();

	}

	public void deleteRowInData() {
		db.deleteCallBlockItem("id =? ", new String[] { String.valueOf(70) });
	}

	public void InsertData() {
		Log.i(TAG, "-------- insert setting --------");
		// 0x11 packs call mode 0x10 with SMS mode 0x01, the same value the fake-pass button writes
		// back as the default.
		db.insertSetting(new Setting(1, "123", "123", 0x11, 1, 1));
		Setting s = db.getSetting(null);
		Log.i(TAG, "Setting: " + s.toString());
		BlackListItem blackListITem = new BlackListItem();
		List<BlackListItem> blackListItems = new ArrayList<BlackListItem>();

		List<CallBlockedItem> callBlockedItems = new ArrayList<CallBlockedItem>();
		List<HeaderPhone> headerPhones = new ArrayList<HeaderPhone>();
		List<SmsBlockedItem> smsBlockedItems = new ArrayList<SmsBlockedItem>();
		List<ContentSmsBlock> contentSmsBlocks = new ArrayList<ContentSmsBlock>();

		// The time is read once, so every SMS and call row inserted below carries the same
		// timestamp, formatted like "05/03/2014 09:15:00 PM".
		Calendar now = Calendar.getInstance();
		String strDateFormat = "dd/MM/yyyy hh:mm:ss a";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

		Random r = new Random();
		// Each of the 50 passes adds one row to each of six tables. The blacklist, content and
		// header rows repeat identical values, so they end up as 50 duplicates each. The SMS and
		// call rows get a random number from 0 to 9865745, written as a string.
		for (int i = 0; i < 50; i++) {
			db.insertBlackListItem(new BlackListItem("06435599", "vanmui", 1));
			db.insertSmsBlockItem(new SmsBlockedItem(1, String.valueOf(r
					.nextInt(9865746)), sdf.format(now.getTime()), 0, "content"));
			db.insertCallBlockItem(new CallBlockedItem(String.valueOf(r
					.nextInt(9865746)), sdf.format(now.getTime()), 0));
			db.insertContentSmsBlock(new ContentSmsBlock(1, "quang cao"));
			db.insertHeaderPhoneCall(new HeaderPhone(1, "0128"));
			db.insertHeaderPhoneSms(new HeaderPhone(1, "0120"));

		}

		// Reads back the rows just written and logs each one, so the inserts can be checked in the
		// log.
		blackListItems = db.getBlackListItem(null, null, null, "name", null);
		for (BlackListItem e : blackListItems) {
			Log.i(TAG, "Blaclist: " + e.toString());
		}

		callBlockedItems = db.getCallBlockItem(null, null, null, null, null);
		for (CallBlockedItem e : callBlockedItems) {
			Log.i(TAG, e.toString());
		}

		smsBlockedItems = db.getSmsBlockItem(null, null, null, null, null);
		for (SmsBlockedItem e : smsBlockedItems) {
			Log.i(TAG, e.toString());
		}

		contentSmsBlocks = db.getContentSmsBlocks(null, null, null, null, null);
		headerPhones = db.getHeaderPhones("HeaderPhoneCall", null, null, null, null,
				null);
		for (ContentSmsBlock e : contentSmsBlocks) {
			Log.i(TAG, e.toString());
		}

		headerPhones = db.getHeaderPhones("HeaderPhoneCall", null, null, null, null,
				null);
		for (HeaderPhone e : headerPhones) {
			Log.i(TAG, e.toString());
		}
		// The list is cleared and then replaced with the SMS header rows, so only those rows are
		// logged next.
		headerPhones.clear();
		String column1[] = { "id" };
		headerPhones = db.getHeaderPhones("HeaderPhoneSms", null, null, null, null,
				null);
		for (HeaderPhone e : headerPhones) {
			Log.i(TAG, e.toString());
		}

	}

	public void initUpdateSetting() {

		btnPassOk = (Button) findViewById(R.id.btnOkPass);
		btnFakePass = (Button) findViewById(R.id.btnOkFake);
		edtPass = (EditText) findViewById(R.id.edtPassword);
		edtFake = (EditText) findViewById(R.id.edtFakePass);
		group1 = (RadioGroup) findViewById(R.id.radioGroup1);
		group2 = (RadioGroup) findViewById(R.id.radioGroup2);

	}

	public void updateSetting() {

	}

	public void getEventSetting() {
		// This local handler is final so the anonymous listeners below can capture it, and every
		// button and radio callback writes through it.
		final DatabaseHanler db = new DatabaseHanler(this);
		btnPassOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String passCode = edtPass.getText().toString();
				// The typed text is stored as it is, so an empty field saves an empty pass code.
				db.updateSettingPassCode(passCode);
			}
		});
		btnFakePass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String passCode = edtFake.getText().toString();
				db.updateSettingPassFakeCode(passCode);
				// Saving a fake pass code also resets the packed default mode to 0x11.
				db.updateSettingDefault(0x11);
			}
		});
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			Setting s = new Setting();

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The stored setting is read fresh on every change, so the SMS bits that group2
				// last wrote are kept when the call bits are replaced.
				s = db.getSetting(null);
				int mode = s.getDefaultModel();
				Log.i(TAG, "mode: " + mode + " ModeSms: " + getModeSms(mode));
				switch (checkedId) {
				case R.id.radioButton1:
					// Each case keeps the current SMS bits and ORs in a fixed call value. For
					// example, with a stored mode of 0x41, choosing radioButton2 stores 0x30 |
					// 0x01 = 0x31. An unmatched id leaves the stored mode unchanged.
					db.updateSettingDefault(getModeCall(0x10) | getModeSms(mode));
					break;
				case R.id.radioButton2:
					db.updateSettingDefault(getModeCall(0x30) | getModeSms(mode));
					break;
				case R.id.radioButton3:
					db.updateSettingDefault(getModeCall(0x20) | getModeSms(mode));
					break;
				case R.id.radioButton4:
					db.updateSettingDefault(getModeCall(0x40) | getModeSms(mode));
					break;
				case R.id.radioButton5:
					db.updateSettingDefault(getModeCall(0x50) | getModeSms(mode));
					break;
				case R.id.radioButton6:
					db.updateSettingDefault(getModeCall(0x60) | getModeSms(mode));
					break;

				default:
					break;
				}
				// Reads the stored value back after the write so the log shows what was actually
				// saved. For example, 0x31 is logged as binary 110001.
				s = db.getSetting(null);
				Log.i(TAG, "Setting: " + s.toString());
				Log.i(TAG,
						"binary: "
								+ Integer.toBinaryString(s.getDefaultModel()));
			}
		});
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			Setting s = new Setting();

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				s = db.getSetting(null);
				int mode = s.getDefaultModel();
				Log.i(TAG, "mode: " + mode + " ModeSms: " + getModeSms(mode));
				switch (checkedId) {
				case R.id.radio0:
					// Keeps the stored call bits and replaces the SMS bits. For example, with a
					// stored mode of 0x31, choosing radio2 stores 0x30 | 0x04 = 0x34.
					db.updateSettingDefault(getModeCall(mode) | getModeSms(0x01));
					break;
				case R.id.radio1:
					db.updateSettingDefault(getModeCall(mode) | getModeSms(0x02));
					break;
				case R.id.radio2:
					db.updateSettingDefault(getModeCall(mode) | getModeSms(0x04));
					break;

				default:
					break;
				}
				s = db.getSetting(null);
				Log.i(TAG, "Setting: " + s.toString());
				Log.i(TAG,
						"binary: "
								+ Integer.toBinaryString(s.getDefaultModel()));
			}
		});
	}

	// lower four bits of the default mode hold the SMS mode
	public int getModeSms(int mode) {
		// For example, 0x34 & 0xf gives 0x04.
		return mode & 0xf;
	}

	// bits 4-7 of the default mode hold the call mode
	public int getModeCall(int mode) {
		// For example, 0x34 & 0xf0 gives 0x30; the result stays in place and is not shifted down.
		return mode & 0xf0;
	}

	public void getFormWidget() {
		DatabaseHanler db = new DatabaseHanler(this);
		// Loads all blacklist rows into BlackList, backs the adapter with that list, and attaches
		// the adapter to the list view that getEvent later uses.
		BlackList = db.getBlackListItem(null, null, null, null, null);
		adaterBlackList = new AdapterBlackList(this, BlackList);
		lvBlackListItem = (ListView) findViewById(R.id.lvBlackList);
		lvBlackListItem.setAdapter(adaterBlackList);
	}

	public void getEvent() {
		lvBlackListItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is not used; every click shows the same toast.
				showInfoBlackListItem();
			}
		});
		lvBlackListItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false reports the long press as not handled.
				return false;
			}
		});
	}
	
	public void showInfoBlackListItem(){
		Toast.makeText(this, "on item click!", Toast.LENGTH_SHORT).show();
	}
}
