/*
 * Fills the home dashboard grid with tiles, each a name, an optional description and an icon
 * picked by position. The mode field picks the tile set. Mode 1 gives five tiles (enable,
 * blacklist, history, setting, about), all with the same icon. Any other mode gives six: an
 * enable/disable toggle tile with status text and a buy tile come ahead of the other four. getView
 * inflates or reuses a row and its holder, then insertContentView writes the tile for the current
 * mode, while getFreeDate separately reads a stored day limit with a fallback of 30.
 */
package mirabex.apps.callblocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.TextEnable;
import mirabex.apps.utility.FileUtility;

public class AdapterHomeManager extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts at 0. getCount and insertContentView read it on every call, so after setMode the grid
	 * shows the new tile set only once the adapter is refreshed.
	 */
	private int mode;

	// Constructor
	public AdapterHomeManager(Context c) {
		mContext = c;
		mode = 0;
	}

	@Override
	public int getCount() {
		// The tile count must match the cases in insertContentView: positions 0 to 4 in mode 1,
		// and 0 to 5 otherwise.
		return getMode() == 1 ? 5 : 6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_home_manager, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvNameManager = (TextView) convertView
					.findViewById(R.id.tvNameManager);
			viewHolder.tvDecriptionManager = (TextView) convertView
					.findViewById(R.id.tvDecriptionManager);
			viewHolder.imgLogoManager = (ImageView) convertView
					.findViewById(R.id.imgLogoManager);

			// The holder is stored as the untagged tag that reuse reads back; the same views are
			// also stored under their own ids as keyed tags.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.tvNameManager, viewHolder.tvNameManager);
			convertView.setTag(R.id.tvDecriptionManager,
					viewHolder.tvDecriptionManager);
			convertView.setTag(R.id.imgLogoManager, viewHolder.imgLogoManager);
		} else {
			// view already defined, retrieve view holder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		insertContentView(viewHolder, position);
		return convertView;
	}

	// PUSH CONTENT TO VIEW
	void insertContentView(ViewHolder viewHolder, int position) {
		if (mContext != null) {
			// Hidden unless the tile below shows it, as a recycled view may come from tile 0 or 1.
			viewHolder.tvDecriptionManager.setVisibility(View.GONE);
			if (getMode() == 1) {
				switch (position) {
				case 0:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_home_enable));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_x1);
					break;

				case 1:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_blacklist));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_x1);
					break;

				case 2:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_history));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_x1);
					break;

				case 3:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_setting));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_x1);
					break;

				case 4:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_about_us));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_x1);
					break;
				}
			} else {
				switch (position) {
				case 0:
					// This action is broadcast each time tile 0 is bound in six-tile mode, so it
					// fires on every redraw of that tile, not only when the state changes.
					Intent inWidget = new Intent("callblocker.widget.ACTIVE");
					mContext.sendBroadcast(inWidget);
					// Only tiles 0 and 1 make the description visible.
					viewHolder.tvDecriptionManager.setVisibility(View.VISIBLE);
					// A stored enable value of 0 means the app is off, so the tile offers enabling
					// and shows the disabled icon and status; any other value shows the disable
					// option.
					if (TextEnable.getEnableApp(mContext) == 0) {
						viewHolder.tvNameManager.setText(mContext
								.getResources().getString(
										R.string.dashboard_home_enable));
						viewHolder.imgLogoManager
								.setImageResource(R.drawable.ic_disable_app);
						viewHolder.tvDecriptionManager.setText(mContext
								.getResources().getString(R.string.app_is_disable));
					} else {
						viewHolder.tvNameManager.setText(mContext
								.getResources().getString(
										R.string.dashboard_home_disable));
						viewHolder.imgLogoManager
								.setImageResource(R.drawable.ic_enable);
						viewHolder.tvDecriptionManager.setText(mContext.getResources().getString(R.string.app_is_enable));
					}

					break;

				case 1:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_home_buy_app));
					viewHolder.tvDecriptionManager.setVisibility(View.VISIBLE);
					viewHolder.tvDecriptionManager.setText(mContext
							.getResources().getString(
									R.string.dashboard_home_buy_app));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_buy_app);
					break;

				case 2:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_blacklist));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_blacklist);
					break;

				case 3:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_history));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_history);
					break;

				case 4:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_setting));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_setting);
					break;

				case 5:
					viewHolder.tvNameManager.setText(mContext.getResources()
							.getString(R.string.dashboard_about_us));
					viewHolder.imgLogoManager
							.setImageResource(R.drawable.ic_about_us);
					break;
				}
			}
		}
	}

	static class ViewHolder {
		protected TextView tvDecriptionManager;
		protected TextView tvNameManager;
		protected ImageView imgLogoManager;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int n) {
		mode = n;
	}

	/**
	 * Parses the content saved under history_limited as the day limit. If loading or parsing
	 * throws, for example on null or non-numeric content such as abc, 30 is written back and
	 * returned. A stored 7 returns 7 unchanged.
	 */
	public int getFreeDate(Context context) {
		FileUtility futil = new FileUtility();
		int limited_date = 30;
		try {
			limited_date = Integer.parseInt(futil.LoadContentFile(context,
					"history_limited"));
			// A stored 0 is replaced with 30.
			if (limited_date == 0) {
				limited_date = 30;
				futil.SaveContentFile(context, "history_limited", ""
						+ limited_date);
			}
		} catch (Exception e) {
			futil.SaveContentFile(context, "history_limited", ""
					+ limited_date);
		}
		return limited_date;
	}

}
