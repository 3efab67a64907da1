// Stands in for android.net.http.AndroidHttpClient (gone from android-all): httpclient's DefaultHttpClient with pooled
// connections for use from many threads, sending the given User-Agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        super(new PoolingClientConnectionManager());
        // Only the User-Agent is set here; Android's class also sets socket timeouts and turns off
        // redirects.
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }
}
