// Stand-in for android.net.http.AndroidHttpClient, which belongs to Android's optional legacy Apache HTTP
// library and is not in android-all 15: newInstance(userAgent) gives an Apache HttpClient that sends that
// User-Agent. The work is handed on to httpclient 4.5 (on the class path).
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
