/*
 * Gathers the SQLite table names and column names as shared string constants, with no logic of its
 * own. The values agree with the per-class constants in Setting and SmsBlockedItem, so a query
 * built from either set names the same columns.
 */
package mirabex.apps.callblocker.model;

public class DbConstant {

    public static final String TABLE_SETTING = "Setting";
    public static final String TABLE_SMS_BLOCK_ITEM = "SmsBlockedItem";
    public static final String TABLE_CONTENT_SMS_BLOCK = "ContentSmsBlock";
    public static final String TABLE_CALL_BLOCK_ITEM = "CallBlockedItem";
    public static final String TABLE_BLACK_LIST_ITEM = "BlackListItem";
    public static final String TABLE_HEADER_PHONE_CALL = "HeaderPhoneCall";
    public static final String TABLE_HEADER_PHONE_SMS = "HeaderPhoneSms";

    public static final String ID="id";
    public static final String PHONE_NUMBER="phoneNumber";
    public static final String CONTENT_SMS="contentSms";
    public static final String DATE_TIME="date_time";
    public static final String STATUS="status";
    public static final String NAME="name";

    /**
     * Setting-table columns, equal to the constants Setting declares; MODE has no counterpart
     * there.
     */
    public static final String PASS_CODE="passCode";
    public static final String PASS_FAKE_CODE="passFakeCode";
    public static final String DEFAULT_MODE="defaultMode";
    public static final String BLOCK_CALL_SETTING= "blockCallSetting";
    public static final String BLOCK_SMS_SETTING="blockSmsSetting";
    public static final String MODE = "mode";
}
