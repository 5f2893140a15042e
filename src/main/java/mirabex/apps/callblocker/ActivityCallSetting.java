/*
 * Dialog-style screen for choosing how calls are handled. The incoming "mode" extra is masked to
 * its high bits so the adapter can mark the current choice. A tapped row is broadcast as the new
 * mode, and the screen then closes.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mirabex.apps.callblocker.adapter.AdapterCallModeDialog;
import mirabex.apps.utility.ApplicationConstants;

public class ActivityCallSetting extends Activity {
	private static final String TAG = null;
	private ListView lv;
	private AdapterCallModeDialog adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_mode);
		setTitle(getResources().getString(R.string.setting_mode_call));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		lv = (ListView) findViewById(R.id.lvModeCallInDialog);
		// Keeps only bits 4–7 of the combined mode value, so 0x23 becomes 0x20. The extras bundle
		// must be present; a missing "mode" key reads as 0.
		int modeCall = bundle.getInt("mode") & (0xf0);
		Log.i(TAG, "mode Call: "+modeCall);
		adapter = new AdapterCallModeDialog(this, modeCall);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setAction(ApplicationConstants.BROADCAST_ACTION_CALL_SETTING);
				// Receivers get the 1-based row number (the first row sends 1), not a value in the
				// masked form read above.
				i.putExtra("mode", position + 1);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				sendBroadcast(i);
				finish();
			}
		});
	}
}
