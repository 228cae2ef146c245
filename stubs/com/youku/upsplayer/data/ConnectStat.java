// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer.data;

/**
 * How a video info request's connection went; errMsg tells why it failed.
 */
public class ConnectStat {
    public boolean connect_success;
    public String errMsg;
}
