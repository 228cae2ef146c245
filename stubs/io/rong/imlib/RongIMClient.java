// Stand-in for the RongCloud IM SDK (io.rong.imlib, not served): the IM client talks to RongCloud's servers,
// which are not here; an inert stand-in for its start-up and result callbacks.
package io.rong.imlib;

import android.content.Context;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN,
        RC_NET_UNAVAILABLE
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static void init(Context context) {
    }
}
