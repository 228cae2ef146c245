package ntk.cellular;

import android.support.annotation.Keep;

@Keep
// do not change this class's package, since it is referenced from native code by its absolute full name
public class NetworkStateCallback {

    public interface INetworkStateCB {
        void onAvailable();
        void onUnavailable();
    }

    /**
     * Volatile so that a callback set from one thread is seen by senders on other threads.
     */
    static volatile INetworkStateCB mCallback = null;

    public static void setCallback(INetworkStateCB callback){
        mCallback = callback;
    }

    public static void sendAvailableMessage() {
        INetworkStateCB callback = mCallback;
        if (callback != null)
            callback.onAvailable();
        // Native code is notified even when no Java callback is set, and always after the Java
        // callback.
        onAvailable();
    }

    public static void sendUnavailableMessage() {
        INetworkStateCB callback = mCallback;
        if (callback != null)
            callback.onUnavailable();
        onUnavailable();
    }

    static native void onAvailable();

    static native void onUnavailable();

}
