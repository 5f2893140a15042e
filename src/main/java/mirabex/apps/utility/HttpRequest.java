/*
 * Performs one blocking HTTP request with form-encoded parameters and hands back the whole
 * response body as a UTF-8 string.
 */
package mirabex.apps.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequest {
	/**
	 * Method value for a POST request; any other value sends a GET.
	 */
	private static final int POST = 2;

	/**
	 * Sends the parameters form-encoded, in the body for POST or in the query for GET, and returns
	 * the response body. A failed request returns "".
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			String query = "";
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair pair : params) {
					// Pairs are joined with '&'. A name "q" with value "a b" becomes "q=a+b", and
					// a null value is sent as an empty one.
					if (sb.length() > 0)
						sb.append('&');
					sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
					sb.append('=');
					sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
				query = sb.toString();
			}
			if (method == POST) {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			} else {
				if (query.length() > 0)
					url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("GET");
			}
			// For an error status such as 404, getInputStream throws, so the catch below returns
			// "" rather than the error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on success and on failure, after the return value is computed.
			if (conn != null)
				conn.disconnect();
		}
	}
}
