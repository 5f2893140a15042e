package mirabex.apps.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import mirabex.apps.callblocker.HostRunner;
import mirabex.stubs.LicenceServerStandIn;

/**
 * Licence registration: the vendor host is reached through the JVM's HTTP proxy setting,
 * which points at the licence server stand-in on this machine (it refuses every registration).
 */
@RunWith(HostRunner.class)
public class LicenceTest {
	@Test
	public void registrationPostsEmailAndDeviceAndKeepsTheRefusal() throws Exception {
		LicenceServerStandIn server = new LicenceServerStandIn(0);
		server.start();
		// The previous proxy values are saved so the finally block can restore them, or clear them
		// when they were unset.
		String oldHost = System.getProperty("http.proxyHost");
		String oldPort = System.getProperty("http.proxyPort");
		AsyncRegisterWithServer task = new AsyncRegisterWithServer(RuntimeEnvironment.getApplication(),
				"user@mail.example", "358240051111110");
		try {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			// get() blocks until the background registration has finished.
			task.execute().get();
		} finally {
			restore("http.proxyHost", oldHost);
			restore("http.proxyPort", oldPort);
			server.stop();
		}
		assertEquals(LicenceServerStandIn.REFUSAL, task.server_result);

		String body = server.lastBody();
		assertTrue(body, body.startsWith("data="));
		JSONObject sent = new JSONObject(new String(
				Base64.decode(URLDecoder.decode(body.substring(5), "UTF-8"), Base64.DEFAULT), "UTF-8"));
		assertEquals("user@mail.example", sent.getString("email"));
		assertEquals("358240051111110", sent.getString("device_id"));
		// The JSON carries exactly the two fields checked above and nothing else.
		assertEquals(2, sent.length());
	}

	/**
	 * A null value must be cleared rather than set, because System.setProperty throws
	 * NullPointerException on a null value.
	 */
	private static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}
}
