package com.youku.laifeng.baselib.observer;

import android.net.Uri;

/**
 * Told of a change posted under the key it was registered for (the uri's authority is the key).
 */
public interface UriChangeObserver {
    void onChanged(Uri uri, boolean selfChange, Object extra);
}
