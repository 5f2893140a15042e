/*
 * Supplies a fixed six-row settings dashboard, where each row position maps to one CASE constant.
 * Each row is filled with that setting's title, description and icon from app resources. getView
 * inflates or recycles a row with a view holder, then passes it to insertContentView, which
 * chooses the texts by position. No data list exists: getCount and the constants together define
 * the rows. Adding a row therefore means adding a constant, adding a case in insertContentView and
 * raising the count.
 */
package mirabex.apps.callblocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mirabex.apps.callblocker.R;

public class AdapterSettingDashboard extends BaseAdapter {

    /**
     * Used only to reach string and drawable resources when rows are filled.
     */
    Context mContext;
    
    public AdapterSettingDashboard(Context context) {
        mContext = context;
    }

    /**
     * Row positions of the dashboard entries, numbered 0 to 5 in display order. insertContentView
     * switches on the raw position, so each value must equal its row index.
     */
    public static final int CASE_PASSWORD = 0;
    public static final int CASE_CALL_SETTING = 1;
    public static final int CASE_SMS_SETTING = 2;
    public static final int CASE_HISTORY_TIME = 3;
    public static final int CASE_FAKE_ICON = 4;
    public static final int CASE_FAKE_PASSWORD = 5;
    
    @Override
    public int getCount() {
        // Matches the six CASE constants. A larger count would produce rows that insertContentView
        // leaves unfilled, and those would show whatever a recycled row last held.
        return 6;
    }
    
    @Override
    public Object getItem(int position) {
        // No object backs a row; the position alone determines its content.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and only the position does.
        return 0;
    }
    
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_dashboard, parent, false);
            viewHolder = new ViewHolder();
            
            viewHolder.tvNameManager = (TextView) rowView.findViewById(R.id.tvNameManager);
            viewHolder.tvDecription = (TextView) rowView.findViewById(R.id.tvDecription);
            viewHolder.imgIconSetting = (ImageView) rowView.findViewById(R.id.imgIconSetting);
            
            // The holder goes in the default tag so that a recycled row finds its views without
            // another lookup; the keyed tags repeat the same views.
            rowView.setTag(viewHolder);
            rowView.setTag(R.id.tvNameManager, viewHolder.tvNameManager);
            rowView.setTag(R.id.tvDecription, viewHolder.tvDecription);
            rowView.setTag(R.id.imgIconSetting, viewHolder.imgIconSetting);
            
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        
        // Content is set on every bind, including recycled rows, so a reused row never keeps
        // another setting's text.
        insertContentView(viewHolder, position);
        
        return rowView;
    }
    
    /**
     * Fills the three views for one position. A position outside 0 to 5 matches no case and leaves
     * the views unchanged. For example, position 3 gets the history time title and description.
     */
    void insertContentView(ViewHolder viewHolder, int position){
        switch (position) {
            case CASE_PASSWORD:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.password_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.password_setting_description));
                // Every case sets the same icon drawable, so only the texts differ between rows.
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
            case CASE_CALL_SETTING:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.call_block_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.call_block_setting_description));
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
            case CASE_SMS_SETTING:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.sms_block_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.sms_block_setting_description));
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
            case CASE_HISTORY_TIME:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.history_time_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.history_time_setting_description));
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
            case CASE_FAKE_ICON:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.fake_icon_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.fake_icon_setting_description));
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
            case CASE_FAKE_PASSWORD:
                viewHolder.tvNameManager.setText(mContext.getResources().getString(R.string.fake_password_setting));
                viewHolder.tvDecription.setText(mContext.getResources().getString(R.string.fake_password_setting_description));
                viewHolder.imgIconSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_enable));
                break;
        }
    }

    /**
     * Caches a row's views so that they are looked up only when the row is first inflated.
     */
    static class ViewHolder {
        protected TextView tvNameManager;
        protected TextView tvDecription;
        protected ImageView imgIconSetting;
    }
}
