/*
 * Drives a call-history list in which each HeaderSMSBlockedItem is either a date header
 * (pointSection 1) or a call row showing a number, a time and a status icon. Both kinds reuse one
 * row layout and one holder. getView reshapes the row on every bind: header rows shrink the
 * number, icon and button to zero size, and call rows give them back wrap-content size. Stored
 * date-times are "yyyy-MM-dd HH:mm" strings that stringToDate and stringToTime cut down for
 * display. An empty list produces one not-found row, and each call row's button dials its own
 * item's number.
 */
package mirabex.apps.callblocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import mirabex.apps.callblocker.model.HeaderSMSBlockedItem;

public class AdapterCallHistory extends BaseAdapter {
	ArrayList<HeaderSMSBlockedItem> CallListHeader = new ArrayList<HeaderSMSBlockedItem>();
	/**
	 * Upper bound on rows. Items at index count or above are never bound. The field is public, so
	 * other code can raise or lower it.
	 */
	public int count = 30;
	LayoutInflater inf;
	Context context;
	/**
	 * Zero-size params that hide a view. They are shared by every row and rebuilt each time
	 * fCreateComponent runs.
	 */
	LinearLayout.LayoutParams lparamDate;
	/**
	 * Wrap-content params that show a view again, so a recycled header row can become a call row.
	 */
	LinearLayout.LayoutParams lparamDateNumber;

	public AdapterCallHistory(ArrayList<HeaderSMSBlockedItem> CallListHeader,
			LayoutInflater inf, Context context) {
		this.CallListHeader = CallListHeader;
		this.inf = inf;
		this.context = context;
	}

	@Override
	public int getCount() {
		// With 45 items this gives 30 rows, and with 12 items it gives 12. With 0 items it gives
		// 1, and getView fills that single row with the not-found layout.
		return CallListHeader.size() >= count ? count : (
				CallListHeader.size() <= 0 ? 1 : CallListHeader.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder viewholder;
		// This size check matches getCount's empty case, so the lone row of an empty list takes
		// the else branch.
		if (CallListHeader != null && !CallListHeader.equals(null)
				&& CallListHeader.size() != 0) {
			if (vi == null || vi.getTag() == null) {
				// The not-found row takes no holder, so a recycled one is replaced by a
				// call-history row.
				vi = inf.inflate(R.layout.item_call_history_date, null);
				viewholder = new ViewHolder();
				fCreateComponent(vi, viewholder);
				vi.setTag(viewholder);
			} else
				viewholder = (ViewHolder) vi.getTag();
			// A pointSection of 1 marks a date header, and any other value binds as a call row.
			// Each branch must reset every view property the other branch changes, because a
			// recycled row may have been either kind.
			if (CallListHeader.get(position).getPointSection() == 1) {
				viewholder.tvDate.setText(fDisplayDate(position, viewholder) + "");
			} else {
				fDisplayNumberAndDate(position, viewholder);
			}
			// The listener is reassigned on every bind so a recycled row dials the item now at its
			// position. Header rows also get one, but their button has zero size.
			final int id = position;
			viewholder.btRecall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fRecall(id);
				}
			});
		} else {
			vi = inf.inflate(R.layout.item_search_notfound, null);
		}
		return vi;
	}

	/**
	 * Returns 1 when the argument equals today's date in yyyy-MM-dd form in the default time zone,
	 * otherwise 0. The argument must be non-null because equals is called on it.
	 */
	public int setDateToday(String string) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return string.equals(formattedDate) ? 1 : 0;
	}

	/**
	 * Same test against the day before today. Calendar.add rolls the month and year over, so on
	 * the first of a month it compares with the last day of the previous month.
	 */
	public int setDateYesterday(String string) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return string.equals(formattedDate) ? 1 : 0;
	}

	// Recall
	private void fRecall(int id) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission. FLAG_ACTIVITY_NEW_TASK
		// lets the call start when context is not an Activity.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callIntent.setData(Uri.parse("tel:" + CallListHeader.get(id).getPhoneNumber()));
		context.startActivity(callIntent);
	}

	/**
	 * Caches the row's views in the holder. It also replaces both shared LayoutParams, so later
	 * binds use the newest instances.
	 */
	private void fCreateComponent(View vi, ViewHolder view) {
		lparamDate = new LinearLayout.LayoutParams(0, 0);
		lparamDateNumber = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.tvDate = (TextView) vi.findViewById(R.id.tvdateHistory);
		view.tvNumber = (TextView) vi.findViewById(R.id.tvnumberHistory);
		view.ivCall = (ImageView) vi.findViewById(R.id.ivCallHistory);
		view.btRecall = (Button)vi.findViewById(R.id.btReCallHistory);
		view.relativeLayout = (RelativeLayout) vi.findViewById(R.id.layoutCallHistory);
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm" string and returns only its yyyy-MM-dd part. If parsing fails,
	 * date stays null, format throws into the catch, and null is returned.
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
	 * Same parse, returning only the HH:mm part. Unparsable input returns null, which the caller's
	 * concatenation prints as the text null.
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

	/**
	 * Stored in the row's tag so a reused row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tvDate; // Date
		TextView tvNumber; // Number
		ImageView ivCall; // Status
		Button btRecall;
		RelativeLayout relativeLayout;
	}

	/**
	 * Header bind: it hides the button, number and icon, enlarges the date, and makes the date
	 * focusable. Today is checked before yesterday, and the plain yyyy-MM-dd date is the fallback.
	 */
	private String fDisplayDate(int id, ViewHolder view) {
		view.btRecall.setLayoutParams(lparamDate);
		view.tvNumber.setLayoutParams(lparamDate);
		view.ivCall.setLayoutParams(lparamDate);
		view.tvDate.setLayoutParams(lparamDateNumber);
		view.tvDate.setTextSize(15);
		view.tvDate.setFocusable(true);
		view.relativeLayout.setBackgroundColor(Color.parseColor("#1d1e23"));
		String getdatetime = CallListHeader.get(id).getDateTime();
		
		return setDateToday(stringToDate(getdatetime)) == 1 ? "Today" 
						: setDateYesterday( stringToDate(getdatetime) ) == 1 ? "Yesterday"
										: stringToDate(getdatetime);
	}

	private void fDisplayNumberAndDate(int position, ViewHolder view) {
		// Button
		view.btRecall.setLayoutParams(lparamDateNumber);
		view.btRecall.setLayoutParams(lparamDateNumber);
		view.ivCall.setLayoutParams(lparamDateNumber);
		// Number
		view.tvNumber.setLayoutParams(lparamDateNumber);
		view.tvNumber.setText("" + CallListHeader.get(position).getPhoneNumber().toString());
		// Header binds set size 15 back, so a recycled call row shown as a header is not left at 10.
		view.tvDate.setTextSize(10);
		view.tvDate.setFocusable(false);
		String getdatetime = CallListHeader.get(position).getDateTime();
		// Call rows show only the time of day, in HH:mm form.
		view.tvDate.setText("Time: " + stringToTime(getdatetime));
		view.relativeLayout.setBackgroundColor(Color.parseColor("#3d3f4b"));
		// icon
		int model = CallListHeader.get(position).getStatus();
		// Statuses 16 through 96 in steps of 16 select one of six icons. Any other value leaves
		// the icon the recycled row already had.
		switch (model) {
		case 16:
			view.ivCall.setBackgroundResource(R.drawable.modecall1);
			break;
		case 32:
			view.ivCall.setBackgroundResource(R.drawable.modecall2);
			break;
		case 48:
			view.ivCall.setBackgroundResource(R.drawable.modecall3);
			break;
		case 64:
			view.ivCall.setBackgroundResource(R.drawable.modecall4);
			break;
		case 80:
			view.ivCall.setBackgroundResource(R.drawable.modecall5);
			break;
		case 96:
			view.ivCall.setBackgroundResource(R.drawable.modecall6);
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the list reference without copying it and asks the list view to rebind, so later
	 * changes to the caller's list appear on the next rebind.
	 */
	public void update(ArrayList<HeaderSMSBlockedItem> callListHeader) {
		this.CallListHeader = callListHeader;
		notifyDataSetChanged();
	}
}
