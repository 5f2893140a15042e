/*
 * Lists three SMS blocking modes and highlights the one selected by the mode value passed in. Each
 * mode is built in the constructor as a CallMode from resource strings and a drawable. getView
 * binds a mode's name, explanation and icon to its row. It then compares the row with the low four
 * bits of the mode value, giving the matching row a dark background with white text and the others
 * a transparent background with grey text.
 */
package mirabex.apps.callblocker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.CallMode;

public class AdapterSmsMode extends BaseAdapter {

	Activity activity;
	LayoutInflater inflater;
	/**
	 * Filled once in the constructor with three entries in row order, so position 0 is the first
	 * mode.
	 */
	List<CallMode> listMode = new ArrayList<CallMode>();
	
	// Mode for seting default Sms mode 
	private int mode;
	
	private static final String TAG = null;

	public AdapterSmsMode(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_modesms1), activity.getResources().getString(
				R.string.content_modesms1), activity.getResources()
				.getDrawable(R.drawable.modesms1)));

		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_modesms2), activity.getResources().getString(
				R.string.content_modesms2), activity.getResources()
				.getDrawable(R.drawable.modesms2)));

		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_modesms3), activity.getResources().getString(
				R.string.content_modesms3), activity.getResources()
				.getDrawable(R.drawable.modesms3)));
	}

	@Override
	public int getCount() {
		// Never returns zero; with the three modes added in the constructor it returns three.
		return listMode.size() <= 0 ? 1 : listMode.size();
	}

	@Override
	public Object getItem(int position) {
		return listMode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (listMode != null && !listMode.equals(null) && listMode.size() != 0) {
			// The inflater is looked up on first use and then reused for later rows.
			if (inflater == null)
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows carry no holder, so the three views are looked up again on every bind.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_dialog_call_mode,
						null);

			TextView tvNameMode = (TextView) convertView
					.findViewById(R.id.tvNameMode);
			ImageView img = (ImageView) convertView.findViewById(R.id.imgMode);
			TextView tvExplainMode = (TextView) convertView
					.findViewById(R.id.tvExplainMode);
			CallMode item = listMode.get(position);
			tvNameMode.setText(item.getModeName());
			tvExplainMode.setText(item.getExplainMode());
			img.setBackgroundDrawable(item.getIcon());

			// The background is reset first so that a recycled row that was highlighted does not
			// stay highlighted.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// Only the low four bits select the SMS mode. For mode 0x12 they give 2, so the row at
			// position 1 is highlighted, because positions count from zero and modes from one. A
			// value of 0 in those bits highlights no row.
			int modeSms = (mode & 0x000F);
			if (position + 1 == modeSms) {
				convertView.setBackgroundColor(Color.parseColor("#181c20"));
				tvNameMode.setTextColor(Color.WHITE);
				tvExplainMode.setTextColor(Color.WHITE);
			} else {
				// Text colours are set in both branches because a recycled row keeps the colour it
				// was last given.
				tvNameMode.setTextColor(Color.parseColor("#9fa7b3"));
				tvExplainMode.setTextColor(Color.parseColor("#9fa7b3"));
			}

		} else {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_view_profile, null);
		}
		return convertView;
	}

}
