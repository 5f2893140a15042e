/*
 * Maps one header record between a database Cursor and ContentValues: setValueFromCursor builds an
 * instance from the current row, and getValue turns an instance back into values for an insert or
 * update. Only the header text is written out, so the id is never taken from the object.
 */
package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

public class HeaderPhone {

    public static final String TABLE_NAME = "headerPhoneCall";
    public static final String ID="id";
    public static final String HEADER = "header";
    private int id;
    private String header;

    public HeaderPhone(){
    }

    public HeaderPhone(int id, String header){
        this.id = id;
        this.header = header;
    }

    public HeaderPhone(String header){
        this.header = header;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Reads the row the cursor is positioned on; a column the cursor lacks leaves its field at the
     * default, 0 for id and null for header.
     */
    public static HeaderPhone setValueFromCursor(Cursor c){
        HeaderPhone headerPhone = new HeaderPhone();

        if(c.getColumnIndex(ID)>=0){
            headerPhone.setId(c.getInt(c.getColumnIndex(ID)));
        }

        if(c.getColumnIndex(HEADER)>0){
            headerPhone.setHeader(c.getString(c.getColumnIndex(HEADER)));
        }

        return headerPhone;
    }

    public ContentValues getValue(){
        ContentValues values = new ContentValues();

        values.put(HEADER, this.getHeader());

        return values;
    }

    @Override
    public String toString() {
        return "HeaderPhone: " + getId() + " " + getHeader();
    }
}
