// Stand-in for the vendor's licence server at ApplicationConstants.URL_REGISTER_LICENSE.
// A small local HTTP server on 127.0.0.1 that refuses every registration POSTed to that path
// (a JSON refusal with result APP_NOT_ACTIVATED); anything else gets 404. The app is not pointed
// at it by code: requests reach it through an HTTP proxy setting of the JVM, so the request line
// may carry the absolute URI. It keeps the body of the last request it got (lastBody()).
package mirabex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

import mirabex.apps.utility.ApplicationConstants;

public class LicenceServerStandIn {
	public static final String PATH = URI.create(ApplicationConstants.URL_REGISTER_LICENSE).getPath();
	public static final String REFUSAL = "{\"result\":" + ApplicationConstants.APP_NOT_ACTIVATED
			+ ",\"message\":\"licence refused\"}";

	private final int mPort;
	private HttpServer mServer;
	private volatile String mLastBody;

	/** port 0: a free port, see port() */
	public LicenceServerStandIn(int port) {
		mPort = port;
	}

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					received.write(buffer, 0, n);
				}
				in.close();
				mLastBody = received.toString("UTF-8");
				if ("POST".equals(exchange.getRequestMethod())
						&& PATH.equals(exchange.getRequestURI().getPath())) {
					byte[] body = REFUSAL.getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	/** the body of the last request that reached it, as sent */
	public String lastBody() {
		return mLastBody;
	}
}
