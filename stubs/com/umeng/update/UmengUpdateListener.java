// Stand-in for the Umeng update SDK (com.umeng.update, not served): told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
