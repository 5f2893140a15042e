/*
 * Shows blocked calls and blocked SMS in two lists inside a ViewFlipper, switched by two tab
 * buttons. Records are read from DatabaseHanler newest first and turned into HeaderSMSBlockedItem
 * rows: a section row (pointSection 1) starts each new day and an entry row (pointSection 0)
 * follows for every record. Each adapter shows only its first count rows, and that count grows as
 * the user scrolls. While the activity is in front, a broadcast receiver adds incoming calls or
 * SMS to these lists. Tapping rows opens detail or chat screens, and a long press on an SMS row
 * opens a dialog to call back, reply or delete.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mirabex.ads.ManagerAds;
import mirabex.apps.callblocker.adapter.AdapterCallHistory;
import mirabex.apps.callblocker.adapter.AdapterMessengerHistory;
import mirabex.apps.callblocker.model.CallBlockedItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderSMSBlockedItem;
import mirabex.apps.callblocker.model.SmsBlockedItem;

/**
 * Both lists and their adapters share the header lists below, so any add or remove on a list must
 * be followed by an adapter update or notifyDataSetChanged.
 */
public class ActivityCallHistory extends Activity {
	LayoutInflater inf;
	ListView listView;
	AdapterCallHistory adapter;
	final String TAG = "Activity Call History";
	/**
	 * Holds the 11-character day key of the last call section row, so getCallDetails can tell when
	 * a record starts a new day.
	 */
	String CurrentDateCall = "";
	/**
	 * Holds the day key for the SMS list. fgetMessengerBlock reads it and also sets it.
	 */
	String CurrentDateMessenger = "";
	ArrayList<String> PositionDateMessenger = new ArrayList<String>();

	ListView lvMessengerHistory;
	AdapterMessengerHistory AdapterSMSHistory;

	ViewFlipper vfhistory;
	Button btMessengerHistory;
	Button btCallHistory;
	Button btoutgoingcall, btSendSMS, btDelete;

	/**
	 * Array store data will syns to adapter view listview
	 */
	ArrayList<SmsBlockedItem> MessengerListHistory = new ArrayList<SmsBlockedItem>();
	/**
	 * These are the display rows for the SMS list, with section rows mixed in among the entries.
	 * List positions index this list directly.
	 */
	ArrayList<HeaderSMSBlockedItem> MessengerListHeader = new ArrayList<HeaderSMSBlockedItem>();
	ArrayList<CallBlockedItem> CallListHistory = new ArrayList<CallBlockedItem>();
	/**
	 * These are the display rows for the call list. The call adapter is built on this list, and
	 * fInfoHistory indexes it by position.
	 */
	ArrayList<HeaderSMSBlockedItem> CallListHeader = new ArrayList<HeaderSMSBlockedItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_call_history);

		// Ads are shown only when CheckValidUser reports that the app is not activated.
		if (!CheckValidUser.checkIsActivated(this.getApplicationContext())){
			ManagerAds.getInstance().showSlide(this);
			ManagerAds.getInstance().showAds(this, ManagerAds.AdsNet.StartApp, R.id.ads, true);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("History");

		inf = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ListView) findViewById(R.id.listView1);
		// The call rows must be built before the adapter is created, because the adapter takes
		// CallListHeader at construction.
		getCallDetails(getApplicationContext());
		adapter = new AdapterCallHistory(CallListHeader, inf,
				getApplicationContext());
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This is true when the last visible row is within 10 rows of the end. For
				// example, with firstVisibleItem 15, visibleItemCount 8 and totalItemCount 30, 23
				// >= 20, so count grows.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 10;

				// Growth stops once count reaches the list size. Count may still go past the size
				// by up to 29, because it grows in steps of 30.
				if (loadMore
						&& adapter.count < CallListHeader.size()) {
					adapter.count += 30;
					adapter.notifyDataSetChanged();
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The guard stops a tap from indexing into an empty list.
				if (CallListHeader.size() > 0) {
					fInfoHistory(position);
				}
			}
		});

		vfhistory = (ViewFlipper) findViewById(R.id.vfHistory);
		btMessengerHistory = (Button) findViewById(R.id.btMessengerlistHistory);
		btCallHistory = (Button) findViewById(R.id.btCallListHistory);

		btMessengerHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fMessengerHistory();
			}
		});

		btCallHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fCallHistory();
			}
		});

		lvMessengerHistory = (ListView) findViewById(R.id.lvMessengerHistory);

		// The SMS rows are built before the adapter is created, the same way as the call list
		// above.
		fgetMessengerBlock(getApplicationContext());
		AdapterSMSHistory = new AdapterMessengerHistory(MessengerListHeader,
				inf, getApplicationContext());
		lvMessengerHistory.setAdapter(AdapterSMSHistory);
		lvMessengerHistory.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 10;
				Log.i("ok", "Count: " + adapter.count + " totalItemCount  "
						+ totalItemCount + " " + visibleItemCount + " " + firstVisibleItem);
				if (loadMore && AdapterSMSHistory.count < MessengerListHeader.size()) {
					AdapterSMSHistory.count += 30;
					AdapterSMSHistory.notifyDataSetChanged();
				}
			}
		});

		lvMessengerHistory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (MessengerListHeader.size() > 0) {
					Intent intent = new Intent(ActivityCallHistory.this,
							ActivityChat.class);
					intent.putExtra("phonenumber",
							MessengerListHeader.get(arg2).getPhoneNumber());
					// The chat screen receives setintent 0 from a normal tap. The reply button
					// below sends no setintent extra.
					intent.putExtra("setintent", 0);
					startActivity(intent);
					// Navigation away finishes this activity, so returning rebuilds the lists from
					// the database in onCreate.
					finish();
				}

			}
		});

		// A single option dialog is built once and reused for every long press. Its buttons are
		// found once in fMessengerShowOption.
		final Dialog dialog = new Dialog(this);
		fMessengerShowOption(dialog);

		lvMessengerHistory
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(
							AdapterView<?> arg0,
							View arg1,
							int arg2,
							long arg3) {
						// Each long press replaces the three button listeners, so every button
						// acts on the row that was pressed last.
						dialog.show();
						final int id = arg2;
						// The number and record id are captured now, so later changes to the list do
						// not change what the buttons use.
						final String smsphonenumber = MessengerListHeader.get(
								arg2).getPhoneNumber();
						final int smsId = MessengerListHeader.get(arg2).getId();
						btoutgoingcall.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								fRecall(id, getApplicationContext());
								dialog.dismiss();

							}
						});

						btSendSMS.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ActivityCallHistory.this,
										ActivityChat.class);
								intent.putExtra("phonenumber", smsphonenumber);
								startActivity(intent);
								dialog.dismiss();
								finish();
							}
						});

						btDelete.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final DatabaseHanler dbh = new DatabaseHanler(
										getApplicationContext());
								dialog.dismiss();
								AlertDialog.Builder aldialog = new AlertDialog.Builder(
										ActivityCallHistory.this);
								aldialog.setMessage("Do you want to delete messenger of number?");
								aldialog.setCancelable(true);
								aldialog.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Deletes the pressed record by its id, then
												// removes its row from the displayed list.
												dbh.deleteSmsBlockItem(
														"id =?",
														new String[] { "" + smsId });
												MessengerListHeader.remove(id);
												AdapterSMSHistory.update(MessengerListHeader);
											}
										});
								aldialog.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								aldialog.show();
							}
						});

						// Returning true consumes the long press, so the normal item click does
						// not also fire.
						return true;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the receiver active only while the
		// activity is visible. Only intents with this action reach broadcastUpdateForm.
		registerReceiver(broadcastUpdateForm, new IntentFilter(
				"call_block_new_sms"));
	}
	

	@Override
	public void onPause() {
		unregisterReceiver(broadcastUpdateForm);
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button always opens the dashboard as a new activity, then closes this one.
			Intent inDasboard = new Intent(this, ActivityDashboard.class);
			startActivity(inDasboard);
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method shows option choose of dialog when click long for messenger
	 * 
	 * @param dialog
	 *            shows to screen
	 */
	private void fMessengerShowOption(Dialog dialog) {
		// Android requires requestWindowFeature to be called before setContentView. Reversing
		// these two lines would throw.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_call_history_messenger_option);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		View v = dialog.getCurrentFocus();
		// The buttons come from the dialog's content view, so setContentView above must run first
		// or these lookups return null.
		btoutgoingcall = (Button) dialog
				.findViewById(R.id.btMessengerOutgoingcall);
		btSendSMS = (Button) dialog.findViewById(R.id.btMessengerSendSMS);
		btDelete = (Button) dialog.findViewById(R.id.btMessengerDelete);
	}

	/**
	 * Summary: This method call back the number when long click
	 * 
	 * @param id
	 */
	private void fRecall(int id, Context context) {
		// ACTION_CALL dials immediately instead of opening the dialer, and needs the CALL_PHONE
		// permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// The call is started from the application context passed in, which is not an Activity, so
		// Android needs NEW_TASK here.
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id is a position in MessengerListHeader, so it must still match the row that was
		// long-pressed.
		callIntent.setData(Uri.parse("tel:"
				+ MessengerListHeader.get(id).getPhoneNumber()));
		context.startActivity(callIntent);
	}

	/**
	 * Summary: this method shows information of message when click 1 one item
	 * in listview
	 * 
	 * @param position
	 */
	private void fInfoHistory(int position) {
		Intent intent = new Intent(ActivityCallHistory.this,
				ActivityCallHistoryInformation.class);
		// The detail screen receives the number and the stored date_time of the tapped row. A
		// section row carries the same fields as its first entry.
		intent.putExtra("phonenumber", CallListHeader.get(position)
				.getPhoneNumber());
		String date = CallListHeader.get(position).getDateTime();
		intent.putExtra("datetime", date);
		startActivity(intent);
		finish();
	}

	/**
	 * Summary this method change screen to Messenger history
	 */
	private void fMessengerHistory() {
		Drawable dCallHistory = getResources().getDrawable(
				R.drawable.calllist);
		Drawable dMessengerHistory = getResources().getDrawable(
				R.drawable.messaginglist_press);
		btCallHistory.setBackgroundResource(R.drawable.frame);
		btCallHistory.setCompoundDrawablesWithIntrinsicBounds(null,
				dCallHistory, null, null);
		btCallHistory.setTextColor(Color.WHITE);
		btMessengerHistory.setBackgroundResource(R.drawable.frame_press);
		btMessengerHistory.setCompoundDrawablesWithIntrinsicBounds(null,
				dMessengerHistory, null, null);
		btMessengerHistory.setTextColor(Color.BLACK);
		vfhistory.setInAnimation(this, R.anim.in_from_right);
		vfhistory.showNext();
		// The active tab is disabled so it cannot be pressed again. This keeps showNext and
		// showPrevious in step with which child is visible.
		btMessengerHistory.setEnabled(false);
		btCallHistory.setEnabled(true);
	}

	/**
	 * Summary this method change screen to Call history
	 */
	private void fCallHistory() {
		Drawable dCallHistory = getResources().getDrawable(
				R.drawable.calllist_press);
		Drawable dMessengerHistory = getResources().getDrawable(
				R.drawable.messaginglist);
		btCallHistory.setBackgroundResource(R.drawable.frame_press);
		btCallHistory.setCompoundDrawablesWithIntrinsicBounds(null, dCallHistory,
				null, null);
		btCallHistory.setTextColor(Color.BLACK);
		btMessengerHistory.setBackgroundResource(R.drawable.frame);
		btMessengerHistory.setCompoundDrawablesWithIntrinsicBounds(null,
				dMessengerHistory, null, null);
		btMessengerHistory.setTextColor(Color.WHITE);
		vfhistory.setInAnimation(this, R.anim.in_from_left);
		vfhistory.showPrevious();
		btMessengerHistory.setEnabled(true);
		btCallHistory.setEnabled(false);
	}

	/**
	 * Summary: set content of call history
	 */
	private void getCallDetails(Context context) {
		DatabaseHanler db = new DatabaseHanler(context);
		// The first query only checks whether any result exists. The second query sorts the
		// records by date_time, descending.
		if (db.getCallBlockItem(null, null, null, null, null) != null) {
			CallListHistory = (ArrayList<CallBlockedItem>) db
					.getCallBlockItem(null, null, null,
							"date_time DESC", null);
			for (CallBlockedItem item : CallListHistory) {
				HeaderSMSBlockedItem headersms;
				try {
					if (CurrentDateCall != null
							&& !CurrentDateCall.equals(null)) {
						if (!CurrentDateCall.contentEquals(StringToDate(
								item.getDate_time()).substring(0, 11))) {
							CurrentDateCall = StringToDate(item.getDate_time())
									.substring(0, 11);

							headersms = new HeaderSMSBlockedItem();
							headersms.setPointSection(1);
							headersms.setDateTime(item.getDate_time());
							headersms.setPhoneNumber(item.getPhoneNumber());
							headersms.setStatus(item.getStatus());
							CallListHeader.add(headersms);
						}
					} else {
						CurrentDateCall = StringToDate(item.getDate_time())
								.substring(0, 11);

						headersms = new HeaderSMSBlockedItem();
						headersms.setPointSection(1);
						headersms.setDateTime(item.getDate_time());
						headersms.setPhoneNumber(item.getPhoneNumber());
						headersms.setStatus(item.getStatus());
						CallListHeader.add(headersms);
					}
				} catch (Exception e) {
				}

				// The entry row is added on every iteration, whether or not a section row was
				// added.
				headersms = new HeaderSMSBlockedItem();
				headersms.setPointSection(0);
				headersms.setDateTime(item.getDate_time());
				headersms.setPhoneNumber(item.getPhoneNumber());
				headersms.setStatus(item.getStatus());
				CallListHeader.add(headersms);
			}
		}

	}

	/**
	 * Summary: these method used set content of messenger block
	 * 
	 * @param context
	 *            of application
	 */
	private void fgetMessengerBlock(Context context) {
		DatabaseHanler dbhSmsBlock = new DatabaseHanler(context);
		if (dbhSmsBlock.getSmsBlockItem(null, null, null, null, null) != null) {
			MessengerListHistory = dbhSmsBlock
					.getSmsBlockItem(null, null, null,
							"date_time DESC", null);
			for (SmsBlockedItem item : MessengerListHistory) {
				// StringToDate returns null when a date does not parse, so this substring throws
				// outside the try block below.
				Log.e(TAG, StringToDate(item.getDate_time()).substring(0, 11));
				HeaderSMSBlockedItem headersms;
				try {
					if (CurrentDateMessenger != null
							&& !CurrentDateMessenger.equals(null)) {
						// Unlike the call list, the day key here comes from the raw stored text,
						// without normalising it.
						if (!CurrentDateMessenger.contentEquals(item
								.getDate_time().substring(0, 11))) {
							CurrentDateMessenger = item.getDate_time()
									.substring(0, 11);

							headersms = new HeaderSMSBlockedItem();
							headersms.setPointSection(1);
							headersms.setContent(item.getContent());
							headersms.setId(item.getId());
							headersms.setDateTime(item.getDate_time());
							headersms.setPhoneNumber(item.getPhoneNumber());
							headersms.setStatus(item.getStatus());
							MessengerListHeader.add(headersms);
						}
					} else {
						CurrentDateMessenger = item.getDate_time().substring(0,
								11);

						headersms = new HeaderSMSBlockedItem();
						headersms.setPointSection(1);
						headersms.setContent(item.getContent());
						headersms.setId(item.getId());
						headersms.setDateTime(item.getDate_time());
						headersms.setPhoneNumber(item.getPhoneNumber());
						headersms.setStatus(item.getStatus());
						MessengerListHeader.add(headersms);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				headersms = new HeaderSMSBlockedItem();
				headersms.setPointSection(0);
				headersms.setContent(item.getContent());
				headersms.setId(item.getId());
				headersms.setDateTime(item.getDate_time());
				headersms.setPhoneNumber(item.getPhoneNumber());
				headersms.setStatus(item.getStatus());
				MessengerListHeader.add(headersms);
			}
		}

	}

	/**
	 * Summary: these method is used to insert date demo to sms blocked
	 * database
	 * 
	 * @param context
	 *            of application
	 */
	private void finsertMessengerBlock(Context context) {
		DatabaseHanler dbhSmsBlock = new DatabaseHanler(context);
		for (int i = 0; i < 100; i++) {
			dbhSmsBlock.insertSmsBlockItem(new SmsBlockedItem("0100000006",
					"2014-09-30 21:20", 1, "okok"));
			dbhSmsBlock.insertSmsBlockItem(new SmsBlockedItem("0100000007",
					"2014-09-24 21:20", 2, "ok2"));
			dbhSmsBlock.insertSmsBlockItem(new SmsBlockedItem("0100000008",
					"2014-09-23 21:20", 3, "ok1"));
		}
	}

	/**
	 * Summary: these method is used to insert date demo to call blocked
	 * database
	 * 
	 * @param context
	 *            of application
	 */
	private void finsertCallBlock(Context context) {
		DatabaseHanler db = new DatabaseHanler(context);
		for (int i = 0; i < 30; i++) {
			db.insertCallBlockItem(new CallBlockedItem("0100000001",
					"2014-09-30 21:20", 16));
			db.insertCallBlockItem(new CallBlockedItem("0100000002",
					"2014-09-28 21:20", 32));
			db.insertCallBlockItem(new CallBlockedItem("0100000003",
					"2014-09-27 21:20", 48));
			db.insertCallBlockItem(new CallBlockedItem("0100000004",
					"2014-09-26 21:20", 64));
			db.insertCallBlockItem(new CallBlockedItem("0100000005",
					"2014-09-25 21:20", 80));
			db.insertCallBlockItem(new CallBlockedItem("0100000006",
					"2014-09-24 21:20", 96));
		}
	}

	/**
	 * The text is parsed and re-printed with the same pattern, which normalises it to zero-padded
	 * "yyyy-MM-dd HH:mm". If parsing fails, datetime stays null, formatting null throws and is
	 * caught, and the method returns null.
	 */
	private String StringToDate(String getdatetime) {
		Date datetime = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			datetime = format.parse(getdatetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = null;
		try {
			date = dateformat.format(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * When back is pressed, this function changes activity to dashboard
	 * activity
	 */
	@Override
	public void onBackPressed() {
		// The superclass call already finishes the activity. The dashboard is then started
		// explicitly, so back always leads there.
		super.onBackPressed();
		Intent inDash = new Intent(this, ActivityDashboard.class);
		startActivity(inDash);
		finish();
	}

	/**
	 * This broadcast receiver receives new call or sms and updates data to UI
	 */
	final BroadcastReceiver broadcastUpdateForm = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundleMessageData = intent.getExtras();

			if (bundleMessageData != null) {
				try {
					int receiveType = bundleMessageData.getInt("receivetype");
					bundleMessageData.getInt("saveapp");
					Calendar cal = Calendar.getInstance();

					// The day-only string is used by updateWhenHaveNewCall in a LIKE query. The
					// minute-level string is stored on the new rows.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String datetime = df.format(cal.getTime());

					SimpleDateFormat df1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String datetimeSave = df1.format(cal.getTime());

					// Query UI
					if (receiveType == 1) {
						updateWhenHaveNewCall(context, bundleMessageData,
								datetimeSave, datetime);
					}
					if (receiveType == 2) {
						updateWhenReceiveSms(context, bundleMessageData,
								datetimeSave, datetime);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * This method sunup data to item History listview
	 * 
	 * @param context
	 * @param bundleMessageData
	 * @param datetimeSave
	 * @param datetime
	 */
	void updateWhenHaveNewCall(Context context, Bundle bundleMessageData,
			String datetimeSave, String datetime) {
		String phone = bundleMessageData
				.getString("phonenumber");
		int status = bundleMessageData.getInt("callmode");
		// Only the upper four bits of callmode are kept. For example, 0x35 becomes 0x30.
		status = status & 0xf0;
		Log.v("phone", phone + "");
		DatabaseHanler db = new DatabaseHanler(this);
		// For a list that already has rows, a section row is added only when exactly one stored
		// call matches today's date. It is inserted at index 0.
		if (CallListHeader.size() > 0) {
			ArrayList<CallBlockedItem> todayCalls = (ArrayList<CallBlockedItem>) db
					.getCallBlockItem(
							null,
							"date_time LIKE ? ",
							new String[] { "%" + datetime + "%" }, null, null);

			if (todayCalls.size() == 1) {
				HeaderSMSBlockedItem itemlist = new HeaderSMSBlockedItem();
				itemlist.setDateTime(datetimeSave);
				itemlist.setPhoneNumber(phone);
				itemlist.setPointSection(1);
				itemlist.setStatus(status);
				CallListHeader.add(0, itemlist);
				adapter.update(CallListHeader);
			}
		} else {

			HeaderSMSBlockedItem itemlist = new HeaderSMSBlockedItem();
			itemlist.setDateTime(datetimeSave);
			itemlist.setPhoneNumber(phone);
			itemlist.setPointSection(1);
			itemlist.setStatus(status);
			CallListHeader.add(itemlist);
			adapter = new AdapterCallHistory(CallListHeader, inf, context);
			listView.setAdapter(adapter);

		}
		// The entry row for the new call goes at the top, right under today's section row.
		HeaderSMSBlockedItem itemlist = new HeaderSMSBlockedItem();
		itemlist.setDateTime(datetimeSave);
		itemlist.setPhoneNumber(phone);
		itemlist.setPointSection(0);
		itemlist.setStatus(status);
		CallListHeader.add(1, itemlist);
		adapter.update(CallListHeader);
	}

	/**
	 * When receive sms this method reloads the blocked messages into the
	 * listview
	 * 
	 * @param context
	 * @param bundleMessageData
	 * @param datetimeSave
	 * @param datetime
	 */
	void updateWhenReceiveSms(Context context, Bundle bundleMessageData,
			String datetimeSave, String datetime) {
		final DatabaseHanler dbh = new DatabaseHanler(this);
		String phone = bundleMessageData
				.getString("phonenumber");
		String content = bundleMessageData.getString("messenger");
		int status = bundleMessageData.getInt("modesms");

		// Only the lower four bits of modesms are kept. For example, 0x35 becomes 0x05.
		status = status & 0x0f;

		Log.e(TAG, " nhan dc tin nhan o call history");
		// This rebuilds MessengerListHeader from every SMS record, with a fresh day key, and
		// hands it to the adapter.
		MessengerListHeader.clear();
		CurrentDateMessenger = "";
		fgetMessengerBlock(context);
		AdapterSMSHistory.update(MessengerListHeader);

	}
	
}
