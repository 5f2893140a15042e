/*
 * Lists blacklist entries, showing a name and phone number per row, and gives each row an action
 * area that opens a popup menu to call, text, delete the entry or move it to the blacklist. The
 * adapter keeps the list reference handed to the constructor and removes entries from it in place
 * after database changes, then refreshes itself. An empty or null list is shown as one not-found
 * row.
 */
package mirabex.apps.callblocker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.callblocker.quickAction.ActionItem1;
import mirabex.apps.callblocker.quickAction.QuickAction1;
import mirabex.apps.utility.ControlPhoneAction;

public class AdapterExceptionItem extends BaseAdapter {

	private Activity activity;
	/**
	 * Overwritten by the constructor's argument, so removals below also change the caller's list.
	 */
	private List<BlackListItem> blackListItem = new ArrayList<BlackListItem>();
	QuickAction1 mQuickAction;
	private DatabaseHanler db;

	public AdapterExceptionItem(Activity activity, List<BlackListItem> list) {
		this.activity = activity;
		this.blackListItem = list;
		db = new DatabaseHanler(activity);
	}

	@Override
	public int getCount() {
		// One row is reported for an empty or null list so that getView can show the not-found
		// layout.
		if (blackListItem == null || blackListItem.equals(null)
				|| blackListItem.size() == 0)
			return 1;
		return blackListItem.size();
	}

	/**
	 * getView reads entries from blackListItem by position, so this adapter hands out no item
	 * object and id 0 for every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (blackListItem == null || blackListItem.equals(null)
				|| blackListItem.size() == 0)
			vi = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_search_notfound, parent, false);
		else {
			// A recycled view is kept as it is, and only its contents are rewritten below.
			if (convertView == null) {
				vi = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_blacklist, parent, false);
			}

			final BlackListItem item = blackListItem.get(position);

			final TextView tvName = (TextView) vi.findViewById(R.id.tvName);
			TextView tvPhoneNumber = (TextView) vi
					.findViewById(R.id.tvPhoneNumber);
			ImageView img = (ImageView) vi.findViewById(R.id.imgView);

			LinearLayout linearShowAction = (LinearLayout) vi
					.findViewById(R.id.linearShowAction);
			// A new listener is set on each bind and captures this row's item, so the popup acts
			// on the entry currently shown.
			linearShowAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showQuickAction(activity,
							v.findViewById(R.id.imgView), item);
				}
			});

			tvName.setText(item.getName());
			tvPhoneNumber.setText(item.getPhoneNumber());

			// An empty name hides the name line and centres the number vertically in the row.
			if (!item.getName().equals(null)
					&& !item.getName().equals("")) {
				tvName.setVisibility(View.VISIBLE);
				tvName.setText(item.getName());
				tvPhoneNumber.setText(item.getPhoneNumber());
				tvPhoneNumber.setGravity(Gravity.NO_GRAVITY);
			} else {
				tvName.setVisibility(View.GONE);
				tvPhoneNumber.setGravity(Gravity.CENTER_VERTICAL);
			}

		}
		return vi;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPhoneNumber;
		ImageView img;
		LinearLayout linearShowAction;

		ImageView imgCallMode;

	}

	/**
	 * Builds a fresh popup on every call, replacing mQuickAction. Every action gets id 0, so the
	 * click handler tells them apart by pos, which follows the order they are added: 0 call, 1
	 * SMS, 2 delete, 3 move.
	 */
	void showQuickAction(Context context, View view, final BlackListItem item) {
		ActionItem1 callItem = new ActionItem1(0, context.getResources()
				.getString(R.string.call), context.getResources().getDrawable(
				R.drawable.call));
		ActionItem1 smsItem = new ActionItem1(0, context.getResources()
				.getString(R.string.sendsms), context.getResources()
				.getDrawable(R.drawable.smsquick));
		ActionItem1 deleteItem = new ActionItem1(0, context.getResources().getString(
				R.string.delete), context.getResources().getDrawable(
				R.drawable.deleteitem));

		ActionItem1 move = new ActionItem1(0, context.getResources()
				.getString(R.string.move_to_blacklist), context.getResources()
				.getDrawable(R.drawable.ic_move_blacklist));
		move.set_is_last(true);

		mQuickAction = new QuickAction1(context, LinearLayout.VERTICAL);
		mQuickAction.addActionItem1(callItem);
		mQuickAction.addActionItem1(smsItem);
		mQuickAction.addActionItem1(deleteItem);
		mQuickAction.addActionItem1(move);

		mQuickAction
				.setOnActionItem1ClickListener(new QuickAction1.OnActionItem1ClickListener() {
					@Override
					public void onItemClick(QuickAction1 source, int pos,
							int actionId) {
						switch (pos) {
						case 0:
							ControlPhoneAction.makeCall(activity,
									item.getPhoneNumber());
							break;

						case 1:
							Intent smsIntent = new Intent(
									Intent.ACTION_SENDTO);
							smsIntent
									.addCategory(Intent.CATEGORY_DEFAULT);
							// Opens a compose screen addressed to this number through an sms: URI.
							smsIntent.setType("vnd.android-dir/mms-sms");
							smsIntent.setData(Uri.parse("sms:"
									+ item.getPhoneNumber()));
							activity.startActivity(smsIntent);
							break;

						case 2:
							// Deletes the database row whose id matches, then drops the same
							// object from the list so the shown rows stay in step with the
							// database.
							db.deleteBlackListItem("id=" + item.getId(), null);
							blackListItem.remove(item);
							notifyDataSetChanged();
							break;

						case 3:
							// Gives the entry the default mode from the stored Setting and saves
							// it. It is removed from this list even though its database row still
							// exists, because it no longer belongs here.
							Setting sett = db.getSetting(null);
							item.setMode(sett.getDefaultModel());
							db.updateBlackListItem(item, "id=" + item.getId(),
									null);
							blackListItem.remove(item);
							notifyDataSetChanged();
							break;
						}
					}
				});

		mQuickAction.show(view);
	}
}
