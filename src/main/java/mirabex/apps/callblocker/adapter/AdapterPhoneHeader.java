/*
 * Backs a list of blocked call headers, showing one row per header with a delete icon, or a single
 * not-found row when the list is null or empty. The adapter keeps the list it was given and its
 * own database helper. Tapping a row's delete icon calls deleteItem, which opens a confirmation
 * dialog. Confirming removes the entry from both the list and the database, then redraws the list.
 */
package mirabex.apps.callblocker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;

public class AdapterPhoneHeader extends BaseAdapter {

    Context mContext;
    ArrayList<HeaderPhone> mListHeaderPhone;
    /**
     * Database helper created once per adapter and reused for every deletion made from its rows.
     */
    DatabaseHanler db;

    public AdapterPhoneHeader(Context context, ArrayList<HeaderPhone> list) {
        mContext = context;
        this.mListHeaderPhone = list;
        db = new DatabaseHanler(context);
    }

    @Override
    public int getCount() {
        // Returns one when the list is null or empty so that getView has a slot for the not-found
        // row; three headers give three rows.
        return mListHeaderPhone != null && !mListHeaderPhone.equals(null) && mListHeaderPhone.size() != 0 ? mListHeaderPhone.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no header behind it, so it yields null instead of an item.
        return mListHeaderPhone != null && !mListHeaderPhone.equals(null) && mListHeaderPhone.size() != 0 ? mListHeaderPhone.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // Uses the same test as getCount, so the row kind chosen here matches the count reported.
        if (mListHeaderPhone != null && !mListHeaderPhone.equals(null) && mListHeaderPhone.size() != 0) {
            ViewHolder viewHolder;
            if (rowView == null) {
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_header_block, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tvHeaderPhone = (TextView) rowView.findViewById(R.id.tvHeaderPhone);
                viewHolder.imgDeleteCall = (ImageView) rowView.findViewById(R.id.imgDeleteCall);

                // The holder is stored as the default tag so recycled rows skip findViewById; the
                // keyed tags hold the same two views again.
                rowView.setTag(viewHolder);
                rowView.setTag(R.id.tvHeaderPhone, viewHolder.tvHeaderPhone);
                rowView.setTag(R.id.imgDeleteCall, viewHolder.imgDeleteCall);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            viewHolder.tvHeaderPhone.setText(mListHeaderPhone.get(position).getHeader());
            // The listener is set again on every bind because a recycled row may still carry the
            // listener of the position it showed before.
            viewHolder.imgDeleteCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    deleteItem(position);
                }
            });
        } else {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_notfound, parent, false);
        }

        return rowView;
    }

    static class ViewHolder {
        protected TextView tvHeaderPhone;
        protected ImageView imgDeleteCall;
    }

    /**
     * Asks for confirmation before deleting the header at the position captured when its row was
     * bound.
     */
    void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);;
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        break;

                    // The negative button carries the Yes label, so this branch performs the
                    // delete, while the positive No branch does nothing.
                    case DialogInterface.BUTTON_NEGATIVE:
                        // The entry is read before removal because its id is needed for the
                        // database delete. The row is matched by id, so other headers with the
                        // same text stay stored.
                        HeaderPhone head = mListHeaderPhone.get(position);
                        mListHeaderPhone.remove(position);
                        db.deleteHeaderPhoneCall("id=?", new String[] { "" + head.getId() });
                        // Redraws the list so that the rows after the removed one are rebound to
                        // their shifted positions.
                        AdapterPhoneHeader.this.notifyDataSetChanged();
                        break;
                }
            }
        };

        builder.setMessage("Are you sure?").setNegativeButton("Yes", dialogClickListener)
                .setPositiveButton("No", dialogClickListener).show();
    }
}
