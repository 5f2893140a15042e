package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import mirabex.apps.callblocker.adapter.AdapterBlackList;
import mirabex.apps.callblocker.adapter.AdapterExceptionItem;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.utility.ApplicationConstants;

/**
 * Blacklist screen: the blacklist, the exception list (entries with mode 0) and a field to add a
 * number. Adding asks the call mode (ActivityCallSetting), then the SMS mode
 * (ActivityShowSmsSetting); their broadcasts come back to receiverModeSetting.
 */
public class ActivityShowBlackListItem extends Activity {
	private DatabaseHanler db;
	private ViewFlipper vfBlackList;
	private ListView lvBlackList, lvExceptionList;
	private EditText edtAddPhone;
	private String phoneAdd;
	private int modeCallAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewflipper_blacklist);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		db = new DatabaseHanler(this);
		vfBlackList = (ViewFlipper) findViewById(R.id.vfBlackList);
		lvBlackList = (ListView) findViewById(R.id.lvBlackList);
		lvExceptionList = (ListView) findViewById(R.id.lvExceptionList);
		edtAddPhone = (EditText) findViewById(R.id.edtAddPhone);
		showLists();

		findViewById(R.id.btnBlackList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Doc lai ca hai danh sach: muc vua chuyen tu danh sach ngoai le hien ra o day
				showLists();
				vfBlackList.setDisplayedChild(0);
			}
		});
		findViewById(R.id.btnExceptionList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vfBlackList.setDisplayedChild(1);
			}
		});
		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneAdd = edtAddPhone.getText().toString().trim();
				if (phoneAdd.length() > 0)
					startModeDialog(ActivityCallSetting.class);
			}
		});

		IntentFilter filter = new IntentFilter(ApplicationConstants.BROADCAST_ACTION_CALL_SETTING);
		filter.addAction(ApplicationConstants.BROADCAST_ACTION_SMS_SETTING);
		// Hai hop thoai gui broadcast voi CATEGORY_DEFAULT
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(receiverModeSetting, filter);
	}

	void showLists() {
		lvBlackList.setAdapter(new AdapterBlackList(this, db.getBlackListItem(null,
				BlackListItem.MODE + " <> ?", new String[] { "0" }, null, null)));
		lvExceptionList.setAdapter(new AdapterExceptionItem(this, db.getBlackListItem(null,
				BlackListItem.MODE + " = ?", new String[] { "0" }, null, null)));
	}

	// Hop thoai chon che do, bat dau tu che do mac dinh trong Setting
	void startModeDialog(Class<?> dialog) {
		Intent i = new Intent(this, dialog);
		i.putExtra("mode", db.getSetting(null).getDefaultModel());
		startActivity(i);
	}

	/**
	 * "mode" is the picked row + 1: the call mode goes to bits 4-7, then the SMS mode to bits 0-3
	 * and the number is stored.
	 */
	final BroadcastReceiver receiverModeSetting = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int mode = intent.getIntExtra("mode", 0);
			if (phoneAdd == null)
				return;
			if (ApplicationConstants.BROADCAST_ACTION_CALL_SETTING.equals(intent.getAction())) {
				modeCallAdd = mode << 4;
				startModeDialog(ActivityShowSmsSetting.class);
			} else {
				db.insertBlackListItem(new BlackListItem(phoneAdd, "", modeCallAdd | mode));
				phoneAdd = null;
				edtAddPhone.setText("");
				showLists();
				vfBlackList.setDisplayedChild(0);
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, ActivityDashboard.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiverModeSetting);
		super.onDestroy();
	}
}
