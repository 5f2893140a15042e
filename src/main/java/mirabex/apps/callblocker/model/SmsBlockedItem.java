/*
 * Represents one blocked SMS entry, with number, date-time text, int status and message body, and
 * moves it between the SmsBlockedItem table and Java objects. getValuesSetting turns an item into
 * ContentValues for writing, setValueFromCursor builds one from the current cursor row, and the
 * column constants match those in DbConstant.
 */
package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

public class SmsBlockedItem {

    public static final String TABLE_NAME="SmsBlockedItem";
    public static final String ID = "id";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String DATE_TIME = "date_time";
    public static final String STATUS = "status";
    public static final String CONTENT_SMS = "contentSms";

    /**
     * Two int codes kept beside the status field; nothing in this class compares status against
     * them, so the stored value is whatever the caller passes.
     */
    public static final int RECEIVE = 0;
    public static final int SEND = 1;

    private int id;
    private String phoneNumber;
    private String date_time;
    private int status;
    private String contentSms;

    /**
     * The parameter content fills contentSms, which getContent and setContent also expose under
     * the shorter name.
     */
    public SmsBlockedItem(int id, String phoneNumber, String date_time, int status, String content) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.date_time = date_time;
        this.status = status;
        this.contentSms = content;
    }

    public SmsBlockedItem(String phoneNumber, String date_time, int status, String contentSms) {
        this.phoneNumber = phoneNumber;
        this.date_time = date_time;
        this.status = status;
        this.contentSms = contentSms;
    }

    public SmsBlockedItem(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return contentSms;
    }

    public void setContent(String content) {
        this.contentSms = content;
    }

    /**
     * Puts the four data columns and not id, so the row's key is never taken from the object.
     */
    public ContentValues getValuesSetting(){
        ContentValues values = new ContentValues();

        values.put(PHONE_NUMBER, this.getPhoneNumber());
        values.put(DATE_TIME, this.getDate_time());
        values.put(STATUS, this.getStatus());
        values.put(CONTENT_SMS, this.getContent());
        return values;
    }

    /**
     * Builds an item from the row the cursor is positioned on, checking each column's index first;
     * any column the query did not project leaves its field at the default, 0 or null, so a query
     * that returns only the number and date still yields an object.
     */
    public static SmsBlockedItem setValueFromCursor(Cursor c){
        SmsBlockedItem smsBlockedItem = new SmsBlockedItem();

        if (c.getColumnIndex(ID)>=0){
            smsBlockedItem.setId(c.getInt(c.getColumnIndex(ID)));
        }

        if (c.getColumnIndex(PHONE_NUMBER)>0){
            smsBlockedItem.setPhoneNumber(c.getString(c.getColumnIndex(PHONE_NUMBER)));
        }

        if (c.getColumnIndex(DATE_TIME)>0){
            smsBlockedItem.setDate_time(c.getString(c.getColumnIndex(DATE_TIME)));
        }

        if (c.getColumnIndex(STATUS)>0){
            smsBlockedItem.setStatus(c.getInt(c.getColumnIndex(STATUS)));
        }

        if (c.getColumnIndex(CONTENT_SMS)>0){
            smsBlockedItem.setContent(c.getString(c.getColumnIndex(CONTENT_SMS)));
        }

        return smsBlockedItem;
    }

    @Override
    public String toString() {
        return "SmsBlockITem : " + getId() + " " + getPhoneNumber() + " " + getDate_time() + " " + getStatus() + " " + getContent();
    }
}
