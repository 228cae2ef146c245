/*
 * Garbeto room-page hooks: registration with the Application, recognising and parsing a page's Uri
 * and Bundle, preload layout id tables, default covers, report params, a pre-play in a background
 * container and its clearing, and network callbacks kept by key.
 */
package com.youku.live.dsl.pages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import com.youku.live.dsl.network.INetCallback;
import java.util.Map;

public interface IGarbetoManagerInterface {
    void registerAll(Application application);
    int[][] requestPreloadLayoutIds();
    String parseParams(Uri data, Bundle args);
    boolean isGarbeto(Uri data, Bundle bundle);
    int getDefaultCoverDrawable(boolean isAudioRoom);
    void handleGarbetoReoprtParmas(Context context, Map<String, Object> params);
    boolean startPrePlay(Activity activity, ViewGroup bgContainer);
    void clearPrePlay(Activity activity);
    boolean registerCallback(String key, INetCallback callback);
}
