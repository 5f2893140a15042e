/*
 * Registers an email and device id with the license URL off the main thread. The constructor packs
 * both into a JSON object and encodes it as Base64. doInBackground then posts that text as the
 * "data" form field through HttpRequest and keeps the reply in server_result.
 */
package mirabex.apps.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncRegisterWithServer extends AsyncTask<Void, Void, Void> {
	Context mContext;
	String server_result;
	final String EMAIL = "email";
	final String DEVICED_ID = "device_id";
	private String base64;

	public AsyncRegisterWithServer(Context context, String email,
			String device_id) {
		mContext = context;
		server_result = "";
		try {
			JSONObject jObject = new JSONObject();
			jObject.put(EMAIL, email);
			jObject.put(DEVICED_ID, device_id);
			// If building or encoding throws, the exception is only printed and base64 stays null;
			// the task can still be executed.
			base64 = Base64.encodeToString(
					jObject.toString().getBytes("UTF-8"), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		HttpRequest req = new HttpRequest();
		ArrayList<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("data", base64));
		// 2 selects the POST request type
		server_result = req.makeServiceCall(
				ApplicationConstants.URL_REGISTER_LICENSE,
				2, pairList);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
