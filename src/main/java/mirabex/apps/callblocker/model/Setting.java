/*
 * Holds the settings record, with real and fake pass codes, a default mode, and call and SMS block
 * settings stored as ints, and converts it to and from the Setting table. getValuesSetting
 * produces the ContentValues to write, and SetValueFromCursor rebuilds an object from a query row,
 * so both must change together when a column is added. The column constants repeat the strings in
 * DbConstant, so either class can be used when building queries.
 */
package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Setting {
    private int id;
    private String passCode;
    private String passFakeCode;
    /**
     * Stored under the column DEFAULT_MODE ("defaultMode"), not under a column named after the
     * field.
     */
    private int defaultModel;
    private int blockCallSetting;
    private int blockSmsSetting;

    public static final String TABLE_NAME = "Setting";
    public static final String ID = "id";
    public static final String PASS_CODE = "passCode";
    public static final String PASS_FAKE_CODE = "passFakeCode";
    public static final String DEFAULT_MODE = "defaultMode";
    public static final String BLOCK_CALL_SETTING = "blockCallSetting";
    public static final String BLOCK_SMS_SETTING = "blockSmsSetting";

    public Setting(){

    }

    /**
     * Full constructor for a record that carries its row id; the next one leaves id at 0 for a
     * record built without one.
     */
    public Setting(int id, String passCode, String passFakeCode, int defaultModel, int blockCallSetting, int blockSmsSetting) {
        this.id = id;
        this.passCode = passCode;
        this.passFakeCode = passFakeCode;
        this.defaultModel = defaultModel;
        this.blockCallSetting = blockCallSetting;
        this.blockSmsSetting = blockSmsSetting;
    }

    public Setting(String passCode, String passFakeCode, int defaultModel, int blockCallSetting, int blockSmsSetting) {
        this.passCode = passCode;
        this.passFakeCode = passFakeCode;
        this.defaultModel = defaultModel;
        this.blockCallSetting = blockCallSetting;
        this.blockSmsSetting = blockSmsSetting;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassCode() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public String getPassFakeCode() {
        return passFakeCode;
    }

    public void setPassFakeCode(String passFakeCode) {
        this.passFakeCode = passFakeCode;
    }

    public int getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(int defaultModel) {
        this.defaultModel = defaultModel;
    }

    public int getBlockCallSetting() {
        return blockCallSetting;
    }

    public void setBlockCallSetting(int blockCallSetting) {
        this.blockCallSetting = blockCallSetting;
    }

    public int getBlockSmsSetting() {
        return blockSmsSetting;
    }

    public void setBlockSmsSetting(int blockSmsSetting) {
        this.blockSmsSetting = blockSmsSetting;
    }

    /**
     * Puts the five setting columns but not id, so the same values serve an insert or an update
     * whose row the caller picks.
     */
    public ContentValues getValuesSetting(){
        ContentValues values = new ContentValues();

        values.put(PASS_CODE, this.getPassCode());
        values.put(PASS_FAKE_CODE,this.getPassFakeCode());
        values.put(DEFAULT_MODE,this.getDefaultModel());
        values.put(BLOCK_CALL_SETTING, this.getBlockCallSetting());
        values.put(BLOCK_SMS_SETTING,this.getBlockSmsSetting());

        return values;
    }

    /**
     * Unlike the other model classes, reads every column without first checking its index, so the
     * cursor must be positioned on a row and project all six columns.
     */
    public static Setting SetValueFromCursor(Cursor c){
        Setting setting = new Setting();

        setting.setId(c.getInt(c.getColumnIndex(ID)));

        setting.setBlockCallSetting(c.getInt(c.getColumnIndex(BLOCK_CALL_SETTING)));

        setting.setBlockSmsSetting(c.getInt(c.getColumnIndex(BLOCK_SMS_SETTING)));

        setting.setDefaultModel(c.getInt(c.getColumnIndex(DEFAULT_MODE)));

        setting.setPassCode(c.getString(c.getColumnIndex(PASS_CODE)));

        setting.setPassFakeCode(c.getString(c.getColumnIndex(PASS_FAKE_CODE)));

        return setting;
    }

    @Override
    public String toString() {
        return "Setting : " + getId() + " " + getPassCode() + " " + getPassFakeCode() + " " + getDefaultModel() + " " + getBlockCallSetting() + " " + getBlockSmsSetting();
    }
}
