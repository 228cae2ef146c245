/*
 * Shares LFShare data from an Activity by type, either plainly or with an IShareCallBack for
 * completion.
 */
package com.youku.laifeng.lib.diff.service.common;

import android.app.Activity;
import com.youku.laifeng.lib.diff.bean.LFShare;

public interface IShare {
    void share(Activity activity, int type, LFShare data);
    void shareCallBack(Activity activity, int type, LFShare data, IShareCallBack iShareCallBack);
}
