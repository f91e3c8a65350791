// Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer holds: hands on to
// httpclient's DefaultHttpClient (inside Robolectric, HttpClients.createDefault() clashes with
// android-all's own org.apache.http classes).
package android.net.http;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient result = new AndroidHttpClient();
		// Sets only the user agent. Android's version also sets timeouts and turns off redirect
		// following.
		result.client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		return result;
	}

	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
		return client.execute(request, handler);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
