/*
 * Shows a radio-button dialog for how many days of history to keep. Save writes the chosen count
 * as text to a private file and opens the settings screen, while Cancel just closes the dialog.
 * onCreate must load the layout before getFormWidget looks up the views and getEvent attaches
 * listeners to them.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ActivityHistorySetting extends Activity {
	private Button btnSaveSettingHistory;
	private Button btnCancelSetingHistory;
	private RadioGroup rgHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.dialog_history_setting);
		this.getFormWidget();
		this.getEvent();
	}
	
	/**
	 * Overwrites history_limited.txt (the file FileUtility reads for "history_limited") with the
	 * number of days as text; ActivityDashboard parses it as an int on its next start.
	 */
	public void writeData (String day){
		try {
			// MODE_PRIVATE truncates the file, so only the latest choice remains; write errors are
			// only printed, and the caller carries on as if the save worked.
			FileOutputStream out =
			openFileOutput("history_limited.txt", MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			writer.write(day);
			writer.close();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public void getFormWidget(){
		rgHistory = (RadioGroup) this.findViewById(R.id.rgHistory);
		btnSaveSettingHistory = (Button) this.findViewById(R.id.btnSaveSetingHistory);
		btnCancelSetingHistory = (Button) this.findViewById(R.id.btnCancelSetingHistory);
	}
	
	public void getEvent(){
		btnSaveSettingHistory.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each radio maps to a day count, for example rbOneWeek writes "7". With nothing
				// checked the id is -1, nothing is written, and settings still opens. Only the
				// one-day and two-day choices show a toast.
				int idRg = rgHistory.getCheckedRadioButtonId();
				switch (idRg) {
				case R.id.rbOneDay:
						writeData("1");
						Toast.makeText(ActivityHistorySetting.this, "1", Toast.LENGTH_SHORT).show();
					break;
				case R.id.rbTwoDay:
					Toast.makeText(ActivityHistorySetting.this, "2", Toast.LENGTH_SHORT).show();
					writeData("2");
					break;
				case R.id.rbOneWeek:												
					writeData("7");
					break;
				case R.id.rbFifteen:
					writeData("15");
					break;
				case R.id.rbOneMonth:
					writeData("30");
					break;
				default:
					break;
				}
				// Settings is started anew and this dialog finished, whichever branch ran above.
				Intent i = new Intent(ActivityHistorySetting.this,ActivitySettings.class);
				startActivity(i);
				finish();
			}
		});
		btnCancelSetingHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		rgHistory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				default:
					break;
				}
			}
		});
	}
	
	
}
