// Stand-in for the network SDK (anet.channel, not served): its TLS settings, under the names the
// callers use (hostname verifier and socket factory of its connections, and their defaults).
package anet.channel.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class g {
    public static final HostnameVerifier aud = HttpsURLConnection.getDefaultHostnameVerifier();
    public static final SSLSocketFactory aue = HttpsURLConnection.getDefaultSSLSocketFactory();
    private static HostnameVerifier hostnameVerifier = aud;
    private static SSLSocketFactory socketFactory = aue;

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public static void b(SSLSocketFactory factory) {
        socketFactory = factory;
    }
}
