/*
 * Chat view of the stored SMS history for one phone number. The newest messages are loaded from
 * the blocked-SMS table, reversed so the oldest sits at the top, and a pull at the top reloads a
 * larger window through an AsyncTask. Sending stores the text and appends it to the list, and a
 * receiver registered in onCreate and unregistered in onDestroy appends incoming messages for this
 * number. onCreate's order matters: the number is needed by the query, and the views must be found
 * before the adapter is attached.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mirabex.apps.callblocker.adapter.AdapterChatSms;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.SmsBlockedItem;
import mirabex.apps.utility.ControlPhoneAction;

public class ActivityChat extends Activity {
	Context mContext;
	/* CONTENT */
	SwipeRefreshLayout swipeContainer;
	EditText edtSmsContentSubmit;
	ImageView imgSmsSubmit;
	ListView lvListChat;
	/* DATA */
	DatabaseHanler db;
	ArrayList<SmsBlockedItem> listSms;
	AdapterChatSms adapterChatSms;
	/**
	 * Current size of the loaded window. It starts at 15 and grows to the visible row count plus
	 * 30 on each pull.
	 */
	int limitItemLoader;
	/**
	 * At most one reload runs at a time; its stopped flag decides whether a new pull may start.
	 */
	UpdateListView taskUpdateListView;
	/* PARAM */
	final String TAG = "Activity Chat";
	private String mPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chat);
		mContext = this;
		db = new DatabaseHanler(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initPhoneNumber();
		setIdPageChat();
		initListChat();
		initPageChat();
		setFunctionForPageChat();
		startServicePageChat(mContext);
	}

	void setIdPageChat() {
		edtSmsContentSubmit = (EditText) findViewById(R.id.edtSmsContentSubmit);
		imgSmsSubmit = (ImageView) findViewById(R.id.imgSmsSubmit);
		lvListChat = (ListView) findViewById(R.id.lvListChat);
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	void initPhoneNumber() {
		mPhoneNumber = getIntent().getStringExtra("phonenumber");
	}

	void initListChat() {
		limitItemLoader = 15;
		// Numbers containing "+" drop their first four characters and others drop two, and the
		// rest is matched anywhere in phoneNumber. A number shorter than the dropped prefix throws
		// StringIndexOutOfBoundsException.
		if (mPhoneNumber.contains("+")) {
			listSms = db
					.getSmsBlockItem(null, "phoneNumber LIKE ?", new String[] { "%"
							+ mPhoneNumber.substring(4) + "%" },
							"date_time DESC", ""
									+ limitItemLoader);
		} else {
			listSms = db
					.getSmsBlockItem(null, "phoneNumber LIKE ?", new String[] { "%"
							+ mPhoneNumber.substring(2) + "%" },
							"date_time DESC", ""
									+ limitItemLoader);
		}
		// The query returns newest first; reversing puts the newest message at the bottom, as a
		// chat shows it.
		reverseArrayList();
	}

	void initPageChat() {
		adapterChatSms = new AdapterChatSms(mContext,R.layout.item_search_notfound, listSms);
		lvListChat.setAdapter(adapterChatSms);
		// Opens scrolled to the last row, which is the newest message.
		lvListChat.setSelection(adapterChatSms.getCount() - 1);
	}

	void setFunctionForPageChat() {
		lvListChat.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// enabled pull refresh if scroll is top
				if (taskUpdateListView == null || taskUpdateListView.equals(null) || taskUpdateListView.stopped) {
					// With no children the top counts as 0. Pull-to-refresh is enabled only when
					// the first row's top is at or below the list's top edge, meaning the list is
					// scrolled fully up.
					int topRowVerticalPosition = (lvListChat == null || lvListChat	.getChildCount() == 0) ? 0 : lvListChat.getChildAt(0).getTop();
					swipeContainer.setEnabled((topRowVerticalPosition >= 0) ? true	: false);
				}
			}
		});

		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (taskUpdateListView == null) {
					taskUpdateListView = new UpdateListView(mContext); 
				} else {
					try {
						if (taskUpdateListView.stopped) {
							// An AsyncTask instance can execute only once, so a finished task is
							// replaced by a new one before each reload.
							taskUpdateListView.cancel(true); // stop thread
							taskUpdateListView = new UpdateListView(mContext);
						} else {
							// A pull during a reload, or within its one-second wind-down, is
							// ignored.
							return; // previous load still running
						}
					} catch (Exception e) {
					}
				}
				taskUpdateListView.execute(new Void[]{null,null,null});
			}
		});
		imgSmsSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input is ignored; the trimmed text is what gets sent, shown and stored.
				if (edtSmsContentSubmit.getText().toString().trim().length() != 0) {
					ControlPhoneAction.sendSMS(mPhoneNumber,
							edtSmsContentSubmit.getText().toString().trim());
					// update to application and phone
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// Uses the same "yyyy-MM-dd HH:mm" form the date_time column is sorted and
					// matched by.
					String last_out_date = sdf.format(cal.getTime());
					SmsBlockedItem item = new SmsBlockedItem(mPhoneNumber,
							last_out_date,
							SmsBlockedItem.SEND,
							edtSmsContentSubmit.getText().toString().trim());
					// A non-empty list is appended to in place. Otherwise a fresh list and adapter
					// are built so the view shows the list the message was added to.
					if (listSms != null && !listSms.equals(null) && listSms.size() != 0) {
						listSms.add(item);
						adapterChatSms.notifyDataSetChanged();
						lvListChat.setSelection(adapterChatSms.getCount());
						edtSmsContentSubmit.setText("");
						db.insertSmsBlockItem(item);
					} else {
						listSms = new ArrayList<SmsBlockedItem>();
						listSms.add(item);
						adapterChatSms = new AdapterChatSms(mContext, R.layout.item_search_notfound,listSms);
						lvListChat.setAdapter(adapterChatSms);
						edtSmsContentSubmit.setText("");
						db.insertSmsBlockItem(item);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in startServicePageChat, which onCreate always reaches with
		// a non-null context.
		unregisterReceiver(broadcastUpdateForm);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent inHistory = new Intent(ActivityChat.this,
				ActivityCallHistory.class);
		startActivity(inHistory);
		finish();
	}

	// ///
	// ///
	// /// LISTEN CHAT
	// ///
	// ///

	void startServicePageChat(Context context) {
		if (context != null) {
			// Only broadcasts with the "call_block_new_sms" action reach this page, and only while
			// it exists.
			context.registerReceiver(broadcastUpdateForm, new IntentFilter("call_block_new_sms"));
		}
	}

	final BroadcastReceiver broadcastUpdateForm = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "NHAN DC EXTRA");
			Bundle bundleMessageData = intent.getExtras();
			if (bundleMessageData != null) {
				try {
					// ignore other receive types
					if (bundleMessageData.getInt("receivetype") == 2) {
						// ckeck this message is for this page?
						String phone = bundleMessageData.getString("phonenumber");
						// A "+"-prefixed sender longer than four characters loses its first four,
						// and the rest must appear inside mPhoneNumber. The item gets the receive
						// time, is shown, and is not written to the database here.
						if (phone.contains("+") && phone.length() > 4) {
							phone = phone.substring(4);
						}
						Log.e(TAG, "phone = "+phone);
						if (mPhoneNumber.contains(phone)) {
							// when ok -> add to adapter
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							String last_out_date = sdf.format(cal.getTime());
							String content = bundleMessageData.getString("messenger");
							SmsBlockedItem item = new SmsBlockedItem(mPhoneNumber,
									last_out_date,SmsBlockedItem.RECEIVE, content.trim()); 
							listSms.add(item);
							adapterChatSms.notifyDataSetChanged();
							lvListChat.setSelection(adapterChatSms.getCount());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// ///
	// ///
	// /// UPDATE LIST CHAT WHEN PULL DOWN
	// ///
	// ///
	class UpdateListView extends AsyncTask<Void, Void, Void> {
		Context mContext;
		int oldPosition;
		/**
		 * false while a reload is running, and set to true one second after its results are shown.
		 */
		Boolean stopped;
		public UpdateListView(Context context) {
			mContext = context;
			oldPosition = 0;
			stopped = false;
		}

		@Override
		protected void onPreExecute() {
			stopped = false;
			// Blocks a second pull while this one is loading.
			swipeContainer.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			adapterChatSms = new AdapterChatSms(mContext,
					R.layout.item_search_notfound, listSms);
			lvListChat.setAdapter(adapterChatSms);
			// Keeps the previously top message in view: with an old window of 15 and 45 rows now
			// loaded, row 30 is selected.
			lvListChat.setSelection(adapterChatSms.getCount() - oldPosition);
			// Fewer rows than requested means there is nothing older, so the scroll listener is
			// replaced with an empty one and pulling stays disabled.
			if (listSms.size() < limitItemLoader) {
				lvListChat.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
				swipeContainer.setEnabled(false);
			}
			
			// end refreshing after 1s
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeContainer.setRefreshing(false);
					stopped = true;
				}
			}, 1000);
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e(TAG, "do back ground");
			oldPosition = limitItemLoader;
			// The window grows to the rows already shown plus 30; for example, 15 becomes 45.
			limitItemLoader = lvListChat.getCount() + 30;
			updatePageChatWhenPull(limitItemLoader);
			return null;
		}

	}

	/**
	 * Runs the same query as initListChat with a larger limit and replaces listSms with the
	 * result.
	 */
	void updatePageChatWhenPull(int maxload) {
		if (mPhoneNumber.contains("+")) {
			listSms = db
					.getSmsBlockItem(null, "phoneNumber LIKE ?", new String[] { "%"
							+ mPhoneNumber.substring(4) + "%" },
							"date_time DESC", ""
									+ maxload);
		} else {
			listSms = db
					.getSmsBlockItem(null, "phoneNumber LIKE ?", new String[] { "%"
							+ mPhoneNumber.substring(2) + "%" },
							"date_time DESC", ""
									+ maxload);
		}
		reverseArrayList();
	}

	/**
	 * Reverses in place by swapping mirrored pairs for size/2 steps; size 5 swaps (0,4) and (1,3)
	 * and leaves the middle item alone.
	 */
	void reverseArrayList() {
		if (listSms != null && !listSms.equals(null) && listSms.size() > 0) {
			for (int i = 0; i < listSms.size() / 2; i++) {
				SmsBlockedItem temp = listSms.get(i);
				listSms.set(i, listSms.get(listSms.size() - i - 1));
				listSms.set(listSms.size() - i - 1, temp);
			}
		}
		return;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar Up button behaves exactly like Back.
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


}
