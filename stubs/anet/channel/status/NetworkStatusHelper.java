// Stand-in for the network SDK's status helper (anet.channel, not served): whether the device has a
// network, read from its interfaces (one that is up and not loopback).
package anet.channel.status;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkStatusHelper {
    public static boolean isConnected() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
