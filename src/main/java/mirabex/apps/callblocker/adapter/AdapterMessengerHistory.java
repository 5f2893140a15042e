/*
 * Lists blocked SMS history with day headers mixed in. Entries whose pointSection is 1 are drawn
 * as a bold date row reading Today, Yesterday or the yyyy-MM-dd date; the others are drawn as a
 * message row with number, content, time and a status icon. Both kinds share one inflated row
 * layout, and each display helper switches the row between styles by swapping layout params on its
 * views, collapsing unused views with zero-size params. The list can be swapped through update,
 * and getCount caps the rows shown at the public count field.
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
import mirabex.apps.callblocker.model.HeaderSMSBlockedItem;

public class AdapterMessengerHistory extends BaseAdapter {

	LayoutInflater inf;
	ArrayList<HeaderSMSBlockedItem> MessengerListHeader = new ArrayList<HeaderSMSBlockedItem>();
	LinearLayout.LayoutParams lparamDate, lparamMessenger;
	Context context;
	/**
	 * Upper bound on the rows shown; callers can raise it to show more of the list.
	 */
	public int count = 30;

	public AdapterMessengerHistory(
			ArrayList<HeaderSMSBlockedItem> MessengerListHeader,
			LayoutInflater inf, Context context) {
		this.MessengerListHeader = MessengerListHeader;
		this.inf = inf;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Caps the row count at count and shows one row for an empty list. With count at 30, 45
		// entries give 30 rows, 12 give 12, and 0 gives 1 for the not-found row.
		return MessengerListHeader.size() >= count ? count
				: MessengerListHeader.size() <= 0 ? 1 : MessengerListHeader
						.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void update(ArrayList<HeaderSMSBlockedItem> item) {
		MessengerListHeader = item;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		if (MessengerListHeader == null
				|| MessengerListHeader.equals(null)
				|| MessengerListHeader.size() == 0) {
			vi = inf.inflate(R.layout.item_search_notfound,
					null);
		} else {
			// This new holder is replaced by the stored one when the view is reused; a recycled
			// not-found row has none and is inflated anew.
			ViewHolder viewholder = new ViewHolder();
			if (vi == null || vi.getTag() == null) {
				vi = inf.inflate(
						R.layout.item_call_history_messenger_item, null);
				fCreateComponent(vi, viewholder);
				vi.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) vi.getTag();
			}
			if (MessengerListHeader.get(position).getPointSection() == 1) {
				viewholder.tvContent.setText(""
						+ fDisplayDate(position, viewholder));
			} else {
				fDisplayNumberAndDate(position, viewholder);
			}
		}
		return vi;
	}

	class ViewHolder {
		TextView tvNumber, tvContent, tvTime;
		ImageView ivSMS;
		RelativeLayout relativeLayout;
	}

	/**
	 * Returns 1 if the yyyy-MM-dd string equals the device's current local date, else 0.
	 */
	public int setDateToday(String date) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		if (date.equals(formattedDate)) {
			return 1;
		} else
			return 0;

	}

	/**
	 * Makes the same check against the day before. Calendar rolls back one day, so month and year
	 * boundaries are handled.
	 */
	public int setDateYesterday(String date) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		if (date.equals(formattedDate)) {
			return 1;
		} else
			return 0;
	}

	/**
	 * Starts a direct call to the phone number of the entry at index id, using the tel: scheme.
	 */
	private void fRecall(int id) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"
				+ MessengerListHeader.get(id).getPhoneNumber()));
		this.context.startActivity(callIntent);
	}

	private void fCreateComponent(View vi, ViewHolder view) {
		// These layout params are fields shared by every row and are recreated on each inflate.
		// The display helpers rely on them being set, which holds because a row is only displayed
		// after this adapter has inflated at least one.
		lparamDate = new LinearLayout.LayoutParams(0, 0);
		lparamMessenger = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		view.tvContent = (TextView) vi
				.findViewById(R.id.tvMessengerContentHistory);
		view.tvNumber = (TextView) vi.findViewById(R.id.tvMessengerNumberHistory);
		view.ivSMS = (ImageView) vi.findViewById(R.id.ivMessengerHistory);
		view.tvTime = (TextView) vi.findViewById(R.id.tvMessengerTime);
		view.relativeLayout = (RelativeLayout) vi
				.findViewById(R.id.layoutMessengerhistory);
	}

	/**
	 * Parses a value shaped yyyy-MM-dd HH:mm and returns only its yyyy-MM-dd part. On a parse
	 * failure, date stays null, formatting throws into the catch, and null is returned.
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
	 * Does the same parse as stringToDate but keeps the HH:mm part, returning null on failure.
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
	 * Turns the row into a day header. Number, icon and time get the zero-size params so only the
	 * bold content text shows, on the darker background.
	 */
	private String fDisplayDate(int id, ViewHolder view) {
		view.tvNumber.setLayoutParams(lparamDate);
		view.tvContent.setLayoutParams(lparamMessenger);
		view.tvContent.setTypeface(Typeface.DEFAULT_BOLD);
		view.tvContent.setTextSize(15);

		view.ivSMS.setLayoutParams(lparamDate);
		view.tvTime.setLayoutParams(lparamDate);
		
		view.relativeLayout.setBackgroundColor(Color.parseColor("#1d1e23"));
		

		String getdatetime = MessengerListHeader.get(id).getDateTime();

		return (setDateToday(stringToDate(getdatetime)) == 1) ? "Today"
				: (setDateYesterday(stringToDate(getdatetime)) == 1) ? "Yesterday"
						: stringToDate(getdatetime);
	}

	/**
	 * Restores the number, icon and time to wrap-content size after a possible header use of this
	 * row, and resets the content font to normal at size 10.
	 */
	private void fDisplayNumberAndDate(int position, ViewHolder view) {

		view.tvTime.setLayoutParams(lparamMessenger);
		view.ivSMS.setLayoutParams(lparamMessenger);
		view.tvNumber.setLayoutParams(lparamMessenger);

		view.tvNumber.setText(MessengerListHeader.get(position)
				.getPhoneNumber());
		view.tvContent.setTypeface(Typeface.DEFAULT);
		view.tvContent.setTextSize(10);
		view.tvContent.setFocusable(false);
		view.tvContent.setText("content: "
				+ MessengerListHeader.get(position).getContent()
						.toString());
		
		view.relativeLayout.setBackgroundColor(Color.parseColor("#3d3f4b"));
		

		String getdatetime = MessengerListHeader.get(position)
				.getDateTime();
		view.tvTime.setText("" + stringToTime(getdatetime));

		int model = MessengerListHeader.get(position).getStatus();
		// Status 1, 2 or 3 picks the matching icon. Any other value sets none, so a reused row
		// keeps whatever icon it had before.
		switch (model) {
		case 1:
			view.ivSMS.setBackgroundResource(R.drawable.modesms1);
			break;
		case 2:
			view.ivSMS.setBackgroundResource(R.drawable.modesms2);
			break;
		case 3:
			view.ivSMS.setBackgroundResource(R.drawable.modesms3);
			break;
		}
	}
}
