// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer.network;

/**
 * The transport GetUps sends its request through.
 */
public class HttpTask {
}
