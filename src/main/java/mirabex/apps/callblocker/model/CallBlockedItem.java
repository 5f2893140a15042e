package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * @Class Call blocked item
 * @brief  this class contain all attributes of CallBlockedItem
 */

public class CallBlockedItem {
	
/**
 * @param TABLE_NAME,ID,PHONE_NUMBER
 * @param DATE_TIME,STATUS
 */
	public static final String TABLE_NAME = "CallBlockedItem";

	/**
	 * Must match the columns of the CallBlockedItem table created in DatabaseHanler.
	 */
	public static final String ID = "id";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String DATE_TIME = "date_time";
	public static final String STATUS = "status";

	/**
	 * @param id: id of the call blocked item
	 * @param phoneNumber : phone number of the call blocked
	 * @param date_time : date and time phone number call blocked
	 * @param status : processed called 
	 */
	
	private int id;
	private String phoneNumber;
	private String date_time;
	private int status;

	public CallBlockedItem() {

	}

	public CallBlockedItem(int id, String phoneNumber, String date_time,
			int status) {
		this.id = id;
		this.phoneNumber = phoneNumber;
		this.date_time = date_time;
		this.status = status;
	}

	/**
	 * For new rows; id stays 0 and is left for the database to assign.
	 */
	public CallBlockedItem(String phoneNumber, String date_time, int status) {
		this.phoneNumber = phoneNumber;
		this.date_time = date_time;
		this.status = status;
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

	/**
	 * ID is not put, so inserts get an autoincrement key and updates keep the existing one.
	 */
	public ContentValues getValuesSetting() {
		ContentValues values = new ContentValues();
		values.put(PHONE_NUMBER, phoneNumber);
		values.put(DATE_TIME, this.getDate_time());
		values.put(STATUS, this.getStatus());
		return values;
	}

	 /**
	 * Set call blocked Item From Cursor is written to database
	 * @param cursor
	 * @return CallBlockedItem
	 */
	public static CallBlockedItem setValueFromCursor(Cursor cursor) {
		// Missing columns leave defaults: 0 for id and status, null for strings.
		CallBlockedItem callBlockedItem = new CallBlockedItem();
		
		// Id uses >= 0 so it is read at index 0; the other columns use > 0 and are skipped if they
		// are first in the projection.
		if (cursor.getColumnIndex(ID) >= 0) {
			callBlockedItem.setId(cursor.getInt(cursor.getColumnIndex(ID)));
		}
		if (cursor.getColumnIndex(PHONE_NUMBER) > 0) {
			callBlockedItem.setPhoneNumber(cursor.getString(cursor
					.getColumnIndex(PHONE_NUMBER)));
		}
		if (cursor.getColumnIndex(DATE_TIME) > 0) {
			callBlockedItem.setDate_time(cursor.getString(cursor
					.getColumnIndex(DATE_TIME)));
		}
		if (cursor.getColumnIndex(STATUS) > 0) {
			callBlockedItem.setStatus(cursor.getInt(cursor
					.getColumnIndex(STATUS)));
		}
		return callBlockedItem;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CallBlockItem : " + this.getId() + " " + this.getPhoneNumber()
				+ " " + this.getDate_time() + " " + this.getStatus();
	}
}
