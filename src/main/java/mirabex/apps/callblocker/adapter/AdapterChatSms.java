/*
 * Shows one contact's blocked SMS as a chat thread. Each message row uses a "mine" or "their"
 * layout chosen by its status, and the first message of each new day gets a header variant
 * carrying that day's label. The constructor keeps the given list and calls initListHeader, which
 * scans it once to record where each day starts. getView then matches row positions against those
 * recorded starts. An empty or null list is shown as a single not-found row.
 */
package mirabex.apps.callblocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.BlackListItem;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderListViewStruct;
import mirabex.apps.callblocker.model.SmsBlockedItem;

public class AdapterChatSms extends ArrayAdapter<SmsBlockedItem>{
	List<SmsBlockedItem> mListSms;
	DatabaseHanler db;
	private BlackListItem mContact;
	/**
	 * Day headers built by initListHeader. It stays null while the message list is empty, which
	 * getView tolerates because it only reads it for a non-empty list.
	 */
	List<HeaderListViewStruct> listHeader = null;
	Context mContext;

	public AdapterChatSms(Context context, int textViewResourceId,
			ArrayList<SmsBlockedItem> listSms) {
		super(context, textViewResourceId);
		db = new DatabaseHanler(context);
		mContext = context;
		mListSms = listSms;
		initListHeader();
	}

	@Override
	public int getCount() {
		// Reports one row for an empty or null list so the not-found placeholder still appears;
		// getItem returns null for that row.
		if (mListSms == null || mListSms.equals(null) || mListSms.size() == 0)
			return 1;
		return mListSms.size();
	}

	@Override
	public SmsBlockedItem getItem(int position) {
		if (mListSms == null || mListSms.equals(null) || mListSms.size() == 0)
			return null;
		return mListSms.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (parent.getContext() != null) {
			if (mListSms == null || mListSms.equals(null)
					|| mListSms.size() == 0) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_search_notfound, parent, false);
			} else {
				final SmsBlockedItem currentItem = mListSms
						.get(position);

				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());

				// index of the date header that starts at this position, if any
				int headerIndex = -1;
				// Header positions are distinct and increasing, so at most one entry can match
				// this position.
				for (int i = 0; i < listHeader.size(); i++) {
					if (listHeader.get(i).getPosition() == position) {
						headerIndex = i;
					}
				}
				if (headerIndex != -1) {
					if (currentItem.getStatus() == SmsBlockedItem.SEND) {
						view = inflater.inflate(R.layout.item_sms_mine_header,
								parent, false);
					} else {
						view = inflater.inflate(
								R.layout.item_sms_their_header, parent, false);
					}
					String title = "";
					try {
						title = listHeader.get(headerIndex).getTitle();
						title = title.substring(0, title.length());
					} catch (Exception e) {
					}
					TextView tvHeaderTitle = (TextView) view
							.findViewById(R.id.tvDateHeader);
					tvHeaderTitle.setText(title);
				} else {
					if (currentItem.getStatus() == SmsBlockedItem.SEND) {
						view = inflater.inflate(R.layout.item_sms_mine, parent,
								false);
					} else {
						view = inflater.inflate(R.layout.item_sms_their,
								parent, false);
					}
				}

				TextView tvContentSms = (TextView) view
						.findViewById(R.id.tvContentSms);
				tvContentSms.setText(currentItem.getContent());

				TextView tvName = (TextView) view.findViewById(R.id.tvName);
				tvName.setText(currentItem.getPhoneNumber());

				TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
				// Shows the last six characters of the stored date-time as the time; a string
				// shorter than six characters throws, and the catch leaves the layout's own text
				// in place.
				try {
					tvTime.setText(currentItem.getDate_time().substring(
							currentItem.getDate_time().length() - 6,
							currentItem.getDate_time().length()));
				} catch (Exception e) {
				}
			}
		}
		return view;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvContentSms;
		TextView tvTime;
	}

	public BlackListItem getContact() {
		return mContact;
	}

	public void setContact(BlackListItem mContact) {
		this.mContact = mContact;
	}

	/**
	 * Walks the list in order and records a header wherever the first 11 characters of the
	 * date-time differ from the previous day key; for day keys A, A, B, B, C it records positions
	 * 0, 2 and 4. getView does not rebuild these, so this must run again if mListSms is replaced.
	 */
	public void initListHeader() {
		if (mListSms != null && !mListSms.equals(null) && mListSms.size() != 0) {
			listHeader = new ArrayList<HeaderListViewStruct>();
			String last_date = mListSms.get(0).getDate_time()
					.substring(0, 11);
			int last_position = 0;
			HeaderListViewStruct item = new HeaderListViewStruct(last_date,
					last_position);
			listHeader.add(item);

			// Index 0 always matches the seeded day key, so the loop only adds headers after the
			// first message.
			for (int i = 0; i < mListSms.size(); i++) {
				if (!(last_date.contentEquals(mListSms.get(i)
						.getDate_time().substring(0, 11)))) {
					last_position = i;
					last_date = mListSms.get(i).getDate_time()
							.substring(0, 11);
					HeaderListViewStruct item1 = new HeaderListViewStruct(
							last_date, last_position);
					listHeader.add(item1);
				}
			}
		}
	}
}
