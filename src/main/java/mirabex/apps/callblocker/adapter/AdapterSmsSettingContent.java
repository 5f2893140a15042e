/*
 * Shows up to thirty blocked SMS content strings with delete and edit actions on each row, or one
 * not-found row when the list is empty. Tapping delete asks for confirmation; confirming removes
 * the matching database rows by content text and drops the entry from the list. Tapping the text
 * opens a MyDialog editor prefilled with the current text. Saving a non-empty value updates the
 * row on screen, the list item and the database row with that item's id. The database helper is
 * created when the first row is inflated and is then shared by all rows.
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
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.utility.MyDialog;

public class AdapterSmsSettingContent extends BaseAdapter{

	Context context;
	/**
	 * Upper bound on shown rows; entries beyond the thirtieth are never displayed.
	 */
	int count=30;
	ArrayList<ContentSmsBlock> mListContent;
	DatabaseHanler db;
	/**
	 * Holds the most recently opened edit dialog. The save listener reads this field when it is
	 * clicked, so it sees the dialog opened last.
	 */
	MyDialog myDialog;
	
	public AdapterSmsSettingContent(ArrayList<ContentSmsBlock> item, Context context) {
		this.mListContent = item;
		this.context = context;
	}
	@Override
	public int getCount() {
		// Caps the count at the limit and returns one for an empty list so the not-found row
		// appears. For example, 45 items give 30 rows, 12 give 12 and none gives 1.
		return mListContent.size()>=count?count:(mListContent.size()<=0?1:mListContent.size());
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
		
		if (mListContent != null && !mListContent.equals(null) && mListContent.size() != 0) {
			// A new holder is built on each bind, but it is replaced when a tagged row is
			// recycled.
			ViewHolder viewholder = new ViewHolder();
			// A row without a tag, such as the not-found placeholder, is not reused; a fresh item
			// row is inflated instead.
			if (vi == null || vi.getTag() == null) {
				vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_setting_sms_item_advancedsetting, parent, false);
				initviewHolder(vi, viewholder);
				vi.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) vi.getTag();
			}
			
			viewholder.tvSmsContent.setText(""+mListContent.get(id).getContent());
			
			// Captured as final so the click listeners below can reach this row's views.
			final ViewHolder view = viewholder;
			viewholder.btSmsContentDelete.setOnClickListener(new View.OnClickListener() {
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

							// The Yes label sits on the negative button, so this branch deletes.
							// The database condition matches on the content text, so every stored
							// row with that text meets it, while the list loses only the entry at
							// this position.
							case DialogInterface.BUTTON_NEGATIVE:
								String content=mListContent.get(id).getContent();
								db.deleteContentSmsBlock("content =?", new String[] { content });
								mListContent.remove(id);
								// Sets the same list again and notifies, so the remaining rows
								// rebind to their new positions.
								update(mListContent);
								break;
							}
						}
					};

					builder.setMessage("Are you sure?").setNegativeButton("Yes", dialogClickListener)
							.setPositiveButton("No", dialogClickListener).show();
				}
			});
			view.tvSmsContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View.OnClickListener leftClick = new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Save shows the edit and writes it to the row by its id.
							if (myDialog.getKeyCodeString().length() != 0) {
								view.tvSmsContent.setText(""
										+ myDialog.getKeyCodeString().trim());
								ContentSmsBlock item = mListContent.get(id);
								item.setContent(myDialog.getKeyCodeString().trim());
								db.updateContentSmsBlock(item, "id = ? ", new String[]{"" + item.getId()});
							}
						}
					};
					// The dialog is stored in the field before it is shown, which the save
					// listener relies on to read the typed text.
					myDialog = new MyDialog(context, "Edit new content",
							"Edit new content", "Save", "Cancel", leftClick,
							null, view.tvSmsContent.getText().toString().trim());
					myDialog.showDialog();
				}
			});
			
			
		} else {
			vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_notfound, parent, false);
		}
		
		return vi;
	}
	static class ViewHolder {
		TextView tvSmsContent;
		Button btSmsContentDelete;
	}
	private void initviewHolder(View vi, ViewHolder viewholder) {
		// Created on the first inflate, so delete and edit, which run only from inflated rows,
		// find it already set.
		if(db==null)db=new DatabaseHanler(context);
		viewholder.btSmsContentDelete=(Button)vi.findViewById(R.id.btSmsContentDelete);
		viewholder.tvSmsContent=(TextView)vi.findViewById(R.id.tvsmsSettingContent);
	}
	/**
	 * Replaces the backing list and redraws; the row count is recomputed from the new list.
	 */
	public void update(ArrayList<ContentSmsBlock> item){
		mListContent=item;
		notifyDataSetChanged();
	}
	
}
