/*
 * Holds one blocked-number entry and converts it to and from database rows. getValuesSetting
 * builds the column values for an insert or update, and setValueFromCursor rebuilds an item from
 * the cursor's current row. Both directions use the same column-name constants, so renaming one
 * changes which stored column is read and written.
 */
package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * @Class Blacklist item
 */
public class BlackListItem implements Serializable {

    /**
     * Table name and column names
     */
    public static final String TABLE_NAME = "BlackListItem";
    /**
     * Column names shared by the table definition, the values built here and the cursor lookups.
     */
    public static final String ID = "id";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String NAME = "name";
    public static final String MODE = "mode";

    /**
     *  @param  id 			id of BlackListItem
     *  @param  phoneNumber phone number of BlackListItem
     *  @param  name 		name of BlackListItem
     *  @param  mode 		Mode blocked
     */
    private int id;
    private String phoneNumber;
    private String name;
    private int mode;

    public BlackListItem() {

    }

    public BlackListItem(int id, String phoneNumber, String name, int mode) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.mode = mode;
    }

    /**
     * Leaves id at 0 until a stored row supplies it.
     */
    public BlackListItem(String phoneNumber, String name, int mode) {
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.mode = mode;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The id is left out, so an insert lets the table assign it and an update never overwrites it.
     */
    public ContentValues getValuesSetting() {
        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, this.getPhoneNumber());
        values.put(NAME, this.getName());
        values.put(MODE, this.getMode());
        return values;
    }

	/**
	 * Set BlackListItem With Cursor  ore written in database
	 * @param cursor
	 * @return BlacklistItem
	 */
    public static BlackListItem setValueFromCursor(Cursor cursor) {
        BlackListItem blackListItem = new BlackListItem();
        try {
            // Reads id as text, trims it and parses it; if the column is missing or the text is
            // not a number, the exception is swallowed and id stays 0.
            blackListItem.setId(Integer.parseInt(cursor.getString(
                    cursor.getColumnIndex(ID)).trim()));
        } catch (Exception e) {

        }
        // Only a column index above 0 is read, so a missing column (-1) is skipped, and so is one
        // at index 0: with columns {phoneNumber} alone, the phone number stays null.
        if (cursor.getColumnIndex(PHONE_NUMBER) > 0) {
            blackListItem.setPhoneNumber(cursor.getString(cursor
                    .getColumnIndex(PHONE_NUMBER)));
        }
        if (cursor.getColumnIndex(NAME) > 0) {
            blackListItem
                    .setName(cursor.getString(cursor.getColumnIndex(NAME)));
        }
        if (cursor.getColumnIndex(MODE) > 0) {
            blackListItem.setMode(cursor.getInt(cursor.getColumnIndex(MODE)));
        }
        return blackListItem;
    }

	/*
	 * @see java.lang.Object#toString()
	 */
    @Override
    public String toString() {
        // Fields are joined by single spaces, and null fields print as "null".
        return "BlackListItem: " + this.getId() + " "
                + this.getPhoneNumber() + " " + this.getName() + " "
                + this.getMode();
    }
}
