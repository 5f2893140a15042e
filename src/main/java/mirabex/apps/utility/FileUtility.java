/*
 * File helpers in two styles. SaveContentFile and LoadContentFile use the app's private internal
 * storage and add a .txt suffix, while the sd-card pair takes an explicit folder and file name.
 * Errors are printed, not thrown, so callers get an empty string or an unwritten file instead of
 * an exception.
 */
package mirabex.apps.utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtility {
	public static final String TAG = "FILE UTILITY";
	public void SaveContentFile(Context context, String path_file_name, String noiDung)
	{
		// The check looks for ".txt" anywhere in the name, so "a.txt.bak" is kept as is while
		// "notes" becomes "notes.txt".
		if (path_file_name.contains(".txt") == false)
			path_file_name += ".txt";
		try 
		{			
			FileOutputStream outPut;
			// MODE_PRIVATE replaces any earlier content instead of appending to it.
			outPut = context.openFileOutput(path_file_name, Context.MODE_PRIVATE);			
			byte[] bytes =  noiDung.getBytes();
			Log.e(TAG, "" +  bytes);
			outPut.write(bytes);
			outPut.close();
			Log.e(TAG, "GHI FILE " + path_file_name + " THANH CONG");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public String LoadContentFile(Context context, String path_file_name)
	{
		String contentFile = "";
		if (path_file_name.contains(".txt") == false)
			path_file_name += ".txt";
		try 
		{
			FileInputStream inPut = context.openFileInput(path_file_name);			
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(inPut));
			try 
			{
				String noiDung = "";
				// readLine drops line breaks and the lines are joined with nothing between them,
				// so a file holding "ab\ncd" loads as "abcd".
				while ((noiDung = bufReader.readLine()) != null)
				{
					contentFile += noiDung;
				}
				bufReader.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}			
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return contentFile;
	}

	/**
	 * Gives false for null or the empty string, and true for any string of one or more characters.
	 */
	public static Boolean checkStringNotNull(String string) {
		if (string == null || string.equals(null) || string.length() < 1)
			return false;
		else
			return true;
	}

	/**
	 * Same test with a minimum length: with length 3, "ab" gives false and "abc" gives true.
	 */
	public static Boolean checkStringNotNull(String string, int length) {
		if (string == null || string.equals(null) || string.length() < length)
			return false;
		else
			return true;
	}
	
	// returns true only if the directory already existed
	public static boolean createDirIfNotExists(String PATH_APP) {
	    boolean ret = true;
	    Log.e(TAG, "TAO THU MUC");

	    File file = new File(PATH_APP);
	    // mkdirs also creates missing parent folders; ret becomes false whenever the path was
	    // absent beforehand.
	    if (!file.exists()) {
	        file.mkdirs();
	        ret = false;
	    }
	    return ret;
	}
	
	public void saveContentFileToSdCard(String content, String path_folder, String file_name)
    {
        File myFile = null;
        File directory = null;              
        try {
            directory = new File ( path_folder );
            if (!directory.exists())
            {
                directory.mkdirs();
            }                               
            myFile = new File(directory, file_name);
            if (!myFile.exists())
                myFile.createNewFile();

            // WRITING DATA STARTS HERE
            FileOutputStream fos = new FileOutputStream(myFile);
            try {
                fos.write(content.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public String getContentFileFromSdcard(String path_file, String file_name)
    {
        String fileContents = "";
        File read_file = new File ( path_file, file_name );
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(read_file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                // Unlike LoadContentFile, each line keeps a trailing newline, so "ab\ncd" reads
                // back as "ab\ncd\n".
                text.append('\n');
            }
            fileContents = text.toString();
            br.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return fileContents;
    }
}
