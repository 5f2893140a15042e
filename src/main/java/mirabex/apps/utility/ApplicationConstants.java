/*
 * Shared constants for licensing, icon switching, free-use limits and broadcast actions. The
 * license folder and file paths are built once at class load from the external storage directory.
 */
package mirabex.apps.utility;

import android.os.Environment;

public class ApplicationConstants {
	/**
	 * ENABLE and AUDIO_RINGER are not final, so any class can reassign them at run time.
	 */
	public static int ENABLE = 1;
	public static final String TAG_BROADCAST = "call_block_new_sms";
	public static final String HOT_KEY = "*777*";
	public static final String DOMAIN = "http://vendor.example";
	public static final String BASE_URL = "http://vendor.example/svn-secret/";

	// cac bien ve license
	public static final String FILE_LICENSE_NAME = "spendtime.txt";
	/**
	 * The empty string adds nothing, so this is BASE_URL followed by license/register_license.
	 */
	public static final String URL_REGISTER_LICENSE = BASE_URL + "" + "license/register_license";
	public static final String PATH_FOLDER_LICENSE = Environment.getExternalStorageDirectory() + "/" + "license";
	public static final String PATH_LICENSE_FILE = PATH_FOLDER_LICENSE + "/" + FILE_LICENSE_NAME;
	public static final String FILE_ACTIVATE_NAME = "readit.txt";
	public static final int APP_ACTIVATED = 1;
	public static final int APP_NOT_ACTIVATED = 0;

	// bien doi icon
	public static final String OLD_FAKE_ICON_NAME = "oldfaceicon";
	public static final String OLD_FAKE_ICON_ID = "oldfaceiconid";

	// bien gioi han
	public static final String FILE_LIMITED = "history_limited";
	/**
	 * 6 * 60 * 60 = 21600, which is six hours counted in seconds.
	 */
	public static final int MAX_TIME_FREE = 6 * 60 * 60;

	// bien broadcast
	public static String BROADCAST_ACTION_SMS_SETTING = "Mirabex.apps.callblocker.dialogSmsSetting";
	public static String BROADCAST_ACTION_CALL_SETTING = "Mirabex.apps.callblocker.dialogCallSetting";

	public static int AUDIO_RINGER = 0;
}
