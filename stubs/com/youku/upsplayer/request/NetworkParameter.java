// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer.request;

/**
 * Connection settings of a video info request; timeouts are in milliseconds.
 */
public class NetworkParameter {
    public int connect_timeout;
    public int read_timeout;
    public String cookie;
    public String userAgent;
}
