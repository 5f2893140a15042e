/*
 * Shows one blacklist entry passed in the launching intent: its editable name and number, its
 * latest blocked call and SMS, and its call and SMS blocking modes. onCreate binds the widgets and
 * fills them from the database, then attaches listeners; every listener edits the shared item and
 * writes it back by its id. Three buttons move a ViewFlipper between the last-blocked page and the
 * two mode pages, and posInViewFlipper records which page is showing. Dialogs confirm deleting the
 * entry, calling the number or opening a chat, and every exit leads to ActivityShowBlackListItem
 * or ActivityChat and finishes this activity.
 */
package mirabex.apps.callblocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mirabex.apps.callblocker.adapter.AdapterCallMode;
import mirabex.apps.callblocker.adapter.AdapterSmsMode;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.SmsBlockedItem;

public class ActivityContactProfile extends Activity {
	private Context mContext = this;
	protected static final String TAG = null;
	private ListView lvModeSms;
	private LinearLayout layoutEditPhone,layoutEditName;
	private TextView tvCallBlocked,tvSmsBlocked,tvTimeCallBlocked, tvTimeSmsBlocked,tvNameProfile;	
	private EditText edtEditPhone, edtEditName;
	private AdapterSmsMode adaperSmsMode;
	private AdapterCallMode adapterCallMode;
	private ListView lvModeCall;
	private Button btnLastBlocked, btnModeCall, btnModeSms;
	private ImageView imgProfile,imgEditPhone,imgCallBack,imgSendBack;
	private ViewFlipper viewFlipper ; 
	/**
	 * The entry being shown, read from the intent's "bundle" extra; the edit, mode and delete
	 * handlers all change or delete it by its id.
	 */
	private BlackListItem item;
	private TextView tvPhoneProfile ;
	/**
	 * Page now shown in the flipper: 1 is last blocked, 2 is the call mode list, 3 is the SMS mode
	 * list.
	 */
	int posInViewFlipper = 1;
	/**
	 * Edit toggle: 1 means the name and number are displayed, 0 means their edit fields are open
	 * and the next tap on imgEditPhone saves.
	 */
	private int checkClick = 1;
	List<BlackListItem> list = new ArrayList<BlackListItem>();
	private DatabaseHanler db = new DatabaseHanler(this);
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_view_profile);		
		// getEvent must run after getFormWidget, because its listeners are attached to the widgets
		// that getFormWidget finds.
		getFormWidget();
		getEvent();		
		registerReceiver(broadcastUpdateForm, new IntentFilter("call_block_new_sms"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	         // The up arrow does the same as back, which opens the blacklist screen again.
	         case android.R.id.home:
	            onBackPressed();
	            break;
	         case R.id.action_delete:
	        	 // The delete dialog's OK button calls deleteProFile.
	        	 showAlertDialog(mContext.getResources().getString(R.string.title_alert_dialog1),  mContext.getResources().getString(R.string.message_alert_dialog3));
	        	 break;
	        default:
	            break;
	      }
	      return super.onOptionsItemSelected(item);
	    }
	
	 private void deleteProFile() {
			// Removes the row whose id matches the entry, then goes back to a fresh blacklist
			// screen and closes this one.
			db.deleteBlackListItem("id = " + item.getId(), null);
			Intent i = new Intent(mContext, ActivityShowBlackListItem.class);
			startActivity(i);
			finish();
	}

	/**
	 * Ham nay de lay widget va hien thi thong tin lien he tren activity
	 * 
	 */
	public void getFormWidget() {
		DatabaseHanler db = new DatabaseHanler(this);
		
		// Throws if the intent has no "bundle" extra, so the activity can only be opened with an
		// entry attached.
		item = (BlackListItem) getIntent().getBundleExtra("bundle").getSerializable("item");	
		
		// An entry with an empty name gets the generic profile title.
		if(item.getName().equals("")){
			setTitle(getResources().getString(R.string.view_profile));
		}
		else{	
			this.setTitle(item.getName());		
		}		
		imgProfile = (ImageView) findViewById(R.id.imgProfile);
		imgEditPhone = (ImageView) findViewById(R.id.imgEditPhone);
		imgCallBack = (ImageView) findViewById(R.id.imgCallBack);
		imgSendBack = (ImageView) findViewById(R.id.imgSendBack);
		layoutEditPhone = (LinearLayout) findViewById(R.id.layoutEditPhone);
		layoutEditName = (LinearLayout) findViewById(R.id.layoutEditName);
		tvNameProfile = (TextView) findViewById(R.id.tvNameProfile);
		tvPhoneProfile = (TextView) findViewById(R.id.tvPhoneProfile);
		tvCallBlocked = (TextView) findViewById(R.id.tvLastCallBlocked);
		tvSmsBlocked = (TextView) findViewById(R.id.tvLastSmsBlocked);
		tvTimeCallBlocked = (TextView) findViewById(R.id.tvTimeLastCallBlocked);
		tvTimeSmsBlocked = (TextView) findViewById(R.id.tvTimeLastSmsBlocked);
		edtEditPhone = (EditText) findViewById(R.id.edtEditPhone);	
		edtEditPhone.setText(item.getPhoneNumber());
		edtEditName = (EditText) findViewById(R.id.edtEditName);	
		edtEditName.setText(item.getName());
		btnLastBlocked = (Button) findViewById(R.id.btnLastBlocked);
		btnModeCall = (Button) findViewById(R.id.btnModeCall);
		btnModeSms = (Button) findViewById(R.id.btnModeSms);	
		lvModeCall = (ListView) findViewById(R.id.lvModeCall);
		lvModeSms = (ListView) findViewById(R.id.lvModeSms);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		tvNameProfile.setText(item.getName());
		tvPhoneProfile.setText(item.getPhoneNumber());
		List<SmsBlockedItem> listSms = new ArrayList<SmsBlockedItem>();
		List<CallBlockedItem> listCallBlocked = new ArrayList<CallBlockedItem>();
		// Both queries sort by date_time DESC with a limit of "1", so each list holds at most the
		// newest record. When the number contains '+', its first four characters are dropped and
		// the rest is wrapped in %, so "+84901234" matches any number holding "01234". Any other
		// number is wrapped in % whole, so that it matches anywhere in the stored number.
		if(item.getPhoneNumber().contains("+")){
			listSms = db.getSmsBlockItem(null,"phoneNumber LIKE ? ", new String[] {"%"+item.getPhoneNumber().substring(4)+"%"}, "date_time DESC", String.valueOf(1));
			listCallBlocked = db.getCallBlockItem(null,"phoneNumber LIKE ? ", new String[] {"%"+item.getPhoneNumber().substring(4)+"%"}, "date_time DESC", String.valueOf(1));
		}
		else{
			listSms = db.getSmsBlockItem(null,"phoneNumber LIKE ?", new String[] {"%"+item.getPhoneNumber()+"%"}, "date_time DESC", String.valueOf(1));
			listCallBlocked = db.getCallBlockItem(null,"phoneNumber LIKE ?", new String[] {"%"+item.getPhoneNumber()+"%"}, "date_time DESC", String.valueOf(1));
		}		
		// A record with no date_time counts as empty. In that case, and when there are no rows,
		// only the number label is set, to the empty string resource.
		if(listCallBlocked.size()>0){
			CallBlockedItem callBlocked = listCallBlocked.get(0);
			if(callBlocked.getDate_time() != null){
				tvTimeCallBlocked.setText(callBlocked.getDate_time());
				// The call label shows the number stored in the blocked record, which can differ
				// from the profile's number when the match was partial.
				tvCallBlocked.setText(callBlocked.getPhoneNumber());				
			}
			else{
				tvCallBlocked.setText(getResources().getString(R.string.empty));
			}
		}
		else{
			tvCallBlocked.setText(getResources().getString(R.string.empty));
		}
		
		if(listSms.size()>0){
			SmsBlockedItem smsBlocked = listSms.get(0);			
			if(smsBlocked.getDate_time() != null){
				tvTimeSmsBlocked.setText(smsBlocked.getDate_time());
				// The SMS label shows the profile's own number, not the one stored in the SMS
				// record.
				tvSmsBlocked.setText(item.getPhoneNumber());				
			}
			else{
				tvSmsBlocked.setText(getResources().getString(R.string.empty));
			}
			
		}
		else{
			tvSmsBlocked.setText(getResources().getString(R.string.empty));
		}
		
			
	}

	/**
	 * Ham nay de xu ly su kien tren activity
	 * 
	 * 
	 */
	public void getEvent() {	
		
		imgEditPhone.setOnClickListener(new View.OnClickListener() {	
				
			@Override
			public void onClick(View v) {	
					// The first tap swaps the name and number labels for their edit fields and
					// turns the icon into a save icon. The second tap saves and swaps back.
					if(checkClick ==1){
						tvNameProfile.setVisibility(View.GONE);
						layoutEditName.setVisibility(View.VISIBLE);
						tvPhoneProfile.setVisibility(View.GONE);
						layoutEditPhone.setVisibility(View.VISIBLE);
						imgEditPhone.setImageResource(R.drawable.save);
						edtEditPhone.setFocusable(true);
						edtEditPhone.requestFocus();
						checkClick=0;
					}
					else{		
						// An empty field leaves that value as it was. Each non-empty field writes
						// the whole item to the database, so editing both fields writes the row
						// twice.
						if(!edtEditPhone.getText().toString().equals("")){
							item.setPhoneNumber(edtEditPhone.getText().toString());
							db.updateBlackListItem(item,"id = "+item.getId(), null);
							tvPhoneProfile.setText(edtEditPhone.getText().toString());
							edtEditPhone.setText(tvPhoneProfile.getText().toString());
							
						}
						if(!edtEditName.getText().toString().equals("")){
							item.setName(edtEditName.getText().toString());
							db.updateBlackListItem(item,"id = "+item.getId(), null);
							tvNameProfile.setText(edtEditName.getText());
							edtEditName.setText(tvNameProfile.getText());	
							
						}
						imgEditPhone.setImageResource(R.drawable.imgedit);		
						
						tvNameProfile.setVisibility(View.VISIBLE);
						layoutEditName.setVisibility(View.GONE);
						tvPhoneProfile.setVisibility(View.VISIBLE);
						layoutEditPhone.setVisibility(View.GONE);
						checkClick=1;
					}

			}
		});

		// The flipper wraps around. From page 2 this goes back one page, and from page 3 it goes
		// forward, from the last child to the first.
		btnLastBlocked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (posInViewFlipper != 1) {
					btnModeCall.setBackgroundResource(R.drawable.frame);
					btnLastBlocked.setBackgroundResource(R.drawable.frame_press);
					btnModeSms.setBackgroundResource(R.drawable.frame);
					if (posInViewFlipper == 2) {
						adapterCallMode = null;
						// Both directions use the slide-in-from-left animation, so the
						// last-blocked page always enters from the left.
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_left);
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_right);
						viewFlipper.showPrevious();
					} else {
						adaperSmsMode = null;
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_left);
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_right);
						viewFlipper.showNext();

					}
					posInViewFlipper = 1;
				}
			}

		});

		// The call mode adapter is rebuilt each time from the item's current mode, so it shows the
		// mode as it is now. The SMS adapter is dropped.
		btnModeCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (posInViewFlipper != 2) {
					adaperSmsMode = null;
					adapterCallMode = new AdapterCallMode(ActivityContactProfile.this, item.getMode());
					lvModeCall.setAdapter(adapterCallMode);
					btnModeCall.setBackgroundResource(R.drawable.frame_press);
					btnLastBlocked.setBackgroundResource(R.drawable.frame);
					btnModeSms.setBackgroundResource(R.drawable.frame);
					// From page 1 it moves forward one page. From page 3 it moves back one page.
					if (posInViewFlipper == 1) {
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_right);
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_left);
						viewFlipper.showNext();

					} else {
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_left);
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_right);
						viewFlipper.showPrevious();

					}
					posInViewFlipper = 2;
				}
			}

		});

		btnModeSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (posInViewFlipper != 3) {
					adapterCallMode = null;
					// Built from the current mode, the same way as the call list.
					adaperSmsMode = new AdapterSmsMode(ActivityContactProfile.this, item.getMode());
					lvModeSms.setAdapter(adaperSmsMode);
					btnModeCall.setBackgroundResource(R.drawable.frame);
					btnLastBlocked.setBackgroundResource(R.drawable.frame);
					btnModeSms.setBackgroundResource(R.drawable.frame_press);
					// From page 2 it moves forward. From page 1 it goes back and wraps around to
					// the last child.
					if (posInViewFlipper == 2) {
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_left);
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_right);
						viewFlipper.showNext();
					} else {
						viewFlipper.setInAnimation(ActivityContactProfile.this,
								R.anim.in_from_left);
						viewFlipper.setOutAnimation(ActivityContactProfile.this,
								R.anim.out_to_right);
						viewFlipper.showPrevious();
						
					}
					posInViewFlipper = 3;
				}
			}
		});
		
		
		imgCallBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				
				// what = 1 picks calling in the dialog's OK handler. The SMS button below passes
				// 2, which picks the chat.
				showAlertDialog(mContext.getResources().getString(R.string.title_alert_dialog1), mContext.getResources().getString(R.string.message_alert_dialog1),item.getPhoneNumber(), 1);
			}
		});
		
		imgSendBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				showAlertDialog(mContext.getResources().getString(R.string.title_alert_dialog1), mContext.getResources().getString(R.string.message_alert_dialog2),item.getPhoneNumber(), 2);
			}
		});
		lvModeSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The mode packs two settings into one int. The low nibble holds the SMS mode and
				// the high nibble holds the call mode, each as a list position plus one. For
				// example, mode 0x21 with SMS row 2 tapped gives (0x21 & 0xf0) | 3 = 0x23, and the
				// call setting is unchanged.
				int newMode = (item.getMode() & 0xf0) | (position+1);
				Log.i(TAG, "newMode: " + newMode + " " + (item.getMode() & 0xf0)
						+ " modecu :" + item.getMode());
				item.setMode(newMode);
				// The list is rebuilt with the new mode so that the selected row changes straight
				// away, before the row is saved.
				adaperSmsMode = new AdapterSmsMode(ActivityContactProfile.this,
						newMode);
				lvModeSms.setAdapter(adaperSmsMode);
				db.updateBlackListItem(item,"id = "+item.getId(), null);
				db.getBlackListItem(null,"id = "+item.getId(), null, null, null);
			}
		});

		lvModeCall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the SMS nibble and puts position+1 in the high nibble. For example, mode
				// 0x23 with call row 0 tapped gives 0x03 | (1 << 4) = 0x13.
				int newMode = (item.getMode() & 0x0f) | ((position+1) << 4);
				Log.i(TAG, "newmode: " + newMode);
				item.setMode(newMode);
				adapterCallMode = new AdapterCallMode(ActivityContactProfile.this, newMode);
				lvModeCall.setAdapter(adapterCallMode);
				db.updateBlackListItem(item,"id = "+item.getId(), null);				
				db.getBlackListItem(null,"id = "+item.getId(), null, null, null);
			}
		});
	}
	
	/**
	 * Ham nay de tao alerdialog De hoi nguoi dung co muon goi hoac nhan tin khong
	 * 
	 */
	
	public void showAlertDialog(String title, String message, final String numberPhone,final int what){		
		// Asks for confirmation before calling or chatting. what == 1 calls, and any other value
		// opens the chat.
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(title);
		b.setMessage(message);
		
		b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog and does nothing else.
				dialog.cancel();	
				
			}
		});	
		b.setPositiveButton("OK",new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(what==1){				
					CallBack();
					}
					else{	
						openChatActivity();
					}
				
			}
		});
		b.show();
	}
	
	/**
	 * Ham nay de chat
	 * 
	 * 
	 */
	public void openChatActivity(){
		// Sends the entry's number and name as "phonenumber" and "name" extras, then finishes so
		// that going back does not return to this profile.
		Intent i = new Intent(this, ActivityChat.class);
		i.putExtra("phonenumber", item.getPhoneNumber());
		i.putExtra("name", item.getName());
		startActivity(i);
		finish();
	}

	
	/**
	 * Ham nay de goi
	 * 
	 * 
	 */
	public void CallBack(){
		// ACTION_CALL starts the call directly, without the dialer's confirmation step, so the app
		// needs the CALL_PHONE permission.
		Intent callIntent = new Intent(
				Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"
				+ item.getPhoneNumber()));
		startActivity(callIntent);
	}
	
	/**
	 * Ham nay de tao alerdialog chi co 1 nut cancel va ok
	 * 
	 * 
	 */
	public void showAlertDialog(String title, String message){		
		// Confirms deletion. Only OK deletes the entry and leaves the screen.
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(title);
		b.setMessage(message);
		
		b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();	
				
			}
		});	
		b.setPositiveButton("OK",new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteProFile();
					
			}
		});
		b.show();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the blacklist screen is always started fresh, so going
		// back from here leads there rather than to whatever screen opened this one.
		super.onBackPressed();
		Intent intent = new Intent(this, ActivityShowBlackListItem.class);			
		startActivity(intent);	
		finish();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastUpdateForm);
		super.onDestroy();
	}

	/**
	 * Updates the number and time of the last blocked SMS or call while the screen is open. The time
	 * shown is the moment the broadcast arrives, not a stored value.
	 */
	final BroadcastReceiver broadcastUpdateForm = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "NHAN DC EXTRA");
			Bundle bundleMessageData = intent.getExtras();
			if (bundleMessageData != null ) {
				try { 
					
					// getInt returns 0 when the key is missing, so neither branch runs. A value of
					// 2 means a blocked SMS and 1 means a blocked call.
					int receiveType = bundleMessageData.getInt("receivetype");
					if (receiveType == 2){
						String phone = bundleMessageData.getString("phonenumber");
						// Only a number that matches the entry's number exactly changes the
						// labels. A missing phonenumber extra throws here, and the catch below
						// logs it.
						if(phone.contentEquals(item.getPhoneNumber())){
							Calendar cal = Calendar.getInstance();
		    				// Formats the time as year-month-day hours:minutes:seconds with a
		    				// 24-hour clock.
		    				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    				String last_out_date = sdf.format(cal.getTime());
							tvTimeSmsBlocked.setText(last_out_date);
							tvSmsBlocked.setText(phone);
						}
						
					}
					if (receiveType == 1){
						String phone = bundleMessageData.getString("phonenumber");
						if(phone.contentEquals(item.getPhoneNumber())){
							Calendar cal = Calendar.getInstance();
		    				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    				String last_out_date = sdf.format(cal.getTime());
							tvTimeCallBlocked.setText(last_out_date);
							tvCallBlocked.setText(phone);
						}
						
					}

				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
			}
		}
	};
}
