package mirabex.apps.callblocker.quickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mirabex.apps.callblocker.R;

/**
 * A popup beside an anchor view that lists action items, each as an icon and a title. Tapping an
 * item calls the listener with its position and action id, then closes the popup.
 */
public class QuickAction1 {

	public interface OnActionItem1ClickListener {
		void onItemClick(QuickAction1 source, int pos, int actionId);
	}

	private LayoutInflater mInflater;
	private LinearLayout mTrack;
	private PopupWindow mWindow;
	private List<ActionItem1> mActionItems = new ArrayList<ActionItem1>();
	private OnActionItem1ClickListener mListener;

	/**
	 * The orientation is that of LinearLayout: 1 (VERTICAL) stacks the items, 0 puts them in a row.
	 */
	public QuickAction1(Context context, int orientation) {
		mInflater = LayoutInflater.from(context);
		mTrack = (LinearLayout) mInflater.inflate(R.layout.quickaction_popup, null);
		mTrack.setOrientation(orientation);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem1(final ActionItem1 action) {
		final int pos = mActionItems.size();
		mActionItems.add(action);

		View row = mInflater.inflate(R.layout.quickaction_item, mTrack, false);
		ImageView img = (ImageView) row.findViewById(R.id.quickaction_item_icon);
		TextView text = (TextView) row.findViewById(R.id.quickaction_item_title);
		View divider = row.findViewById(R.id.quickaction_item_divider);
		img.setImageDrawable(action.getIcon());
		text.setText(action.getTitle());
		divider.setVisibility(action.is_last() ? View.GONE : View.VISIBLE);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onItemClick(QuickAction1.this, pos, action.getActionId());
				mWindow.dismiss();
			}
		});
		mTrack.addView(row);
	}

	public ActionItem1 getActionItem1(int pos) {
		return mActionItems.get(pos);
	}

	public void setOnActionItem1ClickListener(OnActionItem1ClickListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the popup below the anchor, or above it when there is no room below.
	 */
	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
