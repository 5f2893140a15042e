package mirabex.apps.callblocker;

import android.content.Context;

import mirabex.apps.utility.ApplicationConstants;
import mirabex.apps.utility.FileUtility;

/*check if user is trial user or true user*/
public class CheckValidUser {

	/*check if user is trial user or true user*/
	public static Boolean checkIsActivated(Context context) {
		FileUtility futil = new FileUtility();
		int isActive = 0;
		try {
			isActive = Integer.parseInt(futil.LoadContentFile(context, "readit.txt").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isActive == 1) {
			return true;
		}
		return false;
	}

	/*check if free trial is finished or not*/
	public static Boolean checkFreeTrialFinished(Context context) {
		if (checkIsActivated(context)) {
			return false;
		}
		if (getSpendTime(context) >= ApplicationConstants.MAX_TIME_FREE) {
			return true;
		}
		return false;
	}

	/*spend time of the trial in seconds: the larger of the sdcard and internal files*/
	public static int getSpendTime(Context context) {
		int sdCardSpendTime = 0;
		int internalSpendTime = 0;
		FileUtility futil = new FileUtility();
		try {
			sdCardSpendTime = Integer.parseInt(futil.getContentFileFromSdcard(ApplicationConstants.PATH_FOLDER_LICENSE, "spendtime.txt").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			internalSpendTime = Integer.parseInt(futil.LoadContentFile(context, "spendtime.txt").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Math.max(sdCardSpendTime, internalSpendTime);
	}
}
