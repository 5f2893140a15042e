/*
 * Binds blacklist entries to list rows and gives each row a popup of actions: call, SMS, call-mode
 * setting, profile and delete. getView fills a row and records its entry in the shared field item;
 * tapping the row's image opens showQuickAction for that row's position. Each action reads
 * blackListItem.get(position) into itemTemp, which the confirm dialogs and CallBack or
 * openChatActivity then use. Mode changes and deletions are written to the database through db and
 * reflected in the list, by reload or by removal, followed by a refresh.
 */
package mirabex.apps.callblocker.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mirabex.apps.callblocker.ActivityChat;
import mirabex.apps.callblocker.ActivityContactProfile;
import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.quickAction.ActionItem1;
import mirabex.apps.callblocker.quickAction.QuickAction1;

public class AdapterBlackList extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<BlackListItem> blackListItem = new ArrayList<BlackListItem>();
	private BlackListItem item, itemTemp;
	/**
	 * Upper bound on rows shown once the list reaches 40 entries; raised by setCount and by one on
	 * each update.
	 */
	public int count = 40 ;
	QuickAction1 mQuickAction;
	private DatabaseHanler db;

	private static final int ID_CALL = 1;
	private static final int ID_SMS = 2;
	private static final int ID_SETTING = 3;
	private static final int ID_INFO = 4;
	private static final int ID_DELETE = 5;
	private static final String TAG = null;

	

	public AdapterBlackList(Activity activity,
			List<BlackListItem> blackListItem) {
		this.activity = activity;
		this.blackListItem = blackListItem;
		db = new DatabaseHanler(activity);
	}

	/**
	 * Adds c to the cap rather than replacing it, so setCount(20) from 40 gives 60.
	 */
	public void setCount(int c){
		this.count += c ;
	}

	/**
	 * For example 100 entries with count 40 show 40 rows; 25 entries show all 25 whatever count
	 * is.
	 */
	public int getCount() {
		if (blackListItem == null || blackListItem.equals(null)
				|| blackListItem.size() == 0) {
			return 0;
		}

		else if(blackListItem.size()<40){
			return blackListItem.size();
		}
			return Math.min(blackListItem.size(), count) ;
	}
	/**
	 * Replaces the backing list, which may be a different object from the one passed to the
	 * constructor, and raises count by one before redrawing.
	 */
	public void update(List<BlackListItem> blackListItem2) {
		count ++ ;
		this.blackListItem = blackListItem2;
		notifyDataSetChanged();

	}

	public Object getItem(int location) {
		return blackListItem.get(location);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given; the text, name visibility, gravity and mode icon are all set
	 * on each call so a recycled row shows nothing of its former entry.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_blacklist, null);
			
		}
		// Stored in a field, so after binding it holds the last row bound, not necessarily the one
		// later clicked.
		item = blackListItem.get(position);
		
		 TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		 TextView  tvPhoneNumber = (TextView) convertView
				.findViewById(R.id.tvPhoneNumber);
		 ImageView img = (ImageView) convertView.findViewById(R.id.imgView);
		 ImageView  imgCallMode = (ImageView) convertView.findViewById(R.id.imgCallMode);
		 
		// The listener captures this row's position; the actions in showQuickAction look up their
		// entry by that position.
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.findViewById(R.id.layoutShowBlackList);
				showQuickAction(activity, v,item,position);

			}
		});
		tvName.setText(item.getName());
		tvPhoneNumber.setText(item.getPhoneNumber());
		
		
		// A non-empty name shows both lines; otherwise the name row is hidden and the number is
		// centered vertically.
		if (!(item.getName().equals(null))&& !item.getName().equals("")) {
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(item.getName());
			tvPhoneNumber.setText(item.getPhoneNumber());
			tvPhoneNumber.setGravity(Gravity.NO_GRAVITY);
		} else {
			tvName.setVisibility(View.GONE);
			tvPhoneNumber.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		// upper nibble of the mode holds the call blocking mode
		int modeCall = (item.getMode() & 0xf0) >>4;
		// Modes 1 and 2, 3 and 4, and 5 and 6 share icons. Any other value shows none, so a
		// recycled view keeps no icon of another entry.
		switch (modeCall) {
		case 1:
			imgCallMode.setImageResource(R.drawable.modecall1);
			break;
		case 2:
			imgCallMode.setImageResource(R.drawable.modecall1);
			break;
		case 3:
			imgCallMode.setImageResource(R.drawable.modecall3);
			break;
		case 4:
			imgCallMode.setImageResource(R.drawable.modecall3);
			break;
			
		case 5:
			imgCallMode.setImageResource(R.drawable.modecall5);
			break;
		case 6:
			imgCallMode.setImageResource(R.drawable.modecall5);
			break;
		default:
			imgCallMode.setImageDrawable(null);
			break;
		}
		
		return convertView;
	}

/**
 * Builds five actions with IDs 1 to 5, the delete one marked last, then shows the popup anchored
 * at v. The click listener dispatches on actionId, and each branch fetches its entry as
 * blackListItem.get(position).
 */
public void showQuickAction(Context context, View v, BlackListItem item,
			final int position) {
		ActionItem1 callItem = new ActionItem1(ID_CALL, activity
				.getResources().getString(R.string.call), activity
				.getResources().getDrawable(R.drawable.call));
		ActionItem1 smsItem = new ActionItem1(ID_SMS, activity.getResources()
				.getString(R.string.sms), activity.getResources().getDrawable(
				R.drawable.smsquick));
		ActionItem1 settingItem = new ActionItem1(ID_SETTING, activity
				.getResources().getString(R.string.setting_mode), activity
				.getResources().getDrawable(R.drawable.settingmode));
		ActionItem1 infoItem = new ActionItem1(ID_INFO, activity.getResources()
				.getString(R.string.view_profile), activity.getResources()
				.getDrawable(R.drawable.viewprofile));
		ActionItem1 deleteItem = new ActionItem1(ID_DELETE, activity
				.getResources().getString(R.string.delete), activity
				.getResources().getDrawable(R.drawable.deleteitem));
		deleteItem.set_is_last(true);
		mQuickAction = new QuickAction1(activity, LinearLayout.VERTICAL);
		mQuickAction.addActionItem1(callItem);
		mQuickAction.addActionItem1(smsItem);
		mQuickAction.addActionItem1(settingItem);
		mQuickAction.addActionItem1(infoItem);
		mQuickAction.addActionItem1(deleteItem);

		mQuickAction
				.setOnActionItem1ClickListener(new QuickAction1.OnActionItem1ClickListener() {
					public void onItemClick(QuickAction1 source, int pos,
							int actionId) {
						mQuickAction.getActionItem1(pos);

						// here we can filter which action item was
						// clicked with pos or actionId parameter
						if (actionId == ID_CALL) {

							// Call and SMS only ask for confirmation here; the what value passed
							// to showAlertDialog, 1 or 2, picks CallBack or openChatActivity.
							itemTemp = blackListItem.get(position);
							showAlertDialog(
									activity.getResources().getString(
											R.string.title_alert_dialog1),
									activity.getResources().getString(
											R.string.message_alert_dialog1),
									itemTemp.getPhoneNumber(), 1);
						}

						else if (actionId == ID_SMS) {

							itemTemp = blackListItem.get(position);
							showAlertDialog(
									activity.getResources().getString(
											R.string.title_alert_dialog1),
									activity.getResources().getString(
											R.string.message_alert_dialog2),
									itemTemp.getPhoneNumber(), 2);
						} else if (actionId == ID_SETTING) {
							itemTemp = blackListItem.get(position);
							final Dialog dialog = new Dialog(activity);
							dialog.setContentView(R.layout.dialog_call_mode);
							dialog.setTitle(activity.getResources().getString(
									R.string.title_dialog_add_phone));
							ListView lvCallSetting = (ListView) dialog
									.findViewById(R.id.lvModeCallInDialog);
							// The dialog adapter is given the current mode; choosing list position
							// p stores p + 1 in the upper nibble.
							AdapterCallModeDialog adapter = new AdapterCallModeDialog(activity, itemTemp.getMode());
							lvCallSetting.setAdapter(adapter);
							lvCallSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// Keeps the lower nibble and replaces the upper one: mode 0x12
									// with position 2 gives 0x02 | 0x30 = 0x32.
									itemTemp.setMode(itemTemp.getMode() & 0xf | ((position + 1) << 4));
									Log.i(TAG, "modemoi: " + itemTemp.getMode());
									// Rows are matched by id, built into the where clause with no
									// arguments.
									db.updateBlackListItem(itemTemp, "id = "
											+ itemTemp.getId(), null);
									// Reloads the blacklist (exception entries, mode 0, stay out),
									// replacing the list the caller passed in, and update() raises
									// the row cap by one.
									blackListItem = db.getBlackListItem(null,"mode <> ?",new String[] {"0"},null,null);
									update(blackListItem);
									dialog.dismiss();
								}
							});

							dialog.show();

						} else if (actionId == ID_INFO) {
							// The entry travels as a Serializable inside a bundle under "bundle";
							// finishing this activity closes the list once the profile opens.
							itemTemp = blackListItem.get(position);
								Intent intent = new Intent(activity,ActivityContactProfile.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("item", itemTemp);
								intent.putExtra("bundle", bundle);
								activity.startActivity(intent);
								activity.finish();
						}

						else if (actionId == ID_DELETE) {
							itemTemp = blackListItem.get(position);
							Log.i("TAG XOA", "xoa id: " + itemTemp.getId() + "position: " + position);
							AlertDialog.Builder b = new AlertDialog.Builder(
									activity);
							b.setTitle(activity.getResources().getString(
									R.string.title_alert_dialog1));
							b.setMessage(activity.getResources().getString(
									R.string.message_alert_dialog3));
							b.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// After the row is deleted by id, the same position is removed
									// from the in-memory list so the row disappears without a
									// reload; position is the one captured when the popup opened.
									db.deleteBlackListItem("id = "
											+ itemTemp.getId(), null);
									blackListItem.remove(position);
									notifyDataSetChanged();
									Toast.makeText(
											activity,
											activity.getResources()
													.getString(
															R.string.message_toast_delete),
											Toast.LENGTH_SHORT).show();
								}
							});

							b.show();
						}
					}
				});

		mQuickAction.show(v);

	}
	
	/**
	 * what = 1 places a call and what = 2 opens the chat screen; Cancel only closes the dialog.
	 */
	public void showAlertDialog(String title, String message,
			String numberPhone, final int what) {

		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle(title);
		b.setMessage(message);
		b.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				if (what == 1) {
					CallBack();

				} else if (what == 2) {

					openChatActivity();
				}

			}

		});
		b.show();

	}

	public void openChatActivity(){
		// Uses the entry picked from the popup, falling back to the last bound row when no action
		// has set itemTemp.
		BlackListItem target = itemTemp != null ? itemTemp : item;
		Intent i = new Intent(activity,ActivityChat.class);
		i.putExtra("phonenumber", target.getPhoneNumber());
		i.putExtra("name", target.getName());
		activity.startActivity(i);
		// Finishing the host activity leaves the chat screen in its place.
		activity.finish();
	}
	public void CallBack() {
		BlackListItem target = itemTemp != null ? itemTemp : item;
		// ACTION_CALL dials the number at once instead of opening the dialer, which Android
		// permits only with the CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		 callIntent.setData(Uri.parse("tel:" + target.getPhoneNumber()));
		activity.startActivity(callIntent);
	}
	
	static class ViewHolder{
		TextView tvName;
		TextView  tvPhoneNumber;
		ImageView img;
		ImageView imgCallMode;
	}

}
