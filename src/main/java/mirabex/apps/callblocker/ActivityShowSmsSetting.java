/*
 * Lists the SMS blocking modes in a dialog-styled screen, giving the adapter the current mode
 * passed in the starting intent. The tapped choice is reported by a broadcast rather than by an
 * activity result.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mirabex.apps.callblocker.adapter.AdapterSmsMode;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.utility.ApplicationConstants;

public class ActivityShowSmsSetting extends Activity {
	/**
	 * Shared by all instances: each adds itself in onCreate and removes itself in onDestroy, so
	 * the list holds the instances not yet destroyed.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();
	private DatabaseHanler db = new DatabaseHanler(this);
	private AdapterSmsMode adapter;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_show_call_mode);
		activities.add(this);
		this.setTitleColor(Color.WHITE);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#78b63d")));
		this.setTitle("Seting Mode Blocking Sms");

		Intent intent = this.getIntent();
		// The starting intent must carry an int extra "mode"; with no extras the bundle is null
		// and getInt throws.
		Bundle bundle = intent.getExtras();
		lv = (ListView) this.findViewById(R.id.lvCallMode);
		adapter = new AdapterSmsMode(this, bundle.getInt("mode"));
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setAction(ApplicationConstants.BROADCAST_ACTION_SMS_SETTING);
				// Modes are one-based, so the first row (position 0) sends mode 1. The screen
				// closes right after sending, whether or not any receiver handles the broadcast.
				i.putExtra("mode", position + 1);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				ActivityShowSmsSetting.this.sendBroadcast(i);
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activities.remove(this);
	}

}
