/*
 * Shows the calls from one list under a single date header. Row 0 gives the first item's date as
 * Today, Yesterday or yyyy-MM-dd, and each later row gives a number and a time. The constructor
 * reads mode once from the first item's status, and that one value picks the icon for every call
 * row. As in the call-history adapter, one shared row layout is reshaped per bind with zero-size
 * and wrap-content LayoutParams. fRecall starts a direct call to a given number.
 */
package mirabex.apps.callblocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.CallBlockedItem;

public class AdapterCallHistoryInformation extends BaseAdapter {
	/**
	 * Items to display. Only the first count of them are bound, after the header row.
	 */
	ArrayList<CallBlockedItem> mListInfo = new ArrayList<CallBlockedItem>();
	/**
	 * Status of item 0, or 0 for an empty list, which matches no icon case. It is fixed for the
	 * adapter's lifetime even if items differ.
	 */
	int mode = 0;
	int count = 10;
	LayoutInflater inf;
	Context mContext;
	LinearLayout.LayoutParams lparamDate;
	LinearLayout.LayoutParams lparamDateNumber;

	public AdapterCallHistoryInformation(ArrayList<CallBlockedItem> item,
			LayoutInflater inf, Context mcontext) {
		this.inf = inf;
		mContext = mcontext;
		this.mListInfo = item;
		if (item.size() > 0)
			mode = mListInfo.get(0).getStatus();
	}

	@Override
	public int getCount() {
		// One extra row for the header, so 3 items give 4 rows and past the cap count items show.
		// An empty list has no date for a header, so it gives no rows.
		return mListInfo.size() == 0 ? 0 : Math.min(mListInfo.size(), count) + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder viewholder;
		// Checking for null alone is enough here because every row this adapter creates carries a
		// holder.
		if (vi == null) {
			vi = inf.inflate(R.layout.item_call_history_information_item, null);
			viewholder = new ViewHolder();
			createComponent(viewholder, vi);
			vi.setTag(viewholder);
		} else
			viewholder = (ViewHolder) vi.getTag();
		if (position == 0) {
			// The header shows the date of item 0; getCount gives an empty list no rows.
			fShowDate(viewholder, position);
		} else {
			// Row 0 is the header, so item indexes are shifted down by one; with count 10,
			// positions 1 to 10 bind items 0 to 9.
			fShowNumberDate(position - 1, viewholder);
		}

		return vi;
	}

	/**
	 * Besides filling the holder, this replaces both shared LayoutParams instances on every fresh
	 * inflate.
	 */
	private void createComponent(ViewHolder view, View vi) {
		lparamDate = new LinearLayout.LayoutParams(0, 0);
		lparamDateNumber = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Date and Number
		view.tvdate = (TextView) vi.findViewById(R.id.tvRecentdate);
		view.tvPhoneNumber = (TextView) vi.findViewById(R.id.tvRecentCall);
		// Mode_status
		view.ivMode = (ImageView) vi.findViewById(R.id.ivInfoCall);
		view.relativeLayout = (RelativeLayout)vi.findViewById(R.id.layoutInfoHistoryItem);
	}

	/**
	 * Keeps the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm" value, and returns null if the value does
	 * not parse.
	 */
	private String stringToDate(String day) {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = format.parse(day);
			System.out.println(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

		String day1 = null;
		try {
			day1 = dateformat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day1;
	}

	/**
	 * Keeps the HH:mm part of the same format, and returns null if the value does not parse.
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

	class ViewHolder {
		TextView tvPhoneNumber; // Number
		TextView tvdate; // Date
		ImageView ivMode; // Status
		RelativeLayout relativeLayout; //layout
	}

	/**
	 * Header bind: the number and icon collapse to zero size, and the date becomes bold, 15sp and
	 * focusable. Today and yesterday are recomputed on each call in the default time zone, so the
	 * label stays right across midnight.
	 */
	private void fShowDate(ViewHolder view, int id) {
		view.tvPhoneNumber.setLayoutParams(lparamDate);
		view.tvdate.setLayoutParams(lparamDateNumber);
		view.tvdate.setTypeface(Typeface.DEFAULT_BOLD);
		view.tvdate.setTextSize(15);
		view.tvdate.setFocusable(true);
		view.ivMode.setLayoutParams(lparamDate);
		String getdate = mListInfo.get(id).getDate_time();
		// get Date now
		SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cToday = Calendar.getInstance();
		String today = dfdate.format(cToday.getTime());
		// get Yesterday
		Calendar cYesterday = Calendar.getInstance();
		cYesterday.add(Calendar.DATE, -1);
		String yesterday = dfdate.format(cYesterday.getTime());
		// compare Date
		if (today.equals(stringToDate(getdate))) {
			view.tvdate.setText("Today");

		} else if (yesterday.equals(stringToDate(getdate))) {
			view.tvdate.setText("Yesterday");
		} else {
			// The empty-string prefix turns a null date into the text null instead of throwing.
			view.tvdate.setText("" + stringToDate(getdate));
		}
		//set color
		view.relativeLayout.setBackgroundColor(Color.parseColor("#1d1e23"));
	}

	/**
	 * Call-row bind: it shows the number and icon again and resets the typeface, size and focus
	 * that fShowDate changed, so a recycled header row looks like a call row.
	 */
	private void fShowNumberDate(int position, ViewHolder view) {
		view.ivMode.setLayoutParams(lparamDateNumber);
		view.tvPhoneNumber.setLayoutParams(lparamDateNumber);
		// set number
		view.tvPhoneNumber.setText("" + mListInfo.get(position).getPhoneNumber());
		view.tvdate.setTypeface(Typeface.DEFAULT);
		view.tvdate.setTextSize(10);
		view.tvdate.setFocusable(false);
		String time = mListInfo.get(position).getDate_time();
		view.tvdate.setText("Time: " + stringToTime(time));
		//set color
		view.relativeLayout.setBackgroundColor(Color.parseColor("#3d3f4b"));
		// set status
		switch (mode) {
		// Statuses pair up on icons: 16 and 32 show modecall1, 48 and 64 show modecall3, and 80
		// and 96 show modecall5. Any other mode leaves the recycled row's icon in place.
		case 16:
			view.ivMode.setBackgroundResource(R.drawable.modecall1);
			break;
		case 32:
			view.ivMode.setBackgroundResource(R.drawable.modecall1);
			break;
		case 48:
			view.ivMode.setBackgroundResource(R.drawable.modecall3);
			break;
		case 64:
			view.ivMode.setBackgroundResource(R.drawable.modecall3);
			break;
		case 80:
			view.ivMode.setBackgroundResource(R.drawable.modecall5);
			break;
		case 96:
			view.ivMode.setBackgroundResource(R.drawable.modecall5);
			break;
		default:
			break;
		}

	}

	private void fRecall(String phonenumber) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// setFlags replaces any existing flags with NEW_TASK, which a non-Activity context needs
		// to start the call screen.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callIntent.setData(Uri.parse("tel:" + phonenumber));
		mContext.startActivity(callIntent);
	}
}
