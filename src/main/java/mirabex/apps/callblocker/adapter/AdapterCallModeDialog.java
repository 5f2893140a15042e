/*
 * Fills the call-mode picker dialog with six fixed modes, each a resource name, a description and
 * an icon. It marks the one whose number matches bits 4-7 of the mode it was given. The
 * constructor adds the list entries in mode order, so the row at position p represents mode p+1.
 * getView fetches the inflater on first use and sets all texts, the icon and the colors on every
 * bind. As with the other mode list, icons are shared by mode pairs.
 */
package mirabex.apps.callblocker.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class AdapterCallModeDialog extends BaseAdapter {
	List<CallMode> listMode = new ArrayList<CallMode>();
	LayoutInflater inflater;
	Activity activity;
	/**
	 * Packed value whose bits 4-7 give the mode to highlight.
	 */
	private int mode;

	public AdapterCallModeDialog(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		// The add order fixes the numbering used by getView. Icons pair up as 1-2, 3-4 and 5-6.
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode1), activity.getResources().getString(
				R.string.content_mode1), activity.getResources().getDrawable(
				R.drawable.modecall1)));
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode2), activity.getResources().getString(
				R.string.content_mode2), activity.getResources().getDrawable(
				R.drawable.modecall1)));
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode3), activity.getResources().getString(
				R.string.content_mode3), activity.getResources().getDrawable(
				R.drawable.modecall3)));
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode4), activity.getResources().getString(
				R.string.content_mode4), activity.getResources().getDrawable(
				R.drawable.modecall3)));
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode5), activity.getResources().getString(
				R.string.content_mode5), activity.getResources().getDrawable(
				R.drawable.modecall5)));
		listMode.add(new CallMode(activity.getResources().getString(
				R.string.name_mode6), activity.getResources().getString(
				R.string.content_mode6), activity.getResources().getDrawable(
				R.drawable.modecall5)));
	}

	@Override
	public int getCount() {
		// Always 6 once the constructor has run.
		return listMode.size() <= 0 ? 1 : listMode.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CallMode itself, so the dialog's click handler can read the chosen entry.
		return listMode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (listMode != null && !listMode.equals(null) && listMode.size() != 0) {
			if (inflater == null) {
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// A recycled row is reused unchanged, so every property it shows is reassigned below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dialog_call_mode,
						null);
			}
			TextView tvNameMode = (TextView) convertView
					.findViewById(R.id.tvNameMode);
			ImageView img = (ImageView) convertView.findViewById(R.id.imgMode);
			TextView tvExplainMode = (TextView) convertView
					.findViewById(R.id.tvExplainMode);

			CallMode item = listMode.get(position);
			tvNameMode.setText(item.getModeName());
			tvExplainMode.setText(item.getExplainMode());
			img.setBackgroundDrawable(item.getIcon());

			// The transparent default clears any highlight a recycled row carried.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			// the call mode number is kept in bits 4-7
			int modeCall = (mode & 0xf0) >> 4 ;
			// Example: a mode of 0x5A gives (0x50) >> 4 = 5, so position 4, the fifth row, is
			// marked.
			if (position+1 == modeCall) {
				convertView.setBackgroundColor(Color.parseColor("#181c20"));
				tvNameMode.setTextColor(Color.WHITE);
				tvExplainMode.setTextColor(Color.WHITE);
			}else {
				// Every unselected row gets muted text, so white text never leaks from a reused
				// selected row.
				tvNameMode.setTextColor(Color.parseColor("#9fa7b3"));
				tvExplainMode.setTextColor(Color.parseColor("#9fa7b3"));
			}
		} else {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_blacklist, null);
		}
		return convertView;
	}
}
