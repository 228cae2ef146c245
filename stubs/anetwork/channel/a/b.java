// Stand-in for the network SDK (anetwork.channel, not served): its switch of the secured (SSL)
// connections, under the name the callers use.
package anetwork.channel.a;

public class b {
    private static boolean sslEnabled = true;

    public static void bk(boolean enabled) {
        sslEnabled = enabled;
    }
}
