package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DatabaseHanler 
 * @Description: manager database
 */
public class DatabaseHanler extends SQLiteOpenHelper {

// Version and name of database	
	public static final int DATABASE_VERSION = 1;
	/**
	 * Changing DATABASE_VERSION triggers onUpgrade, which drops every table and loses all stored
	 * data.
	 */
	public static final String DATABASE_NAME = "database_call_blocker";

	private static final String TAG = "DatabaseHanler";

	// Create table setting
	private static final String CREATE_TABLE_SETTING = "CREATE TABLE Setting(id INTEGER PRIMARY KEY AUTOINCREMENT, passCode TEXT, passFakeCode TEXT, defaultMode INTEGER, blockCallSetting INTEGER, blockSmsSetting INTEGER )";

	// Create table BlaskListItem
	private static final String CREATE_TABLE_BLACK_LIST_ITEM = "CREATE TABLE "
			+ BlackListItem.TABLE_NAME + "(" + BlackListItem.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + BlackListItem.PHONE_NUMBER
			+ " TEXT, " + BlackListItem.NAME + " TEXT, "+ BlackListItem.MODE+ " INTEGER )";

	// Create table CallBlockItem
	private static final String CREATE_TABLE_CALL_BLOCK_ITEM = "CREATE TABLE "
			+ CallBlockedItem.TABLE_NAME + "(" + CallBlockedItem.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CallBlockedItem.PHONE_NUMBER + " TEXT, "
			+ CallBlockedItem.DATE_TIME + " DATETIME, "
			+ CallBlockedItem.STATUS + " INTEGER )";

	// Create table SmsBlockItem
	private static final String CREATE_TABLE_SMS_BLOCK_ITEM = "CREATE TABLE SmsBlockedItem(id INTEGER PRIMARY KEY AUTOINCREMENT, phoneNumber TEXT, date_time DATETIME, status INTEGER, contentSms TEXT )";

	// Create table ContentSmsBlock
	private static final String CREATE_TABLE_CONTENT_SMS_BLOCK = "CREATE TABLE "
			+ ContentSmsBlock.TABLE_NAME + "(" + ContentSmsBlock.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ContentSmsBlock.CONTENT
			+ " TEXT )";

	// Create table headerPhoneCall
	private static final String CREATE_TABLE_HEADER_PHONE_CALL = "CREATE TABLE headerPhoneCall(id INTEGER PRIMARY KEY AUTOINCREMENT, header TEXT )";

	// Create table headerPhoneSms
	private static final String CREATE_TABLE_HEADER_PHONE_SMS = "CREATE TABLE headerPhoneSms (id INTEGER PRIMARY KEY AUTOINCREMENT, header TEXT )";

	/**
	 * Constructor at context
	 * @param context
	 */
	public DatabaseHanler(Context context) {
		// The database file is opened lazily on the first getWritableDatabase or
		// getReadableDatabase call, not here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only once, when the database file does not exist; table changes here reach existing
	 * installs only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {// override method onCreate
		db.execSQL(CREATE_TABLE_SETTING);
		db.execSQL(CREATE_TABLE_BLACK_LIST_ITEM);
		db.execSQL(CREATE_TABLE_CALL_BLOCK_ITEM);
		db.execSQL(CREATE_TABLE_SMS_BLOCK_ITEM);
		db.execSQL(CREATE_TABLE_CONTENT_SMS_BLOCK);
		db.execSQL(CREATE_TABLE_HEADER_PHONE_CALL);
		db.execSQL(CREATE_TABLE_HEADER_PHONE_SMS);
	}

	/**
	 * Drops and recreates every table, so any version change erases settings, blacklist, logs and
	 * headers. SQLite table names are case-insensitive, so HeaderPhoneCall drops the
	 * headerPhoneCall table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// override
																				// method
																				// onUpgrade
		db.execSQL("DROP TABLE IF EXISTS Setting");
		db.execSQL("DROP TABLE IF EXISTS " + BlackListItem.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CallBlockedItem.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS SmsBlockedItem");
		db.execSQL("DROP TABLE IF EXISTS " + ContentSmsBlock.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS HeaderPhoneCall");
		db.execSQL("DROP TABLE IF EXISTS HeaderPhoneSms");
		// Must follow the drops, or the CREATE TABLE statements fail because the tables still
		// exist.
		onCreate(db);

	}

	/**
	 * FUNCTION INSERT SETTING
	 * 
	 * @param setting
	 * @return
	 */
	public long insertSetting(Setting setting) {// method insertSetting
		// Returns the new row id, or -1 if the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = setting.getValuesSetting();
		long numberRow = db.insert("Setting", null, values);
		return numberRow;
	}

	/**
	 * FUNCTION UPDATE SETTING
	 * 
	 * @param setting
	 * @return
	 */
	public int updateSetting(Setting setting) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = setting.getValuesSetting();
		// Matches the row by the id in setting; a setting with id 0 updates no row and 0 is
		// returned.
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(setting.getId()) };
		int numberRow = db.update("Setting", values, selection,
				selectionArgs);
		return numberRow;
	}

	/**
	 * FUNCTION UPDATE SETTING PASSCODE
	 * 
	 * @param passCode
	 */
	public void updateSettingPassCode(String passCode) {
		SQLiteDatabase db = this.getWritableDatabase();
		// No WHERE clause: every Setting row gets the new pass code; the table is treated as
		// holding a single row.
		String query = "UPDATE Setting SET passCode = ?";
		db.execSQL(query, new Object[] { passCode });
	}

	/**
	 * FUNCTION UPDATE SETTING FAKE PASSCODE
	 * 
	 * @param fakePassCode
	 */
	public void updateSettingPassFakeCode(String fakePassCode) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Like the pass code update, this changes all Setting rows.
		String query = "UPDATE Setting SET passFakeCode = ?";
		db.execSQL(query, new Object[] { fakePassCode });
	}

	/**
	 * FUNCTION UPDATE DEFAULT MODE
	 * 
	 * @param modeDutyCall
	 */
	public void updateSettingDefault(int modeDutyCall) {
		SQLiteDatabase db = this.getWritableDatabase();
		// An int is concatenated into the SQL, so no string quoting is needed; every row is
		// updated.
		String query = "UPDATE Setting SET defaultMode = " + modeDutyCall;
		db.execSQL(query);
	}

	/**
	 * FUNCTION UPDATE BLOCK CALL
	 * 
	 * @param blockCall
	 */
	public void updateSettingBlockCall(int blockCall) {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "UPDATE Setting SET blockCallSetting = " + blockCall;
		db.execSQL(query);
	}

	/**
	 * FUNCTION UPDATE BLOCK SMS
	 * 
	 * @param blockSms
	 */
	public void updateSettingBlockSms(int blockSms) {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "UPDATE Setting SET blockSmsSetting = " + blockSms;
		db.execSQL(query);
	}

	/**
	 * FUNCTION DELETE SETTING
	 * 
	 * @param id
	 * @return
	 */
	public int deleteSetting(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "id = " + id;
		int numberRow = db.delete("Setting", where, null);
		return numberRow;
	}

	/**
	 * FUNCTION GET SETTING
	 * 
	 * @param columns
	 * @return
	 */
	public Setting getSetting(String[] columns) {
		// Passing null for columns selects every column.
		SQLiteDatabase db = this.getReadableDatabase();
		Setting setting = null;
		Cursor cursor = db.query("Setting", columns, null, null, null,
				null, null, null);
		// Returns null when the table is empty; callers must insert a Setting before reading it.
		// Only the first row is read.
		if (cursor.moveToFirst()) {
			setting = Setting.SetValueFromCursor(cursor);
			Log.v(TAG, "id---------- :" + setting.getId());
		}
		cursor.close();
		return setting;
	}
	
	//******************* BlackListItem***********//
	/**
	 * FUNCTION INSERT CALLER
	 * 
	 * @param blItem
	 * @return
	 */
	public long insertBlackListItem(BlackListItem blItem) {
		long numberRow;
		// Blocks duplicates: LIKE with the number itself as pattern matches case-insensitively,
		// and any % or _ in the number act as wildcards. Returns -1 for a null item or an existing
		// number.
		if(blItem != null && getBlackListItem(null, "phoneNumber LIKE ?", new String[] {blItem.getPhoneNumber()}, null, null).size() <= 0)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = blItem.getValuesSetting();
			 numberRow = db.insert(BlackListItem.TABLE_NAME, null, values);
			 return numberRow;
		}else
		{
			Log.i(TAG, " trung phone number");
			return -1;
		}
	}

	/**
	 * FUNCTION UPDATE CALLER
	 * 
	 * @param blItem
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateBlackListItem(BlackListItem blItem, String whereClause,
			String[] whereArgs) {
		// A null whereClause updates every row with this item's number, name and mode.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = blItem.getValuesSetting();
		int numberRow = db.update(BlackListItem.TABLE_NAME, values,
				whereClause, whereArgs);
		Log.i(TAG,"updated");
		return numberRow;
	}

	/**
	 * FUNCTION UPDATE MODE IN BLACK LIST BY ID
	 * 
	 * @param mode
	 * @param id
	 */
	public void updateModeInBlackList(int mode, int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Both values are ints, so building the SQL by concatenation needs no quoting; if no row
		// has that id nothing changes.
		String query = "UPDATE " + BlackListItem.TABLE_NAME + " SET "
				+ BlackListItem.MODE + " = " + mode + " WHERE " + BlackListItem.ID
				+ " = " + id;
		db.execSQL(query);
	}

	/**
	 * FUNCTION UPDATE NAME IN BLACK LIST BY ID
	 * 
	 * @param name
	 * @param id
	 */
	public void updateNameInBlackList(String name, int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The name goes through a bound argument so quotes in it are kept as text.
		String query = "UPDATE " + BlackListItem.TABLE_NAME + " SET "
				+ BlackListItem.NAME + " = ? WHERE "
				+ BlackListItem.ID + " = " + id;
		db.execSQL(query, new Object[] { name });
	}

	/**
	 * FUNCTION DELETE CALLER
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteBlackListItem(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int numberRow = 0;
		// Errors such as a bad whereClause are logged and 0 is returned, so 0 means either no
		// match or failure.
		try {
			numberRow = db.delete(BlackListItem.TABLE_NAME, whereClause, whereArgs);
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		return numberRow;
	}

	/**
	 * FUNCTION GET CALLER
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<BlackListItem> getBlackListItem(String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String limit) {
		SQLiteDatabase db = this.getReadableDatabase();
		BlackListItem blackListItem;
		List<BlackListItem> blackList = new ArrayList<BlackListItem>();
		// Null selection returns every row; limit is a string such as "10", and orderBy such as
		// "id DESC".
		Cursor cursor = db.query(BlackListItem.TABLE_NAME, columns, selection, selectionArgs,
				null, null, orderBy, limit);
		// An empty result gives an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				blackListItem = BlackListItem.setValueFromCursor(cursor);
				blackList.add(blackListItem);
			} while (cursor.moveToNext());
		}
		// cursor is never null here, since query would have already been used by moveToFirst.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return blackList;
	}
	
	//*************Call log***************//
	/**
	 * FUNCTION INSERT CALL LOG
	 * 
	 * @param callItem
	 * @return
	 */
	public long insertCallBlockItem(CallBlockedItem callItem) {
		// Returns the new row id, or -1 if the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = callItem.getValuesSetting();
		long numberRow = db.insert(CallBlockedItem.TABLE_NAME, null, values);
		return numberRow;
	}

	/**
	 * FUNCTION UPDATE CALL LOG
	 * 
	 * @param callItem
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateCallBlockItem(CallBlockedItem callItem,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = callItem.getValuesSetting();
		int numberRow = db.update(CallBlockedItem.TABLE_NAME, values,
				whereClause, whereArgs);
		return numberRow;
	}

	/**
	 * FUNCTION DELETE CALL LOG
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteCallBlockItem(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Null whereClause deletes the whole call log and returns the number of rows removed.
		int numberRow = db.delete(CallBlockedItem.TABLE_NAME, whereClause,
				whereArgs);
		return numberRow;
	}

	/**
	 * FUNCTION GET CALL IN LOG
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<CallBlockedItem> getCallBlockItem(String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String limit) {
		SQLiteDatabase db = this.getReadableDatabase();
		CallBlockedItem callItem;
		List<CallBlockedItem> callLog = new ArrayList<CallBlockedItem>();
		// Returns an empty list, never null, when nothing matches.
		Cursor cursor = db.query(CallBlockedItem.TABLE_NAME, columns, selection,
				selectionArgs, null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				callItem = CallBlockedItem.setValueFromCursor(cursor);
				callLog.add(callItem);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return callLog;
	}
	
	//***********Sms Log***************//
	/**
	 * FUNCTION INSERT SMS LOG
	 * @Method: insertSmsBlockItem
	 * @Return: long
	 * @param smsItem
	 * @return
	 */
	public long insertSmsBlockItem (SmsBlockedItem smsItem){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = smsItem.getValuesSetting();
		// Table name is written literally and must match CREATE_TABLE_SMS_BLOCK_ITEM.
		long numberRow = db.insert("SmsBlockedItem", null, values);
		return numberRow;
	}
	
	/**
	 * Update Sms Blocked Item
	 * @Method: updateSmsBlockItem
	 * @Return: int
	 * @param smsItem
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateSmsBlockItem (SmsBlockedItem smsItem,String whereClause,String[] whereArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = smsItem.getValuesSetting();
		int numberRow = db.update("SmsBlockedItem",values,whereClause,whereArgs);
		return numberRow;
	}

	/**
	 * FUNCTION DELETE SMS LOG
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteSmsBlockItem(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Null whereClause clears the whole SMS log.
		int numberRow = db.delete("SmsBlockedItem", whereClause,
				whereArgs);
		return numberRow;
	}

	/**
	 * FUNCTION GET SMS IN LOG
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public ArrayList<SmsBlockedItem> getSmsBlockItem(String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String limit) {
		SQLiteDatabase db = this.getReadableDatabase();
		SmsBlockedItem smsItem;
		ArrayList<SmsBlockedItem> smsLog = new ArrayList<SmsBlockedItem>();
		// Rows are mapped by SmsBlockedItem.setValueFromCursor; an empty result gives an empty
		// list.
		Cursor cursor = db.query("SmsBlockedItem", columns, selection,
				selectionArgs, null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				smsItem = SmsBlockedItem.setValueFromCursor(cursor);
				smsLog.add(smsItem);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return smsLog;
	}
	
	//*****************Content SMS Block******************//
	/**
	 * Insert Content Sms Block
	 * @Method: insertContentSmsBlock
	 * @Return: long
	 * @param cSm
	 * @return
	 */
	public long insertContentSmsBlock (ContentSmsBlock cSm)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = cSm.getValues();
		// Returns the new row id, or -1 on failure; duplicate content is not checked, unlike the
		// blacklist.
		long numberRow = db.insert(ContentSmsBlock.TABLE_NAME, null, values);
		return numberRow;
	}

	/**
	 * Insert Header phone call
	 * @Method: insertHeaderPhoneCall
	 * @Return: long
	 * @param header
	 * @return
	 */
	public long insertHeaderPhoneCall(HeaderPhone header) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only the header is written, so the database assigns the id.
		values.put("header", header.getHeader());
		long numberRow = db.insert("HeaderPhoneCall", null,
				values);
		return numberRow;
	}
	
	/**
	 * Insert Header phone sms
	 * @Method: insertHeaderPhoneSms
	 * @Return: long
	 * @param header
	 * @return
	 */
	public long insertHeaderPhoneSms(HeaderPhone header){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("header", header.getHeader());
		long numberRow = db.insert("HeaderPhoneSms", null, values);
		return numberRow;
	}
	
	/**
	 * Delete Content Sms Block
	 * @Method: deleteContentSmsBlock
	 * @Return: int
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteContentSmsBlock (String whereClause, String[] whereArgs)
	{	
		SQLiteDatabase db = this.getWritableDatabase();
		// Null whereClause deletes every content pattern.
		int numberRow = db.delete(ContentSmsBlock.TABLE_NAME, whereClause,
				whereArgs);
		return numberRow;
	}
	
	/**
	 * Delete Header Phone Call
	 * @Method: deleteHeaderPhoneCall
	 * @Return: int
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteHeaderPhoneCall(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int numberRow = db.delete("HeaderPhoneCall",
				whereClause, whereArgs);
		return numberRow;
	}
	
	/**
	 * Delete Phone Header Sms
	 * @Method: deleteHeaderPhoneSms
	 * @Return: int
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteHeaderPhoneSms(String whereClause, String[] whereArgs){
		SQLiteDatabase db = this.getWritableDatabase();
		int numberRow = db.delete("HeaderPhoneSms", whereClause, whereArgs);
		return numberRow;
	}
	
	/**
	 * Update Content Sms Block
	 * @Method: updateContentSmsBlock
	 * @Return: int
	 * @param cSm
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateContentSmsBlock (ContentSmsBlock cSm,String whereClause,String[] whereArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only content is set; the id of cSm is ignored, so the rows updated are those matching
		// whereClause.
		values.put(ContentSmsBlock.CONTENT, cSm.getContent());

		int numberRow = db.update(ContentSmsBlock.TABLE_NAME, values,
				whereClause, whereArgs);
		return numberRow;
	}
	
	/**
	 * Update Header Phone Call
	 * @Method: updateHeaderPhoneCall
	 * @Return: int
	 * @param header
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateHeaderPhoneCall(HeaderPhone header, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("header", header.getHeader());
		// Uses the table created as headerPhoneCall; table names are case-insensitive in SQLite,
		// so the mixed spellings in this class reach the same table.
		int numberRow = db.update("headerPhoneCall", values,
				whereClause, whereArgs);
		return numberRow;
	}
	
	/**
	 * Update Header Phone Sms
	 * @Method: updateHeaderPhoneSms
	 * @Return: int
	 * @param header
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateHeaderPhoneSms(HeaderPhone header, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("header", header.getHeader());
		int numberRow = db.update("HeaderPhoneSms", values,
				whereClause, whereArgs);
		return numberRow;
	}
	
	/**
	 * Get Content Sms Block
	 * @Method: getContentSmsBlocks
	 * @Return: List<ContentSmsBlock>
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<ContentSmsBlock> getContentSmsBlocks (String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String limit) 
	{
		SQLiteDatabase db = this.getReadableDatabase();
		ContentSmsBlock cSmBlock;
		List<ContentSmsBlock> cSmsBlock = new ArrayList<ContentSmsBlock>();
		Cursor cur = db.query(ContentSmsBlock.TABLE_NAME, columns, selection,
				selectionArgs, null, null, orderBy, limit);
		// Empty result gives an empty list, never null.
		if (cur.moveToFirst()) {
			do {
				cSmBlock = ContentSmsBlock.setValueFromCursor(cur);
				cSmsBlock.add(cSmBlock);
			} while (cur.moveToNext());
		}
        
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return cSmsBlock;
	}
	
	/**
	 * Get Header Phone Call
	 * @Method: getHeaderPhones
	 * @Return: ArrayList<HeaderPhone>
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public ArrayList<HeaderPhone> getHeaderPhones(String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String limit) {
		SQLiteDatabase db = this.getReadableDatabase();
		HeaderPhone headPhone;
		ArrayList<HeaderPhone> headerPhone = new ArrayList<HeaderPhone>();
		// Always reads the call header table; the overload taking a table name also reads the SMS
		// header table.
		Cursor cursor = db.query("headerPhoneCall", columns, selection,
				selectionArgs, null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				headPhone = HeaderPhone.setValueFromCursor(cursor);
				headerPhone.add(headPhone);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return headerPhone;
	}
	
	/**
	 * Get Header Phones from the given table
	 * @Method: getHeaderPhones
	 * @Return: List<HeaderPhone>
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<HeaderPhone> getHeaderPhones(String tableName,
			String[] columns, String selection, String[] selectionArgs,
			String orderBy, String limit) {
		SQLiteDatabase db = this.getReadableDatabase();
		HeaderPhone headPhone;
		List<HeaderPhone> lisHeaders = new ArrayList<HeaderPhone>();
		// tableName goes into the SQL unbound; pass only headerPhoneCall or headerPhoneSms.
		Cursor cursor = db.query(tableName, columns, selection,
				selectionArgs, null, null, orderBy, limit);
		if (cursor.moveToFirst()) {
			do {
				headPhone = HeaderPhone.setValueFromCursor(cursor);
				lisHeaders.add(headPhone);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return lisHeaders;
	}
}
