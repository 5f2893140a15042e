/*
 * Shows the details of one blocked call and offers actions on its number. getRecentCall reads the
 * "phonenumber" and "datetime" extras from the launching intent and loads every blocked-call row
 * for that number on the same day. onCreate then hands that list to the adapter and wires buttons
 * that open the contacts editor, store the number in the exception list under its contact name,
 * dial the number, or move to the chat screen. PhoneNumber, set once at creation, is the state
 * every handler shares.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mirabex.apps.callblocker.adapter.AdapterCallHistoryInformation;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.SectionStructure;
import mirabex.apps.utility.FileUtility;

public class ActivityCallHistoryInformation extends Activity{
	ArrayList<SectionStructure> alsectionStructure = new ArrayList<SectionStructure>();
	/**
	 * getRecentCall replaces this with a new list object, so anything built from it must be
	 * created after that call.
	 */
	ArrayList<CallBlockedItem> listcallblock = new ArrayList<CallBlockedItem>();
	LayoutInflater inf;
	String PhoneNumber,DateCall;
	int mode;
	AdapterCallHistoryInformation adapterInfo;
	String modecall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Information");
		setContentView(R.layout.item_call_history_information);
		
		// Must run before the adapter is built below; an adapter created earlier would keep the
		// empty initial list instead of the query result.
		getRecentCall(getApplicationContext());
		final ListView lvinfo = (ListView) findViewById(R.id.listviewCallhistory);
		
		inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapterInfo = new AdapterCallHistoryInformation(listcallblock, inf,
				getApplicationContext());
		lvinfo.setAdapter(adapterInfo);
		
		final Button btCallInfo = (Button) findViewById(R.id.btCallInfoHistory);
		final Button btMessengerInfo = (Button) findViewById(R.id.btMessengerInfoHistory);
		Button btSaveToContact = (Button) findViewById(R.id.btInfoHistorySaveToContact);
		btSaveToContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fSaveToContact("", PhoneNumber);
					}
		});
		Button btSaveToExceptionList = (Button) findViewById(R.id.btInfoHistorySaveToExceptionList);
		btSaveToExceptionList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatabaseHanler db=new DatabaseHanler(ActivityCallHistoryInformation.this);
				String name = null;
				// Looks for a contacts phone row whose data1 equals the number exactly. The first
				// match supplies the display name, and "Unknown" is used when there is no match or
				// no cursor.
				Cursor cphone= getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1=?", new String[]{PhoneNumber}, null);
				if(cphone != null){
					 if(cphone.moveToNext())
						name=cphone.getString(cphone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					 else
						name = "Unknown";
					 // The cursor is closed only after the name has been read from it.
					 cphone.close();
				}else{
					name = "Unknown";
				}
				BlackListItem blackListItem =new BlackListItem(PhoneNumber, name, 0);				
				db.insertBlackListItem(blackListItem);
				Toast.makeText(getApplicationContext(), "Saved to Exception list", Toast.LENGTH_LONG).show();
			}
		});
		// The count is taken once at creation, so a day with three matching rows shows "CALL (3)"
		// and the label never changes afterwards.
		btCallInfo.setText("CALL ("+listcallblock.size()+")");
		btCallInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button highlight is switched before dialing starts.
				fCallInfo(btCallInfo, btMessengerInfo);		
				fRecall(PhoneNumber);
			}
		});
		btMessengerInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fMessengerInfo(btCallInfo, btMessengerInfo);
			}
		});
	};
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation explicitly restarts the history screen and finishes this one, rather
			// than returning through the back stack.
			Intent inHistory = new Intent(ActivityCallHistoryInformation.this, ActivityCallHistory.class);
			startActivity(inHistory);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void fSaveToContact(String Name, String PhoneNumber ){
		// ACTION_INSERT on the contacts URI opens the system new-contact editor, prefilled with
		// the given name and phone. The only caller passes an empty name.
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
	    intent.putExtra(ContactsContract.Intents.Insert.NAME, Name);
	    intent.putExtra(ContactsContract.Intents.Insert.PHONE, PhoneNumber);
	    startActivity(intent);
	}
	private void getRecentCall(Context context) {
		Intent intent  = getIntent();
		PhoneNumber = intent.getStringExtra("phonenumber");
		Log.v("date: ", "" + PhoneNumber);
		DateCall = intent.getStringExtra("datetime");
		
			DatabaseHanler dbhblockcall = new DatabaseHanler(context);
			// Matches the exact phone number plus any date_time containing the day part of
			// DateCall, so "yyyy-MM-dd HH:mm" becomes "%yyyy-MM-dd%" and returns every blocked
			// call from that number that day. When stringToDate returns "", the pattern is "%%"
			// and rows for that number on any date match.
			listcallblock= (ArrayList<CallBlockedItem>) dbhblockcall.getCallBlockItem(null, "phoneNumber =? and date_time LIKE ?",new String[] { PhoneNumber , "%" + stringToDate(DateCall) +"%"}, null, null);
			
			
			
	}
	private void fCallInfo(Button btCallInfo,Button btMessengerInfo){
		btCallInfo.setBackgroundResource(R.drawable.frame_press);
		btCallInfo.setTextColor(Color.parseColor("#3a3d47"));
		btMessengerInfo.setBackgroundResource(R.drawable.frame);
		btMessengerInfo.setTextColor(Color.WHITE);
	}
	private void fMessengerInfo(Button btCallInfo, Button btMessengerInfo){
		btCallInfo.setBackgroundResource(R.drawable.frame);
		btCallInfo.setTextColor(Color.WHITE);
		btMessengerInfo.setBackgroundResource(R.drawable.frame_press);
		btMessengerInfo.setTextColor(Color.parseColor("#3a3d47"));
		Intent i = new Intent(ActivityCallHistoryInformation.this, ActivityChat.class);
		i.putExtra("phonenumber" , PhoneNumber);
		// The chat screen receives the number; this screen finishes, so Back from chat does not
		// return here.
		i.putExtra("setintent" , 1);
		startActivity(i);
		finish();
	
	}
	private void fRecall(String phonenumber){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL with a tel: URI places the call directly, without first showing the dialer.
		callIntent.setData(Uri.parse("tel:"+phonenumber));
		startActivity(callIntent); 
	}
	

	/**
	 * Keeps only the day of a "yyyy-MM-dd HH:mm" string. If parsing fails, date keeps the current
	 * time from new Date(), so today's day is returned. When checkStringNotNull rejects the input,
	 * the result is "".
	 */
	private String stringToDate(String day) {
		if(FileUtility.checkStringNotNull(day)){
			Log.e(" vkl chym se "," ngay ="+day);
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				date = format.parse(day);
				System.out.println(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		  String time = null;
		try {
			time = dateformat.format(date);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return time;
	}
		return "";
}
	/**
	 * Returns the "HH:mm" part of a "yyyy-MM-dd HH:mm" string. On a parse failure date stays null,
	 * the format call throws, the exception is caught, and null is returned.
	 */
	private String stringToTime(String time) {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = format.parse(time);
			System.out.println(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
		String time1 = null;
		try {
			time1 = dateformat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time1;
	}

}
