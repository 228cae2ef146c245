// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): what the app provides for navigation, view types and time.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IFaceAdapter {
    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    void navToUrl(Context context, String url);

    long getCurrentTimeStamp(Context context);
}
