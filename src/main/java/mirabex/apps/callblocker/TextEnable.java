/*
 * Keeps an on/off flag as text in the app-private file "dataUseApp". getEnableApp returns 1 only
 * when the file holds exactly "1"; when reading fails, as when the file does not exist yet,
 * fTextRead writes "1" and reports it, so the flag starts enabled. fTextCreate replaces the whole
 * file.
 */
package mirabex.apps.callblocker;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TextEnable {
	private static String file = "dataUseApp" ;
	public static int getEnableApp(Context context){

		String content = null  ;
		content = fTextRead(content, context) ;

		if (content.contentEquals("1")){
			return 1 ;
		}else
			return 0 ;
	}

	public static void fTextCreate(String content,Context context){
		FileOutputStream fOut;
		try {
			fOut = context.openFileOutput(file,
					Context.MODE_PRIVATE);
			fOut.write(content.getBytes());
			fOut.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private static String fTextRead(String content, Context context){
		try {
			FileInputStream fin = context.openFileInput(file);
			int c = -1;
			content="";

			while((c=fin.read())!=-1){
				content = content + Character.toString((char)c);
			}
			fin.close();
		} catch (Exception e) {
			content = "1" ;
			fTextCreate(content,context) ;
		}

		return content;
	}
}
