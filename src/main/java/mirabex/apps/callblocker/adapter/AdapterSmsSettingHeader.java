/*
 * Shows up to thirty SMS header entries, each with a delete button and a tappable header text, or
 * one not-found row when the list is empty. Deleting asks for confirmation, then removes database
 * rows by header text and the list entry at that position before redrawing through update. Tapping
 * the header opens a MyDialog editor prefilled with the shown text. Saving a non-empty trimmed
 * value updates the screen, the list item and the database row with that item's id. Rows are
 * inflated through the inflater given to the constructor, and each delete or save makes a new
 * database helper.
 */
package mirabex.apps.callblocker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.utility.MyDialog;

public class AdapterSmsSettingHeader extends BaseAdapter{

	
	/**
	 * Upper bound on shown rows; headers past the thirtieth are not displayed.
	 */
	int count=30;
	ArrayList<HeaderPhone> mListHeaderPhone;
	/**
	 * The latest edit dialog; the save listener reads it at click time, so it always refers to the
	 * dialog opened last.
	 */
	MyDialog myDialog;
	LayoutInflater inf;
	Context context;
	
	public AdapterSmsSettingHeader(ArrayList<HeaderPhone> item, LayoutInflater  inf, Context context) {
		this.mListHeaderPhone = item;
		this.inf = inf;
		this.context = context;
	}
	@Override
	public int getCount() {
		// Caps the count at thirty and returns one for an empty list so the not-found row appears;
		// 40 headers give 30 rows and 5 give 5.
		return mListHeaderPhone.size()>=count?count:(mListHeaderPhone.size()<=0?1:mListHeaderPhone.size());
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(final int id, View vi, ViewGroup parent) {
		
		if (mListHeaderPhone != null && !mListHeaderPhone.equals(null) && mListHeaderPhone.size() != 0) {
			ViewHolder viewholder = new ViewHolder();
			// Untagged rows, such as the not-found placeholder, are not reused; a fresh header row
			// is inflated in their place.
			if (vi == null || vi.getTag() == null) {
				vi = inf.inflate(R.layout.page_setting_sms_item_headerphone, null);
				viewholder.btSmsHeaderDelete=(Button)vi.findViewById(R.id.btsmssettingHeaderDelete);
				viewholder.tvSmsHeaderView=(TextView)vi.findViewById(R.id.tvsmsSettingheader);
				vi.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) vi.getTag();
			}
			viewholder.tvSmsHeaderView.setText(mListHeaderPhone.get(id).getHeader());
			viewholder.btSmsHeaderDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					;
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								// The Yes label is on the negative button, so this branch deletes.
								// The header is read for the database condition before the list
								// entry is removed, since removing first would shift another
								// header into this position.
								DatabaseHanler db = new DatabaseHanler(context);
								db.deleteHeaderPhoneSms("header =?", new String[] { mListHeaderPhone.get(id).getHeader()});
								mListHeaderPhone.remove(id);
								// Sets the same list again and notifies, so the remaining rows
								// rebind to their shifted positions.
								update(mListHeaderPhone);
								break;
							}
						}
					};

					builder.setMessage("Are you sure?").setNegativeButton("Yes", dialogClickListener)
							.setPositiveButton("No", dialogClickListener).show();
				}
			});
			// Final copy so the edit listener can update this row's text view.
			final ViewHolder view = viewholder;
			viewholder.tvSmsHeaderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View.OnClickListener leftClick = new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The edited header is shown in the view and saved to its row by id.
							if (myDialog.getKeyCodeString().length() != 0) {
								view.tvSmsHeaderView.setText(""
										+ myDialog.getKeyCodeString().trim());
								HeaderPhone item = mListHeaderPhone.get(id);
								item.setHeader(myDialog.getKeyCodeString().trim());
								// The database row is chosen by the item's id, so editing one
								// header leaves other rows with the same text unchanged.
								new DatabaseHanler(context).updateHeaderPhoneSms(item, "id = ? ", new String[]{"" + item.getId()});
							}
						}
					};
					// Stored in the field before showing, because the save listener reads the
					// typed text through this field.
					myDialog = new MyDialog(context, "Edit new Header",
							"Edit new Header", "Save", "Cancel", leftClick,
							null, view.tvSmsHeaderView.getText().toString().trim());
					myDialog.showDialog();
				}
			});
			
			
		} else {
			vi = inf.inflate(R.layout.item_search_notfound, null);
		}
		
		return vi;
	}
	static class ViewHolder {
		TextView tvSmsHeaderView;
		Button btSmsHeaderDelete;
	}
	/**
	 * Replaces the backing list and redraws; the row count is recomputed from the new list.
	 */
	public void update(ArrayList<HeaderPhone> item){
		mListHeaderPhone=item;
		notifyDataSetChanged();
	}
}
