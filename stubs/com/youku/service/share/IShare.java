// Stand-in for the host app's share service (not in the tree).
package com.youku.service.share;

import android.app.Activity;
import android.view.View;

public interface IShare {
    void shareLiveVideo(Activity activity, View view, String title, String subTitle, String content, String jumpUrl, String coverUrl);
}
